// Stand-in for DLocationManager's com.dlong.rep.dlocationmanager.DLocationTools (no registry serves
// it): hands on to Android's Geocoder for the address of a point; "unknown" stands for a part the
// Geocoder does not give.
package com.dlong.rep.dlocationmanager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class DLocationTools {

    // The Geocoder's first address for the point, or null when it has none.
    public static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return orUnknown(address == null ? null : address.getCountryName());
    }

    public static String getLocality(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return orUnknown(address == null ? null : address.getLocality());
    }

    public static String getStreet(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        return orUnknown(address == null ? null : address.getThoroughfare());
    }

    private static String orUnknown(String value) {
        return value == null ? "unknown" : value;
    }
}
