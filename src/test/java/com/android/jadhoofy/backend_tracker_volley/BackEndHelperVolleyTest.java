/*
 * Checks how BackEndHelper_volley attaches the stored api key and how it reacts when the server
 * rejects that key. RecordingServer captures each request as method, URI and body. setUp clears
 * any stored key first, so every test starts without one. Each send builds a new helper with an
 * empty JSON body and request id 1; the callback only collects status strings, and the tests wait
 * on their count.
 */
package com.android.jadhoofy.backend_tracker_volley;

import android.app.Application;
import android.content.Intent;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.helper.BackendSetting;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackEndHelperVolleyTest {
    private RecordingServer server;
    private Application app;
    private PreferenceHelper prefs;
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
    private final BackEndHelperCallback_volley callback = new BackEndHelperCallback_volley() {
        @Override
        public void notify_finished(JSONObject response, String status, String addin, int requestId) {
            answers.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        System.setProperty(BackendSetting.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceHelper.getInstance(app);
        // Both tests depend on starting with no key; the first expects only register/accesstoken
        // to go out.
        prefs.destroy_Session_with_apikey();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BackendSetting.PROPERTY);
    }

    private void send(int method, String resource_url) {
        new BackEndHelper_volley(app).CreateAndAddJsonRequestToRequestQueue(new RequestBundle(new JSONObject(),
                "Test", "synchrounus", resource_url, method, callback, 1, resource_url));
    }

    @Test
    public void apiKeyGoesInQueryForGetAndDeleteAndInBodyOtherwise() throws Exception {
        // no key yet: only register/accesstoken goes out, without a key
        send(Request.Method.GET, "home/feed?page=1");
        send(Request.Method.POST, "register/accesstoken");
        // Only one answer comes back, because the keyless GET is not sent; the POST carries its
        // empty body {} without a key.
        AppHost.idleUntil(() -> answers.size() == 1);
        assertEquals(Arrays.asList("POST /0.1/register/accesstoken {}"), server.requests);

        prefs.sessionAddSingleRecord("apikey", "K");
        server.requests.clear();
        send(Request.Method.GET, "user/1/upa/wishlist/0/forward");
        send(Request.Method.GET, "home/feed?page=2");
        send(Request.Method.DELETE, "user/1/upa/wishlist/9");
        send(Request.Method.PUT, "user/1");
        AppHost.idleUntil(() -> answers.size() == 5);
        // Copied and sorted because the four requests may reach the server in any order; sorting
        // by string puts DELETE first, then the two GETs, then PUT.
        List<String> sent = new ArrayList<String>(server.requests);
        Collections.sort(sent);
        // A URL that already has a query gets &apikey=K (home/feed?page=2&apikey=K) and the others
        // get ?apikey=K. GET and DELETE send an empty body, while PUT's empty JSON body gains the
        // key.
        assertEquals(Arrays.asList(
                "DELETE /0.1/user/1/upa/wishlist/9?apikey=K ",
                "GET /0.1/home/feed?page=2&apikey=K ",
                "GET /0.1/user/1/upa/wishlist/0/forward?apikey=K ",
                "PUT /0.1/user/1 {\"apikey\":\"K\"}"), sent);
    }

    @Test
    public void invalidApiKeyLogsOutAndRestartsTheLauncher() throws Exception {
        prefs.sessionAddSingleRecord("apikey", "stale");
        server.status = 404;
        server.reply = "{\"status_code\":\"OPERATION-FAILED\",\"status_code_addin\":\"INVALID-API-KEY\"}";
        send(Request.Method.GET, "home/showcase");
        // Peeking leaves the started intent queued, so getNextStartedActivity below can take it.
        AppHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.jadhoofy.ui.activity.SplashActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("NOT_AVAILABLE", prefs.sessionGetSingleRecord("apikey"));
        // The rejected request never reaches the callback.
        assertFalse(answers.size() > 0);
    }
}
