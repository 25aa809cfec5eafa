/*
 * One-to-one chat screen backed by the Firebase Realtime Database node "message", which holds
 * every message from every chat. The partner's id and name come from the fragment arguments.
 * Sending pushes a new child under the node and clears the input box. Messages are not added to
 * the screen locally; the value listener registered in onStart rebuilds the whole conversation
 * from each snapshot, keeping only messages between the current profile and the partner. onStop
 * removes that same listener, so at most one is active per started fragment.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Adapter.Chat_Adapter;
import com.meldetro.vibe.vibedating1.MainActivity;
import com.meldetro.vibe.vibedating1.Model.Chat;
import com.meldetro.vibe.vibedating1.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment1 extends Fragment {

    RecyclerView chat_list;
    private Chat_Adapter mAdapter;
    private List<Chat> chatList = new ArrayList<>(); //Chat Module
    EditText edit_text_message;
    ImageView send_btn;
    String send_chat_id,send_chat_name, dateToStr;
    DatabaseReference databaseReference1;  //chat firebase_database
    /**
     * Static, and overwritten with the partner id on every view creation, so it always holds the
     * partner of the most recently opened chat, shared by all instances.
     */
    public static String sender_id;
    /** Hears the messages while the screen is started; removed when it stops. */
    private ValueEventListener messagesListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must have been set. Without them getArguments() is null and this line
        // throws. A missing "chat_send_id" key gives null, and the equals calls in onDataChange
        // then throw.
        send_chat_id=getArguments().getString("chat_send_id");
        send_chat_name=getArguments().getString("chat_send_name");
        sender_id=send_chat_id;
        View view=inflater.inflate(R.layout.fragment_chat_fragment1,container,false);

        chat_list=view.findViewById(R.id.recycler_view_chat);

        Log.e("ID "+send_chat_id,"Name "+send_chat_name);

        //      Firebase Database
        databaseReference1 = FirebaseDatabase.getInstance().getReference("message");

        edit_text_message=view.findViewById(R.id.edit_text_message);
        send_btn=view.findViewById(R.id.send_btn);


        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // push() makes a new unique, time-ordered key without a server round trip. The key
                // is used both as the child name and as the message's own id.
                String id=databaseReference1.push().getKey();

                // Arguments in order: key, own user name, partner name, own profile id, partner
                // id, typed text. The onStart filter matches on the two ids. An empty box still
                // writes a message with empty text.
                Chat chat_mess=new Chat(id,MainActivity.user_name,send_chat_name,SplashScreenActivity.profile_id,send_chat_id,edit_text_message.getText().toString());
                // The write is asynchronous; the message shows up only when the listener delivers
                // the changed node.
                databaseReference1.child(id).setValue(chat_mess);

                edit_text_message.setText("");
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Stored in the field so onStop can remove this exact instance. The listener fires once
        // with the current contents, then again on every change anywhere under "message".
        databaseReference1.addValueEventListener(messagesListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each callback carries the full node, so the list is rebuilt from scratch instead
                // of appended to.
                chatList.clear();
                // Children come back ordered by key, and push keys sort by creation time, so
                // messages come out in send order.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Chat chat = postSnapshot.getValue(Chat.class);
                    //Get all chat rooms and Filter relevant messages; a message sent before a
                    //profile had loaded may lack its ids and names

                    if((send_chat_id.equals(chat.getReceiverUid()) && SplashScreenActivity.profile_id.equals(chat.getSenderUid())) ||
                            (SplashScreenActivity.profile_id.equals(chat.getReceiverUid()) && send_chat_id.equals(chat.getSenderUid())) ){

                        // Reached only for messages between the two ids in either direction. With
                        // profile "12" and partner "34", a message from 12 to 34 or from 34 to 12
                        // is kept, while one from 34 to 56 is skipped.
                        Log.e("getReceiverUid",chat.getReceiverUid());
                        Log.e("getReceiver","..."+chat.getReceiver());
                        Log.e("getSenderUid",chat.getSenderUid());
                        Log.e("getSender","..."+chat.getSender());
                        Log.e("getMessage",chat.getMessage());

                        DateFormat.format("dd-MM-yyyy (HH:mm:ss)", chat.getTimestamp());
                        chatList.add(chat);
                    }

                }

                // A new adapter over the filtered list on every change. With no matching messages
                // the list is simply empty.
                mAdapter = new Chat_Adapter(chatList, getActivity());
                chat_list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                chat_list.setItemAnimator(new DefaultItemAnimator());
                chat_list.setAdapter(mAdapter);

            }

            // Errors such as a denied read are ignored; the screen keeps the last conversation it
            // built.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each onStart adds a new listener. Without this removal they would pile up and rebuild
        // the list several times per change.
        databaseReference1.removeEventListener(messagesListener);
    }

}
