/*
 * Shows a swipeable pager of wallpapers, loaded either from the favorites table or from one page
 * of the local database, and acts on the one on screen. The actions are toggling its favorite
 * flag, setting it as the system wallpaper, sharing it, cropping then setting it, or saving it to
 * external storage. The pager's page-selected callback and findPosition keep currentWallpaper and
 * currentIndex on the visible item, and the actions read them. Slow work runs on new threads or an
 * AsyncTask that report back to messageHandler on the main thread through integer codes, which
 * show toasts and the progress bar.
 */
package com.zenlerix.wallpaper.girls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenlerix.wallpaper.girls.adapter.BasePagerAdapter;
import com.zenlerix.wallpaper.girls.adapter.GalleryViewPager;
import com.zenlerix.wallpaper.girls.adapter.PhotoPagerAdapter;
import com.zenlerix.wallpaper.girls.data.AppConstants;
import com.zenlerix.wallpaper.girls.data.Logger;
import com.zenlerix.wallpaper.girls.data.NetworkUtils;
import com.zenlerix.wallpaper.girls.data.Wallpaper;
import com.zenlerix.wallpaper.girls.data.WallpaperDatabase;
import com.wallpaper.girls.R;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * The SdCardPath lint warning is suppressed because shareWallpaper builds its share URI from a
 * literal /sdcard path.
 */
@SuppressLint("SdCardPath")
public class DetailWallpaperActivity extends Activity implements
		View.OnClickListener {
	private GalleryViewPager galleryPager;
	private AdView adView;
	/**
	 * This is the adapter actually attached to galleryPager; toggleFavorite refreshes it after
	 * changing a wallpaper's favorite flag.
	 */
	PhotoPagerAdapter adapter;
	private WallpaperPagerAdapter pagerAdapter;
	private ImageButton favButton, setWallpaperButton, shareButton, cropButton,
			saveButton;
	/**
	 * Holds only the most recently started background thread; each action replaces the reference
	 * without waiting for an earlier thread to end.
	 */
	private Thread workerThread;
	/**
	 * Replaced in onCreate by the favorites or a database page; findPosition's binary search needs
	 * it ordered by id from highest to lowest.
	 */
	private ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
	private Wallpaper currentWallpaper;
	String storageDir = "";
	private WallpaperDatabase favoriteDb;
	/**
	 * wallpaperId is the id to open at, fromFavorite == 1 selects the favorites list, and page
	 * with sizeDb picks the database page; all come from the launching intent.
	 */
	private int wallpaperType = 0, favState, wallpaperId, checkFavorite = 0,
			fromFavorite = -1, currentIndex = 0, totalCount = 0, page = 0,
			sizeDb = 0;
	private String filePath;
	private ProgressDialog progressDialog;
	private ImageView imageView;
	private ProgressBar progressBar;
	private Bitmap bitmap;
	private File cropFile;
	private RelativeLayout detailLayout;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and worker threads can change views through it. Codes: 2 wallpaper set, 3 favorite added, 4
	 * favorite removed, 100 show and 101 hide the progress bar, 403 generic error, 404 no
	 * connection.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message _msg) {
			switch (_msg.what) {
			case 2:
				showToast(getString(R.string.notify_set_wallpaper_success));
				break;
			case 3:
				showToast(getString(R.string.notify_add_favorite_success));
				break;
			case 4:
				showToast(getString(R.string.notify_del_favorite_success));
				break;
			case 100:
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 101:
				progressBar.setVisibility(View.GONE);
				break;
			case 403:
				showToast(getString(R.string.notify_error));
				break;
			case 404:
				showToast(getString(R.string.notify_nointernet));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the current image into a crop file on a worker thread and then opens CropImage on it;
	 * the result comes back to onActivityResult with request code 3.
	 */
	private void cropWallpaper() {
		messageHandler.sendEmptyMessage(100);
		workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String filePath = storageDir + AppConstants.FOLDER
						+ getFileName(currentWallpaper.getUrl());

				// A copy previously saved under the URL's file name is used if present; otherwise
				// the image is downloaded into the shared FILE_NAME file, and that path is used
				// instead.
				if (!new File(filePath).exists()) {
					// not exist then download
					try {
						Logger.log("Jordan.LM", "not exist then download");
						downloadWallpaper();
						filePath = storageDir + AppConstants.FOLDER
								+ AppConstants.FILE_NAME;
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(101);
						messageHandler.sendEmptyMessage(404);
						return;
					}
				}

				// The crop file goes in the app folder when external storage is mounted, else in
				// the app's internal files directory. cropFile is assigned before the crop
				// activity starts because onActivityResult decodes from this field.
				if (Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {

					String cropPath = storageDir + AppConstants.FOLDER + "/"
							+ AppConstants.CROP_FILE_NAME;
					cropFile = new File(cropPath);
				} else {
					cropFile = new File(DetailWallpaperActivity.this
							.getFilesDir(), AppConstants.CROP_FILE_NAME);
				}

				try {
					// The cropper works on a copy, so the saved or downloaded source file is not
					// overwritten by the crop.
					FileInputStream cropInput = new FileInputStream(filePath);
					FileOutputStream cropOutput = null;
					try {
						cropOutput = new FileOutputStream(cropFile);
						copyStream(cropInput, cropOutput);
					} finally {
						if (cropOutput != null)
							cropOutput.close();
						cropInput.close();
					}

					// The aspectX and aspectY of 1 ask CropImage for a square selection. Request
					// code 3 is the value onActivityResult checks.
					Intent imageCropIntent = new Intent(
							DetailWallpaperActivity.this, CropImage.class);
					imageCropIntent.putExtra("image-path", cropFile.getPath());
					imageCropIntent.putExtra("scale", true);
					imageCropIntent.putExtra("aspectX", 1);
					imageCropIntent.putExtra("aspectY", 1);
					startActivityForResult(imageCropIntent, 3);

				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					messageHandler.sendEmptyMessage(403);
				} catch (IOException e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(403);
				} finally {
					// The finally block hides the bar on success and on both failure paths; the
					// download-failure path above returns before this try and hides the bar
					// itself.
					messageHandler.sendEmptyMessage(101);// hide progressbar
				}

			}
		});

		workerThread.start();
	}

	/**
	 * Only a successful result with request code 3 is handled. The cropped bitmap is decoded here,
	 * then scaled and applied as the wallpaper on a new worker thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 3) {

				// A missing image-path extra is treated as a cancelled crop, so nothing is
				// decoded.
				final String path = data.getStringExtra("image-path");

				if (path == null) {
					return;
				}

				try {
					// The bitmap is read from cropFile rather than from the returned path. On
					// OutOfMemoryError it runs System.gc and tries once more, and a second failure
					// reports 403 and stops.
					bitmap = BitmapFactory.decodeFile(cropFile.getPath());
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
					System.gc();
					try {
						bitmap = BitmapFactory.decodeFile(cropFile.getPath());
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(403);
						return;
					}
				}

				messageHandler.sendEmptyMessage(100);// show progressbar

				workerThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// DisplayMetrics gives the size passed to suggestDesiredDimensions, while
						// getSize, or getWidth and getHeight, gives the size used for scaling.
						Display display = getWindowManager()
								.getDefaultDisplay();
						DisplayMetrics outMetrics = new DisplayMetrics();
						display.getMetrics(outMetrics);
						int screenHeight = outMetrics.heightPixels;
						int screenWidth = outMetrics.widthPixels;

						Point sizePoint = new Point();
						// Display.getSize is missing on very old platform versions, so the
						// NoSuchMethodError fallback reads the older getWidth and getHeight.
						try {
							display.getSize(sizePoint);
						} catch (java.lang.NoSuchMethodError ignore) {
							sizePoint.x = display.getWidth();
							sizePoint.y = display.getHeight();
						}
						float displayWidth = sizePoint.x;
						float displayHeight = sizePoint.y;

						float ratioX = 1.0f;
						float ratioY = 1.0f;
						// If bitmap is null both ratios stay at 1.0, so the scaling block below is
						// skipped.
						if (bitmap != null) {
							ratioX = displayWidth / bitmap.getWidth();
							ratioY = displayHeight / bitmap.getHeight();
						}

						// enlarge when the image is smaller than the screen,
						// except when it is wider but shorter
						if (!(ratioX < 1.0f && ratioY > 1.0f)
								&& (ratioX > 1.0f || ratioY > 1.0f)) {
							// The factor is the smaller ratio. On a 1080x1920 screen, a 540x1200
							// image gives 2.0 and 1.6, so it becomes 864x1920. A 540x3840 image
							// gives 2.0 and 0.5, so it is reduced to 270x1920.
							float scaleFactor = 1.0f;
							if (ratioX > ratioY)
								scaleFactor = ratioY;
							else
								scaleFactor = ratioX;
							bitmap = Bitmap.createScaledBitmap(bitmap,
									(int) (bitmap.getWidth() * scaleFactor),
									(int) (bitmap.getHeight() * scaleFactor),
									false);

						}

						WallpaperManager wpManager = WallpaperManager
								.getInstance(DetailWallpaperActivity.this);
						try {
							// The desired dimensions are suggested before setBitmap so the new
							// image is applied at the screen's pixel size.
							wpManager.suggestDesiredDimensions(screenWidth,
									screenHeight);
							wpManager.setBitmap(bitmap);
							messageHandler.sendEmptyMessage(2);
						} catch (IOException e) {
							messageHandler.sendEmptyMessage(403);
						} catch (NullPointerException e) {
							messageHandler.sendEmptyMessage(403);
						} finally {
							messageHandler.sendEmptyMessage(101);
						}
					}
				});
				workerThread.start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. It closes neither stream, so callers must
	 * close both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public String getFileName(String url) {
		return url.substring(url.lastIndexOf("/"), url.length());
	}

	/**
	 * Reads the stored state and flips 1 to 0 or 0 to 1. Any other stored value is written back
	 * unchanged, and neither UI branch runs.
	 */
	public void toggleFavorite() {
		favState = 0;
		favState = favoriteDb.getFavoriteState(currentWallpaper.getId());
		if (favState == 1) {
			favState = 0;
		} else if (favState == 0) {
			favState = 1;
		}

		try {
			favoriteDb.setFavoriteState(currentWallpaper.getId(), favState);
			if (favState == 1) {
				favButton.setImageResource(R.drawable.faved);
				messageHandler.sendEmptyMessage(3);
				currentWallpaper.setFavorite(1);
				// The updated item is put back into the list so the pager and later page
				// selections see the new flag without a database read.
				wallpapers.set(currentIndex, currentWallpaper);
				adapter.notifyDataSetChanged();
			} else if (favState == 0) {
				favButton.setImageResource(R.drawable.fav);
				messageHandler.sendEmptyMessage(4);
				currentWallpaper.setFavorite(0);
				wallpapers.set(currentIndex, currentWallpaper);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			messageHandler.sendEmptyMessage(403);
		}
	}

	/**
	 * Binary search for wallpaperId that also sets currentWallpaper. It returns -1 only for an
	 * empty list; an absent id returns the last index probed.
	 */
	public int findPosition() {
		int high = wallpapers.size() - 1;
		int low = 0;
		int mid = -1;
		while (low <= high) {
			mid = (low + high) / 2;
			if (wallpaperId == wallpapers.get(mid).getId()) {
				break;
			} else if (wallpaperId > wallpapers.get(mid).getId()) {
				// A larger target id moves the search left because the list runs from the highest
				// id to the lowest.
				high = mid - 1; // search left half
			} else {
				low = mid + 1;
			}
		}

		// When the list is empty, currentWallpaper keeps its old value, which is null right after
		// onCreate.
		if (mid >= 0)
			currentWallpaper = wallpapers.get(mid);
		return mid;
	}

	public void showToast(String _txt) {
		Toast.makeText(getApplicationContext(), _txt, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Downloads the current image into the shared FILE_NAME file on a worker thread, then opens a
	 * chooser that sends it as image/png.
	 */
	public void shareWallpaper() {
		messageHandler.sendEmptyMessage(100);
		workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed download is reported as 404 and nothing is shared, since FILE_NAME
					// may still hold an earlier image.
					try {
						downloadWallpaper();
					} catch (Exception e2) {
						messageHandler.sendEmptyMessage(404);
						return;
					}

					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						Uri uri;
						// The file URI is built only while connected; otherwise an empty URI is
						// attached.
						if (NetworkUtils
								.isConnected(getApplicationContext())) {
							uri = Uri.parse("file:///sdcard"
									+ AppConstants.FOLDER
									+ AppConstants.FILE_NAME);
						} else {
							uri = Uri.parse("");
						}

						shareIntent.setType("image/png");
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(shareIntent,
								getString(R.string.title_form_share)));
						// Returning here still runs the outer finally, so the progress bar is
						// hidden on every path.
						return;
					} catch (Exception e) {
						messageHandler.sendEmptyMessage(403);
					}
				} catch (OutOfMemoryError e) {
					messageHandler.sendEmptyMessage(403);
				} finally {
					messageHandler.sendEmptyMessage(101);// hide progressbar
				}
			}
		});

		workerThread.start();
	}

	/**
	 * Downloads currentWallpaper's URL into the single FILE_NAME file in the app folder,
	 * overwriting it each time. Network and file errors are thrown to the caller.
	 */
	public void downloadWallpaper() throws IOException {
		File file = new File(storageDir + AppConstants.FOLDER);
		boolean isFolderAvail = false;
		if (!file.exists()) {
			isFolderAvail = file.mkdir();
		} else {
			isFolderAvail = true;
		}

		// mkdir creates only the last folder level. If it fails, the method returns without an
		// exception and writes nothing.
		if (isFolderAvail) {

			URL url = new URL(currentWallpaper.getUrl());
			URLConnection conection = url.openConnection();
			conection.connect();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream(), 8192);
			OutputStream output = null;
			try {
				output = new FileOutputStream(storageDir
						+ AppConstants.FOLDER + AppConstants.FILE_NAME);

				byte data[] = new byte[1024];

				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				output.flush();
			} finally {
				if (output != null)
					output.close();
				input.close();
			}

		}

	}

	/**
	 * Loads the current image from its saved copy or a fresh download, scales it to the screen,
	 * and applies it through WallpaperManager, all on a worker thread.
	 */
	public void setWallpaper() {
		messageHandler.sendEmptyMessage(100);// show progressbar
		workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String filePath = storageDir + AppConstants.FOLDER
						+ getFileName(currentWallpaper.getUrl());

				if (!new File(filePath).exists()) {
					Logger.log("Jordan.LM", "not exist then download");
					try {
						downloadWallpaper();
						filePath = storageDir + AppConstants.FOLDER
								+ AppConstants.FILE_NAME;
					} catch (Exception e) {
						messageHandler.sendEmptyMessage(101);
						messageHandler.sendEmptyMessage(404);
						return;
					}

				}

				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				Bitmap setBitmap = null;
				int screenHeight = outMetrics.heightPixels;
				int screenWidth = outMetrics.widthPixels;

				Point sizePoint = new Point();
				try {
					display.getSize(sizePoint);
				} catch (java.lang.NoSuchMethodError ignore) {
					sizePoint.x = display.getWidth();
					sizePoint.y = display.getHeight();
				}
				float displayWidth = sizePoint.x;
				float displayHeight = sizePoint.y;

				float ratioX = 1.0f;
				float ratioY = 1.0f;
				// A null decode, such as an unreadable file, leaves both ratios at 1.0 and skips
				// scaling. The same smaller-ratio rule and examples as in onActivityResult apply
				// here.
				try {
					setBitmap = BitmapFactory.decodeFile(filePath);
					if (setBitmap != null) {
						ratioX = displayWidth / setBitmap.getWidth();
						ratioY = displayHeight / setBitmap.getHeight();
					}

					// enlarge when the image is smaller than the screen,
					// except when it is wider but shorter
					if (!(ratioX < 1.0f && ratioY > 1.0f)
							&& (ratioX > 1.0f || ratioY > 1.0f)) {
						float scaleFactor = 1.0f;
						if (ratioX > ratioY)
							scaleFactor = ratioY;
						else
							scaleFactor = ratioX;
						setBitmap = Bitmap.createScaledBitmap(setBitmap,
								(int) (setBitmap.getWidth() * scaleFactor),
								(int) (setBitmap.getHeight() * scaleFactor),
								false);

					}

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					try {
						setBitmap = BitmapFactory.decodeFile(filePath);
						if (setBitmap != null) {
							ratioX = displayWidth / setBitmap.getWidth();
							ratioY = displayHeight / setBitmap.getHeight();
						}

						if (!(ratioX < 1.0f && ratioY > 1.0f)
								&& (ratioX > 1.0f || ratioY > 1.0f)) {
							float scaleFactor = 1.0f;
							if (ratioX > ratioY)
								scaleFactor = ratioY;
							else
								scaleFactor = ratioX;
							setBitmap = Bitmap.createScaledBitmap(setBitmap,
									(int) (setBitmap.getWidth() * scaleFactor),
									(int) (setBitmap.getHeight() * scaleFactor),
									false);

						}
					} catch (OutOfMemoryError e1) {
						e1.printStackTrace();
					}

				}

				WallpaperManager wpManager = WallpaperManager
						.getInstance(DetailWallpaperActivity.this);

				try {
					wpManager.suggestDesiredDimensions(screenWidth,
							screenHeight);
					wpManager.setBitmap(setBitmap);
					messageHandler.sendEmptyMessage(2);
				} catch (IOException e) {
					messageHandler.sendEmptyMessage(403);
				} catch (NullPointerException e) {
					messageHandler.sendEmptyMessage(403);
				} finally {
					messageHandler.sendEmptyMessage(101);// hide progressbar
				}

			}
		});

		workerThread.start();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches the five preview buttons; every action uses currentWallpaper, so it must already
	 * be set by findPosition or a page selection.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.preview_fav: {
			toggleFavorite();
			break;
		}

		case R.id.preview_set_wallpaper: {
			setWallpaper();
			break;
		}
		case R.id.preview_share: {
			shareWallpaper();
			break;
		}
		case R.id.preview_crop_wallpaper: {
			cropWallpaper();
			break;
		}
		case R.id.preview_save_image: {
			// Saving is skipped when a file with the URL's name already exists in the app folder.
			// Otherwise DownloadTask writes that name, and only while a connection is present.
			filePath = storageDir + AppConstants.FOLDER
					+ getFileName(currentWallpaper.getUrl());
			if (new File(filePath).exists()) {
				showToast(getString(R.string.already_exists));
				return;
			}
			if (NetworkUtils.isConnected(this)) {
				new DownloadTask().execute(currentWallpaper.getUrl());
			} else {
				showToast(getString(R.string.notify_nointernet));
			}

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Reads the launch extras, loads the list, wires the buttons and ad, and opens the pager at
	 * the requested wallpaper.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		detailLayout = (RelativeLayout) findViewById(R.id.detail_relative);
		storageDir = Environment.getExternalStorageDirectory().toString();

		favoriteDb = new WallpaperDatabase(getApplicationContext());

		wallpaperId = getIntent().getIntExtra(AppConstants.EXTRA_ID, 0);
		wallpaperType = getIntent().getIntExtra("wallpaper_type", 0);
		fromFavorite = getIntent().getIntExtra("from_favorite", -1);
		checkFavorite = getIntent().getIntExtra("check_favorite", -1);
		page = getIntent().getIntExtra("page", 0);
		sizeDb = getIntent().getIntExtra("size_db", 0);

		// Favorites take priority. With neither favorites nor a positive sizeDb, the list stays
		// empty.
		if (fromFavorite == 1) {
			wallpapers = favoriteDb.getFavorites();
			totalCount = wallpapers.size();
		} else {
			if (sizeDb > 0) {
				wallpapers = favoriteDb.getWallpapers(page, sizeDb);
				totalCount = 20;
			}
		}

		// The banner ad is added only when a connection exists at startup.
		if (NetworkUtils.isConnected(this)) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			final LinearLayout adLayout = (LinearLayout) this
					.findViewById(R.id.detail_adlayout);
			adLayout.setVisibility(View.VISIBLE);
			adLayout.addView(adView);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adLayout.setVisibility(View.GONE);
					adView.loadAd(adRequest);
				}
			});
			adView.loadAd(adRequest);
		}

		pagerAdapter = new WallpaperPagerAdapter(wallpapers);

		saveButton = (ImageButton) findViewById(R.id.preview_save_image);
		saveButton.setOnClickListener(this);

		setWallpaperButton = (ImageButton) findViewById(R.id.preview_set_wallpaper);
		setWallpaperButton.setOnClickListener(this);

		shareButton = (ImageButton) findViewById(R.id.preview_share);
		shareButton.setOnClickListener(this);

		favButton = (ImageButton) findViewById(R.id.preview_fav);
		favButton.setOnClickListener(this);

		cropButton = (ImageButton) findViewById(R.id.preview_crop_wallpaper);
		cropButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.detail_progress_bar);
		adapter = new PhotoPagerAdapter(DetailWallpaperActivity.this,
				wallpapers);

		// Keeps currentIndex and currentWallpaper on the visible page and shows the filled or
		// empty favorite icon to match its flag.
		adapter.setOnPageSelectedListener(new BasePagerAdapter.OnPageSelectedListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				currentWallpaper = wallpapers.get(position);

				if (currentWallpaper.getFavorite() == 1) {
					favButton.setImageResource(R.drawable.faved);
				} else {
					favButton.setImageResource(R.drawable.fav);
				}

			}
		});

		galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
		galleryPager.setAdapter(adapter);
		// findPosition runs after the list is loaded and the adapter is attached. Besides choosing
		// the start page, it sets currentWallpaper before any button can be pressed.
		galleryPager.setCurrentItem(findPosition());

	}

	/**
	 * Dialog 0 is the horizontal 0 to 100 download dialog. It is stored in progressDialog so
	 * DownloadTask's onProgressUpdate can move it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.notify_downloading));
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.show();
			return progressDialog;

		default:
			return null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		// Returning true marks every menu item as handled, not only Home.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Saves an image from the URL passed to execute into the app folder under its URL file name,
	 * showing dialog 0 meanwhile. Results: 1 saved, 2 failed, 3 folder not created.
	 */
	class DownloadTask extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(0);
		}

		@Override
		protected Integer doInBackground(String... aurl) {

			File file = new File(storageDir + AppConstants.FOLDER);
			boolean isFolderAvail = false;
			if (!file.exists()) {
				isFolderAvail = file.mkdir();
			} else {
				isFolderAvail = true;
			}

			if (isFolderAvail) {
				try {

					URL url = new URL(aurl[0]);
					URLConnection conection = url.openConnection();
					conection.connect();

					// this will be useful so that you can show a tipical 0-100%
					// progress bar
					int lenghtOfFile = conection.getContentLength();

					// download the file
					InputStream input = new BufferedInputStream(
							url.openStream(), 8192);

					OutputStream output = null;
					try {
						output = new FileOutputStream(storageDir
								+ AppConstants.FOLDER + getFileName(aurl[0]));

						byte data[] = new byte[4096];

						long total = 0;

						int count;
						while ((count = input.read(data)) != -1) {
							// total is a long, so total * 100 cannot overflow int. For example,
							// 250000 of 1000000 bytes publishes "25".
							total += count;
							// publishing the progress....
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
							output.write(data, 0, count);
						}

						output.flush();
					} finally {
						if (output != null)
							output.close();
						input.close();
					}
					// Reaching this line means the whole body was copied and both streams closed.
					return 1;

				} catch (Exception e) {
					Logger.log("Error: ", e.getMessage());
					// A partial file would be taken as saved by Save, Set and Crop.
					new File(storageDir + AppConstants.FOLDER + getFileName(aurl[0])).delete();
					return 2;
				}

			} else {
				return 3;
			}

		}

		/**
		 * Runs on the main thread and parses the percentage string published by doInBackground.
		 */
		protected void onProgressUpdate(String... progress) {
			progressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dialog 0 is dismissed before the toast whatever the result.
			dismissDialog(0);

			switch (result) {
			case 1:
				showToast(getString(R.string.wallpaperDownloadYes));
				break;
			case 2:
				showToast(getString(R.string.norify_download_fail));
				break;
			case 3:
				showToast(getString(R.string.norify_not_create_folder));
				break;

			default:
				break;
			}

		}

	}

	/**
	 * A second adapter that inflates one image page per wallpaper and loads it with Universal
	 * Image Loader, showing a per-page progress bar.
	 */
	private class WallpaperPagerAdapter extends PagerAdapter {
		private ArrayList<Wallpaper> wallpapers;
		DisplayImageOptions displayOptions;

		public WallpaperPagerAdapter(ArrayList<Wallpaper> wallpapers) {
			this.wallpapers = wallpapers;
			// Pages show a stub while loading, an empty image for a blank URL and an error image
			// on failure. Images are cached in memory and on disk as RGB_565, which uses 2 bytes
			// per pixel instead of the 4 bytes of ARGB_8888.
			this.displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return wallpapers.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final View v = ((LayoutInflater) DetailWallpaperActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.wallpaper_viewpager, null);
			final Wallpaper w = wallpapers.get(position);
			imageView = (ImageView) v
					.findViewById(R.id.wallpaper_viewpager_image);
			final ProgressBar loadingBar = (ProgressBar) v
					.findViewById(R.id.wallpaper_viewpager_progress);
			ImageLoader.getInstance().displayImage(w.getUrl(), imageView, displayOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loadingBar.setProgress(0);
							loadingBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							loadingBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							loadingBar.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current,
								int total) {
							// The percentage is rounded, for example 30 of 120 bytes gives 25.
							loadingBar.setProgress(Math.round(100.0f * current
									/ total));
						}
					});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned as its key for this position.
			container.removeView((ViewGroup) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
