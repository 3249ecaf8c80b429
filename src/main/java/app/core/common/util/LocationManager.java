/*
 * Obtains one location fix and hands it to a caller's listener together with a reverse-geocoded
 * address. requestLocation checks permission and the system service, then takes the newest
 * last-known fix among enabled providers. Only when none has a fix does it ask one provider for a
 * single update on the main looper. Both paths end in deliver, which geocodes on a new thread and
 * posts the result through a main-thread Handler, so the listener runs on the main thread. One
 * instance is shared process-wide and holds the application context.
 */
package app.core.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import cn.ralvonia.api.utils.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * One-shot location lookup through the system location service. The fix is handed to the
 * listener on the main thread together with the street address the geocoder finds for it.
 */
public class LocationManager {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LocationManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static LocationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    // Only the first caller's context is kept; later calls to getInstance ignore
                    // theirs.
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reports the newest last-known fix at once; without one it asks the enabled providers for a
     * single update. Nothing is reported while location permission is missing.
     */
    public void requestLocation(final OnLocationListener listener) {
        // A null listener, or neither fine nor coarse permission granted, ends the call silently,
        // and the listener is never called.
        if (listener == null || !hasPermission()) {
            return;
        }
        final android.location.LocationManager service =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (service == null) {
            return;
        }
        // true limits the list to enabled providers; an empty list skips the loop and leaves best
        // null.
        List<String> providers = service.getProviders(true);
        Location best = null;
        try {
            for (String provider : providers) {
                Location location = service.getLastKnownLocation(provider);
                // Keeps the fix with the largest time stamp, so an older fix from one provider
                // loses to a newer one from another.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                deliver(best, listener);
                return;
            }
            // Prefers the network provider, else the first enabled one; with no enabled provider
            // there is nothing to ask and the listener is not called.
            String provider = providers.contains(android.location.LocationManager.NETWORK_PROVIDER)
                    ? android.location.LocationManager.NETWORK_PROVIDER
                    : providers.isEmpty() ? null : providers.get(0);
            if (provider == null) {
                return;
            }
            // Only one fix is taken, and it arrives on the main looper; if no fix comes, the
            // listener is not called.
            service.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // A SecurityException, for instance permission withdrawn between the check and these
            // calls, is only logged and the listener gets nothing.
            LogUtils.e(e);
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Looks the address up off the main thread, then calls the listener on the main thread. */
    private void deliver(final Location location, final OnLocationListener listener) {
        new Thread(() -> {
            // LocationInfo takes longitude before latitude, while findAddress takes latitude
            // first.
            final LocationInfo info = new LocationInfo(location.getLongitude(), location.getLatitude(),
                    findAddress(location.getLatitude(), location.getLongitude()));
            // The geocoder lookup blocks this worker thread, and posting returns the finished
            // result to the main thread for the listener.
            mainHandler.post(() -> listener.onLocation(info));
        }).start();
    }

    private String findAddress(double latitude, double longitude) {
        // With no geocoder backend, no match or any exception, the address is an empty string.
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // Asks for at most one match.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            // Address lines are joined with no separator; getMaxAddressLineIndex is -1 for an
            // address without lines, which leaves the string empty.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                builder.append(address.getAddressLine(i));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public interface OnLocationListener {
        void onLocation(LocationInfo location);
    }

    /** A located point: coordinates in degrees and the address found for them. */
    public static class LocationInfo {

        private final double longitude;
        private final double latitude;
        private final String address;

        public LocationInfo(double longitude, double latitude, String address) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.address = address;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getAddress() {
            return address;
        }

        public String toStr() {
            return "longitude=" + longitude + ", latitude=" + latitude + ", address=" + address;
        }
    }
}
