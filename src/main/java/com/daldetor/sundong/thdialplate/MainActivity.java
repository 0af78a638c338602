/*
 * Main screen that shows temperature and humidity dials from weather data the application object
 * stores in the "UI_Data" preferences. Each resume first resolves the display unit into setDefault
 * and the "Default_Unit" preferences. It then posts refreshUI half a second later and shows an
 * interstitial ad when one is ready, and pausing removes the pending refresh. On create it opens
 * location settings if GPS is off and sets up the banner and interstitial ads. Its settings icon
 * opens Function, where the unit is chosen.
 */
package com.daldetor.sundong.thdialplate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetor.sundong.thdialplate.animations.NeedtoRotate;
import com.daldetor.sundong.thdialplate.animations.NumAnimation;
import com.daldetor.sundong.thdialplate.utils.CalculateSendible;
import com.daldetor.sundong.thdialplate.utils.Centigrade;
import com.daldetor.sundong.thdialplate.utils.LocationUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
    /**
     * Request code passed with the location-settings screen opened from setGPS.
     */
    private static final int ONACTIVITYRESULT = 0x112;
    private ImageView ivSettings;
    private TextView tvLocation;
    /**
     * "F" or "C", set by checkFirstRun; refreshUI needs it set, which onResume ensures by calling
     * checkFirstRun before posting the refresh.
     */
    String setDefault;
    /**
     * Created along with the activity on the main thread, so the posted runnable updates views on
     * that thread.
     */
    private Handler handler = new Handler();

    AdView mAdView;
    InterstitialAd mInterstitialAd;
    AdRequest mARBanner;
    AdRequest mARInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setGPS();
        initUI();
        initMAd();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        checkFirstRun();
        // Each resume posts one refresh; onPause removes it if it has not run yet.
        handler.postDelayed(runnable, 500);
        showInterstitialAd();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Without this the posted refresh could still run after the activity has left the
        // foreground.
        handler.removeCallbacks(runnable);
    }

    private void setGPS()
    {
        LocationUtils locationUtils = new LocationUtils(this);

        // Only the GPS provider is checked; if it is off, the system location-settings screen is
        // opened.
        boolean isOn = locationUtils.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!isOn)
        {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, ONACTIVITYRESULT);
        }
    }

    private void initUI()
    {
        LinearLayout location = (LinearLayout) findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent toLocationSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(toLocationSettings);
            }
        });
        tvLocation = (TextView) findViewById(R.id.tv_location);
        ivSettings = (ImageView) findViewById(R.id.iv_settings);
        ivSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the icon 120 degrees about its centre over 500 ms as Function opens.
                RotateAnimation settingsAni = new RotateAnimation(0, 120, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                settingsAni.setDuration(500);
                settingsAni.setFillEnabled(true);
                ivSettings.startAnimation(settingsAni);

                Intent toFunction = new Intent(MainActivity.this, Function.class);
                startActivity(toFunction);
            }
        });
    }

    private void initMAd()
    {
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        mAdView = (AdView) findViewById(R.id.mAdBanner);
        requestMBanner();
        mAdView.setAdListener(new AdListener() {
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestMInterstitial();

        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed()
            {
                // A fresh interstitial is requested after each one closes, so a later resume can
                // show it.
                requestMInterstitial();
            }
        });
    }

    private void requestMBanner()
    {
        mARBanner = new AdRequest.Builder().build();
        mAdView.loadAd(mARBanner);
    }

    private void requestMInterstitial()
    {
        mARInterstitial = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(mARInterstitial);
    }

    /**
     * On first run, and later while Function has saved no choice (backUnit still "K"), the locale
     * decides the unit: country "US" gives "F" and any other country gives "C". Otherwise the
     * saved "F" or "C" is used. The result goes to "Default_Unit", which Function uses to
     * preselect a tab.
     */
    private void checkFirstRun()
    {
        SharedPreferences runTimes = getSharedPreferences("com.daldetor.sundong.thdialplate", MODE_PRIVATE);
        Boolean user_first = runTimes.getBoolean("FIRST", true);
        String country = Locale.getDefault().getCountry();

        if (user_first)
        {
            // commit writes synchronously, so the flag is stored before the unit is chosen.
            runTimes.edit().putBoolean("FIRST", false).commit();

            if (country.equals("US"))
            {
                setDefault = "F";
            }
            else
            {
                setDefault = "C";
            }
        }
        else
        {
            SharedPreferences backMessage = getSharedPreferences("Back_Messages", MODE_PRIVATE);
            String backUnit = backMessage.getString("backUnit", "K");

            if (backUnit.equals("K"))
            {
                if (country.equals("US"))
                {
                    setDefault = "F";
                }
                else
                {
                    setDefault = "C";
                }
            }
            else
            {
                // Reads the same key again, so this equals backUnit.
                setDefault = backMessage.getString("backUnit", "K");
            }
        }

        SharedPreferences appDU = getSharedPreferences("Default_Unit", MODE_PRIVATE);
        SharedPreferences.Editor appDUEditor = appDU.edit();
        appDUEditor.putString("defaultUnit", setDefault);
        appDUEditor.apply();
    }

    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            refreshUI();
        }
    };

    public void refreshUI()
    {
        ConstraintLayout thermoDialPlate = (ConstraintLayout) findViewById(R.id.thermo_dialplate);
        TextView thermoDialUnit = (TextView) findViewById(R.id.thermo_dialunit);
        TextView tvThermoTemp = (TextView) findViewById(R.id.tv_thermoTemp);
        TextView tvThermoUnit = (TextView) findViewById(R.id.tv_thermoUnit);
        TextView tvThermoSendible = (TextView) findViewById(R.id.tv_thermoSendible);
        TextView tvThermoToday = (TextView) findViewById(R.id.tv_thermoToday);

        TextView tvHygroHumi = (TextView) findViewById(R.id.tv_hygroHumi);
        TextView tvHygroUnit = (TextView) findViewById(R.id.tv_hygroUnit);
        TextView tvHygroSendible = (TextView) findViewById(R.id.tv_hygroSendible);

        ImageView thermoPointer = (ImageView) findViewById(R.id.thermo_pointer);
        ImageView hygroPointer = (ImageView) findViewById(R.id.hygro_pointer);
        NeedtoRotate tempPointer = new NeedtoRotate(thermoPointer);
        NeedtoRotate humiPointer = new NeedtoRotate(hygroPointer);

        // Written by THDialPlate.storeUIData; refreshUI treats the stored temperatures as
        // Fahrenheit and converts them with Centigrade.ftoc for the ℃ dial.
        SharedPreferences mUIData = getSharedPreferences("UI_Data", MODE_PRIVATE);


        // Until a locality is stored, the location_data_null string is shown.
        tvLocation.setText(mUIData.getString("locality", getResources().getString(R.string.location_data_null)));

        // A stored unit marks a saved weather response; if temp or humidity is still missing, only
        // the location text changes.
        if (mUIData.getString("u", null) != null)
        {
            String tempNum = mUIData.getString("temp", null);
            String humiNum = mUIData.getString("humi", null);
            NumAnimation tempNumShow = new NumAnimation(tvThermoTemp);
            NumAnimation humiNumShow = new NumAnimation(tvHygroHumi);

            if (tempNum != null && humiNum != null)
            {
                if (setDefault.equals("F"))
                {
                    thermoDialPlate.setBackgroundResource(R.drawable.fdial);
                    thermoDialUnit.setText(R.string.thermo_dial_f);
                    // For example, a temp of "77" passes 87 to rotateAni. Integer.parseInt on temp
                    // two lines down needs a whole-number string, unlike the float parse here.
                    tempPointer.rotateAni((Float.parseFloat(tempNum) + 10), 252, 140);
                    tvThermoUnit.setText("℉");
                    tempNumShow.setInterval(32, Integer.parseInt(tempNum));
                    tvThermoSendible.setText(getResources().getString(R.string.tv_sendible) + String.valueOf(new CalculateSendible().calculate(Double.parseDouble(tempNum), Double.parseDouble(humiNum))) + "℉");
                    tvThermoToday.setText(mUIData.getString("lo", null) + " ~ " + mUIData.getString("hi", null) + "℉");
                }
                else
                {
                    thermoDialPlate.setBackgroundResource(R.drawable.cdial);
                    thermoDialUnit.setText(R.string.thermo_dial_c);
                    // Converted once and reused for the pointer and the number; the cast to int
                    // drops the fraction.
                    float tempCNum = new Centigrade().ftoc(Float.parseFloat(tempNum));
                    tempPointer.rotateAni((25 + tempCNum), 252, 70);
                    tvThermoUnit.setText("℃");
                    tempNumShow.setInterval(0, (int) tempCNum);
                    tvThermoSendible.setText(getResources().getString(R.string.tv_sendible) + String.valueOf(new Centigrade().ftoc(new CalculateSendible().calculate(Double.parseDouble(tempNum), Double.parseDouble(humiNum)))) + "℃");
                    // Low and high are converted separately, so both "lo" and "hi" must be stored;
                    // parseFloat throws on a null string.
                    tvThermoToday.setText(String.valueOf(new Centigrade().ftoc(Float.parseFloat(mUIData.getString("lo", null)))) + " ~ " + String.valueOf(new Centigrade().ftoc(Float.parseFloat(mUIData.getString("hi", null)))) + "℃");
                }

                // Humidity is parsed as a float for the pointer and as an int for the bands below,
                // so it must be a whole-number string.
                humiPointer.rotateAni((0 + Float.parseFloat(humiNum)), 200, 100);
                int intHumidity = Integer.parseInt(humiNum);
                humiNumShow.setInterval(0, intHumidity);
                tvHygroUnit.setText("%");


                String strHygroSendible = getResources().getString(R.string.tv_sendible);
                // Below 30 is dry, 60 and above is wet, and 30 to 59 is comfortable; for example
                // 45 shows comfortable and 60 shows wet.
                if (intHumidity < 30)
                {
                    strHygroSendible += getResources().getString(R.string.tv_hygro_sendible_dry);
                }
                else if (intHumidity >= 60)
                {
                    strHygroSendible += getResources().getString(R.string.tv_hygro_sendible_wet);
                }
                else
                {
                    strHygroSendible += getResources().getString(R.string.tv_hygro_sendible_comfortable);
                }

                tvHygroSendible.setText(strHygroSendible);
            }
        }
        else
        {
            // With no stored unit, the three summary texts show the location_list_null string.
            tvThermoSendible.setText(getResources().getString(R.string.location_list_null));
            tvThermoToday.setText(getResources().getString(R.string.location_list_null));
            tvHygroSendible.setText(getResources().getString(R.string.location_list_null));
        }
    }

    /**
     * Shows a ready interstitial on each resume; otherwise it requests one so a later resume can
     * show it.
     */
    private void showInterstitialAd()
    {
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
        else
        {
            requestMInterstitial();
        }
    }
}
