/*
 * Fetches one day's forecast for a single city in the background and hands it to
 * OnRetrieveWeatherData.OnRetrieveOnDayOneCity on the UI thread. onPreExecute switches on the
 * optional swipe-refresh indicator. doInBackground builds the URL from the argument count,
 * downloads and parses the JSON, and stamps the constructor's time zone and current-location flag
 * onto the result. onPostExecute clears the indicator before calling the listener. Every failure
 * path yields null, so the listener must accept a null forecast.
 */
package com.solsatra.weather.forecast.free.tasks;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.constant.PARSER;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Get1DayWeatherTask extends AsyncTask<String, Void, OneDayForecast> {
    private OnRetrieveWeatherData listener;
    private SwipeRefreshLayout swipeLayout;
    private Boolean isCurrentLocation;
    private String timeZone;

    public Get1DayWeatherTask(String timeZone, Boolean isCurrentLocation, SwipeRefreshLayout layout, OnRetrieveWeatherData listener) {
        this.listener = listener;
        this.timeZone = timeZone;
        this.swipeLayout = layout;
        this.isCurrentLocation = isCurrentLocation;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (swipeLayout != null) {
            // Switches the indicator on only when it is off, so a refresh already shown by a pull
            // gesture is left as it is.
            if (!swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(true);
            }
        }
    }

    @Override
    protected OneDayForecast doInBackground(String... params) {
        OneDayForecast forecast = null;
        HttpURLConnection connection = null;
        InputStream stream = null;
        String URL;

        // the number of parameters selects the lookup: name, lat/lng, or id
        if (params.length == 1) {
            URL = API.GET_1_DAY_ONE_CITY_BY_NAME_API(params[0]);
        } else if (params.length == 2) {
            URL = API.GET_ONE_DAY_ONE_CITY_BY_LATLNG_API(params[0], params[1]);
        } else if (params.length == 3) {
            // With three arguments only params[0] is used, as the id; the other two only select
            // this branch.
            URL = API.GET_ONE_DAY_ONE_CITY_BY_ID(params[0]);
        } else {
            // Any other count, including none, skips the network entirely and still delivers null
            // to the listener in onPostExecute.
            return null;
        }

        try {

            connection = (HttpURLConnection) new URL(URL).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.connect();

            StringBuffer rawData = new StringBuffer();
            String line;

            stream = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
            while ((line = rd.readLine()) != null) {
                // Lines are rejoined with CRLF, and the JSON parser treats this as whitespace, so
                // the line breaks do not change the parsed result.
                rawData.append(line + "\r\n");
            }
            JSONObject json = new JSONObject(rawData.toString());
            forecast = PARSER.PARSE_DAY_1_JSON(json);
            // If the parser returns null, this call throws and the catch below turns the result
            // into null.
            forecast.setTimeZone(timeZone);
            forecast.IsCurrentLocation(isCurrentLocation);

        } catch (Throwable e) {
            e.printStackTrace();
            forecast = null;

        } finally {
            // Stream is null if the connection failed; the connection is disconnected either way.
            try {
                if (stream != null)
                    stream.close();
                connection.disconnect();
            } catch (Throwable t) {
            }
        }
        return forecast;
    }

    @Override
    protected void onPostExecute(OneDayForecast forecast) {
        super.onPostExecute(forecast);


        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
        // Runs after the indicator is cleared, so the listener sees the layout no longer
        // refreshing; forecast is null on any failure.
        listener.OnRetrieveOnDayOneCity(forecast);

    }
}
