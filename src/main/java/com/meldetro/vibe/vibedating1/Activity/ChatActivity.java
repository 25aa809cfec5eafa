/*
 * Shows the chat screen by inflating its layout; no behaviour beyond the standard activity
 * lifecycle is defined here.
 */
package com.meldetro.vibe.vibedating1.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meldetro.vibe.vibedating1.R;

public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }
}
