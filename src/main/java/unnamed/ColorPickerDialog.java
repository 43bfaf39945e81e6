/*
 * Builds a dialog of equal-width colour squares in code. Each swatch stores its colour in its tag,
 * and a tap passes that colour to the ColorSelectListener and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import meltatec.writeonwallpaper.AEdit;

/**
 * A row of colour swatches, the text's current colour first; a tap on one picks it.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
	private static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800,
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA };
	private final ColorSelectListener listener;

	public ColorPickerDialog(AEdit editor, ColorSelectListener listener, int initialColor, int defaultColor) {
		super(editor);
		this.listener = listener;
		setTitle("Pick a colour");
		LinearLayout row = new LinearLayout(editor);
		// Converts 40 density-independent pixels to pixels, so at density 2 swatches are 80 pixels
		// high.
		int size = (int) (40 * editor.getResources().getDisplayMetrics().density);
		for (int i = -1; i < COLORS.length; i++) {
			// Index -1 puts the current colour first. OR-ing in 0xFF000000 sets full alpha, so a
			// faded text still shows a solid swatch.
			int color = i == -1 ? initialColor | 0xFF000000 : COLORS[i];
			GradientDrawable swatch = new GradientDrawable();
			swatch.setColor(color);
			swatch.setStroke(2, Color.DKGRAY);
			View view = new View(editor);
			view.setBackground(swatch);
			view.setTag(color);
			view.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly among the eleven swatches.
			row.addView(view, new LinearLayout.LayoutParams(0, size, 1));
		}
		setContentView(row);
	}

	@Override
	public void onClick(View swatch) {
		listener.colorChanged((Integer) swatch.getTag());
		dismiss();
	}
}
