package com.aldanix.bawaseerkailaj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

// Starts the app as a phone would and prints its list:
//   mvn -q test -Dtest=Launcher            the rows, with their thumbnail urls
//   mvn -q test -Dtest=Launcher -Dplay=N   then taps row N and shows what Player plays
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity activity = Screens.launch();
		ListView list = Screens.list(activity);
		List<String> rows = Screens.rows(activity);
		for (int i = 0; i < rows.size(); i++) {
			// The thumbnail comes from the adapter's Data at the same index. A null image would
			// throw, so rows without one must hold "".
			String image = ((Data) list.getAdapter().getItem(i)).getImage();
			System.out.println(rows.get(i) + "\t" + (image.isEmpty() ? "(no thumbnail)" : image));
		}
		// Shows the list screen's latest toast, if it showed one.
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println(ShadowToast.getTextOfLatestToast());
		String play = System.getProperty("play");
		if (play != null) {
			// -Dplay counts rows from 1 and tap counts from 0, so -Dplay=1 taps the first row.
			Intent intent = Screens.tap(activity, Integer.parseInt(play) - 1);
			Activity player = Robolectric.buildActivity(Player.class, intent).setup().get();
			VideoView video = (VideoView) player.findViewById(R.id.surface_view);
			ShadowVideoView shadow = shadowOf(video);
			// Robolectric never prepares media itself, so the callback is fired by hand. isPlaying
			// then shows what Player did in it.
			shadow.getOnPreparedListener().onPrepared(null);
			System.out.println(player.getClass().getSimpleName() + " plays " + shadow.getVideoPath()
					+ (video.isPlaying() ? " (playing)" : " (not playing)"));
		}
	}
}
