/*
 * Lists chat friends with photo, name and last message, and opens a ChatFragment1 in
 * main_container for the friend that was tapped. The list is kept by reference, so the caller
 * changes it in place and then notifies the adapter. The context must be an AppCompatActivity,
 * because the tap handler casts it to reach the fragment manager.
 */
package com.meldetro.vibe.vibedating1.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldetro.vibe.vibedating1.Fragment.ChatFragment1;
import com.meldetro.vibe.vibedating1.Model.Users;
import com.meldetro.vibe.vibedating1.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per chat friend; a tap opens the conversation with that friend.
 */
public class Chat_list_Adapter extends RecyclerView.Adapter<Chat_list_Adapter.MyViewHolder> {
    private List<Users> usersList;
    Context context;

    public Chat_list_Adapter(List<Users> usersList, Context context) {
        this.usersList = usersList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView chat_list_img;
        TextView chat_list_name, chat_list_message;

        public MyViewHolder(View view) {
            super(view);
            chat_list_img = view.findViewById(R.id.chat_list_img);
            chat_list_name = view.findViewById(R.id.chat_list_name);
            chat_list_message = view.findViewById(R.id.chat_list_message);
            // The holder itself handles taps and looks its row up by position at tap time, so a
            // reused holder opens the friend it is showing now.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Users users = usersList.get(getAdapterPosition());
            Fragment fragment = new ChatFragment1();
            // Arguments, unlike constructor values, survive the system re-creating the fragment.
            // addToBackStack below lets Back return from the conversation to this list.
            Bundle arg = new Bundle();
            arg.putString("chat_send_id", users.getChat_id());
            arg.putString("chat_send_name", users.getChat_name());
            fragment.setArguments(arg);
            ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, fragment)
                    .addToBackStack("tag")
                    .commit();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chat_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Users users = usersList.get(position);
        holder.chat_list_name.setText(users.getChat_name());
        holder.chat_list_message.setText(users.getChat_message());
        // Picasso loads the photo off the main thread, shows the man drawable while loading and on
        // error, and scales the image to 180 by 180 pixels.
        Picasso.with(context)
                .load(users.getChat_img())
                .placeholder(R.drawable.man)
                .error(R.drawable.man)
                .resize(180, 180)
                .into(holder.chat_list_img);
    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }
}
