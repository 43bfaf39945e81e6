/*
 * Runs a loop on its own thread that redraws the surface about every 30 ms: the wallpaper, plus
 * the texts CanvasEdit keeps in four parallel lists of texts, positions, paints and font paths.
 * The touch methods are called from the UI thread; they map screen points through the zoom and
 * update selectedIndex and positions. restore refills the lists from the canvas history. The four
 * lists must stay the same length and in step, as each method reads index i from all of them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;

import meltatec.writeonwallpaper.CanvasEdit;

/**
 * The editor's drawing thread and its text model: while running it draws the fitted wallpaper with
 * the texts on the surface, and touches select and move the texts.
 */
public class EditSession extends Thread {
	public CanvasEdit canvas;
	private final SurfaceHolder holder;
	private final Context context;
	/**
	 * volatile, so a false set by setRunning on another thread ends the loop at its next check.
	 */
	private volatile boolean running;
	/**
	 * True only between a startTouch that hit a text and finishTouch.
	 */
	private boolean dragging;

	public EditSession(CanvasEdit view, SurfaceHolder holder, Context context) {
		canvas = view;
		this.holder = holder;
		this.context = context;
		CanvasEdit.setSurfaceHolder(view, holder);
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			synchronized (holder) {
				// nothing is drawn until surfaceChanged has fitted the wallpaper
				Canvas screen = CanvasEdit.getScaleFactor(canvas) == 0 ? null : holder.lockCanvas();
				if (screen != null) {
					drawScreen(screen);
					holder.unlockCanvasAndPost(screen);
				}
				canvas.pendingRedraw = false;
			}
			try {
				sleep(30);
			} catch (InterruptedException e) {
				// surfaceDestroyed wakes the thread to end it
			}
		}
	}

	/** The wallpaper and the texts as the editor shows them, zoomed about the centre, the selected text marked. */
	private void drawScreen(Canvas screen) {
		screen.drawColor(Color.BLACK);
		screen.save();
		// Scaling about the centre keeps the centre still: with zoom 2 and centre 100, a point at
		// 150 is drawn at 200.
		screen.scale(canvas.zoomLevel, canvas.zoomLevel, CanvasEdit.getCenterX(canvas), CanvasEdit.getCenterY(canvas));
		screen.drawBitmap(CanvasEdit.getWallpaper(canvas), CanvasEdit.getOffsetLeft(canvas),
				CanvasEdit.getOffsetTop(canvas), null);
		drawTexts(screen);
		int selected = canvas.selectedIndex;
		// The bound check skips the box when selectedIndex is past the end of the text list.
		if (selected != -1 && selected < CanvasEdit.getTexts(canvas).size())
			screen.drawRect(boundsOf(selected), CanvasEdit.getDashPaint(canvas));
		screen.restore();
	}

	/** The stored wallpaper at full size with every text drawn where the editor shows it, without marks. */
	public Bitmap drawBackBuffer() {
		// copy gives a new mutable ARGB_8888 bitmap, so the scaled wallpaper itself is never drawn
		// on.
		Bitmap buffer = CanvasEdit.getScaledWallpaper(canvas).copy(Bitmap.Config.ARGB_8888, true);
		Canvas target = new Canvas(buffer);
		float scale = (float) CanvasEdit.getScaleFactor(canvas);
		// Maps view coordinates onto the stored image's pixels: with scale 2 and left offset 10, a
		// text at view x 60 lands at pixel 100.
		target.scale(scale, scale);
		target.translate(-CanvasEdit.getOffsetLeft(canvas), -CanvasEdit.getOffsetTop(canvas));
		drawTexts(target);
		return buffer;
	}

	private void drawTexts(Canvas target) {
		// copies, as the lists change on the main thread while this one draws
		Object[] texts = CanvasEdit.getTexts(canvas).toArray();
		Object[] positions = CanvasEdit.getPositions(canvas).toArray();
		Object[] paints = CanvasEdit.getPaints(canvas).toArray();
		// Copies taken at slightly different moments can differ in length, so the shortest one
		// limits the loop.
		int count = Math.min(texts.length, Math.min(positions.length, paints.length));
		for (int i = 0; i < count; i++) {
			Point position = (Point) positions[i];
			target.drawText((String) texts[i], position.x, position.y, (TextPaint) paints[i]);
		}
	}

	/** The box of text i as drawn: centred on its point, from ascent to descent. */
	private RectF boundsOf(int i) {
		TextPaint paint = (TextPaint) CanvasEdit.getPaints(canvas).get(i);
		Point position = (Point) CanvasEdit.getPositions(canvas).get(i);
		float half = paint.measureText((String) CanvasEdit.getTexts(canvas).get(i)) / 2;
		// ascent is negative and descent positive, so the box runs from above the baseline to
		// below it.
		return new RectF(position.x - half, position.y + paint.ascent(), position.x + half,
				position.y + paint.descent());
	}

	/** A touch on a text selects it (the topmost one), a touch elsewhere deselects. */
	public void startTouch(int x, int y) {
		// In edit mode touches are ignored, so the selection cannot change while a text is being
		// edited.
		if (canvas.editMode)
			return;
		canvas.lastX = unzoom(x, CanvasEdit.getCenterX(canvas));
		canvas.lastY = unzoom(y, CanvasEdit.getCenterY(canvas));
		canvas.selectedIndex = -1;
		// Searching from the last index finds the text drawn last, which is on top where texts
		// overlap. The loop stops at the first hit.
		for (int i = CanvasEdit.getTexts(canvas).size() - 1; i >= 0 && canvas.selectedIndex == -1; i--) {
			if (boundsOf(i).contains(canvas.lastX, canvas.lastY))
				canvas.selectedIndex = i;
		}
		dragging = canvas.selectedIndex != -1;
	}

	/** Dragging moves the selected text with the finger. */
	public void moveTouch(int x, int y) {
		if (!dragging || canvas.editMode)
			return;
		int viewX = unzoom(x, CanvasEdit.getCenterX(canvas));
		int viewY = unzoom(y, CanvasEdit.getCenterY(canvas));
		((Point) CanvasEdit.getPositions(canvas).get(canvas.selectedIndex)).offset(viewX - canvas.lastX,
				viewY - canvas.lastY);
		canvas.lastX = viewX;
		canvas.lastY = viewY;
	}

	public void finishTouch() {
		dragging = false;
	}

	/** A screen coordinate back in the view's own, the zoom being about the centre. */
	private int unzoom(int value, int center) {
		// Undoes the centre scale of drawScreen: with zoom 2 and centre 100, screen 200 gives 100
		// + 100/2 = 150, truncated to an int.
		return (int) (center + (value - center) / canvas.zoomLevel);
	}

	public int getColorAt(int i) {
		return ((TextPaint) CanvasEdit.getPaints(canvas).get(i)).getColor();
	}

	public void setEditing(boolean editing) {
		canvas.editMode = editing;
	}

	/** Rebuilds the texts from the saved history of the canvas. */
	public static void restore(EditSession session) {
		CanvasEdit view = session.canvas;
		CanvasEdit.getTexts(view).clear();
		CanvasEdit.getPositions(view).clear();
		CanvasEdit.getPaints(view).clear();
		CanvasEdit.getFontPaths(view).clear();
		// A missing numeric field, or one that is not a number, throws while parsing, and the
		// lists are left partly filled.
		for (Object entry : view.history) {
			HashMap textData = (HashMap) entry;
			String font = (String) textData.get("textFontPath");
			TextPaint paint = new TextPaint();
			paint.setTextAlign(Paint.Align.CENTER);
			// A null font path means sans-serif; any other name is loaded from the fonts asset
			// folder, the same path FontPickListener builds.
			paint.setTypeface(font == null ? Typeface.SANS_SERIF
					: Typeface.createFromAsset(session.context.getAssets(), "fonts/" + font));
			paint.setTextSize(Float.parseFloat((String) textData.get("textSize")));
			paint.setColor(Integer.parseInt((String) textData.get("textColor")));
			// Alpha is set after the colour because setColor overwrites it.
			paint.setAlpha(Integer.parseInt((String) textData.get("textAlpha")));
			CanvasEdit.getTexts(view).add(textData.get("theText"));
			CanvasEdit.getPositions(view).add(new Point(Integer.parseInt((String) textData.get("xCoordinate")),
					Integer.parseInt((String) textData.get("yCoordinate"))));
			CanvasEdit.getPaints(view).add(paint);
			CanvasEdit.getFontPaths(view).add(font);
		}
	}
}
