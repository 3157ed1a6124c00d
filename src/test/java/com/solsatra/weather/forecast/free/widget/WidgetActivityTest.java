/*
 * Adds WeatherWidget instances through Robolectric's AppWidgetManager shadow and checks what their
 * RemoteViews show and do. A test applies the provider's remoteviews into a throwaway FrameLayout
 * to read the texts, performs clicks on the inflated views, and then reapplies to see the result.
 * The last test counts threads named by java.util.Timer to check that disabling the widget stops
 * every clock and unregisters the update receiver.
 */
package com.solsatra.weather.forecast.free.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.Host;
import com.solsatra.weather.forecast.free.MainActivity;
import com.solsatra.weather.forecast.free.R;
import com.solsatra.weather.forecast.free.db.DBAdapter;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheStoredCurrentLocationAndTheClockAndAnswersTaps() throws Exception {
        OneDayForecast tokyo = Host.city("1850147", "Asia/Tokyo");
        tokyo.IsCurrentLocation(true);
        // The widget shows the stored current-location city, so Tokyo is stored with the flag.
        DBHelper.UpdateWeatherCurrentWeather(app, tokyo);
        WidgetActivity widget = addWidget();
        // remoteviews is the provider's latest RemoteViews; applying it inflates a real view tree
        // that can be read and clicked.
        View shown = widget.remoteviews.apply(app, new FrameLayout(app));
        assertEquals("Tokyo", text(shown, R.id.txt_location));
        assertEquals("THUNDERSTORM", text(shown, R.id.txt_weather_desc));
        assertEquals(tokyo.getHumidity(), text(shown, R.id.txt_humidity));
        // The row was stored moments ago, so its age reads "just now".
        assertEquals("just now", text(shown, R.id.txt_lastupdate));

        Thread.sleep(5500); // the clock's first tick
        shown = widget.remoteviews.apply(app, new FrameLayout(app));
        // After a tick the clock shows two-digit hours and minutes.
        assertTrue(text(shown, R.id.txt_time).matches("\\d\\d:\\d\\d"));

        shown.findViewById(R.id.txt_time).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The tap opens MainActivity with the extra that marks it as started from the widget.
        assertTrue(opened.getBooleanExtra("widgit_called", false));

        ContentValues colder = new ContentValues();
        colder.put("c_temp", "-30");
        // Every stored row is set to -30 directly, so the next value shown can only have come from
        // the database.
        DBAdapter.openDataBase(app).update("tbl_city_weather", colder, null, null);
        DBAdapter.closeDataBase();
        // Tapping the update time makes the widget read the database again and rebuild its views.
        shown.findViewById(R.id.txt_lastupdate).performClick();
        Host.settle();
        assertEquals("-30°", text(widget.remoteviews.apply(app, new FrameLayout(app)), R.id.txt_degree));
    }

    @Test
    public void withNoCurrentLocationItShowsItsLayout() throws Exception {
        // The database is created but no city is flagged, so the widget falls back to its
        // tap-to-update text.
        Host.city("1850147", "Asia/Tokyo");
        View shown = addWidget().remoteviews.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.tap_to_update), text(shown, R.id.txt_lastupdate));
    }

    @Test
    public void removingTheLastWidgetStopsTheClocksAndReceiversOfEveryUpdate() throws Exception {
        // The database exists before the widgets read from it.
        new DBAdapter(app).createDataBase();
        // Timer threads already running before the test are recorded, so that only the widgets'
        // own timers are judged.
        Set<Thread> before = timers();
        addWidget();
        addWidget();
        // A fresh provider instance gets the disabled broadcast, so the shutdown must reach the
        // timers started for the two widgets added above.
        new WidgetActivity().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // Timer threads end on their own after being cancelled, so the loop waits up to 40 times
        // 50 ms, two seconds in all.
        for (int wait = 0; wait < 40 && !before.containsAll(timers()); wait++) {
            Thread.sleep(50);
        }
        assertTrue(before.containsAll(timers()));
        // No receiver remains registered for the widget's update action.
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.solsatra.weather.forecast.free.WEATHER_WIDGET")).isEmpty());
    }

    /**
     * java.util.Timer names its threads "Timer-" followed by a number, so they are picked out by
     * that prefix.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** What the widget host does when a person adds the widget. */
    private WidgetActivity addWidget() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creates the widget with its layout, and settling lets the provider's first update run
        // before the instance is returned.
        int id = shadowOf(manager).createWidget(WidgetActivity.class, R.layout.widget_weather);
        Host.settle();
        return (WidgetActivity) shadowOf(manager).getAppWidgetProviderFor(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
