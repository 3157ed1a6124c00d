/*
 * Fetches the hourly forecast for one city id under a modal progress dialog and passes the parsed
 * HourlyForecast to OnRetrieveWeatherData.OnRetrieveHourlyForecast. The dialog is built from the
 * constructor's Context, shown in onPreExecute and dismissed in onPostExecute before the listener
 * runs. doInBackground downloads the JSON and hands it to PARSER.PARSE_HOURLY. Any failure becomes
 * a null forecast.
 */
package com.solsatra.weather.forecast.free.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.constant.PARSER;
import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetHourlyWeatherTask extends AsyncTask<String, Void, HourlyForecast> {
    private OnRetrieveWeatherData listener;
    private ProgressDialog progressDialog;

    public GetHourlyWeatherTask(Context con, OnRetrieveWeatherData listener) {
        this.listener = listener;
        this.progressDialog = new ProgressDialog(con);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Getting Information from server.");
        progressDialog.show();
    }

    @Override
    protected HourlyForecast doInBackground(String... params) {
        HourlyForecast forecast = null;
        HttpURLConnection connection = null;
        InputStream stream = null;


        // Calling execute with no arguments makes params[0] throw inside this try, so that case
        // also ends as a null result. disconnect in the finally block then fails on the null
        // connection, and its inner catch absorbs that.
        try {

            //send a GET request for the hourly forecast of a city by id
            String URL = API.GET_HOURLY_ONE_CITY_BY_ID(params[0]);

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

            forecast = PARSER.PARSE_HOURLY(json);


        } catch (Throwable e) {
            e.printStackTrace();
            forecast = null;

        } finally {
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
    protected void onPostExecute(HourlyForecast forecast) {
        super.onPostExecute(forecast);
        // Dismissing before the callback means the dialog is gone even if the listener throws or
        // opens another screen.
        progressDialog.dismiss();
        listener.OnRetrieveHourlyForecast(forecast);

    }
}
