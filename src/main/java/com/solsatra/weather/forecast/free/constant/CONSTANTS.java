package com.solsatra.weather.forecast.free.constant;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared checks and text formatting. Dates arrive either as unix seconds (the API's dt) or as
 * milliseconds (the database's update stamp); both are accepted where noted.
 */
public class CONSTANTS {

    /**
     * These are all in milliseconds, which is the unit of System.currentTimeMillis().
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static boolean IS_NETWORK_CONNECTED(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, and that counts as offline.
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    public static boolean IS_LOCATION_ENABLE(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. GPS alone is not required.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean CheckPlayServices(Activity activity) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * "12.6" gives "13°".
     */
    public static String GET_TEMP(String temp) {
        // A value that is not a number throws NumberFormatException. Math.round rounds halves up,
        // so "-12.6" gives "-13°" and "-0.5" gives "0°".
        return Math.round(Double.parseDouble(temp)) + "°";
    }

    /**
     * Sunrise or sunset (unix seconds) as clock time in the zone; a null zone means the device's.
     */
    public static String GET_TIME(String unixSeconds, String timeZone) {
        // Locale.US keeps "AM"/"PM" in English whatever the device language is. "hh" is the
        // 12-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        format.setTimeZone(ZONE(timeZone));
        return format.format(new Date(Long.parseLong(unixSeconds) * 1000));
    }

    /**
     * An hourly entry's dt_txt (UTC) as day and time in the device's zone.
     */
    public static String GET_DATE(String dtTxt) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // dt_txt has no zone marker, so it is read as UTC. The output format then uses the
        // device's zone.
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("EEE, hh:mm a", Locale.US).format(in.parse(dtTxt));
        } catch (ParseException e) {
            // Text that cannot be parsed is shown as it came in.
            return dtTxt;
        }
    }

    /**
     * A stored date (seconds or milliseconds) as "EEE, dd MMM" in the zone; null means the device's.
     */
    public static String GET_DATE(String date, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM", Locale.US);
        format.setTimeZone(ZONE(timeZone));
        return format.format(new Date(TO_MILLIS(Long.parseLong(date))));
    }

    /**
     * Like GET_DATE(date, timeZone), followed by the zone's offset then, e.g. "GMT+05:30".
     */
    public static String GET_DATE_GMT(String date, String timeZone) {
        // This is the offset at that moment, so summer time counts. For example, 19800000 ms is
        // 330 minutes, which gives "+05:30", and -12600000 ms gives "-03:30".
        int offset = ZONE(timeZone).getOffset(TO_MILLIS(Long.parseLong(date)));
        int minutes = Math.abs(offset) / 60000;
        return GET_DATE(date, timeZone) + String.format(Locale.US, " GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", minutes / 60, minutes % 60);
    }

    /**
     * How long ago the date (seconds or milliseconds) was, e.g. "5 min ago".
     */
    public static String GET_TIME_DIFFERENCE(Context context, long date) {
        // A date in the future gives a negative diff, which shows as "just now".
        long diff = System.currentTimeMillis() - TO_MILLIS(date);
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < HOUR) {
            // For example, 125000 ms gives "2 min ago". Minutes have no singular form, so one
            // minute shows as "1 min ago".
            return (diff / MINUTE) + " min ago";
        } else if (diff < DAY) {
            long hours = diff / HOUR;
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        } else {
            long days = diff / DAY;
            return days == 1 ? "1 day ago" : days + " days ago";
        }
    }

    public static String GET_TIME_DIFFERENCE_GMT(Context context, long date) {
        return GET_TIME_DIFFERENCE(context, date);
    }

    public static void SHOW_SNACKBAR(Activity activity, String text) {
        Snackbar.make(activity.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Safe to call from a worker thread: the snackbar is shown on the main thread.
     */
    public static void SHOW_SNACKBAR_ERROR(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity, or the cast fails when this runs.
                SHOW_SNACKBAR((Activity) context, "Could not load places, please try again");
            }
        });
    }

    /**
     * Values below 1e11 are unix seconds (that many milliseconds would be early 1973).
     */
    private static long TO_MILLIS(long date) {
        // For example, 1500000000 seconds becomes 1500000000000 ms, while 1500000000000 is left as
        // it is.
        return date < 100000000000L ? date * 1000 : date;
    }

    private static TimeZone ZONE(String timeZone) {
        // TimeZone.getTimeZone returns GMT for an ID it does not know.
        return timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
    }
}
