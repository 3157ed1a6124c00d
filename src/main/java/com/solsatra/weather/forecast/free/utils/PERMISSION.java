package com.solsatra.weather.forecast.free.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Location permission checks and requests.
 */
public class PERMISSION {
    private static final String TAG = "location_permission";

    public static boolean hasLocationPermission(Context context) {
        // Only fine location is checked, although the request below also asks for coarse.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when already granted. Otherwise asks for location access and returns false;
     * onRefused runs (with a null dialog) if the user refuses.
     */
    public static boolean hasLocationPermission(Activity activity, DialogInterface.OnClickListener onRefused) {
        if (hasLocationPermission(activity)) {
            return true;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.onRefused = onRefused;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitNow();
        return false;
    }

    /**
     * Headless fragment that makes the request and receives the answer, since the activity does
     * not handle permission results itself. It removes itself once answered.
     */
    public static class PermissionFragment extends Fragment {
        private DialogInterface.OnClickListener onRefused;

        /**
         * The system can recreate a fragment only through a public no-argument constructor.
         */
        public PermissionFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code is not checked on the result, because this is the only request the
            // fragment makes.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as happens when the request is interrupted, never calls
            // onRefused.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // This runs at most once even if both permissions are denied. onRefused must
                    // not be null.
                    onRefused.onClick(null, 0);
                    break;
                }
            }
            // The fragment is removed whether access was granted or refused.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
