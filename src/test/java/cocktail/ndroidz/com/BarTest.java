package cocktail.ndroidz.com;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cocktail.ndroidz.com.core.GameController;
import cocktail.ndroidz.com.core.SettingsManager;
import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.view.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the game as Android would, from Main: the tests do the host's part only (the surface's
 * callbacks, media info, touches and keys).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class BarTest {
    // Centres of the game's touch targets on the 800x480 screen, from res/values/integers.xml and
    // the art sizes: a 5 x 4 grid of 80 x 120 cells at x 400, client cards 108 high from y 48.
    static final int[] G1 = {440, 60}, G3 = {600, 60}, D3 = {600, 180};
    static final int[] T1 = {440, 300}, JUICE_MACHINE = {760, 240}, BIN = {760, 420};
    static final int[] CLIENT = {150, 100}, ORANGE = {300, 240}, LEMON = {400, 240};
    static final int[] NEXT = {620, 370}, SKIP = {115, 452};
    static final int[] PAUSE_CONTINUE = {400, 141}, PAUSE_SOUND = {400, 207};
    static final int[] PAUSE_MUSIC = {400, 273}, PAUSE_MENU = {400, 339};

    protected ActivityController<Main> controller;
    protected Main main;
    private GameView surfaceUp;

    @Before
    public void newProcess() throws Exception {
        // SettingsManager keeps its preferences in a static field, once per process; every test
        // is a new process.
        Field prefs = SettingsManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // An hour long: the shadow schedules two events at each loop of a looping player, so a
        // short track doubles the main looper's queue at every loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // AsyncTasks get an executor of their own, as in a new process: Robolectric keeps the
        // default serial one between tests, so a banner still filling from the last test would
        // hold this test's tasks behind it.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    @After
    public void endGame() {
        surfaceGone();
    }

    /** The settings as the game keeps them, before or after a launch. */
    protected SettingsManager settings() {
        SettingsManager settings = new SettingsManager(RuntimeEnvironment.getApplication());
        settings.init();
        return settings;
    }

    /**
     * A career at this level as play leaves it: a bronze medal for each level passed, and beer from
     * level 2.
     */
    protected SettingsManager career(int level) {
        SettingsManager settings = settings();
        settings.resetSettings();
        settings.setLevel(level);
        settings.setLevelMedals("2,".repeat(level - 1));
        if (level >= 2)
            settings.setAvailableCocktails(7);
        return settings;
    }

    /** Starts Main through the splash. */
    protected Main launch() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idle(2500);
        return main;
    }

    /** Stops the running Main, then starts it again. */
    protected Main relaunch() {
        surfaceGone();
        controller.pause().stop().destroy();
        return launch();
    }

    /** Creates the game view's surface, as the host does once the view shows. */
    protected GameController surfaceUp() {
        GameSurface surface = Shadow.extract(main.gameView);
        GameSurface.FakeSurfaceHolder holder = surface.getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
        surfaceUp = main.gameView;
        return main.gameView.getGameController();
    }

    /** Destroys the surface of the game view that was shown, as the host does when it goes. */
    protected void surfaceGone() {
        if (surfaceUp != null) {
            GameController game = surfaceUp.getGameController();
            surfaceUp.surfaceDestroyed(Shadow.<GameSurface>extract(surfaceUp).getFakeSurfaceHolder());
            surfaceUp = null;
            // The game thread clears its data when it ends; a player is not quicker than that.
            waitUntil(() -> game.getClients() == null);
        }
    }

    /** The surface comes up on the level map; a tap there loads the level. */
    protected GameController playLevel() {
        GameController game = surfaceUp();
        waitUntil(() -> game.getStateGame() == GameController.STATE_LEVEL_VIEW);
        tap(400, 240);
        waitUntil(() -> game.getStateGame() == GameController.STATE_PLAY
                || game.getStateGame() == GameController.STATE_PAUSE);
        return game;
    }

    /** Fills a glass at the juice machine with orange and hands it to the first client. */
    protected void serveOrangeJuice(GameController game) {
        waitUntil(() -> !game.getClients().isEmpty() && game.getClients().get(0).getState() == Client.STATE_WAIT);
        tap(G1);
        tap(JUICE_MACHINE);
        tap(JUICE_MACHINE);
        tap(ORANGE);
        waitUntil(() -> game.getMashines().get(0).isFullGlass());
        tap(JUICE_MACHINE);
        tap(CLIENT);
    }

    /** What the game holds privately and the host would only hear or see (its players). */
    protected static Object field(GameController game, String name) throws Exception {
        Field field = GameController.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    protected void tap(int[] place) {
        tap(place[0], place[1]);
    }

    /** A finger down and up on the game view. */
    protected void tap(int x, int y) {
        long time = SystemClock.uptimeMillis();
        main.gameView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(20);
        main.gameView.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle(20);
    }

    protected boolean key(int keyCode) {
        return main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The game thread runs in real time: waits up to 15 s, running the UI thread meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    protected static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle(ms);
    }
}
