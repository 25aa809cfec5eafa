/*
 * Robolectric test of messaging between two users created on the shared API server. One user sends
 * a first message from the other's profile. Then each user in turn signs in, opens the chat tab
 * and the conversation, and the Firebase database carries the messages between them. conversation
 * drives the screens up to the open chat, and shownMessages turns each row's text and gravity into
 * one string that await compares. Sign-in and the profile to show are static fields, so the test
 * sets them before each screen it opens.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.firebase.database.FirebaseDatabase;
import com.meldetro.vibe.vibedating1.Adapter.Profile_Adapter;
import com.meldetro.vibe.vibedating1.Fragment.ChatFragment1;
import com.meldetro.vibe.vibedating1.Fragment.ProfileFragment;
import com.meldetro.vibe.vibedating1.Model.Chat;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The chat list and the conversation, as two users see them. */
public class ChatTest extends AppTestBase {

    /** Signs in, opens the chat tab and the conversation with the one friend, named as given. */
    private static RecyclerView conversation(String me, String friend, String friendName) throws Exception {
        // Payment status "1" is the paid value the other tests use to pass the subscribe gate.
        signIn(me, "1");
        MainActivity activity = openMain();
        // The own name is loaded asynchronously, so it is waited for before the chat tab is used.
        await(() -> MainActivity.user_name != null);
        activity.findViewById(R.id.chat_btn).performClick();
        // The chat list is expected to hold exactly the one friend, at position 0.
        View row = row((RecyclerView) shown(activity).getView().findViewById(R.id.chat_list), 0);
        assertEquals(friendName, text(row, R.id.chat_list_name));
        // The list row shows this fixed text, not the last message sent.
        assertEquals("Hello! How are You ???", text(row, R.id.chat_list_message));
        row.performClick();
        ChatFragment1 chat = (ChatFragment1) shown(activity);
        // The friend's id and name reach ChatFragment1 as the arguments chat_send_id and
        // chat_send_name.
        assertEquals(friend, chat.getArguments().getString("chat_send_id"));
        assertEquals(friendName, chat.getArguments().getString("chat_send_name"));
        return chat.getView().findViewById(R.id.recycler_view_chat);
    }

    /** The messages shown, each marked as one's own or the other's. */
    private static String shownMessages(RecyclerView list) throws Exception {
        StringBuilder shown = new StringBuilder();
        // row lays out each position and waits for it; the item count is read again on each pass.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Own messages are shown on the right (chat_item_right), the other's on the left.
            int side = ((FrameLayout.LayoutParams) row.findViewById(R.id.show_message).getLayoutParams()).gravity;
            // Each message is followed by a marker, so two rows read e.g. "Hello+own Hi+other ". A
            // gravity that is neither END nor START gives "+? ".
            shown.append(text(row, R.id.show_message)).append(side == Gravity.END ? "+own " : side == Gravity.START ? "+other " : "+? ");
        }
        return shown.toString();
    }

    @Test
    public void twoUsersSeeEachOtherInTheChatListAndTheConversationBothWays() throws Exception {
        String ann = newUser("Ann", "women", "male", "1990-1-1", "35.68", "139.69");
        String ben = newUser("Ben", "male", "women", "1989-1-1", "35.68", "139.69");
        // Sent to a profile before it had loaded: no receiver.
        FirebaseDatabase.getInstance().getReference("message").child("early").setValue(new Chat("early", "Ann", null, ann, null, "Hi?"));
        // Written to the message node before the app is set up, with null ids, so the chat screens
        // meet that entry when they start listening.
        signIn(ann, "1");
        MainActivity.user_name = "Ann";
        // ProfileFragment gets no arguments; the user it shows is taken from
        // Profile_Adapter.userprofile_id.
        Profile_Adapter.userprofile_id = ben;
        MainActivity first = openMain();
        first.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new ProfileFragment()).commitNow();
        View profile = shown(first).getView();
        await(() -> text(profile, R.id.user_name1).equals("Ben"));
        profile.findViewById(R.id.chat_btn1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.chat_msg_et)).setText("Hello Ben");
        dialog.findViewById(R.id.send_msg_bt).performClick();
        // Sending is confirmed on the server: the receiver's chat-user list is polled until the
        // sender's name appears.
        await(() -> api("API/product/show_chatuser.php", "user_id", ben).toString().contains("Ann"));

        RecyclerView annSees = conversation(ann, ben, "Ben");
        // The early entry is not shown; the conversation holds only the message sent from the
        // profile.
        await(() -> shownMessages(annSees).equals("Hello Ben+own "));
        // Ann leaves the conversation, which hears no more messages.
        RecyclerView.Adapter<?> left = annSees.getAdapter();
        // Switching to the home tab leaves the conversation; the adapter kept above is compared
        // later to show it was not replaced.
        annSees.getRootView().findViewById(R.id.vibe_btn).performClick();

        final RecyclerView benSees = conversation(ben, ann, "Ann");
        await(() -> shownMessages(benSees).equals("Hello Ben+other "));
        View benChat = (View) benSees.getParent();
        ((EditText) benChat.findViewById(R.id.edit_text_message)).setText("Hi Ann");
        benChat.findViewById(R.id.send_btn).performClick();
        await(() -> shownMessages(benSees).equals("Hello Ben+other Hi Ann+own "));
        // Sending clears the input box.
        assertTrue(((EditText) benChat.findViewById(R.id.edit_text_message)).getText().toString().isEmpty());
        // The screen that was left still holds the same adapter object after the other user's
        // reply was sent.
        assertSame(left, annSees.getAdapter());

        RecyclerView annSeesAgain = conversation(ann, ben, "Ben");
        await(() -> shownMessages(annSeesAgain).equals("Hello Ben+own Hi Ann+other "));

        // The chat list bears a server error answer.
        whileServerFails(() -> first.findViewById(R.id.chat_btn).performClick());
    }
}
