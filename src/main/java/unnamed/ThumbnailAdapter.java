/*
 * Backs the history grid with the names from AHistory.getFileNames, building one square,
 * center-cropped ImageView per name from the bitmap that history loads. Each thumbnail gets a
 * click listener that starts the main activity with that name as an extra and clears the
 * activities above it, so tapping returns to a single main screen showing that image.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import meltatec.writeonwallpaper.AHistory;
import meltatec.writeonwallpaper.AMain;
import meltatec.writeonwallpaper.R;

/**
 * One thumbnail per stored combined image; a tap opens the main screen on it.
 */
public class ThumbnailAdapter extends BaseAdapter {
	private final Context context;
	private final AHistory history;

	public ThumbnailAdapter(Context context, AHistory history) {
		this.context = context;
		this.history = history;
	}

	@Override
	public int getCount() {
		// A null name array yields an empty grid instead of a crash.
		return AHistory.getFileNames() == null ? 0 : AHistory.getFileNames().length;
	}

	@Override
	public Object getItem(int position) {
		// Positions index whatever array getFileNames returns at the time of the call.
		return AHistory.getFileNames()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, so every property below, including the click listener, is set
		// again for the new position.
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setLayoutParams(new AbsListView.LayoutParams(AHistory.thumbnailSize, AHistory.thumbnailSize));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Final so the click listener captures the name for this position rather than a later one.
		final String name = (String) getItem(position);
		view.setImageBitmap(history.loadBitmap(name));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent(context, AMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(context.getString(R.string.intent_extra_name), name);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
