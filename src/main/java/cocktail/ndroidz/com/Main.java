/*
 * Runs the whole game in one activity by swapping full content layouts for a menu, the game, a
 * drinks shop, a banner screen and an achievements screen, and it tracks the screen on show in
 * currentView. On each resume it rebuilds the settings, level and bitmap managers and shows a
 * splash. When the splash finishes, it opens the exit view read from the settings manager, which
 * onStop writes just before it releases the wake lock. The drinks shop finds which default
 * cocktails the player does not own yet, prices each slot and takes money through the settings
 * manager on a purchase. onKeyDown sends Back and Menu to each screen in its own way and uses
 * oldCurrentView to tell the menu's Continue button where to go.
 */
package cocktail.ndroidz.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cocktail.ndroidz.com.core.BitmapManager;
import cocktail.ndroidz.com.core.GameController;
import cocktail.ndroidz.com.core.LevelManager;
import cocktail.ndroidz.com.core.SettingsManager;
import cocktail.ndroidz.com.view.AchievementsView;
import cocktail.ndroidz.com.view.BannerSystem;
import cocktail.ndroidz.com.view.BannerView;
import cocktail.ndroidz.com.view.GameView;
import cocktail.ndroidz.com.widget.SplashView;
import cocktail.ndroidz.com.widget.SplashView.OnSplashFinish;

import java.util.ArrayList;
import java.util.TreeSet;

public class Main extends Activity
{
	//////////////////VIEWS//////////////////////////////////
	public static final int MAIN_VIEW         = 1;
	/**
	 * These ids double as the values saved with setExitView, so the switch in onResume maps each
	 * one back to its show method; any other stored value opens the menu.
	 */
	public static final int GAME_VIEW         = 2;
	public static final int DRINKS_MENU_VIEW  = 3;
	public static final int BANNER_VIEW       = 4;
	public static final int ACHIEVEMENTS_VIEW = 5;

	/**
	 * Initial value of currentView until the splash callback opens a screen; onKeyDown swallows
	 * Back in this state, and if onStop saves it, the next resume falls to the default case and
	 * opens the menu.
	 */
	private static final int INIT_VIEW = 6;
	
	/**
	 * Set by every show method, and read by onStop, to save the exit view, and by onKeyDown, to
	 * route keys.
	 */
	private int currentView = INIT_VIEW;
	
	///////////////GAME VIEW//////////////////////////////
	public GameView gameView;
	
	///////////////MANAGERS////////////////////////////////
	private SettingsManager settingsManager;
	private LevelManager    levelManager;
	private BitmapManager   bitmapManager;

	private Typeface    typeFace;
	private static PowerManager.WakeLock wakeLock;
	/**
	 * Shared by all dialogs: each show method overwrites it, and the button listeners cancel
	 * whichever dialog the field holds when clicked; only showSelectDifficultyDialog closes a
	 * showing dialog before replacing it.
	 */
	private Dialog      dialog;
	private Resources   res;
	
	/**
	 * Written only by checkCocktails: false while some unowned cocktail is affordable, which makes
	 * the drinks menu's Continue show the buy alert instead of moving on.
	 */
	private boolean cocktailBought;
	
	/**
	 * Parallel per-slot arrays loaded in showDrinksView: slot i shows cocktail id
	 * defaultCocktailIndexes[i] at price cocktailPrices[i], and both line up with the seven rows
	 * of the drinks layout.
	 */
	private int[] defaultCocktailIndexes;
	private int[] cocktailPrices;
	
	private AchievementsView achievementsView;
	
	/**
	 * Screen that was on show at the last Back press (not from achievements) or Menu press in the
	 * drinks menu; the menu's Continue button reads it.
	 */
	private int oldCurrentView;
	
	/**
	 * Reaching this level sends the drinks menu's Continue back to the menu, where the level is
	 * reset to 1 and the free-game dialog appears.
	 */
	public static final int MAX_LEVEL = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set, and the first setContentView
		// happens only in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Loaded once per creation and applied to every button, label and dialog text this
		// activity builds.
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		
	    PowerManager pm 	= (PowerManager)getSystemService(Context.POWER_SERVICE);
	    // Keeps the screen on at full brightness until onStop releases it; onResume takes it again.
	    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "coctail");
	    wakeLock.acquire();
	    
	    // The house-ad dialog is offered once per launch.
	    new BannerSystem(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();	
		
		// The managers are built fresh on every resume, because onStop nulls levelManager and
		// bitmapManager.
		res = getResources();
		settingsManager = new SettingsManager(this);
		levelManager    = new LevelManager(this);
		bitmapManager   = new BitmapManager(this);

		// init runs before the splash callback reads the exit view, the level, the sound and music
		// flags or the money.
		settingsManager.init();
		
		// Needed because onStop releases the lock and onCreate does not run again when the
		// activity only returns from the background.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
		
		  // The splash plays on every resume, not only at launch, so coming back from the
		  // background goes through it before reopening the saved screen.
		  setContentView(R.layout.splash);
		  SplashView splashView = (SplashView)findViewById(R.id.splashView);
		  splashView.setOnSplashFinish(new OnSplashFinish()
		  {
			public void onFinish() 
			{
				// This is the value onStop saved, so the app resumes on the screen it left.
				int exitView = settingsManager.getExitView();
				
				switch(exitView)
				{
					case MAIN_VIEW:
						 showMenu();
						 break;
					case GAME_VIEW:
						 showGameView();
						 break;
					case DRINKS_MENU_VIEW:
						 showDrinksView();
						 break;
					case BANNER_VIEW:
						 showBannerView();
						 break;
					case ACHIEVEMENTS_VIEW:
						 showAchievements();
						 break;
					default:
						showMenu();
				}
			}
		  });
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		// Leaving any screen but the game clears the save-game flag; leaving a game that is over
		// saves the drinks menu as the exit view, so the next resume opens the shop, not a
		// finished game.
		if(currentView != GAME_VIEW)
		{
			settingsManager.setSaveGameFlag(false);
		}
		else
			if(gameView != null && gameView.getGameController().getStateGame() == GameController.STATE_GAME_OVER) 
			currentView = DRINKS_MENU_VIEW;

		// Written after the game-over check, so the adjusted view is the one that is stored.
		settingsManager.setExitView(currentView);
		
		levelManager    = null;
		bitmapManager   = null;
		
	    // Errors from the release are printed and swallowed, so super.onStop is still reached.
	    try
	    {
	    	if(wakeLock != null && wakeLock.isHeld())
	    		wakeLock.release();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
		super.onStop();
	}
	
	public void showMenu()
	{
		setContentView(R.layout.main);
		currentView = MAIN_VIEW;
		
		// Loads the MENU_SOUNDS group before the sound and music icons below read bitmaps from
		// bitmapManager; the Continue and Scores buttons clear the same group before leaving the
		// menu.
		bitmapManager.loadLevelBitmaps(BitmapManager.MENU_SOUNDS);
		
		// Runs before the Continue button's level check, so after this reset to level 1 the
		// Continue button is hidden as well.
		if(settingsManager.getLevel() >=  MAX_LEVEL)
		{
			settingsManager.setLevel(1);
			showFreeGameDialog();
		}
		
		final Button newGameBtn = (Button)findViewById(R.id.menu_new_game_btn);
		newGameBtn.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				// Settings are reset first, and the difficulty chosen in the dialog is then stored
				// on top of the fresh state.
				settingsManager.resetSettings();
				showSelectDifficultyDialog();
			}
		});	
	
		final Button continueGameBtn = (Button)findViewById(R.id.menu_continue_game_btn);
		// At level 1 there is no progress to continue, so the button is removed from the layout,
		// not merely disabled.
		if(settingsManager.getLevel() < 2)
			continueGameBtn.setVisibility(View.GONE);
		continueGameBtn.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				bitmapManager.clear(BitmapManager.MENU_SOUNDS);
				
				// DRINKS_MENU_VIEW here means the player left the shop with Back or Menu, so
				// Continue returns to the shop; any other value starts the game view.
				if(oldCurrentView == DRINKS_MENU_VIEW)
					showDrinksView();
				else
					showGameView();
			}
		});	
		
		final Button scoresBtn = (Button)findViewById(R.id.menu_scores_btn);
		scoresBtn.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				bitmapManager.clear(BitmapManager.MENU_SOUNDS);
				showAchievements();
			}
		});	
		
		final Button tutorialBtn = (Button)findViewById(R.id.menu_tutorial_btn);
		tutorialBtn.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				// Progress beyond level 1 would be lost, because the tutorial resets the settings,
				// so the player is warned first; at level 1 the tutorial starts at once.
				if(settingsManager.getLevel() > 1)
				{
					showTutorialWarning();
				}
				else
				{
					settingsManager.resetSettings();
					settingsManager.setTutorial(true);
					showGameView();
				}
			}
		});	

		final Button buyFullBtn = (Button)findViewById(R.id.menu_buy_full_btn);
		buyFullBtn.setOnClickListener(new View.OnClickListener() 
		{	
			public void onClick(View v) 
			{
				buyFullVersion();
			}
		});
		
		buyFullBtn.setBackgroundDrawable(null);
		
		final ImageView sound = (ImageView)findViewById(R.id.menu_sound_button);
		// The icon starts from the stored flag, and each tap flips the flag and the icon together,
		// so the two stay in step.
		if(settingsManager.getSound())
			sound.setImageBitmap(bitmapManager.soundOnBitmap);
		else
			sound.setImageBitmap(bitmapManager.soundOffBitmap);
		
		sound.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				if(settingsManager.getSound())
				{
					settingsManager.setSound(false);
					sound.setImageBitmap(bitmapManager.soundOffBitmap);
				}
				else
				{
					settingsManager.setSound(true);
					sound.setImageBitmap(bitmapManager.soundOnBitmap);
				}
				
			}
		});
		
		final ImageView music = (ImageView)findViewById(R.id.menu_music_button);
		if(settingsManager.getMusic())
			music.setImageBitmap(bitmapManager.musicOnBitmap);
		else
			music.setImageBitmap(bitmapManager.musicOffBitmap);
		
		music.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				if(settingsManager.getMusic())
				{
					settingsManager.setMusic(false);
					music.setImageBitmap(bitmapManager.musicOffBitmap);
				}
				else
				{
					settingsManager.setMusic(true);
					music.setImageBitmap(bitmapManager.musicOnBitmap);
				}
				
			}
		});
		
		//INIT FONT
		tutorialBtn.setTypeface(typeFace);
		newGameBtn.setTypeface(typeFace);
		scoresBtn.setTypeface(typeFace);
		continueGameBtn.setTypeface(typeFace);
		buyFullBtn.setTypeface(typeFace);
	}
	
	public void showGameView()
	{
		setContentView(R.layout.game);
		currentView = GAME_VIEW;
		gameView = null;
		
		gameView = (GameView)findViewById(R.id.gameView);
		// The listener is attached to the view this layout just inflated, so each call to
		// showGameView wires a new game view.
		gameView.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Exit is checked only on ACTION_UP; EXIT_TO_MENU returns to the menu and
				// EXIT_TO_BANNER shows the banner. The event is still passed to the game view
				// afterwards.
				int action = event.getAction();
				GameView gm = (GameView)v;
				if(action == MotionEvent.ACTION_UP)
				{
					//exit to menu
					if(gm.isExit() == GameController.EXIT_TO_MENU)
					{
						showMenu();
					}
					
					//show banner move to drinks menu view
					if(gm.isExit() == GameController.EXIT_TO_BANNER)
					{
						showBannerView();
					}
				}
				
				// The game view handles every touch event, the exit ones too, and its result
				// decides whether the event is consumed.
				return gm.onTouchEvent(event);
			}
		});
	}
	
	/**
	 * Opened by the drinks menu's Continue while an affordable cocktail is still unbought; its one
	 * button only closes it, which leaves the shop on screen.
	 */
	public void showBuyCocktailAlert()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.buy_cocktail);
		dialog.setCancelable(true);
		  
		TextView tv = (TextView)dialog.findViewById(R.id.buy_cocktail_tv);
		tv.setTypeface(typeFace);
		  
		Button btn = (Button)dialog.findViewById(R.id.buy_cocktail_btn);
		btn.setTypeface(typeFace);
		btn.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				dialog.cancel();	
			}
		});
		  
		dialog.show();
	}
	
	public void showAchievements()
	{
		currentView = ACHIEVEMENTS_VIEW;
		
		// loadComponents runs only after setContentView, so the achievements layout is in place
		// when it is called.
		achievementsView = new AchievementsView(this);
		setContentView(R.layout.achievements);
		
		achievementsView.loadComponents(this);
	}
	
	public void showDrinksView()
	{
		setContentView(R.layout.drinks_menu);
		currentView = DRINKS_MENU_VIEW;
		
		// The resources are read again on each visit, and checkCocktails, buyCocktail and the row
		// listeners index these arrays by slot number.
		defaultCocktailIndexes = res.getIntArray(R.array.default_cocktail_indexes);
		cocktailPrices = res.getIntArray(R.array.cocktails_prices);
		
		final TextView moneyCount       = (TextView)findViewById(R.id.drinks_menu_money_count_tv);
		
		final LinearLayout item1 = (LinearLayout)findViewById(R.id.drinks_menu_item1_ll);
		final LinearLayout item2 = (LinearLayout)findViewById(R.id.drinks_menu_item2_ll);
		final LinearLayout item3 = (LinearLayout)findViewById(R.id.drinks_menu_item3_ll);
		final LinearLayout item4 = (LinearLayout)findViewById(R.id.drinks_menu_item4_ll);
		final LinearLayout item5 = (LinearLayout)findViewById(R.id.drinks_menu_item5_ll);
		final LinearLayout item6 = (LinearLayout)findViewById(R.id.drinks_menu_item6_ll);
		final LinearLayout item7 = (LinearLayout)findViewById(R.id.drinks_menu_item7_ll);
		
		final ArrayList<ImageView> imageView = new ArrayList<ImageView>();
		
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item1_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item2_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item3_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item4_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item5_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item6_status_iv));
		imageView.add((ImageView)findViewById(R.id.drinks_menu_item7_status_iv));
		
		final ArrayList<TextView> textView = new ArrayList<TextView>();
		
		textView.add((TextView)findViewById(R.id.drinks_menu_item1_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item2_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item3_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item4_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item5_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item6_price_tv));
		textView.add((TextView)findViewById(R.id.drinks_menu_item7_price_tv));
		
		Button continueBtn = (Button)findViewById(R.id.drinks_menu_continue_button);
		continueBtn.setOnClickListener(new View.OnClickListener() 
		{			
			public void onClick(View v) 
			{
				if(cocktailBought)
				{
					if(settingsManager.getLevel() >= MAX_LEVEL)
						showMenu();
					else
						showGameView();
				}
				else
					showBuyCocktailAlert();
			}
		});	
		continueBtn.setTypeface(typeFace);
		
		for(final TextView tv : textView)
		{
			// indexOf returns the loop position because the seven TextViews are distinct, so each
			// label shows the price of its own slot after a leading space.
			tv.setText(" " + Integer.toString(cocktailPrices[textView.indexOf(tv)]));
			tv.setTypeface(typeFace);
		}
		
		final TreeSet<Integer> availableCocktails = settingsManager.getAvailableCocktails();
		// Worked case: defaults {3, 4, 5} and owned {4} give {3, 5} for sale.
		final TreeSet<Integer> cocktailsForSale = getCocktailsForSale(availableCocktails);
		
		moneyCount.setTypeface(typeFace);
		moneyCount.setText(Integer.toString(settingsManager.getMoney()));
		
		// Runs after the prices are written, so rows already owned have their price label cleared
		// and their icon set to green.
		checkCocktails(cocktailsForSale, textView, imageView);
		
		item1.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				// The guard needs enough money and a literal id that is not in availableCocktails,
				// while buyCocktail adds defaultCocktailIndexes[0], so a second purchase is
				// blocked only when the two agree; the six rows below follow the same pattern with
				// their own ids.
				if(settingsManager.getMoney() >= cocktailPrices[0] && !availableCocktails.contains(3))
					buyCocktail(0, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item2.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[1] && !availableCocktails.contains(4))
					buyCocktail(1, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item3.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[2] && !availableCocktails.contains(5))
					buyCocktail(2, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item4.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[3] && !availableCocktails.contains(6))
					buyCocktail(3, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item5.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[4] && !availableCocktails.contains(9))
					buyCocktail(4, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item6.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[5] && !availableCocktails.contains(10))
					buyCocktail(5, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
		item7.setOnClickListener(new View.OnClickListener() 
		{		
			public void onClick(View v) 
			{
				if(settingsManager.getMoney() >= cocktailPrices[6] && !availableCocktails.contains(11))
					buyCocktail(6, availableCocktails, cocktailsForSale, moneyCount, textView, imageView);
			}
		});	
		
	}
	
	/**
	 * Gives every slot its icon: green if owned, green2 if for sale and affordable, gray if for
	 * sale but too dear. cocktailBought is false only when some slot is green2. Example: money 50,
	 * prices {30, 80}, nothing owned: slot 0 is affordable, so the flag is false; after buying it,
	 * money is 20, slot 1 turns gray and the flag becomes true.
	 */
	public void checkCocktails(TreeSet<Integer> cocktailsForSale, ArrayList<TextView> textView, ArrayList<ImageView> imageView)
	{
		cocktailBought = true;
		
		for(int i = 0; i < defaultCocktailIndexes.length; i++)
		{
			if(!cocktailsForSale.contains(defaultCocktailIndexes[i]))
			{
				imageView.get(i).setImageDrawable(res.getDrawable(R.drawable.corner_green));
				textView.get(i).setText("");
			}
			else
			{
				if(settingsManager.getMoney() >= cocktailPrices[i])
				{
					imageView.get(i).setImageDrawable(res.getDrawable(R.drawable.corner_green2));
					cocktailBought = false;
				}
				else
					imageView.get(i).setImageDrawable(res.getDrawable(R.drawable.corner_gray));
			}
		}
	}
	
	/**
	 * Keeps each default id that is not in availableCocktails; the TreeSet orders the result by
	 * id, repeated ids collapse into one, and an empty owned set returns every default id.
	 */
	public TreeSet<Integer> getCocktailsForSale(TreeSet<Integer> availableCocktails)
	{
		TreeSet<Integer> cocktailsForSale = new TreeSet<Integer>();
		
		for(int i = 0; i < defaultCocktailIndexes.length; i++)
			if(!availableCocktails.contains(defaultCocktailIndexes[i]))
				cocktailsForSale.add(defaultCocktailIndexes[i]);
		
		return cocktailsForSale;
	}
	
	/**
	 * Callers check money >= price first, so the balance cannot drop below zero here; for example,
	 * 120 money and a price of 100 leave 20.
	 */
	public void buyCocktail(int slot, TreeSet<Integer> availableCocktails, TreeSet<Integer> cocktailsForSale, TextView moneyCount, ArrayList<TextView> textView, ArrayList<ImageView> imageView)
	{
		// The purchase is persisted before the display is updated, so leaving the screen right
		// after does not lose it.
		settingsManager.setAvailableCocktails(defaultCocktailIndexes[slot]);
		settingsManager.setMoney(settingsManager.getMoney() - cocktailPrices[slot]);
		moneyCount.setText(Integer.toString(settingsManager.getMoney()));
		
		textView.get(slot).setText("");

		// Changes the same set objects the row listeners captured, so later clicks and the next
		// checkCocktails see this purchase without reading the settings again.
		availableCocktails.add(defaultCocktailIndexes[slot]);
		cocktailsForSale.remove(defaultCocktailIndexes[slot]);
		
		checkCocktails(cocktailsForSale, textView, imageView);
	}
	
	public void showBannerView()
	{
		// Set before the banner appears, so onKeyDown already consumes every key while it shows.
		currentView = BANNER_VIEW;
		
		BannerView bannerView = new BannerView(this);
		
		bannerView.setListener(new BannerView.IBannerListener() 
		{
			// Buy opens the store and leaves the banner up; Continue opens the drinks menu; any
			// other button id does nothing.
			public void onButtonClicked(Button button) 
			{
				switch(button.getId())
				{
					case R.id.banner_view_buy_button:
						buyFullVersion();
						break;
					case R.id.banner_view_continue_button:
						showDrinksView();
						break;
				}
			}
		});
		
		bannerView.show();
	}
	
	/**
	 * Proceed resets the settings, turns on the tutorial and opens the game view before cancelling
	 * the dialog; Cancel only closes it.
	 */
	public void showTutorialWarning()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tutorial_warning);
		dialog.setCancelable(true);
		  
		TextView tv = (TextView)dialog.findViewById(R.id.tutorial_warning_tv);
		tv.setTypeface(typeFace);
		  
		Button btnCancel = (Button)dialog.findViewById(R.id.tutorial_warning_cancel_btn);
		btnCancel.setTypeface(typeFace);
		btnCancel.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				dialog.cancel();	
			}
		});	
		Button btnProceed = (Button)dialog.findViewById(R.id.tutorial_warning_proceed_btn);
		btnProceed.setTypeface(typeFace);
		btnProceed.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				settingsManager.resetSettings();
				settingsManager.setTutorial(true);
				showGameView();
				dialog.cancel();	
			}
		});	
		  
		dialog.show();
	}
	
	/**
	 * Shown from showMenu right after the level resets to 1 at MAX_LEVEL; both buttons close it,
	 * and the buy button first opens the store page.
	 */
	public void showFreeGameDialog()
	{
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(true);
		  
		TextView tv = (TextView)dialog.findViewById(R.id.dialog_text);
		tv.setTypeface(typeFace);
		  
		Button btn = (Button)dialog.findViewById(R.id.dialog_button);
		btn.setTypeface(typeFace);
		btn.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				dialog.cancel();	
			}
		});	
		
		Button btnBuy = (Button)dialog.findViewById(R.id.dialog_buy_button);
		btnBuy.setTypeface(typeFace);
		btnBuy.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				buyFullVersion();
				dialog.cancel();	
			}
		});	
		  
		dialog.show();
	}
	
	public void showSelectDifficultyDialog()
	{
		// Closes whatever dialog the shared field still has on screen before the field is
		// replaced, so the old one is not left open.
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_level_dialog);
		dialog.setCancelable(true);
		
		TextView tv = (TextView)dialog.findViewById(R.id.select_diff_text);
		tv.setTypeface(typeFace);
		  
		Button btn = (Button)dialog.findViewById(R.id.select_diff_normal_btn);
		btn.setTypeface(typeFace);
		btn.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				// The dialog is dismissed before the game layout replaces the content.
				dialog.dismiss();
				// The normal button sets normal difficulty and the hard button hard.
				settingsManager.setDiffLevel(LevelManager.DIFFICULTY_LEVEL_NORMAL);
				showGameView();
			}
		});	
		
		Button btnBuy = (Button)dialog.findViewById(R.id.select_diff_hard_btn);
		btnBuy.setTypeface(typeFace);
		btnBuy.setOnClickListener(new OnClickListener() 
		{		
			public void onClick(View v) 
			{
				dialog.dismiss();
				settingsManager.setDiffLevel(LevelManager.DIFFICULTY_LEVEL_HARD);
				showGameView();
			}
		});	
		  
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// True means the key was handled; this default is returned as is while the banner is on
		// show, so every key is swallowed there.
		boolean onKeyDown = true;
		
		if(currentView == BANNER_VIEW)
			return onKeyDown;
			
		// Menu is handed to the game view during play, takes the shop back to the menu and records
		// the shop for Continue, and on other screens goes to the default handler.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			if(currentView == GAME_VIEW && gameView != null)
				return gameView.onKeyDown(keyCode, event);
			else
				if(currentView == DRINKS_MENU_VIEW)
				{
					oldCurrentView = currentView;
					showMenu();
					
					return true;
				}
		}
		else
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Recorded for every back press but the one from the achievements, which leave it as it
			// was, so the menu's Continue button knows whether to return to the drinks menu or the
			// game.
			if(currentView != ACHIEVEMENTS_VIEW)
				oldCurrentView = currentView;
			
			switch(currentView)
			{
				case MAIN_VIEW:
					finish();
					break;
				case GAME_VIEW:
					// With no game view, the key goes on to the default handler below.
					if(gameView != null)
						return gameView.onKeyDown(keyCode, event);
					break;
				case DRINKS_MENU_VIEW:
					showMenu();
					return true;
				case ACHIEVEMENTS_VIEW:
					if(achievementsView != null)
					{
						achievementsView.cleanComponents();
						achievementsView = null;
					}
					showMenu();
					return true;
				// Back is swallowed while no screen has been opened yet.
				case INIT_VIEW:
					return true;
			}
		}
				
		// Reached for keys that no branch above consumed, and for Back on the main view after
		// finish is called.
		onKeyDown = super.onKeyDown(keyCode, event);	
		return onKeyDown;
	}
	
	public void buyFullVersion()
	{
		// Asks Android to open an ACTION_VIEW intent for the store page whose URI is given below.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=cocktailfull.ndroidz.com"));
		startActivity(intent);
	}
	
	/**
	 * Returns the font loaded in onCreate, or null if onCreate has not run yet.
	 */
	public Typeface getTypeFace() 
	{
		return typeFace;
	}
}
