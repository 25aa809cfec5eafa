/*
 * Shows the sign-up layout and places the first sign-up step in its container when the activity
 * starts fresh.
 */
package com.meldetro.vibe.vibedating1.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldetro.vibe.vibedating1.Fragment.SignUpFragment1;
import com.meldetro.vibe.vibedating1.R;

/**
 * Hosts the sign-up wizard in signup_container, starting at SignUpFragment1.
 */
public class ProfileDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_data);
        // After a rotation or a process restore, the fragment manager brings back the step that
        // was showing. Adding again here would stack a second copy of step one on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.signup_container, new SignUpFragment1()).commit();
        }
    }
}
