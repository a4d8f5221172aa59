/*
 * Fills the achievements screen. loadComponents reads the player's counters through Achievements
 * and the thresholds and texts from resources, then binds 21 image views from the activity. Each
 * slot starts closed and is unlocked when its counter reaches its threshold. Clicking a slot shows
 * its picture and text in a separate detail view, and cleanComponents drops the views and arrays
 * again.
 */
package cocktail.ndroidz.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cocktail.ndroidz.com.R;
import cocktail.ndroidz.com.core.Achievements;
import cocktail.ndroidz.com.core.BitmapManager;

import java.util.ArrayList;

/**
 * Костяк Action с текущей статистикой игрока.
 * 
 */
public class AchievementsView {
    /**
     * Player counters, indexed by the constants below; indices 6 to 8 feed the three unique
     * achievements.
     */
    private int[] cocktailCounters;
    private String achievementClosedStr;
    /**
     * Thresholds laid out as counter i times 3 plus tier (bronze 0, silver 1, gold 2), followed by
     * the unique ones at 18 to 20.
     */
    private int[] achievementsRecords;
    private String[] achievementsDefaultTexts;
    /**
     * Per-slot text, left as the closed string until that slot is unlocked.
     */
    private String[] achievementsTexts;
    private ArrayList<ImageView> achievementsImages;
    private ImageView currentAchIV;
    private TextView currentAchTV;

    private Achievements achievements;
    private BitmapManager bitmapManager;
    private Context context;
    private Resources res;
    
    /**
     * Counter indices 0 to 5, each owning three consecutive tier slots starting at index times 3.
     */
    public static final int JUICE_COUNTER = 0;
    public static final int BEER_COUNTER = 1;
    public static final int WINE_COUNTER = 2;
    public static final int COCKTAIL_COUNTER = 3;
    public static final int CLIENTS_COUNTER = 4;
    public static final int MONEY_COUNTER = 5;

    public AchievementsView(Context context) {
        this.context = context;
        achievements = Achievements.getInstance();
        bitmapManager = BitmapManager.getInstance();
    }

    /**
     * The activity must already show the layout that contains these ids, since the views are
     * looked up through it.
     */
    public void loadComponents(Activity activity) {
        cocktailCounters = achievements.loadCounters();
        res = context.getResources();

        achievementsImages = new ArrayList<ImageView>();
        // Holds 21 slots: 6 counters with 3 tiers each, plus 3 unique achievements.
        achievementsTexts = new String[21];
        achievementClosedStr = res.getString(R.string.achievement_close);
        achievementsRecords = res.getIntArray(R.array.achievements_records);
        achievementsDefaultTexts = res.getStringArray(R.array.achievements_texts);
        currentAchIV = (ImageView) activity.findViewById(R.id.current_achievement_iv);
        currentAchTV = (TextView) activity.findViewById(R.id.current_achievement_tv);
        currentAchTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf"));

        // Views are added in slot order, so indexOf on a view gives its slot in the records, texts
        // and defaults arrays.
        ImageView ach1 = (ImageView) activity.findViewById(R.id.achievement_1);
        achievementsImages.add(ach1);
        ImageView ach2 = (ImageView) activity.findViewById(R.id.achievement_2);
        achievementsImages.add(ach2);
        ImageView ach3 = (ImageView) activity.findViewById(R.id.achievement_3);
        achievementsImages.add(ach3);
        ImageView ach4 = (ImageView) activity.findViewById(R.id.achievement_4);
        achievementsImages.add(ach4);
        ImageView ach5 = (ImageView) activity.findViewById(R.id.achievement_5);
        achievementsImages.add(ach5);
        ImageView ach6 = (ImageView) activity.findViewById(R.id.achievement_6);
        achievementsImages.add(ach6);
        ImageView ach7 = (ImageView) activity.findViewById(R.id.achievement_7);
        achievementsImages.add(ach7);
        ImageView ach8 = (ImageView) activity.findViewById(R.id.achievement_8);
        achievementsImages.add(ach8);
        ImageView ach9 = (ImageView) activity.findViewById(R.id.achievement_9);
        achievementsImages.add(ach9);
        ImageView ach10 = (ImageView) activity.findViewById(R.id.achievement_10);
        achievementsImages.add(ach10);
        ImageView ach11 = (ImageView) activity.findViewById(R.id.achievement_11);
        achievementsImages.add(ach11);
        ImageView ach12 = (ImageView) activity.findViewById(R.id.achievement_12);
        achievementsImages.add(ach12);
        ImageView ach13 = (ImageView) activity.findViewById(R.id.achievement_13);
        achievementsImages.add(ach13);
        ImageView ach14 = (ImageView) activity.findViewById(R.id.achievement_14);
        achievementsImages.add(ach14);
        ImageView ach15 = (ImageView) activity.findViewById(R.id.achievement_15);
        achievementsImages.add(ach15);
        ImageView ach16 = (ImageView) activity.findViewById(R.id.achievement_16);
        achievementsImages.add(ach16);
        ImageView ach17 = (ImageView) activity.findViewById(R.id.achievement_17);
        achievementsImages.add(ach17);
        ImageView ach18 = (ImageView) activity.findViewById(R.id.achievement_18);
        achievementsImages.add(ach18);
        ImageView ach19 = (ImageView) activity.findViewById(R.id.achievement_19);
        achievementsImages.add(ach19);
        ImageView ach20 = (ImageView) activity.findViewById(R.id.achievement_20);
        achievementsImages.add(ach20);
        ImageView ach21 = (ImageView) activity.findViewById(R.id.achievement_21);
        achievementsImages.add(ach21);
        
        // Runs before any of bitmapManager's achievement bitmaps are read below.
        bitmapManager.loadLevelBitmaps(BitmapManager.ACHIEVEMENTS);
        currentAchIV.setVisibility(View.GONE);

        // Every slot first gets the closed picture and text; the next loop overwrites only the
        // slots that are reached.
        for (final ImageView imgView : achievementsImages) {
            imgView.setDrawingCacheEnabled(true);
            imgView.setImageBitmap(bitmapManager.achievementClosedBitmap);
            achievementsTexts[achievementsImages.indexOf(imgView)] = achievementClosedStr;
        }

        for (int i = 0; i < cocktailCounters.length; i++) {
            if (i < 6) {
                // Example: if counter 2 is 50 and thresholds 6, 7 and 8 are 10, 50 and 100, slots
                // 6 and 7 get the bronze and silver wine pictures and slot 8 stays closed.
                if (cocktailCounters[i] >= achievementsRecords[i * 3]) {
                    achievementsImages.get(i * 3).setImageBitmap(bitmapManager.bronzeAchievementsBitmap.get(i));
                    achievementsTexts[i * 3] = achievementsDefaultTexts[i * 3];
                }

                if (cocktailCounters[i] >= achievementsRecords[i * 3 + 1]) {
                    achievementsImages.get(i * 3 + 1).setImageBitmap(bitmapManager.silverAchievementsBitmap.get(i));
                    achievementsTexts[i * 3 + 1] = achievementsDefaultTexts[i * 3 + 1];
                }

                if (cocktailCounters[i] >= achievementsRecords[i * 3 + 2]) {
                    achievementsImages.get(i * 3 + 2).setImageBitmap(bitmapManager.goldAchievementsBitmap.get(i));
                    achievementsTexts[i * 3 + 2] = achievementsDefaultTexts[i * 3 + 2];
                }

            } else if (i == 6) {
                if (cocktailCounters[i] >= achievementsRecords[18]) {
                    achievementsImages.get(18).setImageBitmap(bitmapManager.uniqueAchievementsBitmap.get(0));
                    achievementsTexts[18] = achievementsDefaultTexts[18];
                }

            } else if (i == 7) {
                if (cocktailCounters[i] >= achievementsRecords[19]) {
                    achievementsImages.get(19).setImageBitmap(bitmapManager.uniqueAchievementsBitmap.get(1));
                    achievementsTexts[19] = achievementsDefaultTexts[19];
                }

            } else if (i == 8) {
                if (cocktailCounters[i] >= achievementsRecords[20]) {
                    achievementsImages.get(20).setImageBitmap(bitmapManager.uniqueAchievementsBitmap.get(2));
                    achievementsTexts[20] = achievementsDefaultTexts[20];
                }

            }
        }

        for (final ImageView imgView : achievementsImages) {
            // The listener looks up the text at click time, so the detail view shows the closed
            // string for locked slots.
            imgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentAchIV.setVisibility(View.VISIBLE);
                    setImageAndText(currentAchIV, currentAchTV, imgView.getDrawable(),
                            achievementsTexts[achievementsImages.indexOf(imgView)]);
                }
            });
        }
    }

    /**
     * Drops the views and arrays. The click listeners read these fields, so loadComponents must
     * run again before the screen is used.
     */
    public void cleanComponents() {
        res = null;
        cocktailCounters = null;
        achievementsImages = null;
        achievementsTexts = null;
        currentAchIV = null;
        currentAchTV = null;
    }

    private void setImageAndText(final ImageView imgView, TextView textView, final Drawable image,
            CharSequence text) {
        // The image change is posted to the view's message queue and applied later on the UI
        // thread, while the text is set at once.
        imgView.post(new Runnable() {
            @Override
            public void run() {
                imgView.setImageDrawable(image);
            }
        });
        textView.setText(text);
    }
}
