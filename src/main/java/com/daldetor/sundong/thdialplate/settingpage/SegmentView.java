/*
 * Builds a RadioGroup of tabs at run time, appending one RadioButton per addTab call in call
 * order.
 */
package com.daldetor.sundong.thdialplate.settingpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of tabs, one RadioButton each, of which one is checked.
 */
public class SegmentView extends RadioGroup {
    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(String text) {
        RadioButton tab = new RadioButton(getContext());
        // The group tracks its checked button by id, so each tab needs a unique one.
        tab.setId(View.generateViewId());
        tab.setText(text);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
