package cocktail.ndroidz.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface: Robolectric's holder gives no canvas, a device's gives one to draw the frame
 * on. This one draws on an 800x480 bitmap.
 */
@Implements(SurfaceView.class)
public class GameSurface extends ShadowSurfaceView {
    public final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private final Bitmap back = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return new Canvas(back);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (frame) {
                new Canvas(frame).drawBitmap(back, 0, 0, null);
            }
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
