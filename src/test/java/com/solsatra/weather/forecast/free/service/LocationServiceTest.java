/*
 * Runs LocationService as MainActivity starts it, with Robolectric's LocationManager shadow
 * supplying the fix. With the fine location permission granted, a fix at Tokyo's coordinates ends
 * with Tokyo stored as the only current location and shown on a card; without the permission, no
 * listener is registered at all. The tall screen lets the second card be laid out and read.
 */
package com.solsatra.weather.forecast.free.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.Host;
import com.solsatra.weather.forecast.free.MainActivity;
import com.solsatra.weather.forecast.free.R;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager delivers simulated fixes to the listeners that the service
     * registers.
     */
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void aFixBecomesTheOnlyStoredCurrentLocationCard() throws Exception {
        // London is stored as the current location first, so the test can show the flag moving to
        // the city of the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OneDayForecast london = Host.city("2643743", "Europe/London");
        london.IsCurrentLocation(true);
        DBHelper.UpdateWeatherCurrentWeather(app, london);
        MainActivity main = startServiceOfMainActivity();

        Location tokyo = new Location(LocationManager.GPS_PROVIDER);
        tokyo.setLatitude(35.7);
        tokyo.setLongitude(139.7);
        // Settling lets the service fetch the weather for the fix and store it before the screen
        // and the database are read.
        shadowOf(locationManager).simulateLocation(tokyo);
        Host.settle();

        View card = ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tokyo", ((TextView) card.findViewById(R.id.txt_city)).getText().toString());
        // The location marker shows only on the current-location card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.txt_location).getVisibility());
        OneDayForecast current = DBHelper.getWeatherDataCurrentLocation(app);
        assertEquals("Tokyo", current.getCityName());
        for (OneDayForecast city : DBHelper.getWeatherData(app)) {
            assertEquals(city.getCityName().equals("Tokyo"), city.IsCurrentLocation());
        }
    }

    @Test
    public void withoutThePermissionNoFixIsAskedFor() throws Exception {
        startServiceOfMainActivity();
        // Without the permission, the service returns before it asks for updates.
        assertTrue(shadowOf(locationManager).getRequestLocationUpdateListeners().isEmpty());
    }

    private MainActivity startServiceOfMainActivity() throws Exception {
        MainActivity main = Host.launch();
        // This relies on the launch having started the service. The intent is run through create
        // and startCommand with no flags and start id 1.
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return main;
    }
}
