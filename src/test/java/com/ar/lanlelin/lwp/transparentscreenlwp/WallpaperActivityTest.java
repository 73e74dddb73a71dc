package com.ar.lanlelin.lwp.transparentscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {
	/**
	 * This package name is also used by MyPreferencesActivityTest to build the market and store
	 * URLs.
	 */
	static final String PACKAGE = "com.ar.lanlelin.lwp.transparentscreenlwp";

	/**
	 * Returns one tag's messages in the order they were logged. ShadowLog is reset between tests,
	 * so only the current test's calls appear.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private ActivityController<WallpaperActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's launcher entry, and the assertion
		// proves it is WallpaperActivity.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(WallpaperActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WallpaperActivity.class, launcher).setup();
	}

	/**
	 * Launches its own activity on each call, so each test clicks once on a fresh screen.
	 */
	private Intent click(int id) {
		WallpaperActivity activity = launch().get();
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithBannerButtonsInterstitialAndAnalyticsSession() {
		ActivityController<WallpaperActivity> controller = launch();
		WallpaperActivity activity = controller.get();

		LinearLayout container = activity.findViewById(R.id.adView);
		// The adView layout holds exactly one child, the AdView the activity adds.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof AdView);
		assertTrue(activity.findViewById(R.id.imageView_brokenscreen) instanceof ImageView);
		for (int id : new int[] { R.id.b_set_wallpaper, R.id.button_settings, R.id.button_rateus }) {
			assertFalse(((Button) activity.findViewById(id)).getText().toString().trim().isEmpty());
		}
		// The stub's loadAd logs the unit id and size, with AdSize.BANNER printing 320x50. A
		// missing setAdUnitId or setAdSize would show up as null in the message.
		assertTrue(logs("AdView").contains("load banner " + activity.getString(R.string.banner) + " at 320x50"));
		assertTrue(logs("ShowInterstitial").contains(
				"prepared interstitial " + activity.getString(R.string.interstitial) + " for WallpaperActivity"));

		// The page view must be logged exactly once.
		assertEquals(1, logs("FlurryAgent").stream().filter("page view"::equals).count());
		// The first FlurryAgent message is the session start, so onStartSession runs before any
		// other agent call.
		assertTrue(logs("FlurryAgent").get(0).startsWith("start session"));
		assertFalse(logs("FlurryAgent").contains("end session"));
		// The end of the session comes only after pause and stop, and not while the activity is
		// resumed.
		controller.pause().stop();
		assertTrue(logs("FlurryAgent").contains("end session"));
	}

	@Test
	public void setWallpaperOpensThePreviewOfTheManifestsWallpaperService() throws Exception {
		Intent intent = click(R.id.b_set_wallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName(PACKAGE, MyWallpaperService.class.getName()), service);
		Context context = RuntimeEnvironment.getApplication();
		// getServiceInfo throws when the component is not in the manifest, hence throws Exception.
		// The permission check ties the preview to the registered wallpaper service.
		assertEquals(android.Manifest.permission.BIND_WALLPAPER,
				context.getPackageManager().getServiceInfo(service, 0).permission);
	}

	@Test
	public void settingsOpensThePreferencesScreen() {
		Intent intent = click(R.id.button_settings);
		assertEquals(MyPreferencesActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void rateUsOpensTheMarketPage() {
		Intent intent = click(R.id.button_rateus);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + PACKAGE, intent.getDataString());
	}

	private AlertDialog pressBack(WallpaperActivity activity) {
		// A true result means the activity consumed the back key instead of taking the default
		// finish.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.ic_launcher, shadowOf(dialog).getIconId());
		// The interstitial is shown as soon as the dialog opens, before the user answers.
		assertTrue(logs("ShowInterstitial").stream().anyMatch(m -> m.startsWith("show interstitial")));
		return dialog;
	}

	@Test
	public void backAsksBeforeExitingAndYesFinishes() {
		WallpaperActivity activity = launch().get();
		pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the work posted by the button click takes effect before the
		// checks.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// The stub logs "destroy interstitial" only while an instance exists, so yes both finishes
		// and releases the prepared ad.
		assertTrue(logs("ShowInterstitial").stream().anyMatch(m -> m.startsWith("destroy interstitial")));
	}

	@Test
	public void backThenNoKeepsTheScreen() {
		WallpaperActivity activity = launch().get();
		AlertDialog dialog = pressBack(activity);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void otherKeysTakeTheDefaultPath() {
		WallpaperActivity activity = launch().get();
		// Volume keys go to the default handling, which gives false here.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The shadow's dialog record is reset between tests, so null proves this key opened no
		// dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
