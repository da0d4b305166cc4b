/*
 * Robolectric tests for the home screen, the update prompt, the online category and product
 * screens, and the book page, each on a fresh AppHost. The static helpers build the starting
 * states: home skips log-in, while signIn registers a user through host.call and logs in.
 * categoryProducts and openCard then chain from home through the category grid to a product page,
 * settling each click's intent and launching it. find, textView and clickText search view trees
 * depth first; laidOut gives views a real size so that scrolling and geometry checks work; network
 * switches the connectivity shadows. Screens load asynchronously, so each check waits through
 * AppHost.idleUntil or settle.
 */
package com.android.jadhoofy.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.bean.Ecommerce;
import com.android.jadhoofy.bean.ProductListingDao;
import com.android.jadhoofy.fragments.OnlineProductsFragment;
import com.android.jadhoofy.ui.activity.JaaduHomeActivity;
import com.android.jadhoofy.ui.activity.OnlineCategoryActivity;
import com.android.jadhoofy.ui.activity.OnlineProductActivity;
import com.android.jadhoofy.ui.activity.ProductsDetailViewActivity;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.android.jadhoofy.ui.activity.SubCategoryActivity;
import com.daimajia.slider.library.SliderLayout;
import com.jadoofy.analytics.JadooMeApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, update prompt, online categories and their products, the product page and the book page. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * A new host per test, so the backend data, the caches and the session start empty each time.
     */
    AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    // ---- shared by the job tests ----

    /** The launcher, then "skip" on the log-in screen: home without a session. */
    static Activity home(AppHost host) throws Exception {
        // The permission is granted before the launcher starts, so the app sees it already held
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = host.startApp();
        login.findViewById(R.id.skip_btn).performClick();
        // Skip moves the log-in screen on to home; the intent it started is launched to get the
        // home screen.
        return AppHost.launch(AppHost.settle(login));
    }

    /** The launcher, then the log-in screen with a user registered at the stand-in; returns the screen it opens. */
    static Activity signIn(AppHost host, String email, String password) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = host.startApp();
        // If the launcher did not land on the log-in screen, that screen is opened directly so the
        // form below exists.
        if (!(login instanceof com.android.jadhoofy.ui.activity.LoginActivity)) {
            login = AppHost.launch(new Intent(login, com.android.jadhoofy.ui.activity.LoginActivity.class));
        }
        // the user is registered at the stand-in with the app's api key
        assertTrue(host.call("POST", "user/register", new org.json.JSONObject().put("email_id", email).put("password", password)
                .put("login_type", "email")).toString().contains("USER-REGISTERED"));
        ((com.rey.material.widget.EditText) login.findViewById(R.id.email_edittext_log)).setText(email);
        ((com.rey.material.widget.EditText) login.findViewById(R.id.password_edittext_log)).setText(password);
        login.findViewById(R.id.sub_reg_txt).performClick();
        // Returns whatever screen the successful log-in starts.
        return AppHost.launch(AppHost.settle(login));
    }

    /**
     * Depth-first pre-order search that returns the first view of the type which is itself
     * VISIBLE; a match that is not visible is skipped, but its children are still searched.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the clickable view that holds the text (an item row, a button). */
    static void clickText(View root, String text) {
        View v = textView(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs from the text to the first clickable ancestor, such as a list row; if none is
        // clickable, the top-most view reached is clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static TextView textView(View root, String text) {
        // Matches the whole trimmed text exactly, so " Update " matches "Update" but "Update now"
        // does not.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Binds row i of a RecyclerView's adapter as the list would and returns its view. */
    @SuppressWarnings("unchecked")
    static View bindRow(RecyclerView list, int i) {
        // The holder is created and bound but never attached to the list, so clicks on itemView
        // run only the listeners that onBindViewHolder set.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    static void layout(Activity activity) {
        laidOut(activity.getWindow().getDecorView());
    }

    /** Every network the device knows is disconnected (false) or connected again (true). */
    static void network(boolean up) {
        // Both Wi-Fi and mobile are rewritten; only mobile is made the active network when up, and
        // with down there is no active network at all.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // The arguments are the state, the type, subtype 0, available true, and connected
            // equal to up.
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up);
            shadowOf(cm).setNetworkInfo(type, info);
            if (type == ConnectivityManager.TYPE_MOBILE) {
                shadowOf(cm).setActiveNetworkInfo(up ? info : null);
            }
        }
    }

    /** Opens Buy Online, the category at that place and returns the sub-category screen with its products loaded. */
    static SubCategoryActivity categoryProducts(Activity home, String category) throws Exception {
        home.findViewById(R.id.buy_online).performClick();
        // Buy Online starts the category screen; settle returns that intent and it is launched.
        final OnlineCategoryActivity categories = AppHost.launch(AppHost.settle(home));
        final AdapterView<?> grid = (AdapterView<?>) categories.findViewById(R.id.online_cat_gridview);
        AppHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The tile's position comes from CATEGORIES, so the grid must list categories in that
        // order; for "Fashion" this is tile 1.
        View tile = grid.getAdapter().getView(CATEGORIES.indexOf(category), null, grid);
        tile.findViewById(R.id.imageView1).performClick();
        Intent sub = AppHost.settle(categories);
        // The sub-category screen learns its category only from category_key, so the extra is
        // checked before launching.
        assertEquals(category, sub.getStringExtra("category_key"));
        final SubCategoryActivity subCategory = AppHost.launch(sub);
        // Waits until the products RecyclerView exists and its adapter has items, since the first
        // page arrives from the backend.
        AppHost.idleUntil(() -> products(subCategory) != null && products(subCategory).getAdapter().getItemCount() > 0);
        return subCategory;
    }

    /**
     * The order matches the category grid and the drawer; its size is the number of rows the Buy
     * Online entry adds.
     */
    static final List<String> CATEGORIES = java.util.Arrays.asList("Electronics", "Fashion", "Home", "Books");

    static RecyclerView products(Activity subCategory) {
        return (RecyclerView) subCategory.findViewById(R.id.recyclerView_fragment);
    }

    /** Opens the first product card (kind "ecommerce" or "book") of the sub-category grid. */
    static Activity openCard(SubCategoryActivity subCategory, String kind) throws Exception {
        // Tries each card in turn and stops at the first whose started intent has the wanted type.
        RecyclerView list = products(subCategory);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            bindRow(list, i).performClick();
            // A short settle limit of 500 keeps cards that start nothing from stalling the loop.
            Intent next = AppHost.settle(subCategory, 500);
            // Only the first four letters are compared: kind "ecommerce" gives "ecom" and "book"
            // gives "book", matched against the start of the type extra.
            if (next != null && next.getStringExtra("type").startsWith(kind.substring(0, 4))) {
                Activity page = AppHost.launch(next);
                // the detail screen hands a product on to the product page
                return kind.equals("book") ? page : AppHost.launch(AppHost.settle(page));
            }
        }
        throw new AssertionError("no " + kind + " card");
    }

    // ---- the jobs ----

    @Test
    public void homeShowsSliderDealsFeedAndDrawer() throws Exception {
        final Activity home = home(host);
        assertTrue(home instanceof JaaduHomeActivity);
        final SliderLayout slider = (SliderLayout) home.findViewById(R.id.slider);
        final ViewGroup deals = (ViewGroup) ((ViewGroup) home.findViewById(R.id.simpleHorizontalScrollview)).getChildAt(0);
        final ListView feed = (ListView) home.findViewById(R.id.fast_scroll_recycler);
        // Waits for all three home sources: a slider page, at least one deal, and feed items
        // beyond the list's header views.
        AppHost.idleUntil(() -> slider.getCurrentSlider() != null && deals.getChildCount() > 0
                && feed.getAdapter().getCount() > feed.getHeaderViewsCount());
        final int firstPage = feed.getAdapter().getCount();
        // scrolling to the end of the feed asks for its next page
        AbsListView.OnScrollListener paging = shadowOf(feed).getOnScrollListener();
        // The two calls replay a scroll from a full first page to the last item in view, which
        // makes the listener ask for the next page; the wait then needs a larger count.
        paging.onScroll(feed, 0, firstPage, firstPage);
        paging.onScroll(feed, firstPage - 1, 1, firstPage);
        AppHost.idleUntil(() -> feed.getAdapter().getCount() > firstPage);

        // drawer: categories and the fixed entries; Wish List without a session asks to log in
        home.findViewById(R.id.nav_drawer_trigger).performClick();
        // Opening the drawer animates, so a longer settle limit of 1000 is used before the entries
        // are read.
        AppHost.settle(home, 1000);
        java.util.Map<String, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem> entries = drawerEntries(home);
        assertTrue(entries.keySet().containsAll(java.util.Arrays.asList("Buy Nearby", "Buy Online", "Wish List", "Alerts", "Settings", "Contact Us")));
        // Without a session, Wish List opens a dialog fragment instead of a screen, so its texts
        // come from dialogTexts.
        tapDrawerEntry(home, "Wish List");
        assertTrue(dialogTexts(home).contains("Please login/Sign up to make use of this feature."));
        tapDrawerEntry(home, "Contact Us");
        assertEquals(com.android.jadhoofy.ui.activity.ContactUs.class.getName(), AppHost.settle(home).getComponent().getClassName());

        // showcase and deals failing: the slider comes back from the showcase cache, the deals row hides
        new File(home.getCacheDir(), "Deals").delete();
        host.backend.stop();
        Activity again = AppHost.launch(new Intent(home, JaaduHomeActivity.class));
        AppHost.settle(again, 1500);
        assertNotNull(((SliderLayout) again.findViewById(R.id.slider)).getCurrentSlider());
        assertEquals(View.VISIBLE, again.findViewById(R.id.slider).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.deals_lay).getVisibility());
    }

    /** Home's drawer entries by name. */
    static java.util.Map<String, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem> drawerEntries(Activity home) {
        // Reads the activity's private field "result" by reflection; only PrimaryDrawerItem
        // entries are kept, keyed by name, so a later duplicate name replaces an earlier one.
        com.mikepenz.materialdrawer.Drawer drawer = org.robolectric.util.ReflectionHelpers.getField(home, "result");
        java.util.Map<String, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem> entries = new java.util.HashMap<>();
        for (com.mikepenz.materialdrawer.model.interfaces.IDrawerItem item : drawer.getDrawerItems()) {
            if (item instanceof com.mikepenz.materialdrawer.model.PrimaryDrawerItem) {
                entries.put(((com.mikepenz.materialdrawer.model.PrimaryDrawerItem) item).getName().getText(), item);
            }
        }
        return entries;
    }

    /** The drawer's own answer to a tap on the entry with that name. */
    static void tapDrawerEntry(Activity home, String name) throws Exception {
        com.mikepenz.materialdrawer.Drawer drawer = org.robolectric.util.ReflectionHelpers.getField(home, "result");
        com.mikepenz.materialdrawer.model.interfaces.IDrawerItem item = drawerEntries(home).get(name);
        // The drawer's listener is called directly with a null view and the item's position, which
        // avoids laying out the drawer's rows.
        drawer.getOnDrawerItemClickListener().onItemClick(null, drawer.getPosition(item), item);
        AppHost.idle();
    }

    /** Texts of the dialog fragments the screen shows. */
    static List<String> dialogTexts(Activity activity) {
        List<String> texts = new java.util.ArrayList<>();
        // Only dialog fragments whose dialog exists are read; others add no texts.
        for (Fragment f : ((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
                texts.addAll(AppHost.texts(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        return texts;
    }

    @Test
    public void newerAppVersionOffersTheUpdate() throws Exception {
        // the installed app is older than the stand-in's latest (version code 1, name "1.0")
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = -1;
        final Activity home = home(host);
        AppHost.idleUntil(() -> dialogTexts(home).contains("Update"));
        // The first fragment of the home screen is taken to be the update dialog, and its Update
        // button is clicked through clickText.
        clickText(((android.support.v4.app.DialogFragment) ((android.support.v7.app.AppCompatActivity) home)
                .getSupportFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView(), "Update");
        // The Update button starts a market view intent for the app, read here as the next started
        // activity.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.myingage.jaadu", market.getDataString());
    }

    @Test
    public void categoryProductsWithNextPageAndBrowseQuery() throws Exception {
        SubCategoryActivity sub = categoryProducts(home(host), "Electronics");
        final RecyclerView list = products(sub);
        final int firstPage = list.getAdapter().getItemCount();
        // Layout gives the RecyclerView a size; without it scrollBy cannot move and no next page
        // is asked for.
        layout(sub);
        // A 100000-pixel scroll goes past any content, reaching the end of the list.
        list.scrollBy(0, 100000);
        AppHost.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        // without deep-link extras the browse query carries no filter or sort values
        for (Fragment f : sub.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineProductsFragment) {
                // The request query is built directly for page 2, so its text can be checked
                // without waiting for a reply.
                String query = ((OnlineProductsFragment) f).ecommerceRequestQuery(2).getResource_url();
                assertTrue(query, query.startsWith("online_product/browse?page=2&&category_filter=Electronics&sub_category_filter=") && !query.contains("null"));
            }
        }
    }

    @Test
    public void productPageShowsSellersAndOpensASellersPage() throws Exception {
        final Activity product = openCard(categoryProducts(home(host), "Electronics"), "ecommerce");
        assertTrue(product instanceof OnlineProductActivity);
        AppHost.idle();
        ViewGroup sellers = (ViewGroup) product.findViewById(R.id.retailer_list);
        assertTrue(sellers.getChildCount() > 0);
        // The sellers count view shows the discount text, with its line break, rather than a
        // count.
        assertTrue(((TextView) product.findViewById(R.id.prod_sellers_count)).getText().toString().contains("% \n off"));
        assertTrue(((TextView) product.findViewById(R.id.seller_price_txt)).getText().length() > 0);
        // Layout gives the MRP price a real width, which is zero until views are measured.
        laidOut(product.getWindow().getDecorView());
        assertTrue(product.findViewById(R.id.prod_mrp_price).getWidth() > 0);
        // The first seller's tile starts RetailerDetailView; its source extra is the URL the web
        // view must load.
        sellers.getChildAt(0).findViewById(R.id.tile_layout).performClick();
        Intent page = shadowOf(product).getNextStartedActivity();
        assertEquals(RetailerDetailView.class.getName(), page.getComponent().getClassName());
        Activity seller = AppHost.launch(page);
        AppHost.idle();
        // The first visible WebView in the seller screen is the one checked for its last loaded
        // URL.
        WebView web = find(seller.getWindow().getDecorView(), WebView.class);
        assertEquals(page.getStringExtra("source"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void productOpenedTwiceKeepsOneSetOfItsSellersOnTheDevice() throws Exception {
        Activity product = openCard(categoryProducts(home(host), "Electronics"), "ecommerce");
        AppHost.idle();
        // The seller count comes from the product passed in Ecommerece_bundle, spelled as the
        // screen reads it.
        int sellers = ((Ecommerce) product.getIntent().getSerializableExtra("Ecommerece_bundle")).getProduct_listing().size();
        // The DAO comes from the application's session, so its count reflects every seller row
        // stored on the device.
        ProductListingDao stored = JadooMeApplication.getSession().getProductListingDao();
        assertEquals(sellers, stored.count());
        // opened again, its sellers replace the stored ones
        openCard(categoryProducts(AppHost.launch(new Intent(product, JaaduHomeActivity.class)), "Electronics"), "ecommerce");
        AppHost.idle();
        assertEquals(sellers, stored.count());
    }

    @Test
    public void bookInTheGridOpensItsPageWithSellersByPrice() throws Exception {
        Activity book = openCard(categoryProducts(home(host), "Books"), "book");
        assertTrue(book instanceof ProductsDetailViewActivity);
        AppHost.idle();
        // A book page titles its toolbar BOOKS whatever book was opened.
        assertEquals("BOOKS", ((TextView) book.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) book.findViewById(R.id.TextView_product_title)).getText().length() > 0);
        ViewGroup sellers = (ViewGroup) book.findViewById(R.id.linearLayout4);
        assertTrue(sellers.getChildCount() > 0);
        // the seller rows have their own block below the thumbnail, one under another, so none runs off the screen
        layout(book);
        assertTrue(book.findViewById(R.id.imageView_bkThumbnail).getWidth() > 0);
        // Each seller row must start at or below the bottom of the one before, for example row 1
        // at top 120 if row 0 ends at 120.
        for (int i = 1; i < sellers.getChildCount(); i++) {
            assertTrue(sellers.getChildAt(i).getTop() >= sellers.getChildAt(i - 1).getBottom());
        }
    }

    /** Measures and lays out a view on a 480 x 800 screen, as a draw would. */
    static View laidOut(View view) {
        // Exact 480 x 800 specs force the root to that size whatever its layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Returns the view itself, so the call can be passed straight to clickText.
        return view;
    }

    @Test
    public void subCategoryLeftWhileLoadingLoadsWhenTheUserComesBack() throws Exception {
        home(host);
        // The screen is built directly with only category_key, as if the app started it from a
        // category tile.
        ActivityController<SubCategoryActivity> screen = Robolectric.buildActivity(SubCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class).putExtra("category_key", "Electronics"))
                .create().start().resume();
        // the user switches away before the reply comes (no looper turn in between)
        screen.pause().stop();
        // settle lets the reply be delivered during the stopped state; the screen must still load
        // once it is back.
        AppHost.settle(screen.get(), 500);
        screen.restart().resume().visible();
        SubCategoryActivity sub = screen.get();
        AppHost.idleUntil(() -> products(sub) != null && products(sub).getAdapter().getItemCount() > 0);
    }

    @Test
    public void drawerBuyOnlineShowsTheCategoriesAndOneOpensItsProducts() throws Exception {
        Activity home = home(host);
        home.findViewById(R.id.nav_drawer_trigger).performClick();
        AppHost.settle(home, 1000);
        com.mikepenz.materialdrawer.Drawer drawer = org.robolectric.util.ReflectionHelpers.getField(home, "result");
        RecyclerView rows = drawer.getRecyclerView();
        // Row count with Buy Online closed; opening it must add exactly one row per category.
        int closed = rows.getAdapter().getItemCount();
        // The drawer's rows are laid out each time so the RecyclerView has child views to search
        // for the text.
        clickText(laidOut(rows), "Buy Online");
        assertEquals(closed + CATEGORIES.size(), rows.getAdapter().getItemCount());
        clickText(laidOut(rows), "Fashion");
        // Clicking a category row in the drawer starts the sub-category screen directly, with that
        // category in category_key.
        Intent sub = AppHost.settle(home);
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("Fashion", sub.getStringExtra("category_key"));
    }

    @Test
    public void productVariantsShowEverySellerFirstThenTheChosenOnes() throws Exception {
        Activity home = home(host);
        Activity phone = openCard(categoryProducts(home, "Electronics"), "ecommerce");
        AppHost.idle();
        ViewGroup sellers = (ViewGroup) phone.findViewById(R.id.retailer_list);
        // Before any variant is chosen, every seller of the product is drawn.
        int all = sellers.getChildCount();
        assertTrue(all > 1);
        // a colour chosen before any storage: only the sellers of that colour stay
        Spinner colour = (Spinner) phone.findViewById(R.id.spinner1);
        // Choosing colour row 1 before any storage is chosen must narrow the sellers to exactly
        // one.
        colour.setSelection(1);
        layout(phone);
        AppHost.idle();
        assertEquals(1, sellers.getChildCount());

        // one variant key (sizes): its sellers are drawn on opening
        Activity shoes = openCard(categoryProducts(AppHost.launch(new Intent(phone, JaaduHomeActivity.class)), "Fashion"), "ecommerce");
        AppHost.idle();
        assertEquals(View.VISIBLE, shoes.findViewById(R.id.spinner1).getVisibility());
        assertEquals(View.GONE, shoes.findViewById(R.id.spinner2).getVisibility());
        assertTrue(((ViewGroup) shoes.findViewById(R.id.retailer_list)).getChildCount() > 0);
    }
}
