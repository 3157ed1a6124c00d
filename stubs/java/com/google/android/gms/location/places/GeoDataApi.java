// Stand-in for Google Play Services' GeoDataApi: autocomplete and place lookup answered from the
// local city table (stubs.CityTable) instead of Google's servers.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Locale;

import stubs.CityTable;

public class GeoDataApi {

    /**
     * Ignores client, bounds and filter: unlike Play Services, which biases by bounds and filters
     * by place type, it returns every table city whose name starts with the query, ignoring case.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String typed = query.toLowerCase(Locale.US);
        ArrayList<AutocompletePrediction> predictions = new ArrayList<>();
        for (CityTable.City city : CityTable.all()) {
            if (city.name.toLowerCase(Locale.US).startsWith(typed)) {
                predictions.add(new AutocompletePrediction(city.id, city.name, city.country, query.length()));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(Status.SUCCESS, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        ArrayList<Place> places = new ArrayList<>();
        for (String placeId : placeIds) {
            CityTable.City city = CityTable.byId(placeId);
            if (city == null) {
                return new PendingResult<>(new PlaceBuffer(new Status(13), new ArrayList<Place>()));
            }
            places.add(new Place(new LatLng(city.lat, city.lon)));
        }
        return new PendingResult<>(new PlaceBuffer(Status.SUCCESS, places));
    }
}
