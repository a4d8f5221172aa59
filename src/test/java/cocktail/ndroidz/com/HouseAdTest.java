package cocktail.ndroidz.com;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cocktail.ndroidz.com.stubs.BannerServer;
import cocktail.ndroidz.com.view.BannerSystem;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The house-ad dialog at start, against the banner server stand-in. */
public class HouseAdTest extends BarTest {
    private static final String MURL = "market://details?id=cocktailfull.ndroidz.com";
    private BannerServer server;

    @After
    public void stopServer() {
        // Tests that start no server leave the field null.
        if (server != null)
            server.stop();
    }

    private SharedPreferences bannerPrefs() {
        return main.getSharedPreferences(BannerSystem.Manager.PREFS, Context.MODE_PRIVATE);
    }

    /** Launches and waits until a dialog other than before shows: the house ad. */
    private Dialog launchForHouseAd(Dialog before) {
        launch();
        // getLatestDialog still returns the previous launch's dialog, so the wait is for a
        // different object that is showing. The ad comes over HTTP, hence the wait on the real
        // clock.
        waitUntil(() -> dialog() != before && dialog().isShowing());
        return dialog();
    }

    @Test
    public void laterKeepsItNeverAndBuyStopItUntilTenMoreStarts() throws Exception {
        server = new BannerServer(BannerSystem.URL, "Get all 24 levels", MURL);
        Dialog ad = launchForHouseAd(null);
        assertEquals("Get all 24 levels", ((TextView) ad.findViewById(R.id.banner_tv)).getText().toString());
        ImageView image = ad.findViewById(R.id.banner_iv);
        // The image was fetched and decoded into a bitmap; the cast expects the view to hold a
        // BitmapDrawable.
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        ad.findViewById(R.id.banner_btn_later).performClick();
        assertFalse(ad.isShowing());
        assertEquals(BannerSystem.Manager.STATUS_LATER, bannerPrefs().getInt(BannerSystem.Manager.STATUS, 0));
        // Stops Main without relaunch's surface handling, since no game surface was brought up.
        // Under the later status, the next launch must show the ad again.
        controller.pause().stop().destroy();
        ad = launchForHouseAd(ad);

        ad.findViewById(R.id.banner_btn_buy).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(MURL, store.getDataString());
        assertEquals(BannerSystem.Manager.STATUS_NEVER, bannerPrefs().getInt(BannerSystem.Manager.STATUS, 0));

        // With the status never, a start must not contact the server, so the request count taken
        // here must not change.
        int requests = server.getRequests();
        relaunch();
        assertEquals("not fetched again", requests, server.getRequests());
        // The start after buy is counted once.
        assertEquals(1, bannerPrefs().getInt(BannerSystem.Manager.GAME_COUNTER, 0));

        // commit writes at once, so the new count is in place before the next launch reads it.
        // From ten counted starts, the status goes back to later and the count goes back to zero.
        bannerPrefs().edit().putInt(BannerSystem.Manager.GAME_COUNTER, 10).commit();
        relaunch();
        assertEquals(BannerSystem.Manager.STATUS_LATER, bannerPrefs().getInt(BannerSystem.Manager.STATUS, 0));
        assertEquals(0, bannerPrefs().getInt(BannerSystem.Manager.GAME_COUNTER, 0));
    }

    @Test
    public void neverStopsIt() throws Exception {
        server = new BannerServer(BannerSystem.URL, "Get all 24 levels", MURL);
        launchForHouseAd(null).findViewById(R.id.banner_btn_never).performClick();
        assertEquals(BannerSystem.Manager.STATUS_NEVER, bannerPrefs().getInt(BannerSystem.Manager.STATUS, 0));
    }

    @Test
    public void noServerOrNoFeedNoDialog() throws Exception {
        launch();
        pause(1500);
        assertNull(dialog());
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));

        // a server without the feed answers 404
        server = new BannerServer(BannerSystem.URL.replace("index.php", "none.php"), "Get all 24 levels", MURL);
        relaunch();
        pause(1500);
        assertNull(dialog());
        assertNotNull(main.findViewById(R.id.menu_new_game_btn));
    }
}
