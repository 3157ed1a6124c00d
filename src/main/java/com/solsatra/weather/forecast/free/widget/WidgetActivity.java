/*
 * Keeps a home-screen weather widget showing a ticking clock and the stored forecast for the
 * current location. Each update registers a broadcast receiver for the widget's refresh action and
 * starts a Timer whose task writes the time every minute. Building that task also sets up the
 * shared RemoteViews, manager and component name that the update, the receiver and the task all
 * write to. Tapping the time opens MainActivity, tapping the last-update text sends the refresh
 * broadcast, and the update sends one itself so the forecast fills in at once. Disabling the
 * widget unregisters the receiver and cancels the timer.
 */
package com.solsatra.weather.forecast.free.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.solsatra.weather.forecast.free.MainActivity;
import com.solsatra.weather.forecast.free.R;
import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.constant.ICON;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WidgetActivity extends AppWidgetProvider {

	/**
	 * Durations in milliseconds, the unit Timer scheduling takes; MINUTE is 60000.
	 */
	private static final long SECOND = 1000;
	private static final long MINUTE = 60 * SECOND;
	private static final long HOUR = 60 * MINUTE;
	private static final long QUARTER_DAY = 6 * HOUR;
	/**
	 * Set by the MyTime constructor, so they are null until onUpdate builds that task.
	 */
	AppWidgetManager appWidgetManager;
	RemoteViews remoteviews;
	ComponentName clockWidget;
	private int LastWeatherUpdateCall = 0;
	// The system makes a new provider for each update and for onDisabled, so the clock and the
	// receiver that the last update started are kept here.
	private static Timer timer;
	private static BroadcastReceiver registeredReceiver;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Any failure here is ignored, including unregistering a receiver that is no longer
		// registered, and the new receiver is still recorded below.
		try {
			IntentFilter intentFilter = new IntentFilter(
					"com.solsatra.weather.forecast.free.WEATHER_WIDGET");
			// Registered on the application context so the receiver stays registered after this
			// provider call returns; the previous update's receiver is then unregistered.
			context.getApplicationContext().registerReceiver(
					myBroadcastReceiver, intentFilter);
			if (registeredReceiver != null)
				context.getApplicationContext().unregisterReceiver(registeredReceiver);

		} catch (Exception e) {

		}
		registeredReceiver = myBroadcastReceiver;

		// Refreshes the clock text every minute, starting after five seconds, in place of the
		// previous update's clock
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		// Must stay before the remoteviews calls below, because building MyTime is what creates
		// remoteviews and clockWidget and sets this instance's appWidgetManager.
		timer.scheduleAtFixedRate(new MyTime(context, appWidgetManager),
				5 * SECOND, MINUTE);

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("widgit_called", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		remoteviews.setOnClickPendingIntent(R.id.txt_time, pendingIntent);

		Intent refreshIntent = new Intent(
				"com.solsatra.weather.forecast.free.WEATHER_WIDGET");

		PendingIntent weatherupdatepi = PendingIntent.getBroadcast(context, 0,
				refreshIntent, 0);
		remoteviews.setOnClickPendingIntent(R.id.txt_lastupdate,
				weatherupdatepi);

		appWidgetManager.updateAppWidget(clockWidget, remoteviews);
		// Fires myBroadcastReceiver right away, so the forecast is drawn without waiting for a tap
		// on the last-update text.
		context.sendBroadcast(refreshIntent);

	}

	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reads the stored current-location forecast; when there is none, the widget keeps
			// whatever text it already showed.
			final OneDayForecast weatherReport = DBHelper
					.getWeatherDataCurrentLocation(context);

			if (weatherReport != null) {

				remoteviews.setTextViewText(R.id.txt_max_temp,
						weatherReport.getCityName());
				remoteviews.setTextViewText(R.id.txt_weather_desc,
						weatherReport.getDescription()
								.toUpperCase(Locale.getDefault()));

				remoteviews
						.setTextViewText(
								R.id.txt_sunrise_value,
								CONSTANTS.GET_TIME(weatherReport.getSunrise(),
										weatherReport.getTimeZone()));
				remoteviews.setTextViewText(R.id.txt_humidity,
						weatherReport.getHumidity());
				remoteviews
						.setTextViewText(
								R.id.txt_sunset_value,
								CONSTANTS.GET_TIME(weatherReport.getSunset(),
										weatherReport.getTimeZone()));
				remoteviews.setTextViewText(R.id.txt_pressure_value,
						weatherReport.getPressure());
				remoteviews.setTextViewText(
						R.id.txt_degree,
						CONSTANTS.GET_TEMP(weatherReport.getTemprature()));

				remoteviews.setTextViewText(R.id.txt_max_temp,
						CONSTANTS.GET_TEMP(weatherReport.getMaxTemp()));
				remoteviews.setTextViewText(R.id.txt_min_temp,
						CONSTANTS.GET_TEMP(weatherReport.getMinTemp()));
				remoteviews.setTextViewText(R.id.txt_location,
						weatherReport.getCityName());

				String weatherIcon = weatherReport.getImgWeatherIcon();

				remoteviews.setImageViewResource(R.id.img_weather_icon,
						ICON.GET_ICON(weatherIcon));

				remoteviews
						.setTextViewText(
								R.id.txt_date,
								CONSTANTS.GET_DATE_GMT(
										weatherReport.getDate(),
										weatherReport.getTimeZone()));

				// getDate must hold a decimal number, since parseLong throws otherwise; the same
				// value also feeds the date line above through GET_DATE_GMT.
				remoteviews.setTextViewText(
						R.id.txt_lastupdate,
						CONSTANTS.GET_TIME_DIFFERENCE_GMT(context
								.getApplicationContext(), Long
								.parseLong(weatherReport.getDate())));

				// clockWidget names the provider class rather than one widget id, so this pushes
				// all fields to every instance of the widget at once.
				appWidgetManager.updateAppWidget(clockWidget, remoteviews);

			}

		}

	};
	/**
	 * Twelve-hour clock, with the AM/PM marker written to a separate view; at 14:05 the task
	 * writes "02:05" and "PM".
	 */
	final DateFormat dateFormate = new SimpleDateFormat("hh:mm");
	final DateFormat dateFormateAMPM = new SimpleDateFormat("a");
	private Context context;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);

		// Unregistering throws if the receiver was never registered or was already removed; that
		// is ignored so the timer below is still cancelled.
		try {
			// Releases the receiver and the clock that the last update started.
			context.getApplicationContext().unregisterReceiver(registeredReceiver);
		} catch (Exception e) {
		}
		if (timer != null)
			timer.cancel();
	}

	/**
	 * Runs on the Timer's background thread rather than the main thread, and each run sends the
	 * whole shared remoteviews, not just the time.
	 */
	private class MyTime extends TimerTask {
		public MyTime(Context context, AppWidgetManager appWidgetManager) {
			WidgetActivity.this.appWidgetManager = appWidgetManager;
			remoteviews = new RemoteViews(context.getPackageName(),
					R.layout.widget_weather);
			clockWidget = new ComponentName(context, WidgetActivity.class);
			WidgetActivity.this.context = context;
		}

		@Override
		public void run() {

			remoteviews.setTextViewText(R.id.txt_time,
					dateFormate.format(new Date()));

			remoteviews.setTextViewText(R.id.txt_time_ampm,
					dateFormateAMPM.format(new Date()));
			appWidgetManager.updateAppWidget(clockWidget, remoteviews);

		}

	}

}
