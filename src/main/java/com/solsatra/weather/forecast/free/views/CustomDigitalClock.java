package com.solsatra.weather.forecast.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * Clock text shown in the zone passed to setTimeZone(String).
 */
public class CustomDigitalClock extends TextClock {

    public CustomDigitalClock(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be declared in XML layouts.
     */
    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
