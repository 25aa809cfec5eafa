/*
 * Shows one member's profile, fetched by the static Profile_Adapter.userprofile_id, and offers
 * enlarged photos, an add_fav request and a chat message. onCreateView starts profiledetail, binds
 * the views and wires the click listeners. The profile answer later fills the views and the fields
 * (name, user_id, image URLs) that those listeners read, so until it arrives those fields are
 * still null. A sent message is written to the Firebase "message" node and also reported to the
 * server through addchatApi. The favourite button calls CallApi once and then disables itself, and
 * MyBounceInterpolator gives its animation a damped spring shape.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Adapter.Profile_Adapter;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.Addchat_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Addfav_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.MyProfileResponce;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.Chat;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    ImageView img1, img2, img3, img4, chat_btn1, fav_btn1, userpro_img;
    VideoView user_video;
    TextView user_age1, user_name1, user_gender1, user_location;
    /**
     * Filled by the profile callback and read by the click listeners; message keeps the text of
     * the last message sent.
     */
    String message, user_id, name, profile_img, img_name1, img_name2, img_name3, img_name4;
    /**
     * The Firebase "message" node, assigned in onCreateView before any listener can fire.
     */
    DatabaseReference databaseReference1;
    /**
     * Parsed coordinates of the shown profile; when either is null, no geocoding happens.
     */
    Double lat1, longe1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Safe to start before the views are bound: enqueue returns at once, and Retrofit delivers
        // the answer on the main thread after onCreateView has returned, when every view below is
        // set.
        profiledetail();

        img1 = rootView.findViewById(R.id.img1);
        img2 = rootView.findViewById(R.id.img2);
        img3 = rootView.findViewById(R.id.img3);
        img4 = rootView.findViewById(R.id.img4);
        chat_btn1 = rootView.findViewById(R.id.chat_btn1);
        fav_btn1 = rootView.findViewById(R.id.fav_btn1);
        userpro_img = rootView.findViewById(R.id.userpro_img);
        user_name1 = rootView.findViewById(R.id.user_name1);
        user_age1 = rootView.findViewById(R.id.user_age1);
        user_gender1 = rootView.findViewById(R.id.user_gender1);
        user_location = rootView.findViewById(R.id.user_location);
        user_video = rootView.findViewById(R.id.user_video);


        databaseReference1 = FirebaseDatabase.getInstance().getReference("message");
        chat_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, filled from the fields the profile callback
                // set; before that answer the name shows as empty text.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_chat);
                final ImageView profile = dialog.findViewById(R.id.chat_profile);
                final TextView userName = dialog.findViewById(R.id.chat_name);
                final EditText chat_msg_et = dialog.findViewById(R.id.chat_msg_et);
                ImageView send = dialog.findViewById(R.id.send_msg_bt);
                userName.setText(name);
                // Resized to 250 by 250 pixels, with the man drawable shown while loading and on
                // error.
                Picasso.with(getActivity()).load(profile_img).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        message = chat_msg_et.getText().toString();
                        Log.e("Message", "..." + message);
                        // push() makes a new unique child key under "message", so each message is
                        // stored as its own entry and none overwrites another.
                        String id = databaseReference1.push().getKey();
                        // The sender's name and id come from MainActivity and
                        // SplashScreenActivity, the receiver's from the loaded profile; an empty
                        // field still sends an empty text.
                        Chat c = new Chat(id, MainActivity.user_name, name, SplashScreenActivity.profile_id, user_id, message);
                        databaseReference1.child(id).setValue(c);
                        chat_msg_et.setText("");
                        // The server record is requested right after the Firebase write is
                        // started; neither waits for the other, and addchatApi's answer is only
                        // logged.
                        addchatApi();
                        // Each tap on send stores one message and then closes the dialog, so a
                        // second message needs the dialog opened again.
                        dialog.dismiss();
                    }
                });
            }
        });
        // Opens an enlarged view of the main photo; tapping the enlarged image closes the dialog.
        userpro_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_image);
                final ImageView profile = dialog.findViewById(R.id.custom_pro_img);
                Picasso.with(getActivity()).load(profile_img).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The four thumbnail listeners repeat the main photo viewer, each reading its own URL
        // field, img_name1 to img_name4, set by the profile callback.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_image);
                final ImageView profile = dialog.findViewById(R.id.custom_pro_img);
                Picasso.with(getActivity()).load(img_name1).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_image);
                final ImageView profile = dialog.findViewById(R.id.custom_pro_img);
                Picasso.with(getActivity()).load(img_name2).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_image);
                final ImageView profile = dialog.findViewById(R.id.custom_pro_img);
                Picasso.with(getActivity()).load(img_name3).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.custom_image);
                final ImageView profile = dialog.findViewById(R.id.custom_pro_img);
                Picasso.with(getActivity()).load(img_name4).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(profile);
                dialog.show();
                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
        fav_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce resource takes its timing curve from MyBounceInterpolator, with
                // amplitude 0.2 and frequency 20.
                final Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);

                fav_btn1.startAnimation(myAnim);
                // Sends the add_fav request. The button is then disabled, so later taps neither
                // animate nor resend until a new view is inflated.
                CallApi();
                fav_btn1.setEnabled(false);
            }
        });
        return rootView;
    }

    /**
     * Fetches the profile for Profile_Adapter.userprofile_id and, when the answer has a body,
     * writes each entry into the fields and views. Offline, a long toast appears and the views
     * keep their inflated content.
     */
    public void profiledetail() {

        if (Utilities.isConnectingToInternet(getActivity())) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<List<MyProfileResponce>> call = apiService.myprofile(Profile_Adapter.userprofile_id);/// api call
            call.enqueue(new Callback<List<MyProfileResponce>>() {
                @Override
                public void onResponse(Call<List<MyProfileResponce>> call, Response<List<MyProfileResponce>> response) {
                    List<MyProfileResponce> itemlist = response.body();
                    // An error answer has no body, and a screen left before the answer has no
                    // activity to show it in.
                    if (itemlist == null || !isAdded()) {
                        return;
                    }
                    // Each entry overwrites the same fields and views, so with several entries the
                    // last one stays shown; an empty list changes nothing.
                    for (int i = 0; i < itemlist.size(); i++) {

                        Log.e("signUpResponse", "......" + itemlist.get(i).getName() + "..........");
                        Log.e("signUpResponse", "......" + itemlist.get(i).getId() + "..........");
                        Log.e("signUpResponse", "......" + itemlist.get(i).getDob() + "..........");
                        Log.e("getImages ", "......" + itemlist.get(i).getImages() + "..........");
                        Log.e("getImages1", "......" + itemlist.get(i).getImages1() + "..........");
                        Log.e("getImages2", "......" + itemlist.get(i).getImages2() + "..........");
                        Log.e("getImages3", "......" + itemlist.get(i).getImages3() + "..........");
                        Log.e("getImages4", "......" + itemlist.get(i).getImages4() + "..........");
                        Log.e("Intrasted In", "......" + itemlist.get(i).getIntrasted_in() + "..........");

                        // Coordinates arrive as strings. A non-numeric value throws
                        // NumberFormatException before the location is set; a profile without a
                        // stored location has none.
                        lat1 = Utilities.coordinate(itemlist.get(i).getLatitude());
                        longe1 = Utilities.coordinate(itemlist.get(i).getLangitute());
                        user_gender1.setText("Gender : " + itemlist.get(i).getGender());
                        user_name1.setText(itemlist.get(i).getName());
                        // user_id and name feed the chat record; profile_img and img_name1 to
                        // img_name4 feed the enlarged-photo dialogs.
                        user_id = itemlist.get(i).getId();
                        name = itemlist.get(i).getName();
                        profile_img = itemlist.get(i).getImages();
                        img_name1 = itemlist.get(i).getImages1();
                        img_name2 = itemlist.get(i).getImages2();
                        img_name3 = itemlist.get(i).getImages3();
                        img_name4 = itemlist.get(i).getImages4();

                        String dob = itemlist.get(i).getDob();

                        // Expects a dash-separated date: year, month and day. Fewer than three
                        // parts throws.
                        String[] split = dob.split("-");
                        String part1 = split[0];
                        String part2 = split[1];
                        String part3 = split[2];

                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        Log.e("Address", ".part1.." + part1 + " part2" + part2 + " part3" + part3);
                        int birthYear = Integer.parseInt(part1);
                        // Counts whole years: a birthday not yet reached this year doesn't count.
                        final int age1 = year - birthYear - Utilities.birthdayToCome(part2, part3);
                        // A computed age of 29 shows as "Age : 29".
                        user_age1.setText("Age : " + age1);
                        List<Address> addresses = null;

                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        try {
                            if (lat1 != null && longe1 != null) {
                                // At most one address is requested, and only its first entry is
                                // read below.
                                addresses = geocoder.getFromLocation(lat1, longe1, 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // geocoder may fail or find nothing for the coordinates
                        if (addresses != null && !addresses.isEmpty()) {
                            String address = addresses.get(0).getAddressLine(0);
                            String area = addresses.get(0).getLocality();
                            String state = addresses.get(0).getAdminArea();
                            String country = addresses.get(0).getCountryName();
                            String zip_code = addresses.get(0).getPostalCode();
                            String knownName = addresses.get(0).getFeatureName();
                            // Reads as area, then state in brackets, then country, e.g. "Lyon,
                            // (Auvergne-Rhône-Alpes), France ."; a part that is null prints as the
                            // word null, and without a match the view keeps its layout text.
                            user_location.setText(area + ", (" + state + "), " + country + " .");
                            Log.e("Address", "..." + address + " " + area + " " + state + " " + country + " " + zip_code + " " + knownName);
                        }

                        // Loads from the response entry directly, the same URLs already stored in
                        // the fields above; each image is resized to 250 by 250 with the man
                        // drawable as placeholder and error image.
                        Picasso.with(getActivity()).load(itemlist.get(i).getImages()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(userpro_img);
                        Picasso.with(getActivity()).load(itemlist.get(i).getImages1()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(img1);
                        Picasso.with(getActivity()).load(itemlist.get(i).getImages2()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(img2);
                        Picasso.with(getActivity()).load(itemlist.get(i).getImages3()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(img3);
                        Picasso.with(getActivity()).load(itemlist.get(i).getImages4()).placeholder(R.drawable.man).error(R.drawable.man).resize(250, 250).into(img4);
                    }
                }

                // Failures are only logged, and the views stay as inflated.
                @Override
                public void onFailure(Call<List<MyProfileResponce>> call, Throwable t) {
                    Log.e("Throwable", "......" + t.toString() + "..........");
                    Log.e("Throwable", "......" + t.getMessage() + "..........");
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please connect To Internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends add_fav with SplashScreenActivity.profile_id and Profile_Adapter.userprofile_id. It
     * only logs the status and message of each entry in the answer, and a failure is dropped
     * without notice.
     */
    public void CallApi() {
        Log.e("....", "#########......");

        Call<List<Addfav_Responce>> call = ApiClient.getClient().create(ApiInterface.class).add_fav(SplashScreenActivity.profile_id, Profile_Adapter.userprofile_id);
        Log.e("Response", "....Male..........");
        call.enqueue(new Callback<List<Addfav_Responce>>() {
            @Override
            public void onResponse(Call<List<Addfav_Responce>> call, Response<List<Addfav_Responce>> response) {
                Log.e("response", "......########" + response.message() + ".....");
                List<Addfav_Responce> responses = response.body();
                // An error answer has no body.
                if (responses == null) {
                    return;
                }
                for (int i = 0; i < responses.size(); i++) {

                    Log.e("Name", "......########" + responses.get(i).getStatus() + ".....");
                    Log.e("Id", "......########" + responses.get(i).getMessage() + ".....");

                }
            }

            @Override
            public void onFailure(Call<List<Addfav_Responce>> call, Throwable t) {
            }
        });
    }

    /**
     * Sends add_chat for the same id pair as CallApi and is called from the chat dialog after each
     * message. Only the answer's status and message are logged, and failures are dropped without
     * notice.
     */
    public void addchatApi() {
        Log.e("....", "#########......");

        Call<List<Addchat_Responce>> call = ApiClient.getClient().create(ApiInterface.class).add_chat(SplashScreenActivity.profile_id, Profile_Adapter.userprofile_id);
        Log.e("fav_id", "...." + Profile_Adapter.userprofile_id + "..........");
        call.enqueue(new Callback<List<Addchat_Responce>>() {
            @Override
            public void onResponse(Call<List<Addchat_Responce>> call, Response<List<Addchat_Responce>> response) {
                Log.e("response", "......########" + response.message() + ".....");
                List<Addchat_Responce> responses = response.body();
                // An error answer has no body.
                if (responses == null) {
                    return;
                }
                for (int i = 0; i < responses.size(); i++) {

                    Log.e("Name", "......########" + responses.get(i).getStatus() + ".....");
                    Log.e("Id", "......########" + responses.get(i).getMessage() + ".....");

                }
            }

            @Override
            public void onFailure(Call<List<Addchat_Responce>> call, Throwable t) {
            }
        });
    }

    /**
     * A damped cosine: as time runs from 0 to 1, the value starts at 0, swings past 1 and settles
     * close to 1.
     */
    class MyBounceInterpolator implements Interpolator {
        /**
         * These defaults are always overwritten by the only constructor.
         */
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // With amplitude 0.2 and frequency 20, time 0 gives 1 − 1·cos 0 = 0. Time 0.1 gives 1
            // − e^−0.5·cos 2 ≈ 1 + 0.607·0.416 ≈ 1.25, an overshoot. Time 1 gives 1 − e^−5·cos 20
            // ≈ 0.997. A smaller amplitude damps faster, and a higher frequency bounces more
            // often.
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
