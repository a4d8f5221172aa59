package cocktail.ndroidz.com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;

/**
 * A touchable box on the game canvas. It draws layer1 placed by gravity inside the box, and the
 * button name centred on it when asked.
 */
public class ClickObject {

	public interface OnTouchListener {
		void onClickObjectPressed(ClickObject button);
	}

	private String buttonName;
	private int x, y, width, height;
	private Bitmap layer1;
	private int gravity = Gravity.TOP | Gravity.LEFT;
	private int paddingBottom;
	private boolean drawName;
	private boolean button = true;
	private Paint paint;
	private OnTouchListener listener;
	// Reused by onDraw, which runs every frame.
	private final Rect box = new Rect();
	private final Rect place = new Rect();

	public ClickObject(String buttonName) {
		this.buttonName = buttonName;
	}

	public ClickObject(String buttonName, int x, int y, int width, int height) {
		this(buttonName);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setOnClickListener(OnTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Only a press inside the box counts, so a tap acts once however many of its events come here.
	 */
	public boolean onTouch(MotionEvent event) {
		if (button && event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getX() >= x && event.getX() < x + width
				&& event.getY() >= y && event.getY() < y + height) {
			listener.onClickObjectPressed(this);
			return true;
		}
		return false;
	}

	public void onDraw(Canvas canvas) {
		if (layer1 != null) {
			box.set(x, y, x + width, y + height - paddingBottom);
			Gravity.apply(gravity, layer1.getWidth(), layer1.getHeight(), box, place);
			canvas.drawBitmap(layer1, place.left, place.top, null);
		}
		if (drawName && buttonName != null && paint != null) {
			canvas.drawText(buttonName, x + (width - paint.measureText(buttonName)) / 2,
					y + (height - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	/**
	 * The box takes the bitmap's size where no size has been set.
	 */
	public void setLayer1(Bitmap layer1) {
		this.layer1 = layer1;
		if (width == 0)
			width = layer1.getWidth();
		if (height == 0)
			height = layer1.getHeight();
	}

	public Bitmap getLayer1() {
		return layer1;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setDrawName(boolean drawName) {
		this.drawName = drawName;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setButton(boolean button) {
		this.button = button;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
