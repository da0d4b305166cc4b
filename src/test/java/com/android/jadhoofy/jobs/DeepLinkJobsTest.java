package com.android.jadhoofy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.bean.Books;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.FlyerProducts_v1;
import com.android.jadhoofy.bean.Flyer_v1;
import com.android.jadhoofy.bean.MagicEye;
import com.android.jadhoofy.bean.MovieMagicEye;
import com.android.jadhoofy.helper.SchemaHandlerService;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.FavoritesActivity;
import com.android.jadhoofy.ui.activity.FlyersActivity;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.MagicVisionActivity;
import com.android.jadhoofy.ui.activity.OnlineCategoryActivity;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.RecentlyViewed;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy.ui.activity.SearchActivity;
import com.android.jadhoofy.ui.activity.SearchListActivity;
import com.android.jadhoofy.ui.activity.ShowFlyerActivity;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.android.jadhoofy.ui.activity.TermsOfUseWebViewActivity;
import com.android.jadhoofy_v1.utils.SchemaHandlingResultReceiver;
import com.daimajia.slider.library.SliderLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.android.jadhoofy.jobs.HomeJobsTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links: every jadoofy:// kind SchemaHandlerService routes, as the feed, slider and search hand it; the app link. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    /**
     * Created for each test and stopped after it; setUp does not start the app.
     */
    AppHost host;

    @Before
    public void setUp() {
        // the user allows the phone-state permission the launcher asks for
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A feed item's call to action: SchemaHandlerService answers home, which opens the target. */
    private static Intent feedLink(JaaduHomeActivity home, String url) throws Exception {
        // Hands the link to home as a feed item would; settle then returns the intent of the
        // screen that home started.
        home.notify_create(url, 0);
        Intent opened = AppHost.settle(home);
        // The link itself is the failure message, so a link that opens nothing is named in the
        // failure.
        assertNotNull(url, opened);
        return opened;
    }

    /** The first reply SchemaHandlerService sends for these extras, as a push hands them. */
    private static Bundle reply(Intent extras) throws Exception {
        final List<Bundle> replies = new ArrayList<>();
        // The receiver posts on the main looper, which idleUntil runs, so replies fill in during
        // the wait.
        SchemaHandlingResultReceiver receiver = new SchemaHandlingResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((code, data) -> replies.add(data));
        // setClass retargets the caller's own intent at SchemaHandlerService, and receiverTag is
        // where the service sends its answer.
        AppHost.runService(extras.setClass(RuntimeEnvironment.getApplication(), SchemaHandlerService.class)
                .putExtra("receiverTag", receiver));
        AppHost.idleUntil(() -> !replies.isEmpty());
        // Only the first reply is returned; any later ones are ignored.
        return replies.get(0);
    }

    @Test
    public void everyLinkKindOpensItsScreenWithTheExtrasItReads() throws Exception {
        JaaduHomeActivity home = (JaaduHomeActivity) home(host);
        // Each row is a link, the screen it must open, then pairs of extra name and expected
        // value; the filtered flyer row, for instance, expects Filter_Values category=Grocery and
        // Sort_Values price.
        Object[][] links = {
                {"jadoofy://home", JaaduHomeActivity.class},
                {"jadoofy://products/deals", DealOfTheDayActivity.class},
                {"jadoofy://products/flyers/home", FlyersActivity.class},
                {"jadoofy://products/flyers/home/filtered/category/Grocery/sort/price", FlyersActivity.class,
                        "Filter_Values", "category=Grocery", "Sort_Values", "price"},
                {"jadoofy://products/flyers/clippings", FavoritesActivity.class},
                {"jadoofy://products/favorities", FavoritesActivity.class},
                {"jadoofy://products/recently_viewed", RecentlyViewed.class},
                {"jadoofy://products/recently_viewed/flyers", RecentlyViewed.class},
                {"jadoofy://products/search/phone", SearchListActivity.class, "search", "phone"},
                {"jadoofy://products/search/phone/filtered/brand/Samsung/sort/price", SearchListActivity.class,
                        "search", "phone", "Filter_Values", "brand_filter=Samsung", "Sort_Values", "price"},
                {"jadoofy://products/deals/filtered/retailer/Amazon", DealOfTheDayActivity.class},
                {"jadoofy://products/online_products/browse", OnlineCategoryActivity.class},
                {"jadoofy://products/online_products/browse/Electronics", SubCategoryActivity.class,
                        "category_key", "Electronics"},
                {"jadoofy://products/online_products/browse/Electronics/filtered/brand/Samsung/sort/price",
                        SubCategoryActivity.class, "category_key", "Electronics",
                        "Filter_Values", "brand_filter=Samsung", "Sort_Values", "price"},
                {"jadoofy://products/deals/http://shop.example/deal", RetailerDetailView.class,
                        "source", "http://shop.example/deal"},
                {"jadoofy://url/http://shop.example/page", RetailerDetailView.class, "source", "http://shop.example/page"},
                {"jadoofy://magic_handler/url/http://shop.example/terms", TermsOfUseWebViewActivity.class,
                        "terms_of_use", "http://shop.example/terms"},
                {"jadoofy://magic_handler/products/search/shoes", SearchListActivity.class, "search", "shoes"},
                {"jadoofy://products/online_product/P1001", OnlineProductActivity.class,
                        "type", "ecommerece", "product_id", "P1001"},
                {"jadoofy://magic_handler/products/online_product/P1001", OnlineProductActivity.class,
                        "product_id", "P1001"},
                {"jadoofy://products/online_product/book/9789300100011", ProductsDetailViewActivity.class, "type", "book"},
                {"jadoofy://products/flyers/FL3001", ShowFlyerActivity.class},
                {"jadoofy://products/flyers/flyer_product/FP4001", ShowFlyerActivity.class, "type", "flyer"},
                {"jadoofy://movie/MV1001", MagicVisionActivity.class},
        };
        for (Object[] link : links) {
            String url = (String) link[0];
            Intent opened = feedLink(home, url);
            // The link is the message, so a failure names its row.
            assertEquals(url, ((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            // Pairs start at index 2, so a row of two elements checks only the screen.
            for (int i = 2; i < link.length; i += 2) {
                assertEquals(url + " " + link[i], link[i + 1], opened.getStringExtra((String) link[i]));
            }
        }
        // the entities the product, book, flyer and movie screens read, as fetched from the stand-in
        assertEquals("P1001", ((Ecommerce) feedLink(home, "jadoofy://products/online_product/P1001")
                .getSerializableExtra("Ecommerece_bundle")).getProductID());
        // These serializable extras carry the entity fetched from the backend for the id in the
        // link.
        assertEquals("The Silent River", ((Books) feedLink(home, "jadoofy://products/online_product/book/9789300100011")
                .getSerializableExtra("Book")).getTitle());
        Flyer_v1 flyer = (Flyer_v1) feedLink(home, "jadoofy://products/flyers/FL3001").getSerializableExtra("Flyer");
        assertEquals("FL3001", flyer.getFlyerID());
        // The product list is checked by containment, so it only needs to hold FP4001.
        assertTrue(flyer.getFlyer_products_v1().contains("FP4001"));
        assertEquals("FP4001", ((FlyerProducts_v1) feedLink(home, "jadoofy://products/flyers/flyer_product/FP4001")
                .getSerializableExtra("flyer_bundle")).getFlyerProductID());
        assertEquals("The Long Monsoon", ((MovieMagicEye) feedLink(home, "jadoofy://movie/MV1001")
                .getSerializableExtra("movie_bundle")).getTitle());
    }

    @Test
    public void sliderSearchSuggestionScanListAndAppLinkUseTheRouter() throws Exception {
        // the slider's current showcase opens its click_to_action
        JaaduHomeActivity home = (JaaduHomeActivity) home(host);
        final SliderLayout slider = (SliderLayout) home.findViewById(com.android.jadhoofy.R.id.slider);
        // The slider fills in later, so this waits for a current slide.
        AppHost.idleUntil(() -> slider.getCurrentSlider() != null);
        // Maps each showcase description to the screen its click_to_action should open; the slide
        // that is current is not fixed, so the expected screen is looked up from it.
        Map<String, Class<?>> showcase = new HashMap<>();
        showcase.put("Deals of the day", DealOfTheDayActivity.class);
        showcase.put("Flyers near you", FlyersActivity.class);
        showcase.put("Electronics store", SubCategoryActivity.class);
        showcase.put("Compare phone prices", SearchListActivity.class);
        // A description missing from the map gives null, and the assertion below then throws.
        Class<?> expected = showcase.get(slider.getCurrentSlider().getDescription());
        home.onSliderClick(slider.getCurrentSlider());
        assertEquals(expected.getName(), AppHost.settle(home).getComponent().getClassName());

        // a search suggestion with a product payload opens that product
        SearchActivity search = AppHost.launch(new Intent(home, SearchActivity.class));
        // A suggestion carries its display text, payload and link, and the product page must get
        // P1001 as product_id.
        search.notify_create(new JSONObject().put("text", "Galaxy M14 5G Phone").put("payload", "P1001")
                .put("jadoo_url", "jadoofy://products/online_product/P1001"));
        Intent product = AppHost.settle(search);
        assertEquals(OnlineProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P1001", product.getStringExtra("product_id"));

        // a magic-eye scan list (jadoofy_urls) goes to magic vision as cards
        final List<Bundle> replies = new ArrayList<>();
        SchemaHandlingResultReceiver receiver = new SchemaHandlingResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((code, data) -> replies.add(data));
        // The service gets only a jadoofy_urls array here, with no single link, and answers with
        // magic vision cards.
        AppHost.runService(new Intent(RuntimeEnvironment.getApplication(), SchemaHandlerService.class)
                .putExtra("receiverTag", receiver)
                .putExtra("jadoofy_urls", "[{\"jadoo_url\":\"jadoofy://magic_handler/url/http://shop.example/a\"},"
                        + "{\"jadoo_url\":\"jadoofy://magic_handler/products/search/rice\"}]"));
        // Exactly one reply is expected for the whole list.
        AppHost.idleUntil(() -> replies.size() == 1);
        assertEquals(MagicVisionActivity.class.getName(), replies.get(0).getString("Target"));
        @SuppressWarnings("unchecked")
        List<MagicEye> cards = (List<MagicEye>) replies.get(0).getSerializable("local_product_bundle");
        assertEquals(2, cards.size());
        // For a magic_handler/url entry, the card key is the web address after url/.
        assertEquals("http://shop.example/a", cards.get(0).getKey());

        // the app link resolves through the manifest to the product page, which loads the product
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-link.example/?product_id=P1001"));
        // A browsable view intent; resolveActivity picks the component from the manifest's intent
        // filters.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(ProductsDetailViewActivity.class.getName(), link.getComponent().getClassName());
        Activity page = AppHost.launch(link);
        // The page loads the product, then starts OnlineProductActivity with the full Ecommerce
        // entity.
        Intent opened = AppHost.settle(page);
        assertEquals(OnlineProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P1001", ((Ecommerce) opened.getSerializableExtra("Ecommerece_bundle")).getProductID());
    }

    @Test
    public void linkArrayRoutesALoneLinkAndTakesEntriesWithoutLinkOrSpacedSearchText() throws Exception {
        // Starts the app first, since reply calls the service without opening any screen.
        host.startApp();
        // a lone navigation link opens its screen, as the single-link form does
        assertEquals(JaaduHomeActivity.class.getName(), reply(new Intent().putExtra("jadoofy_urls",
                "[{\"jadoo_url\":\"jadoofy://home\"}]")).getString("Target"));
        // A one-entry list of navigation links is answered with that entry's screen as Target, not
        // with cards.
        assertEquals(OnlineProductActivity.class.getName(), reply(new Intent().putExtra("jadoofy_urls",
                "[{\"jadoo_url\":\"jadoofy://products/online_product/P1001\"}]")).getString("Target"));
        // the search text is URL-encoded once; an entry without its link still becomes a card
        @SuppressWarnings("unchecked")
        List<MagicEye> cards = (List<MagicEye>) reply(new Intent().putExtra("jadoofy_urls",
                "[{\"jadoo_url\":\"jadoofy://magic_handler/products/search/monsoon soundtrack\"},{\"title\":\"Poster\"}]"))
                .getSerializable("local_product_bundle");
        // Both entries become cards; the space in the search text comes back as a plus, encoded
        // once.
        assertEquals(2, cards.size());
        assertEquals("monsoon+soundtrack", cards.get(0).getKey());
        // The card built from an entry with only a title has no magic handler type.
        assertNull(cards.get(1).getMagic_handler_type());
        // a payload that is not a JSON array gets the empty failure reply
        assertTrue(reply(new Intent().putExtra("jadoofy_urls", "jadoofy://home")).isEmpty());
    }

    @Test
    public void flyerLinkWithCutOffInlineDataOpensTheFetchedFlyer() throws Exception {
        host.startApp();
        // Inline flyer data cut off mid-object, so it cannot be parsed as JSON.
        String cut = "{\"FlyerID\":\"FL3001\",\"flyer_products\":";
        Intent[] pushes = {
                new Intent().putExtra("jadoo_url", "jadoofy://products/flyers/FL3001").putExtra("data", cut),
                new Intent().putExtra("jadoofy_urls", "[{\"jadoo_url\":\"jadoofy://products/flyers/FL3001\"}]")
                        .putExtra("data", cut)};
        // Both the single-link form and the list form must fall back to the flyer fetched for
        // FL3001, with its FP4001 product.
        for (Intent push : pushes) {
            Flyer_v1 flyer = (Flyer_v1) reply(push).getSerializable("Flyer");
            assertEquals("FL3001", flyer.getFlyerID());
            assertTrue(flyer.getFlyer_products_v1().contains("FP4001"));
        }
    }

    @Test
    public void bookLinkWithInlineDataWithoutListingsOpensTheBookScreen() throws Exception {
        host.startApp();
        String url = "jadoofy://products/online_product/book/9789300100011";
        // Inline book data: the single form has an empty product_listing, and the list form puts
        // data inside the entry with no listing at all.
        Intent[] pushes = {
                new Intent().putExtra("jadoo_url", url).putExtra("data", "{\"title\":\"The Silent River\",\"product_listing\":[]}"),
                new Intent().putExtra("jadoofy_urls", "[{\"jadoo_url\":\"" + url + "\",\"data\":{\"title\":\"The Silent River\"}}]")};
        for (Intent push : pushes) {
            // Both forms must still open the book screen with the inline title.
            Bundle opened = reply(push);
            assertEquals(ProductsDetailViewActivity.class.getName(), opened.getString("Target"));
            assertEquals("The Silent River", ((Books) opened.getSerializable("Book")).getTitle());
        }
    }
}
