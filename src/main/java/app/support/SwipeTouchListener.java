/*
 * Watches touches on a RecyclerView and reports horizontal flings to an OnSwipeListener, giving
 * the layout position of the child under the fling's start point. onInterceptTouchEvent feeds
 * every event to a GestureDetector but always returns false, so the list still scrolls and handles
 * touches as usual. The two public flags are read on each fling and can switch either direction's
 * check on or off.
 */
package app.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
	public final GestureDetector gestureDetector;
	public final OnSwipeListener listener;

	public SwipeTouchListener(Context context, final RecyclerView recyclerView, final OnSwipeListener listener) {
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (horizontalEnabled) {
					float xDiff = e2.getX() - e1.getX();
					float yDiff = e2.getY() - e1.getY();
					float angle = calculateAngle(xDiff, yDiff);

					// A swipe needs more than 200 px of horizontal travel and more than 200 px/s
					// horizontal speed. Example: xDiff 250 and velocityX 900 calls onSwipeRight,
					// while xDiff -250 calls onSwipeLeft.
					if (Math.abs(xDiff) > 200 && Math.abs(velocityX) > 200 && angle < 180) {
						if (xDiff > 0) {
							// The position is taken from e1, the down point, so the item reported
							// is the one where the finger started.
							listener.onSwipeRight(recyclerView.getChildLayoutPosition(recyclerView.findChildViewUnder(e1.getX(), e1.getY())));
						} else {
							listener.onSwipeLeft(recyclerView.getChildLayoutPosition(recyclerView.findChildViewUnder(e1.getX(), e1.getY())));
						}
						return true;
					}
				}

				if (verticalEnabled) {
					float xDiff = e2.getX() - e1.getX();
					float yDiff = e2.getY() - e1.getY();
					float angle = calculateAngle(xDiff, yDiff);

					if (Math.abs(yDiff) > 200 && Math.abs(velocityY) > 200 && angle > 180) {
						return true;
					}
				}

				return false;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// The detector needs the full stream, including ACTION_DOWN, to recognise a fling.
		// Returning false never takes the gesture away from the RecyclerView.
		gestureDetector.onTouchEvent(motionEvent);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// Do Nothing
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Do Nothing
	}

	public interface OnSwipeListener {
		void onSwipeLeft(int position);

		void onSwipeRight(int position);
	}

	/**
	 * Returns atan2 in degrees, in the range -180 to 180. Screen y grows downward, so xDiff 100
	 * and yDiff 100 give 45.
	 */
	public final float calculateAngle(float x, float y) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	/**
	 * Both flags default to true and are public, so callers can change them at any time.
	 */
	public boolean verticalEnabled = true;
	public boolean horizontalEnabled = true;
}
