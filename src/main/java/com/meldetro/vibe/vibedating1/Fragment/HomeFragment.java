/*
 * Loads the list of profiles for the id in SplashScreenActivity.profile_id from the server and
 * shows them as a two-column grid. onCreateView binds the RecyclerView and starts CallApi at once.
 * The request runs in the background, and Retrofit hands its answer back on the main thread. The
 * callback then turns each HomeResponce into a profile_model, working out the age from the date of
 * birth and the town from the stored coordinates. The grid's layout manager and adapter are set
 * only when an answer with a body arrives, so the list stays blank until then. Offline, only a
 * toast is shown.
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
import com.meldetro.vibe.vibedating1.ApiResponse.HomeResponce;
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

public class HomeFragment extends Fragment {
    Fragment fragment;
    /**
     * Bound in onCreateView before the request starts; the response callback gives it its layout
     * and adapter.
     */
    RecyclerView all_list;
    /**
     * Only the API callback fills this list, anew on every response, so a view made again (on the
     * way back to this screen) shows each profile once.
     */
    private List<profile_model> profileList = new ArrayList<>();
    /**
     * Made anew in each response callback around the same profileList object; no other shown code
     * reads it.
     */
    private Profile_Adapter mAdapter ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        all_list=rootView.findViewById(R.id.all_list);

        // The request starts every time the view is created, so coming back to this screen fetches
        // the list again.
        CallApi();

return rootView;
    }
    /**
     * Sends one request for the list tied to SplashScreenActivity.profile_id, and only when a
     * connection is available. The answer is handled asynchronously in the callback below. Without
     * a connection, no request is sent and only a short toast appears.
     */
    public void CallApi() {

        if (Utilities.isConnectingToInternet(getActivity())) {
            Log.e("....","#########......");

            Call<List<HomeResponce>> call = ApiClient.getClient().create(ApiInterface.class).callapi(SplashScreenActivity.profile_id);
            Log.e("Response","....Male..........");
            call.enqueue(new Callback<List<HomeResponce>>() {
                @Override
                public void onResponse(Call<List<HomeResponce>> call, Response<List<HomeResponce>> response) {
                    Log.e("response","......########"+response.message()+".....");
                    List<HomeResponce> responses = response.body();
                    // An error answer has no body, and a screen left before the answer has no
                    // activity to show it in.
                    if (responses == null || !isAdded()) {
                        return;
                    }
                    profileList.clear();
                    // Makes one grid card per response entry, in server order; fields not copied
                    // into profile_model below are only logged.
                    for (int i = 0; i < responses.size();i++){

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

                        String profile_url=responses.get(i).getImages();
                        // Coordinates arrive as strings. A value that is not a number throws
                        // NumberFormatException and ends the loop; a profile without a stored
                        // location has none to look up.
                        Double lati= Utilities.coordinate(responses.get(i).getLatitude());
                        Double longi= Utilities.coordinate(responses.get(i).getLangitute());
                        List<Address> addresses = null;

                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        try {
                            if (lati != null && longi != null) {
                                // A maxResults of 1 asks for at most one address, so only the best
                                // match is read below.
                                addresses = geocoder.getFromLocation(lati, longi, 1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Stays null unless a match is found, and the card's city is then null
                        // too.
                        String area = null;
                        // geocoder may fail or find nothing for the coordinates
                        if (addresses != null && !addresses.isEmpty()) {
                            String address = addresses.get(0).getAddressLine(0);
                            area = addresses.get(0).getLocality();
                            String state = addresses.get(0).getAdminArea();
                            String country = addresses.get(0).getCountryName();
                            String zip_code = addresses.get(0).getPostalCode();
                            String knownName = addresses.get(0).getFeatureName();
                            Log.e("Address","..."+address+" "+area+" "+state+" "+country+" "+zip_code+" "+knownName);
                        }


                        String dob=responses.get(i).getDob();


                        // Expects a dash-separated date: year, month and day. Fewer than three
                        // parts throws.
                        String[] split = dob.split("-");
                        String part1 = split[0];
                        String part2 = split[1];
                        String part3 = split[2];

                        // The current year comes from the device clock in the default time zone.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        Log.e("Address",".part1.."+part1+" part2"+part2+" part3"+part3);
                        int birthYear=Integer.parseInt(part1);
                        // Counts whole years: a birthday not yet reached this year doesn't count.
                        final int age1= year - birthYear - Utilities.birthdayToCome(part2, part3);


                        // Only the main image, name, id, age and locality reach the card; the age
                        // is stored as text, so 29 becomes "29".
                        profile_model mo=new profile_model();
                        mo.setPro_img(profile_url);
                        mo.setName(responses.get(i).getName());
                        mo.setId(responses.get(i).getId());
                        mo.setAge(String.valueOf(age1));
                        mo.setCity(area);
                        profileList.add(mo);
                    }

                    // A new adapter is made over the same list on each answer, so the grid shows
                    // exactly the profiles of the latest response.
                    mAdapter = new Profile_Adapter(profileList,getActivity());

                    // Two columns. The layout manager is set here rather than in onCreateView, so
                    // there is none until the first answer arrives.
                    all_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    all_list.setItemAnimator(new DefaultItemAnimator());
                    all_list.setAdapter(mAdapter);
                }

                // A network failure leaves the grid as it was and shows no message.
                @Override
                public void onFailure(Call<List<HomeResponce>> call, Throwable t) {
                }
            });
        } else {
            // Offline, the grid keeps whatever it had, and a fresh view stays empty.
            Toast.makeText(getActivity(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();

        }
    }
}
