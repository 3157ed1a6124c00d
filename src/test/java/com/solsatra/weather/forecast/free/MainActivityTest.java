/*
 * Drives MainActivity end to end under Robolectric against the replacement weather server. Each
 * test stores cities through DBHelper or taps views, then calls Host.settle so the main looper
 * runs until the app's network and database work has finished, and only then reads the screen or
 * the database. Cards are read through the RecyclerView's view holders, which exist only for rows
 * that have been laid out, so the tall screen qualifier below matters. Where no public trigger
 * exists, private framework members are reached by reflection: the swipe listener, the ad listener
 * and the filter's worker method.
 */
package com.solsatra.weather.forecast.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.solsatra.weather.forecast.free.adapter.CityWeatherAdapter;
import com.solsatra.weather.forecast.free.classes.SimpleItemTouchHelperCallback;
import com.solsatra.weather.forecast.free.db.DBAdapter;
import com.solsatra.weather.forecast.free.db.DBHelper;
import com.solsatra.weather.forecast.free.helper.OneDayForecast;
import com.solsatra.weather.forecast.free.views.MaterialSearchView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

// A tall screen, so that every card of a test is laid out.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ids the replacement server answers for; Host.city and the assertions on stored ids use them.
     */
    private static final String LONDON = "2643743", PARIS = "2988507", TOKYO = "1850147";

    /**
     * The test's application, passed to DBHelper and used to reach the system service shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The first launch finds an empty database. The second launch happens after London is stored,
     * and it reads that row into a card.
     */
    @Test
    public void newDatabaseShowsNoPlacesAndStoredCitiesShowCards() throws Exception {
        MainActivity empty = Host.launch();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_no_places).getVisibility());
        assertEquals(0, list(empty).getAdapter().getItemCount());

        DBHelper.UpdateWeather(app, Host.city(LONDON, "Europe/London"));
        MainActivity main = Host.launch();
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_places).getVisibility());
        assertTrue(Host.texts(card(main, 0)).contains("London"));
    }

    @Test
    public void plusSearchesPlacesAndStoresThePickedCity() throws Exception {
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_addPlace).performClick();
        MaterialSearchView search = main.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());

        // One letter is enough for the search box to ask the server for matching places.
        find(search, EditText.class).setText("p");
        Host.settle();
        ListView places = find(search, ListView.class);
        // "p" gives two matches, Paris and Perth, each shown with its country code.
        assertEquals(2, places.getAdapter().getCount());
        assertTrue(Host.texts(places).containsAll(Arrays.asList("Paris", "FR", "Perth", "AU")));
        // The filter's worker thread answers the next text; the list changes only when that is published.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        filtering.invoke(((Filterable) places.getAdapter()).getFilter(), "Lon");
        // performFiltering runs here on the test thread and its results are never published. The
        // adapter therefore still holds the two "p" matches, which shows that the list changes
        // only through publishing.
        assertEquals(2, places.getAdapter().getCount());

        // Position 0 is Paris. Settling lets the app fetch that city's weather and time zone and
        // store it before the card and the database are checked.
        shadowOf(places).performItemClick(0);
        Host.settle();
        assertFalse(search.isSearchOpen());
        assertTrue(Host.texts(card(main, 0)).contains("Paris"));
        OneDayForecast stored = DBHelper.getWeatherData(app).get(0);
        assertEquals(PARIS, stored.getId());
        // The stored zone is the one looked up for the picked city, not a default.
        assertEquals("Europe/Paris", stored.getTimeZone());
    }

    @Test
    public void plusOfflineShowsAMessageInstead() throws Exception {
        MainActivity main = Host.launch();
        // The network goes away only after launch, so the activity's own start-up work ran online.
        offline();
        main.findViewById(R.id.btn_addPlace).performClick();
        // The plus button checks the network first; offline, it shows the toast and never opens
        // the search box.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(((MaterialSearchView) main.findViewById(R.id.search_view)).isSearchOpen());
    }

    @Test
    public void pullToRefreshUpdatesEveryStoredCity() throws Exception {
        DBHelper.UpdateWeather(app, Host.city(LONDON, "Europe/London"));
        DBHelper.UpdateWeather(app, Host.city(TOKYO, "Asia/Tokyo"));
        MainActivity main = Host.launch();
        // Every stored row now reads 99, so any row that a refresh missed would still show that
        // value.
        staleTemperatures();

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // Pulling the layout can't easily be simulated, so the listener that the activity
        // registered is called directly, as a finished pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Host.settle();

        ArrayList<OneDayForecast> stored = DBHelper.getWeatherData(app);
        assertEquals(2, stored.size());
        for (OneDayForecast city : stored) {
            assertNotEquals("99", city.getTemprature());
            // A refresh rewrites the weather but keeps each city's own time zone.
            assertEquals(city.getCityName().equals("Tokyo") ? "Asia/Tokyo" : "Europe/London", city.getTimeZone());
        }
        // "99°" is how a card would render the stale value, so its absence means that every card
        // was redrawn.
        assertFalse(Host.texts(list(main)).contains("99°"));
        // The spinner is stopped once every city has been updated.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void cardRefreshIconUpdatesThatCityAndStopsOffline() throws Exception {
        DBHelper.UpdateWeather(app, Host.city(LONDON, "Europe/London"));
        MainActivity main = Host.launch();
        staleTemperatures();

        // The refresh icon on a card updates only that card's city.
        card(main, 0).findViewById(R.id.img_refresh).performClick();
        Host.settle();
        assertNotEquals("99", DBHelper.getWeatherData(app).get(0).getTemprature());

        offline();
        View refresh = card(main, 0).findViewById(R.id.img_refresh);
        refresh.performClick();
        // Offline, the click never starts the icon's spin animation.
        assertNull(refresh.getAnimation());
    }

    @Test
    public void swipedCityIsRemovedFromTheDatabaseUndoStoresItAndDragReorders() throws Exception {
        DBHelper.UpdateWeather(app, Host.city(LONDON, "Europe/London"));
        DBHelper.UpdateWeather(app, Host.city(PARIS, "Europe/Paris"));
        DBHelper.UpdateWeather(app, Host.city(TOKYO, "Asia/Tokyo"));
        MainActivity main = Host.launch();
        RecyclerView list = list(main);
        // A callback built on the list's own adapter; calling onMove and onSwiped on it stands in
        // for a real drag or swipe gesture.
        SimpleItemTouchHelperCallback touch = new SimpleItemTouchHelperCallback((CityWeatherAdapter) list.getAdapter());

        String first = cityAt(main, 0);
        // Moving holder 0 onto holder 1 swaps them, so the city that was first is now second.
        touch.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Host.settle();
        assertEquals(first, cityAt(main, 1));

        String swiped = cityAt(main, 0);
        // A swipe toward END deletes the city's row at once and shows a snackbar naming it.
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        Host.settle();
        assertEquals(2, DBHelper.getWeatherData(app).size());
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains(swiped + " removed"));
        // The snackbar's undo action stores the city again and puts it back at position 0.
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Host.settle();
        assertEquals(3, DBHelper.getWeatherData(app).size());
        assertEquals(swiped, cityAt(main, 0));

        // A swipe toward START deletes as well. A fresh launch reads the database, which shows
        // that the removal was stored and not only drawn.
        touch.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.START);
        Host.settle();
        assertEquals(2, list(Host.launch()).getAdapter().getItemCount());
    }

    @Test
    public void permissionPromptShowsOnlyWhenMissingAndRefusalIsTold() throws Exception {
        // Location permission is not granted at first, so the launch shows the prompt dialog.
        MainActivity main = Host.launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The ad network's next load fails: the prompt is not asked a second time.
        Field interstitial = MyApplication.class.getDeclaredField("interstitial");
        Field adListener = InterstitialAd.class.getDeclaredField("adListener");
        interstitial.setAccessible(true);
        adListener.setAccessible(true);
        ((AdListener) adListener.get(interstitial.get(app))).onAdFailedToLoad(0);
        // The latest dialog is still the same prompt, so the failed ad load opened no second one.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        ((Button) prompt.findViewById(android.R.id.button1)).performClick();
        Host.settle();
        // The request code is taken from the request the activity made, so the result is passed
        // back with a code the activity accepts.
        int request = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(request, new String[]{"android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.app_name)
                + " wont be able to access your location weather without Location Permission",
                ShadowToast.getTextOfLatestToast());

        // Granting the fine location permission alone is enough for the prompt to stay away on the
        // next launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Clearing the recorded dialogs means that any dialog found afterwards comes from the new
        // launch.
        ShadowDialog.reset();
        Host.launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensThePrivacyPolicy() throws Exception {
        MainActivity main = Host.launch();
        shadowOf(main).clickMenuItem(R.id.menu_privacy_policy);
        // The menu item starts an activity instead of showing something in place; the intent it
        // sent is captured here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        // The policy screen is built from the captured intent, so it gets whatever extras
        // MainActivity sent.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next)
                .setup().get();
        assertTrue(Host.texts(policy.getWindow().getDecorView()).contains(policy.getString(R.string.privacy_policy)));
    }

    @Test
    public void backClosesTheSearchBoxFirstThenLeaves() throws Exception {
        // Back is handled in order: an open search box takes the first press, and only the next
        // press finishes the activity.
        MainActivity main = Host.launch();
        main.findViewById(R.id.btn_addPlace).performClick();
        main.onBackPressed();
        assertFalse(((MaterialSearchView) main.findViewById(R.id.search_view)).isSearchOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A null active network is what the app's connectivity check reads as offline.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The row is written directly through DBAdapter, so that the app's own update code is not
     * used.
     */
    private void staleTemperatures() {
        ContentValues stale = new ContentValues();
        stale.put("c_temp", "99");
        // A null where clause updates every stored city. The database is closed afterwards so that
        // the app can reopen it.
        DBAdapter.openDataBase(app).update("tbl_city_weather", stale, null, null);
        DBAdapter.closeDataBase();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * Returns a NullPointerException-prone holder lookup: the holder is null for a position that
     * is not laid out, which is why the screen is tall.
     */
    private static View card(MainActivity main, int position) {
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the city name shown on the card at that adapter position.
     */
    private static String cityAt(MainActivity main, int position) {
        return ((TextView) card(main, position).findViewById(R.id.txt_city)).getText().toString();
    }

    /**
     * A depth-first search in which each view is checked before its children. It returns the first
     * match, or null when nothing in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
