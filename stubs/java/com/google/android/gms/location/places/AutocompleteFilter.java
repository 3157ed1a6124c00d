// Stand-in for Google Play Services' AutocompleteFilter: the app only ever passes null.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
