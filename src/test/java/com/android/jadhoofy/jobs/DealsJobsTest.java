/*
 * Exercises the deals-of-the-day screen against the backend that AppHost runs: a second page loads
 * when the grid is scrolled to its end, shown deals stay when a later page fails, a deal opens its
 * retailer page, and the retailer filter narrows the list. setUp starts the app before each test,
 * so the backend and the application's filter lists are in place, and tearDown stops the host. The
 * filter test also checks that the applied selection is kept apart from the editable filter state,
 * and that both filter screens open from a bare intent.
 */
package com.android.jadhoofy.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.jadhoofy.AppHost;
import com.android.jadhoofy.R;
import com.android.jadhoofy.ui.activity.DealOfTheDayActivity;
import com.android.jadhoofy.ui.activity.DealsFilterActivity;
import com.android.jadhoofy.ui.activity.FilterActivity;
import com.android.jadhoofy.ui.activity.RetailerDetailView;
import com.jadoofy.analytics.JadooMeApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deals of the day, with paging, a deal's retailer page and the deal filter. */
@RunWith(RobolectricTestRunner.class)
public class DealsJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.startApp();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Finds the deals grid by its categories_grid id.
     */
    static RecyclerView deals(Activity a) {
        return (RecyclerView) a.findViewById(R.id.categories_grid);
    }

    @Test
    public void deals_secondPageOnScroll_aDealOpensItsRetailer() throws Exception {
        DealOfTheDayActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DealOfTheDayActivity.class));
        RecyclerView grid = deals(a);
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        int first = grid.getAdapter().getItemCount();
        // Scrolling to the last loaded item triggers the next page, so the count must grow past
        // first.
        grid.scrollToPosition(first - 1);
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() > first);

        // Scrolls back so position 0 is bound, since findViewHolderForAdapterPosition returns null
        // for a position with no bound view.
        grid.scrollToPosition(0);
        AppHost.idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deal_imageview_revlist).performClick();
        Intent retailer = AppHost.settle(a);
        assertEquals(RetailerDetailView.class.getName(), retailer.getComponent().getClassName());
        // The retailer page receives the deal's https link as source.
        assertTrue(retailer.getStringExtra("source").startsWith("https://"));

        // a later page that fails keeps the deals already shown
        host.backend.stop();
        // With the backend stopped, scrolling to the end asks for a page that fails.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppHost.settle(a, 1500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.parent_lin).getVisibility());
    }

    @Test
    public void dealFilter_narrowsTheList_andTheFilterScreensOpenWithoutExtras() throws Exception {
        DealOfTheDayActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), DealOfTheDayActivity.class));
        // Also waits for the filter list held on the application, because the filter screen reads
        // it.
        AppHost.idleUntil(() -> deals(a).getAdapter().getItemCount() > 0
                && ((JadooMeApplication) a.getApplication()).eshopping_filter_list.size() > 0);
        int all = deals(a).getAdapter().getItemCount();
        shadowOf(a).clickMenuItem(R.id.filters);
        // The filters menu item starts the filter screen; settle returns that intent and launch
        // opens it.
        Activity filter = AppHost.launch(AppHost.settle(a));
        AppHost.idle();
        // the retailer filter: its row, then its values in the pane that row opens
        int row = 0;
        // Finds the position of the retailer row; if no row has that key, this runs past the end
        // of the list and throws.
        while (!"retailer".equals(((JadooMeApplication) a.getApplication()).eshopping_filter_list.get(row).getKey())) {
            row++;
        }
        ((ListView) filter.findViewById(R.id.deals_filter_Fragment)).performItemClick(null, row, 0);
        // Runs the looper after the row click so the pane for that row is added.
        AppHost.idle();
        // the pane shows only the values of the row last tapped
        assertEquals(1, ((android.view.ViewGroup) filter.findViewById(R.id.deals_category)).getChildCount());
        // The newest fragment is taken as the pane the row click just added.
        java.util.List<android.support.v4.app.Fragment> shown = ((DealsFilterActivity) filter).getSupportFragmentManager().getFragments();
        // values is that pane's category_list; a new row view for item 0 is made from its adapter,
        // and checking its box selects the first value.
        ListView values = (ListView) shown.get(shown.size() - 1).getView().findViewById(R.id.category_list);
        ((CompoundButton) values.getAdapter().getView(0, null, values).findViewById(R.id.checkbox_category)).setChecked(true);
        AppHost.idle();
        shadowOf(filter).clickMenuItem(R.id.done);
        // Done returns the deals intent, which carries the selection under a key starting with
        // retailer_filter=.
        Intent filtered = AppHost.settle(filter);
        assertEquals("deals", filtered.getStringExtra("deals_from"));
        assertTrue(filtered.getStringExtra("key").startsWith("retailer_filter="));
        // the applied selection is a copy: editing the filter screen's state later leaves it
        JadooMeApplication app = (JadooMeApplication) a.getApplication();
        // A snapshot of the applied selection, compared again after every editable set has had an
        // extra value added.
        String applied = app.eshopping_filter_state_apply.toString();
        for (String key : app.eshopping_filter_state.keySet()) {
            app.eshopping_filter_state.get(key).add("x");
        }
        assertEquals(applied, app.eshopping_filter_state_apply.toString());

        DealOfTheDayActivity b = AppHost.launch(filtered);
        AppHost.idleUntil(() -> deals(b).getAdapter().getItemCount() > 0);
        // The filtered deals screen loads fewer items than the unfiltered one did.
        assertTrue(deals(b).getAdapter().getItemCount() < all);

        // as after log-in: the filter screens are started without their extras
        for (Class<? extends Activity> screen : Arrays.asList(DealsFilterActivity.class, FilterActivity.class)) {
            // Each filter screen opened from a bare intent must still show its Clear all action.
            Activity plain = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
            AppHost.idle();
            assertTrue(AppHost.texts(plain.getWindow().getDecorView()).contains("Clear all"));
        }
    }
}
