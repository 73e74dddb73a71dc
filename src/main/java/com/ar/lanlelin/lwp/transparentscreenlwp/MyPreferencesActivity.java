/*
 * Shows the settings screen built from the prefs XML and wires three of its entries to actions.
 * The rate entry opens the store listing for this package. The share entry opens a chooser with a
 * plain-text message, and the about entry is consumed with no action. An interstitial is prepared
 * through ShowInterstitial in onCreate and requested when the user leaves with Back.
 */
package com.ar.lanlelin.lwp.transparentscreenlwp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.ar.library.showadsinapps.ShowInterstitial;

public class MyPreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
Preference.OnPreferenceClickListener 
{
	ListPreference listPreference;
	SharedPreferences sp;
	
	Preference rateus,aboutus;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must run before the findPreference calls below, which look up keys defined in
		// R.xml.prefs.
		addPreferencesFromResource(R.xml.prefs);		
		// Prepares the interstitial that onBackPressed later asks ShowInterstitial to show.
		ShowInterstitial.getInstance(this, this,
				getResources().getString(R.string.interstitial), null, false);
		
		rateus = findPreference("rateLiveWallpaper");
		rateus.setOnPreferenceClickListener(this);
		
		aboutus = findPreference("aboutliveWallpaper");
		aboutus.setOnPreferenceClickListener(this);		
		
		Preference p = getPreferenceManager().findPreference("shareApplication");
	    p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	      public boolean onPreferenceClick(Preference preference) {
	        try {
	          Intent sendIntent = new Intent(Intent.ACTION_SEND);
	          sendIntent.setType("text/plain");
	          sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Transparent Screen Wallpaper: A New and Simple Approach");
	          String sAux = "\nHey there all.I have just started using Transparent Screen Wallpaper.  I really like it...click on the following link.\n\n";
	          // The link is built from this class's package name, so it points at the right
	          // listing only while that matches the application id.
	          sAux = sAux + "https://play.google.com/store/apps/details?id=" + MyPreferencesActivity.class.getPackage().getName()+" \n\n";
	          sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
	          // Any exception from building or launching the chooser is swallowed, and the click
	          // still reports as handled.
	          startActivity(Intent.createChooser(sendIntent, "Share via"));
	        }
	        catch (Exception e)
	        {
	        }
	        return true;
	      }
	    });	    
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		newValue.toString();
		return true;
	}

	public boolean onPreferenceClick(Preference preference) 
	{		
		if (preference.getKey().equals("rateLiveWallpaper")) {
			
			// The market scheme needs a store app to handle it; if none exists the
			// ActivityNotFoundException is logged and the click still counts as handled.
			String myUrl = "market://details?id=" + MyPreferencesActivity.class.getPackage().getName();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
			try {startActivity(intent);} catch (ActivityNotFoundException e) {e.printStackTrace();}
			return true;
		}
		
		if (preference.getKey().equals("aboutliveWallpaper")) 
		{			
			return true;
		}		
		// Returning false leaves any other preference to its default click handling.
		return false;
	}
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed finishes the activity before the ad is requested.
		super.onBackPressed();
		ShowInterstitial.showAd();	
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
