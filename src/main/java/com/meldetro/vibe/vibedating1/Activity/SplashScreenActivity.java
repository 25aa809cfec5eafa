/*
 * Launcher screen: it reads the stored user id into profile_id and copies a last known location
 * into latitude1 and longitude1. It then either forwards a signed-in user to MainActivity or wires
 * the two sign-in buttons. Other screens read these static fields; the profile and payment calls,
 * for example, send profile_id. The location is sought before the sign-in check, so a forwarded
 * user also gets a fix when permission is already held.
 */
package com.meldetro.vibe.vibedating1.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.R;

/**
 * The launcher. A signed-in user goes straight to MainActivity; anyone else picks phone or
 * Facebook sign-in.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Set in every onCreate from the preference user_id, and null until a user id has been stored.
     */
    public static String profile_id, AC_status;
    /**
     * Both stay 0.0 until a provider holds a cached fix; in this class only lastLocation writes
     * them.
     */
    public static double latitude1, longitude1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        profile_id = pref.getString("user_id", null);

        // Android 12 and later want the coarse location asked together with the fine one; the
        // user may grant only the coarse one.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            lastLocation();
        } else {
            // The answer comes later, through onRequestPermissionsResult, and may arrive after
            // this activity has already forwarded and finished.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        // A missing status key reads as 0, so a fresh install shows the sign-in buttons. finish
        // drops the splash from the back stack, and return skips wiring buttons that will never
        // show.
        if (pref.getInt("status", 0) == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        findViewById(R.id.phone_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreenActivity.this, FirebasePhoneNumAuthActivity.class));
            }
        });
        findViewById(R.id.fb_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreenActivity.this, FacebookActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Either permission is enough: the first granted entry triggers one lookup. A full denial
        // leaves the coordinates as they were.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                lastLocation();
                return;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void lastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and the first one holding a cached fix
        // wins. No fresh fix is requested, so when no provider holds a cached fix nothing changes.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude1 = location.getLatitude();
                longitude1 = location.getLongitude();
                return;
            }
        }
    }
}
