/*
 * Looks up a time zone id in the background from two arguments, which are passed in order to
 * API.GET_TIMEZONE. It reads the timeZoneId string from the JSON response and hands it to
 * OnRetrieveWeatherData.OnRetrieveTimeZone on the UI thread. A wrong argument count or any failed
 * request delivers null.
 */
package com.solsatra.weather.forecast.free.tasks;

import android.os.AsyncTask;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetTimeZoneTask extends AsyncTask<String, Void, String> {
    private OnRetrieveWeatherData listener;


    public GetTimeZoneTask(OnRetrieveWeatherData listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        String timeZone = null;
        HttpURLConnection connection = null;
        InputStream stream = null;

        // This check runs before the try, so a wrong count returns at once without opening a
        // connection, and the finally block never runs.
        if (params.length != 2) {
            return null;
        }
        String URL = API.GET_TIMEZONE(params[0], params[1]);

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
                rawData.append(line + "\r\n");
            }

            JSONObject json = new JSONObject(rawData.toString());

            // A response without timeZoneId makes getString throw, so the result falls back to
            // null.
            timeZone = json.getString("timeZoneId");

        } catch (Exception e) {
            // Only Exception is caught here, unlike the other tasks, which catch Throwable, so an
            // Error raised during the request is not turned into null.
            e.printStackTrace();
            timeZone = null;

        } finally {
            try {
                if (stream != null)
                    stream.close();
                connection.disconnect();
            } catch (Throwable t) {
            }
        }

        return timeZone;
    }

    @Override
    protected void onPostExecute(String timeZone) {
        super.onPostExecute(timeZone);

        listener.OnRetrieveTimeZone(timeZone);

    }
}
