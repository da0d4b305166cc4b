/*
 * Stand-in for android.support.v7.widget.ListViewCompat of the support library 23.x, which rey5137
 * material 1.2.2 (com.rey.material.widget.ListView, the list of its Spinner's drop-down) extends.
 * Support 23.x is not served and 28.0.0 no longer has this class: only what rey calls is here.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected boolean touchModeDrawsInPressedStateCompat() {
        return false;
    }

    /** The first enabled position from position on, looking down or up; -1 when there is none. */
    public int lookForSelectablePosition(int position, boolean lookDown) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || isInTouchMode()) {
            return INVALID_POSITION;
        }
        int count = adapter.getCount();
        if (!adapter.areAllItemsEnabled()) {
            if (lookDown) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }
        }
        return position < 0 || position >= count ? INVALID_POSITION : position;
    }

    /** The height of the rows from startPosition to endPosition (all when -1), at most maxHeight. */
    public int measureHeightOfChildrenCompat(int widthMeasureSpec, int startPosition, int endPosition,
                                             int maxHeight, int disallowPartialChildPosition) {
        ListAdapter adapter = getAdapter();
        int height = getListPaddingTop() + getListPaddingBottom();
        if (adapter == null) {
            return height;
        }
        int divider = getDividerHeight() > 0 && getDivider() != null ? getDividerHeight() : 0;
        int last = endPosition == -1 ? adapter.getCount() - 1 : endPosition;
        for (int i = Math.max(0, startPosition); i <= last; i++) {
            View child = adapter.getView(i, null, this);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += child.getMeasuredHeight() + (i > 0 ? divider : 0);
            if (height >= maxHeight) {
                return maxHeight;
            }
        }
        return height;
    }
}
