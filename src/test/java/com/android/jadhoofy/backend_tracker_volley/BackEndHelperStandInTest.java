/*
 * Sends two requests through BackEndHelper_volley to BackendServer on a loopback port and checks
 * that the replies reach the callback. The first registers a device and returns a token. The test
 * stores that token as the apikey preference, which the second request, a GET of the home config,
 * needs in order to succeed. Replies arrive asynchronously, so the test waits with
 * AppHost.idleUntil on the count of collected responses.
 */
package com.android.jadhoofy.backend_tracker_volley;

import android.app.Application;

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
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A request through BackEndHelper_volley reaching the backend stand-in and coming back to its callback. */
@RunWith(RobolectricTestRunner.class)
public class BackEndHelperStandInTest {
    private BackendServer server;
    /**
     * Replies are kept in arrival order: index 0 is the token reply and index 1 the config reply;
     * statuses keeps the matching status strings.
     */
    private final List<JSONObject> responses = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
    private final BackEndHelperCallback_volley callback = new BackEndHelperCallback_volley() {
        @Override
        public void notify_finished(JSONObject response, String status, String addin, int requestId) {
            responses.add(response);
            statuses.add(status);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; baseUrl reports the one chosen.
        server = BackendServer.start(0);
        // BackEndHelper_volley takes its base URL from this property; tearDown clears it so later
        // tests do not inherit this server.
        System.setProperty(BackendSetting.PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BackendSetting.PROPERTY);
    }

    @Test
    public void accessTokenThenKeyedRequestReachTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackEndHelper_volley helper = new BackEndHelper_volley(app);
        JSONObject register = new JSONObject().put("DeviceID", "device-1").put("secret_key", "YOUR_SECRET_KEY")
                .put("PushToken", "push-1").put("Platform", "Android");
        helper.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(register, "Test", "synchrounus",
                "register/accesstoken", Request.Method.POST, callback, 1, "register/accesstoken"));
        AppHost.idleUntil(() -> responses.size() == 1);
        String token = responses.get(0).getString("token");
        assertTrue(token.length() > 0);

        // Without a stored apikey the config request would not be sent, as BackEndHelperVolleyTest
        // shows for anything but register/accesstoken.
        PreferenceHelper.getInstance(app).sessionAddSingleRecord("apikey", token);
        helper.CreateAndAddJsonRequestToRequestQueue(new RequestBundle(null, "Test", "synchrounus",
                "android/home/config", Request.Method.GET, callback, 2, "android/home/config"));
        AppHost.idleUntil(() -> responses.size() == 2);
        assertEquals("OPERATION-SUCCESS", statuses.get(1));
        assertTrue(responses.get(1).getJSONObject("data").has("latest_android_apk_version_code"));
    }
}
