// Stand-in for sugaredlistanimations.GPlusListAdapter (the "sugared list animations" Google+ style
// list adapter; a source snippet, not a served library). Base of list adapters that give their rows
// through getRowView: each row met for the first time while scrolling down slides up into place,
// faster when SpeedScrollListener measures a faster scroll.
package sugaredlistanimations;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GPlusListAdapter extends BaseAdapter {

    private static final long ANIMATION_DURATION = 600;

    private final Context context;
    private final SpeedScrollListener scrollListener;
    private final List<?> items;
    private final SparseBooleanArray animatedPositions = new SparseBooleanArray();
    private int previousPosition = -1;

    public GPlusListAdapter(Context context, SpeedScrollListener scrollListener, List<?> items) {
        this.context = context;
        this.scrollListener = scrollListener;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = getRowView(position, convertView, parent);
        if (v != null && !animatedPositions.get(position) && position > previousPosition) {
            double speed = scrollListener != null ? scrollListener.getSpeed() : 0;
            long duration = speed <= 0 ? ANIMATION_DURATION : Math.min(ANIMATION_DURATION, (long) (15000 / speed));
            previousPosition = position;
            animatedPositions.put(position, true);
            v.setTranslationY(context.getResources().getDisplayMetrics().heightPixels / 4f);
            v.animate().translationY(0).setDuration(duration).setInterpolator(new DecelerateInterpolator()).start();
        }
        return v;
    }

    protected abstract View getRowView(int position, View convertView, ViewGroup parent);
}
