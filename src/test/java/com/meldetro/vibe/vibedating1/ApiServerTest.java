/*
 * Runs ApiInterface calls through ApiClient against a running API server and checks what it stores
 * and answers. Users come from newUser, which returns each new user's id; its arguments are name,
 * gender, interest, date of birth, latitude and longitude. The tests cover the feed and its
 * filters; the favourite, chat, payment and deletion calls; and photo upload with profile update.
 */
package com.meldetro.vibe.vibedating1;

import com.meldetro.vibe.vibedating1.Api.ApiClient;
import com.meldetro.vibe.vibedating1.Api.ApiInterface;
import com.meldetro.vibe.vibedating1.ApiResponse.HomeResponce;
import com.meldetro.vibe.vibedating1.ApiResponse.MyProfileResponce;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.meldetro.vibe.vibedating1.MainScreenTest.YEAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Each ApiInterface call answers from what the API server stored. */
public class ApiServerTest extends AppTestBase {

    private static ApiInterface app() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    private static List<String> names(List<? extends HomeResponce> users) {
        List<String> names = new ArrayList<>();
        for (HomeResponce user : users) {
            names.add(user.getName());
        }
        return names;
    }

    private static MyProfileResponce mine(String id) throws Exception {
        return app().myprofile(id).execute().body().get(0);
    }

    @Test
    public void feedsFilterByGenderAgeAndGreatCircleDistance() throws Exception {
        // A gender no other run can have, so the feeds below contain only the users made here.
        String gender = "g" + System.nanoTime();
        // Born on 1 January of YEAR minus 25, so aged 25 for the whole of YEAR; Osaka35 is 35 in
        // the same way.
        newUser("Tokyo25", gender, "women", (YEAR - 25) + "-1-1", "35.68", "139.69");
        newUser("Osaka35", gender, "women", (YEAR - 35) + "-1-1", "34.69", "135.50");
        api("confirm_otp1.php", "phone", "+15550" + System.nanoTime() % 100000);
        // The seeker is a woman interested in this gender, which matches the two users of that
        // gender who want women.
        String seeker = newUser("Seeker", "women", gender, "1990-1-1", "35.68", "139.69");
        List<String> both = Arrays.asList("Tokyo25", "Osaka35");
        // The list comparison also fixes the order, with Tokyo25 before Osaka35, and shows that
        // the phone-only sign-up made above is not in the feed.
        assertEquals(both, names(app().callapi(seeker).execute().body()));

        // Ages can be bounded at both ends, at the minimum only, or not at all when both bounds
        // are null.
        assertEquals(Arrays.asList("Tokyo25"), names(app().filterApi(gender, "20", "30").execute().body()));
        assertEquals(Arrays.asList("Osaka35"), names(app().filterApi(gender, "35", null).execute().body()));
        assertEquals(both, names(app().filterApi(gender, null, null).execute().body()));

        // Tokyo to Osaka is about 400 km, or 250 miles on a sphere of radius 3959.
        assertEquals(Arrays.asList("Tokyo25"), names(app().filterApi1("35.68", "139.69", "300", gender, null, null, "6371").execute().body()));
        // The last argument is the sphere's radius, which sets the unit: with 6371 the 300 is km
        // and Osaka is left out, with 3959 it is miles and Osaka is in. A null distance puts no
        // limit on it.
        assertEquals(both, names(app().filterApi1("35.68", "139.69", "300", gender, null, null, "3959").execute().body()));
        assertEquals(both, names(app().filterApi1("35.68", "139.69", null, gender, null, null, "6371").execute().body()));
        // Distance and age combine here: 500 km reaches Osaka, and ages 30 to 40 leave out
        // Tokyo25.
        assertEquals(Arrays.asList("Osaka35"), names(app().filterApi1("35.68", "139.69", "500", gender, "30", "40", "6371").execute().body()));
    }

    @Test
    public void favouritesChatFriendsPaymentAndDeletionChangeWhatIsStored() throws Exception {
        String a = newUser("FavA", "women", "male", "1990-1-1", "1", "1");
        String b = newUser("FavB", "male", "women", "1990-1-1", "1", "1");
        // Change calls answer status 1 when something changed and 0 when not, as for the unknown
        // id here or a second delete of the same favourite.
        assertEquals("1", app().add_fav(a, b).execute().body().get(0).getStatus());
        assertEquals("0", app().add_fav(a, "999999").execute().body().get(0).getStatus());
        assertEquals(Arrays.asList("FavB"), names(app().fav_show(a).execute().body()));
        assertEquals(1, app().fav_detail(b).execute().body().size());
        assertEquals("1", app().fav_delete(a, b).execute().body().get(0).getStatus());
        assertEquals("0", app().fav_delete(a, b).execute().body().get(0).getStatus());
        assertEquals(0, app().fav_show(a).execute().body().size());

        assertEquals("1", app().add_chat(a, b).execute().body().get(0).getStatus());
        assertEquals(Arrays.asList("FavA"), names(app().chatlist(b).execute().body()));
        // Deleting a chat is one-sided: a no longer lists b, while b still lists a.
        app().chat_delete(a, b).execute();
        assertEquals(0, app().chatlist(a).execute().body().size());
        assertEquals(Arrays.asList("FavA"), names(app().chatlist(b).execute().body()));

        // Paying sets payment_status to 1 both in the answer and in the stored profile; an unknown
        // id answers status 0.
        assertEquals("1", app().paymentApi(a).execute().body().get(0).getPayment_status());
        assertEquals("1", mine(a).getPayment_status());
        assertEquals("0", app().paymentApi("999999").execute().body().get(0).getStatus());

        // auto_update takes the longitude before the latitude: 3.5 comes back as langitute and 2.5
        // as latitude.
        app().auto_update(a, "3.5", "2.5").execute();
        assertEquals("2.5", mine(a).getLatitude());
        assertEquals("3.5", mine(a).getLangitute());
        // Deleting a profile also removes that user from other users' chat lists.
        app().profiledelete(a).execute();
        assertEquals(0, app().myprofile(a).execute().body().size());
        assertEquals(0, app().chatlist(b).execute().body().size());
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static MultipartBody.Part photo(String part, byte[] bytes) {
        // Each photo is sent as a form part named after its slot, with a .jpg file name and the
        // image/jpeg type.
        return MultipartBody.Part.createFormData(part, part + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
    }

    @Test
    public void uploadedPhotosAreServedBackAndUpdatesKeepOrReplaceEachSlot() throws Exception {
        String id = newUser("Pic", "women", "male", "1990-1-1", "1", "1");
        byte[] first = {1, 2, 3}, second = {4, 5};
        // The photo in slot file1 becomes the profile's images url, and fetching that url must
        // return the exact uploaded bytes.
        app().uploadImage(text(id), null, null, null, null, null, null, null, null, null, photo("file1", first), null, null, null, null, null).execute();
        String firstUrl = mine(id).getImages();
        assertArrayEquals(first, http.newCall(new Request.Builder().url(firstUrl).build()).execute().body().bytes());

        // Sending the old first url back as text keeps the first slot, while file2 fills images1.
        // Parts left null keep their stored values, as the unchanged intrasted_in shows.
        app().update_profile(text(id), text("Pia"), null, null, null, null, null, null, null, null, photo("file2", second), null, null, null,
                text(firstUrl), null, null, null, null).execute();
        MyProfileResponce profile = mine(id);
        assertEquals("Pia", profile.getName());
        assertEquals(firstUrl, profile.getImages());
        assertArrayEquals(second, http.newCall(new Request.Builder().url(profile.getImages1()).build()).execute().body().bytes());
        assertEquals("male", profile.getIntrasted_in());
    }
}
