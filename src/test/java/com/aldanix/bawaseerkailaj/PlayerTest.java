/*
 * Seeds two Video rows through the REST helper, launches the app, taps the second row and checks
 * that the tap starts Player with that row's url. It then checks that Player plays the url once
 * the video reports ready. tearDown deletes both rows and resets Parse, because each test gets a
 * fresh Application that initializes Parse again.
 */
package com.aldanix.bawaseerkailaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * One slot per seeded row; tearDown deletes the id held in each slot.
	 */
	private String[] seeded = new String[2];

	@After
	public void tearDown() throws Exception {
		for (String objectId : seeded) {
			ParseServer.deleteVideo(objectId);
		}
		ParseReset.reset();
	}

	@Test
	public void tappingARowPlaysItsVideo() throws Exception {
		seeded[0] = ParseServer.addVideo("zz One", "http://127.0.0.1/one.mp4", null);
		seeded[1] = ParseServer.addVideo("zz Two", "http://127.0.0.1/two.mp4", null);
		Activity activity = Screens.launch();
		// Rows read "N. name", numbered from 1 in name order, and the zz names sort after the
		// server's other rows, so with 5 rows this looks for "5. zz Two".
		int row = Screens.rows(activity).indexOf(Screens.list(activity).getAdapter().getCount() + ". zz Two");

		Intent intent = Screens.tap(activity, row);

		assertEquals(Player.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1/two.mp4", intent.getStringExtra("url"));
		VideoView video = (VideoView) Robolectric.buildActivity(Player.class, intent).setup().get().findViewById(R.id.surface_view);
		assertEquals("http://127.0.0.1/two.mp4", shadowOf(video).getVideoPath());
		// Robolectric's VideoView never prepares on its own, so the stored prepared listener is
		// fired by hand to let Player start playback.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
	}
}
