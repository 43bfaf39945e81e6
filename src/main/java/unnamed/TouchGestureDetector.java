/*
 * Holds the state and thresholds for gesture recognition as public fields, which the canvas's
 * touch handling reads and writes; nothing is processed here. The constructor squares the system
 * slop distances so callers can compare squared distances without a square root. It also binds a
 * main-looper Handler to the callback, so delayed show-press, long-press and tap messages reach it
 * on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Gesture state that CanvasEdit.onTouchEvent tracks; the handler delivers show press (1), long press
 * (2) and tap (3) to the callback.
 */
public class TouchGestureDetector {
	/**
	 * System timeouts in milliseconds, read once when the class loads.
	 */
	public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	public static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	public static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

	public final Handler handler;
	public GestureCallback doubleTapListener;
	public VelocityTracker velocityTracker;
	public MotionEvent currentDownEvent;
	public MotionEvent previousUpEvent;
	public boolean alwaysInTapRegion;
	public boolean alwaysInBiggerTapRegion;
	public boolean isDoubleTapping;
	public boolean stillDown;
	public boolean inLongPress;
	public boolean showPressPending;
	public boolean longpressEnabled = true;
	/** a second finger, as in a pinch, cancels the pending press */
	public boolean ignoreMultitouch = true;
	public float lastFocusX;
	public float lastFocusY;
	/**
	 * Squared slop distances in pixels: for a touch slop of 8, touchSlopSquare is 64, so a move of
	 * dx 5 and dy 6 (25 + 36 = 61) still counts as inside the tap region.
	 */
	public int touchSlopSquare;
	public int doubleTapTouchSlopSquare;
	public int doubleTapSlopSquare;
	public int maximumFlingVelocity;

	public TouchGestureDetector(GestureCallback callback) {
		// callback.canvas must already be set, because its context supplies the scaled metrics.
		ViewConfiguration configuration = ViewConfiguration.get(callback.canvas.getContext());
		int touchSlop = configuration.getScaledTouchSlop();
		int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		touchSlopSquare = touchSlop * touchSlop;
		// Movement during a double tap is held to the same slop as a single tap.
		doubleTapTouchSlopSquare = touchSlopSquare;
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		// The same callback serves as the Handler's message callback and as doubleTapListener, so
		// one object receives every gesture.
		handler = new Handler(Looper.getMainLooper(), callback);
		doubleTapListener = callback;
	}
}
