/*
 * Runs a live wallpaper whose engine draws the camera preview directly onto the wallpaper surface.
 * Each engine reopens the camera 300 ms after it becomes visible, and releases it when hidden or
 * destroyed. mCamera is the one handle shared by startVideo, stopVideo and onDestroy. handler1
 * holds the pending start so that stopVideo and onDestroy can cancel it. onCreate stores the
 * SurfaceHolder that startVideo later uses as the preview display.
 */
package com.ar.lanlelin.lwp.transparentscreenlwp;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class MyWallpaperService extends WallpaperService 
{
	private Handler handler;
	Boolean bFlag=false;
	
	public MyWallpaperService() 
	{
		System.out.println("***********I am in MyWallpaperService() ********");
	}

	/**
	 * Each call returns a fresh engine, so each engine has its own camera handle and handler.
	 */
	public Engine onCreateEngine() 
	{		
		return new MyLiveWallpaperEngine();
	}

	public class MyLiveWallpaperEngine extends Engine 
	{
		/**
		 * Null whenever no camera is held; stopVideo and onDestroy release it and reset it to
		 * null, so the next startVideo opens a new one.
		 */
		private Camera mCamera = null;
		private Camera camera2 = null;
		private Camera camera3 = null;
	
		public SurfaceHolder hold;
		Handler handler1;
			
		@Override
		public void onVisibilityChanged(boolean visible) 
		{
			super.onVisibilityChanged(visible);
			System.out.println("***********I am in onVisibilityChanged() ******** "+visible);
			if (visible) 
			{
				try {
					// Releases any camera still held, and cancels a start still pending, before reopening
					// it, because a second open without release fails while the camera is in use.
					stopVideo();
				} catch (Exception e) {					
					e.printStackTrace();
				}			
				
				// A new Handler is made on each show, bound to this thread's looper; the previous
				// one's callbacks were cleared by stopVideo just above.
				handler1 = new Handler();
				// If the wallpaper is hidden within these 300 ms, stopVideo removes this pending
				// start, so the camera is not opened for a hidden surface.
				handler1.postDelayed(new Runnable() 
				{
					public void run() {
						startVideo();
					}
				}, 300);
			} 
			else 
			{
				stopVideo();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) 
		{
			super.onCreate(surfaceHolder);
			System.out.println("***********I am in onCreate() ********");
			
			hold= surfaceHolder;			
			// Push-buffer surfaces let the camera feed frames straight into the surface; older
			// platforms need this type for a preview display, and newer ones set it themselves and
			// ignore the call.
			hold.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);				
		}
	
		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) 
		{
			super.onDesiredSizeChanged(desiredWidth, desiredHeight);
		}
	
		// Invoked via reflection so older Camera versions without this method are tolerated
		public void setDisplayOrientation(Camera camera, int degrees)
		{
			System.out.println("***********I am in setDisplayOrientation() ******** ");
			java.lang.reflect.Method method;
			// getMethod throws NoSuchMethodException when the method is absent, and the catch then
			// returns without rotating.
			try {method = camera.getClass().getMethod("setDisplayOrientation", int.class);} 
			catch (Exception e) 
			{
				return;
			}
			if (method == null)
				System.out.println("***********I am in method = null ******** ");
			
			// Reflection failures are only logged, leaving the preview in its default orientation.
			try {method.invoke(camera, degrees);}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}			
		}
		
		public void startVideo() 
		{
			System.out.println("***********I am in startVideo() ********");

			if (mCamera == null)
			{
				System.out.println("***********I am in mCamera() 1 ********");
				// Camera.open() opens the first back-facing camera and returns null when the
				// device has none; that is the case the next block retries with camera id 0. A
				// camera busy elsewhere throws, and the start is abandoned.
				try {mCamera = Camera.open();} catch (RuntimeException e) {Log.e("MovieLiveWallpeperEngine", "Error : " + e.getMessage()); return;}
			}			
			
			if (mCamera == null)
			{
				System.out.println("***********I am in mCamera() 2 ********");
				try {mCamera = Camera.open(0);} catch (RuntimeException e) {Log.e("MovieLiveWallpeperEngine", "Error : " + e.getMessage()); return;}
			}
			
			// Portrait gets a 90° rotation here and again below. Landscape keeps 0°.
			int orientation = MyWallpaperService.this.getResources().getConfiguration().orientation;			
						
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				try 
				{
					setDisplayOrientation(mCamera, 90);
				}
				catch (Exception exception)
				{
					Log.e("MovieLiveWallpeperEngine", "Error : " + exception
							.getMessage());
					return;
				}
			}

			if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				setDisplayOrientation(mCamera, 90);

			// If attaching the surface fails, the error is only logged and startPreview still
			// runs.
			try {mCamera.setPreviewDisplay(hold);} catch (IOException e) {e.printStackTrace();}	
			mCamera.startPreview();					
		}

		public void stopVideo()
		{
			System.out.println("***********I am in stopVideo() ******** = "+bFlag.toString());
			// Cancelling the pending start first keeps a delayed startVideo from reopening the
			// camera right after it is released here.
			if (handler1 != null)
				handler1.removeCallbacksAndMessages(null);
			if(mCamera != null)
			{
				mCamera.stopPreview();
				// The preview is stopped and its callback cleared before release. A released
				// Camera cannot be used again, so the field is reset to null.
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
			}
		}
		
		@Override
		public void onDestroy() 
		{
			super.onDestroy();
			System.out.println("***********I am in onDestroy() ********");
			// Same cleanup as stopVideo, so a destroyed engine holds neither the camera nor a
			// queued start.
			if (handler1 != null)
				handler1.removeCallbacksAndMessages(null);
			if (mCamera != null)
			{
				System.out.println("***********I am in onDestroy()-----2 ********");
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
				mCamera = null;
			}
		}
	}
}
