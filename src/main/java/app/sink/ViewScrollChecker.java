package app.sink;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells whether a pull-to-refresh target can be pulled: its content is at the top (pull down) or
 * at the bottom (pull up). Lists answer from their own scroll state; other views count as there
 * within touchSlop pixels.
 */
public class ViewScrollChecker {

    public static boolean isAtTop(View view, int touchSlop) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return !view.canScrollVertically(-1);
        }
        return view.getScrollY() <= touchSlop || !view.canScrollVertically(-1);
    }

    public static boolean isAtBottom(View view, int touchSlop) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return !view.canScrollVertically(1);
        }
        // A scroll view is at the bottom once its content's end is within touchSlop of the view's.
        if ((view instanceof ScrollView || view instanceof NestedScrollView) && ((ViewGroup) view).getChildCount() > 0) {
            View content = ((ViewGroup) view).getChildAt(0);
            return content.getBottom() <= view.getScrollY() + view.getHeight() + touchSlop;
        }
        return !view.canScrollVertically(1);
    }
}
