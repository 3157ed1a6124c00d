/*
 * Holds one city's name, id and coordinates as strings, together with the hourly entries to show
 * for it.
 */
package com.solsatra.weather.forecast.free.helper;

import java.util.ArrayList;

/**
 * A city with its list of hourly forecast entries.
 */
public class HourlyForecast {
    private String cityName;
    private String id;
    private String latitude;
    private String longitude;
    /**
     * Stored by reference as given, null until setWeatherList runs; getWeatherList hands back that
     * same list.
     */
    private ArrayList<WeatherHourly> weatherList;

    public String getCityName() {
        return cityName;
    }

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

    public ArrayList<WeatherHourly> getWeatherList() {
        return weatherList;
    }

    public void setWeatherList(ArrayList<WeatherHourly> weatherList) {
        this.weatherList = weatherList;
    }
}
