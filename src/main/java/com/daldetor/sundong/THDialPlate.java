/*
 * Watches activity lifecycle callbacks and, once MainActivity has been created and an activity
 * starts, launches LocationService and subscribes to EventBus for a location fix. The first
 * non-null LocationEvent drives the rest on an EventBus background thread. Reverse geocoding fills
 * strAddress, a weather query is sent through OkGo, the subscription is dropped and the service is
 * stopped. The asynchronous response is parsed into the shared yWeather object, and storeUIData
 * writes it with the locality into the "UI_Data" preferences, which MainActivity.refreshUI reads.
 * yWeather must exist before the request is sent, because the callback fills it in place.
 */
package com.daldetor.sundong;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;

import com.daldetor.sundong.thdialplate.R;
import com.daldetor.sundong.thdialplate.models.BaseEvent;
import com.daldetor.sundong.thdialplate.models.LocationEvent;
import com.daldetor.sundong.thdialplate.models.YahooWeather;
import com.daldetor.sundong.thdialplate.utils.LocationService;
import com.daldetor.sundong.thdialplate.utils.MyActivityManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class THDialPlate extends Application
{
    /**
     * Kept so that stopService in onLocationEvent stops the same service that startLocationService
     * started.
     */
    private Intent mIntent;
    /**
     * Locality text built by getMyLocation; it is reset to empty on each fix and stays empty if
     * the geocoder throws before anything is appended.
     */
    private String strAddress;
    /**
     * Counts MainActivity creations not yet answered by a service start; onActivityStarted acts
     * only when it is exactly 1 and then returns it to 0.
     */
    private int mainCount = 0;
    /**
     * Created fresh for each fix, filled by the weather callback and read by storeUIData.
     */
    private YahooWeather yWeather;
    /**
     * Starts true and is cleared by the first onActivityResumed of any activity; no callback here
     * sets it back to true.
     */
    private boolean isBackground = true;

    @Override
    public void onCreate()
    {
        super.onCreate();
        listenForForeground();
    }

    private void listenForForeground()
    {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                // Recorded before the name check so that the check reads the activity just
                // created.
                MyActivityManager.getInstance().setCurrentActivity(activity);

                // String.valueOf calls the activity's toString, which unless overridden is the
                // class name followed by "@" and a hash.
                String mainCreat = String.valueOf(MyActivityManager.getInstance().getCurrentActivity());

                // Takes the text from the first "c" up to "@"; for
                // "com.daldetor.sundong.thdialplate.MainActivity@1a2b" that is the full class
                // name, so only MainActivity creations are counted.
                if (mainCreat.substring(mainCreat.indexOf("c"), mainCreat.indexOf("@")).equals("com.daldetor.sundong.thdialplate.MainActivity"))
                {
                    mainCount++;
                }
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                // Fires for whichever activity starts next, normally the MainActivity just
                // created; the decrement makes a second start of the same instance skip the
                // service.
                if (mainCount == 1)
                {
                    startLocationService();
                    mainCount--;
                }
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                if(isBackground)
                {
                    isBackground = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isBackground()
    {
        return isBackground;
    }

    /**
     * Starts the location service and subscribes this object so onLocationEvent receives the fix.
     */
    private void startLocationService()
    {
        mIntent = new Intent(this, LocationService.class);
        startService(mIntent);
        // A MainActivity made again before the first fix finds the subscription still there.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ASYNC delivery runs this on an EventBus background thread, which keeps the blocking geocoder
     * lookup and the request setup off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLocationEvent(BaseEvent event)
    {
        // Other event types and null locations are ignored and the subscription stays, so the
        // service keeps running until a usable fix arrives.
        if(event instanceof LocationEvent)
        {
            Location myLocation = ((LocationEvent) event).getLocation();

            if(myLocation != null)
            {
                // The locality is resolved first so that strAddress is already set when
                // storeUIData reads it in the response callback.
                getMyLocation(myLocation);
                yWeather = new YahooWeather();
                yahooNetwork(myLocation);
                // Unregistering after the first fix stops later events from triggering another
                // geocode or request; the service is then stopped.
                EventBus.getDefault().unregister(this);
                stopService(mIntent);
            }
        }
    }

    /**
     * Reverse geocodes the fix into one locality name in strAddress. It falls back to resource
     * strings when the geocoder returns no address or an address without a locality.
     */
    private void getMyLocation(Location location)
    {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        strAddress = "";

        try
        {
            // Asks for at most one address; the call can block, and any exception it throws is
            // caught below and leaves strAddress empty.
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addressList != null && addressList.size() != 0)
            {
                Address address = addressList.get(0);

                if (address.getLocality() != null)
                {
                    strAddress += address.getLocality();
                }
                else
                {
                    strAddress += getResources().getString(R.string.location_data_null);
                }
            }
            else
            {
                strAddress += getResources().getString(R.string.location_list_null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a weather query for the coordinates, then parses the JSON response into yWeather and
     * stores it.
     */
    private void yahooNetwork(Location l)
    {
        String latitude = Double.toString(l.getLatitude());
        String longitude = Double.toString(l.getLongitude());
        // The coordinates are embedded as "(latitude,longitude)" text; for example 37.5 and 127.0
        // give "(37.5,127.0)", and the result is asked for as JSON.
        String Url = "http://query.yahooapis.com/v1/public/yql?q=select * from weather.forecast where woeid in (SELECT woeid FROM geo.places WHERE text =\"(" + latitude + "," + longitude + ")\")&format=json&diagnostics=true&callback=";

        OkGo.getInstance();
        // tag(this) marks the request so it can be cancelled through OkGo by this object.
        OkGo.<String>get(Url).tag(this).execute(new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                JsonObject object;
                JsonParser jsonParser;

                // Parsing runs only for a successful response with a non-empty body.
                if (response.isSuccessful() && !response.body().isEmpty())
                {
                    jsonParser = new JsonParser();
                    // The walk goes query, then results, then channel, and each level is checked
                    // for absence or JSON null before descending.
                    object = (JsonObject) jsonParser.parse(response.body());

                    JsonElement jsonQuery = object.get("query");
                    if (jsonQuery != null && !jsonQuery.isJsonNull())
                    {
                        JsonElement jsonResults = jsonQuery.getAsJsonObject().get("results");

                        if (jsonResults != null && !jsonResults.isJsonNull())
                        {
                            JsonElement jsonChannel = jsonResults.getAsJsonObject().get("channel");

                            if (jsonChannel != null && !jsonChannel.isJsonNull())
                            {
                                JsonElement jsonItem = jsonChannel.getAsJsonObject().get("item");
                                JsonElement jsonUnits = jsonChannel.getAsJsonObject().get("units");
                                // Atmosphere is read here but handled after the item block, so
                                // humidity is stored even when item or units are missing.
                                JsonElement jsonAtmosphere = jsonChannel.getAsJsonObject().get("atmosphere");

                                if (jsonItem != null && !jsonItem.isJsonNull() && jsonUnits != null && !jsonUnits.isJsonNull())
                                {
                                    JsonElement jsonCondition = jsonItem.getAsJsonObject().get("condition");
                                    JsonPrimitive jsonTempUnit = jsonUnits.getAsJsonObject().getAsJsonPrimitive("temperature");

                                    if (jsonCondition != null && !jsonCondition.isJsonNull() && jsonTempUnit != null && !jsonTempUnit.isJsonNull())
                                    {
                                        JsonPrimitive jsonTemp = jsonCondition.getAsJsonObject().getAsJsonPrimitive("temp");
                                        // The unit is set whenever condition and unit exist, even
                                        // when temp is absent.
                                        yWeather.setUnit(jsonTempUnit.getAsString());
                                        if(jsonTemp != null && !jsonTemp.isJsonNull())
                                        {
                                            yWeather.setTemperature(jsonTemp.getAsString());
                                        }
                                    }

                                    JsonElement jsonForecast = jsonItem.getAsJsonObject().get("forecast");

                                    if (jsonForecast != null && !jsonForecast.isJsonNull())
                                    {
                                        JsonArray forcast = jsonForecast.getAsJsonArray();

                                        if (forcast != null && !forcast.isJsonNull())
                                        {
                                            for (int i = 0; i < forcast.size(); i++)
                                            {
                                                // Only the first forecast entry (today) is used
                                                JsonPrimitive jsonHigh = forcast.get(0).getAsJsonObject().getAsJsonPrimitive("high");
                                                JsonPrimitive jsonLow = forcast.get(0).getAsJsonObject().getAsJsonPrimitive("low");

                                                // Each pass writes the same values, so the result
                                                // equals a single read of the first entry; an empty
                                                // array leaves high and low unset.
                                                yWeather.setHigh(jsonHigh.getAsString());
                                                yWeather.setLow(jsonLow.getAsString());
                                            }
                                        }
                                    }
                                }

                                if (jsonAtmosphere != null && !jsonAtmosphere.isJsonNull())
                                {
                                    JsonPrimitive jsonHumidity = jsonAtmosphere.getAsJsonObject().getAsJsonPrimitive("humidity");
                                    if(jsonHumidity != null && !jsonHumidity.isJsonNull())
                                    {
                                        yWeather.setHumidity(jsonHumidity.getAsString());
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // On failure or an empty body nothing is parsed, but storeUIData below still
                    // runs and overwrites the stored values with whatever the fresh YahooWeather
                    // holds. An empty body comes with no exception.
                    if (response.getException() != null)
                    {
                        response.getException().printStackTrace();
                    }
                }

                // Runs after both branches, so every response ends with a write to preferences.
                storeUIData();
            }
        });
    }

    /**
     * Writes the locality and weather fields to "UI_Data" under short keys; MainActivity.refreshUI
     * reads the same keys and treats a present "u" as the sign that weather data exists.
     */
    private void storeUIData()
    {
        SharedPreferences uiData = getSharedPreferences("UI_Data", MODE_PRIVATE);
        SharedPreferences.Editor uiDataEditor = uiData.edit();
        uiDataEditor.putString("locality", strAddress);
        uiDataEditor.putString("temp", yWeather.getTemperature());
        uiDataEditor.putString("u", yWeather.getUnit());
        uiDataEditor.putString("hi", yWeather.getHigh());
        uiDataEditor.putString("lo", yWeather.getLow());
        uiDataEditor.putString("humi", yWeather.getHumidity());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // refreshUI in the same process sees the new values immediately.
        uiDataEditor.apply();
    }
}
