/*
 * Final signup step: it sets a profile photo and sends the whole signup. selectImage starts the
 * camera with request code 1 or the gallery with code 2, and onActivityResult, branching on that
 * code, shows the picture and records its file in photoPath. dataFill then builds a multipart
 * request from the static values of SignUpFragment1, 2 and 4 and SplashScreenActivity, plus that
 * photo. Done can be pressed before any photo is chosen.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.SignupdataResponce;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Final signup step. The user picks a profile photo by camera or gallery, and Done sends the
 * collected values, then opens MainActivity.
 */
public class SignUpFragment5 extends Fragment {

    /**
     * main_profile shows a preview of the picked photo.
     */
    ImageView cemara_btn1,main_profile;
    Button done_btn;
    /**
     * The picked photo's file, sent as file1; null until a photo is picked.
     */
    String photoPath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_sign_up_fragment5, container, false);
//        upload image in your profile

        cemara_btn1=view.findViewById(R.id.cemara_btn1);
//        display main_profile image
        main_profile=view.findViewById(R.id.main_profile);

        Log.e("Name "+SignUpFragment1.s_name ,"Emai "+SignUpFragment1.s_email );
        Log.e("NUMBER "+SignUpFragment1.s_number ,"PASSWORD ****" );
        Log.e("Gendar "+SignUpFragment2.s_gender ,"Seeking "+SignUpFragment2.s_seeking );
        Log.e("Date of Birth "+SignUpFragment4.d_of_birth ,"...." );

        done_btn=view.findViewById(R.id.done_btn);
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dataFill();
            }
        });


       cemara_btn1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               selectImage();
           }
       });


        return view;
    }

    private void selectImage() {
        // The click handler compares these exact labels, so a renamed label must be changed in
        // both places.
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the photo to temp.jpg, where the result looks for it.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    // Request code 1 marks the camera and 2 marks the gallery; onActivityResult
                    // branches on these numbers.
                    startActivityForResult(intent, 1);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and photoPath keeps its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Searches the root of external storage for temp.jpg. If it is not found, or the
                // folder can't be listed, f stays the directory itself, and decoding that yields a
                // null bitmap.
                File f = new File(Environment.getExternalStorageDirectory().toString());
                // listFiles returns null when the folder can't be read; the loop below treats that
                // as an empty list.
                File[] files = f.listFiles();

                for (File temp : files != null ? files : new File[0]) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                try {
                         Bitmap bitmap;


                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();


                        // Default options decode the photo at full size.
                        bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(),
                                bitmapOptions);

                        main_profile.setImageBitmap(bitmap);

                        // The copy is saved as <current millis>.jpg under Phoenix/default, which is
                        // created here when missing.
                        String path = Environment.getExternalStorageDirectory()+ File.separator+ "Phoenix" + File.separator + "default";
                        new File(path).mkdirs();
                        OutputStream fOut = null;
                        // A name taken from the current millis gives each capture its own file, so
                        // earlier copies aren't overwritten.
                        File file = new File(path, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        Log.e("path of image ","from cemara......"+file);
                        try {
                            bitmapOptions = new BitmapFactory.Options();
                            Bitmap reloaded = BitmapFactory.decodeFile(f.getAbsolutePath(),
                                    bitmapOptions);
                            main_profile.setImageBitmap(reloaded);
                            fOut = new FileOutputStream(file);
                            // JPEG at quality 85, on a scale of 0 to 100.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                            fOut.flush();
                            fOut.close();
                            // photoPath changes only after the copy has been written and closed;
                            // any earlier exception leaves it unchanged.
                            photoPath = file.getAbsolutePath();
                            // The source file is removed once the copy is written. The copy comes
                            // from the bitmap already held in memory.
                            f.delete();


                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {

                // For the gallery, the returned Uri is looked up in the media store to get a file
                // path from its DATA column.
                Uri selectedImage = data.getData();
                Bitmap bitmap;
                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor c = getActivity().getContentResolver().query(selectedImage,filePath, null, null, null);
                // Only the first row of the result is read.
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                bitmap = (BitmapFactory.decodeFile(picturePath));
                Log.e("path of image ","from gallery......"+picturePath);

                main_profile.setImageBitmap(bitmap);
                // The gallery file is sent as it is; no copy is made, unlike the camera path.
                photoPath = picturePath;
            }
        }
    }

    /**
     * Sends every step's values for this user with data_fill, then opens MainActivity.
     */
    private void dataFill() {
        // When offline, nothing is sent and the user stays on this screen.
        if (!Utilities.isConnectingToInternet(getActivity())) {
            Toast.makeText(getActivity(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The picker stores day-month-year; every reader of dob expects the year first.
        String dob = null;
        if (SignUpFragment4.d_of_birth != null) {
            String[] date = SignUpFragment4.d_of_birth.split("-");
            // This needs three dash-separated fields: "5-3-Y" becomes "Y-3-5". No padding is
            // added.
            dob = date[2] + "-" + date[1] + "-" + date[0];
        }
        // With no photo, file1 stays null, and the request has no file1 part.
        MultipartBody.Part file1 = null;
        if (photoPath != null) {
            File photo = new File(photoPath);
            file1 = MultipartBody.Part.createFormData("file1", photo.getName(), RequestBody.create(MediaType.parse("image/*"), photo));
        }
        // The arguments are positional and must follow data_fill's parameter order. Longitude is
        // given before latitude, and the last five parts are always null.
        Call<SignupdataResponce> call = ApiClient.getClient().create(ApiInterface.class).data_fill(
                text(SplashScreenActivity.profile_id), text(SignUpFragment1.s_name), text(SignUpFragment1.s_password),
                text(SignUpFragment1.s_email), text(SignUpFragment2.s_gender), text(SignUpFragment2.s_seeking), text(dob),
                text(String.valueOf(SplashScreenActivity.longitude1)), text(String.valueOf(SplashScreenActivity.latitude1)),
                text(SignUpFragment1.s_number), file1, null, null, null, null, null);
        call.enqueue(new Callback<SignupdataResponce>() {
            @Override
            public void onResponse(Call<SignupdataResponce> call, Response<SignupdataResponce> response) {
                // This runs for every HTTP answer, error statuses included, so MainActivity opens
                // whatever the server replied.
                startActivity(new Intent(getActivity(), MainActivity.class));
            }

            @Override
            public void onFailure(Call<SignupdataResponce> call, Throwable t) {
                // Only a transport or conversion failure reaches here; the user stays on this step
                // and can press Done again.
                Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A text part; a value never given is left out of the request.
     */
    private static RequestBody text(String value) {
        // A null value gives a null part, which leaves that field out of the request.
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }


}
