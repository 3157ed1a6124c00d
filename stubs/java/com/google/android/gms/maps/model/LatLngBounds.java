// Stand-in for Google Maps' LatLngBounds: the app only ever passes null.
package com.google.android.gms.maps.model;

public class LatLngBounds {
}
