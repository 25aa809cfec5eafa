/*
 * Shows the current profile's chat partners as a one-column list. Each time the view is built it
 * asks the server's chat list endpoint for the profile held in SplashScreenActivity.profile_id.
 * Each answered row becomes a Users item carrying image, name and id, and the list is bound to the
 * RecyclerView from inside the callback. With no connection, only a toast appears and no request
 * is made.
 */
package com.meldetro.vibe.vibedating1.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Adapter.Chat_list_Adapter;
import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.ChatList_Responce;
import com.meldetro.vibe.vibedating1.Model.Users;
import com.meldetro.vibe.vibedating1.R;
import com.meldetro.vibe.vibedating1.Util.Utilities;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends Fragment {

    RecyclerView chat_list;
    private Chat_list_Adapter mAdapter;
    /**
     * Belongs to the fragment instance, so it outlives the view and holds rows from the last
     * answer until the next answer clears it.
     */
    private List<Users> chatArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        chat_list = view.findViewById(R.id.chat_list);
        // Runs on every view creation, so returning to this screen always fetches the list again.
        chatApi();
        return view;
    }

    public void chatApi(){
        if (Utilities.isConnectingToInternet(getActivity())) {
            Log.e("....","#########......");

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            // Reads the static profile id at call time; whatever it holds at that moment is what
            // the server receives.
            Call<List<ChatList_Responce>> call = apiService.chatlist(SplashScreenActivity.profile_id);

            call.enqueue(new Callback<List<ChatList_Responce>>() {
                @Override
                public void onResponse(Call<List<ChatList_Responce>> call, Response<List<ChatList_Responce>> response) {
                    Log.e("response", "......########" + response.message() + ".....");

                    List<ChatList_Responce> responses = response.body();
                    // An error answer has no body.
                    if (responses == null) {
                        return;
                    }
                    // A view made again (on the way back to this screen) lists each friend once.
                    chatArrayList.clear();
                    // An empty list clears the old rows but never reaches the adapter lines, so a
                    // freshly built view stays without an adapter and shows nothing.
                    for (int i = 0; i < responses.size(); i++) {
                        Users users=new Users();
                        users.setChat_img(responses.get(i).getImages());
                        users.setChat_name(responses.get(i).getName());
                        users.setChat_id(responses.get(i).getId());
                        // The text is fixed here and not taken from the server, so every row shows
                        // the same line.
                        users.setChat_message("Hello! How are You ???");

                        chatArrayList.add(users);
                        mAdapter = new Chat_list_Adapter(chatArrayList, getActivity());
                        chat_list.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        chat_list.setItemAnimator(new DefaultItemAnimator());
                        chat_list.setAdapter(mAdapter);
                    }

                }

                // A failed request is dropped silently: no message, and the rows from any earlier
                // answer stay in the list.
                @Override
                public void onFailure(Call<List<ChatList_Responce>>call, Throwable t) {
                }
            });
        }
        else{
            // Offline, no request is queued and the list keeps whatever it held before.
            Toast.makeText(getActivity(),"Please Connect To Internet",Toast.LENGTH_SHORT).show();
        }
    }



}
