// Stand-in for Google Play Services' PlaceBuffer: the places of one lookup by id.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class PlaceBuffer extends DataBuffer<Place> {

    public PlaceBuffer(Status status, List<Place> places) {
        super(status, places);
    }
}
