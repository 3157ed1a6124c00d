/*
 * Fetches a multi-day forecast for one city id in the background, parses the response with
 * PARSER.PARSE_7_DAY, and passes the MultiDayForecast to
 * OnRetrieveWeatherData.OnRetrieveMultiDayOneCity on the UI thread. It shows no progress UI, and
 * onPreExecute only calls its parent. Any failure, from a missing argument to a bad response,
 * becomes a null forecast for the listener.
 */
package com.solsatra.weather.forecast.free.tasks;

import android.os.AsyncTask;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.constant.PARSER;
import com.solsatra.weather.forecast.free.helper.MultiDayForecast;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetMultiDayWeatherTask extends AsyncTask<String, Void, MultiDayForecast> {
    private OnRetrieveWeatherData listener;


    public GetMultiDayWeatherTask(OnRetrieveWeatherData listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected MultiDayForecast doInBackground(String... params) {
        MultiDayForecast forecast = null;
        HttpURLConnection connection = null;
        InputStream stream = null;


        try {

            // Only params[0], the city id, is read; with no arguments this throws inside the try
            // and the result is null.
            String URL = API.GET_7_DAY_ONE_CITY_BY_ID(params[0]);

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
                rawData.append(line + "\r\n");
            }
            JSONObject json = new JSONObject(rawData.toString());


            forecast = PARSER.PARSE_7_DAY(json);

        } catch (Throwable e) {
            e.printStackTrace();
            forecast = null;

        } finally {
            try {
                if (stream != null)
                    stream.close();
                // When the URL was never opened, connection is null and this throws; the inner
                // catch ignores that so the method still returns.
                connection.disconnect();
            } catch (Throwable t) {
            }
        }

        return forecast;
    }

    @Override
    protected void onPostExecute(MultiDayForecast forecast) {
        super.onPostExecute(forecast);

        // Runs on the UI thread, so the listener may update views directly.
        listener.OnRetrieveMultiDayOneCity(forecast);

    }
}
