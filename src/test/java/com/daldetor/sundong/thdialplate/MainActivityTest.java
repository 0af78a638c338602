/*
 * Tests what the main screen shows: its views exist, and a disabled GPS provider sends the user to
 * location settings. The temperature unit follows the locale until the settings screen's choice
 * overrides it. Weather stored in UI_Data is drawn in ℉ or ℃ with feels-like and humidity texts,
 * or as "No data" when nothing is stored.
 */
package com.daldetor.sundong.thdialplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The default locale is JVM-wide, so it is saved here and restored after each test.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lets posted main-looper work run for 500 ms of clock before any view is read.
     */
    private ActivityController<MainActivity> shown() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /**
     * Writes the UI_Data keys the screen reads, with temperatures in Fahrenheit, a high of 95 and
     * a low of 59.
     */
    private void storeWeather(String temp, String humi) {
        prefs("UI_Data").edit().putString("locality", "Testville").putString("temp", temp).putString("u", "F")
                .putString("hi", "95").putString("lo", "59").putString("humi", humi).commit();
    }

    @Test
    public void mainScreenOpensWithItsViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tv_location, R.id.iv_settings, R.id.thermo_dialplate, R.id.thermo_pointer, R.id.thermo_dialunit,
                R.id.tv_thermoTemp, R.id.tv_thermoUnit, R.id.tv_thermoSendible, R.id.tv_thermoToday, R.id.hygro_pointer,
                R.id.tv_hygroHumi, R.id.tv_hygroUnit, R.id.tv_hygroSendible, R.id.mAdBanner};
        for (int id : ids) {
            assertNotNull(activity.findViewById(id));
        }
    }

    @Test
    public void gpsOffAndTheLocationRowOpenLocationSettings() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, forResult.intent.getAction());
        // The request code is pinned, so a change to it shows up here.
        assertEquals(274, forResult.requestCode);

        // Tapping the location row starts the same settings action, this time without asking for a
        // result.
        activity.findViewById(R.id.location).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void unitComesFromTheLocaleThenFromTheSettingsScreen() {
        Locale.setDefault(Locale.FRANCE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // France gives C and the US gives F, and each resume checks the locale again.
        assertEquals("C", prefs("Default_Unit").getString("defaultUnit", null));

        Locale.setDefault(Locale.US);
        main.pause().resume();
        assertEquals("F", prefs("Default_Unit").getString("defaultUnit", null));

        // A unit left in Back_Messages wins over the locale on the next resume.
        prefs("Back_Messages").edit().putString("backUnit", "C").commit();
        main.pause().resume();
        assertEquals("C", prefs("Default_Unit").getString("defaultUnit", null));
    }

    @Test
    public void storedWeatherShowsInFahrenheit() {
        Locale.setDefault(Locale.US);
        storeWeather("86", "20");
        MainActivity activity = shown().get();
        assertEquals("Testville", text(activity, R.id.tv_location));
        // The dial image itself switches: fdial for ℉ here and cdial for ℃ below.
        assertEquals(R.drawable.fdial, shadowOf(activity.findViewById(R.id.thermo_dialplate).getBackground()).getCreatedFromResId());
        assertEquals("℉", text(activity, R.id.thermo_dialunit));
        assertEquals("℉", text(activity, R.id.tv_thermoUnit));
        assertEquals("Feels: 82℉", text(activity, R.id.tv_thermoSendible));
        // Low then high, shown as stored because the unit is already ℉.
        assertEquals("59 ~ 95℉", text(activity, R.id.tv_thermoToday));
        assertEquals("%", text(activity, R.id.tv_hygroUnit));
        // Humidity 20 is expected to read dry, 60 wet and 30 comfortable.
        assertEquals("Feels: dry", text(activity, R.id.tv_hygroSendible));
    }

    @Test
    public void storedWeatherShowsInCelsiusWithHumidityBands() {
        Locale.setDefault(Locale.FRANCE);
        storeWeather("50", "60");
        ActivityController<MainActivity> main = shown();
        MainActivity activity = main.get();
        assertEquals(R.drawable.cdial, shadowOf(activity.findViewById(R.id.thermo_dialplate).getBackground()).getCreatedFromResId());
        assertEquals("℃", text(activity, R.id.thermo_dialunit));
        assertEquals("℃", text(activity, R.id.tv_thermoUnit));
        assertEquals("Feels: 8.3℃", text(activity, R.id.tv_thermoSendible));
        // Stored Fahrenheit is converted to one decimal: (59 − 32) × 5 / 9 = 15.0 and (95 − 32) ×
        // 5 / 9 = 35.0.
        assertEquals("15.0 ~ 35.0℃", text(activity, R.id.tv_thermoToday));
        assertEquals("Feels: wet", text(activity, R.id.tv_hygroSendible));

        storeWeather("50", "30");
        // Pause and resume make the screen read UI_Data again, now with humidity 30.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Feels: comfortable", text(activity, R.id.tv_hygroSendible));
    }

    @Test
    public void noStoredWeatherShowsNoData() {
        MainActivity activity = shown().get();
        // With empty UI_Data the location reads "Unknown place" and each derived text reads "No
        // data".
        assertEquals("Unknown place", text(activity, R.id.tv_location));
        assertEquals("No data", text(activity, R.id.tv_thermoSendible));
        assertEquals("No data", text(activity, R.id.tv_thermoToday));
        assertEquals("No data", text(activity, R.id.tv_hygroSendible));
    }
}
