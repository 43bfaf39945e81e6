/*
 * Sets a given Typeface object on the text paint, for both drawing and measuring, instead of going
 * by a family name. If the paint's previous style asks for bold or italic that the new typeface
 * lacks, it fakes them with fake bold text or a skew.
 */
package meltatec.writeonwallpaper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
	private final Typeface typeface;

	public CustomTypefaceSpan(String family, Typeface type) {
		super(family);
		typeface = type;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		applyTypeface(paint, typeface);
	}

	private static void applyTypeface(Paint paint, Typeface tf) {
		int oldStyle;

		Typeface old = paint.getTypeface();
		if (old == null) {
			oldStyle = Typeface.NORMAL;
		} else {
			oldStyle = old.getStyle();
		}

		// These are the style bits the old typeface had and the new one lacks. For example, old
		// BOLD_ITALIC with new ITALIC leaves BOLD, so only fake bold is set.
		int fake = oldStyle & ~tf.getStyle();
		if ((fake & Typeface.BOLD) != 0) {
			paint.setFakeBoldText(true);
		}

		if ((fake & Typeface.ITALIC) != 0) {
			paint.setTextSkewX(-0.25f);
		}

		paint.setTypeface(tf);
	}
}
