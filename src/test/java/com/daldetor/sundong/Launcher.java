/*
 * Drives one full run of the app under Robolectric. It grants location, gives the geocoder one
 * address whose locality comes from a system property, starts the main screen and the service it
 * asks for, then injects a GPS fix built from the lat and lon properties. It waits until the app
 * has stopped the service and stored its weather, then reopens the screen so it shows that data.
 * Finally it draws 200 animation frames, prints the texts of the weather views and saves the last
 * frame as a PNG.
 */
package com.daldetor.sundong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.daldetor.sundong.thdialplate.MainActivity;
import com.daldetor.sundong.thdialplate.R;
import com.daldetor.sundong.thdialplate.utils.LocationService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the host and the device for the app under Robolectric. Run as the README says,
 * with -Dlat, -Dlon and -Dlocality for the fix, and -Dhttp.proxyHost/-Dhttp.proxyPort pointing at
 * the weather stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HostGeocoder.class, qualifiers = "w360dp-h600dp-xhdpi")
public class Launcher {
    @Test
    public void run() throws Exception {
        THDialPlate app = (THDialPlate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.getDefault());
        address.setLocality(System.getProperty("locality"));
        HostGeocoder.addresses = Collections.singletonList(address);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The service is built from the exact intent the app sent when its main screen started,
        // and only create() is run on it.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lon")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        // The loop ends only when the app has stopped the service and UI_Data holds a locality.
        // Each pass runs queued main-thread work, then sleeps 50 ms so work on other threads can
        // progress.
        long end = System.currentTimeMillis() + 30000;
        boolean stopped = false;
        while (!(stopped && app.getSharedPreferences("UI_Data", Context.MODE_PRIVATE).contains("locality"))) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app stored no weather in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!stopped && shadowOf(app).getNextStoppedService() != null) {
                // The app's stop request is only recorded, so the service is destroyed here. The
                // flag makes this happen at most once.
                service.destroy();
                stopped = true;
            }
            Thread.sleep(50);
        }

        // Cycling the activity through stop, restart and resume makes it read the stored weather
        // again. The half-second idle then lets its posted updates run.
        main.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = main.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // 200 frames at 16 ms of clock each cover 3.2 s of animation. Every frame is drawn over
        // the same bitmap, so the PNG holds the last one.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The host's renderer: a frame drawn at the clock's time, so the animations move.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(new Canvas(bitmap));
        }

        int[] ids = {R.id.tv_location, R.id.thermo_dialunit, R.id.tv_thermoTemp, R.id.tv_thermoUnit, R.id.tv_thermoSendible,
                R.id.tv_thermoToday, R.id.tv_hygroHumi, R.id.tv_hygroUnit, R.id.tv_hygroSendible};
        for (int id : ids) {
            System.out.println(app.getResources().getResourceEntryName(id) + ": " + ((TextView) main.get().findViewById(id)).getText());
        }
        // The png property picks the output file, by default target/main-screen.png relative to
        // the working directory.
        File png = new File(System.getProperty("png", "target/main-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }
}
