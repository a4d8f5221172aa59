/*
 * Robolectric tests showing that the running GameController plays effects and music only when the
 * settings allow them. Each test continues a career from the menu into a level, taps glass G1, and
 * reads the controller's private "player" SoundPool and "musicPlayer" MediaPlayer through field.
 */
package cocktail.ndroidz.com;

import android.media.MediaPlayer;
import android.media.SoundPool;

import cocktail.ndroidz.com.core.GameController;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Effects and music follow the settings. */
public class SoundTest extends BarTest {

    @Test
    public void effectsAndMusicPlayWhenOn() throws Exception {
        career(2);
        launch();
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        GameController game = playLevel();
        assertTrue(((MediaPlayer) field(game, "musicPlayer")).isPlaying());
        tap(G1);
        // The SoundPool shadow records which raw resources were played, so the glass tap is
        // checked by its select sound.
        assertTrue(shadowOf((SoundPool) field(game, "player")).wasResourcePlayed(R.raw.select));
    }

    @Test
    public void silentWhenOff() throws Exception {
        career(2).setSound(false);
        settings().setMusic(false);
        launch();
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        GameController game = playLevel();
        tap(G1);
        // With sound and music off the controller creates no players at all, so both fields stay
        // null.
        assertNull(field(game, "player"));
        assertNull(field(game, "musicPlayer"));
        assertFalse(settings().getSound());
    }
}
