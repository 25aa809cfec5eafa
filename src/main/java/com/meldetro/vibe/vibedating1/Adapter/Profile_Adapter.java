/*
 * Shows a list of profile_model entries as cards with picture, name, city and age, and wires each
 * card's buttons. The remove button drops the row locally through removeAt. The favourite button
 * animates with MyBounceInterpolator and sends the row's id to the server through CallApi. The
 * message button and the picture work only when MainActivity.payment_status is "1": they open a
 * chat dialog that writes to the Firebase "message" node and calls addchatApi, or they open
 * ProfileFragment; otherwise they offer SubscribeFragment. Click handlers hand ids to the API
 * methods through the fields fav_id and chat_id, so each field is set just before its method runs.
 */
package com.meldetro.vibe.vibedating1.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.Addchat_Responce;
import com.meldetro.vibe.vibedating1.ApiResponse.Addfav_Responce;
import com.meldetro.vibe.vibedating1.Fragment.ProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.SubscribeFragment;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.Chat;
import com.meldetro.vibe.vibedating1.Model.profile_model;
import com.meldetro.vibe.vibedating1.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Profile_Adapter extends RecyclerView.Adapter<Profile_Adapter.MyViewHolder> {
  private List<profile_model> profileList;
    Context context;
    /**
     * fav_id and chat_id carry the id of the last tapped row from a click handler to CallApi and
     * addchatApi, which read these fields when they build their requests.
     */
    String fav_id,chat_id;
    /**
     * Reassigned to the Firebase "message" node on every bind; the chat dialog's send button
     * pushes new messages under it.
     */
    DatabaseReference databaseReference1;
    /**
     * Static, and written by both this adapter and Relation_Adapter with the id of the profile
     * about to be shown in ProfileFragment.
     */
    public static String userprofile_id;
    ProfileFragment currentFragment;

    String categoryId;

    /**
     * Keeps a reference to the caller's list, so removeAt also removes from it. The context must
     * be an AppCompatActivity whose layout has main_container, because the click handlers cast it
     * to open fragments.
     */
    public Profile_Adapter(List<profile_model> profileList, Context context)
{
    this.profileList = profileList;
    this.context = context;
}

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    TextView user_name,user_profasion;
    public ImageView profile_img;

    TextView tv_city,tv_age;
    public ImageView message_btn,iv_remove,fav_btn;

    public MyViewHolder(View view) {

        super(view);
        profile_img = view.findViewById(R.id.profile_img);
        user_name = view.findViewById(R.id.user_name);
        message_btn = view.findViewById(R.id.message_btn);
        fav_btn = view.findViewById(R.id.fav_btn);
        iv_remove = view.findViewById(R.id.iv_remove);
        tv_city = view.findViewById(R.id.tv_city);
        tv_age = view.findViewById(R.id.tv_age);

        // onBindViewHolder replaces this listener on every bind, so the empty onClick below never
        // handles picture taps on a bound row.
        profile_img.setOnClickListener(this);
    }

        @Override
        public void onClick(View view) {
    }
}

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates custom_home without attaching it, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_home, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        databaseReference1 = FirebaseDatabase.getInstance().getReference("message");
        final profile_model profile = profileList.get(position);
        holder.user_name.setText(profile.getName());


        // Picasso loads the picture asynctonously and shows man while it loads or if the load
        // fails; the result is scaled to 180 by 180 pixels.
        Picasso.with(context)
                .load(profile.getPro_img())
                .placeholder(R.drawable.man)   // optional
                .error(R.drawable.man)      // optional
                .resize(180, 180)                        // optional
                .into(holder.profile_img);
        holder.tv_city.setText(profile.getCity());
        holder.tv_age.setText(profile.getAge());
        // A recycled row may come from a profile whose favourite button was tapped.
        holder.fav_btn.setEnabled(true);
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View view) {
                // A row already being removed has no position left.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The holder's current position stays correct even if rows above it were removed
                // after this row was bound.
                removeAt(holder.getAdapterPosition());
                Toast.makeText(context, "Remove List",  Toast.LENGTH_SHORT).show();


            }


        });
        holder.fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                animation.setInterpolator(interpolator);
                holder.fav_btn.startAnimation(animation);
                Toast.makeText(context, "Add Fav list",  Toast.LENGTH_SHORT).show();
                Log.e("Id","..."+profileList.get(position).getId()+"...");
                // Set before CallApi because CallApi reads fav_id rather than taking a parameter.
                fav_id =profileList.get(position).getId();
                Log.e("fav_id","..."+fav_id+"...");
                CallApi();
                // Disabled once the request is queued, so further taps on this row send no second
                // request.
                holder.fav_btn.setEnabled(false);

            }
        });
        holder.message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chat_id = profileList.get(position).getId();
                // Only a payment_status of exactly "1" opens the chat. Any other value falls
                // through to the subscription prompt, and a null value would throw here.
                if (MainActivity.payment_status.equals("1")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.custom_chat);

                    ImageView chat_profile = dialog.findViewById(R.id.chat_profile);
                    TextView chat_name = dialog.findViewById(R.id.chat_name);
                    final EditText chat_msg_et = dialog.findViewById(R.id.chat_msg_et);
                    ImageView send_msg_bt = dialog.findViewById(R.id.send_msg_bt);

                    chat_name.setText(profile.getName());

                    Picasso.with(context)
                            .load(profile.getPro_img())
                            .placeholder(R.drawable.man)   // optional
                            .error(R.drawable.man)      // optional
                            .resize(180, 180)                        // optional
                            .into(chat_profile);
                    dialog.show();

                    send_msg_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // push() creates a fresh, time-ordered key on the device, so each
                            // message gets its own child under "message" and never overwrites an
                            // earlier one.
                            String id = databaseReference1.push().getKey();
                            // The Chat holds the key, the sender's name and id, the receiver's
                            // name and chat_id, and the typed text. An empty text box still sends
                            // an empty message.
                            Chat chat = new Chat(id, MainActivity.user_name, profile.getName(), SplashScreenActivity.profile_id, chat_id, chat_msg_et.getText().toString());
                            databaseReference1.child(id).setValue(chat);
                            dialog.dismiss();
                        }
                    });
                    // Runs as soon as the dialog opens, whether or not a message is then sent. It
                    // registers the pair with the server using the chat_id set above.
                    addchatApi();

                    Toast.makeText(context, "Add Message List", Toast.LENGTH_SHORT).show();
                }

                    else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setMessage("Subscribe your plan ") ;

                    // Set the positive button with yes name
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Open the subscription screen
                            Toast.makeText(context,"You clicked yes button",Toast.LENGTH_LONG).show();
                            // The cast requires the adapter's context to be an AppCompatActivity.
                            // addToBackStack lets Back return to this list.
                            AppCompatActivity activity = (AppCompatActivity) context;
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_container, new SubscribeFragment());
                            transaction.addToBackStack("tag");

                            transaction.commit();





                        }
                    });

                    // Set the Negative button with No name
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If user click no then dialog box is canceled.
                            Toast.makeText(context,"No", Toast.LENGTH_LONG).show();
                        }
                    });

                    // Create the Alert dialog
                    AlertDialog alertDialog = builder.create();
                    // Show the Alert Dialog box
                    alertDialog.show();
                }

            }
        });

        holder.profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Written before the payment check, so it changes even when the subscription
                // prompt is shown instead.
                userprofile_id = profile.getId();


                if (MainActivity.payment_status.equals("1")) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    currentFragment = new ProfileFragment();
                    transaction.replace(R.id.main_container, currentFragment);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                    Toast.makeText(context, "show profile", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setMessage("Subscribe your plan ") ;

                    // Set the positive button with yes name
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Open the subscription screen
                            Toast.makeText(context,"You clicked yes button",Toast.LENGTH_LONG).show();
                            AppCompatActivity activity = (AppCompatActivity) context;
                            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.main_container, new SubscribeFragment());
                            transaction.addToBackStack("tag");

                            transaction.commit();





                        }
                    });

                    // Set the Negative button with No name
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If user click no then dialog box is canceled.
                            Toast.makeText(context,"No", Toast.LENGTH_LONG).show();
                        }
                    });

                    // Create the Alert dialog
                    AlertDialog alertDialog = builder.create();
                    // Show the Alert Dialog box
                    alertDialog.show();
                }

            }
        });

}

    @Override
    public int getItemCount() {
        return profileList.size();
    }
    /**
     * Maps animation time 0 to 1 onto a damped cosine that starts at 0, overshoots 1 and then
     * settles at 1.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        @Override
        public float getInterpolation(float time) {
            // Computes 1 - e^(-t/amplitude)·cos(frequency·t). With amplitude 0.2 and frequency 20,
            // t=0 gives 0. At t=0.1 the cosine is negative, so the value overshoots to 1 +
            // 0.607·0.416 ≈ 1.25. At t=1 it gives about 1 - 0.0067·0.408 ≈ 0.997.
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
    /**
     * Enqueues the add-favourite request with SplashScreenActivity.profile_id and fav_id, and
     * returns before the reply arrives. The reply's status and message entries are only logged. A
     * null body is skipped and a failure does nothing, so the screen never shows the result.
     */
    public void CallApi() {
        Log.e("....", "#########......");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<List<Addfav_Responce>> call = apiService.add_fav(SplashScreenActivity.profile_id,fav_id);

        Log.e("Response","....Male..........");
        call.enqueue(new Callback<List<Addfav_Responce>>() {
            @Override
            public void onResponse(Call<List<Addfav_Responce>> call, Response<List<Addfav_Responce>> response) {

                Log.e("response", "......########" + response.message() + ".....");
                List<Addfav_Responce> responses = response.body();

                if (responses != null) {
                    for (int i = 0; i < responses.size(); i++) {
                        Log.e("Name", "......########" +  responses.get(i).getStatus() + ".....");
                        Log.e("Id", "......########" +  responses.get(i).getMessage() + ".....");

                    }
                }


            }

            @Override
            public void onFailure(Call<List<Addfav_Responce>> call, Throwable t) {


            }

        });


    }
    /**
     * Follows the same pattern as CallApi for the add_chat call, pairing
     * SplashScreenActivity.profile_id with chat_id.
     */
    public void addchatApi() {
        Log.e("....", "#########......");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<List<Addchat_Responce>> call = apiService.add_chat(SplashScreenActivity.profile_id,chat_id);
        Log.e("fav_id","...."+chat_id+"..........");
        call.enqueue(new Callback<List<Addchat_Responce>>() {
            @Override
            public void onResponse(Call<List<Addchat_Responce>> call, Response<List<Addchat_Responce>> response) {

                Log.e("response", "......########" + response.message() + ".....");
                List<Addchat_Responce> responses = response.body();

                if (responses != null) {
                    for (int i = 0; i < responses.size(); i++) {
                        Log.e("Name", "......########" +  responses.get(i).getStatus() + ".....");
                        Log.e("Id", "......########" +  responses.get(i).getMessage() + ".....");

                    }
                }


            }

            @Override
            public void onFailure(Call<List<Addchat_Responce>> call, Throwable t) {


            }

        });


    }

    /**
     * Removes the entry from the caller's list and reports the removal. It then rebinds every row
     * from position onward, so their click handlers capture their new positions. Removing position
     * 1 of 5 leaves 4 rows and calls notifyItemRangeChanged(1, 4).
     */
    public void removeAt(int position) {
        profileList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, profileList.size());
    }


}
