/*
 * Turns three kinds of JSON weather response into the app's forecast objects: current conditions,
 * a list of daily entries and a list of timed entries. Each public method walks the nested objects
 * and arrays through the private OBJECT, ARRAY and STRING helpers, which return null for an absent
 * key instead of throwing. The methods share no state and can be called in any order. A key that
 * is present but of the wrong JSON type still raises JSONException to the caller.
 */
package com.solsatra.weather.forecast.free.constant;

import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.helper.MultiDayForecast;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.helper.Weather;
import com.solsatra.weather.forecast.free.helper.WeatherHourly;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PARSER {

    /**
     * Expects top-level name, dt and id values alongside coord, weather, main and sys objects; a
     * missing leaf key such as temp_max hands null to its setter rather than failing the parse.
     */
    public static OneDayForecast PARSE_DAY_1_JSON(JSONObject jsonObject) throws JSONException {
        OneDayForecast oneDayForecast=new OneDayForecast();
        oneDayForecast.setCityName(STRING(jsonObject,"name"));
        oneDayForecast.setDate(STRING(jsonObject,"dt"));
        oneDayForecast.setId(STRING(jsonObject,"id"));

        JSONObject obj1 = OBJECT(jsonObject,"coord");
        oneDayForecast.setLatitude(STRING(obj1,"lat"));
        oneDayForecast.setLongitude(STRING(obj1,"lon"));

        // Only the first element of the weather array is read and any further entries are ignored;
        // an empty array makes getJSONObject(0) throw JSONException.
        JSONObject weather = ARRAY(jsonObject,"weather").getJSONObject(0);
        oneDayForecast.setDescription(STRING(weather,"description"));
        oneDayForecast.setImgWeatherIcon(STRING(weather,"icon"));

        JSONObject main=OBJECT(jsonObject,"main");
        oneDayForecast.setHumidity(STRING(main,"humidity"));
        oneDayForecast.setPressure(STRING(main,"pressure"));
        oneDayForecast.setTemprature(STRING(main,"temp"));
        oneDayForecast.setMaxTemp(STRING(main,"temp_max"));
        oneDayForecast.setMinTemp(STRING(main,"temp_min"));

        JSONObject sys=OBJECT(jsonObject,"sys");
        oneDayForecast.setSunset(STRING(sys,"sunset"));
        oneDayForecast.setSunrise(STRING(sys,"sunrise"));

        return oneDayForecast;
    }

    /**
     * Reads the city name, id and coord from the nested city object, then builds one Weather per
     * list element in array order. Humidity and pressure sit directly on each item, while the six
     * temperatures come from its temp object.
     */
    public static MultiDayForecast PARSE_7_DAY(JSONObject jsonObject) throws JSONException {
        MultiDayForecast multiDayForecast=new MultiDayForecast();
        JSONObject obj1 = OBJECT(jsonObject,"city");
        multiDayForecast.setCityName(STRING(obj1,"name"));
        multiDayForecast.setId(STRING(obj1,"id"));
        JSONObject obj2=OBJECT(obj1,"coord");
        multiDayForecast.setLatitude(STRING(obj2,"lat"));
        multiDayForecast.setLongitude(STRING(obj2,"lon"));

        ArrayList<Weather> weatherList=new ArrayList<>();
        JSONArray list= ARRAY(jsonObject,"list");
        // When list is absent, ARRAY returns null and this guard leaves weatherList empty, so
        // setWeatherList always receives a non-null list; a response with zero items yields a
        // MultiDayForecast holding an empty list.
        if(list!=null&&list.length()>0)
        {
            for(int i=0;i<list.length();i++)
            {
                Weather weather=new Weather();
                JSONObject item=list.getJSONObject(i);
                weather.setDate(STRING(item,"dt"));

                weather.setHumidity(STRING(item,"humidity"));
                weather.setPressure(STRING(item,"pressure"));

                JSONObject obj=OBJECT(item,"temp");
                weather.setDayTemp(STRING(obj,"day"));
                weather.setEveTemp(STRING(obj,"eve"));
                weather.setMorTemp(STRING(obj,"morn"));
                weather.setNigTemp(STRING(obj,"night"));
                weather.setMaxTemp(STRING(obj,"max"));
                weather.setMinTemp(STRING(obj,"min"));

                obj=ARRAY(item,"weather").getJSONObject(0);
                weather.setDescription(STRING(obj,"description"));
                weather.setImgWeatherIcon(STRING(obj,"icon"));

                weatherList.add(weather);
            }
        }
        multiDayForecast.setWeatherList(weatherList);

        return multiDayForecast;
    }

    /**
     * Uses the same city and list layout as PARSE_7_DAY, but each item nests humidity, pressure
     * and temperatures inside a main object and carries dt_txt as well as dt.
     */
    public static HourlyForecast PARSE_HOURLY(JSONObject jsonObject) throws JSONException {
        HourlyForecast forecast=new HourlyForecast();
        JSONObject obj1 = OBJECT(jsonObject,"city");
        forecast.setCityName(STRING(obj1,"name"));
        forecast.setId(STRING(obj1,"id"));
        JSONObject obj2=OBJECT(obj1,"coord");
        forecast.setLatitude(STRING(obj2,"lat"));
        forecast.setLongitude(STRING(obj2,"lon"));

        ArrayList<WeatherHourly> weatherList=new ArrayList<>();
        JSONArray list= ARRAY(jsonObject,"list");
        // Same guard as in PARSE_7_DAY: a missing or empty list still yields an empty, non-null
        // list.
        if(list!=null&&list.length()>0)
        {
            for(int i=0;i<list.length();i++)
            {
                WeatherHourly weather=new WeatherHourly();
                JSONObject item=list.getJSONObject(i);
                weather.setDate(STRING(item,"dt"));
                weather.setDateHour(STRING(item,"dt_txt"));

                JSONObject obj=OBJECT(item,"main");
                weather.setHumidity(STRING(obj,"humidity"));
                weather.setPressure(STRING(obj,"pressure"));
                weather.setMaxTemp(STRING(obj,"temp_max"));
                weather.setMinTemp(STRING(obj,"temp_min"));
                weather.setTemprature(STRING(obj,"temp"));

                obj=ARRAY(item,"weather").getJSONObject(0);
                weather.setDescription(STRING(obj,"description"));
                weather.setImgWeatherIcon(STRING(obj,"icon"));

                weatherList.add(weather);
            }
        }
        forecast.setWeatherList(weatherList);

        return forecast;
    }

    /**
     * Checks has before getJSONObject, so an absent key gives null rather than an exception; a key
     * whose value is not an object still throws JSONException.
     */
    private static JSONObject OBJECT(JSONObject jsonObject,String key) throws JSONException {
        if (jsonObject.has(key) == true)
        {
            return jsonObject.getJSONObject(key);
        } else {
            return null;
        }
    }

    private static JSONArray ARRAY(JSONObject jsonObject,String key) throws JSONException {
        if (jsonObject.has(key) == true)
        {
            return jsonObject.getJSONArray(key);
        } else {
            return null;
        }
    }

    /**
     * Every field the parse methods set, including dt and the coordinates, passes through here, so
     * the forecast objects only ever receive strings or null.
     */
    private static String STRING(JSONObject jsonObject,String key) throws JSONException {
        if (jsonObject.has(key) == true)
        {
            return jsonObject.getString(key);
        } else {
            return null;
        }
    }
}
