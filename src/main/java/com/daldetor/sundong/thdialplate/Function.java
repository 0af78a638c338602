/*
 * Settings screen where the user picks ℉ or ℃ on a two-tab SegmentView. On resume it checks the
 * tab that matches "defaultUnit" in the "Default_Unit" preferences, which
 * MainActivity.checkFirstRun writes. On pause it stores the chosen unit as "backUnit" in
 * "Back_Messages", which checkFirstRun reads on MainActivity's next resume. It also sets up a
 * toolbar whose done button closes the screen, and a banner ad.
 */
package com.daldetor.sundong.thdialplate;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldetor.sundong.thdialplate.settingpage.SegmentView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Function extends AppCompatActivity
{
    private SegmentView unitSelector;
    AdView funcAdView;
    AdRequest funcARBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);

        initToolbar();
        initFuncAd();
        // The tabs are added here so they exist before onResume checks one; tab 0 is ℉ and tab 1
        // is ℃.
        segmentOptins();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setSVChecked();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Saving on pause covers both the done button and leaving by back, since finishing pauses
        // the activity first.
        backUnitMessage(unitSelector);
    }

    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView centralTitle = (TextView) findViewById(R.id.toolbar_title);
        centralTitle.setText(getResources().getString(R.string.action_bar_title));

        TextView dnTextView = (TextView) findViewById(R.id.toolbar_done);
        dnTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finishing leads to onPause, which saves the selection.
                finish();
            }
        });
    }

    private  void initFuncAd()
    {
        funcAdView = (AdView) findViewById(R.id.funcAdBanner);
        requestFuncBanner();

        funcAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // The layout margin changes only when the banner is visible on screen.
                if(funcAdView.isShown())
                {
                    setFuncAd();
                }
                else
                {
                    super.onAdLoaded();
                }
            }
        });
    }

    private void requestFuncBanner() {
        funcARBanner = new AdRequest.Builder().build();
        funcAdView.loadAd(funcARBanner);
    }

    private void setFuncAd()
    {
        LinearLayout.LayoutParams setFuncAd = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the setFuncAd view a top margin of 45, in pixels as LayoutParams margins are.
        setFuncAd.setMargins(0, 45, 0, 0);
        findViewById(R.id.setFuncAd).setLayoutParams(setFuncAd);
    }

    private void segmentOptins()
    {
        unitSelector = (SegmentView) findViewById(R.id.sv);
        unitSelector.setOrientation(LinearLayout.HORIZONTAL);
        unitSelector.addTab("℉");
        unitSelector.addTab("℃");
    }

    private void setSVChecked()
    {
        SharedPreferences aDU = getSharedPreferences("Default_Unit", MODE_PRIVATE);
        // "K" is returned when nothing is stored; like any value other than "F", it checks the ℃
        // tab.
        String defaultUnit = aDU.getString("defaultUnit", "K");

        for (int i = 0; i < unitSelector.getChildCount(); i++)
        {
            if (defaultUnit.equals("F"))
            {
                unitSelector.check(unitSelector.getChildAt(0).getId());
            }
            else
            {
                unitSelector.check(unitSelector.getChildAt(1).getId());
            }
        }
    }

    private void backUnitMessage(SegmentView sv)
    {
        String backUnit;

        // Any state where the ℉ tab is not checked, including none checked, saves "C".
        if (((RadioButton) sv.getChildAt(0)).isChecked())
        {
            backUnit = "F";
        }
        else
        {
            backUnit = "C";
        }

        SharedPreferences fBM = getSharedPreferences("Back_Messages", MODE_PRIVATE);
        SharedPreferences.Editor fBMEditor = fBM.edit();
        fBMEditor.putString("backUnit", backUnit);
        fBMEditor.apply();
    }
}
