/*
 * Shows the saved cities' one-day weather from the local database in a swipeable RecyclerView. The
 * user can add a place through a Places autocomplete search, reload every city with
 * pull-to-refresh, reload one row from its refresh icon, and gets a current-location row when a
 * location broadcast arrives. A picked place flows through getPlaceById,
 * mUpdatePlaceDetailsCallback, GetTimeZoneTask and getWeatherData, whose Get1DayWeatherTask result
 * is written to DBHelper and handed to mWeatherAdapter. The adapter and swipeLayout are shared by
 * every task callback. The Google client is built before the views, connected in onStart and
 * disconnected in onStop, and the receiver registered in onCreate is unregistered in onDestroy.
 */
package com.solsatra.weather.forecast.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsatra.weather.forecast.free.adapter.CityWeatherAdapter;
import com.solsatra.weather.forecast.free.adapter.PlaceAutocompleteAdapter;
import com.solsatra.weather.forecast.free.classes.SimpleItemTouchHelperCallback;
import com.solsatra.weather.forecast.free.constant.CONSTANTS;
import com.solsatra.weather.forecast.free.db.DBAdapter;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.listener.OnAddDismissListener;
import com.solsatra.weather.forecast.free.listener.OnCustomClickListener;
import com.solsatra.weather.forecast.free.listener.OnForceRetrieveLocation;
import com.solsatra.weather.forecast.free.listener.OnRetrieveWeatherData;
import com.solsatra.weather.forecast.free.service.LocationService;
import com.solsatra.weather.forecast.free.tasks.Get1DayWeatherTask;
import com.solsatra.weather.forecast.free.tasks.GetMultiCityWeatherTask;
import com.solsatra.weather.forecast.free.tasks.GetTimeZoneTask;
import com.solsatra.weather.forecast.free.utils.PERMISSION;
import com.solsatra.weather.forecast.free.views.MaterialSearchView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
    private MyApplication globV;
    private CityWeatherAdapter mWeatherAdapter;
    private PlaceAutocompleteAdapter mSearchViewAdapter;
    private OnForceRetrieveLocation locationRequester;
    private GoogleApiClient mGoogleApiClient;
    private RelativeLayout layoutNoPlaces;
    private SwipeRefreshLayout swipeLayout;

    private RecyclerView recyclerView;
    private FloatingActionButton btnAddPlace;
    private ItemTouchHelper mItemTouchHelper;
    private AdView adView;
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        InitizalizeGoogleClient();

        setContentView(R.layout.activity_main);

        globV = (MyApplication) getApplicationContext();
        // A launch carrying the "widgit_called" extra skips the interstitial and prompts for
        // permission at once; otherwise the prompt waits for showInterstitial to call back, which
        // happens at once when no ad is loaded.
        if (!getIntent().hasExtra("widgit_called")) {
            globV.showInterstitial(new OnAddDismissListener() {
                @Override
                public void onDismiss() {
                    checkLocationPermission();
                }
            });
        } else {
            checkLocationPermission();
        }


        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        DBAdapter db = new DBAdapter(getApplicationContext());
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The application may hand back null here, so each later use fetches the listener again
        // and checks for null before calling RequestLocation.
        locationRequester = globV.getLocationRequestListener();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // The toolbar's navigation icon closes the search overlay rather than leaving the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.closeSearch();
            }
        });
        setSupportActionBar(toolbar);
        layoutNoPlaces = (RelativeLayout) findViewById(R.id.layout_no_places);
        btnAddPlace = (FloatingActionButton) findViewById(R.id.btn_addPlace);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setCursorDrawable(R.drawable.custom_cursor);


        btnAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check passes true while the refresh paths pass false; on success the search
                // opens and SHOW_FORCED raises the soft keyboard so typing can start at once.
                if (CONSTANTS.IS_NETWORK_CONNECTED(MainActivity.this, true)) {
                    searchView.showSearch();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        mSearchViewAdapter = new PlaceAutocompleteAdapter(this, mGoogleApiClient,
                null, null);


        searchView.setAdapter(mSearchViewAdapter);
        searchView.setOnItemClickListener(mAutocompleteClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A refresh asks for a fresh device location, whose result comes back through the
        // broadcast receiver, and reloads all saved cities; without network the spinner is stopped
        // at once instead of being left running.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CONSTANTS.IS_NETWORK_CONNECTED(MainActivity.this, false)) {
                    if (locationRequester == null)
                        locationRequester = globV.getLocationRequestListener();
                    if (locationRequester != null)
                        locationRequester.RequestLocation();
                    getMultiWeatherData();
                    swipeLayout.setRefreshing(true);
                } else {
                    swipeLayout.setRefreshing(false);
                }

            }
        });

        ArrayList<OneDayForecast> data = DBHelper.getWeatherData(this);

        if (data.size() > 0)
            layoutNoPlaces.setVisibility(View.GONE);

        // The adapter receives onLocationRefreshListener, so a row's refresh icon triggers the
        // single-city reload defined below.
        mWeatherAdapter = new CityWeatherAdapter(this, data, swipeLayout, onLocationRefreshListener);
        recyclerView.setAdapter(mWeatherAdapter);


        // Swipe and drag gestures on rows are passed to the adapter through this callback.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mWeatherAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // finish() does not stop this method, so the receiver below is still registered, and it is
        // unregistered in onDestroy either way.
        if (!CONSTANTS.CheckPlayServices(this))
            finish();
        else {
            startService(new Intent(this, LocationService.class));
        }
        // The receiver handles broadcasts with this action string and reads their "lat" and "lng"
        // extras.
        IntentFilter intf = new IntentFilter("com.solsatra.weather.forecast.free.onReceiveLocationUpdate");
        registerReceiver(onReceiveLocationUpdate, intf);

        if (CONSTANTS.IS_LOCATION_ENABLE(this)) {
            if (locationRequester == null)
                locationRequester = globV.getLocationRequestListener();

            if (locationRequester != null)
                locationRequester.RequestLocation();

        }
        getMultiWeatherData();

    }

    /**
     * The prompt appears only when the location permission is missing; the two-argument overload
     * is what actually requests the permission and runs the listener on refusal.
     */
    private void checkLocationPermission() {
        if (!PERMISSION.hasLocationPermission(this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.app_name) + " need to access your device location in order to show current weather.");
            alertDialog.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    PERMISSION.hasLocationPermission(MainActivity.this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(MainActivity.this, getString(R.string.app_name) + " wont be able to access your location weather without Location Permission", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            // "Not Now" only dismisses the dialog; because the check repeats, the prompt shows
            // again on the next onCreate while the permission is still missing.
            alertDialog.setNegativeButton("Not Now", null);
            alertDialog.show();
        }
    }

    /**
     * Without network, the row's spinning icon is stopped and nothing is fetched. Otherwise the
     * row is reloaded by its id, keeping its stored time zone and current-location flag, and null
     * is passed where getWeatherData passes swipeLayout.
     */
    private OnCustomClickListener onLocationRefreshListener = new OnCustomClickListener() {
        @Override
        public void OnRefreshLocation(int position, final OneDayForecast singleday, final ImageView holderRefresh) {

            if (!CONSTANTS.IS_NETWORK_CONNECTED(MainActivity.this, false)) {
                holderRefresh.clearAnimation();
                return;
            }
            Get1DayWeatherTask oneDayWeatherTask = new Get1DayWeatherTask(singleday.getTimeZone(),
                    singleday.IsCurrentLocation(), null, new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveOnDayOneCity(OneDayForecast mdata) {
                    super.OnRetrieveOnDayOneCity(mdata);
                    // The result is saved with UpdateWeather and passed to addCity; the icon
                    // animation stops only when a result arrives.
                    DBHelper.UpdateWeather(MainActivity.this, mdata);
                    holderRefresh.clearAnimation();
                    mWeatherAdapter.addCity(mdata);
                }
            });

            // The row id is the first task parameter, followed by two nulls.
            oneDayWeatherTask.execute(singleday.getId(), null, null);
        }
    };

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The position indexes the adapter's current predictions; only the place id is kept,
            // and the coordinates come from the details lookup.
            final AutocompletePrediction item = mSearchViewAdapter.getItem(position);
            final String placeId = item.getPlaceId();

            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            // The lookup is asynchronous, so the keyboard is hidden and the search closed without
            // waiting for it.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

            hideKeyboard(view);
            searchView.closeSearch();
        }
    };
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(@NonNull PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                // Request did not complete successfully
                places.release();
                return;
            }

            Place place = places.get(0);
            final LatLng latLng = place.getLatLng();


            // The time zone of the picked coordinates is looked up first, then getWeatherData runs
            // with isCurrentLocation false. Coordinates travel as strings, so a latitude of 40.7
            // is passed as "40.7".
            new GetTimeZoneTask(new OnRetrieveWeatherData() {
                @Override
                public void OnRetrieveTimeZone(String timeZone) {
                    getWeatherData(timeZone, false, latLng.latitude + "", latLng.longitude + "");
                }
            }).execute(latLng.latitude + "", latLng.longitude + "");

            places.release();
        }
    };
    BroadcastReceiver onReceiveLocationUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The device's own location skips the time-zone lookup and uses the device's default
            // zone with isCurrentLocation true.
            Double lat = intent.getExtras().getDouble("lat");
            Double lng = intent.getExtras().getDouble("lng");

            getWeatherData(TimeZone.getDefault().getID(), true, lat + "", lng + "");
        }
    };

    /**
     * @param isCurrentLocation if true means then we can call service immediatly else,
     *                          we need first to call GooglePlaces API to retrieve Timezone
     */
    private void getWeatherData(String timeZone, Boolean isCurrentLocation, String... LatLng) {
        // Without network this returns silently, and the search overlay stays as it is.
        if (!CONSTANTS.IS_NETWORK_CONNECTED(MainActivity.this, false)) {
            return;
        }
        Get1DayWeatherTask oneDayWeatherTask = new Get1DayWeatherTask(timeZone, isCurrentLocation, swipeLayout, new OnRetrieveWeatherData() {
            @Override
            public void OnRetrieveOnDayOneCity(OneDayForecast mdata) {
                // A null result is ignored: nothing is written, and the "no places" layout keeps
                // its state.
                if (mdata != null) {
                    // The device's place is stored as the only current-location row.
                    if (mdata.IsCurrentLocation())
                        DBHelper.UpdateWeatherCurrentWeather(MainActivity.this, mdata);
                    else
                        DBHelper.UpdateWeather(MainActivity.this, mdata);
                    layoutNoPlaces.setVisibility(View.GONE);
                    mWeatherAdapter.addCity(mdata);

                    // The scroll to the top runs 500 ms later on a main-thread Handler, after
                    // addCity has changed the list.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }, 500);
                }
            }
        });
        // The search closes as soon as the request starts, not when its result arrives.
        searchView.closeSearch();

        // Only one or two strings start the task; any other count builds it but never executes it.
        // Both callers here pass two, latitude then longitude.
        if (LatLng.length == 1) {
            oneDayWeatherTask.execute(LatLng[0]);
        } else if (LatLng.length == 2) {
            oneDayWeatherTask.execute(LatLng[0], LatLng[1]);
        }


    }


    /**
     * Each returned city is written with UpdateWeatherWithoutLocation, then the whole list goes to
     * updateCities; a null list skips the writes but is still passed to updateCities.
     */
    private void getMultiWeatherData() {
        if (!CONSTANTS.IS_NETWORK_CONNECTED(MainActivity.this, false))
            return;
        GetMultiCityWeatherTask multiWeatherTask =
                new GetMultiCityWeatherTask(this, swipeLayout, new OnRetrieveWeatherData() {
                    @Override
                    public void OnRetrieveOnDayMultiCity(ArrayList<OneDayForecast> multiCityWeatherData) {
                        super.OnRetrieveOnDayMultiCity(multiCityWeatherData);
                        if (multiCityWeatherData != null) {
                            for (int i = 0; i < multiCityWeatherData.size(); i++)
                                DBHelper.UpdateWeatherWithoutLocation(MainActivity.this, multiCityWeatherData.get(i));

                        }
                        mWeatherAdapter.updateCities(multiCityWeatherData);

                    }
                });
        multiWeatherTask.execute();
    }

    /**
     * The failure listener is empty, so a failed connection shows nothing to the user.
     */
    private void InitizalizeGoogleClient() {
        // Construct a GoogleApiClient for the {@link Places#GEO_DATA_API} using AutoManage
        // functionality, which automatically sets up the API client to handle Activity lifecycle
        // events.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0 /* clientId */, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {

                    }
                 })
                .addApi(Places.GEO_DATA_API)
                .build();
    }


    /**
     * This runs after onCreate, so searchView is already set when it receives the menu item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Get the action view used in your toolbar
        MenuItem item = menu.findItem(R.id.action_search);

        // Set this toolbar's entries in front of the action view
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
              // Only the privacy item is handled here; every item is still passed to super.
              if(item.getItemId()==R.id.menu_privacy_policy){
                  startActivity(new Intent(this, PrivacyPolicyActivity.class));
              }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The keyboard is hidden using the window token of the view that was clicked.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        // A first back press closes an open search, and only the next one finishes the activity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else
            super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect and disconnect are paired with onStart and onStop, so the client is live only
        // while the activity is visible.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // These calls undo onCreate's loadAd and registerReceiver; the receiver is registered
        // once, so it is unregistered once.
        adView.destroy();
        unregisterReceiver(onReceiveLocationUpdate);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad view is resumed and paused together with the activity.
        adView.resume();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

}
