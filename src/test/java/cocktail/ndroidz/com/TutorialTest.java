/*
 * Robolectric tests of the tutorial reached from the menu button. The first walks the warning
 * dialog and every step, checking the step counter after each tap and the skip button pixel in the
 * last drawn frame. It ends by moving into level 1. The second skips at once and checks that the
 * rebuilt level reacts once to a juice choice.
 */
package cocktail.ndroidz.com;

import android.media.SoundPool;

import cocktail.ndroidz.com.core.GameController;
import cocktail.ndroidz.com.objects.Client;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tutorial, from the menu. */
public class TutorialTest extends BarTest {
    /**
     * A screen point for steps that accept a tap anywhere.
     */
    private static final int[] ANYWHERE = {300, 300};

    /**
     * Taps and then asserts the step the tutorial moved to, so a tap that should be ignored is
     * checked by passing the current step.
     */
    private void step(GameController game, int[] place, int next) {
        tap(place);
        assertEquals(next, game.getTutorialStep());
    }

    /** The last frame drawn, at the skip button. */
    private int skipPixel() {
        // The pixel is read while holding the frame's lock, so any drawing that also synchronizes
        // on it is not halfway through.
        GameSurface surface = Shadow.extract(main.gameView);
        synchronized (surface.frame) {
            return surface.frame.getPixel(SKIP[0], SKIP[1]);
        }
    }

    @Test
    public void warningThenTwelveStepsIntoLevelOne() {
        career(3);
        launch();
        main.findViewById(R.id.menu_tutorial_btn).performClick();
        // Cancelling leaves the saved level at 3.
        dialog().findViewById(R.id.tutorial_warning_cancel_btn).performClick();
        assertEquals("Cancel keeps the career", 3, settings().getLevel());
        main.findViewById(R.id.menu_tutorial_btn).performClick();
        dialog().findViewById(R.id.tutorial_warning_proceed_btn).performClick();
        assertTrue(settings().isTutorial());

        GameController game = playLevel();
        assertTrue(game.isTutorial());
        step(game, ANYWHERE, 1);
        waitUntil(() -> !game.getClients().isEmpty() && game.getClients().get(0).getState() == Client.STATE_WAIT);
        Client juiceClient = game.getClients().get(0);
        assertEquals(2, juiceClient.getCocktail().getIngridients().size());
        step(game, ANYWHERE, 2);
        // The skip button's pixel is kept here to compare against once no clients are left.
        int skipButton = skipPixel();
        // Tapping the client at this step is ignored.
        step(game, CLIENT, 2);
        step(game, G1, 3);
        step(game, JUICE_MACHINE, 4);
        step(game, JUICE_MACHINE, 5);
        tap(LEMON);
        // The lemon tap does nothing, since the tutorial only accepts orange.
        assertFalse("only orange in the tutorial", game.getMashines().get(0).isActive());
        tap(ORANGE);
        waitUntil(() -> game.getMashines().get(0).isFullGlass());
        step(game, JUICE_MACHINE, 6);
        step(game, CLIENT, 7);
        // a slow player: the clock has run out, so no client follows the one who paid
        game.setCurrentLevelTime(game.getLevelManager().getLevelTime());
        step(game, CLIENT, 8);
        waitUntil(() -> !game.getClients().contains(juiceClient));
        pause(300);
        assertTrue(game.getClients().isEmpty());
        assertEquals("no client, still the skip button", skipButton, skipPixel());
        // The clock is reset so clients arrive again for the second part.
        game.setCurrentLevelTime(0);
        step(game, ANYWHERE, 9);
        step(game, G3, 10);

        waitUntil(() -> !game.getClients().isEmpty() && game.getClients().get(0) != juiceClient
                && game.getClients().get(0).getState() == Client.STATE_WAIT);
        Client cocktailClient = game.getClients().get(0);
        assertEquals(6, cocktailClient.getCocktail().getId());
        // The client is tapped between ingredients, and after D3 and T1 the third tap finds the
        // order complete.
        tap(CLIENT);
        tap(D3);
        tap(CLIENT);
        tap(T1);
        tap(CLIENT);
        assertEquals(Client.STATE_GET_MONEY, cocktailClient.getState());
        tap(CLIENT);
        waitUntil(() -> game.getTutorialStep() == 11);
        // After the final step a tap ends the tutorial level, and the next tap moves into level 1
        // in play.
        tap(ANYWHERE);
        assertEquals(GameController.STATE_GAME_OVER, game.getStateGame());

        tap(ANYWHERE);
        assertFalse(game.isTutorial());
        assertEquals(1, game.getLevelManager().getLevel());
        assertEquals(GameController.STATE_PLAY, game.getStateGame());
    }

    @Test
    public void skipLandsInLevelOne() throws Exception {
        launch();
        // With no saved career the level is 0, the tutorial level.
        assertEquals("a first run starts in the tutorial", 0, settings().getLevel());
        main.findViewById(R.id.menu_tutorial_btn).performClick();
        GameController game = playLevel();
        assertTrue(game.isTutorial());
        tap(SKIP);
        assertFalse(game.isTutorial());
        assertFalse(settings().isTutorial());
        assertEquals(1, settings().getLevel());
        assertEquals(GameController.STATE_PLAY, game.getStateGame());
        assertNotSame(0, game.getLevelManager().getLevel());

        // the level was built anew: one juice choice answers one tap
        waitUntil(() -> !game.getClients().isEmpty() && game.getClients().get(0).getState() == Client.STATE_WAIT);
        tap(G1);
        tap(JUICE_MACHINE);
        tap(JUICE_MACHINE);
        tap(LEMON);
        // A single lemon choice gives exactly one juice sound playback.
        assertEquals(1, shadowOf((SoundPool) field(game, "player")).getResourcePlaybacks(R.raw.juice).size());
    }
}
