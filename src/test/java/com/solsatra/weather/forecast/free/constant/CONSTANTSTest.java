/*
 * Checks the formatting and status helpers in CONSTANTS and ICON against fixed inputs. The cases
 * cover temperature rounding, clock and date strings in a named zone or in the device's zone, the
 * relative age of an update, the offline check with its optional toast, and the drawable chosen
 * for a weather icon code. The age and offline tests use the Robolectric application as their
 * context.
 */
package com.solsatra.weather.forecast.free.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.solsatra.weather.forecast.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CONSTANTSTest {
    // 2023-11-14 22:13:20 UTC
    private static final long SECONDS = 1700000000L;

    @Test
    public void temperaturesRoundToTheNearestDegree() {
        // 12.6 is rounded to the nearest whole degree, 13, and the degree sign is appended.
        assertEquals("13°", CONSTANTS.GET_TEMP("12.6"));
    }

    @Test
    public void timesAndDatesAreShownInTheCitysZoneFromSecondsOrMilliseconds() {
        // SECONDS falls at 22:13 UTC; adding Kolkata's five and a half hours gives 03:43 on a
        // 12-hour clock.
        assertEquals("03:43 AM", CONSTANTS.GET_TIME("" + SECONDS, "Asia/Kolkata"));
        // Tokyo's nine hours move the same instant past midnight, so the date shown is the day
        // after the UTC one.
        assertEquals("Wed, 15 Nov", CONSTANTS.GET_DATE("" + SECONDS, "Asia/Tokyo"));
        // The same instant given in milliseconds gives the same text, so the helper accepts either
        // unit.
        assertEquals("Wed, 15 Nov", CONSTANTS.GET_DATE("" + SECONDS * 1000, "Asia/Tokyo"));
        // The GMT variant adds the zone's offset after the date.
        assertEquals("Wed, 15 Nov GMT+05:30", CONSTANTS.GET_DATE_GMT("" + SECONDS * 1000, "Asia/Kolkata"));
        // Sao Paulo's minus three hours keep the instant on the UTC day.
        assertEquals("Tue, 14 Nov GMT-03:00", CONSTANTS.GET_DATE_GMT("" + SECONDS, "America/Sao_Paulo"));
    }

    @Test
    public void hourlyEntryTimeIsShownInTheDevicesZone() {
        // The default zone is saved and put back in finally, so a failure here can't leave later
        // tests in another zone.
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // The entry's text is read as UTC and shown in the device zone: 21:00 plus nine hours
            // is 06:00 on the next day.
            assertEquals("Wed, 06:00 AM", CONSTANTS.GET_DATE("2023-11-14 21:00:00"));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void updateAgeReadsSecondsAndMilliseconds() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // An age of zero reads as "just now".
        assertEquals("just now", CONSTANTS.GET_TIME_DIFFERENCE(context, now));
        assertEquals("5 min ago", CONSTANTS.GET_TIME_DIFFERENCE(context, now - 5 * 60000));
        // Dividing by 1000 passes the two-hour age in seconds, and it reads the same as if it were
        // given in milliseconds.
        assertEquals("2 hours ago", CONSTANTS.GET_TIME_DIFFERENCE(context, (now - 2 * 3600000) / 1000));
        assertEquals("3 days ago", CONSTANTS.GET_TIME_DIFFERENCE_GMT(context, now - 3 * 86400000L));
    }

    @Test
    public void offlineIsToldOnlyWhenAsked() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network means offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(CONSTANTS.IS_NETWORK_CONNECTED(context, false));
        // With its flag false, the check answers false without any toast.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(CONSTANTS.IS_NETWORK_CONNECTED(context, true));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iconsFollowTheWeatherGroupAndDayOrNight() {
        // The two digits choose the weather family and the trailing d or n chooses the day or
        // night drawable. The big, animated and background lookups follow the same codes.
        assertEquals(R.drawable.ic_clear_day, ICON.GET_ICON("01d"));
        assertEquals(R.drawable.ic_clouds_day, ICON.GET_BIG_ICON("04d"));
        assertEquals(R.drawable.ic_rain_night, ICON.GET_ANIMATION_ICON("10n"));
        assertEquals(R.drawable.ic_storm_day, ICON.GET_ICON("11d"));
        assertEquals(R.drawable.ic_snow_night, ICON.GET_ICON("13n"));
        assertEquals(R.drawable.ic_mist_day, ICON.GET_ICON("50d"));
        assertEquals(R.drawable.bg_clear_night, ICON.GET_BACKGOUND("01n"));
    }
}
