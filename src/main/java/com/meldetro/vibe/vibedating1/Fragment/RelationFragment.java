/*
 * Loads the current profile's favourites from the server and shows them as a one-column list. When
 * the view is built, FavApi sends one request keyed by the static SplashScreenActivity.profile_id.
 * The response callback turns each entry into a Relation_model: its string coordinates become a
 * city and address through Geocoder, and its date of birth becomes an age. The rows are then
 * handed to a new Relation_Adapter. The callback needs relation_list, so FavApi only works after
 * onCreateView has found that view.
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
import com.meldetro.vibe.vibedating1.Adapter.Relation_Adapter;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.Favshow_Responce;
import com.meldetro.vibe.vibedating1.Model.Relation_model;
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

public class RelationFragment extends Fragment {

    /**
     * Filled anew by every FavApi response, so a view made again (on the way back to this screen)
     * shows each favourite once.
     */
    private List<Relation_model> relation_modelList = new ArrayList<>();

    /**
     * Replaced by a new adapter on every successful response, so it only ever refers to the latest
     * one.
     */
    private Relation_Adapter mAdapter;

    /**
     * Found in onCreateView; the response callback sets its layout manager and adapter.
     */
    RecyclerView relation_list;

    public RelationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_relation, container, false);

        relation_list =  v.findViewById(R.id.relation_list);
//        for Favorite Listing Api Call

        FavApi();

        return v;
    }

    //    Call favoriate show api
    public  void FavApi(){


        // When offline, no request is made; a toast is shown and the list keeps whatever it showed
        // before.
        if (Utilities.isConnectingToInternet(getActivity()))
        {

            Log.e("....","#########......");

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);


            // The request uses whatever profile_id holds at this moment, so that static value must
            // already be set by the time this view is made.
            Call<List<Favshow_Responce>> call = apiService.fav_show(SplashScreenActivity.profile_id);

            Log.e("Response","....Male..........");
            // enqueue returns at once; onResponse or onFailure runs later, on Android's main
            // thread.
            call.enqueue(new Callback<List<Favshow_Responce>>() {
                @Override
                public void onResponse(Call<List<Favshow_Responce>> call, Response<List<Favshow_Responce>> response) {


                    Log.e("response", "......########" + response.message() + ".....");
                    List<Favshow_Responce> favshow_responceArrayList = response.body();
                    // An error answer has no body, and a screen left before the answer has no
                    // activity to show it in.
                    if (favshow_responceArrayList == null || !isAdded()) {
                        return;
                    }
                    relation_modelList.clear();

                    // Each entry becomes exactly one row, in the server's order. An exception from
                    // any entry ends the callback before the adapter is set.
                    for (int i = 0; i < favshow_responceArrayList.size(); i++) {
                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getId() + ".....");
                        Log.e("User_Id", "......########" + favshow_responceArrayList.get(i).getDob() + ".....");
                        Log.e("Fav_Id", "......########" + favshow_responceArrayList.get(i).getGender() + ".....");
                        Log.e("Message", "......########" + favshow_responceArrayList.get(i).getMessage() + ".....");
                        Log.e("status", "......########" + favshow_responceArrayList.get(i).getStatus() + ".....");

                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getImages() + ".....");
                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getImages1() + ".....");
                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getImages2() + ".....");
                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getImages3() + ".....");
                        Log.e("Id", "......########" + favshow_responceArrayList.get(i).getImages4() + ".....");

                        Log.e("User_Id", "......########" + favshow_responceArrayList.get(i).getName() + ".....");
                        Log.e("Fav_Id", "......########" + favshow_responceArrayList.get(i).getVideo() + ".....");
                        Log.e("Message", "......########" + favshow_responceArrayList.get(i).getIntrasted_in() + ".....");
                        Log.e("status", "......########" + favshow_responceArrayList.get(i).getStatus() + ".....");

                        Log.e("Latitude", "......########" + favshow_responceArrayList.get(i).getLatitude() + ".....");
                        Log.e("Langitute", "......########" + favshow_responceArrayList.get(i).getLangitute() + ".....");


                        //    Latitude and Langitute

                        Double Lati = Utilities.coordinate(favshow_responceArrayList.get(i).getLatitude());
                        // Coordinates arrive as strings. A non-numeric value throws here, inside
                        // the callback; a profile without a stored location has none.
                        Double Langi = Utilities.coordinate(favshow_responceArrayList.get(i).getLangitute());

                        // A new Geocoder for each entry, using the device's default locale, so the
                        // city and address come back in that locale's language.
                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            if (Lati != null && Langi != null) {
                                // Only the single best match is asked for, and only when both
                                // coordinates parsed to a value.
                                addresses = geocoder.getFromLocation(Lati, Langi, 1);
                            }
                        }
                        catch (IOException e) {
                            // A lookup failure is only printed; addresses stays null, and the row
                            // gets a null city and address.
                            e.printStackTrace();
                        }

                        String address = null, city = null;
                        // geocoder may fail or find nothing for the coordinates
                        if (addresses != null && !addresses.isEmpty()) {
                            address = addresses.get(0).getAddressLine(0);
                            city = addresses.get(0).getLocality();
                            // State, country, postal code and feature name are only logged; just
                            // the address line and city reach the model.
                            String state = addresses.get(0).getAdminArea();
                            String country = addresses.get(0).getCountryName();
                            String postalCode = addresses.get(0).getPostalCode();
                            String knownName = addresses.get(0).getFeatureName();

                            Log.e("Address","..."+ address+" "+city+" "+state+" "+country+" "+postalCode+" "+knownName);
                        }

//        calculate age form date of birth
                        String d_date = favshow_responceArrayList.get(i).getDob();
                        // The date of birth must have at least three dash-separated fields, or
                        // indexing parts[2] throws. Year, month and day feed the age.
                        String[] parts = d_date.split("-");
                        // parts[0] is read as the year, which matches the year-first order
                        // SignUpFragment5 sends. A dob such as "5-3-Y" would put the day into
                        // birthYear.
                        String part1 = parts[0];
                        String part2 = parts[1];
                        String part3 = parts[2];
                        Log.e("Address",".part1.."+ part1+" part2"+part2+" part3"+part3);

                        // Integer.parseInt throws NumberFormatException on a non-numeric year,
                        // such as an empty first field.
                        int birthYear = Integer.parseInt(part1);
                        // Calendar.getInstance uses the device's default time zone, so the current
                        // year follows the phone's clock.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        // The age counts whole years: a birthday not yet reached this year doesn't
                        // count.
                        int age = year - birthYear - Utilities.birthdayToCome(part2, part3);
//                    End dob


                        Relation_model model = new Relation_model();
                        model.setImages(favshow_responceArrayList.get(i).getImages());
                        model.setName(favshow_responceArrayList.get(i).getName());
                        model.setId(favshow_responceArrayList.get(i).getId());
                        model.setDob(favshow_responceArrayList.get(i).getDob());
                        model.setGender(favshow_responceArrayList.get(i).getGender());
                        model.setImages1(favshow_responceArrayList.get(i).getImages1());
                        model.setImages2(favshow_responceArrayList.get(i).getImages2());
                        model.setImages3(favshow_responceArrayList.get(i).getImages3());
                        model.setImages4(favshow_responceArrayList.get(i).getImages4());
                        model.setIntrasted_in(favshow_responceArrayList.get(i).getIntrasted_in());
                        model.setLatitude(favshow_responceArrayList.get(i).getLatitude());
                        model.setLangitute(favshow_responceArrayList.get(i).getLangitute());
                        model.setVideo(favshow_responceArrayList.get(i).getVideo());
                        // The age is stored as text: the current year minus birthYear, less
                        // whatever birthdayToCome returns for the month and day.
                        model.setAge(String.valueOf(age));
                        model.setCity(city);
                        model.setAddress(address);

                        relation_modelList.add(model);

                    }

                    // The adapter receives the same list object that this callback fills.
                    mAdapter = new Relation_Adapter(relation_modelList, getActivity());
                    // A span count of 1 makes the grid a single column.
                    relation_list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    relation_list.setItemAnimator(new DefaultItemAnimator());
                    relation_list.setAdapter(mAdapter);


                }



                // A network or conversion failure is ignored: no message is shown, and the list
                // stays as it was.
                @Override
                public void onFailure(Call<List<Favshow_Responce>> call, Throwable t) {

                }
            });

        }
        else {

            Toast.makeText(getActivity(),"Please Connect To Internet",Toast.LENGTH_SHORT).show();

        }

    }
}
