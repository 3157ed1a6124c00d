/*
 * Exercises DBHelper's storage of city weather, using cities that Host.city parses from the
 * replacement server; that call also creates the database. One test checks a full insert followed
 * by an in-place update, one checks that only one city holds the current-location flag at a time,
 * and one checks deletion by city. Each test relies on starting with no stored cities.
 */
package com.solsatra.weather.forecast.free.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solsatra.weather.forecast.free.Host;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateAddsAnAbsentCityWithEveryFieldThenUpdatesItInPlace() throws Exception {
        // Host.city only parses the city; nothing is stored until UpdateWeather runs.
        OneDayForecast city = Host.city("2643743", "Europe/London");
        DBHelper.UpdateWeather(app, city);
        OneDayForecast stored = DBHelper.getWeatherData(app).get(0);
        // Each pair holds a parsed value and the value read back, so any column that is dropped or
        // swapped on insert fails its own assertion.
        String[][] fields = {
                {city.getId(), stored.getId()}, {city.getCityName(), stored.getCityName()},
                {city.getDescription(), stored.getDescription()}, {city.getImgWeatherIcon(), stored.getImgWeatherIcon()},
                {city.getHumidity(), stored.getHumidity()}, {city.getPressure(), stored.getPressure()},
                {city.getSunrise(), stored.getSunrise()}, {city.getSunset(), stored.getSunset()},
                {city.getTemprature(), stored.getTemprature()}, {city.getMaxTemp(), stored.getMaxTemp()},
                {city.getMinTemp(), stored.getMinTemp()}, {city.getLatitude(), stored.getLatitude()},
                {city.getLongitude(), stored.getLongitude()}, {"Europe/London", stored.getTimeZone()},
                {city.getDate(), stored.getDate()}}; // the insert keeps the city's own date
        for (String[] field : fields) {
            assertEquals(field[0], field[1]);
        }
        // UpdateWeather stores a city without the current-location flag.
        assertFalse(stored.IsCurrentLocation());

        city.setTemprature("-3");
        // The second call finds the city's row and returns 1 for the one row changed, instead of
        // adding a duplicate.
        assertEquals(1, DBHelper.UpdateWeather(app, city));
        ArrayList<OneDayForecast> all = DBHelper.getWeatherData(app);
        assertEquals(1, all.size());
        assertEquals("-3", all.get(0).getTemprature());
        // A seconds count for the present is about 1.7e9 and a milliseconds count about 1.7e12, so
        // a bound of 1e11 tells the two apart.
        assertTrue(Long.parseLong(all.get(0).getDate()) > 100000000000L); // the update stamps milliseconds
    }

    @Test
    public void onlyTheLatestCurrentLocationKeepsTheFlag() throws Exception {
        OneDayForecast london = Host.city("2643743", "Europe/London");
        // With no city flagged, the lookup gives null rather than an empty object.
        assertNull(DBHelper.getWeatherDataCurrentLocation(app));
        OneDayForecast tokyo = Host.city("1850147", "Asia/Tokyo");
        london.IsCurrentLocation(true);
        tokyo.IsCurrentLocation(true);
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        // Storing Tokyo as the current location takes the flag away from London.
        DBHelper.UpdateWeatherCurrentWeather(app, tokyo);
        assertEquals("Tokyo", DBHelper.getWeatherDataCurrentLocation(app).getCityName());

        tokyo.IsCurrentLocation(false);
        // Tokyo's in-memory flag is false here, yet the loop below still finds Tokyo flagged, so
        // this update leaves the stored flag as it was.
        DBHelper.UpdateWeatherWithoutLocation(app, tokyo);
        for (OneDayForecast city : DBHelper.getWeatherData(app)) {
            assertEquals(city.getCityName().equals("Tokyo"), city.IsCurrentLocation());
        }
    }

    @Test
    public void deleteRemovesOnlyThatCity() throws Exception {
        OneDayForecast london = Host.city("2643743", "Europe/London");
        DBHelper.UpdateWeather(app, london);
        DBHelper.UpdateWeather(app, Host.city("1850147", "Asia/Tokyo"));
        // DeleteWeather returns the number of rows removed: 1 the first time, and 0 when the city
        // is already gone.
        assertEquals(1, DBHelper.DeleteWeather(app, london));
        assertEquals(0, DBHelper.DeleteWeather(app, london));
        // Only Tokyo's row remains.
        ArrayList<OneDayForecast> left = DBHelper.getCitiesList(app);
        assertEquals(1, left.size());
        assertEquals("Tokyo", left.get(0).getCityName());
    }
}
