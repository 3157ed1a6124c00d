package com.solsatra.weather.forecast.free.listener;

/**
 * Single callback fired when an add view is dismissed.
 */
public interface OnAddDismissListener {
    void onDismiss();
}
