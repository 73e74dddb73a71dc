/*
 * Checks that the manifest registers the wallpaper service, then drives one engine by hand. The
 * engine is created with a SurfaceView holder and made visible, and the paused main looper clock
 * is advanced to reach the delayed camera start. The engine's private mCamera field is read by
 * reflection. The engine and holder fields are shared by the helpers, so show() must run before
 * camera() or showPreview() reads anything.
 */
package com.ar.lanlelin.lwp.transparentscreenlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
	/**
	 * This field must stay above holder, because field initializers run in textual order and
	 * holder needs the context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void isRegisteredAsAWallpaperWithItsSettingsAndTheCameraPermission() throws Exception {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> found = pm.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
				PackageManager.GET_META_DATA);
		// Exactly one service in the package answers the wallpaper action.
		assertEquals(1, found.size());
		assertEquals(MyWallpaperService.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
		assertEquals(R.xml.wallpaper, found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
		// WallpaperInfo parses the wallpaper XML and may throw on a bad file, hence throws
		// Exception. The settingsActivity attribute must name the preferences screen.
		assertEquals(MyPreferencesActivity.class.getName(), new WallpaperInfo(context, found.get(0)).getSettingsActivity());
		assertTrue(Arrays.asList(pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions).contains(Manifest.permission.CAMERA));
	}

	private MyWallpaperService.MyLiveWallpaperEngine engine;
	private final SurfaceHolder holder = new SurfaceView(context).getHolder();

	/**
	 * Each call builds a new service and engine and replaces the engine field, so camera() always
	 * reads the latest engine.
	 */
	private void show() {
		engine = (MyWallpaperService.MyLiveWallpaperEngine)
				Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
		engine.onCreate(holder);
		engine.onVisibilityChanged(true);
	}

	/**
	 * At 299 ms there is still no camera, and 1 ms later there is one, so the preview starts
	 * exactly 300 ms after the engine becomes visible.
	 */
	private ShadowCamera showPreview() {
		show();
		ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
		assertNull(camera());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		ShadowCamera camera = shadowOf(camera());
		assertTrue(camera.isPreviewing());
		// The preview must draw on the same holder that was passed to onCreate.
		assertSame(holder, camera.getPreviewDisplay());
		return camera;
	}

	private Camera camera() {
		// The field is read by name, so renaming mCamera in the engine breaks these tests.
		return ReflectionHelpers.getField(engine, "mCamera");
	}

	@Test
	public void portraitPreviewTurnsNinetyDegreesAndHidingReleasesTheCamera() {
		ShadowCamera camera = showPreview();
		// The default qualifiers are portrait, which gives a 90-degree turn.
		assertEquals(90, camera.getDisplayOrientation());
		engine.onVisibilityChanged(false);
		assertFalse(camera.isPreviewing());
		assertTrue(camera.isReleased());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePreviewStaysUnturnedAndDestroyReleasesTheCamera() {
		ShadowCamera camera = showPreview();
		assertEquals(0, camera.getDisplayOrientation());
		engine.onDestroy();
		assertTrue(camera.isReleased());
	}

	@Test
	public void hidingOrDestroyingBeforeThePreviewStartsOpensNoCamera() {
		// The engine is hidden before the 300 ms start. Idling a full second then shows that the
		// queued start opens no camera.
		show();
		engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(camera());

		// A fresh engine is used for the second case.
		show();
		engine.onDestroy();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(camera());
	}

	/** A camera that another app holds: open() fails, as on a device. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void aCameraInUseLeavesTheWallpaperRunningWithoutAPreview() {
		show();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The test passes only if the engine catches the failed open, leaving mCamera null and no
		// exception escaping the looper.
		assertNull(camera());
	}
}
