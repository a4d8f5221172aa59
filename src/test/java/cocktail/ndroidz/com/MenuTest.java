/*
 * Drives Main through its screens with clicks and key events: the splash, the continue button's
 * visibility, the sound and music toggles, new game with its difficulty choice, the free-version
 * level cap, the store intent, and what back and menu do on each screen. Settings are written
 * through a fresh SettingsManager before a launch and read back after each action, so every check
 * sees what the game stored.
 */
package cocktail.ndroidz.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cocktail.ndroidz.com.core.BitmapManager;
import cocktail.ndroidz.com.core.GameController;
import cocktail.ndroidz.com.core.LevelManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the menu and its dialogs, the store and the keys. */
public class MenuTest extends BarTest {

    @Test
    public void startShowsSplashThenMenuThenTheScreenLeftLast() {
        // Built without launch, so the splash is still up for the back-key check.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        assertNotNull(main.findViewById(R.id.splashView));
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertFalse("back is swallowed while the splash runs", main.isFinishing());
        // 2500 ms runs past the splash's 2000 ms timer.
        idle(2500);
        assertNull(main.findViewById(R.id.splashView));
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));

        main.findViewById(R.id.menu_scores_btn).performClick();
        // A relaunch after opening the scores checks that Main reopens the screen it showed last.
        relaunch();
        assertNotNull("the achievements come back", main.findViewById(R.id.current_achievement_tv));
    }

    @Test
    public void continueShowsFromLevelTwoAndTogglesPersist() {
        settings().setLevel(1);
        launch();
        assertEquals(View.GONE, main.findViewById(R.id.menu_continue_game_btn).getVisibility());
        settings().setLevel(2);
        // The menu reads the level when it is shown, so it is shown again after the level changes.
        main.showMenu();
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_continue_game_btn).getVisibility());

        ImageView sound = main.findViewById(R.id.menu_sound_button);
        ImageView music = main.findViewById(R.id.menu_music_button);
        assertSame(BitmapManager.getInstance().soundOnBitmap, bitmap(sound));
        sound.performClick();
        music.performClick();
        // Each click flips the stored setting and the button's bitmap at once.
        assertFalse(settings().getSound());
        assertFalse(settings().getMusic());
        assertSame(BitmapManager.getInstance().soundOffBitmap, bitmap(sound));
        assertSame(BitmapManager.getInstance().musicOffBitmap, bitmap(music));
        relaunch();
        // The off state survives a relaunch, and one more click turns it back on.
        assertSame(BitmapManager.getInstance().soundOffBitmap, bitmap(main.findViewById(R.id.menu_sound_button)));
        main.<ImageView>findViewById(R.id.menu_sound_button).performClick();
        assertTrue(settings().getSound());
    }

    @Test
    public void newGameResetsAndNormalGivesTenSecondsMore() {
        settings().setLevel(5);
        settings().setMoney(300);
        launch();
        // The button itself resets the career, before any difficulty is chosen.
        main.findViewById(R.id.menu_new_game_btn).performClick();
        assertEquals(1, settings().getLevel());
        assertEquals(0, settings().getMoney());
        dialog().findViewById(R.id.select_diff_normal_btn).performClick();
        assertEquals(LevelManager.DIFFICULTY_LEVEL_NORMAL, settings().getDiffLevel());
        int levelTime = main.getResources().getIntArray(R.array.levelsTime)[1];
        // Normal adds 10000 ms to the level's time from the resources; hard, below, uses that time
        // unchanged.
        assertEquals(levelTime + 10000, playLevel().getLevelManager().getLevelTime());
        // The game thread is ended before the menu shows again, so the next playLevel brings up a
        // new surface.
        surfaceGone();

        main.showMenu();
        main.findViewById(R.id.menu_new_game_btn).performClick();
        dialog().findViewById(R.id.select_diff_hard_btn).performClick();
        assertEquals(LevelManager.DIFFICULTY_LEVEL_HARD, settings().getDiffLevel());
        assertEquals(levelTime, playLevel().getLevelManager().getLevelTime());
    }

    @Test
    public void freeVersionCapSendsTheCareerBackToLevelOne() {
        // Starting at MAX_LEVEL sends the saved level back to 1 at launch and shows the
        // free-version dialog.
        settings().setLevel(Main.MAX_LEVEL);
        launch();
        assertEquals(1, settings().getLevel());
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(R.string.free_version_dialog_text),
                ((TextView) dialog().findViewById(R.id.dialog_text)).getText().toString());
        dialog().findViewById(R.id.dialog_buy_button).performClick();
        assertStore(main);
        // Buy both starts the store and dismisses the dialog.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void buyFullVersionOpensTheStore() {
        launch();
        main.findViewById(R.id.menu_buy_full_btn).performClick();
        assertStore(main);
    }

    @Test
    public void keysPerScreen() {
        settings().setLevel(2);
        launch();
        main.showDrinksView();
        // On the drinks menu, the menu key goes to the main menu and is consumed.
        assertTrue(key(KeyEvent.KEYCODE_MENU));
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        assertNotNull("Continue goes back to the drinks menu", main.findViewById(R.id.drinks_menu_continue_button));
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));

        main.findViewById(R.id.menu_scores_btn).performClick();
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        // A trip to the scores and back still leaves continue pointing at the drinks menu.
        assertNotNull("the scores between keep it", main.findViewById(R.id.drinks_menu_continue_button));

        main.showGameView();
        GameController game = playLevel();
        // In play, back pauses the game and menu resumes it; the state is read straight after each
        // key.
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(GameController.STATE_PAUSE, game.getStateGame());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(GameController.STATE_PLAY, game.getStateGame());

        main.showBannerView();
        // On the banner view the keys are consumed but change no screen.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertNotNull("keys do nothing on the banner", main.findViewById(R.id.banner_view_continue_button));

        main.showMenu();
        key(KeyEvent.KEYCODE_BACK);
        // Back on the main menu finishes the activity.
        assertTrue(main.isFinishing());
    }

    /**
     * Unwraps the drawable so callers can assertSame on the exact bitmap; the view must hold a
     * BitmapDrawable.
     */
    static android.graphics.Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertStore(Activity activity) {
        // Takes the next intent Main started off Robolectric's queue, so each store start is
        // asserted once.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=cocktailfull.ndroidz.com", store.getDataString());
    }
}
