/*
 * Lists the hourly forecast for one city. The icon extra sets the background and both large icons
 * immediately. A background task fetched by city id then fills the name, temperatures and
 * description, and appends one inflated row per hourly entry to a vertical container. Unlike
 * DayWiseActivity, the task is started without a network check. A banner ad is loaded in onCreate
 * and paused, resumed and destroyed with the activity.
 */
package com.solsatra.weather.forecast.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.constant.ICON;
import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.helper.WeatherHourly;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.solsatra.weather.forecast.free.tasks.GetHourlyWeatherTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class HourlyForecastActivity extends AppCompatActivity {

    /**
     * Receives one row per hourly entry. Rows are only ever added, never removed.
     */
    private LinearLayout layoutListItem;
    private ImageView imgCurrentWeatherIcon, imgWeatherBig;
    private TextView txtCityName, txtTemperature, txtTempUp, txtTempDown, txtDescription;
    private RelativeLayout layoutHourlyForecast;

    // ADMOB related
    private AdView adView;
    //Global variables
    private MyApplication globV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_forecast);

        globV = (MyApplication) getApplicationContext();

        // ADS
        globV.showInterstitial();

        // Configure AdView
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutListItem = (LinearLayout) HourlyForecastActivity.this.findViewById(R.id.layout_hourly_forecast_container);
        imgCurrentWeatherIcon = (ImageView) HourlyForecastActivity.this.findViewById(R.id.img_current_weather_icon);
        txtCityName = (TextView) HourlyForecastActivity.this.findViewById(R.id.txt_cityName);
        txtTemperature = (TextView) HourlyForecastActivity.this.findViewById(R.id.txt_temperature);
        txtTempUp = (TextView) HourlyForecastActivity.this.findViewById(R.id.txt_temp_up);
        txtTempDown = (TextView) HourlyForecastActivity.this.findViewById(R.id.txt_temp_down);
        txtDescription = (TextView) HourlyForecastActivity.this.findViewById(R.id.txt_desc);
        layoutHourlyForecast = (RelativeLayout) HourlyForecastActivity.this.findViewById(R.id.layout_hourly_forecast);
        imgWeatherBig = (ImageView) HourlyForecastActivity.this.findViewById(R.id.img_weather);

        Intent intent = getIntent();
        // Declared final so the anonymous callback below can capture them.
        final String cityID = intent.getExtras().getString("cityID");
        final String temp = intent.getExtras().getString("temp");
        final String tempUp = intent.getExtras().getString("tempUp");
        final String tempDown = intent.getExtras().getString("tempDown");
        final String Desc = intent.getExtras().getString("desc");
        final String weatherIcon = intent.getExtras().getString("icon");

        // Set from the intent before any fetch, so the background and icons show even if the fetch
        // returns null.
        layoutHourlyForecast.setBackgroundResource(ICON.GET_BACKGOUND(weatherIcon));
        imgWeatherBig.setImageResource(ICON.GET_BIG_ICON(weatherIcon));
        imgCurrentWeatherIcon.setImageResource(ICON.GET_BIG_ICON(weatherIcon));

        GetHourlyWeatherTask hourlyForecastTask = new GetHourlyWeatherTask(HourlyForecastActivity.this, new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveHourlyForecast(HourlyForecast hourlyForecast) {
                super.OnRetrieveHourlyForecast(hourlyForecast);

                if (hourlyForecast != null) {
                    // toUpperCase() without an argument uses the default locale, matching the
                    // explicit Locale.getDefault() used for the description.
                    txtCityName.setText(hourlyForecast.getCityName().toUpperCase());
                    txtTemperature.setText(CONSTANTS.GET_TEMP(temp));
                    txtTempUp.setText(CONSTANTS.GET_TEMP(tempUp));
                    txtTempDown.setText(CONSTANTS.GET_TEMP(tempDown));
                    // Desc must be non-null here or this throws; DayWiseActivity only launches
                    // this screen after checking all extras are non-null.
                    txtDescription.setText(Desc.toUpperCase(Locale.getDefault()));

                    // Rows appear in list order, so the first hourly entry is at the top. An empty
                    // list adds no rows.
                    for (int i = 0; i < hourlyForecast.getWeatherList().size(); i++) {
                        WeatherHourly weatherHourly = hourlyForecast.getWeatherList().get(i);

                        layoutListItem.addView(getView(i, weatherHourly));
                    }
                }
            }
        });
        hourlyForecastTask.execute(cityID);
    }

    /**
     * Builds one row for an hourly entry: the time from GET_DATE, the temperature from GET_TEMP
     * and the icon from GET_ICON.
     */
    private View getView(int position, WeatherHourly weatherHourly) {
        // Inflating with a null parent drops the row root's layout params, so addView gives the
        // row the LinearLayout's default params.
        View view = View.inflate(HourlyForecastActivity.this, R.layout.listitem_hourlyforecast, null);

        TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
        TextView txtDegree = (TextView) view.findViewById(R.id.txt_degree);
        ImageView imgWeather = (ImageView) view.findViewById(R.id.img_weather);

        txtTime.setText(CONSTANTS.GET_DATE(weatherHourly.getDateHour()));
        txtDegree.setText(CONSTANTS.GET_TEMP(weatherHourly.getTemprature()));
        imgWeather.setImageResource(ICON.GET_ICON(weatherHourly.getImgWeatherIcon()));

        return view;
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before the superclass, resumed after it and paused before it, in
        // step with the activity lifecycle.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }
}
