package com.daldetor.sundong.thdialplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mainScreenOpensWithItsViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tv_location, R.id.iv_settings, R.id.thermo_dialplate, R.id.thermo_pointer, R.id.thermo_dialunit,
                R.id.tv_thermoTemp, R.id.tv_thermoUnit, R.id.tv_thermoSendible, R.id.tv_thermoToday, R.id.hygro_pointer,
                R.id.tv_hygroHumi, R.id.tv_hygroUnit, R.id.tv_hygroSendible, R.id.mAdBanner};
        for (int id : ids) {
            assertNotNull(activity.findViewById(id));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals("No data", ((TextView) activity.findViewById(R.id.tv_hygroSendible)).getText().toString());
    }
}
