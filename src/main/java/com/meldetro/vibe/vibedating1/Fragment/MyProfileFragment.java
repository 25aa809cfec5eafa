/*
 * Fetches the signed-in user's profile by SplashScreenActivity.profile_id once the view is built,
 * then fills in name, age, gender and photo from the answer. The age comes from the stored date of
 * birth and Utilities.birthdayToCome. Nothing is cached: each new view asks the server again, and
 * with no network only a toast shows.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.MyProfileResponce;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's own profile: photo, name, age and gender.
 */
public class MyProfileFragment extends Fragment {
    ImageView my_profile_img;
    TextView my_name, my_age, my_gender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        my_profile_img = rootView.findViewById(R.id.my_profile_img);
        my_name = rootView.findViewById(R.id.my_name);
        my_age = rootView.findViewById(R.id.my_age);
        my_gender = rootView.findViewById(R.id.my_gender);
        // The views are looked up first, because the answer writes into them.
        profiledetail();
        return rootView;
    }

    public void profiledetail() {
        if (Utilities.isConnectingToInternet(getActivity())) {
            Call<List<MyProfileResponce>> call = ApiClient.getClient().create(ApiInterface.class).myprofile(SplashScreenActivity.profile_id);
            call.enqueue(new Callback<List<MyProfileResponce>>() {
                @Override
                public void onResponse(Call<List<MyProfileResponce>> call, Response<List<MyProfileResponce>> response) {
                    // An error answer has no body, and a screen left before the answer has no
                    // activity to show it in.
                    if (response.body() == null || !isAdded()) {
                        return;
                    }
                    // Each entry overwrites the same views, so if there are several the last one
                    // shows. A deleted profile comes back as an empty list, which leaves the views
                    // as laid out.
                    for (MyProfileResponce profile : response.body()) {
                        // The date of birth is year-month-day, as on the other screens.
                        String[] dob = profile.getDob().split("-");
                        // Example: a birth date of 1990-1-1 gives the current year minus 1990,
                        // since 1 January has always passed. A birth date in month 12 on day 31
                        // takes one year off on every day but the last of the year.
                        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(dob[0]) - Utilities.birthdayToCome(dob[1], dob[2]);
                        my_name.setText(profile.getName());
                        my_age.setText("Age : " + age);
                        my_gender.setText("Gender : " + profile.getGender());
                        Picasso.with(getActivity()).load(profile.getImages()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(my_profile_img);
                    }
                }

                // A network failure leaves the views as laid out and shows no message.
                @Override
                public void onFailure(Call<List<MyProfileResponce>> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect To Internet", Toast.LENGTH_LONG).show();
        }
    }
}
