// Stand-in for DLocationManager's com.dlong.rep.dlocationmanager.DLocationUtils (no registry serves
// it): hands on to Android's LocationManager. register() gives the listener the last known fix, then
// every new fix of the GPS provider (the network provider when GPS is off); unregister() stops that.
// The caller holds the location permission.
package com.dlong.rep.dlocationmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class DLocationUtils {

    private static final DLocationUtils INSTANCE = new DLocationUtils();
    private LocationManager mManager;
    private LocationListener mListener;

    public static void init(Context context) {
        INSTANCE.mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static DLocationUtils getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void register(OnLocationChangeListener listener) {
        unregister();
        String provider = mManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }
        };
        listener.getLastKnownLocation(mManager.getLastKnownLocation(provider));
        mManager.requestLocationUpdates(provider, 1000, 0, mListener, Looper.getMainLooper());
    }

    public void unregister() {
        if (mListener != null) {
            mManager.removeUpdates(mListener);
            mListener = null;
        }
    }
}
