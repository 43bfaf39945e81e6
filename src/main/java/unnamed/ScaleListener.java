/*
 * Turns pinch factors into a zoom level for the view, or into a text size when editMode is on.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import meltatec.writeonwallpaper.AEdit;
import meltatec.writeonwallpaper.CanvasEdit;

/**
 * Pinch: zooms the editor, or resizes the selected text while the size controls are open.
 */
public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private final CanvasEdit canvas;

	public ScaleListener(CanvasEdit canvas) {
		this.canvas = canvas;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		AEdit editor = CanvasEdit.getEditor(canvas);
		if (!canvas.editMode) {
			// Factors multiply, so two pinches of 1.5 give 2.25. The zoom never goes below
			// minZoomLevel, and there is no upper limit.
			canvas.zoomLevel = Math.max(canvas.minZoomLevel, canvas.zoomLevel * detector.getScaleFactor());
		} else if (canvas.selectedIndex != -1 && editor.sizeBar != null) {
			editor.textSizeF *= detector.getScaleFactor();
			// textSizeF keeps the fraction between events while the bar gets the truncated int, so
			// 20.7 shows as 20.
			editor.sizeBar.setProgress((int) editor.textSizeF);
		}
		return true;
	}
}
