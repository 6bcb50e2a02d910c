/*
 * Lists up to 300 rows of the Parse "Video" class ordered by name, with the same banner and random
 * interstitial ads as Player. onCreate sets up the ads, clears the shared static list and starts
 * RemoteDataTask. The task shows a progress dialog, then queries Parse on a background thread and
 * builds Data rows. Back on the UI thread it binds the rows through VideoListViewAdapter, toasts
 * any ParseException and dismisses the dialog.
 */
package com.aldanix.bawaseerkailaj;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VideosListviewActivity extends Activity {
	/**
	 * Static, so one list is shared by every instance and outlives activity recreation; in this
	 * code it is only cleared in onCreate.
	 */
	public static ArrayList<HashMap<String, String>> videosListHashMap = new ArrayList<HashMap<String, String>>();
	VideoListViewAdapter adapter;
	ProgressDialog mProgressDialog;
	ListView listview;

	List<ParseObject> objects;
	private List<Data> videosList = null;
	/**
	 * These strings name the Parse class and columns the query reads: "name" both supplies the row
	 * title and sets the sort order.
	 */
	String table = "Video";
	String column = "name";
	String sort = "name";
	String url = "url";
	String img = "image";
	private InterstitialAd interstitial;
	private static final String LOG_TAG = "Interstitial";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);
		getIntent();
		
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
        Utils utils = new Utils();
		String ad_id = utils.get(getApplicationContext());
	    
		// Show an interstitial on roughly half of the launches
		if(new Random().nextInt(2)==1){
	    interstitial = new InterstitialAd(this);
	    if(ad_id.contentEquals("")){
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    }
	    if(!ad_id.contentEquals("")){
		    interstitial.setAdUnitId(ad_id);
		    }
	    interstitial.loadAd(adRequest);
	    interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        Log.d(LOG_TAG, "onAdLoaded");
		        if (interstitial.isLoaded()) {
		            interstitial.show();
		        }
		    }
		    
		    @Override
			public void onAdFailedToLoad(int errorCode) {
			     Log.d(LOG_TAG, "Error Code : "+errorCode);
		    }
	    });
		}

		// Clearing happens before the task starts, so a relaunch does not reuse entries from an
		// earlier visit.
		videosListHashMap.clear();
		new RemoteDataTask().execute();
	}

	// RemoteDataTask AsyncTask
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds a query failure from doInBackground so that onPostExecute, on the UI thread, can
		 * report it.
		 */
		private ParseException error;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(VideosListviewActivity.this);
			// Set progressdialog title
			mProgressDialog.setTitle("Loading Data");
			// Set progressdialog message
			mProgressDialog.setMessage("Wait while data is retrieved");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Create the array
			videosList = new ArrayList<Data>();
			try {

				// Query the video table in Parse, ordered by name ascending
				ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(table);

				// Rows past the first 300 in name order are never fetched.
				query.setLimit(300);
				query.orderByAscending(sort);
				objects = query.find();
				// The counter numbers rows from 1 and advances even when a name is missing, so
				// each label matches its position; for example, the third object named "Intro"
				// becomes "3. Intro".
				int i = 0;
				for (ParseObject vid : objects) {
					// Locate the thumbnail in the image column
					ParseFile videoImg = (ParseFile) vid.get(img);
					i++;
					Data row = new Data();
					if (vid.get(column) != null)
						row.setName(i + ". " + vid.get(column));
					if (vid.get(url) != null)
						row.setUrl((String) vid.get(url));
					// A missing thumbnail gives an empty string rather than null, so the adapter
					// always receives a String.
					if(videoImg!=null)
					row.setImage(videoImg.getUrl());
					else
						row.setImage("");
					videosList.add(row);
				}
			} catch (ParseException e) {
				// find throws before the loop builds any row, so on failure videosList stays
				// empty.
				error = e;
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Locate the listview in listview_main.xml
			listview = findViewById(R.id.listview);
			// The adapter is built even after an error, which shows an empty list under the toast.
			adapter = new VideoListViewAdapter(VideosListviewActivity.this,videosList);
			listview.setAdapter(adapter);
			if (error != null)
				Toast.makeText(VideosListviewActivity.this, "Could not load videos: " + error.getMessage(), Toast.LENGTH_LONG).show();
			// Close the progressdialog
			mProgressDialog.dismiss();
		}
	}

}
