/*
 * Unit tests of the game's rule objects, built directly and not through the screens. They check
 * Cocktail comparison, Client patience and pay, Mashine pouring and its save string,
 * LevelManager's cocktail sequence and goal, Achievements counters and Utils time formatting. The
 * cocktail and client helpers build the fixtures the first three tests share. Tests that need
 * resources or saved settings take the context from Robolectric and use the career and settings
 * helpers inherited from BarTest.
 */
package cocktail.ndroidz.com;

import cocktail.ndroidz.com.core.Achievements;
import cocktail.ndroidz.com.core.BitmapManager;
import cocktail.ndroidz.com.core.LevelManager;
import cocktail.ndroidz.com.core.Utils;
import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.objects.Cocktail;
import cocktail.ndroidz.com.objects.CocktailIngridients;
import cocktail.ndroidz.com.objects.Mashine;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static cocktail.ndroidz.com.objects.CocktailIngridients.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's rules: recipes, patience and pay, machines, the level's cocktails, counters. */
public class RulesTest extends BarTest {

    /**
     * Adds the ingredients in the order given, so the argument order is the recipe's step order
     * that compareTo checks.
     */
    private static Cocktail cocktail(CocktailIngridients... ingridients) {
        Cocktail cocktail = new Cocktail();
        for (CocktailIngridients ingridient : ingridients)
            cocktail.addIngridient(ingridient);
        return cocktail;
    }

    @Test
    public void recipesAreBuiltInOrderAndJuicesServedWhole() {
        Cocktail recipe = cocktail(GLASS_G3, DRINK_D3, TOPPING_ICE);
        // As these cases assert, compareTo returns 1 for a complete match, 0 for a correct
        // unfinished prefix, and -1 for a wrong or out-of-order step or an extra one.
        assertEquals(1, recipe.compareTo(cocktail(GLASS_G3, DRINK_D3, TOPPING_ICE)));
        assertEquals(0, recipe.compareTo(cocktail(GLASS_G3, DRINK_D3)));
        assertEquals(-1, recipe.compareTo(cocktail(GLASS_G3, TOPPING_ICE)));
        assertEquals(-1, recipe.compareTo(cocktail(GLASS_G3, DRINK_D3, TOPPING_ICE, TOPPING_ICE)));
        // A juice glass holding only the glass counts as wrong against a glass-plus-juice order,
        // since juices are served whole.
        assertEquals(-1, cocktail(GLASS_G1, DRINK_JUICE_ORANGE).compareTo(cocktail(GLASS_G1)));
    }

    /**
     * The client is put straight into STATE_WAIT, so the timer and the serving checks apply at
     * once without a walk-in.
     */
    private static Client client(int waitTime, Cocktail wanted) {
        Client client = new Client();
        client.setWaitTime(waitTime);
        client.setCocktail(wanted);
        client.setState(Client.STATE_WAIT);
        return client;
    }

    @Test
    public void mistakesCostPatienceAndAFastServeEarnsMoreBonus() {
        // moneyBonus is a static field, so this value stays set for any later test in the same
        // run.
        LevelManager.moneyBonus = 10;
        Client client = client(20000, cocktail(GLASS_G3, DRINK_D3, TOPPING_ICE));
        client.addCurrentIngridient(GLASS_G3);
        client.addCurrentIngridient(TOPPING_ICE);
        client.equalsCoctails();
        assertEquals(Client.STATE_ERROR_INGREDIENT, client.getState());
        // The mistake takes 5000 ms off the 20000 ms of patience.
        assertEquals(15000, client.getWaitTime());
        // The glass stays and only the misplaced ice is removed, so the next try can go on from
        // the glass.
        assertEquals("only the wrong step is undone", 1, client.getCurrentCocktailSize());

        // The error state has to be cleared back to waiting before the client accepts more
        // ingredients.
        client.setState(Client.STATE_WAIT);
        client.addCurrentIngridient(DRINK_D3);
        client.addCurrentIngridient(TOPPING_ICE);
        client.equalsCoctails();
        assertEquals(Client.STATE_GET_MONEY, client.getState());
        // The expected bonus follows from the patience left: 15000 of 20000 is 75 percent, 75 * 10
        // / 100 is 7 in integer arithmetic, plus 1 gives 8.
        assertEquals(75 * 10 / 100 + 1, client.getMoneyBonus());

        Client juice = client(20000, cocktail(GLASS_G1, DRINK_JUICE_ORANGE));
        juice.addCurrentCocktail(cocktail(GLASS_G1, DRINK_JUICE_LEMON));
        assertEquals("a wrong juice is thrown away", 0, juice.getCurrentCocktailSize());
    }

    @Test
    public void patienceRunsOutOnlyWhileWaiting() {
        Client client = new Client();
        client.setWaitTime(1000);
        // 5000 ms pass while the client is still in STATE_INIT, yet the state does not change.
        client.update(5000);
        assertEquals("a client walking in does not wait", Client.STATE_INIT, client.getState());
        client.setState(Client.STATE_WAIT);
        client.update(999);
        assertEquals(Client.STATE_WAIT, client.getState());
        // The last millisecond reaches exactly 1000 ms, so running out happens at the wait time
        // and not after it.
        client.update(1);
        assertEquals(Client.STATE_TIME_OVER, client.getState());
    }

    @Test
    public void machinesPourTheirDrinkAndComeBackFromASave() {
        // The game bitmaps are loaded before any Mashine is built, with a loading listener that
        // ignores progress.
        BitmapManager bitmaps = new BitmapManager(RuntimeEnvironment.getApplication());
        bitmaps.setLoading(procent -> { });
        bitmaps.loadLevelBitmaps(BitmapManager.GAME);
        Mashine juice = new Mashine(DRINK_JUICE, 12, "Ready", null);
        juice.addGlass();
        // A juice machine with a glass but no chosen flavour does not fill, however long it runs.
        juice.update(6000);
        assertFalse("juice waits for its flavour", juice.isFullGlass());
        juice.setJuiseType(DRINK_JUICE_CHERRY);
        juice.startPour();
        // After startPour the pour takes 5000 ms: it is not full at 4999 and is full one
        // millisecond later.
        juice.update(4999);
        assertFalse(juice.isFullGlass());
        juice.update(1);
        assertTrue(juice.isFullGlass());
        assertEquals(cocktail(GLASS_G1, DRINK_JUICE_CHERRY).getIngridients(), juice.getCocktail().getIngridients());
        // Two ingredients, the glass and the juice, show the drink was added once and not again on
        // each later update.
        assertEquals("the drink goes in once", 2, juice.getCocktail().getIngridients().size());

        Mashine beer = new Mashine(DRINK_BEER, 12, "Ready", null);
        Mashine wine = new Mashine(DRINK_WINE, 12, "Ready", null);
        wine.addGlass();
        wine.update(6000);
        assertTrue("wine pours at once", wine.isFullGlass());
        // The three save strings are joined, and each new machine below parses the whole string
        // for its own drink type.
        String saved = juice.getString() + beer.getString() + wine.getString();
        Mashine juice2 = new Mashine(DRINK_JUICE, 12, "Ready", null);
        Mashine beer2 = new Mashine(DRINK_BEER, 12, "Ready", null);
        Mashine wine2 = new Mashine(DRINK_WINE, 12, "Ready", null);
        juice2.parseFromString(saved, DRINK_JUICE);
        beer2.parseFromString(saved, DRINK_BEER);
        wine2.parseFromString(saved, DRINK_WINE);
        assertTrue(juice2.isGlass() && juice2.isActive());
        assertEquals(DRINK_JUICE_CHERRY, juice2.getJuiseType());
        // The beer machine got no glass, so it comes back empty, while the juice machine keeps its
        // glass, active state and cherry flavour.
        assertTrue(beer2.isEmpty());
        assertTrue(wine2.isGlass());
    }

    @Test
    public void levelServesItsSetInTurnAndLockedOnesFallBack() {
        career(3);
        LevelManager levels = new LevelManager(RuntimeEnvironment.getApplication());
        levels.init();
        // level 3 serves 0,7,3,1,4,7,2,5,6; 3, 4, 5 and 6 are not bought
        assertEquals(0, levels.getNextCoctail().getId());
        assertEquals(7, levels.getNextCoctail().getId());
        // The third cocktail in the set, id 3, is not bought, so the level hands out some
        // available cocktail in its place.
        assertTrue(levels.getAvailableCocktails().contains(levels.getNextCoctail()));
        assertEquals(1, levels.getNextCoctail().getId());

        // Adding exactly the level's target money is enough to reach the goal.
        levels.addCurrentMoney(levels.getLevelMoney());
        assertTrue(levels.isGoalReached());
        assertFalse("the goal is announced once", levels.isGoalReached());
    }

    @Test
    public void careerCountersSurviveASave() {
        settings();
        Achievements achievements = Achievements.getInstance();
        achievements.init();
        achievements.incCounter(Achievements.BEER_COUNTER);
        achievements.incMoneyCounter(120);
        achievements.saveCounters();
        int[] loaded = achievements.loadCounters();
        assertEquals(1, loaded[Achievements.BEER_COUNTER]);
        assertEquals(120, loaded[Achievements.MONEY_COUNTER]);
        // A counter that was never increased loads as 0.
        assertEquals(0, loaded[Achievements.GOLD_MEDALS_COUNTER]);
    }

    @Test
    public void clockShowsMinutesAndSeconds() {
        // 65000 ms shows as one minute and five seconds, with the seconds padded to two digits; a
        // negative time shows as zero.
        assertEquals("1 : 05", Utils.formatTime(65000));
        assertEquals("0 : 00", Utils.formatTime(-1));
    }
}
