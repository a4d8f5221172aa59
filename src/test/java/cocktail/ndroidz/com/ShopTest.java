/*
 * Robolectric tests of the between-level screens driven through the launched Main activity. The
 * first starts on the banner view, checks that an ad fills the slot and that continuing is held
 * back until the progress bar is full, then follows continue into the drinks menu. The second
 * starts on the drinks menu with 100 money and covers prices, status corners, the reminder dialog
 * and a single purchase. The text and status helpers read the shown label and the drawable
 * resource behind a status icon.
 */
package cocktail.ndroidz.com;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner view between levels and the drinks menu. */
public class ShopTest extends BarTest {

    @Test
    public void bannerFillsItsBarThenContinueOpensTheDrinksMenu() {
        // The saved exit view makes the launch open the banner view directly.
        career(3).setExitView(Main.BANNER_VIEW);
        launch();
        LinearLayout slot = main.findViewById(R.id.adview);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        Button next = main.findViewById(R.id.banner_view_continue_button);
        // Continue starts disabled and only turns on once the bar has filled, which waitUntil
        // below waits for.
        assertFalse(next.isEnabled());
        main.findViewById(R.id.banner_view_buy_button).performClick();
        MenuTest.assertStore(main);

        waitUntil(next::isEnabled);
        assertEquals(View.VISIBLE, slot.getChildAt(0).getVisibility());
        // The progress bar reads 100 once continue is enabled.
        assertEquals(100, main.<ProgressBar>findViewById(R.id.banner_view_pb).getProgress());
        next.performClick();
        assertNotNull(main.findViewById(R.id.drinks_menu_continue_button));
    }

    @Test
    public void buyingTakesTheMoneyAndUnlocksTheCocktail() {
        career(3).setMoney(100);
        settings().setExitView(Main.DRINKS_MENU_VIEW);
        launch();
        assertEquals("100", text(R.id.drinks_menu_money_count_tv));
        // The price label carries a leading space, and it is emptied after the purchase.
        assertEquals(" 50", text(R.id.drinks_menu_item1_price_tv));
        assertEquals(R.drawable.corner_green2, status(R.id.drinks_menu_item1_status_iv));
        assertEquals(R.drawable.corner_gray, status(R.id.drinks_menu_item5_status_iv));

        // Continuing while an affordable cocktail is still unbought brings up a buy reminder,
        // whose button leaves the player on the drinks menu.
        main.findViewById(R.id.drinks_menu_continue_button).performClick();
        assertNotNull("an affordable cocktail is left", dialog().findViewById(R.id.buy_cocktail_tv));
        dialog().findViewById(R.id.buy_cocktail_btn).performClick();
        assertNotNull(main.findViewById(R.id.drinks_menu_continue_button));

        main.findViewById(R.id.drinks_menu_item1_ll).performClick();
        assertEquals(50, settings().getMoney());
        assertEquals("50", text(R.id.drinks_menu_money_count_tv));
        assertEquals("", text(R.id.drinks_menu_item1_price_tv));
        assertEquals(R.drawable.corner_green, status(R.id.drinks_menu_item1_status_iv));
        main.findViewById(R.id.drinks_menu_item1_ll).performClick();
        // A second click on a bought item charges nothing.
        assertEquals("bought once", 50, settings().getMoney());

        main.findViewById(R.id.drinks_menu_continue_button).performClick();
        // The first menu item is the cocktail at index 3 of the level's availability array.
        assertTrue(playLevel().getLevelManager().getAvailableCoctailBool()[3]);
    }

    private String text(int id) {
        return main.<TextView>findViewById(id).getText().toString();
    }

    private int status(int id) {
        // The Robolectric shadow of the drawable gives the resource id it was inflated from, so
        // tests compare icons by resource.
        return shadowOf(main.<ImageView>findViewById(id).getDrawable()).getCreatedFromResId();
    }
}
