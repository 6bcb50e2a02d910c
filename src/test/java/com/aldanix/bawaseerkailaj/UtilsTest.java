/*
 * Tests Utils, which looks up an ad unit id over HTTP and caches it in the package's shared
 * preferences, and the interstitial that both screens show with that id. Each test starts a local
 * ad server on a free port that answers from the ids map. localUtils points a Utils at that server
 * by storing the Base64 of its query address in the url field. The first get returns "" at once,
 * and the id reaches the cache later. launch reports the interstitial's log line, which some
 * launches have and some do not.
 */
package com.aldanix.bawaseerkailaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseReset;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Package name to ad unit id. Tests fill it before calling get, and the server reads it on
	 * every request.
	 */
	private final Map<String, String> ids = new HashMap<String, String>();
	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer adServer;

	@Before
	public void setUp() throws Exception {
		adServer = AdServer.start(0, ids);
	}

	@After
	public void tearDown() {
		adServer.stop(0);
		ParseReset.reset();
	}

	private Utils localUtils() {
		Utils utils = new Utils();
		// The server looks up whatever follows p= in the ids map, so the address ends where the
		// package name goes.
		String address = "http://127.0.0.1:" + adServer.getAddress().getPort() + "/id?p=";
		// NO_WRAP keeps line breaks out of the encoded address.
		utils.url = Base64.encodeToString(address.getBytes(), Base64.NO_WRAP);
		return utils;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	@Test
	public void cachesTheIdThatTheServerHoldsForThePackage() throws Exception {
		ids.put(context.getPackageName(), "ca-app-pub-test/1");

		// With an empty cache, get returns "" right away while the lookup is still under way.
		assertEquals("", localUtils().get(context));
		// waitFor idles the main looper between sleeps, up to 800 tries of 50 ms each, so results
		// posted to that looper get delivered.
		Screens.waitFor(() -> prefs().contains("id"));

		assertEquals("ca-app-pub-test/1", prefs().getString("id", ""));
		// A fresh Utils with no url set still returns the id, so it must now come from the
		// preferences.
		assertEquals("ca-app-pub-test/1", new Utils().get(context));
	}

	@Test
	public void cachesNothingWhenTheServerHoldsNoId() throws Exception {
		assertEquals("", localUtils().get(context));
		// When nothing gets cached there is no event to wait for, so the test runs the looper for
		// about a second and then checks that no id was written.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(prefs().contains("id"));
	}

	// Launches the list or the player once; returns the interstitial's log line, or null
	private String launch(boolean list) throws Exception {
		// Cleared first, so any line returned comes from this launch only.
		ShadowLog.clear();
		if (list) {
			Screens.launch();
		} else {
			Robolectric.buildActivity(Player.class, new Intent(context, Player.class).putExtra("url", "http://127.0.0.1/v.mp4")).setup();
		}
		// The interstitial's load result is posted to the main looper, so idling it lets a pending
		// show run before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(InterstitialAd.TAG);
		// Only the first line for the tag counts, so at most one show per launch is reported.
		return logs.isEmpty() ? null : logs.get(0).msg;
	}

	@Test
	public void bothScreensShowTheCachedIdOnSomeLaunches() throws Exception {
		// commit writes synchronously, so the cached id is in place before the first launch reads
		// it.
		prefs().edit().putString("id", "ca-app-pub-test/2").commit();
		for (boolean list : new boolean[] {true, false}) {
			int shown = 0;
			for (int i = 0; i < 20; i++) {
				String line = launch(list);
				if (line != null) {
					assertEquals("Showing interstitial ca-app-pub-test/2", line);
					shown++;
				}
			}
			// Showing is left to chance on each launch, so across 20 launches it must happen at
			// least once and be skipped at least once.
			assertTrue("list " + list + ": shown " + shown, shown > 0 && shown < 20);
		}
	}

	@Test
	public void bothScreensShowTheDefaultIdWhenNoneIsCached() throws Exception {
		for (boolean list : new boolean[] {true, false}) {
			String line = null;
			for (int i = 0; i < 20 && line == null; i++) {
				line = launch(list);
			}
			// With no cached id the interstitial falls back to a default id. Up to 20 launches
			// leave room for the launches that show nothing.
			assertEquals("Showing interstitial YOUR_AD_UNIT_ID", line);
		}
	}
}
