package com.solsatra.weather.forecast.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.constant.PARSER;
import com.solsatra.weather.forecast.free.db.DBAdapter;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

import stubs.WeatherServer;

/**
 * The host's part shared by the start and the tests: the replacement server with the API settings
 * pointed at it, waiting for the app's work to finish, and reading what a view tree shows.
 */
public class Host {
    /**
     * One server per JVM, shared by every test class and the start.
     */
    private static WeatherServer server;

    /**
     * Starts the server only on the first call. Port 0 lets the system pick a free port, and both
     * API settings then name that port.
     */
    public static synchronized void serve() {
        if (server == null) {
            server = WeatherServer.start(0);
            System.setProperty("weather.api.url", "http://127.0.0.1:" + server.port());
            System.setProperty("timezone.api.url", "http://127.0.0.1:" + server.port());
        }
    }

    /** Launches MainActivity as the launcher would and lets its work finish. */
    public static MainActivity launch() throws Exception {
        serve();
        // Robolectric's own clock, which the framework's views read, starts in 1970: set it to now.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        return activity;
    }

    /** A replacement server's answer. */
    public static JSONObject get(String url) throws Exception {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // answer as one token.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** A city's current weather from the replacement server, as the app parses it. */
    public static OneDayForecast city(String id, String timeZone) throws Exception {
        serve();
        OneDayForecast city = PARSER.PARSE_DAY_1_JSON(get(API.GET_ONE_DAY_ONE_CITY_BY_ID(id)));
        // The zone given here is what the tests later expect to read back from the database.
        city.setTimeZone(timeZone);
        // The database is created here, so a test can store the city straight away.
        new DBAdapter(RuntimeEnvironment.getApplication()).createDataBase();
        return city;
    }

    /**
     * Runs the main looper, its clock going with the real one, until it has had nothing to do for
     * half a second.
     */
    public static void settle() throws InterruptedException {
        // quiet counts consecutive idle checks: 10 of them, 50 ms apart, is half a second. Any
        // busy check resets it to 0.
        for (int quiet = 0; quiet < 10; ) {
            // The real sleep lets other threads, such as the server and filter workers, run.
            // idleFor then moves the looper's clock by the same 50 ms.
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so its children are not read.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
