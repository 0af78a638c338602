/*
 * Tests the path from a GPS fix to stored weather. The app geocodes the fix through HostGeocoder,
 * asks a local HTTP server for weather through the JVM's HTTP proxy settings, and writes locality,
 * temperature, unit, high, low and humidity to the UI_Data preferences. Each test polls those
 * preferences while running main-looper work. The last test checks LocationUtils and its listener
 * against the shadow LocationManager.
 */
package com.daldetor.sundong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.daldetor.sundong.thdialplate.MainActivity;
import com.daldetor.sundong.thdialplate.models.LocationEvent;
import com.daldetor.sundong.thdialplate.utils.LocationService;
import com.daldetor.sundong.thdialplate.utils.LocationUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class THDialPlateTest {
    /**
     * The first test expects the first forecast entry's 78 and 64 as the stored high and low, not
     * the second entry's 80 and 66.
     */
    private static final String REPLY = "{\"query\":{\"results\":{\"channel\":{\"units\":{\"temperature\":\"F\"},"
            + "\"atmosphere\":{\"humidity\":\"65\"},\"item\":{\"condition\":{\"temp\":\"72\"},"
            + "\"forecast\":[{\"high\":\"78\",\"low\":\"64\"},{\"high\":\"80\",\"low\":\"66\"}]}}}}}";
    private final THDialPlate app = (THDialPlate) RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private HttpServer server;
    private String query;
    /**
     * Tests replace this before triggering a lookup to shape the server's next answer.
     */
    private String reply = REPLY;

    @Before
    public void setUp() throws Exception {
        // A fresh bus, so that apps of earlier tests get no events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Port 0 binds any free port; the port actually bound is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as no body, while 0 would mean a chunked reply of unknown
            // length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Pointing the HTTP proxy at the local server sends the app's plain-http requests there,
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the properties keeps later code from using a stopped server as its proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static Address address(String locality) {
        Address address = new Address(Locale.US);
        address.setLocality(locality);
        return address;
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all. It returns the preferences even
     * if no locality appears, leaving the failure to the caller's assertions.
     */
    private SharedPreferences awaitUIData() throws InterruptedException {
        SharedPreferences uiData = app.getSharedPreferences("UI_Data", Context.MODE_PRIVATE);
        for (int i = 0; i < 200 && !uiData.contains("locality"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return uiData;
    }

    @Test
    public void firstFixIsLookedUpAndStored() throws Exception {
        HostGeocoder.addresses = Collections.singletonList(address("Testville"));
        // Turned before the first fix: the main screen is made again.
        Robolectric.buildActivity(MainActivity.class).setup().recreate();
        // These are the listeners the screen itself registered. Once the service is destroyed, the
        // count must fall back to this number, showing the service removed its own listener.
        int screenListeners = shadowOf(locationManager).getLocationUpdateListeners().size();
        ServiceController<LocationService> service =
                Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create();
        shadowOf(locationManager).simulateLocation(fix(31.2, 121.4));

        SharedPreferences uiData = awaitUIData();
        assertEquals("Testville", uiData.getString("locality", null));
        assertEquals("72", uiData.getString("temp", null));
        assertEquals("F", uiData.getString("u", null));
        assertEquals("78", uiData.getString("hi", null));
        assertEquals("64", uiData.getString("lo", null));
        assertEquals("65", uiData.getString("humi", null));
        // The fix's coordinates must reach the weather query as "(31.2,121.4)"; the query text
        // serves as the failure message.
        assertTrue(query, query.contains("(31.2,121.4)"));
        // After storing, the app is expected to leave the bus and stop the service.
        assertFalse(EventBus.getDefault().isRegistered(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(screenListeners, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void nullFixesAreIgnoredAndFailuresOrMissingPlacesStillStore() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // A null location must leave the app registered and store nothing.
        app.onLocationEvent(new LocationEvent(null));
        assertTrue(EventBus.getDefault().isRegistered(app));
        assertFalse(app.getSharedPreferences("UI_Data", Context.MODE_PRIVATE).contains("locality"));

        HostGeocoder.addresses = Collections.singletonList(address("Testville"));
        // The greedy pattern spans from the first [ to the last ], which is the whole forecast
        // array, and empties it. So temp is stored but hi stays null.
        reply = REPLY.replaceFirst("\\[.*]", "[]");
        app.onLocationEvent(new LocationEvent(fix(1, 2)));
        SharedPreferences uiData = awaitUIData();
        assertEquals("72", uiData.getString("temp", null));
        assertNull(uiData.getString("hi", null));

        uiData.edit().clear().commit();
        // With an empty body the locality is still stored, but no weather field such as the unit.
        reply = "";
        app.onLocationEvent(new LocationEvent(fix(1, 2)));
        assertEquals("Testville", awaitUIData().getString("locality", null));
        assertNull(uiData.getString("u", null));

        uiData.edit().clear().commit();
        // With the server down and no geocoder result, the locality falls back to "No data", no
        // unit is stored, and the app still unregisters.
        server.stop(0);
        HostGeocoder.addresses = Collections.emptyList();
        app.onLocationEvent(new LocationEvent(fix(1, 2)));
        awaitUIData();
        assertEquals("No data", uiData.getString("locality", null));
        assertNull(uiData.getString("u", null));
        assertFalse(EventBus.getDefault().isRegistered(app));

        uiData.edit().clear().commit();
        // An address without a locality yields "Unknown place".
        HostGeocoder.addresses = Collections.singletonList(address(null));
        app.onLocationEvent(new LocationEvent(fix(1, 2)));
        assertEquals("Unknown place", awaitUIData().getString("locality", null));
    }

    @Test
    public void listenerKeepsTheLatestFix() {
        Location last = fix(1, 2);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        LocationUtils locationUtils = new LocationUtils(app);
        assertSame(last, locationUtils.getLocation());
        // The only listener registered in this test is the one LocationUtils added.
        LocationListener listener = shadowOf(locationManager).getLocationUpdateListeners().get(0);

        // A null update is expected to keep the old fix. Disabling the provider clears it, and
        // enabling reloads the provider's last known fix.
        listener.onLocationChanged((Location) null);
        assertSame(last, locationUtils.getLocation());
        listener.onProviderDisabled(LocationManager.GPS_PROVIDER);
        assertNull(locationUtils.getLocation());
        Location next = fix(3, 4);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, next);
        listener.onProviderEnabled(LocationManager.GPS_PROVIDER);
        assertSame(next, locationUtils.getLocation());

        locationUtils.remove();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
