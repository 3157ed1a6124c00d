package com.solsatra.weather.forecast.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.solsatra.weather.forecast.free.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, not a test (it asserts nothing): starts the replacement server from stubs/, points the
 * API settings at it, lets Robolectric create the application from the manifest, launches
 * MainActivity as the launcher would, runs the service that it asked for, lets the work finish and
 * prints what the screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.launch();
        // The service MainActivity asked for at launch, or null if it asked for none.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            // flags 0 and startId 1, as for the first start of a service.
            Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
            Host.settle();
        }
        System.out.println("\n== MainActivity ==");
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Shows the permission prompt if the launch left one open.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        for (String text : Host.texts(view)) {
            System.out.println(text);
        }
    }
}
