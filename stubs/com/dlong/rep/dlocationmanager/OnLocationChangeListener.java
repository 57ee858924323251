// Stand-in for DLocationManager's com.dlong.rep.dlocationmanager.OnLocationChangeListener (no
// registry serves it): what DLocationUtils.register tells its listener.
package com.dlong.rep.dlocationmanager;

import android.location.Location;
import android.os.Bundle;

public interface OnLocationChangeListener {

    // The provider's last known fix at register time (null when it has none).
    void getLastKnownLocation(Location location);

    void onLocationChanged(Location location);

    void onStatusChanged(String provider, int status, Bundle extras);
}
