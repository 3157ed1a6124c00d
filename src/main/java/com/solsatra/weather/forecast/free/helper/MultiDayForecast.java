/*
 * Pairs a city's name, id and coordinates, all as strings, with its list of daily Weather values.
 */
package com.solsatra.weather.forecast.free.helper;

import java.util.ArrayList;

/**
 * A city with its list of daily forecasts.
 */
public class MultiDayForecast {
    private String cityName;
    private String id;
    private String latitude;
    private String longitude;
    /**
     * The list passed to setWeatherList is kept, not copied, so later changes to it show through
     * getWeatherList; it is null until set.
     */
    private ArrayList<Weather> weatherList;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public ArrayList<Weather> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<Weather> weatherList) {
        this.weatherList = weatherList;
    }
}
