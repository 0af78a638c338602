/*
 * Tests the settings screen Function together with the main screen. The gear opens it, the chosen
 * unit is written to Back_Messages once the settings screen pauses, and the main screen copies it
 * into Default_Unit on resume. A second test checks that the banner's load callback sets its top
 * margin.
 */
package com.daldetor.sundong.thdialplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldetor.sundong.thdialplate.settingpage.SegmentView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gearOpensSettingsWhoseChoiceIsShownBackOnTheMainScreen() {
        // With the US locale the test expects ℉ as the first tab, and checked.
        Locale.setDefault(Locale.US);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv_settings).performClick();
        Intent toFunction = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Function.class.getName(), toFunction.getComponent().getClassName());

        // The main screen is paused before the settings screen runs, so its later resume picks up
        // the new choice.
        main.pause();
        ActivityController<Function> settings = Robolectric.buildActivity(Function.class, toFunction).setup();
        Function function = settings.get();
        assertEquals("Settings", ((TextView) function.findViewById(R.id.toolbar_title)).getText().toString());
        SegmentView sv = function.findViewById(R.id.sv);
        assertEquals("℉", ((RadioButton) sv.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) sv.getChildAt(0)).isChecked());

        sv.getChildAt(1).performClick();
        function.findViewById(R.id.toolbar_done).performClick();
        assertTrue(function.isFinishing());
        // The stored choice is asserted only after pause, where the test expects it to be written.
        settings.pause();
        assertEquals("C", app.getSharedPreferences("Back_Messages", Context.MODE_PRIVATE).getString("backUnit", null));

        main.resume();
        assertEquals("C", app.getSharedPreferences("Default_Unit", Context.MODE_PRIVATE).getString("defaultUnit", null));
    }

    @Test
    public void settingsBannerLoadSetsTheTopMargin() {
        Function function = Robolectric.buildActivity(Function.class).setup().get();
        // Idling runs the banner's posted load callback, which sets the margin that is then
        // checked against 45.
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) function.findViewById(R.id.setFuncAd).getLayoutParams();
        assertEquals(45, params.topMargin);
    }
}
