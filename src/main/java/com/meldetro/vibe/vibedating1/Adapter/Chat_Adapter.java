/*
 * Turns a list of chat messages into rows, choosing a left or right bubble layout for each message
 * from its sender uid. getItemViewType picks the type, and onCreateViewHolder inflates the
 * matching layout for that type. onBindViewHolder sets only the text, so both layouts must contain
 * a show_message view.
 */
package com.meldetro.vibe.vibedating1.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetro.vibe.vibedating1.Fragment.ChatFragment1;
import com.meldetro.vibe.vibedating1.Model.Chat;
import com.meldetro.vibe.vibedating1.R;

import java.util.List;

/**
 * One row per message: the other user's on the left (chat_item_left), one's own on the right
 * (chat_item_right).
 */
public class Chat_Adapter extends RecyclerView.Adapter<Chat_Adapter.MyViewHolder> {
    public static final int MSG_OTHER = 0, MSG_OWN = 1;
    private List<Chat> chatList;
    Context context;

    public Chat_Adapter(List<Chat> chatList, Context context) {
        this.chatList = chatList;
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView show_message;

        public MyViewHolder(View view) {
            super(view);
            show_message = view.findViewById(R.id.show_message);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A message whose senderUid equals ChatFragment1.sender_id is typed MSG_OTHER and drawn on
        // the left; a message from any other sender is MSG_OWN.
        return chatList.get(position).getSenderUid().equals(ChatFragment1.sender_id) ? MSG_OTHER : MSG_OWN;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == MSG_OTHER ? R.layout.chat_item_left : R.layout.chat_item_right;
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder was already built for this position's view type, so on reuse only the text
        // needs to change.
        holder.show_message.setText(chatList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }
}
