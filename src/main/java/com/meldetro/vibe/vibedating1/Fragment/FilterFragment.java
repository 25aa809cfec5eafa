/*
 * Searches nearby profiles by the current filter settings and shows them in a two-column grid. The
 * search criteria come from static fields: location from SplashScreenActivity, and distance,
 * gender and age limits from MainActivity. They are read when the view is built and sent through
 * filterApi1. For each profile returned, the callback reverse-geocodes its coordinates just for
 * logging, computes an age from the dob text, and fills a profile_model with picture, name, id and
 * age. The adapter is attached once after all rows are built. Failures and offline cases leave the
 * grid as it was.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Adapter.Profile_Adapter;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.FilterResponce;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.profile_model;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterFragment extends Fragment{

    RecyclerView all_list;
    /**
     * Belongs to the fragment instance and is cleared at the start of each answer, so rows never
     * repeat across reloads.
     */
    private List<profile_model> profileList = new ArrayList<>();
    private Profile_Adapter mAdapter;
    Fragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Reuses the home screen layout; only its all_list RecyclerView is used.
        View view=inflater.inflate(R.layout.fragment_home,container,false);
        all_list=view.findViewById(R.id.all_list);
        // Runs on each view creation, so the search repeats with whatever filter values are
        // current at that moment.
        CallApi();
        return  view;
    }

    public void CallApi(){

        // Both coordinates are turned into text here, before the connectivity check, at call time;
        // later changes to the statics do not affect this request.
        String latitude= String.valueOf(SplashScreenActivity.latitude1);
        String langitute=String.valueOf(SplashScreenActivity.longitude1);

        if (Utilities.isConnectingToInternet(getActivity())) {


            Log.e("....","#########......");
            ApiInterface apiService=ApiClient.getClient().create(ApiInterface.class);
            // Argument order follows filterApi1: latitude, langitute, distance, gender, age1,
            // age2, then the fixed type value 6371.
            Call<List<FilterResponce>> call=apiService.filterApi1(latitude,langitute,MainActivity.min_distance,MainActivity.seeking_a1,MainActivity.min_age,MainActivity.max_age,"6371");
            Log.e("Response","....Male..........");
            call.enqueue(new Callback<List<FilterResponce>>() {
                @Override
                public void onResponse(Call<List<FilterResponce>> call, Response<List<FilterResponce>>response) {
                    Log.e("response","......########"+response.message()+".....");

                    List<FilterResponce>responses=response.body();
                    // An error answer has no body, and a screen left before the answer has no
                    // activity to show it in.
                    if (responses == null || !isAdded()) {
                        return;
                    }
                    profileList.clear();
                    for (int i=0; i<responses.size(); i++){
                        Log.e("Id","......########"+responses.get(i).getId()+".....");
                        Log.e("Name","......########"+responses.get(i).getName()+".....");
                        Log.e("D O B","......########"+responses.get(i).getDob()+".....");
                        Log.e("Email","......########"+responses.get(i).getEmail_id()+".....");
                        Log.e("Gender","......########"+responses.get(i).getGender()+".....");
                        Log.e("Image","......########"+responses.get(i).getImages()+".....");
                        Log.e("Lang","......########"+responses.get(i).getLangitute()+".....");
                        Log.e("Lati","......########"+responses.get(i).getLatitude()+".....");
                        Log.e("Image1","......########"+responses.get(i).getImages1()+".....");
                        Log.e("Image2","......########"+responses.get(i).getImages2()+".....");
                        Log.e("Image3","......########"+responses.get(i).getImages3()+".....");
                        Log.e("Image4","......########"+responses.get(i).getImages4()+".....");

                        // Only the main picture goes to the grid; images1 to images4 are just
                        // logged.
                        String pro_img=responses.get(i).getImages();

                        //Address
                        Double lati= Utilities.coordinate(responses.get(i).getLatitude());
                        // The type is Double, and the code tests for null before geocoding; if
                        // either coordinate is null, no lookup is made and addresses stays null.
                        Double longi= Utilities.coordinate(responses.get(i).getLangitute());


                        List<Address>  addresses = null;
                        // Geocoder is built for each row with the device locale, which decides the
                        // language of the address text.
                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        try {
                            if (lati != null && longi != null) {
                                // Asks for at most one match. An IOException is caught and
                                // printed, leaving addresses null, so the row is still built.
                                addresses = geocoder.getFromLocation(lati,longi,1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The address is only logged, never stored in the profile, so a failed or
                        // empty lookup changes nothing on screen.
                        if (addresses != null && !addresses.isEmpty()) {
                            Log.e("Address","..."+addresses.get(0).getAddressLine(0)+ " "+addresses.get(0).getLocality()+" "+addresses.get(0).getAdminArea()+
                                    " "+addresses.get(0).getCountryName() +" "+addresses.get(0).getPostalCode()+
                                    " "+addresses.get(0).getFeatureName());
                        }



                        //Age
                        String[] dob=responses.get(i).getDob().split("-");
                        // The dob must have at least three parts separated by '-'. Fewer parts
                        // throw ArrayIndexOutOfBoundsException, and a null dob throws at the split
                        // above. Either way the callback ends and no grid is shown.
                        String part1 = dob[0];
                        String part2 = dob[1];
                        String part3 = dob[2];
                        Log.e("Address",".part1.."+part1+" part2"+part2+" part3"+part3);

                        // Age is the current year minus part1, minus what birthdayToCome returns
                        // for the other two parts. If part1 is 40 years back and birthdayToCome
                        // gives 1, the age is 39; if it gives 0, it is 40. A non-numeric part1
                        // throws NumberFormatException.
                        int age=Calendar.getInstance().get(Calendar.YEAR)-Integer.parseInt(part1)-Utilities.birthdayToCome(part2, part3);


                        profile_model profile = new profile_model();
                        profile.setPro_img(pro_img);
                        profile.setName(responses.get(i).getName());
                        profile.setId(responses.get(i).getId());
                        // Stored as text because the model takes the age as a String.
                        profile.setAge(String.valueOf(age));


                        profileList.add(profile);
                    }

                    // The adapter is attached once, after every row is built. An empty answer
                    // gives an empty two-column grid.
                    mAdapter = new Profile_Adapter(profileList, getActivity());
                    all_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    all_list.setItemAnimator(new DefaultItemAnimator());
                    all_list.setAdapter(mAdapter);

                }
                // A failed request is ignored: no message, and the grid keeps whatever it showed
                // before.
                @Override
                public void onFailure(Call<List<FilterResponce>>call, Throwable t){
                }
            });
        }
            else{
                // Offline, no request is queued and the grid keeps its earlier content, or stays
                // empty on a new view.
                Toast.makeText(getActivity(),"Please Connect To Internet",Toast.LENGTH_SHORT).show();
            }
    }
}
