/*
 * Robolectric tests of MainActivity's tabs, the home feed cards, the card buttons, the filter
 * dialog and the failure paths, run against the shared API server. Each test seeds users with
 * newUser and sets the signed-in user and payment status through static fields. It then opens the
 * activity with openMain and waits with await or loaded for the asynchronous answers before
 * checking views. card scans the feed rows by name, and icon reads which drawable a tab shows. The
 * app's static state can carry from one test into the next, so each test sets what it reads.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.meldetro.vibe.vibedating1.Adapter.Profile_Adapter;
import com.meldetro.vibe.vibedating1.Fragment.ChatFragment;
import com.meldetro.vibe.vibedating1.Fragment.FilterFragment;
import com.meldetro.vibe.vibedating1.Fragment.HomeFragment;
import com.meldetro.vibe.vibedating1.Fragment.MyProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.ProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.RelationFragment;
import com.meldetro.vibe.vibedating1.Fragment.SubscribeFragment;
import com.meldetro.vibe.vibedating1.Model.Chat;
import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the home feed, the card actions and the filter. */
public class MainScreenTest extends AppTestBase {
    /**
     * The year is read once, when the class loads; ProfileTest imports it to compute expected
     * ages.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** The icon shown in a tab, looked up inside that tab: a home card's photo has the same id. */
    private static int icon(MainActivity activity, int tab, int id) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so resource
        // ids are compared rather than bitmaps.
        return shadowOf(((ImageView) activity.findViewById(tab).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mainLoadsTheOwnProfileAndEachTabShowsItsFragmentIconAndLabel() throws Exception {
        // A user of the sought gender is created first, so the home feed has at least this card.
        newUser("Lena-seeks-male", "male", "women", "1980-1-1", "35.68", "139.69");
        // A null payment status leaves the activity to load it; a new user's stored status is "0".
        signIn(newUser("Lena", "women", "male", "1991-4-2", "35.68", "139.69"), null);
        // Cleared so that the name checked below must come from this activity's own load.
        MainActivity.user_name = null;
        MainActivity activity = openMain();
        // Payment status, name and sought gender arrive with the own profile, so once the status
        // is set the other two are checked.
        await(() -> MainActivity.payment_status != null);
        assertEquals("0", MainActivity.payment_status);
        assertEquals("Lena", MainActivity.user_name);
        assertEquals("male", MainActivity.seeking_a1);
        assertTrue(shown(activity) instanceof HomeFragment);
        card(activity, "Lena-seeks-male");

        // The six arrays are parallel: index k gives one tab's button, icon, label, selected and
        // unselected drawable, and fragment class. Home comes last, so the loop ends back on the
        // feed.
        int[] buttons = {R.id.relation_btn, R.id.chat_btn, R.id.profile_btn, R.id.subscrib_btn, R.id.vibe_btn};
        int[] images = {R.id.relation_img, R.id.chat_img, R.id.profile_img, R.id.subscrib_img, R.id.vibe_img};
        int[] labels = {R.id.relation_txt, R.id.chat_txt, R.id.profile_txt, R.id.subscrib_txt, R.id.vibe_txt};
        int[] selected = {R.drawable.heart_1, R.drawable.chat2, R.drawable.profile2, R.drawable.icon_subscrib1, R.drawable.icon_home};
        int[] unselected = {R.drawable.heart_2, R.drawable.chat1, R.drawable.profile1, R.drawable.icon_subscrib2, R.drawable.icon_home1};
        Class<?>[] fragments = {RelationFragment.class, ChatFragment.class, MyProfileFragment.class, SubscribeFragment.class, HomeFragment.class};
        for (int tab = 0; tab < buttons.length; tab++) {
            activity.findViewById(buttons[tab]).performClick();
            assertEquals(fragments[tab], shown(activity).getClass());
            // Waits for each tab's calls, so their answers land before the next click.
            loaded();
            for (int other = 0; other < buttons.length; other++) {
                // Only the clicked tab shows its selected drawable and a visible label; every
                // other tab shows its unselected drawable with the label GONE.
                assertEquals(other == tab ? selected[other] : unselected[other], icon(activity, buttons[other], images[other]));
                assertEquals(other == tab ? View.VISIBLE : View.GONE, activity.findViewById(labels[other]).getVisibility());
            }
        }
    }

    /** The home feed with the card of the given user, and its position. */
    private static View card(MainActivity activity, String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.all_list);
        await(() -> list.getAdapter() != null);
        // Rows are scanned in order and laid out by row; the first card with the name wins, so a
        // duplicate name returns the earliest.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.user_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " has no card");
    }

    @Test
    public void homeFeedShowsTheSoughtUsersAsCards() throws Exception {
        // Born 30 years before tomorrow, so the card must show 29, not 30: the age counts the
        // birthday, not just the year.
        newUser("Omar", "male", "women", turning30Tomorrow(), "35.68", "139.69");
        // A woman seeking men, who does not match the signed-in woman's search for men, so her
        // card must not appear.
        newUser("Tina", "women", "male", "1985-1-9", "35.68", "139.69");
        signIn(newUser("Ida", "women", "male", "1993-6-1", "35.68", "139.69"), "0");
        MainActivity activity = openMain();
        View card = card(activity, "Omar");
        assertEquals("29", text(card, R.id.tv_age));
        // The city comes from DeviceGeocoder, which answers Tokyo for these coordinates.
        assertEquals("Tokyo", text(card, R.id.tv_city));
        RecyclerView list = activity.findViewById(R.id.all_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertTrue(!text(row(list, i), R.id.user_name).equals("Tina"));
        }
    }

    @Test
    public void cardActionsRemoveFavouriteAndGateMessageAndProfileOnPayment() throws Exception {
        String carl = newUser("Carl", "male", "women", "1985-1-9", "35.68", "139.69");
        // Extra cards give the feed enough rows for the scrolling below to recycle views.
        for (int i = 0; i < 8; i++) {
            newUser("Max", "male", "women", "1985-1-9", "35.68", "139.69");
        }
        String me = newUser("Eva", "women", "male", "1992-2-2", "35.68", "139.69");
        signIn(me, "0");
        MainActivity activity = openMain();
        View card = card(activity, "Carl");
        // The card count is noted before any action, to check later that coming back to the feed
        // does not duplicate cards.
        int cards = ((RecyclerView) activity.findViewById(R.id.all_list)).getAdapter().getItemCount();

        card.findViewById(R.id.fav_btn).performClick();
        // The favourite is checked on the server, by the user's id appearing in the list's JSON.
        await(() -> api("API/product/fav_list_data.php", "user_id", me).toString().contains("\"id\":\"" + carl + "\""));
        // Scrolled away, the card's view comes back for another profile, whose button works.
        RecyclerView feed = activity.findViewById(R.id.all_list);
        feed.scrollToPosition(feed.getChildAdapterPosition(card));
        // The feed is cut to 300 px high and then scrolled 300 px at a time, up to 40 times, until
        // the held view is rebound to another profile.
        feed.layout(0, 0, 1000, 300);
        for (int i = 0; i < 40 && text(card, R.id.user_name).equals("Carl"); i++) {
            feed.scrollBy(0, 300);
        }
        // The held view object now shows someone else, and its favourite button must be enabled
        // for that profile.
        assertTrue(!text(card, R.id.user_name).equals("Carl") && card.findViewById(R.id.fav_btn).isEnabled());
        feed.scrollToPosition(0);
        // Looked up again, because the old view now shows another profile.
        card = card(activity, "Carl");

        // Unpaid: the subscribe prompt, whose yes opens the subscribe screen.
        card.findViewById(R.id.message_btn).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The expected text keeps the trailing space the dialog shows.
        assertEquals("Subscribe your plan ", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shown(activity) instanceof SubscribeFragment);
        // Popping returns to the home feed, so the subscribe screen was put on the back stack.
        activity.getSupportFragmentManager().popBackStackImmediate();
        card = card(activity, "Carl");
        card.findViewById(R.id.profile_img).performClick();
        // While unpaid, tapping the photo also shows a prompt instead of opening the profile.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Paid: the message dialog stores the message and makes the two chat friends.
        MainActivity.payment_status = "1";
        final List<Chat> messages = new ArrayList<>();
        // Listens on the message node; on every change the list is rebuilt from all the children.
        FirebaseDatabase.getInstance().getReference("message").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                messages.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    messages.add(child.getValue(Chat.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        card.findViewById(R.id.message_btn).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals("Carl", ((TextView) chat.findViewById(R.id.chat_name)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_msg_et)).setText("Hi Carl");
        chat.findViewById(R.id.send_msg_bt).performClick();
        // Waits until the last stored message is the one typed, then checks its sender id,
        // receiver id and sender name.
        await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).getMessage().equals("Hi Carl"));
        Chat sent = messages.get(messages.size() - 1);
        assertEquals(me, sent.getSenderUid());
        assertEquals(carl, sent.getReceiverUid());
        assertEquals("Eva", sent.getSender());
        await(() -> api("API/product/show_chatuser.php", "user_id", carl).toString().contains("Eva"));

        card.findViewById(R.id.profile_img).performClick();
        assertTrue(shown(activity) instanceof ProfileFragment);
        // The card's tap stores the shown profile's id in this static, which the profile screen
        // reads.
        assertEquals(carl, Profile_Adapter.userprofile_id);
        View profile = shown(activity).getView();
        await(() -> text(profile, R.id.user_name1).equals("Carl"));
        activity.getSupportFragmentManager().popBackStackImmediate();

        card = card(activity, "Carl");
        RecyclerView list = activity.findViewById(R.id.all_list);
        int before = list.getAdapter().getItemCount();
        // Back from the profile and the subscription, each card still shows once.
        assertEquals(cards, before);
        card.findViewById(R.id.iv_remove).performClick();
        card.findViewById(R.id.iv_remove).performClick();
        // The two quick taps remove only one card, and the toast confirms the removal.
        assertEquals(before - 1, list.getAdapter().getItemCount());
        assertEquals("Remove List", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterShowsTheNearbyMatchesWithAgesFromThisYear() throws Exception {
        // Born on 1 January, 32 years before the current year, so the age reads 32 all year long.
        String born = (YEAR - 32) + "-1-1";
        // The made-up gender "nearfilter" keeps other tests' users out of this filter's results.
        newUser("Near", "nearfilter", "women", born, "35.70", "139.70");
        // Far from the signed-in user, so the distance filter must drop this user.
        newUser("Far", "nearfilter", "women", born, "34.69", "135.50");
        // Too young for the age range chosen below.
        newUser("Young", "nearfilter", "women", "2005-1-1", "35.70", "139.70");
        signIn(newUser("Fay", "women", "nearfilter", "1992-2-2", "35.68", "139.69"), "0");
        // The device position statics are set to the signed-in user's stored coordinates; the
        // dialog's location text reads Tokyo from them.
        SplashScreenActivity.latitude1 = 35.68;
        SplashScreenActivity.longitude1 = 139.69;
        final MainActivity activity = openMain();
        await(() -> "nearfilter".equals(MainActivity.seeking_a1));

        activity.findViewById(R.id.filter_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tokyo", ((TextView) dialog.findViewById(R.id.location_tx)).getText().toString());
        Spinner age = dialog.findViewById(R.id.age_spinner);
        Spinner distance = dialog.findViewById(R.id.distance_spinner);
        age.setSelection(4);
        distance.setSelection(2);
        // The app maps spinner positions to values: distance position 2 gives min_distance "50".
        // The value is set through the selection listener, so it is waited for.
        await(() -> "50".equals(MainActivity.min_distance));
        dialog.findViewById(R.id.filter_btn).performClick();
        assertTrue(shown(activity) instanceof FilterFragment);

        RecyclerView list = activity.findViewById(R.id.all_list);
        await(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            names.add(text(row, R.id.user_name));
            // Every match shows 32, so no one outside the age range is listed.
            assertEquals("32", text(row, R.id.tv_age));
        }
        assertTrue(names.contains("Near"));
        assertTrue(!names.contains("Far") && !names.contains("Young"));
        // Age position 4 gave min_age "30".
        assertEquals("30", MainActivity.min_age);
    }

    @Test
    public void mainScreenBearsAnAddressWithoutATownLateAnswersAndErrorAnswers() throws Exception {
        newUser("Kai", "male", "women", "1980-1-1", "35.68", "139.69");
        // Out in the country, where the address has no town.
        signIn(newUser("Liv", "women", "male", "1990-1-1", "36.0", "138.0"), "0");
        // Cleared so the check below proves the activity loaded the sought gender itself.
        MainActivity.seeking_a1 = null;
        MainActivity main = openMain();
        loaded();
        assertEquals("male", MainActivity.seeking_a1);
        // The home feed and the filter are left before their answers come.
        show(main, new HomeFragment());
        show(main, new FilterFragment());
        // Each commitNow replaces the previous fragment at once, so the home feed and the filter
        // are gone before their answers arrive. loaded then checks that those late answers throw
        // nothing.
        show(main, new RelationFragment());
        loaded();

        // A new activity under the failing server: its profile call and the filter's search both
        // get status 500.
        whileServerFails(() -> {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            activity.findViewById(R.id.filter_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.filter_btn).performClick();
            return shown(activity);
        });
    }

    @Test
    public void offlineScreensShowTheToastAndSendNothing() {
        // No active network, so the app treats the device as offline.
        shadowOf((android.net.ConnectivityManager) context().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity.payment_status = null;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shown(activity);
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast());
        // Two toasts are expected whose texts differ in case: the latest says "Connect", and an
        // earlier one says "connect".
        assertTrue(ShadowToast.showedToast("Please connect To Internet"));
        // Still null, so no profile answer changed the payment status.
        assertEquals(null, MainActivity.payment_status);
    }
}
