/*
 * Robolectric shadow for Geocoder.getFromLocation, applied to every AppTestBase test through its
 * @Config. Reverse geocoding therefore returns fixed addresses with no network.
 */
package com.meldetro.vibe.vibedating1;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The geocoder as a device in Tokyo gives it: every lookup answers a Tokyo address, except at
 * 0, 0, out at sea, where it finds none, and west of 139, out in the country, where the address
 * has no town; as on Android, coordinates out of range are refused.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * At most one address comes back, whatever maxResults asks for; its locale is
     * Locale.getDefault().
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The range check comes first; an out-of-range pair throws IllegalArgumentException naming
        // both values.
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude == " + latitude + ", longitude == " + longitude);
        }
        // Only an exact 0 for both gives the empty list; the tests store 0, 0 for a user without a
        // location.
        if (latitude == 0 && longitude == 0) {
            return Collections.emptyList();
        }
        Address address = new Address(Locale.getDefault());
        address.setCountryName("Japan");
        // Example: 36.0, 138.0 gives an address with only the country, while 35.68, 139.69 also
        // gets a locality and an admin area.
        if (longitude < 139) {
            return Collections.singletonList(address);
        }
        address.setLocality("Tokyo");
        address.setAdminArea("Tokyo-to");
        return Collections.singletonList(address);
    }
}
