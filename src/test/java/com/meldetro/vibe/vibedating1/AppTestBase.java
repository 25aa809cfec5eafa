/*
 * Shared base for Robolectric tests: the first test to run starts an in-process ApiServer on a
 * free port, and every later test in the same JVM reuses it through a static field. The api
 * helpers call that server directly over their own OkHttp client, to seed users and to check
 * stored data. The app's own calls go through ApiClient's Retrofit client instead. await drives
 * the paused main looper in 50 ms slices until a condition holds, and loaded, row and
 * whileServerFails build on it, so tests should wait through these helpers rather than idling the
 * looper themselves.
 */
package com.meldetro.vibe.vibedating1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.meldetro.vibe.vibedating1.Activity.SplashScreenActivity;
import com.meldetro.vibe.vibedating1.Api.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import apidating.ApiServer;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in once and points the app at it; helpers to seed it and to wait for
 * the app's asynchronous answers, as the user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public abstract class AppTestBase {
    /**
     * Null until the first setUpHost, then kept for the rest of the run; this code never stops or
     * resets it.
     */
    static ApiServer server;
    /**
     * This client is separate from the app's Retrofit client, so its calls are never counted by
     * loaded.
     */
    static final OkHttpClient http = new OkHttpClient();
    /**
     * Counter mixed into each generated phone number so that repeated newUser calls ask for
     * different numbers; it is never reset.
     */
    static int users;

    @Before
    public void setUpHost() throws Exception {
        // Runs before every test but starts the server only once; port 0 lets the system pick a
        // free port.
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.url());
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls the API server; params are name, value pairs. */
    static JsonElement api(String path, String... params) throws Exception {
        // The server URL is joined straight to "apidating/", so url() must end with a slash.
        HttpUrl.Builder url = HttpUrl.get(server.url() + "apidating/" + path).newBuilder();
        // Parameters are read in pairs, so an odd count makes params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            url.addQueryParameter(params[i], params[i + 1]);
        }
        // This is a blocking call on the test thread, and the whole reply body is parsed as JSON.
        return new JsonParser().parse(http.newCall(new Request.Builder().url(url.build()).build()).execute().body().string());
    }

    static JsonElement profile(String id) throws Exception {
        // The profile endpoint answers with an array and only its first element is used, so an
        // empty array throws at get(0).
        return api("API/product/dashboard_userdata.php", "user_id", id).getAsJsonArray().get(0);
    }

    /** A user who has finished sign-up. */
    static String newUser(String name, String gender, String seeking, String dob, String lat, String lng) throws Exception {
        // Sign-up takes two calls: confirming a phone returns the new user's id, then the second
        // call fills in the profile. Example: counter 3 and nanoTime ending in 4567 append "3" and
        // then "4567" to the prefix.
        String id = api("confirm_otp1.php", "phone", "+4470000" + (users++) + System.nanoTime() % 10000).getAsJsonObject().get("id").getAsString();
        api("tinder_signup2.php", "id", id, "name", name, "gender", gender, "intrasted_in", seeking, "dob", dob,
                "latitude", lat, "langitute", lng);
        return id;
    }

    /** A date of birth, year-month-day, 30 years before tomorrow: that user is 29 today. */
    static String turning30Tomorrow() {
        // The date is shifted to tomorrow before 30 years are taken off. So if tomorrow is day 10
        // of month 3 in year Y, the result is "(Y-30)-3-10", and that user is still 29 today.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at zero, hence the + 1; the fields are not zero-padded.
        return (born.get(Calendar.YEAR) - 30) + "-" + (born.get(Calendar.MONTH) + 1) + "-" + born.get(Calendar.DAY_OF_MONTH);
    }

    /** Runs the steps while the app's API server answers every call with a server error, then waits for the answers. */
    static void whileServerFails(Callable<?> steps) throws Exception {
        // A local HTTP server on a free port that answers every path with status 500 and no body
        // (length -1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // ApiClient's static field retrofit is swapped by reflection. newBuilder keeps the
        // original's settings and changes only the base URL.
        Field client = ApiClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        // Read before the swap, so that the finally block can put back this same instance.
        Retrofit app = ApiClient.getClient();
        client.set(null, app.newBuilder().baseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/").build());
        try {
            steps.call();
            // The rebuilt Retrofit shares the original's call factory, so loaded counts the calls
            // made against the failing server as well.
            loaded();
        } finally {
            // Restored even when a step or the wait throws, so later tests reach the shared
            // ApiServer again.
            client.set(null, app);
            failing.stop(0);
        }
    }

    static void signIn(String id, String paymentStatus) {
        // Both are static fields on app classes, so they persist across tests and activities until
        // set again; null is stored as is.
        SplashScreenActivity.profile_id = id;
        MainActivity.payment_status = paymentStatus;
    }

    /** Lets time pass and the main thread run until the condition holds, as the screen would update. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second limit, measured by the wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor moves the paused main looper's clock forward and runs what falls due,
            // including results that background threads posted to it.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // Fails the test instead of looping forever once the limit has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives background network threads time to finish between looper
            // slices.
            Thread.sleep(20);
        }
    }

    /** The next activity the app opened itself; system screens (a permission request, the camera) are passed. */
    static Intent next(Activity activity) {
        Intent intent;
        do {
            // Intents with no component are implicit ones, such as system screens, and are
            // skipped; null means none are left.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** MainActivity once its home feed has loaded, so that a tab can be picked. */
    static MainActivity openMain() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The feed's adapter is expected to be set once its data arrives, so a non-null adapter
        // marks the home feed as loaded.
        await(() -> ((RecyclerView) activity.findViewById(R.id.all_list)).getAdapter() != null);
        return activity;
    }

    /** Waits until the app's API calls are answered and the answers shown, as a screen finishes loading. */
    static void loaded() throws Exception {
        // The cast needs the Retrofit call factory to be an OkHttpClient; its dispatcher tracks
        // the app's calls that are in flight.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Zero running and zero queued means every enqueued call has finished. The idle that
        // follows then runs the callbacks they posted to the main thread.
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    static Fragment shown(AppCompatActivity activity) {
        // Runs pending fragment transactions first, so the fragment returned is the one now in
        // main_container.
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Puts the fragment on the main screen at once, as the user's step would, and gives its view. */
    static View show(MainActivity activity, Fragment fragment) {
        // commitNow applies the replace at once, so getView is non-null on return; the fragment is
        // not added to the back stack.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commitNow();
        return fragment.getView();
    }

    /** The item view at a position of a RecyclerView, once the adapter has it. */
    static View row(final RecyclerView list, final int position) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out 1000 by 100000 px makes the RecyclerView bind rows down to the
        // position. Without a layout, findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        // Throws if the id is not found under parent, or if the view there is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
