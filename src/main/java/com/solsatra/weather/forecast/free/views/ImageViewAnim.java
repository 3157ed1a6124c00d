/*
 * Shows a drawable resource and, if it turns out to be animatable, starts its animation at once.
 */
package com.solsatra.weather.forecast.free.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that starts its drawable when the drawable is animated.
 */
public class ImageViewAnim extends ImageView {

    public ImageViewAnim(Context context) {
        super(context);
    }

    public ImageViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddAnimation(int drawable) {
        setImageResource(drawable);
        // The check is on the drawable as loaded, so a plain image is simply shown still.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
