/*
 * Supplies Google Places autocomplete predictions to a filterable text field. Typing runs
 * getFilter's filter, which on its worker thread calls getAutocomplete: a blocking Places query
 * built from the typed text and the current bounds and filter. The frozen results become
 * mResultList in publishResults, and getCount, getItem and getView all read that shared list. Each
 * row bolds the matched parts of the primary and secondary text.
 */
package com.solsatra.weather.forecast.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.R;
import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * One static span is reused for every row, passed as the style for the matched ranges of the
     * text.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until the first publish, and null again whenever a query returns nothing; getCount
     * treats that as zero rows.
     */
    private ArrayList<AutocompletePrediction> mResultList;
    private LatLngBounds mBounds;
    private AutocompleteFilter mPlaceFilter;

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, R.layout.list_item_places, android.R.id.text1);
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * The new bounds apply from the next filtering query; results already shown are kept.
     */
    public void setBounds(LatLngBounds bounds) {
        mBounds = bounds;
    }

    @Override
    public int getCount() {
        // The catch covers a null mResultList, so the field shows no rows before the first query
        // finishes.
        try {
            return mResultList.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates list_item_places and fills text1 by default; both text views are
        // then overwritten below.
        final View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = (TextView) row.findViewById(android.R.id.text1);
        TextView textView2 = (TextView) row.findViewById(android.R.id.text2);
        ImageView imgPowerByGoogle = (ImageView) row.findViewById(R.id.imgPowerByGoogle);
        textView1.setText(item.getPrimaryText(STYLE_BOLD));
        textView2.setText(item.getSecondaryText(STYLE_BOLD));

        // Only the last row shows the "powered by Google" image. Rows above hide it, and a
        // recycled row reused as the last row shows it again.
        if (position < mResultList.size() - 1)
            imgPowerByGoogle.setVisibility(View.GONE);
        else
            imgPowerByGoogle.setVisibility(View.VISIBLE);

        return row;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, such as a cleared field, produces empty results with count 0.
                if (constraint != null) {
                    // Runs on the Filter's worker thread, so the shared list is replaced only in
                    // publishResults, on the UI thread, together with the notify call.
                    ArrayList<AutocompletePrediction> resultList = getAutocomplete(constraint);
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Set even when results.values is null, which empties the list. The else branch
                // then invalidates the dropdown instead of refreshing it.
                mResultList = (ArrayList<AutocompletePrediction>) results.values;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Gives the unstyled full text of the chosen prediction, which the field shows
                    // after a pick.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
        return filter;
    }

    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // With the client not connected, no query is made and null is returned, so no suggestions
        // appear.
        if (mGoogleApiClient.isConnected()) {
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                            mBounds, mPlaceFilter);

            // Blocks for up to 60 seconds; this runs only from performFiltering, off the UI
            // thread.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            // On a failed status, the error Snackbar is shown and the buffer is released before
            // returning null.
            if (!status.isSuccess()) {
                CONSTANTS.SHOW_SNACKBAR_ERROR(getContext());
                autocompletePredictions.release();
                return null;
            }

            // Copies each prediction into a frozen object and closes the buffer, so the returned
            // list stays valid after the buffer is gone.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        return null;
    }

}
