/*
 * Holds no-op click hooks that subclasses override as needed: a click at a position, and a
 * location refresh carrying its forecast and image view.
 */
package com.solsatra.weather.forecast.free.listener;

import android.view.View;
import android.widget.ImageView;

import com.solsatra.weather.forecast.free.helper.OneDayForecast;

public abstract class OnCustomClickListener {
    public void OnClick(View view, int position) {

    }
    public void OnRefreshLocation(int position, OneDayForecast forecast,ImageView imageView){

    }
}
