/*
 * Seeds the achievement counters before launch and opens the achievements screen from the menu. It
 * then checks which medal bitmap each slot shows, the text and large image that a tapped medal
 * brings up, and that back returns to the menu.
 */
package cocktail.ndroidz.com;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cocktail.ndroidz.com.core.BitmapManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** The achievements screen. */
public class AchievementsTest extends BarTest {

    @Test
    public void countersPastARecordOpenTheirMedal() {
        // 50 juices opens the bronze and silver juice medals; 10 lost clients the first single one.
        settings().setAchievementsCounters("50,0,0,0,0,0,10,0,0,");
        launch();
        main.findViewById(R.id.menu_scores_btn).performClick();
        BitmapManager bitmaps = BitmapManager.getInstance();
        // assertSame compares the exact bitmap objects, so each slot must show the shared instance
        // held by BitmapManager.
        assertSame(bitmaps.bronzeAchievementsBitmap.get(0), MenuTest.bitmap(medal(R.id.achievement_1)));
        assertSame(bitmaps.silverAchievementsBitmap.get(0), MenuTest.bitmap(medal(R.id.achievement_2)));
        assertSame(bitmaps.achievementClosedBitmap, MenuTest.bitmap(medal(R.id.achievement_3)));
        assertSame(bitmaps.uniqueAchievementsBitmap.get(0), MenuTest.bitmap(medal(R.id.achievement_19)));
        assertSame(bitmaps.achievementClosedBitmap, MenuTest.bitmap(medal(R.id.achievement_20)));

        String[] texts = main.getResources().getStringArray(R.array.achievements_texts);
        medal(R.id.achievement_2).performClick();
        // Runs the main looper for 10 ms so that anything the click posted has run before the text
        // is read.
        idle(10);
        // The medal in slot 2 is matched with index 1 of the texts array.
        assertEquals(texts[1], text());
        assertSame(bitmaps.silverAchievementsBitmap.get(0), MenuTest.bitmap(medal(R.id.current_achievement_iv)));
        medal(R.id.achievement_3).performClick();
        // A closed medal shows the shared closed text instead of its own.
        assertEquals(main.getString(R.string.achievement_close), text());

        key(KeyEvent.KEYCODE_BACK);
        assertNotNull(main.findViewById(R.id.menu_scores_btn));
    }

    private ImageView medal(int id) {
        return main.findViewById(id);
    }

    private String text() {
        return main.<TextView>findViewById(R.id.current_achievement_tv).getText().toString();
    }
}
