/*
 * Stand-in for the crop screen library, with no screen of its own: it crops the largest centred
 * region of aspectX:aspectY out of the image at image-path, writes it back to image-path and
 * returns RESULT_OK with image-path; RESULT_CANCELED when the image can't be read or written.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("image-path");
		int aspectX = getIntent().getIntExtra("aspectX", 0);
		int aspectY = getIntent().getIntExtra("aspectY", 0);
		Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
		if (image != null) {
			int width = image.getWidth();
			int height = image.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				width = Math.min(width, height * aspectX / aspectY);
				height = Math.min(height, width * aspectY / aspectX);
			}
			Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
					(image.getHeight() - height) / 2, width, height);
			try (OutputStream out = new FileOutputStream(path)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
				setResult(RESULT_OK, new Intent().putExtra("image-path", path));
			} catch (IOException e) {
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}
