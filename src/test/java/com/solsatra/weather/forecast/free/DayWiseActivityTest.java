/*
 * Robolectric tests of the city detail screen. openDetail stores a city, opens it from the main
 * list and builds the detail screen from the intent that tap starts. The tests then compare what
 * the screen shows with the stored values, run through the same CONSTANTS and ICON helpers the app
 * uses. One test follows the menu on to the hourly screen; another builds the detail intent by
 * hand with only id, temperatures and icon.
 */
package com.solsatra.weather.forecast.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.constant.ICON;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayWiseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedCityShowsItsDetail() throws Exception {
        // Each row is an id, a zone name and the description all three forecast summaries must
        // show, e.g. "light rain" for "2643743".
        String[][] cities = {{"2643743", "Europe/London", "light rain"}, {"1850147", "Asia/Tokyo", "thunderstorm"}};
        for (String[] city : cities) {
            OneDayForecast stored = Host.city(city[0], city[1]);
            DayWiseActivity detail = openDetail(stored);
            assertEquals(stored.getCityName(), text(detail, R.id.txt_cityname));
            assertEquals(stored.getPressure(), text(detail, R.id.txt_pressure_value));
            assertEquals(stored.getHumidity() + "%", text(detail, R.id.txt_humidity_value));
            assertEquals(CONSTANTS.GET_TEMP(stored.getTemprature()), text(detail, R.id.txt_temp_value));
            assertEquals(CONSTANTS.GET_TEMP(stored.getMaxTemp()) + " / " + CONSTANTS.GET_TEMP(stored.getMinTemp()),
                    text(detail, R.id.txt_temp_updown_value));
            for (int id : new int[]{R.id.txt_nexthour_desc, R.id.txt_next48hour_desc, R.id.txt_next7days_desc}) {
                assertEquals(city[2], text(detail, id));
            }
            assertEquals(ICON.GET_ICON(stored.getImgWeatherIcon()), image(detail, R.id.img_city_icon));
            assertEquals(ICON.GET_BACKGOUND(stored.getImgWeatherIcon()), image(detail, R.id.layout_weather_background));
            // Only the group must match for the forecast icons: for code "10d" the group is "10",
            // and either GET_ICON("10d") or GET_ICON("10n") passes.
            String group = stored.getImgWeatherIcon().substring(0, 2);
            for (int id : new int[]{R.id.img_nexthour_icon, R.id.img_next48hour_icon, R.id.img_next7days_icon}) {
                int icon = image(detail, id);
                assertTrue(icon == ICON.GET_ICON(group + "d") || icon == ICON.GET_ICON(group + "n"));
            }
        }
    }

    @Test
    public void menuOpensTheHourlyForecastWithARowPerEntry() throws Exception {
        DayWiseActivity detail = openDetail(Host.city("2643743", "Europe/London"));
        shadowOf(detail).clickMenuItem(R.id.action_daily_forecast);
        Intent next = shadowOf(detail).getNextStartedActivity();
        HourlyForecastActivity hourly = Robolectric.buildActivity(HourlyForecastActivity.class, next).setup().get();
        Host.settle();
        assertEquals("LONDON", text(hourly, R.id.txt_cityName));
        assertEquals("LIGHT RAIN", text(hourly, R.id.txt_desc));
        LinearLayout rows = hourly.findViewById(R.id.layout_hourly_forecast_container);
        // The row count is fixed at 40, so it has to match the number of hourly entries the screen
        // receives.
        assertEquals(40, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.txt_degree)).getText().toString().endsWith("°"));
        // The time text must look like "Mon, 03:00 PM", GET_DATE's "EEE, hh:mm a" form with the
        // minutes at zero.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.txt_time)).getText().toString()
                .matches("\\w{3}, \\d\\d:00 [AP]M"));
    }

    @Test
    public void aMissingDescriptionIsToldAndOpensNothing() throws Exception {
        Host.serve();
        // This intent carries only the id, three temperatures and the icon code.
        Intent intent = new Intent(app, DayWiseActivity.class).putExtra("cityID", "2643743").putExtra("temp", "9")
                .putExtra("tempUp", "12").putExtra("tempDown", "5").putExtra("icon", "10d");
        DayWiseActivity detail = Robolectric.buildActivity(DayWiseActivity.class, intent).setup().get();
        shadowOf(detail).clickMenuItem(R.id.action_daily_forecast);
        Host.settle();
        // The message is found by searching every text under the decor view, and no activity may
        // have been started.
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("Please check your internet connection"));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Stores the city, taps its city name on the main screen and opens the screen that asks for. */
    private DayWiseActivity openDetail(OneDayForecast city) throws Exception {
        // The detail screen is opened from the main list's row 0, so the stored city has to end up
        // first there.
        DBHelper.UpdateWeather(app, city);
        MainActivity main = Host.launch();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.txt_city).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The stored row is deleted before the detail screen is built, so each test leaves the
        // database without it.
        DBHelper.DeleteWeather(app, city);
        DayWiseActivity detail = Robolectric.buildActivity(DayWiseActivity.class, intent).setup().get();
        Host.settle();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        // Returns the resource id the ImageView's drawable was created from, so assertions compare
        // resources rather than drawable objects.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
