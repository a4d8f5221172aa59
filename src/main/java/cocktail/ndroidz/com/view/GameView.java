/*
 * Hosts the game's drawing surface and passes surface lifecycle, touch, key, pause and stop events
 * straight to a GameController created in the constructor. Bitmap loading starts when any message
 * reaches loadHandler, which loads the loading-screen bitmaps, then the game bitmaps with progress
 * fed to the controller, then shows the game.
 */
package cocktail.ndroidz.com.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cocktail.ndroidz.com.core.BitmapManager;
import cocktail.ndroidz.com.core.GameController;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private GameController gameController;

    private Context context;
    private SurfaceHolder surfaceHolder;
    private int screenHeight;

    public GameView(Context _context, AttributeSet attrs) {
        super(_context, attrs);
        context = _context;
        // The controller draws through this holder, and the callbacks below forward each surface
        // change to it.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        gameController = new GameController(this, surfaceHolder, context);

        // Focus lets onKeyDown receive key events.
        requestFocus();

        initSound();
    }

    private void initSound() {
        gameController.initSound();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        gameController.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        gameController.onInit();
    }

    /**
     * Loading-screen bitmaps come first, then the init state; the level view bitmaps are cleared
     * and the progress callback installed before the game bitmaps load, so that load reports its
     * percent to the controller.
     */
    private void loadImages() {
        final BitmapManager bm = BitmapManager.getInstance();
        bm.loadLevelBitmaps(BitmapManager.LOADING);
        gameController.setStateGame(GameController.STATE_INIT);
        bm.clear(BitmapManager.LEVEL_VIEW);
        bm.setLoading(new BitmapManager.Loading() {
            public void update(int procent) {
                gameController.setLoadingProcent(procent);
            }
        });
        bm.loadLevelBitmaps(BitmapManager.GAME);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        gameController.onDestroy();
    }

    public void setPause() {
        gameController.onPause();
    }

    public void onStop() {
        gameController.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gameController.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return gameController.onKeyDown(keyCode, event); 
    }

    public Handler loadHandler = new Handler() { 
            // Overriding dispatchMessage makes every message, whatever its contents, run the load
            // and then onShow on the thread that created this view.
            public void dispatchMessage(Message msg) { 
                loadImages();
                gameController.onShow();
            } 
    }; 

    public int isExit() {
        // -1 when no controller exists, otherwise the controller's exit value.
        return gameController == null ? -1 : gameController.getExit();
    }

    public int getScreenHeight() {
        // Only set through setScreenHeight; 0 until then.
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public GameController getGameController() {
        return gameController;
    }
}
