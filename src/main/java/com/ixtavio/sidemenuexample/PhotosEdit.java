/*
 * Decodes the picture at "path", scaled down by a power of two, and keeps it as the working
 * bitmap. After every rotation or quality change it re-encodes the bitmap to JPEG in memory, so
 * the size shown is the size that will be written. save() writes exactly those bytes over the
 * original file, then calls getRefresh on the screen named by "from" if that screen's static
 * instance is set. If the picture cannot be decoded, the screen closes at once.
 */
package com.ixtavio.sidemenuexample;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits a just-taken photo (extra "path"): rotates it left or right and saves it with normal or
 * high quality, showing the file size. Finish writes it back to the path and hands the path to
 * the screen named by the extra "from" through its getRefresh.
 */
public class PhotosEdit extends Activity {

	// JPEG quality of the two choices.
	private static final int NORMAL = 60, HIGH = 100;
	// The longer side of the picture is brought down to at most this many pixels.
	private static final int MAXSIDE = 1600;

	private ImageView photosedit_img;
	private TextView photosedit_filesize, photosedit_quality_normal, photosedit_quality_high;
	private String path, from;
	private Bitmap bitmap;
	private int quality = NORMAL;
	private byte[] jpg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosedit);
		path = getIntent().getStringExtra("path");
		from = getIntent().getStringExtra("from");

		photosedit_img = (ImageView) findViewById(R.id.photosedit_img);
		photosedit_filesize = (TextView) findViewById(R.id.photosedit_filesize);
		photosedit_quality_normal = (TextView) findViewById(R.id.photosedit_quality_normal);
		photosedit_quality_high = (TextView) findViewById(R.id.photosedit_quality_high);

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// This pass reads only outWidth and outHeight; no pixels are decoded.
		BitmapFactory.decodeFile(path, o);
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		// inSampleSize doubles until the longer side divided by it is at most MAXSIDE. For
		// example, 4000x3000 goes 4000, 2000, 1000, giving 4 and roughly a 1000x750 bitmap. If the
		// bounds could not be read, the loop does not run and the decode below returns null.
		while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAXSIDE)
			o.inSampleSize *= 2;
		bitmap = BitmapFactory.decodeFile(path, o);
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		findViewById(R.id.photosedit_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.photosedit_left_rotate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.photosedit_right_rotate).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotate(90);
			}
		});
		photosedit_quality_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setQuality(NORMAL);
			}
		});
		photosedit_quality_high.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setQuality(HIGH);
			}
		});
		findViewById(R.id.photosedit_finish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		photosedit_img.setImageBitmap(bitmap);
		setQuality(NORMAL);
	}

	private void rotate(int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		// Each turn builds a new bitmap from the current one, so turns add up (two right turns
		// give 180 degrees), and a 90 degree turn swaps width and height.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		photosedit_img.setImageBitmap(bitmap);
		// Re-encodes at the current quality so jpg and the size label match the rotated picture.
		setQuality(quality);
	}

	// Compresses the picture with the chosen quality and shows the size it will have.
	private void setQuality(int q) {
		quality = q;
		photosedit_quality_normal.setSelected(q == NORMAL);
		photosedit_quality_high.setSelected(q == HIGH);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		jpg = out.toByteArray();
		// Size in kilobytes, rounded up: 1024 bytes show 1K, 1025 show 2K.
		photosedit_filesize.setText((jpg.length + 1023) / 1024 + "K");
	}

	private void save() {
		try {
			// Overwrites the file at path; nothing is written before finish is tapped.
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(jpg);
			fos.close();
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// At most one screen is notified. An unknown "from" or an unset instance still saves the
		// file and closes.
		if ("RZ_Edit".equals(from) && RZ_Edit.list_Act != null)
			RZ_Edit.list_Act.getRefresh(path);
		else if ("UserInfoAct".equals(from) && UserInfoAct.listact != null)
			UserInfoAct.listact.getRefresh(path);
		else if ("UserInfoAct2".equals(from) && UserInfoAct2.listact != null)
			UserInfoAct2.listact.getRefresh(path);
		else if ("UserInfoAct3".equals(from) && UserInfoAct3.listact != null)
			UserInfoAct3.listact.getRefresh(path);
		else if ("Student_UserInfoAct".equals(from) && Student_UserInfoAct.listact != null)
			Student_UserInfoAct.listact.getRefresh(path);
		finish();
	}
}
