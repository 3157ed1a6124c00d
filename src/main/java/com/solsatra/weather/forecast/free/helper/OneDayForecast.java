package com.solsatra.weather.forecast.free.helper;

/**
 * Current weather of one city, as parsed from the API or read back from the database. All values
 * are kept as the strings the parser or the database hands over.
 */
public class OneDayForecast extends Weather {
    private String id;
    private String cityName;
    private String latitude;
    private String longitude;
    /**
     * The temperature is kept as text. CONSTANTS.GET_TEMP needs it to parse as a number.
     */
    private String temprature;
    /**
     * Sunrise and sunset are unix seconds as text, which is what CONSTANTS.GET_TIME reads.
     */
    private String sunrise;
    private String sunset;
    /**
     * This is a zone ID such as "Europe/London". Null means the device's zone in the CONSTANTS
     * formatters.
     */
    private String timeZone;
    private boolean isCurrentLocation = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Marks this city as the device's current location; null counts as false.
     */
    public void IsCurrentLocation(Boolean isCurrentLocation) {
        // Boolean.TRUE.equals avoids unboxing a null argument.
        this.isCurrentLocation = Boolean.TRUE.equals(isCurrentLocation);
    }

    /**
     * Never null, because it boxes a primitive field.
     */
    public Boolean IsCurrentLocation() {
        return isCurrentLocation;
    }
}
