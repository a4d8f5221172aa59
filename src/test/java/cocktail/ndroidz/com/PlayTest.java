/*
 * Plays levels through the real game thread: it taps the 800x480 game view, waits on game state,
 * and checks money, client states, achievement counters, medals, lives and the saved game. A level
 * is ended quickly by loading a save and setting the clock to the level time, so the result
 * follows from the money alone.
 */
package cocktail.ndroidz.com;

import android.view.KeyEvent;

import cocktail.ndroidz.com.core.Achievements;
import cocktail.ndroidz.com.core.GameController;
import cocktail.ndroidz.com.core.SettingsManager;
import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.objects.CocktailIngridients;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The level map, play, pause, the level result, save and resume. */
public class PlayTest extends BarTest {

    /**
     * A fresh career at normal difficulty, carried up to the level loaded in play.
     */
    private GameController newGame() {
        launch();
        main.findViewById(R.id.menu_new_game_btn).performClick();
        dialog().findViewById(R.id.select_diff_normal_btn).performClick();
        return playLevel();
    }

    @Test
    public void servingTheRightDrinkPaysPriceAndBonus() {
        GameController game = newGame();
        serveOrangeJuice(game);
        Client client = game.getClients().get(0);
        // After the drink is served the client waits to pay; the money only arrives with a second
        // tap on the client.
        assertEquals(Client.STATE_GET_MONEY, client.getState());
        assertEquals(0, game.getLevelManager().getCurrentMoney());
        tap(CLIENT);
        int paid = game.getLevelManager().getCurrentMoney();
        assertEquals(client.getMoney() + client.getMoneyBonus(), paid);
        assertTrue(paid > client.getMoney());
        waitUntil(() -> !game.getClients().contains(client));
    }

    @Test
    public void wrongIngredientsCostPatienceAndTheBinDropsWhatIsHeld() {
        GameController game = newGame();
        waitUntil(() -> !game.getClients().isEmpty() && game.getClients().get(0).getState() == Client.STATE_WAIT);
        Client client = game.getClients().get(0);

        tap(G1);
        // G1 picks up a glass and the bin throws it away, so the tap on the client hands over
        // nothing and the throw counter goes to 1.
        tap(BIN);
        tap(CLIENT);
        assertEquals("nothing was held", Client.STATE_WAIT, client.getState());
        assertEquals(1, Achievements.getInstance().getCounterAtPos(Achievements.COCKTAILS_THROWN_COUNTER));

        // A bare glass for a juice is wrong: each try costs 5 s of patience, until the client goes.
        while (client.getState() != Client.STATE_TIME_OVER && game.getClients().contains(client)) {
            // Each retry waits until the error state clears, so every tap is judged as a new try.
            waitUntil(() -> client.getState() != Client.STATE_ERROR_INGREDIENT);
            tap(G1);
            tap(CLIENT);
            assertTrue(client.getState() == Client.STATE_ERROR_INGREDIENT || client.getState() == Client.STATE_TIME_OVER);
        }
        waitUntil(() -> !game.getClients().contains(client));
        // A client who runs out of patience leaves and counts as one lost client.
        assertEquals(1, Achievements.getInstance().getCounterAtPos(Achievements.CLIENTS_LOST_COUNTER));
    }

    @Test
    public void pauseMenuActsOncePerTap() {
        GameController game = newGame();
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(GameController.STATE_PAUSE, game.getStateGame());
        long clock = game.getCurrentLevelTime();
        // pause sleeps in real time while idling the UI thread, so a running game thread would
        // have had 300 ms to move the clock.
        pause(300);
        assertEquals("the clock stops", clock, game.getCurrentLevelTime());
        tap(PAUSE_SOUND);
        tap(PAUSE_MUSIC);
        // A tap sends a down and an up. Both toggles ending off shows each tap acted once, since
        // acting on both events would have turned them back on.
        assertFalse(settings().getSound());
        assertFalse(settings().getMusic());
        tap(PAUSE_CONTINUE);
        assertEquals(GameController.STATE_PLAY, game.getStateGame());
        key(KeyEvent.KEYCODE_MENU);
        tap(PAUSE_MENU);
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
    }

    /** A saved game with this money opens paused; its clock is run out, then play goes on. */
    private GameController endLevelWithMoney(int money) {
        // Saves a game with no clients and this money; the other arguments are left at zero or
        // empty.
        settings().saveGame(new CopyOnWriteArrayList<Client>(), new ArrayList<>(), 0, money, 0);
        // A second call within one test reuses the running Main and only goes back to its menu.
        if (main == null)
            launch();
        else
            main.showMenu();
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        GameController game = playLevel();
        assertEquals(GameController.STATE_PAUSE, game.getStateGame());
        // Setting the clock to the full level time makes the level end as soon as play continues.
        game.setCurrentLevelTime(game.getLevelManager().getLevelTime());
        tap(PAUSE_CONTINUE);
        waitUntil(() -> game.getStateGame() == GameController.STATE_GAME_OVER);
        return game;
    }

    @Test
    public void levelPassedMovesOnWithMedalMoneyAndThePhasePanel() throws Exception {
        career(8).setMoney(40);
        settings().setAchievementsCounters("0,0,0,0,0,0,0,0,4,");
        GameController game = endLevelWithMoney(250);
        SettingsManager settings = settings();
        assertEquals(9, settings.getLevel());
        // The level's 250 are added to the 40 already held: 40 + 250 = 290.
        assertEquals(290, settings.getMoney());
        assertTrue("wine comes with level 9", settings.getAvailableCocktails().contains(8));
        // goal 144 and medal step 26 at level 8: 106 over the goal is gold
        assertEquals("2,2,2,2,2,2,2,0,", settings.getLevelMedals());
        // The ninth counter was seeded at 4, so this level's gold brings it to five.
        assertEquals("the goal banner, then the fifth gold medal's achievement", 2,
                ((List<?>) field(game, "achievementsAnimations")).size());
        tap(NEXT);
        assertNull("the phase panel first", main.findViewById(R.id.banner_view_pb));
        tap(NEXT);
        assertNotNull("then the banner", main.findViewById(R.id.banner_view_pb));
    }

    @Test
    public void medalFollowsTheSurplusOverTheGoal() {
        // level 2: goal 72, step 14; level 3: goal 84, step 16
        career(2);
        endLevelWithMoney(72 + 13);
        // A surplus of 13 is under level 2's step of 14, so the new medal is 2, the same as the
        // career's passed level.
        assertEquals("2,2,", settings().getLevelMedals());
        // The first level's game thread must end before the second save is loaded into a new
        // surface.
        surfaceGone();
        endLevelWithMoney(84 + 16);
        // A surplus of 16 equals level 3's step, which gives 1.
        assertEquals("2,2,1,", settings().getLevelMedals());
    }

    @Test
    public void levelFailedCostsALifeAndTheLastRestartsTheCareer() {
        career(3);
        endLevelWithMoney(10);
        // 10 is below level 3's goal of 84, so the level stays the same and one life is taken.
        assertEquals(4, settings().getLives());
        assertEquals(3, settings().getLevel());
        surfaceGone();

        settings().setLives(1);
        endLevelWithMoney(10);
        assertEquals(0, settings().getLives());
        // Losing the last life puts the career back at level 1, and NEXT then leads to the main
        // menu.
        assertEquals(1, settings().getLevel());
        tap(NEXT);
        assertNotNull("back to the menu", main.findViewById(R.id.menu_new_game_btn));
    }

    @Test
    public void leavingALevelSavesItAndContinueRestoresItPaused() {
        career(2);
        launch();
        main.findViewById(R.id.menu_continue_game_btn).performClick();
        GameController game = playLevel();
        serveOrangeJuice(game);
        // Collects the first client's money, so the saved amount can be compared after the resume.
        tap(CLIENT);
        int money = game.getLevelManager().getCurrentMoney();
        waitUntil(() -> game.getClients().size() == 1 && game.getClients().get(0).getState() == Client.STATE_WAIT);
        // Records the cocktail the remaining client wants, to match it against the restored
        // client.
        int wanted = game.getClients().get(0).getCocktail().getId();

        key(KeyEvent.KEYCODE_MENU);
        // Leaving through the pause menu saves the level; the surface is then destroyed, so the
        // game thread has ended before continue is pressed.
        tap(PAUSE_MENU);
        surfaceGone();
        assertTrue(settings().getSaveGameFlag());

        main.findViewById(R.id.menu_continue_game_btn).performClick();
        GameController resumed = playLevel();
        assertEquals(GameController.STATE_PAUSE, resumed.getStateGame());
        assertEquals(money, resumed.getLevelManager().getCurrentMoney());
        assertEquals(1, resumed.getClients().size());
        Client client = resumed.getClients().get(0);
        assertEquals(wanted, client.getCocktail().getId());

        tap(PAUSE_CONTINUE);
        tap(G1);
        tap(CLIENT);
        // A restored client either rejects a bare glass or takes it into its current cocktail;
        // either way, it reacts to being served.
        assertTrue("the restored client is served", client.getState() == Client.STATE_ERROR_INGREDIENT
                || client.getCurrentCocktail().getIngridients().contains(CocktailIngridients.GLASS_G1));
    }
}
