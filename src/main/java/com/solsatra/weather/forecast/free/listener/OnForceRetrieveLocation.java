/*
 * Holds no-op hooks for asking for a location and for receiving a location update as a LatLng.
 */
package com.solsatra.weather.forecast.free.listener;

import com.google.android.gms.maps.model.LatLng;

public abstract class OnForceRetrieveLocation {

    public void RequestLocation(){

    }
    public void GetLocationUpdate(LatLng location){

    }



}
