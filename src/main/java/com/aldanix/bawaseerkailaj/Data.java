/*
 * Holds one video's display name, playback url and thumbnail url as plain fields, set one by one
 * and read back by the list adapter.
 */
package com.aldanix.bawaseerkailaj;

// One row of the video list
public class Data {
	private String name;
	private String url;
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
