package com.solsatra.weather.forecast.free.listener;

/**
 * Single callback fired when an interstitial ad is dismissed, or when none is shown.
 */
public interface OnAddDismissListener {
    void onDismiss();
}
