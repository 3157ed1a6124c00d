/*
 * Shows a one-day summary for a city. The city id and current readings arrive as intent extras and
 * are kept in fields. If the network check passes, two background tasks are started with that id.
 * The hourly callback fills the city name, pressure, humidity, temperatures, two later-hour
 * descriptions with icons, and the background. The multi-day callback fills only the seven-day
 * row. The menu action forwards the same six extras to HourlyForecastActivity. A banner ad is
 * loaded in onCreate and follows the activity's pause, resume and destroy calls.
 */
package com.solsatra.weather.forecast.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.constant.ICON;
import com.solsatra.weather.forecast.free.helper.HourlyForecast;
import com.solsatra.weather.forecast.free.helper.MultiDayForecast;
import com.solsatra.weather.forecast.free.helper.Weather;
import com.solsatra.weather.forecast.free.helper.WeatherHourly;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.solsatra.weather.forecast.free.tasks.GetHourlyWeatherTask;
import com.solsatra.weather.forecast.free.tasks.GetMultiDayWeatherTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DayWiseActivity extends AppCompatActivity {


    private ImageView imgCityIcon, imgNextHour, imgNext48Hour, imgNext7Day, weatherBackground;
    private TextView txtCity, txtTemp, txtTempUpDown, txtHumidity, txtPressure;
    private TextView txtNextHour, txtNext48Hour, txtNext7Day;
    private ScrollView layoutScrollView;
    private MyApplication globV;
    /**
     * Copied from the launching intent in onCreate. Any of them is null if its extra was absent.
     * onOptionsItemSelected refuses to navigate unless all six are non-null.
     */
    private String cityID, temp, tempUp, tempDown, Desc, weatherIcon;
    /**
     * Assigned by the hourly callback once non-null data arrives. It stays null until then, and
     * for good if the network check fails.
     */
    private HourlyForecast hourlyForecast;
    // ADMOB related
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise);

        // The cast only succeeds when the application class declared for the app is MyApplication;
        // otherwise it throws ClassCastException.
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

        // getSupportActionBar() is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow just finishes this activity, returning to whatever screen is
                // beneath it on the back stack.
                finish();
            }
        });

        layoutScrollView = (ScrollView) DayWiseActivity.this.findViewById(R.id.layout_scrollview);
        weatherBackground = (ImageView) DayWiseActivity.this.findViewById(R.id.layout_weather_background);
        imgCityIcon = (ImageView) DayWiseActivity.this.findViewById(R.id.img_city_icon);
        imgNextHour = (ImageView) DayWiseActivity.this.findViewById(R.id.img_nexthour_icon);
        imgNext48Hour = (ImageView) DayWiseActivity.this.findViewById(R.id.img_next48hour_icon);
        imgNext7Day = (ImageView) DayWiseActivity.this.findViewById(R.id.img_next7days_icon);

        txtCity = (TextView) DayWiseActivity.this.findViewById(R.id.txt_cityname);
        txtPressure = (TextView) DayWiseActivity.this.findViewById(R.id.txt_pressure_value);
        txtHumidity = (TextView) DayWiseActivity.this.findViewById(R.id.txt_humidity_value);
        txtTemp = (TextView) DayWiseActivity.this.findViewById(R.id.txt_temp_value);
        txtTempUpDown = (TextView) DayWiseActivity.this.findViewById(R.id.txt_temp_updown_value);
        txtNextHour = (TextView) DayWiseActivity.this.findViewById(R.id.txt_nexthour_desc);
        txtNext48Hour = (TextView) DayWiseActivity.this.findViewById(R.id.txt_next48hour_desc);
        txtNext7Day = (TextView) DayWiseActivity.this.findViewById(R.id.txt_next7days_desc);


        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so the launcher must supply
        // a bundle or this line throws. A missing key only yields a null string.
        cityID = intent.getExtras().getString("cityID");
        temp = intent.getExtras().getString("temp");
        tempUp = intent.getExtras().getString("tempUp");
        tempDown = intent.getExtras().getString("tempDown");
        Desc = intent.getExtras().getString("desc");
        weatherIcon = intent.getExtras().getString("icon");


        // When the check fails, no task is started and every view keeps its layout default.
        if (CONSTANTS.IS_NETWORK_CONNECTED(DayWiseActivity.this, false)) {
            GetHourlyWeatherTask hourlyTask = new GetHourlyWeatherTask(this, new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveHourlyForecast(HourlyForecast hourlyForecast) {
                    super.OnRetrieveHourlyForecast(hourlyForecast);

                    // A null result leaves the screen untouched.
                    if (hourlyForecast != null) {
                        DayWiseActivity.this.hourlyForecast = hourlyForecast;

                        // Indices 0, 1 and 15 are read directly, so the list must hold at least 16
                        // entries or get throws IndexOutOfBoundsException. Pressure and humidity
                        // come from entry 0, the next-hour row from entry 1.
                        WeatherHourly currentHourlyData = hourlyForecast.getWeatherList().get(0);
                        WeatherHourly nextHourlyData = hourlyForecast.getWeatherList().get(1);
                        WeatherHourly next48HourData = hourlyForecast.getWeatherList().get(15);

                        txtCity.setText(hourlyForecast.getCityName());
                        txtPressure.setText(currentHourlyData.getPressure());
                        txtHumidity.setText(currentHourlyData.getHumidity() + "%");

                        // Temperatures are taken from the intent extras, not from the hourly data,
                        // and formatted by GET_TEMP.
                        txtTemp.setText(CONSTANTS.GET_TEMP(temp));

                        txtTempUpDown.setText(CONSTANTS.GET_TEMP(tempUp) + " / " + CONSTANTS.GET_TEMP(tempDown));
                        txtNextHour.setText(nextHourlyData.getDescription());
                        txtNext48Hour.setText(next48HourData.getDescription());
                        // The same background resource is applied both to the image view and
                        // behind the scroll view.
                        weatherBackground.setImageResource(ICON.GET_BACKGOUND(weatherIcon));
                        layoutScrollView.setBackgroundResource(ICON.GET_BACKGOUND(weatherIcon));

                        //set this for city icon
                        imgCityIcon.setImageResource(ICON.GET_ICON(weatherIcon));
                        imgNextHour.setImageResource(ICON.GET_ICON(nextHourlyData.getImgWeatherIcon()));
                        imgNext48Hour.setImageResource(ICON.GET_ICON(next48HourData.getImgWeatherIcon()));
                    }
                }
            });
            // The two tasks are started independently, so their callbacks can arrive in either
            // order. That is harmless because they write disjoint sets of views.
            hourlyTask.execute(cityID);

            GetMultiDayWeatherTask multiDayWeatherTask = new GetMultiDayWeatherTask(new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveMultiDayOneCity(MultiDayForecast multiDayForecast) {
                    super.OnRetrieveMultiDayOneCity(multiDayForecast);

                    if (multiDayForecast != null) {
                        // Takes the last element of the multi-day list, so an empty list would
                        // throw here.
                        Weather weather = multiDayForecast.getWeatherList().get(multiDayForecast.getWeatherList().size() - 1);

                        txtNext7Day.setText(weather.getDescription());
                        imgNext7Day.setImageResource(ICON.GET_ICON(weather.getImgWeatherIcon()));
                    }
                }
            });
            multiDayWeatherTask.execute(cityID);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_daily_forecast, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_daily_forecast) {

            // When offline, the tap does nothing but is still consumed by returning true below.
            if (CONSTANTS.IS_NETWORK_CONNECTED(DayWiseActivity.this, false)) {

                // Any missing value blocks navigation and shows a snackbar instead.
                // HourlyForecastActivity, which reads these extras without null checks, therefore
                // receives all six.
                if (cityID == null || temp == null || tempUp == null || tempDown == null || Desc == null || weatherIcon == null) {
                    CONSTANTS.SHOW_SNACKBAR(DayWiseActivity.this, "Please check your internet connection");
                    return true;
                }

                Intent intent = new Intent(DayWiseActivity.this, HourlyForecastActivity.class);
                intent.putExtra("cityID", cityID);
                intent.putExtra("temp", temp);
                intent.putExtra("tempUp", tempUp);
                intent.putExtra("tempDown", tempDown);
                intent.putExtra("desc", Desc);
                intent.putExtra("icon", weatherIcon);

                startActivity(intent);
            }

            return true;
        }

        // Other items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The ad is torn down before the superclass destroys the activity.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad resumes after the activity resumes and pauses before it pauses, mirroring the
        // lifecycle order.
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }
}
