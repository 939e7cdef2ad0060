/*
 * Downloads an image on a new thread per call, decodes it, and posts it to the given ImageView on
 * the main thread.
 */
package com.landetro.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步图片加载：在线程里下载图片，回到主线程显示。
 */
public class AsyncImageLoader {

	/**
	 * Bound to the main looper, so posted runnables touch the view on the UI thread whatever
	 * thread built this loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
	}

	public void loadImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// On any failure, the stack trace is printed and the view keeps its current
					// image.
					e.printStackTrace();
				}
			}
		}).start();
	}
}
