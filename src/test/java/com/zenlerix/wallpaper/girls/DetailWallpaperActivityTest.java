/*
 * Opens DetailWallpaperActivity through Screens.openDetail, which taps a real launcher cell so the
 * intent carries the launcher's own extras, then drives the screen through its buttons. Each test
 * gets a fresh local HttpServer that serves the images and is stopped afterwards.
 * WallpaperDatabase on the Robolectric application reads the favourite state the screen writes.
 * Background work is awaited with Screens.waitFor, and results are read through Robolectric
 * shadows: the latest toast, started activities, the WallpaperManager bitmap and files under
 * external storage.
 */
package com.zenlerix.wallpaper.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;
import com.wallpaper.girls.R;
import com.zenlerix.wallpaper.girls.adapter.GalleryViewPager;
import com.zenlerix.wallpaper.girls.data.WallpaperDatabase;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Each job of the detail screen, opened the way the launcher opens it (page 1 holds ids 25 to 6,
 * newest first) and driven through its own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailWallpaperActivityTest {
	private HttpServer server;
	private WallpaperDatabase db;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		// The tests assume no wallpaper starts liked; for example, one heart tap is expected to
		// set id 22 to 1.
		db = new WallpaperDatabase(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static void click(Activity detail, int button) {
		detail.findViewById(button).performClick();
	}

	private static boolean showsIcon(Activity detail, int drawable) {
		ImageButton fav = (ImageButton) detail.findViewById(R.id.preview_fav);
		// Checks the icon by the resource it was created from, through the drawable's shadow.
		return shadowOf(fav.getDrawable()).getCreatedFromResId() == drawable;
	}

	private static boolean toasted(int text) {
		// Compares only the latest toast, so an earlier toast with the expected text does not
		// count.
		return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
	}

	private static Bitmap wallpaper() {
		// The system wallpaper bitmap held by the WallpaperManager shadow; null when nothing was
		// set.
		return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	private static File saved(String name) {
		return new File(Environment.getExternalStorageDirectory(), "com.wallpaper.girls/" + name);
	}

	@Test
	public void opensOnTheTappedWallpaperWithItsIconAndTheAdRow() {
		// Page 1 is newest first, so position p holds id 25 - p and position 3 is id 22.
		db.setFavoriteState(22, 1);
		DetailWallpaperActivity detail = Screens.openDetail(3);
		assertEquals(3, ((GalleryViewPager) detail.findViewById(R.id.viewer)).getCurrentItem());
		assertTrue(showsIcon(detail, R.drawable.faved));
		// The ad row must hold one view and be shown. The AdView shown reports every load as
		// loaded immediately.
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.detail_adlayout)).getChildCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_adlayout).getVisibility());
	}

	@Test
	public void findsTheFirstAndLastWallpaperOfThePage() {
		// Positions 0 and 19 are ids 25 and 6, the two ends of page 1. The pager index must equal
		// the grid position.
		assertEquals(0, ((GalleryViewPager) Screens.openDetail(0).findViewById(R.id.viewer)).getCurrentItem());
		assertEquals(19, ((GalleryViewPager) Screens.openDetail(19).findViewById(R.id.viewer)).getCurrentItem());
	}

	@Test
	public void heartTogglesTheDatabaseTheIconAndTheToastBothWays() {
		DetailWallpaperActivity detail = Screens.openDetail(3);
		click(detail, R.id.preview_fav);
		// Runs the posted main-thread work, such as the icon change and the toast, before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.getFavoriteState(22));
		assertTrue(showsIcon(detail, R.drawable.faved));
		assertTrue(toasted(R.string.notify_add_favorite_success));
		click(detail, R.id.preview_fav);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, db.getFavoriteState(22));
		assertTrue(showsIcon(detail, R.drawable.fav));
		assertTrue(toasted(R.string.notify_del_favorite_success));
	}

	@Test
	public void swipingMovesToTheNextWallpaperAndItsIcon() throws Exception {
		// Id 24 is position 1, the item one swipe after position 0.
		db.setFavoriteState(24, 1);
		DetailWallpaperActivity detail = Screens.openDetail(0);
		GalleryViewPager pager = (GalleryViewPager) detail.findViewById(R.id.viewer);
		long down = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		// Drags from near the right edge to x = 10 in 20 px steps, a leftward fling toward the
		// next item.
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
		for (int x = pager.getWidth() - 30; x > 10; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 10, y, 0));
		// The pager settles when frames run its scroll, as drawing does on a device.
		Screens.waitFor(() -> {
			pager.computeScroll();
			return showsIcon(detail, R.drawable.faved);
		});
		assertEquals(1, pager.getCurrentItem());
		click(detail, R.id.preview_fav);
		// The heart now acts on the shown id 24, turning it from 1 to 0, and leaves the opened id
		// 25 at 0.
		assertEquals(0, db.getFavoriteState(24));
		assertEquals(0, db.getFavoriteState(25));
	}

	@Test
	public void setWallpaperHandsTheImageToWallpaperManager() throws Exception {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_set_wallpaper);
		Screens.waitFor(() -> toasted(R.string.notify_set_wallpaper_success));
		assertNotNull(wallpaper());
	}

	@Test
	public void shareDownloadsTheImageAndStartsTheChooser() throws Exception {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_share);
		Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream must be the file Uri of share2.jpg in the app's folder, and that file must
		// hold bytes.
		assertEquals(Uri.parse("file:///sdcard/com.wallpaper.girls/share2.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(saved("share2.jpg").length() > 0);
	}

	@Test
	public void cropStartsTheCropScreenAndSetsItsResult() throws Exception {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_crop_wallpaper);
		Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The result delivered below is matched to this request by code 3.
		assertEquals(3, crop.requestCode);
		// Runs the real crop screen on the same intent so that it produces the result, which is
		// then fed back to detail.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
		shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
		Screens.waitFor(() -> toasted(R.string.notify_set_wallpaper_success));
		// After cropping, the wallpaper that was set must be square.
		assertEquals(wallpaper().getWidth(), wallpaper().getHeight());
	}

	@Test
	public void saveWritesTheFileOnceWithTheProgressDialog() throws Exception {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_save_image);
		// The progress dialog appears on the click itself, before the download finishes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Screens.waitFor(() -> toasted(R.string.wallpaperDownloadYes));
		// The saved file is named after id 25, the wallpaper at position 0.
		assertTrue(saved("wallpaper25.jpg").length() > 0);
		click(detail, R.id.preview_save_image);
		// The second save is expected to report the existing file without any wait.
		assertTrue(toasted(R.string.already_exists));
	}

	@Test
	public void withNoNetworkSaveAndSetSayNoNetwork() throws Exception {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		// With no active network NetworkUtils.isConnected gives false. The server is stopped as
		// well, so any request fails.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.stop(0);
		click(detail, R.id.preview_save_image);
		// Save must report no network at once. Set wallpaper reports it later, and the reset stops
		// the earlier toast from satisfying the second check.
		assertTrue(toasted(R.string.notify_nointernet));
		ShadowToast.reset();
		click(detail, R.id.preview_set_wallpaper);
		Screens.waitFor(() -> toasted(R.string.notify_nointernet));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void saveOfAMissingImageSaysTheDownloadFailed() throws Exception {
		// Points id 25 at a file the test server does not have.
		db.getWritableDatabase().execSQL("UPDATE ImageWallpaper SET url = ? WHERE _id = 25",
				new Object[] { "http://localhost:8080/missing.jpg" });
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_save_image);
		Screens.waitFor(() -> toasted(R.string.norify_download_fail));
	}

	@Test
	public void saveWithNoStorageSaysTheFolderCannotBeMade() throws Exception {
		// Points external storage at a path under the cache dir that no test creates.
		ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none/sdcard").toPath());
		DetailWallpaperActivity detail = Screens.openDetail(0);
		click(detail, R.id.preview_save_image);
		Screens.waitFor(() -> toasted(R.string.norify_not_create_folder));
	}

	@Test
	public void upButtonClosesTheScreen() {
		DetailWallpaperActivity detail = Screens.openDetail(0);
		// Simulates the action bar's up button.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
	}
}
