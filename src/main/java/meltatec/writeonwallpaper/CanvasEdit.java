/*
 * Hosts the wallpaper text editor as a SurfaceView. It holds the wallpaper, the texts and their
 * positions, paints and font paths, and hands drawing to an EditSession thread that is built here
 * but only started in surfaceCreated. surfaceChanged fits the wallpaper to the view and builds the
 * paints. surfaceDestroyed stops and joins the thread. onTouchEvent feeds the scale detector, runs
 * a tap, long-press and double-tap tracker on the gesture detector's fields while not in edit
 * mode, then forwards down, move and up to the session unless a pinch is in progress. The static
 * getters expose these fields to the session and the editor.
 */
package meltatec.writeonwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;

import java.util.ArrayList;

import unnamed.EditSession;
import unnamed.GestureCallback;
import unnamed.ScaleListener;
import unnamed.TouchGestureDetector;

public class CanvasEdit extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * state variables
	 */
	private SharedPreferences preferences;
	Context context;
	Bitmap wallpaper;

	/**
	 * -1 means no text is selected; onTouchEvent only reads the size bar when this is not -1.
	 */
	public int selectedIndex = -1;

	ArrayList positions;
	ArrayList paints;
	ArrayList texts;
	ArrayList fontPaths;

	Bitmap scaledWallpaper;
	public ArrayList history;
	private double scaleFactor = 0;
	private boolean pause = false;
	boolean running = false;
	private int viewHeight = 1;
	private int viewWidth = 1;
	private int touchX;
	private int touchY;
	private int centerY;
	private int centerX;
	private boolean loaded = false;
	private Typeface typeface = Typeface.SANS_SERIF;
	private float fontSize = 70;
	String imageName;
	private int textColor = Color.WHITE;
	double zoomStep = 0.1;
	private SurfaceHolder surfaceHolder;
	public boolean touchEnabled = true;

	public float zoomLevel = 1;
	public float minZoomLevel = 0.2f;
	private long lastTouchTime;
	private Point anchorPoint;
	private int scrollY;
	private int scrollX;
	private int zoomOriginX;
	private int zoomOriginY;
	private int dragStartX;
	private int dragStartY;

	private Paint dashPaint;
	private Paint outlinePaint;
	private Paint highlightPaint;
	private Paint guidePaint;

	EditSession renderThread;
	private Bitmap backBuffer;
	private Canvas drawCanvas;
	private TextPaint textPaint;
	private Rect clipRect;
	String parentId;

	private int offsetLeft = 0;
	private int offsetTop = 0;
	public int lastX;
	public int lastY;
	public boolean editMode = false;
	public boolean moving = false;
	private int startX = 0;
	private int startY = 0;
	boolean ready = false;
	AEdit editor;
	private int minStroke = 15;
	private ScaleGestureDetector scaleDetector;
	public boolean pendingRedraw = false;
	private TouchGestureDetector gestureDetector;
	private int fontPadding = 6;
	private int handleSize = 10;
	int pageIndex;

	public CanvasEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SurfaceHolder holder = this.getHolder();
		holder.addCallback(this);
		// A thread starts only once, so this first session is only started when surfaceCreated
		// runs with ready set.
		renderThread = new EditSession(this, holder, context);
		this.setFocusable(true);

		// Gesture detection
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleListener(this));
		// onTouchEvent reads and writes this detector's fields directly rather than passing it the
		// events.
		gestureDetector = new TouchGestureDetector(new GestureCallback(this));
		positions = new ArrayList();
		paints = new ArrayList();
		texts = new ArrayList();
		fontPaths = new ArrayList();

	}

	public static ArrayList getTexts(CanvasEdit view) {
		return view.texts;
	}

	public static ArrayList getPositions(CanvasEdit view) {
		return view.positions;
	}

	public static ArrayList getPaints(CanvasEdit view) {
		return view.paints;
	}

	public static ArrayList getFontPaths(CanvasEdit view) {
		return view.fontPaths;
	}

	/**
	 * The stored wallpaper with every text on it, drawn anew by the session.
	 */
	public static Bitmap getBackBuffer(CanvasEdit view) {
		view.backBuffer = view.renderThread.drawBackBuffer();
		return view.backBuffer;
	}

	public static SurfaceHolder setSurfaceHolder(CanvasEdit view, SurfaceHolder holder) {
		view.surfaceHolder = holder;
		return holder;
	}

	public static AEdit getEditor(CanvasEdit view) {
		return view.editor;
	}

	/** The stored wallpaper at full size. */
	public static Bitmap getScaledWallpaper(CanvasEdit view) {
		return view.scaledWallpaper;
	}

	/** Stored size over fitted size; 0 until surfaceChanged has fitted the wallpaper. */
	public static double getScaleFactor(CanvasEdit view) {
		return view.scaleFactor;
	}

	/** The wallpaper fitted to the view. */
	public static Bitmap getWallpaper(CanvasEdit view) {
		return view.wallpaper;
	}

	public static int getOffsetLeft(CanvasEdit view) {
		return view.offsetLeft;
	}

	public static int getOffsetTop(CanvasEdit view) {
		return view.offsetTop;
	}

	public static int getCenterX(CanvasEdit view) {
		return view.centerX;
	}

	public static int getCenterY(CanvasEdit view) {
		return view.centerY;
	}

	/** The paint of a new text. */
	public static TextPaint getTextPaint(CanvasEdit view) {
		return view.textPaint;
	}

	public static Paint getDashPaint(CanvasEdit view) {
		return view.dashPaint;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// ready must be set, and the wallpaper and editor assigned, before a session starts;
		// running stops a second start while one is live.
		if (!running && ready) {

			// A finished thread cannot be started again, so after surfaceDestroyed a new session
			// replaces it and the editor is pointed at the new one.
			if (renderThread.getState() == Thread.State.TERMINATED) {
				renderThread = new EditSession(this, holder, context);
				editor.session = renderThread;
			}

			renderThread.setRunning(true);
			renderThread.start();

			running = true;
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// The lock is surfaceHolder, so setSurfaceHolder must have been called before this runs
		// with ready set.
		if (ready) {
			CanvasEdit view = renderThread.canvas;
			synchronized (view.surfaceHolder) {
				view.viewWidth = width;
				view.viewHeight = height;
				view.centerY = height / 2;
				view.centerX = width / 2;
				// paints and wallpaper scaling are set up only once
				if (view.scaleFactor == 0) {
					view.textPaint = new TextPaint();
					view.textPaint.setColor(view.textColor);
					view.textPaint.setTextAlign(Paint.Align.CENTER);
					view.textPaint.setTypeface(view.typeface);
					view.textPaint.setTextSize(view.fontSize);
					view.dashPaint = new Paint();
					view.dashPaint.setColor(Color.BLACK);
					view.dashPaint.setAlpha(160);
					view.dashPaint.setStyle(Paint.Style.STROKE);
					view.dashPaint.setStrokeWidth(2f);
					view.dashPaint.setPathEffect(new DashPathEffect(new float[] { 10f, 10f }, 0f));
					view.outlinePaint = new Paint();
					view.outlinePaint.setColor(Color.WHITE);
					view.outlinePaint.setStyle(Paint.Style.STROKE);
					view.outlinePaint.setAlpha(160);
					view.outlinePaint.setStrokeWidth(2f);
					view.outlinePaint.setShadowLayer(1f, 0f, 0f, Color.WHITE);
					view.highlightPaint = new Paint();
					view.highlightPaint.setStyle(Paint.Style.STROKE);
					view.highlightPaint.setStrokeWidth(10f);
					view.highlightPaint.setARGB(160, 51, 181, 229);
					view.highlightPaint.setShadowLayer(3f, 0f, 0f, Color.argb(200, 51, 181, 229));
					view.highlightPaint.setAntiAlias(true);
					view.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
					view.highlightPaint.setStrokeJoin(Paint.Join.ROUND);
					view.guidePaint = new Paint();
					view.guidePaint.setStyle(Paint.Style.STROKE);
					view.guidePaint.setStrokeWidth(10f);
					view.guidePaint.setColor(Color.DKGRAY);
					view.guidePaint.setShadowLayer(3f, 0f, 0f, Color.LTGRAY);
					view.guidePaint.setAntiAlias(true);
					view.guidePaint.setStrokeCap(Paint.Cap.ROUND);
					view.guidePaint.setStrokeJoin(Paint.Join.ROUND);
					// A portrait wallpaper is fitted to the view height and centred across. For
					// example, 1080x1920 in an 800x1280 view gives scaleFactor 1.5, width 720 and
					// offsetLeft (800-720)/2 = 40.
					if (view.wallpaper.getHeight() > view.wallpaper.getWidth()) {
						view.scaleFactor = (double) view.wallpaper.getHeight() / height;
						int scaledWidth = (int) ((double) height / view.wallpaper.getHeight() * view.wallpaper.getWidth());
						view.wallpaper = Bitmap.createScaledBitmap(view.wallpaper, scaledWidth, height, true);
						view.offsetLeft = (width - scaledWidth) / 2;
					} else {
						// A landscape or square wallpaper is fitted to the view width and centred
						// down. For example, 1920x1080 in a 720x1280 view gives scaleFactor about
						// 2.67, height 405 and offsetTop 875/2 = 437.
						view.scaleFactor = (double) view.wallpaper.getWidth() / width;
						int scaledHeight = (int) ((double) width / view.wallpaper.getWidth() * view.wallpaper.getHeight());
						view.wallpaper = Bitmap.createScaledBitmap(view.wallpaper, width, scaledHeight, true);
						view.offsetTop = (height - scaledHeight) / 2;
					}
				}
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the loop flag, interrupts to wake the thread if it is sleeping and waits until it
		// stops drawing. Clearing running lets surfaceCreated start a fresh session.
		renderThread.setRunning(false);
		renderThread.interrupt();
		try {
			renderThread.join();
		} catch (InterruptedException e) {
		}

		running = false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// When touchEnabled is false, no pinch can start, so isInProgress stays false and touches
		// go straight to the session.
		if (touchEnabled) {
			scaleDetector.onTouchEvent(event);
		}

		// messages: 1 = show press, 2 = long press, 3 = tap
		gestures: if (!editMode) {
			TouchGestureDetector detector = gestureDetector;
			int action = event.getAction();
			float y = event.getY();
			float x = event.getX();
			// The tracker is created lazily because up and the reset code recycle it and set it to
			// null.
			if (detector.velocityTracker == null) {
				detector.velocityTracker = VelocityTracker.obtain();
			}
			detector.velocityTracker.addMovement(event);
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (detector.doubleTapListener != null) {
					// A still-pending tap message means the previous tap was not yet reported, so
					// this down may be its second tap.
					boolean hadTapMessage = detector.handler.hasMessages(3);
					if (hadTapMessage) {
						detector.handler.removeMessages(3);
					}
					if (detector.currentDownEvent != null && detector.previousUpEvent != null && hadTapMessage) {
						MotionEvent firstDown = detector.currentDownEvent;
						MotionEvent firstUp = detector.previousUpEvent;
						boolean considerDoubleTap;
						// A double tap needs the first gesture to have stayed in the bigger tap
						// region, this down to come within DOUBLE_TAP_TIMEOUT of the last up, and
						// the downs to lie closer than doubleTapSlopSquare. For example, deltas 30
						// and 40 give 2500.
						if (detector.alwaysInBiggerTapRegion
								&& event.getEventTime() - firstUp.getEventTime() <= TouchGestureDetector.DOUBLE_TAP_TIMEOUT) {
							int deltaX = (int) firstDown.getX() - (int) event.getX();
							int deltaY = (int) firstDown.getY() - (int) event.getY();
							considerDoubleTap = deltaY * deltaY + deltaX * deltaX < detector.doubleTapSlopSquare;
						} else {
							considerDoubleTap = false;
						}
						if (considerDoubleTap) {
							detector.isDoubleTapping = true;
						} else {
							detector.handler.sendEmptyMessageDelayed(3, TouchGestureDetector.DOUBLE_TAP_TIMEOUT);
						}
					} else {
						detector.handler.sendEmptyMessageDelayed(3, TouchGestureDetector.DOUBLE_TAP_TIMEOUT);
					}
				}
				detector.lastFocusX = x;
				detector.lastFocusY = y;
				// MotionEvent.obtain copies come from a pool, so the old down copy is recycled
				// before it is replaced.
				if (detector.currentDownEvent != null) {
					detector.currentDownEvent.recycle();
				}
				detector.currentDownEvent = MotionEvent.obtain(event);
				detector.alwaysInTapRegion = true;
				detector.alwaysInBiggerTapRegion = true;
				detector.stillDown = true;
				detector.inLongPress = false;
				// Long press fires at down time plus TAP_TIMEOUT plus LONGPRESS_TIMEOUT, and show
				// press at down time plus TAP_TIMEOUT. showPressPending is raised only when long
				// press is enabled.
				if (detector.longpressEnabled) {
					detector.handler.removeMessages(2);
					detector.showPressPending = true;
					detector.handler.sendEmptyMessageAtTime(2, detector.currentDownEvent.getDownTime()
							+ TouchGestureDetector.TAP_TIMEOUT + TouchGestureDetector.LONGPRESS_TIMEOUT);
				}
				detector.handler.sendEmptyMessageAtTime(1, detector.currentDownEvent.getDownTime()
						+ TouchGestureDetector.TAP_TIMEOUT);
				break gestures;
			case MotionEvent.ACTION_UP:
				detector.stillDown = false;
				MotionEvent currentUpEvent = MotionEvent.obtain(event);
				if (!detector.isDoubleTapping) {
					if (detector.inLongPress) {
						detector.handler.removeMessages(3);
						detector.inLongPress = false;
					} else if (!detector.alwaysInTapRegion) {
						// Velocity is computed in pixels per second, capped at
						// maximumFlingVelocity.
						VelocityTracker velocityTracker = detector.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000, detector.maximumFlingVelocity);
					}
				}
				// The up copy is kept so the next down can measure the gap for a double tap.
				if (detector.previousUpEvent != null) {
					detector.previousUpEvent.recycle();
				}
				detector.previousUpEvent = currentUpEvent;
				detector.velocityTracker.recycle();
				detector.velocityTracker = null;
				detector.isDoubleTapping = false;
				// Show press and long press are dropped when the finger lifts, but the tap message
				// stays so it fires after DOUBLE_TAP_TIMEOUT unless a second down removes it.
				detector.handler.removeMessages(1);
				detector.handler.removeMessages(2);
				break gestures;
			case MotionEvent.ACTION_MOVE:
				// Moves are ignored during a long press, and when ignoreMultitouch is set with
				// more than one pointer down.
				if (!detector.inLongPress && (!detector.ignoreMultitouch || event.getPointerCount() <= 1)) {
					float distanceX = detector.lastFocusX - x;
					float distanceY = detector.lastFocusY - y;
					if (!detector.isDoubleTapping) {
						if (detector.alwaysInTapRegion) {
							int deltaX = (int) (x - detector.currentDownEvent.getX());
							int deltaY = (int) (y - detector.currentDownEvent.getY());
							int distance = deltaX * deltaX + deltaY * deltaY;
							// Going past touch slop ends the tap and cancels all three pending
							// messages. For example, dx 6 and dy 8 give 100, which is compared
							// with touchSlopSquare.
							if (distance > detector.touchSlopSquare) {
								detector.lastFocusX = x;
								detector.lastFocusY = y;
								detector.alwaysInTapRegion = false;
								detector.handler.removeMessages(3);
								detector.handler.removeMessages(1);
								detector.handler.removeMessages(2);
								detector.showPressPending = false;
							}
							// Past the larger double-tap slop, the next down can no longer count
							// as a double tap.
							if (distance > detector.doubleTapTouchSlopSquare) {
								detector.alwaysInBiggerTapRegion = false;
							}
						} else if (Math.abs(distanceX) >= 1f || Math.abs(distanceY) >= 1f) {
							detector.lastFocusX = x;
							detector.lastFocusY = y;
						}
					}
				}
				break gestures;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (detector.ignoreMultitouch) {
					break;
				}
				break gestures;
			case MotionEvent.ACTION_POINTER_UP:
				// When one of two pointers lifts, the focus jumps to the other: index 1 if pointer
				// 0 lifted, otherwise 0. The tracker restarts so the jump does not count as
				// motion.
				if (detector.ignoreMultitouch && event.getPointerCount() == 2) {
					int otherIndex = 0;
					if ((action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT == 0) {
						otherIndex = 1;
					}
					detector.lastFocusX = event.getX(otherIndex);
					detector.lastFocusY = event.getY(otherIndex);
					detector.velocityTracker.recycle();
					detector.velocityTracker = VelocityTracker.obtain();
				}
				break gestures;
			default:
				break gestures;
			}
			// cancel the pending gesture
			detector.handler.removeMessages(1);
			detector.handler.removeMessages(2);
			detector.handler.removeMessages(3);
			detector.velocityTracker.recycle();
			detector.velocityTracker = null;
			detector.isDoubleTapping = false;
			detector.stillDown = false;
			if (detector.inLongPress) {
				detector.inLongPress = false;
			}
		}
		// moving is never raised here; it stays true only while showPressPending does, so leaving
		// the tap region clears it.
		if (moving) {
			moving = gestureDetector.showPressPending;
		}
		// During a pinch, touches are not forwarded and pendingRedraw is raised. On the first
		// event after a pinch with a text selected in edit mode, the size bar's progress becomes
		// the editor's text size.
		if (!scaleDetector.isInProgress()) {
			if (selectedIndex != -1 && editMode && pendingRedraw) {
				editor.textSizeF = editor.sizeBar.getProgress();
			}

			// The action is not masked, so pointer down and up events match no case and are not
			// forwarded.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down is sent as a start and then as a move at the same point.
				renderThread.startTouch((int) event.getX(), (int) event.getY());
				renderThread.moveTouch((int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				renderThread.moveTouch((int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_UP:
				renderThread.finishTouch();
				break;
			}
		} else {
			pendingRedraw = true;
		}

		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}
}
