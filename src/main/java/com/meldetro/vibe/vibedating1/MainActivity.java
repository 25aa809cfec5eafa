/*
 * Hosts the app's main screen: a bottom bar of five tabs that swap fragments into one container, a
 * filter dialog, and a background fetch of the user's profile. onCreate shows HomeFragment, starts
 * profiledetail, and wires each tab so that it restyles all five icons and labels before replacing
 * the container's fragment. profiledetail fills public static fields and the instance fields city1
 * and country when its response arrives. filter_dialog reads city1 and country to pick its label
 * and distance list, and its spinners write min_age, max_age and min_distance. Because the fetch
 * is asynchronous, a dialog opened before the response arrives sees null location values.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.MyProfileResponce;
import com.meldetro.vibe.vibedating1.Fragment.ChatFragment;
import com.meldetro.vibe.vibedating1.Fragment.FilterFragment;
import com.meldetro.vibe.vibedating1.Fragment.HomeFragment;
import com.meldetro.vibe.vibedating1.Fragment.MyProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.RelationFragment;
import com.meldetro.vibe.vibedating1.Fragment.SubscribeFragment;
import com.meldetro.vibe.vibedating1.Util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    ImageView filter_btn;
    /**
     * Holds whichever fragment was last placed in main_container; each tab and the filter's apply
     * button reassign it.
     */
    Fragment fragment;
    FrameLayout main_container;

    LinearLayout chat_btn,relation_btn,profile_btn,vibe_btn,subscrib_btn;

    TextView chat_txt,relation_txt,profile_txt,vibe_txt,subscrib_txt;

    ImageView chat_img,relation_img,profile_img,vibe_img,subscrib_img;

    String str_video = "Video11";
    /**
     * Public and static, so the values outlive this activity instance and any class can read them
     * without a reference to it. min_age and max_age stay null until an age range other than the
     * first entry is picked, and min_distance stays null until the distance spinner reports a
     * selection.
     */
    public static String min_age,max_age,min_distance,payment_status;
    public static String seeking_a1,user_name,distance;
    /**
     * city1 and country come from reverse geocoding in profiledetail and remain null until an
     * address is found; filter_dialog reads both.
     */
    String city1;
    /**
     * Profile coordinates. Either may be null when the profile has no usable location, and
     * geocoding is then skipped.
     */
    Double lat,long1;
    String country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        main_container=findViewById(R.id.main_container);


        filter_btn=findViewById(R.id.filter_btn);

        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filter_dialog();
            }
        });


        // HomeFragment is shown first so the container is filled before any tab is tapped.
        // replace, not add, keeps a single fragment in main_container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new HomeFragment();
        ft.replace(R.id.main_container, fragment);
        ft.commit();





        // Starts the profile fetch after the first fragment is committed. Its results arrive later
        // through a callback, so nothing in onCreate may rely on them.
        profiledetail();





        // All five icons and labels must be looked up before any tap can happen, because every tab
        // handler touches all of them.
        profile_btn=findViewById(R.id.profile_btn);
        relation_btn=findViewById(R.id.relation_btn);
        chat_btn=findViewById(R.id.chat_btn);
        vibe_btn=findViewById(R.id.vibe_btn);
        subscrib_btn=findViewById(R.id.subscrib_btn);




        profile_img=findViewById(R.id.profile_img);
        relation_img=findViewById(R.id.relation_img);
        chat_img=findViewById(R.id.chat_img);
        vibe_img=findViewById(R.id.vibe_img);
        subscrib_img=findViewById(R.id.subscrib_img);


        profile_txt=findViewById(R.id.profile_txt);
        relation_txt=findViewById(R.id.relation_txt);
        chat_txt=findViewById(R.id.chat_txt);
        vibe_txt=findViewById(R.id.vibe_txt);
        subscrib_txt=findViewById(R.id.subscrib_txt);




        // Every tab handler follows the same pattern. It sets each icon to its unselected drawable
        // and hides each label, except for the tapped tab, which gets its selected drawable and a
        // visible label. It then replaces the container's fragment with a fresh instance. A new
        // tab has to be handled in all five listeners, or its icon keeps a stale state.
        subscrib_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chat_img.setImageResource(R.drawable.chat1);
                chat_txt.setVisibility(View.GONE);

                profile_img.setImageResource(R.drawable.profile1);
                profile_txt.setVisibility(View.GONE);

                relation_img.setImageResource(R.drawable.heart_2);
                relation_txt.setVisibility(View.GONE);

                vibe_img.setImageResource(R.drawable.icon_home1);
                vibe_txt.setVisibility(View.GONE);

                // Subscribe's selected state uses icon_subscrib1, while the other handlers reset
                // it to icon_subscrib2.
                subscrib_img.setImageResource(R.drawable.icon_subscrib1);
                subscrib_txt.setVisibility(View.VISIBLE);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A new fragment instance is created on each tap, so tapping the current tab again
                // rebuilds it instead of reusing it.
                fragment = new SubscribeFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();
            }
        });


        profile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_img.setImageResource(R.drawable.chat1);
                chat_txt.setVisibility(View.GONE);

                profile_img.setImageResource(R.drawable.profile2);
                profile_txt.setVisibility(View.VISIBLE);

                relation_img.setImageResource(R.drawable.heart_2);
                relation_txt.setVisibility(View.GONE);

                vibe_img.setImageResource(R.drawable.icon_home1);
                vibe_txt.setVisibility(View.GONE);

                subscrib_img.setImageResource(R.drawable.icon_subscrib2);
                subscrib_txt.setVisibility(View.GONE);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = new MyProfileFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();


            }
        });

        chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                chat_img.setImageResource(R.drawable.chat2);
                chat_txt.setVisibility(View.VISIBLE);

                profile_img.setImageResource(R.drawable.profile1);
                profile_txt.setVisibility(View.GONE);

                relation_img.setImageResource(R.drawable.heart_2);
                relation_txt.setVisibility(View.GONE);

                vibe_img.setImageResource(R.drawable.icon_home1);
                vibe_txt.setVisibility(View.GONE);

                subscrib_img.setImageResource(R.drawable.icon_subscrib2);
                subscrib_txt.setVisibility(View.GONE);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = new ChatFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();

            }
        });


        relation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_img.setImageResource(R.drawable.chat1);
                chat_txt.setVisibility(View.GONE);

                profile_img.setImageResource(R.drawable.profile1);
                profile_txt.setVisibility(View.GONE);

                relation_img.setImageResource(R.drawable.heart_1);
                relation_txt.setVisibility(View.VISIBLE);

                vibe_img.setImageResource(R.drawable.icon_home1);
                vibe_txt.setVisibility(View.GONE);

                subscrib_img.setImageResource(R.drawable.icon_subscrib2);
                subscrib_txt.setVisibility(View.GONE);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = new RelationFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();



            }
        });

        vibe_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                chat_img.setImageResource(R.drawable.chat1);
                chat_txt.setVisibility(View.GONE);

                profile_img.setImageResource(R.drawable.profile1);
                profile_txt.setVisibility(View.GONE);

                relation_img.setImageResource(R.drawable.heart_2);
                relation_txt.setVisibility(View.GONE);

                // Home's selected icon is icon_home; the other handlers reset it to icon_home1.
                vibe_img.setImageResource(R.drawable.icon_home);
                vibe_txt.setVisibility(View.VISIBLE);

                subscrib_img.setImageResource(R.drawable.icon_subscrib2);
                subscrib_txt.setVisibility(View.GONE);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = new HomeFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();


            }
        });


    }



    /**
     * Fetches the profile for SplashScreenActivity.profile_id, which must already be set, and
     * copies its fields into the statics and instance fields. When offline, it only shows a toast
     * and leaves every field unchanged. Retrofit runs enqueue asynchronously and, on Android,
     * delivers the callback on the main thread, where the geocoding below also runs.
     */
    public void profiledetail() {
        if (Utilities.isConnectingToInternet(MainActivity.this)){
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);

            Call<List<MyProfileResponce>> call2 = apiService.myprofile(SplashScreenActivity.profile_id);
            call2.enqueue(new Callback<List<MyProfileResponce>>() {
                @Override
                public void onResponse(Call<List<MyProfileResponce>> call, Response<List<MyProfileResponce>> response) {

                    final List<MyProfileResponce> myprofile = response.body();
                    // An error answer has no body.
                    if (myprofile == null) {
                        return;
                    }
                    // Every profile in the list overwrites the same fields, so with several
                    // entries the last one wins; an empty list changes nothing.
                    for (int i = 0; i < myprofile.size(); i++) {
                        Log.e("signUpResponse", "......" + myprofile.get(i).getName() + "..........");
                        Log.e("signUpResponse", "......" + myprofile.get(i).getId() + "..........");
                        Log.e("signUpResponse", "......" + myprofile.get(i).getDob() + "..........");
                        Log.e("getImages ", "......" + myprofile.get(i).getImages() + "..........");
                        Log.e("getImages1", "......" + myprofile.get(i).getImages1() + "..........");
                        Log.e("getImages2", "......" + myprofile.get(i).getImages2() + "..........");
                        Log.e("getImages3", "......" + myprofile.get(i).getImages3() + "..........");
                        Log.e("getImages4", "......" + myprofile.get(i).getImages4() + "..........");
                        Log.e("Intrasted In", "......" + myprofile.get(i).getIntrasted_in() + "..........");
                        Log.e("Payment ", "......" + myprofile.get(i).getPayment_status() + "..........");
                        Log.e("Ac_status ", "......" + myprofile.get(i).getAc_status() + "..........");
                        // Also publishes the account status into SplashScreenActivity's static
                        // field, which that class shares.
                        SplashScreenActivity.AC_status = myprofile.get(i).getAc_status();
                        // Latitude and longitude arrive as strings and must parse as doubles; a
                        // profile without a stored location has none.
                        lat=Utilities.coordinate (myprofile.get(i).getLatitude());
                        long1=Utilities.coordinate (myprofile.get(i).getLangitute());
                        payment_status=myprofile.get(i).getPayment_status();
                        user_name=myprofile.get(i).getName();

                        // The date of birth must have at least three dash-separated parts with a
                        // numeric first part, or the indexing or parseInt below throws inside the
                        // callback. The first part is read as the year.
                        String date1=myprofile.get(i).getDob();
                        String[] parts = date1.split("-");
                        String part1 = parts[0];
                        String part2 = parts[1];
                        String part3 = parts[2];

                        Calendar calendar = Calendar.getInstance();

                        int year = calendar.get(Calendar.YEAR);

                        Log.e("Address",".part1.."+part1+" part2"+part2+" part3"+part3);

                        // Counts calendar years only and ignores month and day, so someone whose
                        // birthday is still ahead this year comes out one year older.
                        int age1 = year - Integer.parseInt(part1);

                       Geocoder geocoder;
                        List<Address> addresses = null;
                        // Reverse geocoding asks for at most one result. An IOException is printed
                        // and leaves addresses null.
                        geocoder = new Geocoder(MainActivity.this, Locale.getDefault());

                        try {
                            if (lat != null && long1 != null) {
                                addresses = geocoder.getFromLocation(lat, long1, 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The geocoder may fail or find no address for these coordinates
                        if (addresses != null && !addresses.isEmpty()) {
                            String address=addresses.get(0).getAddressLine(0);
                            String city = addresses.get(0).getLocality();
                            String  state = addresses.get(0).getAdminArea();
                            String countryName = addresses.get(0).getCountryName();
                            String postalCode = addresses.get(0).getPostalCode();
                            String knownName = addresses.get(0).getFeatureName();

                            // city1 and country change only when an address was found; otherwise
                            // they keep their earlier values, which start as null. An address
                            // may have no locality, and then city1 is null.
                            city1=city;

                            country=countryName;
                        }

                        // Copied from the interest field for every profile, whether or not
                        // geocoding succeeded.
                        seeking_a1=myprofile.get(i).getIntrasted_in();

                    }
                }

                // Transport failures end here and change none of the fields, so city1 and country
                // keep their previous values.
                @Override
                public void onFailure(Call<List<MyProfileResponce>> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("Throwable", "......" + t.toString() + "..........");
                    Log.e("Throwable", "......" + t.getMessage() + "..........");
                }
            });
        }else{
            Toast.makeText(MainActivity.this,"Please connect To Internet",Toast.LENGTH_LONG).show();

        }






    }


    /**
     * Builds the filter dialog anew on each call. Spinner selections write straight to the static
     * fields as soon as they change, so choices made before Cancel remain in effect. The apply
     * button only replaces the content with FilterFragment and closes the dialog.
     */
    private void filter_dialog() {

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_filter);


        final Spinner age_spinner=dialog.findViewById(R.id.age_spinner);
        final Spinner distance_spinner=dialog.findViewById(R.id.distance_spinner);

        ImageView cancle_btn=dialog.findViewById(R.id.cancle_btn);

        TextView location_tx=dialog.findViewById(R.id.location_tx);

        Button filter_btn=dialog.findViewById(R.id.filter_btn);

        // Concatenating with an empty string turns a null city1 into the text "null", which is
        // what appears before the profile fetch has found an address.
        location_tx.setText(""+city1);





        // List index equals spinner position: position 0 is the prompt and positions 1 to 5 are
        // the ranges matched in the listener below, so reordering this list means changing both.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Age");
        categories.add("16 - 20");
        categories.add("20 - 25");
        categories.add("25 - 30");
        categories.add("30 - 35");
        categories.add("35 - 40");





        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        age_spinner.setAdapter(dataAdapter);

        age_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,  View view, int position, long id)
            {
                // Position 0 matches no branch and leaves min_age and max_age as they were.
                // Picking "20 - 25" (position 2) sets 20 and 25. Android normally reports the
                // initial selection as well, and it arrives here as position 0.
                if (position == 1) {
                    min_age="16";
                    max_age="20";
                } else if (position == 2) {
                    min_age="20";
                    max_age="25";
                } else if (position == 3) {
                    min_age="25";
                    max_age="30";
                } else if (position == 4) {
                    min_age="30";
                    max_age="35";
                } else if (position == 5) {
                    min_age="35";
                    max_age="40";

                }

                Log.e("min age"+min_age,"..."+max_age);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });



        // The country name comes from the geocoder in the device's default locale, so this match
        // depends on that locale. When country is null, the second list is used.
        if("India".equals(country))
        {


            // Spinner Drop down elements
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,R.array.distance_arrays, android.R.layout.simple_spinner_item);

            // Drop down layout style - list view with radio button
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            distance_spinner.setAdapter(adapter1);

            distance_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Keeps only the first space-separated token of the chosen entry, so a
                    // hypothetical entry "10 km" gives "10". Each entry in distance_arrays needs
                    // at least two tokens, because parts[1] is read.
                    String mySpinner= distance_spinner.getSelectedItem().toString();

                    Log.e("Distance","..."+mySpinner+"...");
                    String[] parts = mySpinner.split(" ");
                    String part1 = parts[0];
                    String part2 = parts[1];
                    min_distance=part1;


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }else {


            // Spinner Drop down elements
            ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.distance_arrays1, android.R.layout.simple_spinner_item);

            // Drop down layout style - list view with radio button
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            distance_spinner.setAdapter(adapter1);

            distance_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Unlike the other branch, this stores the whole entry text from
                    // distance_arrays1 unchanged.
                    min_distance = distance_spinner.getSelectedItem().toString();

                    Log.e("Distance", "..." + min_distance + "...");
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }






      // Cancel only dismisses the dialog; spinner choices already written stay in effect.
      cancle_btn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dialog.dismiss();
          }
      });



        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FilterFragment replaces whatever is shown, but no tab icon or label is changed
                // here.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = new FilterFragment();
                ft.replace(R.id.main_container, fragment);
                ft.commit();

                dialog.dismiss();
            }
        });





        dialog.show();

    }












}
