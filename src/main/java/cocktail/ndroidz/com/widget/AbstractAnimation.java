package cocktail.ndroidz.com.widget;

import android.graphics.Canvas;

/**
 * Base of the canvas animations: a position, a size, a frame step and a draw.
 */
public abstract class AbstractAnimation {

	protected int x, y, width, height;

	public abstract void onDraw(Canvas canvas);

	public abstract void update();

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
