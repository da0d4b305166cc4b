/*
 * Feeds EntityHelper server replies and UPA maps, then checks what ends up in the app's greenDAO
 * database. The reply tests call notify_finished twice with the same key: request id 4 for a flyer
 * and 6 for a flyer product. Before reading, they clear the session's identity scope so that
 * loadAll reads rows back from SQLite, and exactly one row with the second reply's values must
 * remain. The time alert test calls get_entity_association_mapping twice for one stored product
 * and expects the same alert id both times.
 */
package com.android.jadhoofy.BeanHelper;

import android.app.Activity;

import com.android.jadhoofy.bean.DaoSession;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.TimeAlert;
import com.android.jadhoofy.fragments.TimeAlertFragment_v1;
import com.jadoofy.analytics.JadooMeApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** EntityHelper storing server replies and UPA entries into the app's database. */
@RunWith(RobolectricTestRunner.class)
public class EntityHelperTest {
    private Activity activity;
    /**
     * The app-wide DaoSession; the assertions read through it what EntityHelper wrote.
     */
    private DaoSession session;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        session = JadooMeApplication.getSession();
    }

    private static JSONObject listData(JSONObject item) throws Exception {
        // Wraps one item as a successful reply, e.g. {status_code: OPERATION-SUCCESS, list_data:
        // [item]}.
        return new JSONObject().put("status_code", "OPERATION-SUCCESS").put("list_data", new JSONArray().put(item));
    }

    private static JSONObject flyer(String issuer, String productId) throws Exception {
        // FlyerID is fixed at F1, so two calls describe the same flyer; flyer_products maps the
        // one product id to a colour string.
        return new JSONObject().put("FlyerID", "F1").put("issuer", issuer)
                .put("flyer_products", new JSONObject().put(productId, "#ff0000"));
    }

    @Test
    public void storedFlyerIsRefreshedWithItsFreshProducts() throws Exception {
        EntityHelper helper = EntityHelper.getInstance(activity, null, "Test");
        helper.notify_finished(listData(flyer("old", "FP1")), "OPERATION-SUCCESS", null, 4);
        helper.notify_finished(listData(flyer("new", "FP2")), "OPERATION-SUCCESS", null, 4);
        // Drops cached entities so the reads below come from the database, not from objects
        // EntityHelper still holds.
        session.clear();

        List<Flyer_v1> stored = session.getFlyer_v1Dao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("new", stored.get(0).getIssuer());
        // The stored products text is JSON, and its first key must be FP2 from the second reply.
        assertEquals("FP2", new JSONObject(stored.get(0).getFlyer_products_v1()).keys().next());
    }

    @Test
    public void storedFlyerProductIsRefreshedWithFreshValues() throws Exception {
        EntityHelper helper = EntityHelper.getInstance(activity, null, "Test");
        helper.notify_finished(listData(new JSONObject().put("FlyerProductID", "FP1").put("title", "old")), "OPERATION-SUCCESS", null, 6);
        helper.notify_finished(listData(new JSONObject().put("FlyerProductID", "FP1").put("title", "new")), "OPERATION-SUCCESS", null, 6);
        session.clear();

        List<FlyerProducts_v1> stored = session.getFlyerProducts_v1Dao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("new", stored.get(0).getTitle());
    }

    /** A time alert for a product already stored is not inserted twice; the stored one is returned. */
    @Test
    public void timeAlertForStoredProductIsFoundAfterInsertFails() {
        Ecommerce ecommerce = new Ecommerce(null, "P1", null, "Phone", null, null, null, null, null);
        // The product must be stored first, so it has an id for the alert to link to.
        session.getEcommerceDao().insert(ecommerce);
        EntityHelper helper = EntityHelper.getInstance(activity, null, TimeAlertFragment_v1.class.getSimpleName());

        Long firstId = null;
        for (int round = 0; round < 2; round++) {
            HashMap<String, TimeAlert> upa = new HashMap<>();
            // The value differs per round, 1000 then 1001, so the second alert is a distinct
            // object for the same product P1.
            upa.put("P1", new TimeAlert(null, null, null, null, null, 1000L + round, null, "P1", false));
            List<TimeAlert> mapped = helper.get_entity_association_mapping(upa, Collections.singletonList(ecommerce), Ecommerce.class.getSimpleName());
            assertEquals(1, mapped.size());
            if (firstId == null) firstId = mapped.get(0).getId();
            // Round 1 must hand back the alert stored in round 0, not a new one.
            assertEquals(firstId, mapped.get(0).getId());
        }
        assertEquals(1, session.getTimeAlertDao().count());
        // The stored alert's relation resolves to the Ecommerce row, whose title is Phone.
        assertEquals("Phone", session.getTimeAlertDao().load(firstId).getEcommerce().getTitle());
    }
}
