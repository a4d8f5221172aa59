/*
 * Slides a line of text in from the left edge of the canvas, holds it centred, then slides it off
 * the right edge, after which isShowing returns false. The owner calls update once per frame to
 * move x and onDraw to paint at the current position. In ACHIEVEMENT mode a bitmap and a second
 * caption are stacked above the text; in GOAL_REACHED mode only the text is drawn, at the larger
 * size. The Paint passed in is shared, and its text size is changed both here and in onDraw.
 */
package cocktail.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import cocktail.ndroidz.com.widget.AbstractAnimation;

public class AchievementAnim extends AbstractAnimation {

	private Bitmap bmp;	
	private int canvasW;
	private int canvasH;
	private String text;
	private String text2;
	private boolean showing;
	private int delayIndex;	
	private float textMeasure;	
	private Paint paint;	
	private int state;
	public static final int ACHIEVEMENT = 0;
	public static final int GOAL_REACHED = 1;
	
	
	private float initialTextSize;
	private float bigTextSize;
	
	public AchievementAnim(float textSize, int canvasW, int canvasH, Paint paint, Bitmap bmp, String text, String text2, int state) {		
		this.bmp = bmp;
		this.text = text;
		this.text2 = text2;
		this.canvasW = canvasW;		
		this.canvasH = canvasH;
		this.state = state;
		
		this.paint = paint;
		this.bigTextSize = textSize;
		
		// ACHIEVEMENT puts the baseline half the bitmap height plus one line below the centre,
		// leaving room for the bitmap and caption drawn above it; GOAL_REACHED centres a single
		// line.
		if (state == ACHIEVEMENT) {
			this.y = (int) ((bmp.getHeight() + canvasH) / 2 + paint.getTextSize());
		}
		else {
			this.y = (int) ((canvasH - paint.getTextSize()) / 2);
		}
		
		
		delayIndex = 0;		
		
		initialTextSize = paint.getTextSize();
		if (state == GOAL_REACHED) {
			paint.setTextSize(textSize);
		}
		// Measured after any size switch, so the width matches the size used for drawing; x then
		// starts one text width left of zero, fully off screen.
		textMeasure = paint.measureText(text);
		x = -(int)textMeasure;
		showing = true;		
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (state == GOAL_REACHED) {
			canvas.drawText(text, this.x, this.y, this.paint);
		}
		else if (state == ACHIEVEMENT) {
			paint.setTextSize(initialTextSize);
			canvas.drawText(text, this.x, this.y, this.paint);
			// The bitmap is centred over the text's width and sits one line above the baseline;
			// the caption below is centred the same way at the large size.
			canvas.drawBitmap(bmp, this.x + (this.textMeasure - bmp.getWidth()) / 2, this.y - paint.getTextSize() - bmp.getHeight(), null);
			paint.setTextSize(bigTextSize);
			canvas.drawText(text2, this.x + (this.textMeasure - paint.measureText(text2)) / 2, this.y - paint.getTextSize() - bmp.getHeight(), this.paint);
		}
	}

	@Override
	public void update() {
		Log.i("sasa", "x: " + x);
		// With canvasW 800 and textMeasure 200, the step is 100 and the centre is 300, so x goes
		// -200, -100, 0, 100, 200 and then snaps to 300.
		if (x + canvasW / 8 < (canvasW - (int)textMeasure) / 2) {
			x += canvasW / 8;
		}
		else {
			delayIndex ++;
			if (delayIndex < 12) {
				x = (canvasW - (int)textMeasure) / 2;
			}				
		}
			
		// delayIndex 1 to 12 hold the text at the centre; from 13 on, it moves right one step per
		// call until x reaches canvasW.
		if (delayIndex > 12) {
			if (x < canvasW) {
				x += canvasW / 8;
			}
			else {
				showing = false;
			}
		}		
	}
	
	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	
	public boolean isShowing() {
		return this.showing;
	}
	
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("[achievementAnim]: ").append("x = ").append(x).append(" y = ").append(y)
		.append(" text = ").append(text)
		.append(" bmp = ").append(bmp)
		.append(" showing = ").append(showing)
		.append(" delayIndex = ").append(delayIndex)
		.append(" canvasW = ").append(canvasW)
		.append(" canvasH = ").append(canvasH);		
		return str.toString();
	}

}
