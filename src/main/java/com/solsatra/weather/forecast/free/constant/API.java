/*
 * Builds request URLs for the weather endpoints and a time-zone lookup. Every weather URL goes
 * through WEATHER, which joins base, path and query and then appends metric units and the key, so
 * the query passed in must be a bare "name=value" list without a leading "?" or "&".
 */
package com.solsatra.weather.forecast.free.constant;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Request URLs for the weather (OpenWeatherMap 2.5, metric units) and time-zone services. Bases
 * and keys are read from system properties on every call.
 */
public class API {

    /**
     * For example, path "weather" and query "id=2643743" give the base plus
     * "/data/2.5/weather?id=2643743&units=metric&appid=" and the key.
     */
    private static String WEATHER(String path, String query) {
        return System.getProperty("weather.api.url", "https://api.openweathermap.org")
                + "/data/2.5/" + path + "?" + query
                + "&units=metric&appid=" + System.getProperty("weather.api.key", "");
    }

    public static String GET_1_DAY_ONE_CITY_BY_NAME_API(String name) {
        // Only the city name is URI-encoded, so spaces or commas in it cannot break the query; ids
        // and coordinates elsewhere are inserted exactly as given.
        return WEATHER("weather", "q=" + Uri.encode(name));
    }

    public static String GET_ONE_DAY_ONE_CITY_BY_LATLNG_API(String lat, String lng) {
        return WEATHER("weather", "lat=" + lat + "&lon=" + lng);
    }

    public static String GET_ONE_DAY_ONE_CITY_BY_ID(String id) {
        return WEATHER("weather", "id=" + id);
    }

    public static String GET_ONE_DAY_MULTI_CITIES_BY_ID(ArrayList<String> ids) {
        // Ids are comma-joined in list order, e.g. ["2643743", "1850147"] gives
        // "id=2643743,1850147".
        return WEATHER("group", "id=" + TextUtils.join(",", ids));
    }

    public static String GET_HOURLY_ONE_CITY_BY_ID(String id) {
        return WEATHER("forecast", "id=" + id);
    }

    public static String GET_7_DAY_ONE_CITY_BY_ID(String id) {
        return WEATHER("forecast/daily", "id=" + id + "&cnt=7");
    }

    public static String GET_TIMEZONE(String lat, String lng) {
        // The timestamp is the current time in whole seconds, taken anew on each call.
        return System.getProperty("timezone.api.url", "https://maps.googleapis.com")
                + "/maps/api/timezone/json?location=" + lat + "," + lng
                + "&timestamp=" + (System.currentTimeMillis() / 1000)
                + "&key=" + System.getProperty("timezone.api.key", "");
    }
}
