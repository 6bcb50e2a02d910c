package com.aldanix.bawaseerkailaj;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;

// Joins the app to its Parse server, as the manifest's meta-data sets it, and
// starts the thumbnail loader.
public class ParseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Bundle metaData;
		try {
			// With no meta-data in the manifest this is null, and getString below throws.
			metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed, so this should not happen.
			throw new IllegalStateException(e);
		}
		Parse.initialize(new Parse.Configuration.Builder(this)
				.server(metaData.getString("com.parse.SERVER_URL"))
				.build());
		// The adapter's displayImage throws unless this init has run first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
