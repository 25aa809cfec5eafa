/*
 * Second signup step: the user chooses their own gender and the gender they seek, using two pairs
 * of buttons. A tap restyles its pair, so only the pressed button shows as chosen, and stores
 * "male" or "women" in the static s_gender or s_seeking. Next opens SignUpFragment4 whether or not
 * both choices were made.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.R;

public class SignUpFragment2 extends Fragment implements View.OnClickListener{

    ImageView next_page2;
    Button gender_male,gender_women,choose_male,choose_womale;

    /**
     * These are null until the matching button is tapped, and the final step leaves a null value
     * out of its request. Because they are static, a value chosen earlier stays set when this view
     * is rebuilt, even though no button is re-highlighted then.
     */
    public static String s_gender,s_seeking;

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_sign_up_fragment2, container, false);

        next_page2=view.findViewById(R.id.next_page2);

        Log.e("Name "+SignUpFragment1.s_name ,"Emai "+SignUpFragment1.s_email );
        Log.e("NUMBER "+SignUpFragment1.s_number ,"PASSWORD ****" );


        // No choice is required before moving on.
        next_page2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment xFragment=new SignUpFragment4();

                FragmentManager fm=getFragmentManager();
                FragmentTransaction ft=fm.beginTransaction();
                ft.replace(R.id.signup_container, xFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        gender_male=view.findViewById(R.id.gender_male);
        gender_women=view.findViewById(R.id.gender_women);

        choose_male=view.findViewById(R.id.choose_male);
        choose_womale=view.findViewById(R.id.choose_womale);


        // One handler serves all four buttons; onClick tells them apart by view id.
        gender_male.setOnClickListener(this);
        gender_women.setOnClickListener(this);

        choose_male.setOnClickListener(this);
        choose_womale.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View v) {

        // The first switch handles only the gender pair and the second only the seeking pair. Any
        // tap matches a case in exactly one of them and passes through the other unmatched.
        switch (v.getId()){
            case R.id.gender_male:
                // The other button of the pair is reset to the outlined look first, so at most one
                // of the two appears selected.
                gender_women.setTextColor(getResources().getColor(R.color.colorPrimary));
                gender_women.setBackgroundResource(R.drawable.border_layout);

                gender_male.setTextColor(getResources().getColor(R.color.white));
                gender_male.setTextColor(getResources().getColor(R.color.white));
                gender_male.setBackgroundResource(R.color.colorPrimary);
                Toast.makeText(getActivity(), "Gender Male", Toast.LENGTH_LONG).show();

                // This exact string is what the final step sends as the gender.
                s_gender="male";

                break;
            case R.id.gender_women:
                gender_male.setTextColor(getResources().getColor(R.color.colorPrimary));
                gender_male.setBackgroundResource(R.drawable.border_layout);

                gender_women.setTextColor(getResources().getColor(R.color.white));
                gender_women.setTextColor(getResources().getColor(R.color.white));
                gender_women.setBackgroundResource(R.color.colorPrimary);
                Toast.makeText(getActivity(), "Gender Women", Toast.LENGTH_LONG).show();
                s_gender="women";
                break;

        }


//show In Terested in


        switch (v.getId()){
            case R.id.choose_male:
             // Same pattern as above for the seeking pair: reset the other button, then fill the
             // tapped one.
             choose_womale.setTextColor(getResources().getColor(R.color.colorPrimary));
             choose_womale.setBackgroundResource(R.drawable.border_layout);

                choose_male.setTextColor(getResources().getColor(R.color.white));
                choose_male.setTextColor(getResources().getColor(R.color.white));
                choose_male.setBackgroundResource(R.color.colorPrimary);
                Toast.makeText(getActivity(), "Choose Male", Toast.LENGTH_LONG).show();

                // Sent as the seeking value in the final step's request.
                s_seeking="male";
                break;

            case R.id.choose_womale:
                choose_male.setTextColor(getResources().getColor(R.color.colorPrimary));
                choose_male.setBackgroundResource(R.drawable.border_layout);

                choose_womale.setTextColor(getResources().getColor(R.color.white));
                choose_womale.setTextColor(getResources().getColor(R.color.white));
                choose_womale.setBackgroundResource(R.color.colorPrimary);
                Toast.makeText(getActivity(), "Choose Women", Toast.LENGTH_LONG).show();

                s_seeking="women";
                break;
        }



    }
}
