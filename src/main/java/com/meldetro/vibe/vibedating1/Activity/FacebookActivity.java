/*
 * Signs a user in with Facebook and registers them with the app's backend. The login button's
 * callback, fed by onActivityResult, runs a Graph request whose JSON getData copies into the text
 * views and avatar before revealing the continue button. Pressing that button runs fbLogin, which
 * reads the views back, reorders the birthday, adds coordinates held in SplashScreenActivity and
 * posts everything through Retrofit. The reply chooses between MainActivity and
 * ProfileDataActivity and stores the user id and a status flag in the MyPref preferences, which
 * FirebasePhoneNumAuthActivity writes the same way.
 */
package com.meldetro.vibe.vibedating1.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.FbResponce;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookActivity extends AppCompatActivity {
    CallbackManager callbackManager;
    TextView  txtEmail, txtBirthday, txtGender, txtName;
    Button continue_btn;
    ImageView imgAvatar;
    /**
     * Opened on the MyPref file shared with the phone sign-in screen; fbLogin writes user_id and
     * status into it.
     */
    SharedPreferences pref;
    ProgressDialog progressDialog;
    String accesstoken;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the Facebook login screen's result back to the SDK; without this forward the
        // registered FacebookCallback's onSuccess, onCancel and onError are never called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        callbackManager = CallbackManager.Factory.create();
        /********internal view initialization-----email, birthday, gender, profile pic-------*/
        txtEmail = findViewById(R.id.txtEmail);
        txtBirthday = findViewById(R.id.txtBirthday);
        txtGender = findViewById(R.id.txtGender);
        imgAvatar = findViewById(R.id.avatar);
        continue_btn = findViewById(R.id.continue_btn);
        txtName = findViewById(R.id.txtName);
        /************GET USER's INFORMATIONS WHEN LOGIN SUCCESS-----------------------------*/

        LoginButton loginButton = findViewById(R.id.login_button);
        // These permissions must cover every field requested below: a field the user declines is
        // left out of the Graph JSON, and getData's getString for it then throws.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_gender"));
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog = new ProgressDialog(FacebookActivity.this);                //Creating Progress Dialog
                progressDialog.setMessage("Retrieving Data...");                           // Setting Message
                progressDialog.show();                                          // Display Progress Dialog
                accesstoken = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject object, GraphResponse response) {
                                progressDialog.dismiss();
                                Log.e("Responce", "..." + response.toString());

                                getData(object);

                            }
                        });
                Bundle parameters = new Bundle();
                // The names here are the keys getData reads; adding a key there means adding it
                // here too.
                parameters.putString("fields", "id,name,email,birthday,gender");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e("Cancel", "On Cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("Error ", "..." + error.getMessage());
            }
        });

        // With a token cached from an earlier login, the Facebook user id fills the email view
        // until getData overwrites it with the real address.
        if (AccessToken.getCurrentAccessToken() != null) {
            txtEmail.setText(AccessToken.getCurrentAccessToken().getUserId());
        }
        // getData makes the button visible only after filling every view; fbLogin takes its input
        // from those views rather than from the JSON.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLogin();

            }
        });

    }

    /**
     * Any JSONException stops the copy at the first missing key, so earlier views keep their new
     * text, later ones keep the old text and the continue button is not made visible.
     */
    private void getData(JSONObject object) {
        try {
            // The picture URL is built from the user's id with a 250 by 250 size; Picasso loads it
            // asynchronously into the avatar.
            URL profile_pic = new URL("http://graph.facebook.com/" + object.getString("id") + "/picture?width=250&height=250");

            Picasso.with(this).load(profile_pic.toString()).into(imgAvatar);
            txtName.setText(object.getString("name"));
            txtEmail.setText(object.getString("email"));
            txtBirthday.setText(object.getString("birthday"));
            txtGender.setText(object.getString("gender"));
            continue_btn.setVisibility(View.VISIBLE);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fbLogin() {
        // The text views are the only place the profile is kept, so these reads depend on getData
        // having run.
        final String username = txtName.getText().toString();
        final String email = txtEmail.getText().toString();
        final String gender = txtGender.getText().toString();
        final String dob = txtBirthday.getText().toString();
        // Facebook gives the birthday as month/day/year; the server expects year-month-day order here
        String[] parts = dob.split("/");
        String month = parts[0];
        String date = parts[1];
        String year = parts[2];
        final String birthDate = year + '-' + month + '-' + date;
        // String.valueOf turns the static coordinates into text for the request; whatever
        // SplashScreenActivity holds at this moment is what gets sent.
        final String latitude = String.valueOf(SplashScreenActivity.latitude1);
        final String longitude = String.valueOf(SplashScreenActivity.longitude1);

        if (Utilities.isConnectingToInternet(this)) {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<FbResponce> call = apiInterface.fb_login(username, email, gender, birthDate, longitude, latitude);
            Log.e("Profile ", ".." + username + ".." + email + ".." + gender + ".." + birthDate);

            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure back on it, so the callbacks may touch views and start
            // activities.
            call.enqueue(new Callback<FbResponce>() {
                @Override
                public void onResponse(Call<FbResponce> call, Response<FbResponce> response) {
                    FbResponce fbResponce = response.body();
                    // An error answer has no body.
                    if (fbResponce == null) {
                        Toast.makeText(FacebookActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.e("signUpResponse", "......" + fbResponce.getMessage() + "..........");
                    Log.e("signUpResponse", "......" + fbResponce.getStatus() + "..........");
                    Log.e("signUpResponse", "......" + fbResponce.getId() + "..........");
                    // The id is saved, in memory and as user_id in MyPref, before the status is
                    // checked, so it is kept even when the status leads only to a toast.
                    SplashScreenActivity.profile_id = fbResponce.getId();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("user_id", SplashScreenActivity.profile_id);
                    editor.apply();
                    // Status 1 opens MainActivity, status 0 opens ProfileDataActivity, and any
                    // other value only shows a toast, leaving this screen in place.
                    if (fbResponce.getStatus() == 1) {
                        Intent intent = new Intent(FacebookActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else if (fbResponce.getStatus() == 0) {
                        Intent intent = new Intent(FacebookActivity.this, ProfileDataActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(FacebookActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                    // Written for every reply that has a body, whichever branch ran above,
                    // including the toast branch.
                    SharedPreferences.Editor Neweditor = pref.edit();
                    Neweditor.putInt("status", 1);
                    Neweditor.apply();

                }

                @Override
                public void onFailure(Call<FbResponce> call, Throwable t) {
                    Log.e("Throwable", "......" + t.toString() + "..........");
                    Log.e("Throwable", "......" + t.getMessage() + "..........");


                }
            });
        } else {
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

}
