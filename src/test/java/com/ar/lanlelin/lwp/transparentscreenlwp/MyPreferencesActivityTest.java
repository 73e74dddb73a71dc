package com.ar.lanlelin.lwp.transparentscreenlwp;

import static com.ar.lanlelin.lwp.transparentscreenlwp.WallpaperActivityTest.PACKAGE;
import static com.ar.lanlelin.lwp.transparentscreenlwp.WallpaperActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class MyPreferencesActivityTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own activity
	 * that has already been created, started and resumed.
	 */
	private final MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();

	/**
	 * Calls the registered listener instead of clicking through a list view, so the test sees the
	 * listener's boolean result. A key with no preference or no listener fails with a
	 * NullPointerException.
	 */
	private boolean click(String key) {
		Preference preference = activity.findPreference(key);
		return preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void opensWithTheThreeTitledEntriesAndPreparesTheInterstitial() {
		for (String key : new String[] { "rateLiveWallpaper", "aboutliveWallpaper", "shareApplication" }) {
			assertFalse(activity.findPreference(key).getTitle().toString().isEmpty());
		}
		// The expected text follows the stub's "prepared interstitial <id> for <simple class
		// name>" format. It proves that the activity passed itself and the interstitial string
		// resource.
		assertTrue(logs("ShowInterstitial").contains(
				"prepared interstitial " + activity.getString(R.string.interstitial) + " for MyPreferencesActivity"));
	}

	@Test
	public void rateOpensTheMarketPage() {
		assertTrue(click("rateLiveWallpaper"));
		// getNextStartedActivity removes the intent from the shadow's queue and gives null when
		// nothing was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + PACKAGE, intent.getDataString());
	}

	@Test
	public void shareOffersTheStoreLinkThroughAChooser() {
		assertTrue(click("shareApplication"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser carries the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertFalse(send.getStringExtra(Intent.EXTRA_SUBJECT).isEmpty());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=" + PACKAGE));
	}

	@Test
	public void aboutIsConsumedAndAnUnknownKeyIsNot() {
		assertTrue(click("aboutliveWallpaper"));
		// A null here means the about entry was handled without starting any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Preference other = new Preference(activity);
		other.setKey("other");
		// Calls the activity's own onPreferenceClick with a key it does not handle, which must
		// give false.
		assertFalse(activity.onPreferenceClick(other));
	}

	@Test
	public void backFinishesAndShowsTheInterstitial() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// The stub logs "show interstitial" only while an interstitial is prepared, so this also
		// proves one was prepared first.
		assertTrue(logs("ShowInterstitial").stream().anyMatch(m -> m.startsWith("show interstitial")));
	}
}
