package com.solsatra.weather.forecast.free.helper;

/**
 * One entry of the hourly forecast: the daily fields plus the entry's dt_txt and temperature.
 */
public class WeatherHourly extends Weather {
    /**
     * This is dt_txt, "yyyy-MM-dd HH:mm:ss" in UTC, the form CONSTANTS.GET_DATE(String) parses.
     */
    private String dateHour;
    /**
     * This temperature belongs to this entry alone and is separate from the daily temperatures it
     * inherits.
     */
    private String temprature;

    public String getDateHour() {
        return dateHour;
    }

    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }
}
