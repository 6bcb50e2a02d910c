/*
 * Checks the list screen against the local Parse server. Seeded Video rows must appear numbered,
 * sorted by name, with their url and thumbnail. A server that refuses find must leave the list
 * empty with no dialog still showing. tearDown removes the seeded rows and any uploaded file
 * through the master-key helper, then resets Parse for the next test's fresh Application.
 */
package com.aldanix.bawaseerkailaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosListviewActivityTest {
	private final List<String> seeded = new ArrayList<String>();
	/**
	 * Holds the stored name from the upload answer, which the file DELETE needs, rather than the
	 * local name thumb.png.
	 */
	private String file;

	@After
	public void tearDown() throws Exception {
		for (String objectId : seeded) {
			ParseServer.deleteVideo(objectId);
		}
		if (file != null) {
			ParseServer.call("DELETE", "/files/" + file, null, null);
		}
		ParseReset.reset();
	}

	/**
	 * Fails with the whole row list when text is missing, instead of letting an index of -1 reach
	 * getItem.
	 */
	private Data row(Activity activity, String text) {
		List<String> rows = Screens.rows(activity);
		assertTrue(text + " in " + rows, rows.contains(text));
		return (Data) Screens.list(activity).getAdapter().getItem(rows.indexOf(text));
	}

	@Test
	public void listsTheServersVideosInNameOrderWithTheirThumbnails() throws Exception {
		String[] thumb = ParseServer.upload("thumb.png");
		file = thumb[1];
		seeded.add(ParseServer.addVideo("zz Second", "http://127.0.0.1/second.mp4", null));
		// Seeded in reverse name order, so only the list's own sorting can put zz First before zz
		// Second.
		seeded.add(ParseServer.addVideo("zz First", "http://127.0.0.1/first.mp4", file));

		Activity activity = Screens.launch();

		int count = Screens.list(activity).getAdapter().getCount();
		// The zz rows sort last, so with count rows First is numbered count - 1 and Second is
		// count; 7 rows give "6. zz First" and "7. zz Second".
		Data first = row(activity, (count - 1) + ". zz First");
		assertEquals("http://127.0.0.1/first.mp4", first.getUrl());
		// The row's image is the file's served url from the upload answer, not its stored name.
		assertEquals(thumb[0], first.getImage());
		Data second = row(activity, count + ". zz Second");
		assertEquals("http://127.0.0.1/second.mp4", second.getUrl());
		// A row without a file gets an empty string, not null.
		assertEquals("", second.getImage());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRefusedQueryLeavesTheListEmpty() throws Exception {
		seeded.add(ParseServer.addVideo("zz Hidden", "http://127.0.0.1/hidden.mp4", null));
		String schema = ParseServer.call("GET", "/schemas/Video", null, null);
		// Keeps the "classLevelPermissions" entry and everything after it, minus the schema's
		// closing brace, so wrapping it in braces again rebuilds the permissions to restore.
		String permissions = schema.substring(schema.indexOf("\"classLevelPermissions\""), schema.length() - 1);
		// An empty find entry lets no client query Video, although the master-key helper still
		// can.
		ParseServer.json("PUT", "/schemas/Video", "{\"classLevelPermissions\":{\"find\":{}}}");
		try {
			Activity activity = Screens.launch();

			assertEquals(0, Screens.list(activity).getAdapter().getCount());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restored in finally, so a failing assertion cannot leave the class unqueryable for
			// later tests.
			ParseServer.json("PUT", "/schemas/Video", "{" + permissions + "}");
		}
	}
}
