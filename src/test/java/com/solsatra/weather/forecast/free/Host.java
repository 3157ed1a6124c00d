package com.solsatra.weather.forecast.free;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import stubs.WeatherServer;

/**
 * The host's part shared by the start and the tests: the replacement server with the API settings
 * pointed at it, waiting for the app's work to finish, and reading what a view tree shows.
 */
public class Host {
    private static WeatherServer server;

    public static synchronized void serve() {
        if (server == null) {
            server = WeatherServer.start(0);
            System.setProperty("weather.api.url", "http://127.0.0.1:" + server.port());
            System.setProperty("timezone.api.url", "http://127.0.0.1:" + server.port());
        }
    }

    /** Runs the main looper until it has had nothing to do for half a second of real time. */
    public static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(50);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
