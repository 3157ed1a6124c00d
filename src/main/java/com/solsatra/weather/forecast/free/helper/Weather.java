/*
 * Plain holder of string values with a getter and a setter per field, except the four part-of-day
 * temperatures, which have setters only; the subclasses add what an hourly entry or a city's
 * current weather needs on top.
 */
package com.solsatra.weather.forecast.free.helper;

/**
 * One day of a multi-day forecast, and the fields that an hourly entry and a city's current weather
 * share with it; the values are the strings the parser reads.
 */
public class Weather {
    /**
     * Kept as text; the CONSTANTS formatters parse it with Long.parseLong and accept unix seconds
     * or milliseconds, so a non-numeric value fails only when it is formatted.
     */
    private String date;
    private String humidity;
    private String pressure;
    private String dayTemp;
    private String eveTemp;
    private String morTemp;
    private String nigTemp;
    /**
     * Temperatures stay unparsed; CONSTANTS.GET_TEMP parses them as doubles and rounds, e.g.
     * "-0.4" gives "0°".
     */
    private String maxTemp;
    private String minTemp;
    private String description;
    /**
     * An icon code such as "10n", which the ICON lookups turn into a drawable from its first two
     * digits and its last letter.
     */
    private String imgWeatherIcon;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setDayTemp(String dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setEveTemp(String eveTemp) {
        this.eveTemp = eveTemp;
    }

    public void setMorTemp(String morTemp) {
        this.morTemp = morTemp;
    }

    public void setNigTemp(String nigTemp) {
        this.nigTemp = nigTemp;
    }

    public String getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(String maxTemp) {
        this.maxTemp = maxTemp;
    }

    public String getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(String minTemp) {
        this.minTemp = minTemp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgWeatherIcon() {
        return imgWeatherIcon;
    }

    public void setImgWeatherIcon(String imgWeatherIcon) {
        this.imgWeatherIcon = imgWeatherIcon;
    }
}
