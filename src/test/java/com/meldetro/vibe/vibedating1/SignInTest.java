/*
 * Robolectric tests for the first screens a user meets: the splash launcher, phone-number sign-in
 * with an SMS code, and Facebook sign-in. Each test sets up what the screen reads first: a granted
 * location with a last known fix, saved preferences, or system properties for the Facebook
 * account. It then clicks through the screen and checks which activity was started next and what
 * profile the server holds. SplashScreenActivity's static profile_id, latitude1 and longitude1 are
 * shared by these screens, and the tests read them back to find the user a sign-in produced. The
 * phone tests take the code from the SMS log, so a code must be sent before it can be verified.
 */
package com.meldetro.vibe.vibedating1;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.meldetro.vibe.vibedating1.Activity.FacebookActivity;
import com.meldetro.vibe.vibedating1.Activity.FirebasePhoneNumAuthActivity;
import com.meldetro.vibe.vibedating1.Activity.ProfileDataActivity;
import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, phone sign-in and Facebook sign-in. */
public class SignInTest extends AppTestBase {

    @Test
    public void freshInstallOffersBothSignInsAndReadsTheLocation() {
        // Fine location is granted before launch, and the GPS provider is enabled and given a last
        // known fix of 35.68, 139.69. The splash must copy these into latitude1 and longitude1,
        // checked to within 1e-9.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.69);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // With no saved user there is no profile id, and the splash stays to offer both sign-in
        // buttons.
        assertNull(SplashScreenActivity.profile_id);
        assertEquals(35.68, SplashScreenActivity.latitude1, 1e-9);
        assertEquals(139.69, SplashScreenActivity.longitude1, 1e-9);
        splash.findViewById(R.id.phone_login_btn).performClick();
        assertEquals(FirebasePhoneNumAuthActivity.class.getName(), next(splash).getComponent().getClassName());
        splash.findViewById(R.id.fb_login_btn).performClick();
        assertEquals(FacebookActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        // A saved user_id with status 1 counts as a finished sign-up. The splash must take the id
        // "42", start MainActivity and finish itself.
        context().getSharedPreferences("MyPref", 0).edit().putString("user_id", "42").putInt("status", 1).commit();
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals("42", SplashScreenActivity.profile_id);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Types the number, sends, and returns the code the SMS brought. */
    private static String sendCode(FirebasePhoneNumAuthActivity activity, String number) throws Exception {
        // Clearing the log first means the SMS entry read below comes from this send, not from an
        // earlier send in the same test.
        ShadowLog.clear();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(number);
        activity.findViewById(R.id.send_btn).performClick();
        await(() -> true);
        // Only the first SMS entry is read, and the code is its last six characters. With no SMS
        // entry, as for a refused number, the method returns null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMS")) {
            return item.msg.substring(item.msg.length() - 6);
        }
        return null;
    }

    /**
     * Enters the code and presses the verify button without waiting, so callers await the outcome
     * themselves.
     */
    private static void verify(FirebasePhoneNumAuthActivity activity, String code) throws Exception {
        ((EditText) activity.findViewById(R.id.varification_code)).setText(code);
        activity.findViewById(R.id.varification_btn).performClick();
    }

    @Test
    public void phoneSignInOpensTheWizardForANewNumberAndMainForAFinishedOne() throws Exception {
        final List<String> stored = new ArrayList<>();
        // Every value the User node takes is recorded as text, so the last entry shows what the
        // sign-in wrote to the Firebase database.
        FirebaseDatabase.getInstance().getReference("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored.add(String.valueOf(snapshot.getValue(Object.class)));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        final FirebasePhoneNumAuthActivity activity = Robolectric.setupActivity(FirebasePhoneNumAuthActivity.class);
        String code = sendCode(activity, "+15550001234");
        // Once a code has been sent, the verify button must be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.varification_btn).getVisibility());
        verify(activity, code);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ProfileDataActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(stored.get(stored.size() - 1).contains("+15550001234"));
        assertEquals(1, context().getSharedPreferences("MyPref", 0).getInt("status", 0));
        String id = SplashScreenActivity.profile_id;
        // The server keeps the number the user signed in with.
        assertEquals("+15550001234", profile(id).getAsJsonObject().get("phone").getAsString());

        // In ApiServer a user with a non-empty intrasted_in counts as finished. The same number
        // then gets status 1 and goes to MainActivity instead of the wizard.
        api("tinder_signup2.php", "id", id, "intrasted_in", "women");
        final FirebasePhoneNumAuthActivity again = Robolectric.setupActivity(FirebasePhoneNumAuthActivity.class);
        verify(again, sendCode(again, "+15550001234"));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        // A known number is matched to its existing user, so the id stays the same.
        assertEquals(id, SplashScreenActivity.profile_id);

        // A server error answer keeps the screen, its progress hidden.
        final FirebasePhoneNumAuthActivity failed = Robolectric.setupActivity(FirebasePhoneNumAuthActivity.class);
        String sent = sendCode(failed, "+15550001234");
        // verify returns nothing, so the block returns null to give the lambda a value. In the
        // Facebook test, performClick's boolean gives that value on its own.
        whileServerFails(() -> {
            verify(failed, sent);
            return null;
        });
        assertNull(next(failed));
        assertEquals(View.GONE, failed.findViewById(R.id.otp_prograss).getVisibility());
    }

    @Test
    public void aBadNumberOrAWrongCodeShowsTheError() throws Exception {
        FirebasePhoneNumAuthActivity activity = Robolectric.setupActivity(FirebasePhoneNumAuthActivity.class);
        TextView error = activity.findViewById(R.id.error_tv);
        // A number with letters is refused before any SMS is sent, so no code comes back.
        assertNull(sendCode(activity, "12ab"));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().contains("phone number"));
        // The number can be corrected and sent again.
        assertEquals(View.GONE, activity.findViewById(R.id.phone_prograss).getVisibility());
        assertTrue(activity.findViewById(R.id.phone_number).isEnabled() && activity.findViewById(R.id.send_btn).isEnabled());

        activity = Robolectric.setupActivity(FirebasePhoneNumAuthActivity.class);
        error = activity.findViewById(R.id.error_tv);
        String code = sendCode(activity, "+15550009999");
        // An empty code gives an error that mentions the code.
        verify(activity, "");
        assertTrue(error.getText().toString().contains("code"));
        // The code sent is sure to differ from the real one: if the SMS brought 000000, 111111 is
        // sent, otherwise 000000.
        verify(activity, code.equals("000000") ? "111111" : "000000");
        await(() -> true);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.getText().toString().contains("invalid"));
        // A wrong code starts no activity.
        assertNull(next(activity));
    }

    @Test
    public void facebookSignInFillsTheFieldsAndContinueRoutesByStatus() throws Exception {
        System.setProperty("facebook.account.id", "fb-77");
        System.setProperty("facebook.account.name", "Mia Wong");
        // The time in the address makes the email new on every run. ApiServer's fb_login.php
        // returns an existing user for an email it already holds, ignoring case, which would skip
        // the new-user path.
        System.setProperty("facebook.account.email", "mia" + System.nanoTime() + "@example.com");
        System.setProperty("facebook.account.birthday", "07/21/1994");
        System.setProperty("facebook.account.gender", "female");
        final FacebookActivity activity = Robolectric.setupActivity(FacebookActivity.class);
        activity.findViewById(R.id.login_button).performClick();
        // The test waits for Continue to appear, then expects the name, birthday and gender fields
        // filled from the account.
        await(() -> activity.findViewById(R.id.continue_btn).getVisibility() == View.VISIBLE);
        assertEquals("Mia Wong", text(activity.getWindow().getDecorView(), R.id.txtName));
        assertEquals("07/21/1994", text(activity.getWindow().getDecorView(), R.id.txtBirthday));
        assertEquals("female", text(activity.getWindow().getDecorView(), R.id.txtGender));

        activity.findViewById(R.id.continue_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ProfileDataActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("Mia Wong", profile(SplashScreenActivity.profile_id).getAsJsonObject().get("name").getAsString());
        // The birthday is stored reformatted: 07/21/1994, given as month/day/year, becomes
        // 1994-07-21.
        assertEquals("1994-07-21", profile(SplashScreenActivity.profile_id).getAsJsonObject().get("dob").getAsString());

        // As in the phone test, an intrasted_in value finishes the profile, so the second Continue
        // goes to MainActivity.
        api("tinder_signup2.php", "id", SplashScreenActivity.profile_id, "intrasted_in", "male");
        activity.findViewById(R.id.continue_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

        // A server error answer keeps the screen.
        whileServerFails(() -> activity.findViewById(R.id.continue_btn).performClick());
        assertNull(next(activity));
    }
}
