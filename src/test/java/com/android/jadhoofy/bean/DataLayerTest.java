/*
 * Exercises the generated greenDAO DAOs on the SQLite database behind
 * JadooMeApplication.getSession(). It checks that every DAO's table exists and that relations read
 * back after session.clear() forces database reads. Those relations are clipping to flyer and
 * flyer product, product to listings, and book to retailer listings. It also checks that a second
 * Ecommerce with the same ProductID is refused, which lets helpers insert first and look up on
 * failure. Entities are built either with positional constructors or by Gson from JSON text.
 */
package com.android.jadhoofy.bean;

import android.database.SQLException;

import com.google.gson.Gson;
import com.jadoofy.analytics.JadooMeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.dao.AbstractDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The greenDAO schema on the app's real SQLite database, used the way the screens and helpers use it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private DaoSession session;

    @Before
    public void setUp() {
        session = JadooMeApplication.getSession();
    }

    @Test
    public void createAllTablesMakesEveryDaoTable() {
        int tables = 0;
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // count() on a missing table would throw, so a 0 for each DAO shows its table was
            // created and starts empty; the table name labels any failure.
            assertEquals(dao.getTablename(), 0, dao.count());
            tables++;
        }
        // 23 is the number of DAOs the session registers; adding or removing an entity changes it.
        assertEquals(23, tables);
    }

    @Test
    public void clippingReadsBackItsFlyerAndFlyerProduct() {
        Flyer_v1 flyer = new Flyer_v1(null, "F1", "Store", "food", null, null, null, null, null, null, null, null, null, "{\"FP1\":\"#ff0000\"}", null);
        session.getFlyer_v1Dao().insert(flyer);
        FlyerProducts_v1 product = new Gson().fromJson("{\"FlyerProductID\":\"FP1\",\"FlyerID\":\"F1\",\"title\":\"Rice\"}", FlyerProducts_v1.class);
        session.getFlyerProducts_v1Dao().insert(product);
        // as ShowFlyerActivity clips a product
        Clippings_V1 clipping = new Clippings_V1();
        clipping.setTimeStamp(System.currentTimeMillis());
        clipping.setFlyerID(flyer.getFlyerID());
        clipping.setFlyer_v1(flyer);
        clipping.setFlyerProducts_v1(product);
        clipping.setProductID(product.getFlyerProductID());
        session.getClippings_V1Dao().insert(clipping);
        // Clearing the identity scope makes the reads below rebuild the clipping and its relations
        // from the tables.
        session.clear();

        // Newest first by TimeStamp; with one row this only proves the property can be queried.
        List<Clippings_V1> stored = session.getClippings_V1Dao().queryBuilder().orderDesc(Clippings_V1Dao.Properties.TimeStamp).list();
        assertEquals(1, stored.size());
        assertEquals("{\"FP1\":\"#ff0000\"}", stored.get(0).getFlyer_v1().getFlyer_products_v1());
        assertEquals("Rice", stored.get(0).getFlyerProducts_v1().getTitle());
        // loadDeep fetches the clipping and its to-one relations in one joined query, a second
        // path to the same flyer.
        assertEquals("F1", session.getClippings_V1Dao().loadDeep(clipping.getId()).getFlyer_v1().getFlyerID());
    }

    @Test
    public void ecommerceReadsBackItsListings() {
        Ecommerce ecommerce = new Gson().fromJson("{\"ProductID\":\"P1\",\"title\":\"Phone\",\"lowest_price\":100,"
                + "\"product_listing\":[{\"retailer\":\"a\",\"price\":120.0},{\"retailer\":\"b\",\"price\":100.0}]}", Ecommerce.class);
        // as UPAHelper.add_history_to_localdb stores a product
        session.getEcommerceDao().insert(ecommerce);
        for (ProductListing listing : ecommerce.getProduct_listing()) {
            // The id exists only after the insert above, and each listing needs it as its foreign
            // key for getProduct_listing to find it.
            listing.setEcommerceId(ecommerce.getId());
            session.getProductListingDao().insert(listing);
        }
        session.clear();

        Ecommerce stored = session.getEcommerceDao().queryBuilder().where(EcommerceDao.Properties.ProductID.eq("P1")).unique();
        assertEquals(100, stored.getLowest_price().intValue());
        // getProduct_listing reads from the listing table, so both listings must have been stored
        // with the product's id.
        assertEquals(2, stored.getProduct_listing().size());
        assertEquals("b", stored.getProduct_listing().get(1).getRetailer());
    }

    @Test
    public void booksReadBackTheirRetailerListings() {
        Books books = new Gson().fromJson("{\"ProductID\":\"978\",\"title\":\"Book\",\"lowest_price\":9.5,"
                + "\"product_listing\":[{\"retailer\":\"a\",\"our_price\":9.5,\"thumbnail\":\"t\"}]}", Books.class);
        session.getBooksDao().insert(books);
        for (BookRetailerListing listing : books.getProduct_listing()) {
            listing.setBooksId(books.getId());
            session.getBookRetailerListingDao().insert(listing);
        }
        session.clear();

        Books stored = session.getBooksDao().load(books.getId());
        assertEquals(1, stored.getProduct_listing().size());
        // 9.5 is exact in a float, so a zero tolerance is enough.
        assertEquals(9.5f, stored.getProduct_listing().get(0).getOur_price(), 0f);
    }

    /** UPAHelper and EntityHelper insert first and, when the insert fails, look the stored row up. */
    @Test
    public void secondProductWithSameProductIdFailsAndIsFoundByLookup() {
        Ecommerce first = new Ecommerce(null, "P1", null, "old", null, null, null, null, null);
        session.getEcommerceDao().insert(first);
        Ecommerce again = new Ecommerce(null, "P1", null, "new", null, null, null, null, null);
        try {
            // Same ProductID P1 as the first row; the unique constraint makes insert throw
            // android.database.SQLException.
            session.getEcommerceDao().insert(again);
            fail("PRODUCT_ID must be unique");
        } catch (SQLException expected) {
            List<Ecommerce> found = session.getEcommerceDao().queryBuilder().where(EcommerceDao.Properties.ProductID.eq("P1")).list();
            assertEquals(1, found.size());
            // The lookup by ProductID finds the first row, still the only one.
            assertEquals(first.getId(), found.get(0).getId());
        }
    }
}
