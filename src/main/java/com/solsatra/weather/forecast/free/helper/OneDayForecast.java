package com.solsatra.weather.forecast.free.helper;

/**
 * Current weather of one city, as parsed from the API or read back from the database. All values
 * are kept as the strings the parser or the database hands over.
 */
public class OneDayForecast {
    private String id;
    private String cityName;
    private String date;
    private String latitude;
    private String longitude;
    private String description;
    private String imgWeatherIcon;
    private String humidity;
    private String pressure;
    private String temprature;
    private String maxTemp;
    private String minTemp;
    private String sunrise;
    private String sunset;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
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
        this.isCurrentLocation = Boolean.TRUE.equals(isCurrentLocation);
    }

    public Boolean IsCurrentLocation() {
        return isCurrentLocation;
    }
}
