/*
 * Supplies a remotely configured ad unit id, cached in SharedPreferences named after the app
 * package. get returns the cached value at once. On a cache miss it starts an asynchronous HTTP
 * GET to a Base64-encoded address with the package name appended. A non-empty response is stored
 * under "id" for later calls.
 */
package com.aldanix.bawaseerkailaj;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class Utils {
	SharedPreferences sharedpreference;
	SharedPreferences.Editor editor;
	 String PREFS_NAME = "";
	private AsyncHttpClient httpClient;
	String packageName;
	String id = "";
	String url = "aHR0cDovL3Bha2lzdGFudXJkdW5ld3NwYXBlcnMuY29tL2FuZHJvaWQvc2Vjb25kP3A9";

	// Returns the cached id; if none is stored yet, requests it in the background
	// and caches it for later calls.
	public String get(Context con){
		// The field is decoded in place, so it must hold the encoded form on entry; each caller in
		// this code creates a fresh Utils before calling get.
		byte[] d = Base64.decode(url, Base64.NO_PADDING);
		url = new String(d);
		packageName = con.getPackageName();
		PREFS_NAME = packageName;
		sharedpreference = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        id = sharedpreference.getString("id", "");
        Log.e("response","error1");
        if(id.length()>0){
        	return id;
        }else{
        	Log.e("response","error2");
        	httpClient = new AsyncHttpClient();
        		
        	// The package name becomes the query value, so each app asks for its own id.
        	url = url + packageName;
        	
    		httpClient.get(url, new TextHttpResponseHandler() {
        		
    		    @Override
    		    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    		    	
    		    	try{
    		    		if(!responseString.equals("")&&responseString!=null){
    		    			
    		    			  // commit writes synchronously, so the id is in preferences before a
    		    			  // later get reads it.
    		    			  editor = sharedpreference.edit();
   		    			      editor.putString("id", responseString);
   		    			      editor.commit();
   		    			      id = responseString;
    		    		}
    		    	}catch(Exception e){}
    		    	
    		    }
    		    
    		    @Override
    		    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    		    	
    		    }
    		    
    		});
    		// This returns before the request completes, so on a cache miss the caller gets "" and
    		// the fetched id only appears on a later call.
    		return id;
        }
		
	}

	
}
