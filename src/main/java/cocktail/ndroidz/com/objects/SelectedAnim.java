/*
 * Animates the two-part highlight drawn around a selected glass. images holds frame pairs, with
 * upper frames at even indices and lower frames at odd indices. update swings index back and forth
 * between 0 and 3, so at least 8 bitmaps are needed. Width and height come from the first pair.
 */
package cocktail.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import cocktail.ndroidz.com.widget.AbstractAnimation;

import java.util.ArrayList;

/**
 * Анимация выделения стакана.
 *
 */
public class SelectedAnim extends AbstractAnimation {
    private ArrayList<Bitmap> images;
    private int step = 1;
    private int index;

    @Override
    public void onDraw(Canvas canvas) {
        update();
        // Advances the animation before drawing, so a call to onDraw2 in the same frame shows the
        // matching lower part.
        canvas.drawBitmap(images.get(index * 2), x, y, null);
    }

    public void onDraw2(Canvas canvas) {
        canvas.drawBitmap(images.get(index * 2 + 1), x, y + images.get(index * 2).getHeight(), null);
    }

    @Override
    public void update() {
        // Example sequence from index 0: 1, 2, 3, then 2, 1, 0, then up again.
        if (index >= 3 && step == 1) {
            step = -1;
        } else if (step == -1 && index == 0) {
            step = 1;
        }

        index += step;
    }

    public void setImages(ArrayList<Bitmap> images) {
        this.images = images;
        width = images.get(0).getWidth();
        height = images.get(0).getHeight();
        height += images.get(1).getHeight();
    }
}
