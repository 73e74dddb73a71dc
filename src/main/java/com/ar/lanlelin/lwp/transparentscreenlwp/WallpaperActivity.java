/*
 * Main screen of the app: it shows a banner ad, prepares an interstitial, and offers three
 * buttons. The buttons open the live wallpaper picker for MyWallpaperService, open
 * MyPreferencesActivity, or open the store listing. Back is intercepted to request the
 * interstitial and ask for confirmation before finishing. Flurry sessions open in onStart and
 * close in onStop, and both ads are destroyed in onDestroy.
 */
package com.ar.lanlelin.lwp.transparentscreenlwp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ar.library.showadsinapps.ShowInterstitial;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class WallpaperActivity extends Activity implements View.OnClickListener 
{	
	ImageView brokenscreen; 
	Button setwallpaper,settings,rateus;
	AdView adView;
	Handler handler1;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The banner is built in code and added to the LinearLayout with id adView, so the layout
		// must provide that container. Its size and ad unit are set before loadAd.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner));
		LinearLayout l = findViewById(R.id.adView);
		l.addView(adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		ShowInterstitial.getInstance(this, this,
			getResources().getString(R.string.interstitial), null, false);
		// Runs after setContentView, since every findViewById lookup in initialize needs the
		// inflated layout.
		initialize();
	}

	private void initialize() 
	{		
		setwallpaper = findViewById(R.id.b_set_wallpaper);
		setwallpaper.setOnClickListener(this);
		
		settings=findViewById(R.id.button_settings);
		settings.setOnClickListener(this);
		
		rateus=findViewById(R.id.button_rateus);
		rateus.setOnClickListener(this);
		
		brokenscreen=findViewById(R.id.imageView_brokenscreen);
	}	

	public void onClick(View v) 
	{
		// The three buttons registered in initialize share this one listener, told apart by view
		// id.
		switch (v.getId()) 
		{
		case R.id.b_set_wallpaper:
			
			Intent intent_service = new Intent();
			
			

			// On API 16 and later the intent names MyWallpaperService, so the system opens its
			// preview directly. For example, SDK_INT 16 > 15 takes this branch, while 15 falls to
			// the general chooser, where the user must find the wallpaper.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				intent_service.setAction(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				
				// The package half is taken from the class's Java package, which matches the
				// installed package only while the two are the same.
				ComponentName localComponentName = new ComponentName(MyWallpaperService.class.getPackage().getName(), MyWallpaperService.class.getCanonicalName());
				intent_service.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, localComponentName);
			}
			else// API level 15 and below
			{
				
				intent_service.setAction(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}
			// A negative request code makes this act like startActivity, so no result comes back.
			this.startActivityForResult(intent_service, -1);
			break;
			
		case R.id.button_settings:

			Intent intent_setting=new Intent(WallpaperActivity.this, MyPreferencesActivity.class);
			startActivity(intent_setting);

			break;
			
		case R.id.button_rateus:
			// Same store link as the settings screen's rate entry; a missing store app is caught
			// and logged.
			String myUrl = "market://details?id="+ WallpaperActivity.class.getPackage().getName();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl));
			try {startActivity(intent);} catch (ActivityNotFoundException e) {e.printStackTrace();}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// The interstitial is requested on every Back press, before the dialog appears,
			// whatever the user then answers.
			ShowInterstitial.showAd();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Transparent Scree - LWP");
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setMessage("Do you really want to exit?");
			alertDialog.setButton("Yes", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Yes releases the interstitial before finishing, and No only closes the
					// dialog. Returning true below keeps Back from closing the activity by itself.
					ShowInterstitial.destroyAd();
					WallpaperActivity.this.finish();
				}
			});
			alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.cancel();
				}
			});
			alertDialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed in onStop, so it spans the time the screen is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is always created in onCreate, so it is non-null here.
		adView.destroy();
		ShowInterstitial.destroyAd();
	}	
}
