/*
 * Takes gesture messages on the handler's thread. Returning true for every message means none goes
 * on to the handler's own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import meltatec.writeonwallpaper.CanvasEdit;

/**
 * Gesture messages of the editor: a long press (2) on a text opens the text menu for it; show press
 * (1) and tap (3) need nothing.
 */
public class GestureCallback implements Handler.Callback {
	public final CanvasEdit canvas;

	public GestureCallback(CanvasEdit canvas) {
		this.canvas = canvas;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 2 && canvas.selectedIndex != -1 && !canvas.editMode)
			CanvasEdit.getEditor(canvas).textMenu.dialog.show();
		return true;
	}
}
