package unnamed;

import meltatec.writeonwallpaper.R;

/**
 * View and menu item ids of the editor, history and welcome screens.
 */
public final class IdRes {
	public static final int editControls = R.id.editControls;
	public static final int undoButton = R.id.undoButton;
	public static final int canvasEdit = R.id.canvasEdit;
	public static final int tipText = R.id.tipText;
	public static final int addTextButton = R.id.addTextButton;
	public static final int toggleButton = R.id.toggleButton;
	public static final int seekControls = R.id.seekControls;
	public static final int textToolbar = R.id.textToolbar;
	public static final int seekBar = R.id.seekBar;
	public static final int cancelButton = R.id.cancelButton;
	public static final int setButton = R.id.setButton;
	public static final int historyGrid = R.id.historyGrid;
	public static final int menuSave = R.id.menu_save;
	public static final int menuBack = R.id.menu_back;
	public static final int menuClear = R.id.menu_clear;
	public static final int textEdit = R.id.text_edit;
	public static final int textFont = R.id.text_font;
	public static final int textColour = R.id.text_colour;
	public static final int textSize = R.id.text_size;
	public static final int textOpacity = R.id.text_opacity;
	/** close item of the welcome screen */
	public static final int v = R.id.welcome_close;
}
