package cn.takephoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in of the takephoto library's cropping view (no registry serves it): shows the picture
 * of setPath whole (fitted to the view) with a white square framing its centre; clip() returns
 * that square of the picture, or null when there is no picture.
 */
public class ClipImageLayout extends FrameLayout {

	private final ImageView image;
	private final Paint paint = new Paint();
	private Bitmap bitmap;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		setWillNotDraw(false);
	}

	public void setPath(String path) {
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		image.setImageBitmap(bitmap);
		invalidate();
	}

	/** The centred square of the picture, as large as the picture's shorter side. */
	public Bitmap clip() {
		if (bitmap == null)
			return null;
		int w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.min(w, h);
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
			return;
		// the picture as FIT_CENTER shows it, then the square it frames
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) * scale;
		float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		canvas.drawRect(left, top, left + side, top + side, paint);
	}
}
