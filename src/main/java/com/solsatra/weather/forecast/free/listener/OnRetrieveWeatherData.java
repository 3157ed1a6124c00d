/*
 * Holds no-op callbacks, one for each fetch task, so a caller overrides only the one for the task
 * it starts. Each task calls exactly one of them on the UI thread and passes null when the fetch
 * fails.
 */
package com.solsatra.weather.forecast.free.listener;

import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.helper.MultiDayForecast;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import java.util.ArrayList;

public abstract class OnRetrieveWeatherData {

    public void OnRetrieveTimeZone(String timezone) {

    }

    public void OnRetrieveOnDayOneCity(OneDayForecast forecast) {

    }
    public void OnRetrieveMultiDayOneCity(MultiDayForecast forecast){

    }
    public void OnRetrieveOnDayMultiCity(ArrayList<OneDayForecast> forecastList){

    }
    public void OnRetrieveHourlyForecast(HourlyForecast forecastList){

    }
}
