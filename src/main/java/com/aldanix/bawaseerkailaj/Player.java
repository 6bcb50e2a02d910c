/*
 * Plays the video whose path arrives in the "url" intent extra, using a VideoView with playback
 * controls and starting as soon as the player reports it is prepared. It also loads a banner ad.
 * On a random half of creations it loads an interstitial whose unit id comes from Utils.get, and
 * shows it from the load callback.
 */
package com.aldanix.bawaseerkailaj;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Player extends Activity{
	
	  private InterstitialAd interstitial;
	  private VideoView mVideoView;
	  private String url = "";
	  
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplayer);
		mVideoView = findViewById(R.id.surface_view);	
		// The intent must carry extras holding a "url" string, or this line throws before playback
		// is set up.
		url = getIntent().getExtras().getString("url");
		
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    Utils utils = new Utils();
		String ad_id = utils.get(getApplicationContext());
	    
		// Show an interstitial on roughly half of the launches
		if(new Random().nextInt(2)==1){
	    interstitial = new InterstitialAd(this);
	    // Utils.get returns "" when no id is cached yet, because its network fetch completes after
	    // it returns, so an early launch falls back to the placeholder unit id.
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
		    	// The interstitial is shown only from this callback, so a failed load leaves
		    	// nothing on screen.
		    	if (interstitial.isLoaded()) {
		        interstitial.show();
		    }
	    	}
	    	@Override
			public void onAdFailedToLoad(int errorCode) {
				
		    }
	    });
		}
		mVideoView.setVideoPath(url);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.requestFocus();

		// Start is deferred to onPrepared because the media is not ready to play right after
		// setVideoPath.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mVideoView.start();
		
			}
		});
				
	}
	 

}
