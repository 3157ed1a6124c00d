/*
 * Parses the replacement server's current, hourly and seven-day answers for London with PARSER and
 * checks the fields the app reads from each.
 */
package com.solsatra.weather.forecast.free.constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.weather.forecast.free.Host;
import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.helper.MultiDayForecast;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PARSERTest {

    @Test
    public void readsTheServersAnswers() throws Exception {
        // Starts the replacement server and points the API settings at it before any URL below is
        // requested.
        Host.serve();
        OneDayForecast day = PARSER.PARSE_DAY_1_JSON(Host.get(API.GET_1_DAY_ONE_CITY_BY_NAME_API("London")));
        assertEquals("2643743", day.getId());
        assertEquals("London", day.getCityName());
        assertEquals("51.51", day.getLatitude());
        assertEquals("81", day.getHumidity());
        assertEquals("1012", day.getPressure());
        assertEquals("light rain", day.getDescription());
        // Either the day or the night variant of the icon code is accepted.
        assertTrue(day.getImgWeatherIcon().matches("10[dn]"));
        // Sunrise and sunset are kept as numeric strings, and they compare in the right order.
        assertTrue(Long.parseLong(day.getSunrise()) < Long.parseLong(day.getSunset()));

        HourlyForecast hourly = PARSER.PARSE_HOURLY(Host.get(API.GET_HOURLY_ONE_CITY_BY_ID("2643743")));
        assertEquals("London", hourly.getCityName());
        // The hourly answer holds 40 entries, each stamped on the hour in "yyyy-MM-dd HH:00:00"
        // form.
        assertEquals(40, hourly.getWeatherList().size());
        assertTrue(hourly.getWeatherList().get(0).getDateHour().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));

        MultiDayForecast week = PARSER.PARSE_7_DAY(Host.get(API.GET_7_DAY_ONE_CITY_BY_ID("2643743")));
        assertEquals(7, week.getWeatherList().size());
        // Index 6 is the last of the seven parsed days.
        assertEquals("light rain", week.getWeatherList().get(6).getDescription());
    }
}
