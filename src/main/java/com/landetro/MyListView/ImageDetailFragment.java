/*
 * One page of an image viewer: the image URL travels in the fragment's arguments, and
 * Universal-Image-Loader loads it into the ImageView while a progress bar is shown.
 */
package com.landetro.MyListView;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixtavio.sidemenuexample.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片浏览的一页：加载时显示进度，加载完显示大图。
 */
public class ImageDetailFragment extends Fragment {

	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;

	/**
	 * The URL goes in the arguments Bundle under "url" rather than a field, so the framework
	 * restores it when it recreates the fragment.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This reads the "url" key that newInstance stored.
		mImageUrl = getArguments().getString("url");
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		// The progress bar becomes visible when loading starts and is hidden on either failure or
		// completion, so it never stays up after a result.
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
		});
		return v;
	}
}
