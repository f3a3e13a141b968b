/*
 * Produces, on the IntentService worker thread, the frame images for every pair of consecutive
 * images in app.images. Each image goes through MediaUtils at screen size. Then
 * FrameTheme.frameCount frames are drawn with the theme's frame style for that pair and written as
 * JPEGs into a folder per transition. Each path, plus eight repeats of the last one, is appended
 * to app.imagePaths. Work stops when the theme named in the intent is no longer the app's theme or
 * MyApplication.cancelled is set. The static finished flag is cleared at the start and set at the
 * end so CreateVideoService knows when the path list is complete.
 */
package com.cyvefen.photovideomaker.videomaker;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import c.e.b.b.g.a.MediaUtils;

import app.gallery.AppLog;
import app.gallery.FrameTheme;
import app.gallery.ProgressTarget;
import app.gallery.listeners.ProgressStageOneRunnable;
import c.f.a.e.model.ImageData;

import com.cyvefen.photovideomaker.R;
import com.cyvefen.photovideomaker.videomaker.activity.ProgressActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Renders the transition frames between consecutive images as JPEG files and records their paths,
 * in order, in app.imagePaths for CreateVideoService.
 */
public class ImageCreatorService extends IntentService {
	public MyApplication app;
	public static final CharSequence channelName = "create_image";
	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder = null;
	/**
	 * Theme name captured from the intent; isThemeActive compares it with the app's current theme
	 * on every check.
	 */
	public String theme;

	/**
	 * Static so CreateVideoService can poll it; it is false while rendering and true after
	 * finishing, failing or stopping early.
	 */
	public static boolean finished = false;
	public ArrayList<ImageData> images;
	/**
	 * Image count taken at the start and used as the base of the progress denominator.
	 */
	public int imageCount;

	public ImageCreatorService() {
		super(ImageCreatorService.class.getName());
	}
	@Override
	public void onCreate() {
		super.onCreate();
		app = MyApplication.instance;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onHandleIntent(Intent intent) {

		String channelId="chanel_id_create_image";

		notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			NotificationChannel androidChannel = new NotificationChannel(channelId,
					channelName.toString(), NotificationManager.IMPORTANCE_LOW);
			androidChannel.setDescription("description_create_image");
			androidChannel.enableVibration(false);
			notificationManager.createNotificationChannel(androidChannel);
		}


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			notificationBuilder = new NotificationCompat.Builder(this, channelId);
		} else {
			notificationBuilder = new NotificationCompat.Builder(this, channelId);
		}

		notificationBuilder.setContentTitle(getString(R.string.creatting_video));
		notificationBuilder.setContentText(getString(R.string.making_process));
		notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
		notificationBuilder.build();


		String selectedTheme = intent.getStringExtra("selected_theme");
		theme = selectedTheme;
		images = app.images;
		// Cleared so paths from an earlier run do not end up in this video's list.
		app.imagePaths.clear();
		ImageCreatorService.finished = false;

		// Fewer than three images are rejected; finished is set so the encoder's wait ends, and
		// fail_stop_service is broadcast.
		if (images.size() < 3) {
			ImageCreatorService.finished = true;
			sendBroadcast(new Intent("fail_stop_service"));
			stopSelf();
			return;
		}

		imageCount = images.size();

		Bitmap currentImage, nextImage0 = null, nextImage = null;
		int i;
		// Transition i goes from image i to image i+1, so n images give n-1 transitions.
		for (i = 0; i < images.size() - 1; i++) {
			if (isThemeActive() && !MyApplication.cancelled) {

				File frameFolder = AppLog.getFrameFolder(app.selectedTheme.toString(), i);

				// The first image is built from disk; later ones reuse the previous transition's
				// next image while it is still unrecycled.
				if (i == 0) {
					Bitmap temp1 = MediaUtils.decodeForScreen(images.get(0).imagePath);
					Bitmap temp2 = MediaUtils.blurredBackground(temp1, MyApplication.screenWidth, MyApplication.screenHeight);
					currentImage = MediaUtils.fitOnBackground(temp1, temp2, MyApplication.screenWidth, MyApplication.screenHeight);
					temp2.recycle();
					temp1.recycle();
					System.gc();

				} else if (nextImage0 == null || nextImage0.isRecycled()) {
					Log.d("Enter.....","Enter.....55");
					Bitmap temp1 = MediaUtils.decodeForScreen(images.get(i).imagePath);
					Bitmap temp2 = MediaUtils.blurredBackground(temp1, MyApplication.screenWidth, MyApplication.screenHeight);
					currentImage = MediaUtils.fitOnBackground(temp1, temp2, MyApplication.screenWidth, MyApplication.screenHeight);
					temp2.recycle();
					temp1.recycle();
				} else {
					currentImage = nextImage0;
				}
				// Each image goes through decodeForScreen, blurredBackground and fitOnBackground
				// at screen size, and the two intermediates are recycled once the composite
				// exists.
				Bitmap temp1 = MediaUtils.decodeForScreen(images.get(i + 1).imagePath);
				Bitmap temp2 = MediaUtils.blurredBackground(temp1, MyApplication.screenWidth, MyApplication.screenHeight);
				nextImage = MediaUtils.fitOnBackground(temp1, temp2, MyApplication.screenWidth, MyApplication.screenHeight);

				temp2.recycle();
				temp1.recycle();
				System.gc();

				FrameTheme.init();
				Bitmap frame;

				// Frame styles cycle by transition; for example, 3 styles and i = 4 pick slot 1.
				int frameSlot = i % app.selectedTheme.getFrames().size();
				FrameTheme.Frame frameStyle = app.selectedTheme.getFrames().get(frameSlot);

				if (frameStyle.animated) {
					Log.d("Enter...Teheme","Enter...Teheme....1");
					frameStyle.applyBackground(currentImage,nextImage);
					int frameNumber = 0;
					for (float imgCount = 0; imgCount < FrameTheme.frameCount && (isThemeActive() &&
							!MyApplication.cancelled); imgCount++){


						frame = frameStyle.renderFrame(currentImage,nextImage,frameNumber);
						if (!isThemeActive()) {
							break;
						}

						// Names use zero-padded frame numbers, so frame 5 becomes img05.jpg, and
						// any file already there is overwritten.
						String fileName = String.format("img%02d.jpg", frameNumber);

						File file = new File(frameFolder, fileName);
						OutputStream stream = null;
						try {
							if (file.exists()) {
								file.delete();
							}
							stream = new FileOutputStream(file);
							frame.compress(Bitmap.CompressFormat.JPEG, 100, stream);
							stream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A theme change or cancel during the write keeps this file out of
						// imagePaths.
						if (!isThemeActive() || MyApplication.cancelled) {
							Log.i("ImageCreatorService", theme + " :");
							break;
						}

						// In this branch progress is updated once per list entry, including each
						// held repeat.
						app.imagePaths.add(file.getAbsolutePath());
						updateProgress();

						// Hold the last frame of the transition a little longer
						if (frameNumber == FrameTheme.frameCount - 1) {
														// The eight extra entries give each full transition
														// frameCount + 8 entries, the figure updateProgress
														// divides by.
														for (int j = 0; j < 8 && isThemeActive() && !MyApplication.cancelled; j++) {

								app.imagePaths.add(file.getAbsolutePath());
								updateProgress();

							}
						}

						frameNumber++;
					}

				}else {
					int frameNumber = 0;
					for (float imgCount = 0; imgCount < FrameTheme.frameCount && (isThemeActive() &&
							!MyApplication.cancelled); imgCount++){

						// Cut the overlay mask out of the current image and lay it over the next one
						Bitmap newPic = Bitmap.createBitmap(MyApplication.screenWidth, MyApplication.screenHeight,
								Bitmap.Config.ARGB_8888);
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						// DST_OUT keeps the current image only where the overlay is transparent,
						// so opaque overlay pixels become holes through which the next image
						// shows.
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
						Canvas canvasNewPic = new Canvas(newPic);
						canvasNewPic.drawBitmap(currentImage, 0f, 0f, null);
						Bitmap side =frameStyle.renderOverlay(MyApplication.screenWidth, MyApplication.screenHeight, frameNumber);

						canvasNewPic.drawBitmap(side, 0f, 0f, paint);


						Bitmap finalPic = Bitmap.createBitmap(MyApplication.screenWidth, MyApplication.screenHeight,
								Bitmap.Config.ARGB_8888);

						Canvas canvasFinalPic = new Canvas(finalPic);
						canvasFinalPic.drawBitmap(nextImage, 0f, 0f, null);
						canvasFinalPic.drawBitmap(newPic, 0f, 0f, new Paint());

						if (isThemeActive()) {
							String fileName = String.format("img%02d.jpg", frameNumber);

							File file = new File(frameFolder, fileName);
							OutputStream stream = null;
							try {
								if (file.exists()) {
									file.delete();
								}
								stream = new FileOutputStream(file);
								finalPic.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								stream.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (!isThemeActive() || MyApplication.cancelled) {
								break;
							}

							app.imagePaths.add(file.getAbsolutePath());


							// Hold the last frame of the transition a little longer
							if (frameNumber == FrameTheme.frameCount - 1) {

								for (int j = 0; j < 8 && isThemeActive() && !MyApplication.cancelled; j++) {

									app.imagePaths.add(file.getAbsolutePath());

								}
							}
							// In this branch progress updates once per rendered frame, after any
							// held repeats are added.
							updateProgress();
						}
						frameNumber++;
					}


				}

				// Kept so the next transition starts from this image without decoding it again.
				nextImage0 = nextImage;

			} else {

				// A theme change or cancel ends all remaining transitions.
				break;
			}

		}

		// Glide requires disk cache clearing off the main thread, which the worker thread
		// satisfies.
		Glide.get(this).clearDiskCache();
		ImageCreatorService.finished = true;

		isThemeActive();
	}

	/**
	 * Compares the intent's theme name with the app's current one; a theme picked elsewhere during
	 * rendering makes this false and stops the loops.
	 */
	public final boolean isThemeActive() {
		return theme.equals(app.getThemeName());
	}

	public final void updateProgress() {
		// A transition fills frameCount + 8 list entries; e.g. 4 images and 45 entries give
		// 45*100/90 = 50%.
		float progress = app.imagePaths.size() * 100f / ((FrameTheme.frameCount + 8) * (imageCount - 1));
		// progress is computed on the worker thread and posted to the main looper, where the
		// current progress target, if any, is treated as a ProgressActivity.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ProgressTarget target = app.progressTarget;
				if (target != null) {
					ProgressActivity activity = (ProgressActivity) target;
					activity.runOnUiThread(new ProgressStageOneRunnable(activity, progress));
				}
			}
		});
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}
