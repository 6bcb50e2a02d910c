package com.parse;

// Robolectric makes a new Application, and so a new Parse.initialize, for each test.
public class ParseReset {
	/**
	 * Run after each test, so the next Parse.initialize finds no earlier setup.
	 */
	public static void reset() {
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
