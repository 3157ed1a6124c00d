/*
 * Names one SQLite table and sixteen of its columns as string constants; every column value
 * carries the c_ prefix.
 */
package com.solsatra.weather.forecast.free.db;

public class DBConstants {

    public static final String TABLE_CITY_WEATHER = "tbl_city_weather";
    public static final String CITY_WEATHER_FIELD_NAME = "c_name";
    public static final String CITY_WEATHER_FIELD_CURRENT_LOCATION = "c_current_location";
    public static final String CITY_WEATHER_FIELD_PRESSURE = "c_pressure";
    public static final String CITY_WEATHER_FIELD_TEMP = "c_temp";
    public static final String CITY_WEATHER_FIELD_HUMMIDITY = "c_humidity";
    /**
     * Constant names and their values do not always match: TEMP_MIN holds c_min_temp, TEMP_MAX
     * holds c_max_temp and HUMMIDITY holds c_humidity. SQL text must therefore use these values,
     * not names derived from the constants.
     */
    public static final String CITY_WEATHER_FIELD_TEMP_MIN = "c_min_temp";
    public static final String CITY_WEATHER_FIELD_TEMP_MAX = "c_max_temp";
    public static final String CITY_WEATHER_FIELD_ID = "c_id";
    public static final String CITY_WEATHER_FIELD_DESC= "c_desc";
    public static final String CITY_WEATHER_FIELD_ICON = "c_icon";
    public static final String CITY_WEATHER_FIELD_LATITUDE = "c_latitude";
    public static final String CITY_WEATHER_FIELD_LONGITUDE = "c_longitude";
    public static final String CITY_WEATHER_FIELD_SUNRISE = "c_sunrise";
    public static final String CITY_WEATHER_FIELD_SUNSET = "c_sunset";
    public static final String CITY_WEATHER_FIELD_LAST_UPDATE = "c_lastupdate";
    public static final String CITY_WEATHER_FIELD_TIMEZONE = "c_timezone";
}
