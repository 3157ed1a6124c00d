/*
 * Refreshes the one-day forecast of every city stored in the local database with a single request.
 * doInBackground first loads the stored cities through getCityList, which also keeps them in
 * cityList. It then requests all their ids at once, parses each entry of the response's list
 * array, and copies each stored city's time zone onto the forecast with the same id. The
 * swipe-refresh indicator is switched on before the work and off after the listener receives the
 * list, which is null on any failure.
 */
package com.solsatra.weather.forecast.free.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

import com.solsatra.weather.forecast.free.constant.API;
import com.solsatra.weather.forecast.free.constant.PARSER;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetMultiCityWeatherTask extends AsyncTask<Void, Void, ArrayList<OneDayForecast>> {
    private OnRetrieveWeatherData listener;
    private SwipeRefreshLayout swipeLayout;
    private Context context;
    /**
     * Filled by getCityList on the background thread and consumed by the matching loop, which
     * removes each city it matches; after a successful run it holds only the cities that got no
     * forecast in the response.
     */
    private ArrayList<OneDayForecast> cityList;

    public GetMultiCityWeatherTask(Context con, SwipeRefreshLayout layout, OnRetrieveWeatherData listener) {

        this.listener = listener;
        this.context = con;
        this.swipeLayout = layout;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (swipeLayout != null) {
            if (!swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Returns the ids in stored order, and a null city list gives an empty id list; it must run
     * before the matching loop because that loop reads cityList.
     */
    private ArrayList<String> getCityList() {
        cityList = DBHelper.getCitiesList(context);
        ArrayList<String> idList = new ArrayList<>();

        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                idList.add(cityList.get(i).getId());
            }
        }
        return idList;
    }

    @Override
    protected ArrayList<OneDayForecast> doInBackground(Void... params) {
        String URL = API.GET_ONE_DAY_MULTI_CITIES_BY_ID(getCityList());
        ArrayList<OneDayForecast> forecastList = new ArrayList<>();
        HttpURLConnection connection = null;
        InputStream stream = null;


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
            JSONArray jsonArray = json.getJSONArray("list");

            if (jsonArray == null) {
                return null;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                forecastList.add(PARSER.PARSE_DAY_1_JSON(jsonArray.getJSONObject(i)));
            }

            // copy each stored city's time zone onto its matching forecast
            for (int i = 0; i < forecastList.size(); i++) {
                // Removing the matched city shortens later searches and lets each stored city
                // match at most one forecast. For example, with stored ids [A, B, C] and forecasts
                // [B, A], B matches at j=1 leaving [A, C], then A matches at j=0 leaving [C]. A
                // forecast with no stored match gets no time zone copied onto it.
                for (int j = 0; j < cityList.size(); j++) {
                    if (forecastList.get(i).getId().equals(cityList.get(j).getId())) {
                        forecastList.get(i).setTimeZone(cityList.get(j).getTimeZone());
                        cityList.remove(j);
                        break;
                    }

                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            forecastList = null;

        } finally {
            try {
                if (stream != null)
                    stream.close();
                connection.disconnect();
            } catch (Throwable t) {
            }
        }
        return forecastList;
    }

    @Override
    protected void onPostExecute(ArrayList<OneDayForecast> forecastList) {
        super.onPostExecute(forecastList);

        // The listener runs before the indicator is cleared, so it still sees the layout
        // refreshing.
        listener.OnRetrieveOnDayMultiCity(forecastList);
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }
}
