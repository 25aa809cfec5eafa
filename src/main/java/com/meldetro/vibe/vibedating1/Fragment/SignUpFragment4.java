/*
 * Date-of-birth step: a button opens a DatePickerDialog, and the chosen date is shown and stored
 * as day-month-year in the static d_of_birth. Next opens SignUpFragment5 whether or not a date was
 * picked.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetro.vibe.vibedating1.R;

import java.util.Calendar;

public class SignUpFragment4 extends Fragment {

    Button datePickerShowDialogButton =null;
    TextView d_date;
    /**
     * Null until a date is picked. It is written with no zero padding: 5 March gives "5-3-"
     * followed by the year. SignUpFragment5 splits it on "-" and reverses the three fields.
     */
    public static String d_of_birth;
    /**
     * These only hold the picker's opening date, refreshed on each tap.
     */
    private int mYear, mMonth, mDay;
    ImageView next_page4;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_sign_up_fragment4,container,false);

        datePickerShowDialogButton=view.findViewById(R.id.calender_btn);

        d_date=view.findViewById(R.id.d_date);

        next_page4=view.findViewById(R.id.next_page4);

        // Next does not check that a date was picked; d_of_birth then stays null or keeps an
        // earlier pick.
        next_page4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Fragment xFragment=new SignUpFragment5();

                FragmentManager fm=getFragmentManager();
                FragmentTransaction ft=fm.beginTransaction();
                ft.replace(R.id.signup_container, xFragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

        Log.e("Name "+SignUpFragment1.s_name ,"Emai "+SignUpFragment1.s_email );
        Log.e("NUMBER "+SignUpFragment1.s_number ,"PASSWORD ****" );
        Log.e("Gendar "+SignUpFragment2.s_gender ,"Seeking "+SignUpFragment2.s_seeking );

        datePickerShowDialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The dialog always opens at today's date, not at a date picked before.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                d_date.setVisibility(View.VISIBLE);
                                // monthOfYear counts from 0, so the +1 turns March's 2 into 3.
                                d_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                                // The stored value is read back from the label, so it matches
                                // exactly what the user sees.
                                d_of_birth=d_date.getText().toString();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        return view;
    }
}
