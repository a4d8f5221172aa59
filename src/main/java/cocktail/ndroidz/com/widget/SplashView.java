/*
 * Draws the background colour and, over it, the image centred at its own size. Attaching to a
 * window starts a 2000 ms timer on the view's handler, and detaching cancels it. The listener is
 * read only when the timer fires, so the one set last before then is the one called.
 */
package cocktail.ndroidz.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import cocktail.ndroidz.com.R;

/**
 * The start screen: the image of the layout's image attribute centred on its backgrColor. A fixed
 * time after it is shown it tells its listener, once.
 */
public class SplashView extends View {

	public interface OnSplashFinish {
		void onFinish();
	}

	private static final int SPLASH_TIME = 2000;

	private Drawable image;
	private int backgrColor;
	private OnSplashFinish onSplashFinish;

	private final Runnable finish = new Runnable() {
		public void run() {
			if (onSplashFinish != null)
				onSplashFinish.onFinish();
		}
	};

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The typed array holds the attributes from the layout and its style; recycle hands it
		// back, so it must come after both reads.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SplashView);
		image = a.getDrawable(R.styleable.SplashView_image);
		backgrColor = a.getColor(R.styleable.SplashView_backgrColor, Color.BLACK);
		a.recycle();
	}

	public void setOnSplashFinish(OnSplashFinish onSplashFinish) {
		this.onSplashFinish = onSplashFinish;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(finish, SPLASH_TIME);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this, a view removed before the time is up would still call its listener later.
		removeCallbacks(finish);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgrColor);
		if (image != null) {
			// For an 800 wide view and a 240 wide image, left is (800 - 240) / 2 = 280.
			int left = (getWidth() - image.getIntrinsicWidth()) / 2;
			int top = (getHeight() - image.getIntrinsicHeight()) / 2;
			image.setBounds(left, top, left + image.getIntrinsicWidth(), top + image.getIntrinsicHeight());
			image.draw(canvas);
		}
	}
}
