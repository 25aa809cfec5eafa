/*
 * Shows Relation_model rows with picture, name, age and city. Tapping a picture is handled by the
 * holder's own onClick: it stores the id in Profile_Adapter.userprofile_id, then opens
 * ProfileFragment when MainActivity.payment_status is "1" and offers SubscribeFragment otherwise.
 * The remove button reads the row's id into f_id and sends the fav_delete request through
 * Favdelete. It then drops the row locally through removeAt without waiting for the reply.
 */
package com.meldetro.vibe.vibedating1.Adapter;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.Favdelete_Responce;
import com.meldetro.vibe.vibedating1.Fragment.ProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.SubscribeFragment;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.Relation_model;
import com.meldetro.vibe.vibedating1.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Relation_Adapter extends RecyclerView.Adapter<Relation_Adapter.MyViewHolder> {
    private List<Relation_model> relation_modelList;
    Context context;
    public static String show_profile;
    /**
     * Set by the remove button; Favdelete reads f_id from this field.
     */
    String f_id,user_id1;


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView relation_img,f_remove_btn;
        TextView relation_name,relation_profation,relation_location;
        public MyViewHolder(View view) {

            super(view);
            relation_img = view.findViewById(R.id.relation_img);
            relation_name = view.findViewById(R.id.relation_name_age);
            relation_profation = view.findViewById(R.id.relation_profation);
            relation_location = view.findViewById(R.id.relation_location);
          f_remove_btn =  view.findViewById(R.id.f_remove_btn);

            // The holder itself listens to the picture, so its onClick uses getAdapterPosition to
            // find the row it currently shows.
            relation_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row being removed has no position left.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Writes Profile_Adapter's static field before the payment check, so it changes even
            // when only the subscription prompt appears.
            Profile_Adapter.userprofile_id = relation_modelList.get(getAdapterPosition()).getId();
            if (MainActivity.payment_status.equals("1")) {

                AppCompatActivity activity = (AppCompatActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container, new ProfileFragment());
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
    }


    /**
     * Keeps a reference to the caller's list, so removeAt also removes from it. The context must
     * be an AppCompatActivity whose layout has main_container.
     */
    public Relation_Adapter(List<Relation_model> relation_modelList, Context context)
    {
        this.relation_modelList = relation_modelList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_relation, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Relation_model relation_model = relation_modelList.get(position);
        holder.relation_name.setText(relation_model.getName());

        // The age is shown in the relation_profation view.
        holder.relation_profation.setText(relation_model.getAge());

        holder.relation_location.setText(relation_model.getCity());

        Picasso.with(context)
                .load(relation_model.getImages())
                .placeholder(R.drawable.man)   // optional
                .error(R.drawable.man)      // optional
                .resize(180, 180)                        // optional
                .into(holder.relation_img);

holder.f_remove_btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        // A row already being removed has no position left; the row's current position, not the
        // one it was bound at, names the favourite.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The id must be read before removeAt, which takes the entry out of the list and shifts
        // later entries down.
        f_id = relation_modelList.get(holder.getAdapterPosition()).getId();
       user_id1 = "72";
        Log.e("F_id..."+f_id,"user id..."+user_id1);
        // Favdelete reads f_id from the field, so it must run after the assignment above. The row
        // is removed right after, without waiting for the server.
        Favdelete();
        removeAt(holder.getAdapterPosition());
        Toast.makeText(context, "Remove List",  Toast.LENGTH_SHORT).show();
    }
});


    }

    @Override
    public int getItemCount() {
        return relation_modelList.size();
    }

    /**
     * Enqueues the fav_delete request with SplashScreenActivity.profile_id and f_id. The reply's
     * status and message are only logged, a null body is skipped and a failure is ignored. A
     * failed delete therefore still leaves the row gone from this list.
     */
    public void Favdelete() {
        Log.e("....", "#########......");
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<List<Favdelete_Responce>> call = apiService.fav_delete(SplashScreenActivity.profile_id,f_id);

        Log.e("Response","....Male..........");
        call.enqueue(new Callback<List<Favdelete_Responce>>() {
            @Override
            public void onResponse(Call<List<Favdelete_Responce>> call, Response<List<Favdelete_Responce>> response) {

                Log.e("response", "......########" + response.message() + ".....");
                List<Favdelete_Responce> responses = response.body();

                if (responses != null) {
                    for (int i = 0; i < responses.size(); i++) {
                        Log.e("Name", "......########" +  responses.get(i).getStatus() + ".....");
                        Log.e("Id", "......########" +  responses.get(i).getMessage() + ".....");

                    }
                }


            }

            @Override
            public void onFailure(Call<List<Favdelete_Responce>> call, Throwable t) {


            }

        });

    }


    /**
     * Drops the entry, reports the removal, then rebinds from position to the end. Removing
     * position 0 of 3 calls notifyItemRangeChanged(0, 2).
     */
    public void removeAt(int position) {
        relation_modelList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, relation_modelList.size());
    }
}
