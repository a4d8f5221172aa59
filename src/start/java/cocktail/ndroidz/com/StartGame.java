package cocktail.ndroidz.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cocktail.ndroidz.com.stubs.BannerServer;
import cocktail.ndroidz.com.view.BannerSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (mvn test -Dtest=StartGame): Robolectric plays Android. The game is started through
 * its launcher activity on an 800x480 landscape mdpi screen, with the house-ad stand-in server
 * running; once the splash has run out, what the screen shows is written to target/start.png and
 * a house-ad dialog, if one came, to target/start-house-ad.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric's media player knows no media until it is told of them.
        // An hour long: the shadow schedules two events at each loop of a looping player, so a
        // short track doubles the main looper's queue at every loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        BannerServer server = new BannerServer(BannerSystem.URL,
                "The full version: all 24 levels", "market://details?id=cocktailfull.ndroidz.com");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity game = Robolectric.buildActivity(launcher, launch).setup().get();

            // The splash runs on the UI thread's clock; the feed and its image come over HTTP.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            System.out.println("Screen: " + save(game.getWindow().getDecorView(), "start.png"));
            Dialog houseAd = ShadowDialog.getLatestDialog();
            if (houseAd != null && houseAd.isShowing()) {
                System.out.println("House ad: " + save(houseAd.getWindow().getDecorView(), "start-house-ad.png"));
            }
        } finally {
            server.stop();
        }
    }

    private static String save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }
}
