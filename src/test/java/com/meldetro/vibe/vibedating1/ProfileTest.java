/*
 * Robolectric tests of the profile detail, the favourites list, the own-profile tab and the
 * subscribe screen, run against the shared API server. Each test checks both the views and what
 * the server stores. Users and favourites are seeded with newUser or direct API calls, and the
 * profile to show is chosen through the Profile_Adapter.userprofile_id static. Payment status is
 * switched through MainActivity.payment_status, either to hit the paid gate or to pass it.
 * profileField reads one stored profile field, so that a change is confirmed on the server and not
 * only on screen.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldetro.vibe.vibedating1.Adapter.Profile_Adapter;
import com.meldetro.vibe.vibedating1.Fragment.MyProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.ProfileFragment;
import com.meldetro.vibe.vibedating1.Fragment.RelationFragment;
import com.meldetro.vibe.vibedating1.Fragment.SubscribeFragment;
import com.meldetro.vibe.vibedating1.view.ResizableImageView;
import com.paypal.android.sdk.payments.PayPalService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.meldetro.vibe.vibedating1.MainScreenTest.YEAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile detail, the favourites, the own profile and the subscription. */
public class ProfileTest extends AppTestBase {

    private static String profileField(String id, String field) throws Exception {
        // Reads one field of the first profile object as a string; a missing field makes get
        // return null, and the call then throws.
        return profile(id).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void profileDetailShowsTheUserAndSendsAMessageAndAFavourite() throws Exception {
        String bo = newUser("Bo", "male", "women", "1988-1-1", "35.68", "139.69");
        final String me = newUser("Mae", "women", "male", "1990-1-1", "35.68", "139.69");
        signIn(me, "1");
        Profile_Adapter.userprofile_id = bo;
        MainActivity activity = openMain();
        final View view = show(activity, new ProfileFragment());
        await(() -> text(view, R.id.user_name1).equals("Bo"));
        // The expected age is the current year minus the birth year; a 1 January birthday keeps
        // that correct all year.
        assertEquals("Age : " + (YEAR - 1988), text(view, R.id.user_age1));
        assertEquals("Gender : male", text(view, R.id.user_gender1));
        // Built from DeviceGeocoder's locality, admin area and country for these coordinates.
        assertEquals("Tokyo, (Tokyo-to), Japan .", text(view, R.id.user_location));

        view.findViewById(R.id.userpro_img).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.findViewById(R.id.custom_pro_img) instanceof ResizableImageView);
        photo.findViewById(R.id.custom_pro_img).performClick();
        // Tapping the photo opens it in a dialog, and tapping the image there closes the dialog.
        assertTrue(!photo.isShowing());

        view.findViewById(R.id.chat_btn1).performClick();
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.chat_msg_et)).setText("Hello Bo");
        chat.findViewById(R.id.send_msg_bt).performClick();
        // The sender's chat-user list on the server must now include the receiver.
        await(() -> api("API/product/show_chatuser.php", "user_id", me).toString().contains("Bo"));

        view.findViewById(R.id.fav_btn1).performClick();
        await(() -> api("API/product/fav_list_data.php", "user_id", me).toString().contains("\"name\":\"Bo\""));
        // After the favourite is stored, the button stays disabled.
        assertTrue(!view.findViewById(R.id.fav_btn1).isEnabled());
    }

    @Test
    public void favouritesListShowsAgeAndCityEvenWithoutAnAddressOpensBehindThePaidGateAndRemoves() throws Exception {
        String kim = newUser("Kim", "male", "women", "1990-1-1", "35.68", "139.69");
        // Lou refused the location permission: stored at 0, 0, where no address is found.
        String lou = newUser("Lou", "male", "women", turning30Tomorrow(), "0", "0");
        final String me = newUser("Noa", "women", "male", "1992-1-1", "35.68", "139.69");
        // Favourites are stored on the server in this order, and the list is expected in the same
        // order: row 0 the first added, row 1 the second.
        api("API/product/Add_to_fav.php", "user_id", me, "fid", kim);
        api("API/product/Add_to_fav.php", "user_id", me, "fid", lou);
        signIn(me, "0");
        MainActivity activity = openMain();
        activity.findViewById(R.id.relation_btn).performClick();
        RecyclerView list = shown(activity).getView().findViewById(R.id.relation_list);
        View second = row(list, 1);
        assertEquals("Lou", text(second, R.id.relation_name_age));
        // This field shows the age: 29 for a user who turns 30 tomorrow.
        assertEquals("29", text(second, R.id.relation_profation));
        // No address is found at 0, 0, so the location text is empty.
        assertEquals("", text(second, R.id.relation_location));
        View first = row(list, 0);
        assertEquals("Kim", text(first, R.id.relation_name_age));
        assertEquals(String.valueOf(YEAR - 1990), text(first, R.id.relation_profation));
        assertEquals("Tokyo", text(first, R.id.relation_location));

        // Tapped again, or its photo tapped, while the row goes: nothing more happens.
        second.findViewById(R.id.f_remove_btn).performClick();
        second.findViewById(R.id.f_remove_btn).performClick();
        second.findViewById(R.id.relation_img).performClick();
        // Only the tapped row leaves the adapter, so one row remains; the server drops that
        // favourite too.
        assertEquals(1, list.getAdapter().getItemCount());
        await(() -> !api("API/product/fav_list_data.php", "user_id", me).toString().contains("Lou"));

        first.findViewById(R.id.relation_img).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Declining keeps the favourites screen; after the status turns paid, the same tap opens
        // the profile.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivity.payment_status = "1";
        first.findViewById(R.id.relation_img).performClick();
        assertTrue(shown(activity) instanceof ProfileFragment);
        assertEquals(kim, Profile_Adapter.userprofile_id);
        // Back on the favourites, each is listed once.
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Looked up again, because going back rebuilds the favourites fragment's view.
        RecyclerView again = shown(activity).getView().findViewById(R.id.relation_list);
        loaded();
        // Still one row: reloading after the return does not list the favourite twice.
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void profileScreensBearLateAnswersAndErrorAnswers() throws Exception {
        String me = newUser("Ode", "women", "male", "1990-1-1", "35.68", "139.69");
        // The profile to show is set before any screen reads it, and it is also favourited so the
        // favourites list has a row.
        Profile_Adapter.userprofile_id = newUser("Pim", "male", "women", "1990-1-1", "35.68", "139.69");
        api("API/product/Add_to_fav.php", "user_id", me, "fid", Profile_Adapter.userprofile_id);
        signIn(me, "1");
        MainActivity activity = openMain();
        // Each screen is left before its answer comes.
        show(activity, new ProfileFragment());
        show(activity, new RelationFragment());
        show(activity, new MyProfileFragment());
        show(activity, new SubscribeFragment());
        // Waits for every late call and its main-thread callback after each screen has already
        // been left.
        loaded();

        whileServerFails(() -> {
            // Under the failing server, the profile, the favourite tap, the message send, the own
            // profile and the favourites each get status 500. loaded lets each answer arrive
            // before the next step.
            View profile = show(activity, new ProfileFragment());
            loaded();
            profile.findViewById(R.id.fav_btn1).performClick();
            profile.findViewById(R.id.chat_btn1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.send_msg_bt).performClick();
            loaded();
            show(activity, new MyProfileFragment());
            loaded();
            return show(activity, new RelationFragment());
        });
    }

    @Test
    public void profileTabShowsTheOwnPhotoNameAgeAndGender() throws Exception {
        String me = newUser("Rae", "women", "male", "1995-1-1", "35.68", "139.69");
        // A PNG from the app's drawable resources is uploaded as the photo; the path is relative
        // to the module directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/man.png"));
        // Multipart POST with the form parts id and file1; the response is closed unread.
        http.newCall(new Request.Builder().url(server.url() + "apidating/tinder_signup2.php").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("id", me)
                .addFormDataPart("file1", "rae.png", RequestBody.create(MediaType.parse("image/png"), png)).build()).build()).execute().close();
        signIn(me, "0");
        MainActivity activity = openMain();
        activity.findViewById(R.id.profile_btn).performClick();
        final View view = shown(activity).getView();
        await(() -> text(view, R.id.my_name).equals("Rae"));
        assertEquals("Age : " + (YEAR - 1995), text(view, R.id.my_age));
        assertEquals("Gender : women", text(view, R.id.my_gender));
        final ImageView photo = view.findViewById(R.id.my_profile_img);
        // A BitmapDrawable not created from R.drawable.man means the picture was decoded from the
        // downloaded photo, not set from that resource.
        await(() -> photo.getDrawable() instanceof BitmapDrawable
                && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.man);
    }

    @Test
    public void subscribeStaysUnpaidUntilAPaymentIsConfirmed() throws Exception {
        String me = newUser("Sol", "women", "male", "1990-1-1", "35.68", "139.69");
        signIn(me, null);
        MainActivity activity = openMain();
        // A null status is loaded when the screen opens, and a new user's status is "0".
        await(() -> "0".equals(MainActivity.payment_status));
        activity.findViewById(R.id.subscrib_btn).performClick();
        View pay = shown(activity).getView().findViewById(R.id.pay_btn);

        pay.performClick();
        // The first payment attempt is expected to end unpaid and report this in a toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment not completed"));
        // A short real wait, then idling, lets any late status change arrive before the checks
        // that the app and the server both still say unpaid.
        Thread.sleep(200);
        shown(activity);
        assertEquals("0", MainActivity.payment_status);
        assertEquals("0", profileField(me, "payment_status"));

        // From here the next payment is confirmed, so the same tap must set "1" in the app and on
        // the server.
        PayPalService.confirmNextPayment();
        pay.performClick();
        await(() -> "1".equals(MainActivity.payment_status));
        assertEquals("1", profileField(me, "payment_status"));
    }
}
