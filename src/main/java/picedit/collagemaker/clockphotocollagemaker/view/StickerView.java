/*
 * A text sticker that the user can move, resize, rotate and delete. It is a RelativeLayout that
 * stacks a background image, a border image, a text view and three corner handles (delete, resize,
 * rotate). Touches on the body go to a GestureTouchBuilder listener with rotation enabled and a
 * GestureDetector for double taps. The resize and rotate handles have their own listeners, which
 * change the sticker's layout params and rotation directly from raw screen coordinates. Style
 * settings are kept in fields so that getTextInfo can take a snapshot and setTextInfo can replay
 * it through the same setters.
 */
package picedit.collagemaker.clockphotocollagemaker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appspool.clockphotocollagemaker.R;

import java.io.IOException;
import java.io.InputStream;

import picedit.collagemaker.clockphotocollagemaker.touch.GestureTouchBuilder;
import picedit.collagemaker.clockphotocollagemaker.touch.GestureTouchBuilder.ViewTouchCallback;

/**
 * The resize handle casts the sticker's layout params to FrameLayout.LayoutParams, so the sticker
 * must carry those params once it is placed in its parent.
 */
@SuppressLint("NewApi")
public class StickerView extends RelativeLayout implements ViewTouchCallback {
	private ImageView borderImage;
	private ImageView scaleHandle;
	private ImageView clearIcon;
	/**
	 * Screen-space center of the sticker, computed when the rotate handle is pressed and read by
	 * every later move of that gesture.
	 */
	private double centerX;
	private double centerY;
	/**
	 * Side length of each handle in pixels; it is also the smallest width or height that a resize
	 * will apply.
	 */
	private int handleSize;
	/**
	 * Committed sticker size in pixels: it is updated when a resize ends (or during one if a tiled
	 * background is set), used as the tile bitmap size, and saved by getTextInfo.
	 */
	private int stickerWidth;
	private int stickerHeight;
	private StickerTextView textView;
	private Animation scaleAnim, zoomOutAnim, zoomInAnim;

	private Context context;
	private boolean borderVisible = false;
	private ImageView bgImage;
	private int bgAlpha = 255;
	private int bgColor = 0;
	/**
	 * "0" means no background asset or no gradient; textFont stays empty until a font loads.
	 */
	private String bgDrawable = "0", textGradient = "0", textFont = "";

	/**
	 * The context argument is ignored and the system density is used, with the result truncated:
	 * 30 dp at density 2.0 gives 60 px, and at 1.5 gives 45 px.
	 */
	public int dpToPx(Context context, int dp) {
		float px = dp* Resources.getSystem().getDisplayMetrics().density;
		return (int) px;
	}
	/**
	 * Returns null when the asset cannot be opened; an IOException from closing the stream is
	 * ignored.
	 */
	public static Bitmap loadAssetBitmap(Context context, String assetName) {
		AssetManager mngr = context.getAssets();
		InputStream is = null;
		try {
			is = mngr.open(assetName);
		} catch (IOException e) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	/**
	 * Fills a new ARGB_8888 bitmap of the given size with the asset repeated in both directions
	 * from the top-left corner; both sizes must be positive, or Bitmap.createBitmap throws.
	 */
	private Bitmap createTiledBitmap(Context context, String assetName, int targetWidth,
			int targetHeight) {
		Rect rect = new Rect(0, 0, targetWidth, targetHeight);

		Paint paint = new Paint();

		Bitmap bitmap = loadAssetBitmap(context, assetName);

		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

		Bitmap bitmap2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap2);

		canvas.drawRect(rect, paint);

		return bitmap2;
	}

	/**
	 * The parent is captured at click time because getParent becomes null once the sticker is
	 * removed. The text and background share one zoom-in animation, and the sticker is removed
	 * only when that animation ends, so onDeleted fires before the removal.
	 */
	class DeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final ViewGroup parent = (ViewGroup) getParent();
			zoomInAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					parent.removeView(StickerView.this);
				}
			});
			textView.startAnimation(zoomInAnim);
			bgImage.startAnimation(zoomInAnim);
			setBorderVisibility(false);
			if (listener != null)
				listener.onDeleted();
		}
	}

	/**
	 * v is the rotate handle and v.getParent() is the sticker. Angles are measured with y flipped
	 * (centerY minus rawY), so a counterclockwise finger motion is positive; View rotation turns
	 * clockwise for positive values, so the difference is subtracted.
	 */
	class RotateTouchListener implements OnTouchListener {

		@Override
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				centerX = ((View) v.getParent()).getWidth() / 2.0f
						+ (((View) v.getParent()).getX() + ((View) ((View) v.getParent()).getParent()).getX());

				// Status bar height from the platform dimen resource, or zero when the resource is
				// absent.
				int top = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

				if (resourceId > 0)
					top = getResources().getDimensionPixelSize(resourceId);

				centerY = ((View) ((View) v.getParent()).getParent()).getY() + ((View) v.getParent()).getY()
						+ top + ((View) v.getParent()).getHeight() / 2.0f;

				// Sticker center on screen is its parent's screen position plus the sticker's x
				// and y offsets plus half its size; rotation about the default center pivot leaves
				// this point unchanged.
				int location[] = new int[2];

				((View) ((View) v.getParent()).getParent()).getLocationOnScreen(location);

				float view_x = location[0] + ((View) v.getParent()).getX();
				float view_y = location[1] + ((View) v.getParent()).getY();
				float view_w = ((View) v.getParent()).getWidth();
				float view_h = ((View) v.getParent()).getHeight();

				// the on-screen center of the sticker overrides the estimate above
				centerX = view_w / 2.0f + view_x;
				centerY = view_h / 2.0f + view_y;

				startAngle = Math.atan2(centerY - event.getRawY(), (event.getRawX() - centerX)) * 180 / Math.PI;
				if (listener != null) {
					listener.onStateChanged(StickerView.this, "gone");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				double angle = Math.atan2(centerY - event.getRawY(), event.getRawX() - centerX) * 180 / Math.PI;
				float pre_r = ((View) v.getParent()).getRotation();

				double diff = angle - startAngle;

				// Changes of half a degree or less are not applied and startAngle is kept, so
				// small moves add up until they pass the threshold. Example: startAngle 10 and a
				// finger at 40 give a diff of 30, so the rotation drops by 30.
				if (diff > 0.5 || diff < -0.5) {
					((View) v.getParent()).setRotation(pre_r - (float) diff);
					startAngle = angle;
				}

				((View) v.getParent()).invalidate();
				((View) v.getParent()).requestLayout();

				break;
			case MotionEvent.ACTION_UP:
				if (listener != null) {
					listener.onStateChanged(StickerView.this, "view");
				}
				break;
			}

			return true;
		}

	}

	private double startAngle = 0;
	private View.OnTouchListener rotateTouchListener = new RotateTouchListener();

	/**
	 * Finger position, size and margins taken when the resize handle is pressed; every move is
	 * measured against these.
	 */
	int startRawY, startRawX;
	int startWidth, startMarginTop;
	int startHeight, startMarginLeft;

	/**
	 * Resizes about the sticker's center: the width grows by twice the projected dx while the left
	 * margin moves left by dx, and the same holds for height and top. Example: startWidth 400 and
	 * a projected dx of 50 give a width of 500 and a leftMargin of startMarginLeft - 50.
	 */
	@SuppressLint("NewApi")
	class DragResizeListener implements OnTouchListener {
		@Override
		@SuppressLint("NewApi")
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			int x = (int) event.getRawX();
			int y = (int) event.getRawY();

			FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) getLayoutParams();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				invalidate();
				startRawX = x;
				startRawY = y;
				startWidth = getWidth();
				startHeight = getHeight();

				int location[] = new int[2];

				getLocationOnScreen(location);

				startMarginLeft = lparams.leftMargin;
				startMarginTop = lparams.topMargin;

				if (listener != null) {
					listener.onStateChanged(StickerView.this, "gone");
				}
				break;
			// Commits the final size, which getTextInfo and the tiled background read.
			case MotionEvent.ACTION_UP:
				stickerWidth = getLayoutParams().width;
				stickerHeight = getLayoutParams().height;

				if (listener != null) {
					listener.onStateChanged(StickerView.this, "view");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float rotation = (float) Math.toDegrees(Math.atan2(y - startRawY, x - startRawX));

				if (rotation < 0) {
					rotation = 360 + rotation;
				}

				int dx = x - startRawX;
				int dy = y - startRawY;

				// project the drag onto the sticker's rotated axes
				double length = Math.sqrt((dx * dx) + (dy * dy));
				// Subtracting the sticker's rotation from the drag direction gives the drag's
				// parts along the sticker's own axes. Example: with the sticker at 90 degrees,
				// dragging straight down 100 px gives an angle of 0, so dx is 100, dy is 0, and
				// only the width changes.
				dx = (int) (length * Math.cos(Math.toRadians((rotation - getRotation()))));
				dy = (int) (length * Math.sin(Math.toRadians((rotation - getRotation()))));

				int newWidth = (int) (startWidth + dx * 2);
				int newHeight = (int) (startHeight + dy * 2);

				// Each axis is checked on its own, and an axis whose new size would not exceed
				// handleSize keeps both its size and its margin.
				if (newWidth > handleSize) {
					lparams.width = newWidth;
					lparams.leftMargin = startMarginLeft - dx;
				}
				if (newHeight > handleSize) {
					lparams.height = newHeight;
					lparams.topMargin = startMarginTop - dy;
				}

				setLayoutParams(lparams);

				// The tile bitmap is built at a fixed pixel size, so it is rebuilt on every move
				// to match the new size.
				if (!bgDrawable.equals("0")) {
					stickerWidth = getLayoutParams().width;
					stickerHeight = getLayoutParams().height;
					setBgDrawable(bgDrawable);
				}
				break;
			}
			return true;

		}
	}

	private OnTouchListener scaleTouchListener = new DragResizeListener();

	/**
	 * Called by the GestureTouchBuilder listener on the sticker body; it forwards the call to the
	 * sticker listener if one is set.
	 */
	@Override
	public void onStartTouch(View view) {
		if (listener != null)
			listener.onTouchDown(view);
	}

	@Override
	public void onEndTouch(View view) {
		if (listener != null)
			listener.onTouchUp(view);
	}

	/**
	 * onStateChanged gets "gone" when a resize or rotate handle is pressed and "view" when it is
	 * released.
	 */
	public interface StickerListener {
		void onStateChanged(View view, String event);

		void onDeleted();

		void onDoubleTapped();

		void onTouchDown(View view);

		void onTouchUp(View view);
	}

	private StickerListener listener = null;
	private GestureDetector gestureDetector = null;
	private ImageView rotateHandle;

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (listener != null)
				listener.onDoubleTapped();
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}
	}

	public StickerView setListener(StickerListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Needs the context field to be set; init calls it before setupTouchListener because the built
	 * listener takes this detector.
	 */
	private void setupGestureDetector() {
		this.gestureDetector = new GestureDetector(context, new GestureListener());

	}

	/**
	 * Replaces the sticker's own touch listener; the current gestureDetector, which may be null if
	 * setupGestureDetector has not run, is passed on as it is.
	 */
	public void setupTouchListener() {
		GestureTouchBuilder gtb = new GestureTouchBuilder();
		OnTouchListener editTextOnTouchListener = gtb.setRotationEnabled(true).setTouchCallback(this).setGestureDetector(gestureDetector);
		this.setOnTouchListener(editTextOnTouchListener);
	}

	public boolean getBorderVisibility() {
		return borderVisible;
	}

	public StickerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Field initializers have already run, so text is empty and the color is black here. Children
	 * are added back to front (background, border, text, then handles), so the handles draw on top
	 * and receive touches first. At density 2 the handles are 60 px and the sticker is 400 by 400
	 * px.
	 */
	public void init(Context context) {
		this.context = context;
		textView = new StickerTextView(this.context);
		scaleHandle = new ImageView(this.context);
		borderImage = new ImageView(this.context);
		bgImage = new ImageView(this.context);
		clearIcon = new ImageView(this.context);
		rotateHandle = new ImageView(this.context);

		handleSize = dpToPx(this.context, 30);
		stickerWidth = dpToPx(this.context, 200);
		stickerHeight = dpToPx(this.context, 200);

		scaleHandle.setImageResource(R.drawable.textlib_scale);

		bgImage.setImageResource(0);
		clearIcon.setImageResource(R.drawable.textlib_clear);

		rotateHandle.setImageResource(R.drawable.rotate);

		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);

		RelativeLayout.LayoutParams scaleHandleParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
		scaleHandleParams.addRule(ALIGN_PARENT_BOTTOM);
		scaleHandleParams.addRule(ALIGN_PARENT_RIGHT);
		// These margins are raw pixels, not dp.
		scaleHandleParams.setMargins(5, 5, 5, 5);

		RelativeLayout.LayoutParams rotateHandleParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
		rotateHandleParams.addRule(ALIGN_PARENT_BOTTOM);
		rotateHandleParams.addRule(ALIGN_PARENT_LEFT);
		rotateHandleParams.setMargins(5, 5, 5, 5);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textParams.setMargins(5, 5, 5, 5);

		RelativeLayout.LayoutParams clearIconParams = new RelativeLayout.LayoutParams(handleSize, handleSize);
		clearIconParams.addRule(ALIGN_PARENT_TOP);
		clearIconParams.addRule(ALIGN_PARENT_LEFT);
		clearIconParams.setMargins(5, 5, 5, 5);

		RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams bgImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		setLayoutParams(textViewParams);
		setBackgroundResource(R.drawable.textlib_border_gray);

		addView(bgImage);
		bgImage.setLayoutParams(bgImageParams);
		bgImage.setScaleType(ImageView.ScaleType.FIT_XY);

		addView(borderImage);
		borderImage.setLayoutParams(borderParams);
		borderImage.setTag("border_iv");

		addView(textView);
		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTextSize(200.0f);
		textView.setLayoutParams(textParams);
		textView.setGravity(Gravity.CENTER);
		textView.setMinTextSize(10f);

		addView(clearIcon);
		clearIcon.setLayoutParams(clearIconParams);
		clearIcon.setOnClickListener(new DeleteClickListener());

		addView(scaleHandle);
		scaleHandle.setLayoutParams(scaleHandleParams);
		scaleHandle.setTag("scale_iv");
		scaleHandle.setOnTouchListener(scaleTouchListener);

		addView(rotateHandle);
		rotateHandle.setLayoutParams(rotateHandleParams);
		rotateHandle.setOnTouchListener(rotateTouchListener);

		savedRotation = getRotation();

		scaleAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.textlib_scale_anim);
		zoomOutAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.textlib_scale_zoom_out);
		zoomInAnim = AnimationUtils.loadAnimation(this.getContext(), R.anim.textlib_scale_zoom_in);

		setupGestureDetector();
		setupTouchListener();
	}

	/**
	 * Hiding always clears the decorations and the background. Showing changes nothing if the
	 * border is already visible, so the scale animation plays only on a hidden-to-shown change;
	 * borderVisible is updated in both cases.
	 */
	public void setBorderVisibility(boolean visible) {
		borderVisible = visible;
		if (!visible) {
			borderImage.setVisibility(View.GONE);
			scaleHandle.setVisibility(View.GONE);
			clearIcon.setVisibility(android.view.View.GONE);
			rotateHandle.setVisibility(android.view.View.GONE);
			setBackgroundResource(0);
		} else {
			if (!(borderImage.getVisibility() == View.VISIBLE)) {
				borderImage.setVisibility(View.VISIBLE);
				scaleHandle.setVisibility(View.VISIBLE);
				clearIcon.setVisibility(android.view.View.VISIBLE);
				rotateHandle.setVisibility(android.view.View.VISIBLE);
				setBackgroundResource(R.drawable.textlib_border_gray);

				textView.startAnimation(scaleAnim);

			}
		}
	}

	private String text = "";

	/**
	 * The zoom-out animation plays on every call, including when setTextInfo restores a saved
	 * sticker.
	 */
	public void setText(String text) {
		textView.setText(text);
		this.text = text;

		textView.startAnimation(zoomOutAnim);
	}

	public String getText() {
		return textView.getText().toString();
	}

	/**
	 * Size comes from the committed stickerWidth and stickerHeight, not the live layout params,
	 * while position and rotation come from the view itself.
	 */
	public StickerTextInfo getTextInfo() {
		StickerTextInfo info = new StickerTextInfo();
		info.setX(getX());
		info.setY(getY());

		info.setWidth(stickerWidth);
		info.setHeight(stickerHeight);

		info.setText(text);
		info.setFontName(textFont);
		info.setTextColor(textColor);
		info.setTextAlpha(textAlpha);
		info.setShadowColor(shadowColor);
		info.setShadowProg(shadowRadius);
		info.setBgColor(bgColor);
		info.setBgDrawable(bgDrawable);
		info.setTextGradient(textGradient);
		info.setBgAlpha(bgAlpha);
		info.setRotation(getRotation());

		return info;
	}

	/**
	 * Fields are assigned first and then replayed through the setters, so stickerWidth and
	 * stickerHeight are in place before setBgDrawable builds its tile. setBgColor resets
	 * bgDrawable to "0", so when a snapshot holds both a color and a drawable, the color wins and
	 * the image is cleared. textFont keeps the saved name even if loading that font fails.
	 */
	public void setTextInfo(StickerTextInfo info) {
		stickerWidth = info.getWidth();
		stickerHeight = info.getHeight();
		text = info.getText();
		textFont = info.getFontName();
		textColor = info.getTextColor();
		textAlpha = info.getTextAlpha();
		shadowColor = info.getShadowColor();
		shadowRadius = info.getShadowProg();
		bgColor = info.getBgColor();
		bgDrawable = info.getBgDrawable();
		textGradient = info.getTextGradient();
		bgAlpha = info.getBgAlpha();
		savedRotation = info.getRotation();

		setX(info.getX());
		setY(info.getY());

		setText(text);
		setTextFont(textFont);
		setTextColor(textColor);
		setTextAlpha(textAlpha);
		setTextShadowColor(shadowColor);
		setTextShadowProg(shadowRadius);
		if (bgColor != 0) {
			setBgColor(bgColor);
		} else {
			bgImage.setBackgroundColor(0);
		}
		if (bgDrawable.equals("0")) {
			bgImage.setImageBitmap(null);
		} else {
			setBgDrawable(bgDrawable);
		}
		setTxtGrt(textGradient);
		setBgAlpha(bgAlpha);
		setRotation(savedRotation);

		getLayoutParams().width = stickerWidth;
		getLayoutParams().height = stickerHeight;
	}

	private int textColor = Color.BLACK;
	private int textAlpha = 100, shadowRadius = 0;
	private int shadowColor = Color.TRANSPARENT;

	public void setTextColor(int color) {
		textView.setTextColor(color);
		textColor = color;
	}

	/**
	 * Alpha is a percentage, so 50 gives a view alpha of 0.5.
	 */
	public void setTextAlpha(int alpha) {
		textView.setAlpha((float) alpha / 100f);
		textAlpha = alpha;
	}

	/**
	 * Typeface.createFromAsset throws on a missing or bad font, and the exception is swallowed, so
	 * the previous typeface and textFont stay as they were.
	 */
	public void setTextFont(String assetName) {
		try {
			Typeface tf = Typeface.createFromAsset(context.getAssets(), assetName);
			textView.setTypeface(tf);
			textFont = assetName;
		} catch (Exception e) {

		}
	}

	/**
	 * A background color and a background asset exclude each other: setting either one resets the
	 * other.
	 */
	public void setBgColor(int color) {
		bgDrawable = "0";
		bgColor = color;
		bgImage.setImageResource(0);
		bgImage.setBackgroundColor(color);

	}

	/**
	 * A bgColor of 0 makes the area behind the tile transparent; "0" removes the image.
	 */
	public void setBgDrawable(String assetName) {
		bgDrawable = assetName;
		bgColor = 0;
		if (!assetName.equals("0")) {
			// stickerWidth and stickerHeight are already pixels, so the tile bitmap matches the view.
			Bitmap bitmap = createTiledBitmap(context, assetName, stickerWidth, stickerHeight);

			if (bitmap != null)
				bgImage.setImageBitmap(bitmap);
		} else {
			bgImage.setImageBitmap(null);
		}

		bgImage.setBackgroundColor(bgColor);
	}

	/**
	 * Alpha ranges from 0 to 255, so 128 gives about 0.502.
	 */
	public void setBgAlpha(int alpha) {
		bgImage.setAlpha((float) alpha / 255f);
		bgAlpha = alpha;
	}

	/**
	 * Both shadow setters reapply the full shadow with zero offsets, so it is a glow centered on
	 * the glyphs; a radius of 0 removes the shadow layer.
	 */
	public void setTextShadowColor(int color) {
		shadowColor = color;
		textView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
	}

	public void setTextShadowProg(int prog) {
		shadowRadius = prog;
		textView.setShadowLayer(shadowRadius, 0f, 0f, shadowColor);
	}

	/**
	 * Assets whose names start with "text" repeat vertically, and others clamp vertically by
	 * stretching their edge row; the bitmap repeats horizontally in both cases. Software rendering
	 * is turned on for the gradient and is left on when the gradient is cleared with "0".
	 */
	public void setTxtGrt(String assetName) {
		Bitmap bitmap;
		if (!assetName.equals("0")) {
			bitmap = loadAssetBitmap(getContext(), assetName);
			BitmapShader mShader;
			if (assetName.startsWith("text"))
				mShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			else
				mShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			textView.getPaint().setShader(mShader);
		} else {
			textView.getPaint().setShader(null);
		}

	}

	/**
	 * Rotation read from a snapshot and applied by setTextInfo; getTextInfo reads the live
	 * rotation instead.
	 */
	private float savedRotation;
}
