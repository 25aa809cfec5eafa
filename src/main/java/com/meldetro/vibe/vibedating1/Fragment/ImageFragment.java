/*
 * Only inflates the fragment_image layout into its container; it holds no state, loads no data and
 * wires no listeners.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.vibe.vibedating1.R;

public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image, container, false);
    }
}
