// Stand-in for sugaredlistanimations.SpeedScrollListener (the "sugared list animations" scroll
// listener merged with an endless-scroll pager; a source snippet, not a served library).
// Measures the scroll speed (rows per second, read by GPlusListAdapter) and asks for the next page
// through onLoadMore when the user scrolls within visibleThreshold rows of the end. Pages count
// from startPage + 1 for the rows already shown, so the first call asks for startPage + 2.
package sugaredlistanimations;

import android.widget.AbsListView;

public abstract class SpeedScrollListener implements AbsListView.OnScrollListener {

    private final int visibleThreshold;
    private final int startingPageIndex;
    private int currentPage;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    private int previousFirstVisibleItem = 0;
    private long previousEventTime = 0;
    private double speed = 0;

    public SpeedScrollListener() {
        this(5, 0);
    }

    public SpeedScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPageIndex = startPage;
        this.currentPage = startPage;
    }

    /** Asked for page (counting from 1) when more rows are needed; totalItemsCount rows are shown. */
    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (previousFirstVisibleItem != firstVisibleItem) {
            long currTime = System.currentTimeMillis();
            long timeToScrollOneElement = Math.max(1, currTime - previousEventTime);
            speed = 1000.0 / timeToScrollOneElement;
            previousFirstVisibleItem = firstVisibleItem;
            previousEventTime = currTime;
        }

        // A shrunk list was replaced: start the paging again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = startingPageIndex;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }
        // The rows asked for have arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /** The last measured scroll speed in rows per second, 0 before any scroll. */
    public double getSpeed() {
        return speed;
    }
}
