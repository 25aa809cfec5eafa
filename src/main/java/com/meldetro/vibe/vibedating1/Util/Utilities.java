/*
 * Static helpers: a network check made before the API calls, a text-to-number conversion for
 * stored coordinates, and the birthday test behind the age.
 */
package com.meldetro.vibe.vibedating1.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class Utilities {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // True only when there is an active, connected network; a missing connectivity service or
        // no active network gives false.
        return info != null && info.isConnected();
    }

    /**
     * A stored coordinate as a number; null for a profile that has no location stored.
     */
    public static Double coordinate(String value) {
        // Double.valueOf throws NumberFormatException on text that is not a number.
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    /**
     * 1 while this year's birthday, on the given month and day, is still to come, else 0: what
     * a count of calendar years from the birth year is one too many by.
     */
    public static int birthdayToCome(String month, String day) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added before comparing with the 1-to-12 month of
        // a date of birth.
        int thisMonth = today.get(Calendar.MONTH) + 1;
        int birthMonth = Integer.parseInt(month);
        // Example: on 15 March, a birthday of 3-20 gives 1 and one of 3-15 gives 0, because a
        // birthday that falls today counts as passed.
        return thisMonth < birthMonth || thisMonth == birthMonth && today.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(day) ? 1 : 0;
    }
}
