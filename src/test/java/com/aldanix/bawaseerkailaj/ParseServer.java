/*
 * Talks to the local Parse server's REST api with the master key, so the tests can add and remove
 * Video rows and files whatever the class permissions. call sends one request and returns the
 * answer as UTF-8 text, throwing on any status of 300 or more. json, upload and addVideo build on
 * call, and field pulls quoted string values out of the answer with a regex instead of a JSON
 * parser.
 */
package com.aldanix.bawaseerkailaj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Seeds and removes rows on the app's Parse server (server/) with its master key.
class ParseServer {
	/**
	 * Every request path is appended to this base, so "/classes/Video" becomes
	 * ".../parse/classes/Video".
	 */
	static final String URL = "http://127.0.0.1:1337/parse";

	static String call(String method, String path, String type, byte[] body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(URL + path).openConnection();
		http.setRequestMethod(method);
		http.setRequestProperty("X-Parse-Application-Id", "videos");
		http.setRequestProperty("X-Parse-Master-Key", "videos-master-key");
		if (body != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", type);
			try (OutputStream out = http.getOutputStream()) {
				out.write(body);
			}
		}
		// Checked before reading, because getInputStream throws on error statuses; a redirect
		// counts as a failure here too.
		if (http.getResponseCode() >= 300) {
			throw new IllegalStateException(method + " " + path + ": " + http.getResponseCode());
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try (InputStream in = http.getInputStream()) {
			in.transferTo(answer);
		}
		return answer.toString(StandardCharsets.UTF_8);
	}

	static String json(String method, String path, String json) throws Exception {
		return call(method, path, "application/json", json.getBytes(StandardCharsets.UTF_8));
	}

	static String field(String json, String name) {
		// Matches only a quoted string value without escaped quotes, and the first match anywhere
		// in the text wins, nested objects included; returns null when the name is absent.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	// Uploads a thumbnail and returns the file's url and name
	static String[] upload(String name) throws Exception {
		// The server answers a file upload with the file's url and its stored name, and the stored
		// name is what later pointers and deletes must use.
		String file = call("POST", "/files/" + name, "image/png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		return new String[] {field(file, "url"), field(file, "name")};
	}

	// Adds a Video row, with a thumbnail file's name or none, and returns its objectId
	static String addVideo(String name, String url, String fileName) throws Exception {
		// Name and url go into the JSON unescaped, so they must hold no quotes or backslashes; a
		// file is referenced by name, so "thumb.png" adds
		// ,"image":{"__type":"File","name":"thumb.png"}.
		String image = fileName == null ? "" : ",\"image\":{\"__type\":\"File\",\"name\":\"" + fileName + "\"}";
		return field(json("POST", "/classes/Video", "{\"name\":\"" + name + "\",\"url\":\"" + url + "\"" + image + "}"), "objectId");
	}

	static void deleteVideo(String objectId) throws Exception {
		// No body is sent, so no content type is needed; an unknown objectId gets an error status
		// and makes call throw.
		call("DELETE", "/classes/Video/" + objectId, null, null);
	}
}
