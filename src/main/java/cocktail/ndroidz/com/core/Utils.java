/*
 * Static helpers that parse integers with a fallback, search an int array, draw percentage bars on
 * a Canvas and format milliseconds as minutes and seconds. Both bar methods share one Paint and
 * set its color on every call.
 */
package cocktail.ndroidz.com.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Utils
{
	private static Paint paint = new Paint();
	public static final int stringToInt(String data, int defaultValue)
	{
		try
		{
			// Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
			// either case returns the given default.
			defaultValue = Integer.parseInt(data);
		}
		catch (NumberFormatException e)
		{
		}
		return defaultValue;
	}

	public static final boolean contains(int[] array, int number)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (array[i] == number)
				return true;
		}
		return false;
	}

	public static final void showHorizontalProgress(Canvas canvas, int x, int y, int width, int height, int bgColor, int progColor, int progress)
	{
		if (progress < 0)
			progress = 0;
		else if (progress > 100)
			progress = 100;

		paint.setColor(bgColor);
		canvas.drawRect(x,y,x+width,y+height, paint);

		paint.setColor(progColor);
		// The fill starts 2 px inside the background. Width 102 at 50 percent gives (100/100)*50 =
		// 50 px, spanning x+2 to x+52.
		RectF rect = new RectF(x + 2,y + 2,x + 2 + (width-2)/100.0f*progress,y+height-2);
		canvas.drawRoundRect(rect, 2, 2, paint);
	}

	public static final void showVerticalProgress(Canvas canvas, int x, int y, int width, int height, int bgColor, int progColor, int progress, boolean direction)
	{
		if (progress < 0)
			progress = 0;
		else if (progress > 100)
			progress = 100;

		paint.setColor(bgColor);
		canvas.drawRect(x,y,x+width,y+height, paint);

		paint.setColor(progColor);
		RectF rect;
		// When direction is true, the bar fills downward from y+2. When it is false, it fills
		// upward from y+height-2, because the top expression reduces to
		// y+height-2-progress*(height-2)/100. Height 102 at 25 percent gives a 25 px bar.
		if (direction)
		{
			rect = new RectF(x + 2,y + 2,x + width-2,y + 2 + (height-2)/100.0f*progress);
		}
		else
		{
			rect = new RectF(x + 2,y + height - ((y+2) + progress*((height-2)/100.0f)) + y,x+width-2,y+height-2);
		}
		canvas.drawRoundRect(rect, 2, 2, paint);
	}
	
	public static final String formatTime(long time)
	{
		// Minutes are time/60000, and seconds are the whole seconds left over, padded to two
		// digits: 65000 ms gives "1 : 05", and 75000 gives "1 : 15".
		return time <= 0? "0 : 00":(time/1000 - (time/60000) * 60 < 10 ? time/60000 + " : " + "0"+(time/1000 - (time/60000) * 60) : time/60000 + " : " + (time/1000 - (time/60000) * 60));
	}
}
