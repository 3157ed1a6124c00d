package com.solsatra.weather.forecast.free;

import android.app.Application;

import com.solsatra.weather.forecast.free.listener.OnAddDismissListener;
import com.solsatra.weather.forecast.free.listener.OnForceRetrieveLocation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MyApplication extends Application {
    // The InterstitialAd that we will display.
    private InterstitialAd interstitial;
    private OnForceRetrieveLocation onForceRetrieveLocation;
    private OnAddDismissListener onAddDismissListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Create the interstitial and set the adUnitId.
        interstitial = new InterstitialAd(this);
        // The ad unit id comes from resources; one interstitial instance is shared app-wide and
        // reused after each close.
        interstitial.setAdUnitId(getString(R.string.interId));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest);

        // Both close and load failure call the stored listener, so a waiting screen always
        // continues whether or not an ad appears.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial cannot be shown again, so a fresh one is loaded as soon as
                // it closes.
                reLoadInterstitial();
                // The listener is used once, so a later failure of the reload does not call it
                // again.
                OnAddDismissListener listener = onAddDismissListener;
                onAddDismissListener = null;
                if(listener!=null)
                    listener.onDismiss();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if(onAddDismissListener!=null)
                    onAddDismissListener.onDismiss();

            }
        });
    }

    public void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void showInterstitial(OnAddDismissListener listener) {
        // The listener is stored only while an ad shows; its close calls it once.
        if (interstitial.isLoaded()) {
            this.onAddDismissListener=listener;
            interstitial.show();
        }else{
            // When no ad is ready the listener fires immediately, so callers never wait on an ad
            // that may not load.
            listener.onDismiss();
        }
    }

    private void reLoadInterstitial() {
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }


    /**
     * Returns null until setLocationRequestListener has been called, so callers must check.
     */
    public OnForceRetrieveLocation getLocationRequestListener() {
        return onForceRetrieveLocation;

    }

    public void setLocationRequestListener(OnForceRetrieveLocation listener) {
        this.onForceRetrieveLocation = listener;
    }

}
