/*
 * Verifies a phone number with Firebase Authentication, then registers the device with the app's
 * backend. The send button starts verification with verificationCallbacks. onCodeSent saves the
 * verification id and swaps the number input for the code input, and the verify button turns that
 * id plus the typed code into a credential. That credential, or one Firebase completes on its own,
 * goes to signInWithPhoneAuthCredential. On success it adds a User record under the User node and
 * calls networkotp. networkotp posts the number, code, messaging token and ANDROID_ID through
 * Retrofit, routes to MainActivity or ProfileDataActivity, and stores user_id and status in
 * MyPref.
 */
package com.meldetro.vibe.vibedating1.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.OtpValidationResponse;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.User;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebasePhoneNumAuthActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    DatabaseReference databaseReference;
    SharedPreferences pref;
    Button varification_btn, send_btn;
    EditText phone_number, varification_code;
    ProgressBar phone_prograss, otp_prograss;
    String refreshedToken;
    String android_id;
    TextView error_tv;

    /**
     * Set to the typed phone text after every successful sign-in; being public and static, it
     * stays readable after this activity finishes.
     */
    public static String number2 = "123";
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    private PhoneAuthProvider.ForceResendingToken token1;
    /**
     * Null until onCodeSent stores the id Firebase issued; the verify button, made visible only in
     * that callback, pairs it with the typed code.
     */
    private String verificationId1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_phone_num_auth);

        mAuth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference("User");
        phone_number = findViewById(R.id.phone_number);
        varification_code = findViewById(R.id.varification_code);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        send_btn = findViewById(R.id.send_btn);
        varification_btn = findViewById(R.id.varification_btn);
        phone_prograss = findViewById(R.id.phone_prograss);
        otp_prograss = findViewById(R.id.otp_prograss);
        // The messaging token can be null if it has not been generated yet; it is passed unchanged
        // to the backend in networkotp.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // ANDROID_ID identifies this device to the backend alongside the token.
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("android_id ", "Device  " + android_id);
        error_tv = findViewById(R.id.error_tv);

        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = phone_number.getText().toString();
                // Input and button stay disabled while Firebase works; only onVerificationFailed
                // re-enables them, and onCodeSent hides the send button instead.
                phone_prograss.setVisibility(View.VISIBLE);
                phone_number.setEnabled(false);
                send_btn.setEnabled(false);
                // Firebase waits up to 60 seconds for the SMS before ending its
                // automatic-retrieval attempt, and binding to this activity ties the callbacks to
                // its lifecycle.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        phoneNumber,        // Phone number to verify
                        60,                 // Timeout duration
                        TimeUnit.SECONDS,   // Unit of timeout
                        FirebasePhoneNumAuthActivity.this,               // Activity (for callback binding)
                        verificationCallbacks);        // OnVerificationStateChangedCallbacks
            }
        });
        varification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code_v = varification_code.getText().toString();
                // A credential can't be made without a code.
                if (code_v.isEmpty()) {
                    error_tv.setText("Error Enter the verification code");
                    error_tv.setVisibility(View.VISIBLE);
                    return;
                }
                // The credential pairs the saved verification id with the typed code; Firebase
                // only checks it inside signInWithCredential.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId1, code_v);
                signInWithPhoneAuthCredential(credential);
            }
        });

        // Assigned at the end of onCreate, which finishes before any click can be handled, so the
        // send button always passes a non-null callbacks object.
        verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                // Firebase calls this when it verifies the number without user input, for instance
                // by reading the SMS itself; networkotp later sends whatever the code field holds,
                // which can be empty on this path.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                error_tv.setText("Error " + e.getMessage());
                Log.e("Error", "..." + e.getMessage());
                error_tv.setVisibility(View.VISIBLE);
                // The number can be corrected and sent again.
                phone_prograss.setVisibility(View.GONE);
                phone_number.setEnabled(true);
                send_btn.setEnabled(true);

            }

            @Override
            public void onCodeSent(final String verficationID, PhoneAuthProvider.ForceResendingToken token) {

                // Save verification ID and resending token so we can use them later
                verificationId1 = verficationID;
                token1 = token;
                // The screen switches from number entry to code entry; the number field stays
                // disabled, so its text still matches the verified number when networkotp reads
                // it.
                phone_prograss.setVisibility(View.GONE);
                varification_code.setVisibility(View.VISIBLE);
                send_btn.setVisibility(View.GONE);
                varification_btn.setVisibility(View.VISIBLE);
                Log.e("Token", "..." + token1 + "...");


            }
        };
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // Registering with this activity removes the listener when the activity stops, so a result
        // arriving later is not delivered here.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.e("Firebase", "signInWithCredential:success");

                            task.getResult().getUser();
                            // push() makes a new unique key each time, so every successful sign-in
                            // adds another record, even for a number already stored.
                            String id = databaseReference.push().getKey();
                            User user1 = new User(id, phone_number.getText().toString());
                            databaseReference.child(id).setValue(user1);
                            number2 = phone_number.getText().toString();
                            Toast.makeText(FirebasePhoneNumAuthActivity.this, "Add User", Toast.LENGTH_SHORT).show();
                            // The backend call happens only after Firebase sign-in succeeds; a
                            // failed sign-in stops at the error text.
                            networkotp();

                        } else {
                            // Sign in failed, display a message and update the UI
                            Log.e("Firebase", "signInWithCredential:failure", task.getException());
                            Exception failure = task.getException();
                            // getException can be null, so an empty message is shown instead of
                            // failing on it.
                            error_tv.setText("Error " + (failure != null ? failure.getMessage() : ""));
                            error_tv.setVisibility(View.VISIBLE);
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid

                            }
                        }
                    }
                });
    }

    public void networkotp() {
        if (Utilities.isConnectingToInternet(FirebasePhoneNumAuthActivity.this)) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Sends the texts still in the number and code fields, the token read in onCreate and
            // the device id.
            Call<OtpValidationResponse> call = apiInterface.otpvarify(phone_number.getText().toString(), varification_code.getText().toString(), refreshedToken, android_id);
            Log.e("Response", "......" + verificationId1 + "..........");
            // The progress bar is hidden again on every exit: an empty body, a normal reply and a
            // failure.
            otp_prograss.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<OtpValidationResponse>() {
                @Override
                public void onResponse(Call<OtpValidationResponse> call, Response<OtpValidationResponse> response) {
                    OtpValidationResponse otpResponse = response.body();
                    // An error answer has no body.
                    if (otpResponse == null) {
                        Toast.makeText(FirebasePhoneNumAuthActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        otp_prograss.setVisibility(View.GONE);
                        return;
                    }

                    Log.e("signUpResponse", "......" + otpResponse.getMsg() + "..........");
                    Log.e("signUpResponse", "......" + otpResponse.getStatus() + "..........");
                    Log.e("signUpResponse", "......" + otpResponse.getId() + "..........");
                    Log.e("signUpResponse", "......" + otpResponse.getPhone() + "..........");
                    // As in FacebookActivity, the id is saved as user_id before the status is
                    // checked, so it is kept even when only a toast follows.
                    SplashScreenActivity.profile_id = otpResponse.getId();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("user_id", SplashScreenActivity.profile_id);
                    editor.apply();
                    // Status 1 opens MainActivity and status 0 opens ProfileDataActivity, each
                    // calling finish so Back does not return to verification; any other value
                    // shows a toast and stays here.
                    if (otpResponse.getStatus() == 1) {
                        Intent intent = new Intent(FirebasePhoneNumAuthActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (otpResponse.getStatus() == 0) {
                        Intent intent = new Intent(FirebasePhoneNumAuthActivity.this, ProfileDataActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(FirebasePhoneNumAuthActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // Written for every reply with a body, whichever branch ran.
                    SharedPreferences.Editor Neweditor = pref.edit();
                    Neweditor.putInt("status", 1);
                    Neweditor.apply();
                    otp_prograss.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<OtpValidationResponse> call, Throwable t) {
                    Log.e("Throwable", "......" + t.toString() + "..........");
                    Log.e("Throwable", "......" + t.getMessage() + "..........");
                    otp_prograss.setVisibility(View.GONE);

                }
            });
        } else {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

}
