package com.solsatra.weather.forecast.free.constant;

import com.solsatra.weather.forecast.free.R;

/**
 * Maps OpenWeatherMap icon codes ("01d".."50n") to drawables: one picture per weather group, in
 * a day and a night version.
 */
public class ICON {

    // Order: clear, clouds, rain, storm, snow, mist; each as day then night.
    private static final int[] ICONS = {
            R.drawable.ic_clear_day, R.drawable.ic_clear_night,
            R.drawable.ic_clouds_day, R.drawable.ic_clouds_night,
            R.drawable.ic_rain_day, R.drawable.ic_rain_night,
            R.drawable.ic_storm_day, R.drawable.ic_storm_night,
            R.drawable.ic_snow_day, R.drawable.ic_snow_night,
            R.drawable.ic_mist_day, R.drawable.ic_mist_night
    };

    /**
     * These use the same order as ICONS, so one index picks the matching icon and background.
     */
    private static final int[] BACKGROUNDS = {
            R.drawable.bg_clear_day, R.drawable.bg_clear_night,
            R.drawable.bg_clouds_day, R.drawable.bg_clouds_night,
            R.drawable.bg_rain_day, R.drawable.bg_rain_night,
            R.drawable.bg_storm_day, R.drawable.bg_storm_night,
            R.drawable.bg_snow_day, R.drawable.bg_snow_night,
            R.drawable.bg_mist_day, R.drawable.bg_mist_night
    };

    public static int GET_ICON(String code) {
        return LOOKUP(ICONS, code);
    }

    public static int GET_BIG_ICON(String code) {
        return LOOKUP(ICONS, code);
    }

    public static int GET_ANIMATION_ICON(String code) {
        return LOOKUP(ICONS, code);
    }

    public static int GET_BACKGOUND(String code) {
        return LOOKUP(BACKGROUNDS, code);
    }

    /**
     * Picks the group from the code's number (anything unknown counts as mist) and the night
     * version when the code ends in "n".
     */
    private static int LOOKUP(int[] art, String code) {
        int group;
        // Only the first two characters choose the group. For example, "50d" and any unknown code
        // fall through to mist.
        if (code.startsWith("01")) {
            group = 0;
        } else if (code.startsWith("02") || code.startsWith("03") || code.startsWith("04")) {
            group = 1;
        } else if (code.startsWith("09") || code.startsWith("10")) {
            group = 2;
        } else if (code.startsWith("11")) {
            group = 3;
        } else if (code.startsWith("13")) {
            group = 4;
        } else {
            group = 5;
        }
        // For example, "10n" is group 2 with night, giving index 5, which is the rain night art. A
        // null code throws.
        return art[group * 2 + (code.endsWith("n") ? 1 : 0)];
    }
}
