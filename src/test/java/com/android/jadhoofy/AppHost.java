package com.android.jadhoofy;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jadhoofy.backend_tracker_volley.VolleySingleton;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start (AppStart) and the job tests: the backend stand-in with the
 * app's setting pointed at it, launching the activities and services the app starts, and letting
 * the main looper run while Volley's threads talk to the stand-in.
 */
public class AppHost {

    public final BackendServer backend;

    public AppHost() {
        // Each test is a fresh install: the app's process-wide singletons would otherwise keep the
        // previous test's application (and its stored session) in the same sandbox.
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "mInstance", null);
        // (Volley's ImageLoader never delivers again once a batch left pending by an earlier test is lost)
        ReflectionHelpers.setStaticField(VolleySingleton.class, "mInstance", null);
        // The person at the device allows the launcher's phone-state request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        backend = BackendServer.start(0);
        System.setProperty("jadhoofy.backend", backend.baseUrl());
    }

    private static final List<Service> RUNNING = new ArrayList<>();

    public void stop() {
        RUNNING.clear();
        backend.stop();
        System.clearProperty("jadhoofy.backend");
    }

    /** Launches the launcher as the host does and returns the screen it opens (api key registered). */
    public Activity startApp() throws Exception {
        Activity splash = launch(new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = settle(splash);
        return next == null ? null : launch(next);
    }

    /** A request to the stand-in as the app makes it, with this install's api key. */
    public JSONObject call(String method, String path, JSONObject body) throws Exception {
        String key = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).sessionGetSingleRecord("apikey");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/0.1/" + path
                + (body == null ? "?apikey=" + key : "")).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.put("apikey", key).toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The signed-in user's list (cart, clippings, wishlist, ...) as the stand-in holds it. */
    public JSONObject userList(String list) throws Exception {
        return call("GET", "user/" + PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
                .sessionGetSingleRecord("UserID") + "/upa/" + list + "/0/forward", null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the app (network replies, started services) until activity starts another one; null if none. */
    public static Intent settle(Activity activity) throws Exception {
        return settle(activity, 15000);
    }

    public static Intent settle(Activity activity, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper and the services the app started until condition holds (fails after 20 s). */
    public static void idleUntil(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** One round: the main looper (its clock moved on by 20 ms), then each service the app has started since. */
    public static void idle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(service);
        }
    }

    @SuppressWarnings("unchecked")
    public static Service runService(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            return null;
        }
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Service service = Robolectric.buildService(cls, intent).create().get();
        // held like the system holds a started service, so the weakly held callbacks of its
        // requests still reach it when the answers come
        RUNNING.add(service);
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
