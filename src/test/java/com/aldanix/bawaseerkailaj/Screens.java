package com.aldanix.bawaseerkailaj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

// Drives the app's screens under Robolectric as a phone would.
class Screens {

	/**
	 * Polls up to 800 times 50 ms, about 40 s, running main-looper tasks in between. On timeout it
	 * returns quietly, so callers must assert for themselves.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Work posted to the main looper, such as query callbacks, runs only when the looper
			// is idled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// Starts the launcher activity that the manifest names, and waits for its list.
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The manifest, not this code, decides which activity is launched.
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity activity = Robolectric.buildActivity(main, intent).setup().get();
		// The adapter appears only once the query has answered.
		waitFor(() -> list(activity).getAdapter() != null);
		return activity;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listview);
	}

	// Taps a row of the list, scrolled into view, and returns the intent that it started
	static Intent tap(Activity activity, int position) {
		ListView list = list(activity);
		// ListView has children only for visible rows. The selection scrolls the row in, and idle
		// lays it out.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Children count from the first visible row. With row 9 on top, row 12 is child 3.
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
		// This is null if the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	// Each row's text, as the list shows it
	static List<String> rows(Activity activity) {
		ListView list = list(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh view per position, so rows that are off screen are read as well.
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_artist);
			rows.add(name.getText().toString());
		}
		return rows;
	}
}
