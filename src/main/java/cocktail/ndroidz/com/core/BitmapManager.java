/*
 * Decodes the game's drawable resources into public Bitmap fields and lists, grouped by screen,
 * and drops them again so the garbage collector can reclaim them. A BitmapManager is built once
 * with a Context, and the constructor also publishes it through the static getInstance accessor.
 * Callers then call loadLevelBitmaps with one of the screen constants before that screen draws,
 * and clear with the same constant when leaving it. The GAME group reports progress through a
 * Loading callback that has to be set beforehand, and loadBg chooses the game background
 * separately from the level number.
 */
package cocktail.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cocktail.ndroidz.com.R;

import java.util.ArrayList;

public class BitmapManager
{
	/**
	 * Progress listener for loadLevelBitmaps; only the GAME case calls it, with values rising 10,
	 * 20, up to 90, then 95 and 100 as each group of images finishes.
	 */
	public interface Loading
	{
		void update(int value);
	}
	
	/**
	 * Set by the constructor, so it refers to whichever BitmapManager was constructed most
	 * recently.
	 */
	private static BitmapManager instance;
	
	/**
	 * Returns the shared manager, or throws NullPointerException with its own message when no
	 * BitmapManager has been constructed yet, so a caller fails at the lookup rather than at its
	 * first field access.
	 */
	public static BitmapManager getInstance()
	{
		if(instance == null)
		{
			throw new NullPointerException("BitmapManager is null");
		}
		
		return instance;
	}
	
	/**
	 * Public fields filled by loadLevelBitmaps and reset to null by clear; readers see null for
	 * any group that is not loaded yet or was already cleared.
	 */
	public Bitmap loadingScreenBitmap;
	public Bitmap levelViewBitmap;
	public Bitmap bgBitmap;
	public Bitmap clientBackgroundBitmap;
	public Bitmap levelDisabledBitmap;
	/**
	 * The three medal bitmaps are decoded by both the LEVEL_VIEW and GAME cases and nulled by both
	 * clear(LEVEL_VIEW) and clear(GAME), so clearing either screen drops them for the other as
	 * well.
	 */
	public Bitmap levelBronzeBitmap;
	public Bitmap levelSilverBitmap;
	public Bitmap levelGoldBitmap;
	public Bitmap levelFlagBitmap;
	public Bitmap recycleBitmap;
	public Bitmap ingredientAddedBitmap;
	public Bitmap ingredientErrorBitmap;
	public Bitmap coinsBitmap;
	public Bitmap coinsSmallBitmap;
	public Bitmap clockBitmap;
	public Bitmap menuButtonNormalBitmap;
	public Bitmap menuButtonPressedBitmap;
	public Bitmap neonOnBitmap;
	public Bitmap neonOffBitmap;
	public Bitmap soundOnBitmap;
	public Bitmap soundOffBitmap;
	public Bitmap musicOnBitmap;
	public Bitmap musicOffBitmap;

	
	public Bitmap juiseMashineBitmap;
	/**
	 * Three glass-with-juice images in juice order 1 to 3, the same order as the three served
	 * juice bitmaps.
	 */
	public ArrayList<Bitmap> juice;
	/**
	 * Index 0 is the selector background, 1 its close button, and 2 to 4 the three juice choices
	 * in the same order as juice.
	 */
	public ArrayList<Bitmap> juiceSelector;
	public Bitmap servedOrangeJuiceBitmap;
	public Bitmap servedLemonJuiceBitmap;
	public Bitmap servedCherryJuiceBitmap;
	public Bitmap wineMashineBitmap;
	public Bitmap wineBitmap;
	public Bitmap servedWineBitmap;
	/**
	 * Each cocktail list holds the stages of one served drink in build order, starting from the
	 * plain glass image; the 3, 4, 5 and 6 lists have three entries, the 9 and 11 lists four, and
	 * the 10 list five.
	 */
	public ArrayList<Bitmap> cocktail3StepsBitmap;
	public ArrayList<Bitmap> cocktail4StepsBitmap;
	public ArrayList<Bitmap> cocktail5StepsBitmap;
	public ArrayList<Bitmap> cocktail6StepsBitmap;
	public Bitmap beerMashineBitmap;
	public Bitmap beerBitmap;
	public Bitmap servedBeerBitmap;
	public ArrayList<Bitmap> cocktail9StepsBitmap;
	public ArrayList<Bitmap> cocktail10StepsBitmap;
	public ArrayList<Bitmap> cocktail11StepsBitmap;
	public Bitmap nextBitmap;
	public Bitmap tutorialArrowBitmap;
	public ArrayList<Bitmap> silverAchievementsBitmap;
	public ArrayList<Bitmap> bronzeAchievementsBitmap;
	public ArrayList<Bitmap> goldAchievementsBitmap;
	public ArrayList<Bitmap> uniqueAchievementsBitmap;
	public Bitmap achievementClosedBitmap;

	
	/**
	 * Big and small images are added in pairs, so the same index in drinkBig and drinksSmall, or
	 * in topppingBig and toppingsSmall, refers to the same ingredient.
	 */
	public ArrayList<Bitmap> glassesBig;
	public ArrayList<Bitmap> drinkBig;
	public ArrayList<Bitmap> topppingBig;
	public ArrayList<Bitmap> glassesSmall;
	public ArrayList<Bitmap> drinksSmall;
	public ArrayList<Bitmap> toppingsSmall;
	/**
	 * Holds three images, decoded from the g1, g4 and g5 variants, in that order.
	 */
	public ArrayList<Bitmap> glassesToMashine;
	/**
	 * Eight entries in pairs: each selected_N image is followed by its selected_N_2 counterpart.
	 */
	public ArrayList<Bitmap> selectedBitmap;

	
	/**
	 * Source of Resources for loadLevelBitmaps and getAchievementBitmap; loadBg takes its
	 * Resources as a parameter instead.
	 */
	private Context context;
	private Loading loading;
	
	/**
	 * Keeps the context and registers this object as the shared instance; a second construction
	 * replaces the first for getInstance.
	 */
	public BitmapManager(Context context)
	{
		this.context = context;
		instance = this;
	}
	
	/**
	 * Decodes the bitmaps for one screen, selected by one of the constants LOADING to MENU_SOUNDS;
	 * any other value decodes nothing. Every case except LOADING decodes again on each call and
	 * replaces the earlier objects. Exceptions from decoding or from the listener are printed and
	 * swallowed, so a failure leaves the group partly filled with no signal to the caller.
	 * OutOfMemoryError is an Error, not an Exception, and is not caught here.
	 */
	public void loadLevelBitmaps(int levelType)
	{
		Resources res = context.getResources();
		
		// Requests a collection before decoding, so bitmaps dropped by an earlier clear can be
		// reclaimed before new ones are allocated.
		System.gc();
		
		try
		{
			switch (levelType)
			{
			//////////////// LOADING ////////////////
			case LOADING:

				// The loading screen and its two neon images are decoded only while the screen
				// bitmap is null; clear(LOADING) nulls all three together, so the next call
				// decodes them again.
				if(loadingScreenBitmap == null)
				{
					loadingScreenBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_loading);
					neonOnBitmap = BitmapFactory.decodeResource(res, R.drawable.neon_on);
					neonOffBitmap = BitmapFactory.decodeResource(res, R.drawable.neon_off);
				}

				
				
				break;
			//////////////// LEVEL MENU ////////////////
			case LEVEL_VIEW:
								
				levelViewBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_levels);
				levelDisabledBitmap = BitmapFactory.decodeResource(res, R.drawable.level_disabled);
				levelBronzeBitmap = BitmapFactory.decodeResource(res, R.drawable.level_bronze);
				levelSilverBitmap = BitmapFactory.decodeResource(res, R.drawable.level_silver);
				levelGoldBitmap = BitmapFactory.decodeResource(res, R.drawable.level_gold);
				levelFlagBitmap = BitmapFactory.decodeResource(res, R.drawable.flag);
				
							
				break;
			//////////////// TUTORIAL ////////////////
			case TUTORIAL:
				
				tutorialArrowBitmap = BitmapFactory.decodeResource(res, R.drawable.arrow);
				
				break;
				
				
			//////////////// GAME ////////////////
			case GAME:
				
				// New lists are made on each GAME load, so repeated loads do not append duplicates
				// to the previous lists.
				glassesBig = new ArrayList<Bitmap>();
				drinkBig = new ArrayList<Bitmap>();
				topppingBig = new ArrayList<Bitmap>();
				glassesSmall = new ArrayList<Bitmap>();
				juice = new ArrayList<Bitmap>();
				juiceSelector = new ArrayList<Bitmap>();
				glassesToMashine = new ArrayList<Bitmap>();
				drinksSmall = new ArrayList<Bitmap>();
				toppingsSmall = new ArrayList<Bitmap>();
				selectedBitmap = new ArrayList<Bitmap>();
				
				////// CLIENT	///////////////////////
				clientBackgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.client_bg);
				recycleBitmap = BitmapFactory.decodeResource(res, R.drawable.recycle);
				ingredientAddedBitmap = BitmapFactory.decodeResource(res, R.drawable.tick);
				ingredientErrorBitmap = BitmapFactory.decodeResource(res, R.drawable.tick2);
				// The loading listener has to be set through setLoading first; otherwise this call
				// throws NullPointerException, the catch block prints it, and everything after the
				// client images stays unloaded.
				loading.update(10);
				
				
				// Decoded again here so the game has medal images even after clear(LEVEL_VIEW) has
				// nulled them.
				levelBronzeBitmap = BitmapFactory.decodeResource(res, R.drawable.level_bronze);
				levelSilverBitmap = BitmapFactory.decodeResource(res, R.drawable.level_silver);
				levelGoldBitmap = BitmapFactory.decodeResource(res, R.drawable.level_gold);
				
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_1));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_1_2));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_2));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_2_2));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_3));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_3_2));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_4));
				selectedBitmap.add(BitmapFactory.decodeResource(res, R.drawable.selected_4_2));
				
				loading.update(20);
				
				
				coinsBitmap = BitmapFactory.decodeResource(res, R.drawable.cash);
				coinsSmallBitmap = BitmapFactory.decodeResource(res, R.drawable.cash2);
				clockBitmap = BitmapFactory.decodeResource(res, R.drawable.clock);
				menuButtonNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.menu_button_normal);
				menuButtonPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.menu_button_pressed);
				
				loading.update(30);
				
				////// JUICE MASHINE ///////////////////////
				juiseMashineBitmap = BitmapFactory.decodeResource(res, R.drawable.juice_machine);
				juice.add(BitmapFactory.decodeResource(res, R.drawable.g1_j1));
				juice.add(BitmapFactory.decodeResource(res, R.drawable.g1_j2));
				juice.add(BitmapFactory.decodeResource(res, R.drawable.g1_j3));
				
				juiceSelector.add(BitmapFactory.decodeResource(res, R.drawable.juice_select_bg));
				juiceSelector.add(BitmapFactory.decodeResource(res, R.drawable.juice_select_close));
				juiceSelector.add(BitmapFactory.decodeResource(res, R.drawable.juice_select_j1));
				juiceSelector.add(BitmapFactory.decodeResource(res, R.drawable.juice_select_j2));
				juiceSelector.add(BitmapFactory.decodeResource(res, R.drawable.juice_select_j3));
				
				servedOrangeJuiceBitmap = BitmapFactory.decodeResource(res, R.drawable.c_g1_j1);
				servedLemonJuiceBitmap = BitmapFactory.decodeResource(res, R.drawable.c_g1_j2);
				servedCherryJuiceBitmap = BitmapFactory.decodeResource(res, R.drawable.c_g1_j3);
				
				loading.update(40);
				
				/////// GLASSES ///////////////////////////////
				glassesBig.add(BitmapFactory.decodeResource(res, R.drawable.g1));
				glassesBig.add(BitmapFactory.decodeResource(res, R.drawable.g2));
				glassesBig.add(BitmapFactory.decodeResource(res, R.drawable.g3));
				glassesBig.add(BitmapFactory.decodeResource(res, R.drawable.g4));
				glassesBig.add(BitmapFactory.decodeResource(res, R.drawable.g5));
				
				glassesSmall.add(BitmapFactory.decodeResource(res, R.drawable.g1_2));
				glassesSmall.add(BitmapFactory.decodeResource(res, R.drawable.g2_2));
				glassesSmall.add(BitmapFactory.decodeResource(res, R.drawable.g3_2));
				
				glassesToMashine.add(BitmapFactory.decodeResource(res, R.drawable.g1_s));
				glassesToMashine.add(BitmapFactory.decodeResource(res, R.drawable.g4_s));
				glassesToMashine.add(BitmapFactory.decodeResource(res, R.drawable.g5_s));
				
				loading.update(50);
				
				///////// DRINKS /////////////////////////////
				drinkBig.add(BitmapFactory.decodeResource(res, R.drawable.d1));
				drinksSmall.add(BitmapFactory.decodeResource(res, R.drawable.d1_2));
				
				drinkBig.add(BitmapFactory.decodeResource(res, R.drawable.d2));
				drinksSmall.add(BitmapFactory.decodeResource(res, R.drawable.d2_2));
				
				drinkBig.add(BitmapFactory.decodeResource(res, R.drawable.d3));
				drinksSmall.add(BitmapFactory.decodeResource(res, R.drawable.d3_2));
				
				loading.update(60);
				
				/////// TOPPINGS ///////////////////////////
				topppingBig.add(BitmapFactory.decodeResource(res, R.drawable.t1));
				toppingsSmall.add(BitmapFactory.decodeResource(res, R.drawable.t1_2));
				
				topppingBig.add(BitmapFactory.decodeResource(res, R.drawable.t2));
				toppingsSmall.add(BitmapFactory.decodeResource(res, R.drawable.t2_2));
				
				topppingBig.add(BitmapFactory.decodeResource(res, R.drawable.t3));
				toppingsSmall.add(BitmapFactory.decodeResource(res, R.drawable.t3_2));
				
				topppingBig.add(BitmapFactory.decodeResource(res, R.drawable.t4));
				toppingsSmall.add(BitmapFactory.decodeResource(res, R.drawable.t4_2));
				
				loading.update(70);
				
				/////////// WINE MASHINE //////////////////////////
				wineMashineBitmap = BitmapFactory.decodeResource(res, R.drawable.wine_machine);
				// The wine machine's glass uses the g4_2 image and the served wine uses g4_1; the
				// beer machine below follows the same pattern with g5.
				wineBitmap = BitmapFactory.decodeResource(res, R.drawable.g4_2);
				servedWineBitmap = BitmapFactory.decodeResource(res, R.drawable.g4_1);
				
				cocktail3StepsBitmap = new ArrayList<Bitmap>();
				cocktail3StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2));
				cocktail3StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2_d1));
				cocktail3StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2_d1_t2));
				
				
				cocktail4StepsBitmap = new ArrayList<Bitmap>();
				cocktail4StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2));
				cocktail4StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2_d3));
				cocktail4StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g2_d3_t3));
				
				
				cocktail5StepsBitmap = new ArrayList<Bitmap>();
				cocktail5StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3));
				cocktail5StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_2));
				cocktail5StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_t2));
				
				
				cocktail6StepsBitmap = new ArrayList<Bitmap>();
				cocktail6StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3));
				cocktail6StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d3));
				cocktail6StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d3_t1));
				
				loading.update(80);
				
				////////// BEER MASHINE ////////////////////////////
				beerMashineBitmap = BitmapFactory.decodeResource(res, R.drawable.beer_machine);
				beerBitmap = BitmapFactory.decodeResource(res, R.drawable.g5_2);
				servedBeerBitmap = BitmapFactory.decodeResource(res, R.drawable.g5_1);
				
				
				cocktail9StepsBitmap = new ArrayList<Bitmap>();
				cocktail9StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3));
				cocktail9StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1));
				cocktail9StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_d2));
				cocktail9StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_d2_d3));
				
				cocktail10StepsBitmap = new ArrayList<Bitmap>();
				cocktail10StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3));
				cocktail10StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1));
				cocktail10StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_t1));
				cocktail10StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_t1_d3));
				cocktail10StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g3_d1_t1_d3_t4));
				
				loading.update(90);
				
				cocktail11StepsBitmap = new ArrayList<Bitmap>();
				cocktail11StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g1));
				cocktail11StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g1_d3));
				cocktail11StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g1_d3_d2));
				cocktail11StepsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.c_g1_d3_d2_t4));
				
				
				
				loading.update(95);

				nextBitmap = BitmapFactory.decodeResource(res, R.drawable.next);
				
				loading.update(100);
				
				
				
				
				
				
				
				

				break;
				
				

			// The bronze, silver and gold lists each hold achievement groups 1 to 6 at indices 0
			// to 5, using the _3, _2 and _1 images respectively. The unique list holds the three
			// images of group 7 in that same bronze, silver, gold order. clear has no ACHIEVEMENTS
			// case, so these stay referenced until the next load replaces them.
			case ACHIEVEMENTS:
				
				
				achievementClosedBitmap = BitmapFactory.decodeResource(res, R.drawable.ach_0);
				
				bronzeAchievementsBitmap = new ArrayList<Bitmap>();
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_1_3));
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_2_3));
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_3_3));
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_4_3));
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_5_3));
				bronzeAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_6_3));
	
				silverAchievementsBitmap = new ArrayList<Bitmap>();
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_1_2));
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_2_2));
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_3_2));
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_4_2));
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_5_2));
				silverAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_6_2));

				goldAchievementsBitmap = new ArrayList<Bitmap>();
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_1_1));
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_2_1));
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_3_1));
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_4_1));
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_5_1));
				goldAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_6_1));
				
				uniqueAchievementsBitmap = new ArrayList<Bitmap>();
				uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_7_3));
				uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_7_2));
				uniqueAchievementsBitmap.add(BitmapFactory.decodeResource(res, R.drawable.ach_7_1));
				

				
				break;
				
			case MENU_SOUNDS:

				soundOnBitmap = BitmapFactory.decodeResource(res, R.drawable.sound_on);
				soundOffBitmap = BitmapFactory.decodeResource(res, R.drawable.sound_off);
				musicOnBitmap = BitmapFactory.decodeResource(res, R.drawable.music_on);
				musicOffBitmap = BitmapFactory.decodeResource(res, R.drawable.music_off);
				
				break;
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Picks the game background from the level number: above 16 uses bg_game3, 9 to 16 uses
	 * bg_game2, and 8 or below uses bg_game. Once a background is loaded, only the exact levels 9
	 * and 17 swap it. Moving from level 20 back to level 3 therefore keeps bg_game3, unless
	 * clear(GAME) has first reset bgBitmap to null.
	 */
	public void loadBg(Resources res, int level)
	{
		if(bgBitmap == null)
		{
			if(level > 16)
			{
				bgBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_game3);
			}
			else if(level > 8)
			{
				bgBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_game2);
			}
			else
			{
				bgBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_game);
			}
		}
		else
		{
			if(level == 17)
			{
				// Dropping the old reference first means this field no longer holds the previous
				// background while the new one decodes.
				bgBitmap = null;
				bgBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_game3);
			}
			else if(level == 9)
			{
				bgBitmap = null;
				bgBitmap = BitmapFactory.decodeResource(res, R.drawable.bg_game2);
			}
		}
	}
	
	/**
	 * Decodes one achievement image on every call and does not store it in a field. Ids run in
	 * steps of three per group: group = id / 3 + 1, and the tier suffix is _3, _2 or _1 for id % 3
	 * = 0, 1 or 2. Example: id 10 gives 10 / 3 = 3, so group 4, and 10 % 3 = 1, so suffix _2,
	 * which is ach_4_2. Ids 18 to 20 map to group 7, and ids outside 0 to 20 return null.
	 */
	public Bitmap getAchievementBitmap(int id)
	{
		Resources res = context.getResources();
		
		Bitmap bm = null;
		
		switch(id)
		{
		case 0:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_1_3);
			break;
			
		case 1:

			bm = BitmapFactory.decodeResource(res, R.drawable.ach_1_2);

			break;
			
		case 2:

			bm = BitmapFactory.decodeResource(res, R.drawable.ach_1_1);

			break;
			
		case 3:

			bm = BitmapFactory.decodeResource(res, R.drawable.ach_2_3);

			break;
		
		case 4:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_2_2);
			
			break;
			
		case 5:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_2_1);
			
			break;
			
			
		case 6:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_3_3);
			
			break;
			
		case 7:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_3_2);
			
			break;
			
		case 8:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_3_1);
			
			break;
			
			
		case 9:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_4_3);
			
			break;
			
		case 10:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_4_2);
			
			break;
			
		case 11:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_4_1);
			
			break;
			
			
		case 12:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_5_3);
			
			break;
			
		case 13:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_5_2);
			
			break;
			
		case 14:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_5_1);
			
			break;
			
			
		case 15:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_6_3);
			
			break;
			
		case 16:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_6_2);
			
			break;
			
		case 17:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_6_1);
			
			break;
			
			
		case 18:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_7_3);
			
			break;
			
		case 19:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_7_2);
			
			break;
			
		case 20:
			
			bm = BitmapFactory.decodeResource(res, R.drawable.ach_7_1);
			
			break;
		}
		
		
		return bm;
		
	}
	
	
	/**
	 * Screen ids shared by loadLevelBitmaps and clear; they have to stay distinct because both
	 * methods switch on them.
	 */
	public static final int LOADING = 0;
	public static final int LEVEL_VIEW = 1;
	public static final int TUTORIAL = 2;
	public static final int GAME = 3;
	public static final int ACHIEVEMENTS = 4;
	public static final int MENU_SOUNDS = 5;
	
	/**
	 * Releases everything the GAME case created, plus bgBitmap and the medal bitmaps shared with
	 * LEVEL_VIEW. The GAME case has to have run first: the lists are dereferenced without null
	 * checks, so a call before any GAME load throws NullPointerException, which clear does not
	 * catch.
	 */
	private void clearAll()
	{
		// Emptying each list before nulling the field also removes the bitmaps from any other code
		// that still holds a reference to the same list object.
		glassesBig.clear();
		drinkBig.clear();
		topppingBig.clear();
		glassesSmall.clear();
		juice.clear();
		juiceSelector.clear();
		glassesToMashine.clear();
		drinksSmall.clear();
		toppingsSmall.clear();
		selectedBitmap.clear();
		
		glassesBig = null;
		drinkBig = null;
		topppingBig = null;
		glassesSmall = null;
		juice = null;
		juiceSelector = null;
		glassesToMashine = null;
		drinksSmall = null;
		toppingsSmall = null;
		selectedBitmap = null;

		clientBackgroundBitmap = null;
		recycleBitmap = null;
		ingredientAddedBitmap = null;
		ingredientErrorBitmap = null;
		levelBronzeBitmap = null;
		levelSilverBitmap = null;
		levelGoldBitmap = null;
		coinsBitmap = null;
		coinsSmallBitmap = null;
		clockBitmap = null;
		menuButtonNormalBitmap = null;
		menuButtonPressedBitmap = null;
		
		juiseMashineBitmap = null;
		servedOrangeJuiceBitmap = null;
		servedLemonJuiceBitmap = null;
		servedCherryJuiceBitmap = null;
		wineMashineBitmap = null;
		wineBitmap = null;
		servedWineBitmap = null;
		
		
		cocktail3StepsBitmap.clear();
		cocktail4StepsBitmap.clear();
		
		cocktail3StepsBitmap = null;
		cocktail4StepsBitmap = null;
		
		cocktail5StepsBitmap.clear();
		cocktail5StepsBitmap = null;
		
		cocktail6StepsBitmap.clear();
		cocktail6StepsBitmap = null;
		
		beerMashineBitmap = null;
		beerBitmap = null;
		servedBeerBitmap = null;
		
		cocktail9StepsBitmap.clear();
		cocktail9StepsBitmap = null;
		
		cocktail10StepsBitmap.clear();
		cocktail10StepsBitmap = null;
		
		cocktail11StepsBitmap.clear();
		cocktail11StepsBitmap = null;

		nextBitmap = null;

		
		bgBitmap = null;
		
	}
	

	/**
	 * Releases the bitmaps of one screen and then requests a collection. ACHIEVEMENTS and unknown
	 * ids match no case, so only the collection request runs and the achievement images stay
	 * referenced.
	 */
	public void clear(int id)
	{
		switch(id)
		{
		case GAME:

			clearAll();
			break;
			
		case LEVEL_VIEW:

			levelViewBitmap = null;
			levelDisabledBitmap = null;
			levelBronzeBitmap = null;
			levelSilverBitmap = null;
			levelGoldBitmap = null;
			levelFlagBitmap = null;
			
			break;
			
			
		case LOADING:
			
			loadingScreenBitmap = null;
			
			neonOffBitmap = null;
			neonOnBitmap = null;
			
			break;
			
		case MENU_SOUNDS:
			
			soundOnBitmap = null;
			soundOffBitmap = null;
			musicOnBitmap = null;
			musicOffBitmap = null;
			
			break;

		case TUTORIAL:
			
			tutorialArrowBitmap = null;
			
			break;

		}
		
		// Runs after the references are dropped, so the released bitmaps can be reclaimed by the
		// collection it requests.
		System.gc();
	}

	public Loading getLoading()
	{
		return loading;
	}

	/**
	 * Has to be called before loadLevelBitmaps(GAME), which reports its progress through this
	 * listener.
	 */
	public void setLoading(Loading loading)
	{
		this.loading = loading;
	}
}
