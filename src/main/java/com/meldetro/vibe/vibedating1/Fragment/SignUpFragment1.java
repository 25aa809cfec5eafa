/*
 * First signup step: it collects the name, email, number and password. On Next, it stores them in
 * static fields, which later steps read, and opens SignUpFragment2 in the signup container, with
 * the same values as arguments.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldetro.vibe.vibedating1.R;

public class SignUpFragment1 extends Fragment {

    EditText input_email, input_name, input_number, input_password;
    ImageView next_page1;
    /**
     * These are static, so they outlive this fragment and stay set across the whole signup flow;
     * each is null until Next is first pressed.
     */
    public static String s_name, s_email, s_number, s_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_fragment1, container, false);

        next_page1 = view.findViewById(R.id.next_page1);
        input_email = view.findViewById(R.id.input_email);
        input_name = view.findViewById(R.id.input_name);
        input_number = view.findViewById(R.id.input_number);
        input_password = view.findViewById(R.id.input_password);

        // When the view is rebuilt, for instance on going back from step two, the earlier entries
        // are put back; the password field is not refilled and starts empty.
        input_name.setText(s_name);
        input_email.setText(s_email);
        input_number.setText(s_number);


        next_page1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are captured only here, on Next; text typed and left without pressing
                // Next isn't stored.
                s_name = input_name.getText().toString();
                s_email = input_email.getText().toString();
                s_number = input_number.getText().toString();
                s_password = input_password.getText().toString();

                Fragment fragment = new SignUpFragment2();
                Bundle arg = new Bundle();
                arg.putString("S_NAME", s_name);
                arg.putString("S_EMAIL", s_email);
                arg.putString("S_NUMBER", s_number);
                arg.putString("S_PASSWORD", s_password);
                fragment.setArguments(arg);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.signup_container, fragment);
                // Putting the step on the back stack lets Back return here, which runs
                // onCreateView again and refills the fields from the statics.
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }
}
