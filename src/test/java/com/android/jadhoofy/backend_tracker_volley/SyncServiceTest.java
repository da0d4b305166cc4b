/*
 * Checks that SyncService keeps a queued request in the RequestBundle_v1 table until the server
 * answers. handOver converts a RequestBundle with RequestBundle_v1.casttostore and starts the
 * service with operation_type add_to_queue, which stores one row. A successful reply deletes that
 * row, while a 500 reply leaves it with retry_count raised to 1. The apikey K stored in setUp must
 * show up in the PUT body.
 */
package com.android.jadhoofy.backend_tracker_volley;

import android.app.Application;
import android.content.Intent;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.bean.RequestBundle_v1;
import com.android.jadhoofy.bean.RequestBundle_v1Dao;
import com.android.jadhoofy.helper.BackendSetting;
import com.android.jadhoofy.helper.PreferenceHelper;
import com.android.jadhoofy_v1.utils.RequestBundle;
import com.android.volley.Request;
import com.jadoofy.analytics.JadooMeApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {
    private RecordingServer server;
    private RequestBundle_v1Dao dao;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        System.setProperty(BackendSetting.PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The queued PUT is expected to carry this key in its JSON body.
        PreferenceHelper.getInstance(app).sessionAddSingleRecord("apikey", "K");
        dao = JadooMeApplication.getSession().getRequestBundle_v1Dao();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(BackendSetting.PROPERTY);
    }

    /** Hands the service a wish-list write the way BackEndHelper_volley does for "Asynchrounus". */
    private void handOver() throws Exception {
        JSONObject body = new JSONObject().put("UserID", "1");
        // Uses the constructor without a callback and with request id -1; the first URL is the
        // concrete path and the last is the template with its <user_id> placeholder.
        RequestBundle bundle = new RequestBundle(body, "Test", "Asynchrounus", "user/1/upa/wishlist",
                Request.Method.PUT, -1, "user/<user_id>/upa/wishlist");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncService.class)
                .putExtra("operation_type", "add_to_queue")
                .putExtra("RequestBundle_parcel", RequestBundle_v1.casttostore(bundle));
        // called directly, so the main looper (where the answer is delivered) does not run yet
        Robolectric.buildService(SyncService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    @Test
    public void rowIsKeptUntilTheServerAnswers() throws Exception {
        handOver();
        // The row exists right after onStartCommand, before any answer has been delivered on the
        // main looper.
        assertEquals(1, dao.count());
        AppHost.idleUntil(() -> dao.count() == 0);
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).startsWith("PUT /0.1/user/1/upa/wishlist {"));
        assertTrue(server.requests.get(0).contains("\"apikey\":\"K\""));
    }

    @Test
    public void failedRequestStaysWithOneMoreRetry() throws Exception {
        // With a 500 reply the send fails, so the row must stay.
        server.status = 500;
        handOver();
        AppHost.idleUntil(() -> dao.loadAll().get(0).getRetry_count() == 1);
        List<RequestBundle_v1> rows = dao.loadAll();
        assertEquals(1, rows.size());
        // The retried row still holds the concrete path, not the template.
        assertEquals("user/1/upa/wishlist", rows.get(0).getResource_url());
    }
}
