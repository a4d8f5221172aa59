/*
 * Runs the game: a background thread repeatedly draws a frame, advances the play logic, sleeps 100
 * ms, and then moves machines, clients and the level clock on by the real time that passed. Input
 * arrives through onTouchEvent and onKeyDown. In play, taps go through the gesture detector to
 * onDown, which hands them to clients, items, machines and the bin. Their callbacks meet in
 * onCocktailObjectPressed, which holds the selected ingredient or cocktail. stateGame decides what
 * is drawn and which input is accepted. surfaceChanged must set the canvas size before onShow,
 * because init and initLevel place everything from it. onDestroy ends the loop, after which run
 * releases resources through clearData.
 */
package cocktail.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import cocktail.ndroidz.com.R;
import cocktail.ndroidz.com.objects.AchievementAnim;
import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.objects.Cocktail;
import cocktail.ndroidz.com.objects.CocktailIngridients;
import cocktail.ndroidz.com.objects.CocktailObject;
import cocktail.ndroidz.com.objects.Mashine;
import cocktail.ndroidz.com.objects.SelectedAnim;
import cocktail.ndroidz.com.view.GameView;
import cocktail.ndroidz.com.widget.ClickObject;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameController implements Runnable,
		GestureDetector.OnGestureListener, CocktailObject.OnTouchListener {

	/**
	 * True while the juice selector dialog is open. drawPlayState draws it over everything else,
	 * and onDown then sends taps only to its buttons.
	 */
	private boolean						juiseSelect;
	/**
	 * Top-left corner of the juice selector background, centred on the canvas in init. The juice
	 * buttons and the shared continue button are placed relative to it.
	 */
	private Point						juiseSelectStartPoint;

	/**
	 * Read by the game thread in run and drawClients and by touch handling in onDown.
	 * Copy-on-write lets those loops run while another thread adds or removes clients.
	 */
	private CopyOnWriteArrayList<Client>	clients						= new CopyOnWriteArrayList<Client>();
	/**
	 * Item buttons in the order initLevel adds them. drawTutorial points at index 0 and index 1,
	 * so that order matters.
	 */
	private ArrayList<CocktailObject>	allClickables				= new ArrayList<CocktailObject>();
	/**
	 * Machines in the order initLevel creates them. When the juice machine exists it is added
	 * first, and drawTutorial relies on this through get(0).
	 */
	private ArrayList<Mashine>			mashines					= new ArrayList<Mashine>();
	/**
	 * Set only through surfaceChanged. Every layout computation in init, initLevel and the draw
	 * methods depends on these values.
	 */
	private int							canvasW, canvasH;
	// one of the STATE_* values
	private int							stateGame					= 0;
	// 0 - exit to menu, 1 - exit to banner
	private int							exit						= -1;

	/**
	 * Volatile because endThread clears it on another thread while the loop in run reads it.
	 */
	private volatile boolean			running;
	private BitmapManager				bitmapManager				= BitmapManager
																			.getInstance();
	/*
	 * sounds
	 */
	public int							audioStreamSelect;
	/**
	 * Sample ids returned by SoundPool.load in initSound and passed to playSound. They stay 0 if
	 * the pool was never created.
	 */
	private int							audioStreamJuice;
	private int							audioStreamBeer;
	private int							audioStreamWine;
	private int							audioStreamBin;
	private int							audioStreamLevelComplete;
	private int							audioStreamGoalReached;
	private int							audioStreamMoney;
	/*
	 * Ai manager for clients
	 */
	public AiManager						aiManager;
	/**
	 * Shared singleton holding the level, money, lives and medal. clearData nulls this reference.
	 */
	public LevelManager					levelManager;
	// settings for all levels
	private boolean						isSoundEnabled;
	/**
	 * Session copies of the saved settings. They are set to false when the audio objects fail,
	 * even though the stored setting stays as it was.
	 */
	private boolean						isMusicEnabled;
	// current media player
	private MediaPlayer					musicPlayer;
	// sounds thread player
	private SoundPool					player;
	/**
	 * Built with this controller as listener, so the taps it detects arrive in onDown and the
	 * other gesture callbacks below.
	 */
	private GestureDetector				gestureDetector;
	private GameView					gameView;
	private SurfaceHolder				mSurfaceHolder;
	/**
	 * The bin button. Tapping it drops the selected ingredient and empties any selected machine.
	 */
	private CocktailObject				recycle;
	private Context						context;
	private SettingsManager				settingsManager;
	// menu
	private ClickObject					vContinue;
	/**
	 * Pause menu buttons built in init. They only receive touches in STATE_PAUSE.
	 */
	private ClickObject					vSound;
	private ClickObject					vMusic;
	private ClickObject					vMenu;
	/**
	 * The round "next" button shared by the game over, congratulation and phase dialogs.
	 * drawCongratWindow moves it to that window's corner, and the other dialogs draw it wherever
	 * it last stood.
	 */
	private ClickObject					vGameOverContinue;
	private int							menuButtonW, menuButtonH;
	/**
	 * Stored only through the setters below and read back through the getters. Nothing else in
	 * this class uses them.
	 */
	private int							centerXOfDisplay;
	private int							centerYOfDisplay;
	/**
	 * Full glass taken from a machine, held separately from selectedIngridient. It is handed to a
	 * waiting client only when no ingredient is selected.
	 */
	private Cocktail					selectedCocktail;
	// the selected cocktail ingridient
	private CocktailIngridients			selectedIngridient;
	// achievements
	private Achievements				achievements;
	// the achievements animations
	private CopyOnWriteArrayList<AchievementAnim>	achievementsAnimations;

	// tutorial
	private boolean						tutorial;								// if
																					// tutorial
																					// is
																					// active
	private ClickObject					tutorialContinueBtn;
	/**
	 * Top-left corner of the tutorial text window, set in initLevel to four item widths left of
	 * the right edge and two item heights down.
	 */
	private Point						tutorialStartPoint;
	private int							tutorialStep;							// the
																					// current
																					// step
	private String[]					tutorialText;							// all
																					// tutorial
																					// texts

	private Resources					res;									// resources

	/**
	 * Achievement thresholds. Counter positions 0 to 5 each own three consecutive entries starting
	 * at pos * 3. Entries 18, 19 and 20 belong to the lost-client, thrown-cocktail and gold-medal
	 * counters.
	 */
	private int[]						achievementsRecords;
	/*
	 * availability of cocktails on current level
	 */
	private boolean[]					availCocktails;
	/**
	 * Loading bar progress
	 */
	private int							loadingProcent;

	/*
	 * metrix for elements
	 */
	private int							itemW, itemH, itemPaddingBottom;
	/*
	 * font and fonpaints
	 */
	private Typeface					face;
	/**
	 * Several of these paints are recoloured and resized while drawing. drawGameOver and
	 * drawLevelView put the text size back to textSize_22 after their changes, so later frames
	 * start from the same size.
	 */
	private Paint						selectSidePaint;
	private Paint						gamePaint;
	private Paint						tutorialPaint;
	private Paint						scorePaint;
	private Paint						menuPaint;
	private Paint						gameOverPaint;
	private Paint						levelInfoPaint;

	// elapsed time of the current level
	private long						currentLevelTime;

	/*
	 * settings for client display
	 */
	public static int					clientProgressX;
	/**
	 * Static and filled from resources in the constructor, so other classes can read the client
	 * progress bar geometry without a reference to the controller.
	 */
	public static int					clientProgressY;
	public static int					clientProgressWidth;
	public static int					clientProgressHeight;
	/*
	 * where drawing offset
	 */
	private int							drawingSurfaceOffset;
	/*
	 * phase completed dialog is shown
	 */
	private boolean						phaseCompleted;
	/*
	 * The juice selector buttons
	 */
	private ArrayList<ClickObject>		juiseSelectObjects			= new ArrayList<ClickObject>();
	/**
	 * One medal value per passed level, parsed from the saved comma-separated string by
	 * loadMedals. drawLevelView uses its size to find the current level.
	 */
	private ArrayList<Integer>			medals;
	/**
	 * One animation shared by all machines through Mashine.setSelectedAnim and drawn behind and
	 * over the selected item in drawPlayState.
	 */
	private SelectedAnim				selectedAnim;
	/**
	 * Game states stored in stateGame. draw, onTouchEvent and the update part of run each switch
	 * on them.
	 */
	public static final int				STATE_INIT					= 1;
	public static final int				STATE_PLAY					= 2;
	public static final int				STATE_GAME_OVER				= 3;
	public static final int				STATE_PAUSE					= 4;
	public static final int				STATE_LEVEL_VIEW			= 5;
	/**
	 * Values stored in exit and reported through getExit. exit stays -1 until the menu button or
	 * the next button sets it.
	 */
	public static final int				EXIT_TO_MENU				= 0;
	public static final int				EXIT_TO_BANNER				= 1;
	/*
	 * Texts
	 */
	private String						levelCompleteStr;
	/**
	 * Display texts loaded once in the constructor so the drawing code does not look resources up
	 * on every frame.
	 */
	private String						earnedMoneyStr;
	private String						totalMoneyStr;
	private String						bronzeStr;
	private String						silverStr;
	private String						goldStr;
	private String						gameOverStr;
	private String						youWonStr;
	private String						stageFailedStr;
	private String						livesLeftStr;
	private String						moneyStr;
	private String						goalReachedStr;
	private String						newAchievementStr;
	private String						tapToContinueStr;
	private String						noLivesLeftStr;
	private String						phaseCompletedStr;
	private String						wellDoneStr;
	private String						congratStr;
	private String						duringCareerStr;
	private String						juiceGlassesStr;
	private String						beerGlassesStr;
	private String						cocktailsStr;
	private String						clientsStr;

	/**
	 * Loads the resource values, paints and texts that do not depend on screen size. Positions are
	 * computed later in init and initLevel, once surfaceChanged has supplied the canvas size.
	 * AiManager receives this controller.
	 */
	public GameController(GameView gameview, SurfaceHolder surfaceHolder,
			Context context) {
		this.gameView = gameview;
		this.mSurfaceHolder = surfaceHolder;
		this.context = context;
		settingsManager = SettingsManager.getInstance();
		gestureDetector = new GestureDetector(context, this);
		aiManager = new AiManager(this);
		levelManager = LevelManager.getInstance();
		achievements = Achievements.getInstance();
		res = context.getResources();

		// Thresholds are compared by equality in checkCounterForAchievement, so each one fires
		// only when its counter lands exactly on it.
		achievementsRecords = res.getIntArray(R.array.achievements_records);

		itemW = res.getInteger(R.integer.itemSizeW);
		itemH = res.getInteger(R.integer.itemSizeH);
		itemPaddingBottom = res.getInteger(R.integer.itemPaddingBottom);

		// The font is loaded from assets once here. Each machine in initLevel loads its own
		// Typeface from the same file.
		face = Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf");

		selectSidePaint = new Paint();
		selectSidePaint.setAntiAlias(true);
		selectSidePaint.setStrokeWidth(2f);
		// Orange outline paint. STROKE style means shapes drawn with it are outlined rather than
		// filled.
		selectSidePaint.setColor(Color.argb(255, 247, 148, 29));
		// Line the preferred style
		selectSidePaint.setStyle(Style.STROKE);
		selectSidePaint.setTypeface(face);

		gamePaint = new Paint();
		gamePaint.setAntiAlias(true);
		gamePaint.setStrokeWidth(1f);
		gamePaint.setTextSize(res.getDimension(R.dimen.textSize_16));
		// Fill the preffered style
		gamePaint.setStyle(Style.FILL);
		gamePaint.setColor(Color.WHITE);
		gamePaint.setTypeface(face);

		tutorialPaint = new Paint();
		tutorialPaint.setAntiAlias(true);
		tutorialPaint.setStrokeWidth(1f);
		// Fill the preffered style
		tutorialPaint.setStyle(Style.FILL);
		tutorialPaint.setColor(Color.WHITE);
		tutorialPaint.setTextSize(res.getDimension(R.dimen.textSize_16));
		tutorialPaint.setTypeface(face);

		scorePaint = new Paint();
		scorePaint.setAntiAlias(true);
		scorePaint.setStrokeWidth(1f);
		// Settings with score
		// Fill the preffered style
		scorePaint.setStyle(Style.FILL);
		scorePaint.setColor(Color.WHITE);
		scorePaint.setTypeface(face);

		menuPaint = new Paint();
		menuPaint.setAntiAlias(true);
		menuPaint.setStrokeWidth(1f);
		menuPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
		menuPaint.setColor(Color.WHITE);
		// Fill the preffered style
		menuPaint.setStyle(Style.FILL);
		menuPaint.setTypeface(face);

		gameOverPaint = new Paint();
		gameOverPaint.setAntiAlias(true);
		gameOverPaint.setStrokeWidth(2f);
		gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
		gameOverPaint.setColor(Color.BLACK);
		// Fill the preffered style
		gameOverPaint.setStyle(Style.FILL);
		gameOverPaint.setTypeface(face);

		levelInfoPaint = new Paint();
		levelInfoPaint.setAntiAlias(true);
		levelInfoPaint.setStrokeWidth(1f);
		levelInfoPaint.setColor(Constants.COLOR_YELLOW_LEVEL_INFO);
		// Fill the preffered style
		levelInfoPaint.setStyle(Style.FILL);
		levelInfoPaint.setTextSize(res.getDimension(R.dimen.textSize_14));
		levelInfoPaint.setTypeface(face);
		// Progress bar offset and size relative to a client's button, used by drawClients when
		// drawing each client's waiting bar.
		clientProgressX = res.getInteger(R.integer.clientProgressX);
		clientProgressY = res.getInteger(R.integer.clientProgressY);
		clientProgressWidth = res.getInteger(R.integer.clientProgressWidth);
		clientProgressHeight = res.getInteger(R.integer.clientProgressHeight);
		// Width of the strip at the right of the client background. drawClients centres served and
		// step images in this strip, and centres error, coin and drink images in the width left of
		// it.
		drawingSurfaceOffset = res.getInteger(R.integer.clientBgDrawingSurface);

		medals = new ArrayList<Integer>();
		selectedAnim = new SelectedAnim();

		levelCompleteStr = res.getString(R.string.level_complete);
		earnedMoneyStr = res.getString(R.string.earned_money);
		totalMoneyStr = res.getString(R.string.total_money);
		bronzeStr = res.getString(R.string.bronze);
		silverStr = res.getString(R.string.silver);
		goldStr = res.getString(R.string.gold);
		gameOverStr = res.getString(R.string.game_over);
		youWonStr = res.getString(R.string.you_won);
		stageFailedStr = res.getString(R.string.stage_failed);
		livesLeftStr = res.getString(R.string.lives_left);
		moneyStr = res.getString(R.string.money);
		goalReachedStr = res.getString(R.string.goal_reached);
		newAchievementStr = res.getString(R.string.new_achievement);
		tapToContinueStr = res.getString(R.string.tap_to_continue);
		noLivesLeftStr = res.getString(R.string.no_lives_left);
		phaseCompletedStr = res.getString(R.string.phase_completed);
		wellDoneStr = res.getString(R.string.well_done);
		congratStr = res.getString(R.string.congrat);
		duringCareerStr = res.getString(R.string.during_career);
		juiceGlassesStr = res.getString(R.string.juice_glasses);
		beerGlassesStr = res.getString(R.string.beer_glasses);
		cocktailsStr = res.getString(R.string.cocktails);
		clientsStr = res.getString(R.string.clients);
	}

	/**
	 * Creates the MediaPlayer and SoundPool only when their setting is on and they do not exist
	 * yet, so calling this again after a toggle does not reload the samples. It ends by starting
	 * music if music is enabled.
	 */
	public void initSound() {
		try {
			isSoundEnabled = settingsManager.getSound();
			isMusicEnabled = settingsManager.getMusic();
			if (isMusicEnabled && musicPlayer == null) {
				musicPlayer = MediaPlayer.create(context, R.raw.music);
				musicPlayer.setLooping(true);
				musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			if (isSoundEnabled && player == null) {
				// Up to five sounds can play at once, all on the music stream so the media volume
				// controls them.
				player = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
				audioStreamGoalReached = player.load(context, R.raw.goalreached, 1);
				audioStreamSelect = player.load(context, R.raw.select, 1);
				audioStreamJuice = player.load(context, R.raw.juice, 1);
				audioStreamBeer = player.load(context, R.raw.beer, 1);
				audioStreamWine = player.load(context, R.raw.wine, 1);
				audioStreamBin = player.load(context, R.raw.bin, 1);
				audioStreamLevelComplete = player.load(context, R.raw.levelcomplete, 1);
				audioStreamMoney = player.load(context, R.raw.money, 1);
			}
		}
		catch (Exception e) {
			// Any failure while creating audio turns effects off for this session only. The stored
			// setting keeps its value.
			isSoundEnabled = false;
		}
		// Reached even after a failure, and playMusic then does nothing unless music is enabled
		// and the player exists.
		playMusic();
	}

	/**
	 * Only records the size. Layout is rebuilt only when onShow runs init and initLevel again.
	 */
	private void initDisplay(int width, int height) {
		this.canvasW = width;
		this.canvasH = height;
	}
	public void onInit() {
		// The thread starts before the level view is selected, so its first frames draw that view.
		startThread();
		showLevelView();
	}
	public void onShow() {
		// init must come first, because initLevel places the juice buttons from
		// juiseSelectStartPoint.
		init();
		initLevel();
	}

	/**
	 * Builds the pause menu and the shared next button from the canvas size and button bitmaps.
	 * The four menu buttons stack around the vertical centre with 10 px gaps. For canvasH 480 and
	 * a 60 px button, they sit at y 105, 175, 245 and 315.
	 */
	private void init() {
		int juiceStartX = (canvasW - bitmapManager.juiceSelector.get(0)
				.getWidth()) / 2;
		int juiceStartY = (canvasH - bitmapManager.juiceSelector.get(0)
				.getHeight()) / 2;
		// Centres the selector background. For example, a 300 by 200 background on an 800 by 480
		// canvas starts at (250, 140).
		juiseSelectStartPoint = new Point(juiceStartX, juiceStartY);

		menuButtonH = bitmapManager.menuButtonNormalBitmap.getHeight();
		menuButtonW = bitmapManager.menuButtonNormalBitmap.getWidth();

		String continueText = res.getString(R.string.continue_game);
		int continueX = (canvasW - menuButtonW) / 2;
		int continueY = canvasH / 2 - menuButtonH * 2 - 15;
		int continueW = menuButtonW;
		int continueH = menuButtonH;
		vContinue = new ClickObject(continueText, continueX, continueY,
				continueW, continueH);

		String soundText = res.getString(R.string.sound_off);
		int soundX = (canvasW - menuButtonW) / 2;
		int soundY = canvasH / 2 - menuButtonH - 5;
		int soundW = menuButtonW;
		int soundH = menuButtonH;
		vSound = new ClickObject(soundText, soundX, soundY, soundW, soundH);

		String menuText = res.getString(R.string.menu);
		int menuX = (canvasW - menuButtonW) / 2;
		int menuY = canvasH / 2 + menuButtonH + 15;
		int menuW = menuButtonW;
		int menuH = menuButtonH;
		vMenu = new ClickObject(menuText, menuX, menuY, menuW, menuH);

		String musicText = res.getString(R.string.music_off);
		int musicX = (canvasW - menuButtonW) / 2;
		int musicY = canvasH / 2 + 5;
		int musicW = menuButtonW;
		int musicH = menuButtonH;
		vMusic = new ClickObject(musicText, musicX, musicY, musicW, musicH);

		// Centres the next button on the bottom-right corner of the selector background, so half
		// of it sticks out past each edge.
		int x = juiseSelectStartPoint.x
				+ bitmapManager.juiceSelector.get(0).getWidth()
				- bitmapManager.nextBitmap.getWidth() / 2;
		int y = juiseSelectStartPoint.y
				+ bitmapManager.juiceSelector.get(0).getHeight()
				- bitmapManager.nextBitmap.getHeight() / 2;
		int width = bitmapManager.nextBitmap.getWidth();
		int height = bitmapManager.nextBitmap.getHeight();
		vGameOverContinue = new ClickObject(null, x, y, width, height);

		// checking for sound and music on map/level
		if (!settingsManager.getSound()) {
			vSound.setButtonName(res.getString(R.string.sound_on));
		}
		if (!settingsManager.getMusic()) {
			vMusic.setButtonName(res.getString(R.string.music_on));
		}

		vContinue.setLayer1(bitmapManager.menuButtonNormalBitmap);
		vSound.setLayer1(bitmapManager.menuButtonNormalBitmap);
		vMenu.setLayer1(bitmapManager.menuButtonNormalBitmap);
		vMusic.setLayer1(bitmapManager.menuButtonNormalBitmap);
		vGameOverContinue.setLayer1(bitmapManager.nextBitmap);
		// Menu options buttons
		vContinue
				.setOnClickListener(new ClickObject.OnTouchListener() {
					public void onClickObjectPressed(ClickObject button) {
						setStateGame(STATE_PLAY);
					}
				});
		vSound
				.setOnClickListener(new ClickObject.OnTouchListener() {
					public void onClickObjectPressed(ClickObject button) {
						// Flips and saves the effect setting. Turning it on calls initSound, which
						// builds the SoundPool the first time it is needed. Turning it off keeps
						// the pool, and playSound checks the flag.
						isSoundEnabled = !isSoundEnabled;
						settingsManager.setSound(isSoundEnabled);
						if (isSoundEnabled) {
							vSound.setButtonName(context
									.getString(R.string.sound_off));
							initSound();
						}
						else {
							vSound.setButtonName(context
									.getString(R.string.sound_on));
						}
					}
				});
		vMenu
				.setOnClickListener(new ClickObject.OnTouchListener() {
					public void onClickObjectPressed(ClickObject button) {
						// The chosen exit is stored for getExit. onStop has an empty body here.
						exit = EXIT_TO_MENU;
						onStop();
					}
				});
		vMusic
				.setOnClickListener(new ClickObject.OnTouchListener() {
					public void onClickObjectPressed(ClickObject button) {
						// The new value is the inverse of the saved setting, not of the session
						// field.
						isMusicEnabled = !settingsManager.getMusic();
						settingsManager.setMusic(isMusicEnabled);
						if (isMusicEnabled) {
							vMusic.setButtonName(context
									.getString(R.string.music_off));
							// initSound creates the MediaPlayer if none exists yet, so playMusic
							// has a player to start.
							initSound();
							playMusic();
						}
						else {
							vMusic.setButtonName(context
									.getString(R.string.music_on));
							stopMusic();
						}
					}
				});
		vGameOverContinue
				.setOnClickListener(new ClickObject.OnTouchListener() {
					public void onClickObjectPressed(ClickObject button) {
						// Having no lives left or being past level 24 sends the player to the menu
						// and restarts the saved progress at level 1. Otherwise, after a passed
						// level whose saved level is 9 or 17 (already advanced by run), the first
						// tap shows the phase dialog and the next tap exits to the banner.
						if (levelManager.getLives() == 0 || levelManager.getLevel()>24) {
							exit = EXIT_TO_MENU;
							levelManager.setLevel(1);
							settingsManager.setLevel(1);
						}
						else {
							// if the current phase completed
							if ((settingsManager.getLevel() == 9 ||
									settingsManager.getLevel() == 17) &&
									phaseCompleted == false &&
									levelManager.getCurrentMoney()>levelManager.getLevelMoney()) {
								phaseCompleted = true;
							}
							else {
								// Also reached on the second tap after the phase dialog, since
								// phaseCompleted is then true.
								exit = EXIT_TO_BANNER;
							}
						}
					}
				});
		vContinue.setPaint(menuPaint);
		vSound.setPaint(menuPaint);
		vMenu.setPaint(menuPaint);
		vMusic.setPaint(menuPaint);
		vContinue.setDrawName(true);
		vSound.setDrawName(true);
		vMenu.setDrawName(true);
		vMusic.setDrawName(true);
	}

	/*
	 * skip tutorial and load map
	 */
	private void skipTutorial() {
		// Resets the stored settings and clears the tutorial flag before rebuilding. initLevel
		// reads isTutorial, so the rebuilt level is a normal one.
		settingsManager.resetSettings();
		settingsManager.setTutorial(false);
		initLevel();
	}

	/**
	 * Resets per-level state and builds the items and machines that the level's available
	 * cocktails need. It then either restores a saved game in STATE_PAUSE or starts in STATE_PLAY.
	 * The availCocktails index decides each element: 0 to 2 add G1 and the juice machine, 7 adds
	 * the beer machine and G5, and 8 adds G4 and the wine machine.
	 */
	private void initLevel() {
		phaseCompleted = false;
		currentLevelTime = 0;

		juiseSelect = false;
		// Clearing first keeps a rebuild, such as the one skipTutorial does, from adding a second
		// copy of every element.
		clients.clear();
		allClickables.clear();
		mashines.clear();
		juiseSelectObjects.clear();

		// Init level manager
		levelManager.init();

		aiManager.init();

		achievements.init();

		// The background depends on the level number, so it is loaded after levelManager.init.
		bitmapManager.loadBg(res, levelManager.getLevel());

		availCocktails = levelManager.getAvailableCoctailBool();

		// A fresh list drops any achievement banners left over from the previous level.
		achievementsAnimations = new CopyOnWriteArrayList<AchievementAnim>();

		tutorial = settingsManager.isTutorial();

		if (tutorial) {
			bitmapManager.loadLevelBitmaps(BitmapManager.TUTORIAL);

			tutorialText = res.getStringArray(R.array.tutorial);

			// For canvasW 800 and 80 by 80 items, the window starts at (480, 160).
			tutorialStartPoint = new Point(canvasW - itemW * 4, itemH * 2);
			tutorialContinueBtn = new ClickObject(res
					.getString(R.string.skip_tutorial));
			tutorialContinueBtn
					.setOnClickListener(new ClickObject.OnTouchListener() {
						public void onClickObjectPressed(ClickObject button) {
							skipTutorial();
						}
					});
			tutorialContinueBtn.setLayer1(bitmapManager.menuButtonNormalBitmap);
			tutorialContinueBtn.setX(5);
			// Bottom-left corner, 5 px from the left edge.
			tutorialContinueBtn.setY(canvasH - tutorialContinueBtn.getHeight());
			tutorialContinueBtn.setDrawName(true);
			// A copy is used because drawWindow changes the colour, style and stroke of
			// tutorialPaint on every frame, and those changes must not reach the button text.
			tutorialContinueBtn.setPaint(new Paint(tutorialPaint));
			tutorialStep = 0;
		}
		/*
		 * load animation of selected object
		 */
		selectedAnim.setImages(bitmapManager.selectedBitmap);

		// The bin sits in the rightmost column, in the fourth item row (y = 3 * itemH), below the
		// juice machine.
		recycle = new CocktailObject(CocktailIngridients.RECYCLE);
		recycle.setOnClickListener(this);
		recycle.setLayer1(bitmapManager.recycleBitmap);
		recycle.setWidth(itemW);
		recycle.setHeight(itemH);
		recycle.setX(canvasW - itemW);
		recycle.setY(itemH * 3);
		recycle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// -----------Init of clickables
		// add glass G1
		if (availCocktails[0] || availCocktails[1] || availCocktails[2]) {
			addClickable(CocktailIngridients.GLASS_G1, itemW, itemH,
					bitmapManager.glassesBig.get(0), 0, 0);
			// juise mashine
			CocktailObject jm = new CocktailObject(
					CocktailIngridients.DRINK_JUICE);
			jm.setLayer1(bitmapManager.juiseMashineBitmap);
			jm.setOnClickListener(this);
			jm.setWidth(itemW);
			jm.setHeight(2 * itemH);
			jm.setX(canvasW - itemW);
			jm.setY(itemH);
			jm.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			Mashine juiseMashine = new Mashine(CocktailIngridients.DRINK_JUICE,
					res.getDimension(R.dimen.textSize_12), res
							.getString(R.string.ready), Typeface
							.createFromAsset(context.getAssets(),
									"fonts/font.ttf"));
			// Static setter: one selection animation is shared by all machines.
			Mashine.setSelectedAnim(selectedAnim);
			juiseMashine.setClickable(jm);
			// Point, line height and line width come from resources per machine. They are handed
			// to Mashine, which uses them for its glass.
			juiseMashine.setFullGlassPoint(new Point(context.getResources()
					.getInteger(R.integer.juiceMashineGlassX), context
					.getResources().getInteger(R.integer.juiceMashineGlassY)));
			juiseMashine.setLineH(context.getResources().getInteger(
					R.integer.juiceMashineGlassH));
			juiseMashine.setLineW(context.getResources().getInteger(
					R.integer.juiceMashineGlassW));
			// restore machine state from the saved game
			if (settingsManager.getSaveGameFlag()) {
				juiseMashine.parseFromString(settingsManager
						.getSaveGameMachineActive(), juiseMashine
						.getMashineType());
			}
			mashines.add(juiseMashine);
			// Select dialog
			int jsAllW = bitmapManager.juiceSelector.get(0).getWidth();
			int startJ1X = (jsAllW - bitmapManager.juiceSelector.get(2)
					.getWidth()
					* 3) / 2;
			int startJ1Y = (bitmapManager.juiceSelector.get(0).getHeight() - bitmapManager.juiceSelector
					.get(2).getHeight()) / 2;
			ClickObject juiceOrange = new ClickObject(null);
			juiceOrange.setLayer1(bitmapManager.juiceSelector.get(2));
			juiceOrange
					.setOnClickListener(new ClickObject.OnTouchListener() {
						public void onClickObjectPressed(ClickObject button) {
							// Looked up again at tap time rather than captured. The juice machine
							// exists here because it is added in the same branch.
							Mashine juiseMashine = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
							juiseMashine
									.setJuiseType(CocktailIngridients.DRINK_JUICE_ORANGE);
							playSound(audioStreamJuice);
							juiseMashine.startPour();
							// Closes the dialog after pouring has started. Orange works in the
							// tutorial as well, while lemon and cherry ignore taps there.
							juiseSelect = false;
						}
					});
			juiceOrange.setX(juiseSelectStartPoint.x + startJ1X);
			juiceOrange.setY(juiseSelectStartPoint.y + startJ1Y);

			juiseSelectObjects.add(juiceOrange);
			ClickObject juiceLemon = new ClickObject(null);
			juiceLemon.setLayer1(bitmapManager.juiceSelector.get(3));
			juiceLemon
					.setOnClickListener(new ClickObject.OnTouchListener() {
						public void onClickObjectPressed(ClickObject button) {
							// During the tutorial this button does nothing, so the tutorial can
							// only be completed with orange.
							if (!tutorial) {
								Mashine juiseMashine = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
								juiseMashine
										.setJuiseType(CocktailIngridients.DRINK_JUICE_LEMON);
								playSound(audioStreamJuice);
								juiseMashine.startPour();
								juiseSelect = false;
							}
						}
					});
			juiceLemon.setX(juiseSelectStartPoint.x + startJ1X
					+ juiceLemon.getWidth());
			juiceLemon.setY(juiseSelectStartPoint.y + startJ1Y);

			juiseSelectObjects.add(juiceLemon);

			ClickObject juiceCherry = new ClickObject(null);
			juiceCherry.setLayer1(bitmapManager.juiceSelector.get(4));
			juiceCherry
					.setOnClickListener(new ClickObject.OnTouchListener() {
						public void onClickObjectPressed(ClickObject button) {
							if (!tutorial) {
								Mashine juiseMashine = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
								juiseMashine
										.setJuiseType(CocktailIngridients.DRINK_JUICE_CHERRY);
								playSound(audioStreamJuice);
								juiseMashine.startPour();
								juiseSelect = false;
							}
						}
					});
			juiceCherry.setX(juiseSelectStartPoint.x + startJ1X + juiceCherry.getWidth()*2);
			juiceCherry.setY(juiseSelectStartPoint.y + startJ1Y);
			juiseSelectObjects.add(juiceCherry);

			ClickObject juiceCancel = new ClickObject(null);
			juiceCancel.setLayer1(bitmapManager.juiceSelector.get(1));
			juiceCancel
					.setOnClickListener(new ClickObject.OnTouchListener() {
						public void onClickObjectPressed(ClickObject button) {
							juiseSelect = false;
						}
					});
			// Centred on the top-right corner of the background, mirroring the next button on the
			// bottom-right.
			juiceCancel.setX(juiseSelectStartPoint.x + jsAllW
					- juiceCancel.getWidth() / 2);
			juiceCancel.setY(juiseSelectStartPoint.y - juiceCancel.getHeight()
					/ 2);

			juiseSelectObjects.add(juiceCancel);
		}
		// beer mashine and glass G5
		if (availCocktails[7]) {
			CocktailObject bm = new CocktailObject(
					CocktailIngridients.DRINK_BEER);
			bm.setOnClickListener(this);
			bm.setLayer1(bitmapManager.beerMashineBitmap);
			bm.setWidth(itemW * 2);
			bm.setHeight(itemH);
			bm.setX(canvasW - itemW * 5);
			bm.setY(itemH * 3);
			bm.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			Mashine beerMashine = new Mashine(CocktailIngridients.DRINK_BEER,
					res.getDimension(R.dimen.textSize_12), res
							.getString(R.string.ready), Typeface
							.createFromAsset(context.getAssets(),
									"fonts/font.ttf"));
			beerMashine.setClickable(bm);
			beerMashine.setFullGlassPoint(new Point(context.getResources()
					.getInteger(R.integer.beerMashineGlassX), context
					.getResources().getInteger(R.integer.beerMashineGlassY)));
			beerMashine.setLineH(context.getResources().getInteger(
					R.integer.beerMashineGlassH));
			beerMashine.setLineW(context.getResources().getInteger(
					R.integer.beerMashineGlassW));
			if (settingsManager.getSaveGameFlag()) {
				beerMashine.parseFromString(settingsManager
						.getSaveGameMachineActive(), beerMashine
						.getMashineType());
			}
			mashines.add(beerMashine);
			addClickable(CocktailIngridients.GLASS_G5, itemW, itemH,
					bitmapManager.glassesBig.get(4), 4, 0);
		}

		// add glass
		if (availCocktails[3] || availCocktails[4]) {
			addClickable(CocktailIngridients.GLASS_G2, itemW, itemH,
					bitmapManager.glassesBig.get(1), 1, 0);
		}
		// add glass
		if (availCocktails[5] || availCocktails[6] || availCocktails[9]
				|| availCocktails[10]) {
			addClickable(CocktailIngridients.GLASS_G3, itemW, itemH,
					bitmapManager.glassesBig.get(2), 2, 0);
		}
		// add glass
		if (availCocktails[8]) {
			addClickable(CocktailIngridients.GLASS_G4, itemW, itemH,
					bitmapManager.glassesBig.get(3), 3, 0);
			// add wine mashine
			CocktailObject wm = new CocktailObject(
					CocktailIngridients.DRINK_WINE);
			wm.setOnClickListener(this);
			wm.setLayer1(bitmapManager.wineMashineBitmap);
			// Wine machine: two items wide in the bottom row at columns 2 and 3, between the beer
			// machine and the bin.
			wm.setWidth(itemW * 2);
			wm.setHeight(itemH);
			wm.setX(canvasW - itemW * 3);
			wm.setY(itemH * 3);
			wm.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			Mashine wineMashine = new Mashine(CocktailIngridients.DRINK_WINE,
					res.getDimension(R.dimen.textSize_12), res
							.getString(R.string.ready), Typeface
							.createFromAsset(context.getAssets(),
									"fonts/font.ttf"));
			wineMashine.setClickable(wm);
			wineMashine.setFullGlassPoint(new Point(context.getResources()
					.getInteger(R.integer.wineMashineGlassX), context.getResources()
					.getInteger(R.integer.wineMashineGlassY)));
			wineMashine.setLineH(context.getResources().getInteger(
					R.integer.wineMashineGlassH));
			wineMashine.setLineW(context.getResources().getInteger(
					R.integer.wineMashineGlassW));
			if (settingsManager.getSaveGameFlag()) {
				wineMashine.parseFromString(settingsManager
						.getSaveGameMachineActive(), wineMashine
						.getMashineType());
			}
			mashines.add(wineMashine);
		}
		// drinks
		if (availCocktails[3] || availCocktails[5] || availCocktails[9]
				|| availCocktails[10]) {
			addClickable(CocktailIngridients.DRINK_D1, itemW, itemH,
					bitmapManager.drinkBig.get(0), 0, 1);
		}
		if (availCocktails[9] || availCocktails[11]) {
			addClickable(CocktailIngridients.DRINK_D2, itemW, itemH,
					bitmapManager.drinkBig.get(1), 1, 1);
		}
		if (availCocktails[4] || availCocktails[6] || availCocktails[9]
				|| availCocktails[10] || availCocktails[11]) {
			addClickable(CocktailIngridients.DRINK_D3, itemW, itemH,
					bitmapManager.drinkBig.get(2), 2, 1);
		}
		// / add ice
		if (availCocktails[6] || availCocktails[10]) {
			addClickable(CocktailIngridients.TOPPING_ICE, itemW, itemH,
					bitmapManager.topppingBig.get(0), 0, 2);
		}
		// / add lemon
		if (availCocktails[3] || availCocktails[5]) {
			addClickable(CocktailIngridients.TOPPING_LEMON, itemW, itemH,
					bitmapManager.topppingBig.get(1), 1, 2);
		}
		// / add fire
		if (availCocktails[4]) {
			addClickable(CocktailIngridients.TOPPING_FIRE, itemW, itemH,
					bitmapManager.topppingBig.get(2), 2, 2);
		}
		// / add shake
		if (availCocktails[10] || availCocktails[11]) {
			addClickable(CocktailIngridients.TOPPING_CHAKE, itemW, itemH,
					bitmapManager.topppingBig.get(3), 3, 2);
		}
		
		// With a saved game, loadGame restores the rest of the state through this controller. The
		// level opens paused, and Continue resumes it.
		if (settingsManager.getSaveGameFlag()) {
			settingsManager.loadGame(this);
			setStateGame(STATE_PAUSE);
		}
		else {
			setStateGame(STATE_PLAY);
		}
	}

	/*
	 * Initialization of the level view
	 */
	public void showLevelView() {
		bitmapManager.loadLevelBitmaps(BitmapManager.LEVEL_VIEW);
		medals = loadMedals();
		setStateGame(STATE_LEVEL_VIEW);
	}

	/**
	 * Places an item on the right-hand grid. x = canvasW - (5 - row) * itemW and y = itemH * line.
	 * For canvasW 800 and itemW 80, row 0 is at x 400 and row 4 at x 720. The image is drawn
	 * bottom-centred with itemPaddingBottom below it.
	 */
	private void addClickable(CocktailIngridients ingr, int itemW, int itemH,
			Bitmap bg, int row, int line) {
		CocktailObject clObj = new CocktailObject(ingr);
		clObj.setOnClickListener(this);
		clObj.setLayer1(bg);
		clObj.setWidth(itemW);
		clObj.setHeight(itemH);
		clObj.setX(canvasW - (5 - row) * itemW);
		clObj.setY(itemH * line);
		clObj.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		clObj.setPaddingBottom(itemPaddingBottom);
		allClickables.add(clObj);
	}

	public void addClient(Client cl) {
		// Locks the list in the same way removeClient does, on top of the copy-on-write safety.
		synchronized (clients) {
			clients.add(cl);
		}
	}

	/**
	 * A served or timed-out client is dropped only after the exit slide in drawClients has parked it
	 * at exactly -(width + width / 8). Until then run hands it to this method again on every frame
	 * and nothing happens.
	 */
	public void removeClient(Client cl) {
		// Equality is required, which relies on the exit slide in drawClients ending at exactly
		// that value. Any other x leaves the client in the list.
		if ((cl.getState() == Client.STATE_SERVED || cl.getState() == Client.STATE_TIME_OVER)
				&& cl.getClick().getX() == -bitmapManager.clientBackgroundBitmap
						.getWidth()
						- bitmapManager.clientBackgroundBitmap.getWidth() / 8
		) {
			if (cl.getState() == Client.STATE_SERVED) {
				// The juice, beer and wine counters count leaving clients whose cocktail id is 0
				// to 2, 7 or 8. These are the same ids whose availCocktails entries decide in
				// initLevel whether the juice, beer and wine machines exist. Every other id goes to
				// the cocktail counter, and the clients counter counts every client leaving
				// served, which it is once its money has been taken.
				if (levelManager.getLevel()>0) {
					//achievements
					if (cl.getCocktail().getId()>=0&&cl.getCocktail().getId()<=2) {
						achievements.incCounter(Achievements.JUICE_COUNTER);
						checkCounterForAchievement(Achievements.JUICE_COUNTER);
					} else if (cl.getCocktail().getId() == 7) {
						achievements.incCounter(Achievements.BEER_COUNTER);
						checkCounterForAchievement(Achievements.BEER_COUNTER);
					} else if (cl.getCocktail().getId() == 8) {
						achievements.incCounter(Achievements.WINE_COUNTER);
						checkCounterForAchievement(Achievements.WINE_COUNTER);
					} else {
						achievements.incCounter(Achievements.COCKTAIL_COUNTER);
						checkCounterForAchievement(Achievements.COCKTAIL_COUNTER);
					}
					achievements.incCounter(Achievements.CLIENTS_COUNTER);
					checkCounterForAchievement(Achievements.CLIENTS_COUNTER);
				}
				// Tutorial step 10 ends when this client leaves served. Step 11 then waits for
				// any tap in onDown.
				if (tutorial && tutorialStep == 10) {
					// Only this path moves tutorial step 10 on.
					tutorialStep++;
				}
			} else if (cl.getState() == Client.STATE_TIME_OVER && !tutorial) {
				// The lost clients counter counts clients leaving timed out, and only outside the
				// tutorial.
				achievements.incCounter(Achievements.CLIENTS_LOST_COUNTER);
				checkCounterForAchievement(Achievements.CLIENTS_LOST_COUNTER);
			}

			synchronized (clients) {
				clients.remove(cl);
			}
		}
	}

	/*
	 * Check new achievments to add by current object
	 */
	private void checkCounterForAchievement(int pos) {
		int index = -1;
		if (pos < 6) {
			if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3]) {
				index = pos * 3;
			}
			else if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3 + 1]) {
				index = pos * 3 + 1;
			}
			else if (achievements.getCounterAtPos(pos) == achievementsRecords[pos * 3 + 2]) {
				index = pos * 3 + 2;
			}
		}
		else {
			switch (pos) {
			case Achievements.CLIENTS_LOST_COUNTER:
				if (achievements.getCounterAtPos(pos) == achievementsRecords[18]) {
					index = 18;
				}
				break;
			case Achievements.COCKTAILS_THROWN_COUNTER:
				if (achievements.getCounterAtPos(pos) == achievementsRecords[19]) {
					index = 19;
				}
				break;
			case Achievements.GOLD_MEDALS_COUNTER:
				if (achievements.getCounterAtPos(pos) == achievementsRecords[20]) {
					index = 20;
				}
				break;
			}
		}
		if (index != -1) {
			addAchievement(AchievementAnim.ACHIEVEMENT, index);
		}
	}

	/*
	 * Add new achivementeds animation (ACHIEVEMENT, otherwise goal reached)
	 */
	private void addAchievement(int achType, int index) {
		// ACHIEVEMENT shows achievement number index with its bitmap and text. Any other type shows
		// the goal reached banner with no bitmap, and index is then unused. Both the game thread and
		// the touch handlers add here.
		synchronized (achievementsAnimations) {
			AchievementAnim achAnim;
			if (achType == AchievementAnim.ACHIEVEMENT) {
				achAnim = new AchievementAnim(res
						.getDimension(R.dimen.textSize_36), canvasW,
						canvasH, new Paint(
								gamePaint), bitmapManager
								.getAchievementBitmap(index),
						res.getStringArray(R.array.achievements_texts)[index],
						newAchievementStr, AchievementAnim.ACHIEVEMENT);
			}
			else {
				achAnim = new AchievementAnim(res
						.getDimension(R.dimen.textSize_36), canvasW,
						canvasH, new Paint(
								gamePaint), null, goalReachedStr, null,
						AchievementAnim.GOAL_REACHED);
			}
			// Only the first animation that is still showing is drawn, so banners added close
			// together appear one after another.
			achievementsAnimations.add(achAnim);
		}
	}

	/**
	 * Game loop. Each pass draws, runs the play logic, sleeps 100 ms, then advances timers by the
	 * time measured from the start of the pass. A 30 ms draw plus the sleep moves machines,
	 * clients and the clock on by about 130 ms. When running is cleared the loop finishes its pass
	 * and clearData runs on this thread.
	 */
	public void run() {
		long startTime;
		while (running) {
			startTime = System.currentTimeMillis();
			draw();
			switch (stateGame) {
			case STATE_PLAY:
				// Leaving clients are collected first and handed to removeClient. It removes each
				// one only after its slide ends, so the same client is collected on every frame
				// until then.
				ArrayList<Client> del = null;
				for (Client cl : clients) {
					switch (cl.getState()) {
					case Client.STATE_SERVED:
						if (del == null) {
							del = new ArrayList<Client>();
						}
						del.add(cl);
						break;
					case Client.STATE_TIME_OVER:
						if (del == null) {
							del = new ArrayList<Client>();
						}
						del.add(cl);
						break;
					// An entering client becomes a waiting one and its button starts
					// taking touches once drawClients has slid it to x >= 0.
					case Client.STATE_INIT:
						if (cl.getClick().getX() >= 0) {
							cl.setState(Client.STATE_WAIT);
							cl.getClick().setButton(true);
						}
						break;
					}
				}
				if (del != null) {
					for (Client cl : del) {
						removeClient(cl);
					}
				}

				// Lets AiManager act once per frame, for example bringing in new clients, with the
				// current state of this controller.
				aiManager.makeMove();
				// check if the level goal is reached
				if (levelManager.isGoalReached()) {
					addAchievement(AchievementAnim.GOAL_REACHED, 0);
					playSound(audioStreamGoalReached);
				}
				// The level ends only when time has run out and every client has left. A tutorial
				// level never ends here; it ends at step 11 in onDown.
				if (getRemainLevelTime() == 0 && clients.size() == 0
						&& !tutorial) {
					// level passed
					if (levelManager.getCurrentMoney() >= levelManager
							.getLevelMoney()) {
						
						// Stops advancing after level 24. Passing level 24 leaves the level at 25,
						// which drawGameOver treats as the whole game completed.
						if (levelManager.getLevel() <= 24){
							levelManager.incLevel();
							// Checked after the increment, so these run when levels 1 and 8 are
							// passed. Per initLevel's mapping, 7 and 8 are the beer and wine
							// indexes.
							if (levelManager.getLevel() == 2) {
								settingsManager.setAvailableCocktails(7);
							} else if (levelManager.getLevel() == 9) {
								settingsManager.setAvailableCocktails(8);
							}
						}
						// medal
						int scoreRange = levelManager.getCurrentMoney()
								- levelManager.getLevelMoney();
						// The surplus over the target picks the medal: below one scoreRange
						// bronze, below two silver, and from two on gold, which also counts
						// towards the gold medals counter. With a scoreRange of 50, surpluses of
						// 30, 70 and 120 give bronze, silver and gold.
						if (scoreRange < levelManager.getScoreRange()) {
							levelManager.setMedal(LevelManager.MEDAL_BRONZE);
						}
						else if (scoreRange < levelManager.getScoreRange() * 2
								&& scoreRange >= levelManager.getScoreRange()) {
							levelManager.setMedal(LevelManager.MEDAL_SILVER);
						}
						else if (scoreRange >= levelManager.getScoreRange() * 2) {
							levelManager.setMedal(LevelManager.MEDAL_GOLD);
							achievements.incCounter(Achievements.GOLD_MEDALS_COUNTER);
							checkCounterForAchievement(Achievements.GOLD_MEDALS_COUNTER);
						}
						// current settings
						settingsManager.setLevel(levelManager.getLevel());
						settingsManager
								.setLevelMedals(settingsManager
										.getLevelMedals()
										+ levelManager.getMedal() + ",");
						settingsManager.setMoney(settingsManager.getMoney()
								+ levelManager.getCurrentMoney());
					}
					else {
						// lives
						levelManager.setLives(levelManager.getLives() - 1);
						settingsManager.setLives(levelManager.getLives());
						if (levelManager.getLives() <= 0) {
							levelManager.setLevel(1);
							settingsManager.setLevel(levelManager.getLevel());
						}
					}
					// Level money counts towards the money counter whether the level was passed or
					// failed, and all counters are saved at each level end.
					achievements
							.incMoneyCounter(levelManager.getCurrentMoney());
					achievements.saveCounters();
					setStateGame(STATE_GAME_OVER);
				}

				break;
			}

			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e) {

			}


			// Time, machines and clients advance only in STATE_PLAY, so pausing freezes the clock.
			// Clients that are leaving served or entering are moved by drawClients,
			// not by update.
			if (stateGame == GameController.STATE_PLAY) {
				// Measured from startTime, so it includes the draw, the logic and the 100 ms
				// sleep.
				int elapsed = (int) (System.currentTimeMillis() - startTime);
				currentLevelTime += elapsed;
				for (Mashine mm : mashines) {
					mm.update(elapsed);
				}
				// clients update
				for (Client cl : clients) {
					if (cl.getState() != Client.STATE_INIT
							&& cl.getState() != Client.STATE_SERVED) {
						cl.update(elapsed);
					}
				}
			}
		}
		// Runs on the game thread after the loop ends, releasing audio, bitmaps and references.
		clearData();
	}

	/**
	 * Level duration minus elapsed play time, clamped at 0 so the == 0 test in run still holds
	 * after an overrun. A 60000 ms level at 60130 ms elapsed returns 0.
	 */
	public long getRemainLevelTime() {
		long time = levelManager.getLevelTime() - currentLevelTime;
		if (time <= 0) {
			time = 0;
		}
		return time;
	}

	/**
	 * Draws a rounded text box and changes the colour, style and stroke of the passed paint while
	 * doing so. A width of -1 becomes the widest line when wrapped at 1000 px. Two text sizes of
	 * padding are then added, and lines wrap at the width minus three text sizes. A height of -1
	 * fits the lines plus one. With text size 16 and width 200, the box is 232 wide and wraps at
	 * 184. Three lines give a height of 4 * 21 = 84.
	 */
	private void drawWindow(Canvas canvas, String text, int x, int y,
			int width, int height, Paint paint) {
		// get optimal width
		if (width == -1) {
			ArrayList<String> longLines = wrap(text, paint, 1000);
			for (String line : longLines) {
				int w = (int) paint.measureText(line);
				if (w > width) {
					width = w;
				}
			}
		}
		// The padding is added even to an explicit width, so the box ends up wider than the value
		// passed.
		width = (int) (width + paint.getTextSize() * 2);
		ArrayList<String> lines = wrap(text, paint,
				(int) (width - paint.getTextSize() * 3));
		int textSize = (int) (paint.getTextSize() + 5);
		if (height == -1) {
			height = (lines.size() + 1) * textSize;
		}
		RectF rect = new RectF(x, y, x + width, y + height);
		RectF innerRect = new RectF(rect.left + 2, rect.top + 2, rect.right
				- 2, rect.bottom - 2);
		RectF fillRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		paint.setColor(Color.argb(255, 255, 223, 178));
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(fillRect, 5, 5, paint);

		paint.setStrokeWidth(3);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.STROKE);
		canvas.drawRoundRect(rect, 5, 5, paint);

		paint.setStrokeWidth(1);
		paint.setColor(Color.argb(255, 181, 158, 126));
		canvas.drawRoundRect(innerRect, 5, 5, paint);

		paint.setStyle(Style.FILL);
		// Centres the block of lines vertically. Each line's baseline is one text size below its
		// top.
		int textY = y + (height - lines.size() * textSize) / 2;
		int textX = (int) (x + paint.getTextSize());
		paint.setColor(Color.BLACK);
		for (String line : lines) {
			canvas.drawText(line, textX, textY + paint.getTextSize(), paint);
			textY += textSize;
		}
	}

	/**
	 * Final window covering the middle two thirds of the screen. It shows the title, the wrapped
	 * message and career totals read from the achievement counters. It also moves the shared next
	 * button to its bottom-right corner and leaves gameOverPaint at textSize_16 and black.
	 */
	private void drawCongratWindow(Canvas canvas) {
		int x = canvasW/6;
		int y = canvasH/6;
		int width = canvasW/3*2;
		int height = canvasH/3*2;
		int lineStart = (int) (x + gameOverPaint.getTextSize() * 2);
		// Wrapped at the paint's size on entry, before the switch to textSize_16 further down.
		ArrayList<String> lines = wrap(congratStr, gameOverPaint,
				(int) (width - gameOverPaint.getTextSize() * 3));
		RectF rect = new RectF(x, y, x + width, y + height);
		RectF innerRect = new RectF(rect.left + 2, rect.top + 2, rect.right
				- 2, rect.bottom - 2);
		RectF fillRect = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		gameOverPaint.setColor(Color.argb(255, 255, 223, 178));
		gameOverPaint.setStyle(Style.FILL);
		canvas.drawRoundRect(fillRect, 5, 5, gameOverPaint);

		gameOverPaint.setStrokeWidth(3);
		gameOverPaint.setColor(Color.WHITE);
		gameOverPaint.setStyle(Style.STROKE);
		canvas.drawRoundRect(rect, 5, 5, gameOverPaint);

		gameOverPaint.setStrokeWidth(1);
		gameOverPaint.setColor(Color.argb(255, 181, 158, 126));
		canvas.drawRoundRect(innerRect, 5, 5, gameOverPaint);
		
		// buttons
		vGameOverContinue
		.setX(x + width- bitmapManager.nextBitmap.getWidth()/2);
		vGameOverContinue.setY(y + height
				- bitmapManager.nextBitmap.getHeight()/2);
		vGameOverContinue.onDraw(canvas);
		
		gameOverPaint.setColor(Color.BLACK);

		gameOverPaint.setStyle(Style.FILL);
		
		// The gold medal bitmap's top sits at the same y as the "well done" baseline, two text
		// sizes below the window top.
		int drawY = (int) (y + gameOverPaint.getTextSize() * 2);
		canvas.drawBitmap(bitmapManager.levelGoldBitmap, lineStart, drawY, null);
		gameOverPaint.setTextSize(res
				.getDimension(R.dimen.textSize_28));
		canvas.drawText(wellDoneStr, (canvasW -gameOverPaint.measureText(wellDoneStr)) / 2, drawY,  gameOverPaint);
		drawY = (int) (drawY + gameOverPaint.getTextSize()* 1.5F);
		canvas.drawText(youWonStr, (canvasW -gameOverPaint.measureText(youWonStr)) / 2, drawY,  gameOverPaint);
		
		drawY = (int) (drawY + gameOverPaint.getTextSize()* 0.75F);
		gameOverPaint.setTextSize(res
				.getDimension(R.dimen.textSize_16));
		for (String line : lines) {
			canvas.drawText(line, lineStart, drawY + gameOverPaint.getTextSize(), gameOverPaint);
			drawY += gameOverPaint.getTextSize();
		}
		// career statistics
		drawY = (int) (drawY + gameOverPaint.getTextSize()*2);
		canvas.drawText(duringCareerStr, lineStart, drawY, gameOverPaint);
		drawY +=  gameOverPaint.getTextSize();
		canvas.drawText("- "+ Integer.toString(achievements
				.getCounterAtPos(Achievements.JUICE_COUNTER))+juiceGlassesStr, lineStart, drawY,  gameOverPaint);
		
		drawY +=  gameOverPaint.getTextSize();
		canvas.drawText("- "+ Integer.toString(achievements
				.getCounterAtPos(Achievements.BEER_COUNTER))+beerGlassesStr, lineStart, drawY,  gameOverPaint);
		
		drawY +=  gameOverPaint.getTextSize();
		canvas.drawText("- "+ Integer.toString(achievements
				.getCounterAtPos(Achievements.COCKTAIL_COUNTER))+cocktailsStr, lineStart, drawY,  gameOverPaint);

		drawY +=  gameOverPaint.getTextSize();
		canvas.drawText("- "+ Integer.toString(achievements
				.getCounterAtPos(Achievements.CLIENTS_COUNTER))+clientsStr, lineStart, drawY,  gameOverPaint);
	}
	
	/**
	 * Uses the juice selector background as a dialog. The wrapped phase text is centred vertically
	 * in it, and the next button is drawn at its current position.
	 */
	private void drawPhaseCompleted(Canvas canvas) {
	    int bgW = bitmapManager.juiceSelector.get(0).getWidth();
	    int bgH = bitmapManager.juiceSelector.get(0).getHeight();
	    
	    int leftOfDialog = (canvasW - bgW) / 2;
	    int topOfDialog = (canvasH - bgH) / 2;
	    
	    // Returns the text wrapped as array of lines.
	    ArrayList<String> lines = wrap(phaseCompletedStr, gameOverPaint,
	        (int) (bgW - gameOverPaint.getTextSize() * 3));
	    
	    canvas.drawBitmap(bitmapManager.juiceSelector.get(0), leftOfDialog, topOfDialog, null);

	    vGameOverContinue.onDraw(canvas);

	    int textY = (int) (topOfDialog + (bgH - gameOverPaint.getTextSize() * lines.size()) / 2);
	    int x = (int) (leftOfDialog + gameOverPaint.getTextSize());

	    for (String line : lines) {
	      canvas.drawText(line, x, textY + gameOverPaint.getTextSize(), gameOverPaint);
	      textY += gameOverPaint.getTextSize();
	    }
	  }

	/**
	 * Greedy word wrap. Spaces and '\n' end a word. A word that would push the line past width
	 * starts a new line, and '\n' always ends the line. The appended space flushes the last word,
	 * and a word wider than width is never split. With "ab cd" and room for "ab" only, the result
	 * is "ab " and "cd ", each keeping its trailing space.
	 */
	public ArrayList<String> wrap(String str, Paint p, int width) {
		str += " ";
		ArrayList<String> lines = new ArrayList<String>();
		StringBuilder tempStr = new StringBuilder();
		StringBuilder tempWord = new StringBuilder();
		char[] chars = str.toCharArray();

		int i = 0;
		do {
			if (chars[i] != ' ' && chars[i] != '\n') {
				tempWord.append(chars[i]);
			}
			else {
				// The measured text includes the space after each earlier word, so that space
				// counts towards the width.
				if (p.measureText(tempStr.toString() + tempWord.toString()) > width
						|| chars[i] == '\n') {
					if (chars[i] != '\n') {
						lines.add(tempStr.toString());
						tempStr.setLength(0);
						tempStr.append(tempWord).append(" ");
					}
					else {
						lines.add(tempStr.toString() + tempWord.toString());
						tempStr.setLength(0);
					}
				}
				else {
					tempStr.append(tempWord).append(" ");
				}
				tempWord.setLength(0);
			}
			i++;
		} while (i != chars.length);
		lines.add(tempStr.toString() + tempWord.toString());
		return lines;
	}

	/**
	 * Renders one frame for the current state. lockCanvas returns null while the surface is
	 * unavailable, and that frame is then skipped. Exceptions are printed so the loop keeps
	 * running.
	 */
	private void draw() {
		Canvas canvas = null;
		try {
			canvas = mSurfaceHolder.lockCanvas();
			if (canvas == null) {
				return;
			}

			// Draw appropriate panel based on state
			switch (stateGame) {
			case STATE_INIT:
				drawWait(canvas);
				break;
			case STATE_PLAY:
				drawBackground(canvas);
				drawPlayState(canvas);
				break;
			case STATE_GAME_OVER:
				drawBackground(canvas);
				drawGameOver(canvas);
				break;
			case STATE_PAUSE:
				drawBackground(canvas);
				// drawPause draws the background itself as well.
				drawPause(canvas);
				break;
			case STATE_LEVEL_VIEW:
				drawLevelView(canvas);
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// Need to make sure we reset the surface holder and post updates
			// even
			// if problems; otherwise can get really messed up state.
			if (canvas != null) {
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Dialog shown in STATE_GAME_OVER. Its branches are checked independently: no lives left,
	 * level passed, all levels completed, level failed with lives left, and the phase overlay
	 * drawn on top.
	 */
	private void drawGameOver(Canvas canvas) {
		int bgW = bitmapManager.juiceSelector.get(0).getWidth();
		int bgH = bitmapManager.juiceSelector.get(0).getHeight();
		// font paint
		int paintTextSize = (int) gameOverPaint.getTextSize();
		int currentMoney = levelManager.getCurrentMoney();
		int levelMoney = levelManager.getLevelMoney();
		int totalMoney = settingsManager.getMoney();
		int leftOfDialog = (canvasW - bgW) / 2;
		int topOfDialog = (canvasH - bgH) / 2;
		canvas.drawBitmap(bitmapManager.juiceSelector.get(0), leftOfDialog,
				topOfDialog, null);
		// buton
		vGameOverContinue.onDraw(canvas);
		
		if (levelManager.getLives() == 0) {
			// no lives left
			float y = canvasH / 2 -(paintTextSize *1.5F);
			// game over text
			gameOverPaint.setColor(Color.BLACK);
			gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_28));
			canvas.drawText(gameOverStr, (canvasW - gameOverPaint
					.measureText(gameOverStr)) / 2, y, gameOverPaint);
			y += paintTextSize*2;
			gameOverPaint.setTextSize(res
					.getDimension(R.dimen.textSize_22));

			canvas.drawText(noLivesLeftStr, (canvasW - gameOverPaint
					.measureText(noLivesLeftStr)) / 2, y, gameOverPaint);
			y += paintTextSize*2;
			// money
			canvas
					.drawText(
							totalMoneyStr,
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(totalMoneyStr)
											.append(totalMoney).toString())) / 2,
							y, gameOverPaint);
			// 00 at end text lenght
			gameOverPaint.setColor(0xFF8A0400);
			// The red amount is drawn over the end of the black label. Its x is where "label +
			// amount" would start if centred, plus the width of the label followed by one '0'.
			canvas
					.drawText(
							Integer.toString(totalMoney),
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(totalMoneyStr)
											.append(totalMoney).toString())) / 2
									+ gameOverPaint
											.measureText(new StringBuilder(
													totalMoneyStr).append("0")
													.toString()), y,
							gameOverPaint);
		}
		// level complete
		if (currentMoney >= levelMoney && levelManager.getLives() > 0
				&& levelManager.getLevel() <= 24 && !phaseCompleted) {
			
			gameOverPaint.setTextSize(res
					.getDimension(R.dimen.textSize_28));
			paintTextSize = (int) gameOverPaint.getTextSize();
			float y = topOfDialog+paintTextSize*1.5F;
			canvas
					.drawText(levelCompleteStr, (canvasW - gameOverPaint
							.measureText(levelCompleteStr)) / 2, y, gameOverPaint);
			gameOverPaint.setTextSize(res
					.getDimension(R.dimen.textSize_22));
			paintTextSize = (int) gameOverPaint.getTextSize();
			y += paintTextSize*2;
			canvas
					.drawText(
							earnedMoneyStr,
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(earnedMoneyStr)
											.append(currentMoney).toString())) / 2,
							y, gameOverPaint);
			gameOverPaint.setColor(0xFF8A0400);
			// Right-aligns the amount: the right edge of the centred text "label + amount + 00"
			// minus the amount's width.
			canvas
					.drawText(
							Integer.toString(currentMoney),
							(canvasW + gameOverPaint
									.measureText(new StringBuilder(earnedMoneyStr)
											.append(currentMoney).append("00")
											.toString())) / 2
									- gameOverPaint.measureText(Integer
											.toString(currentMoney)), y,
							gameOverPaint);
			gameOverPaint.setColor(Color.BLACK);
			y += paintTextSize*2;
			canvas
					.drawText(
							totalMoneyStr,
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(totalMoneyStr)
											.append(totalMoney).toString())) / 2,
							y, gameOverPaint);
			gameOverPaint.setColor(0xFF8A0400);
			canvas
					.drawText(
							Integer.toString(totalMoney),
							(canvasW + gameOverPaint
									.measureText(new StringBuilder(totalMoneyStr)
											.append(totalMoney).append("00")
											.toString())) / 2
									- gameOverPaint.measureText(Integer
											.toString(totalMoney)), y,
							gameOverPaint);
			gameOverPaint.setColor(Color.BLACK);
			// medal
			// load medals
			int medal = loadMedals().get(levelManager.getLevel() - 2);
			gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_16));
			if (medal == LevelManager.MEDAL_BRONZE) {
				int levelBronzeH = bitmapManager.levelBronzeBitmap.getHeight();
				// The medal is centred vertically on the screen and horizontally over its label.
				// The label starts one text size in from the dialog's left edge.
				canvas.drawBitmap(bitmapManager.levelBronzeBitmap, leftOfDialog
						+ paintTextSize + (gameOverPaint
						.measureText(bronzeStr) - bitmapManager.levelBronzeBitmap.getWidth()) / 2,
						(canvasH - levelBronzeH) / 2, null);
				gameOverPaint.setColor(Constants.COLOR_BRONZE);
				canvas.drawText(bronzeStr, leftOfDialog
						+ paintTextSize, (canvasH + levelBronzeH) / 2
						+ paintTextSize, gameOverPaint);
			}
			else if (medal == LevelManager.MEDAL_SILVER) {
				int levelSilverH = bitmapManager.levelSilverBitmap.getHeight();
				canvas.drawBitmap(bitmapManager.levelSilverBitmap, leftOfDialog
						+ paintTextSize + (gameOverPaint
						.measureText(silverStr) - bitmapManager.levelSilverBitmap.getWidth()) / 2,
						(canvasH - levelSilverH) / 2, null);
				gameOverPaint.setColor(Constants.COLOR_SILVER);
				canvas.drawText(silverStr, leftOfDialog
						+ paintTextSize, (canvasH + levelSilverH) / 2
						+ paintTextSize, gameOverPaint);
			}
			else if (medal == LevelManager.MEDAL_GOLD) {
				int levelGoldH = bitmapManager.levelGoldBitmap.getHeight();
				canvas.drawBitmap(bitmapManager.levelGoldBitmap, leftOfDialog
						+ paintTextSize + (gameOverPaint
						.measureText(goldStr) - bitmapManager.levelGoldBitmap.getWidth()) / 2,
						(canvasH - levelGoldH) / 2, null);
				gameOverPaint.setColor(Constants.COLOR_GOLD);
				canvas.drawText(goldStr, leftOfDialog
						+ paintTextSize, (canvasH + levelGoldH) / 2
						+ paintTextSize, gameOverPaint);
			}
			
			gameOverPaint.setColor(Color.BLACK);
			gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
		}
		// levels passed
		if (levelManager.getLevel() > 24) {
			drawCongratWindow(canvas);
		}
		// not completet level
		if (currentMoney < levelMoney && levelManager.getLives() > 0) {
		
			gameOverPaint.setTextSize(res
					.getDimension(R.dimen.textSize_28));
			paintTextSize = (int) gameOverPaint.getTextSize();
			float y = canvasH / 2-paintTextSize;
			canvas.drawText(stageFailedStr, (canvasW - gameOverPaint
					.measureText(stageFailedStr)) / 2, y, gameOverPaint);
			gameOverPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
			paintTextSize = (int) gameOverPaint.getTextSize();
			y += paintTextSize*2;
			canvas
					.drawText(
							earnedMoneyStr,
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(earnedMoneyStr)
											.append(currentMoney).append(" / ")
											.append(levelMoney).toString())) / 2,
							y, gameOverPaint);
			canvas
					.drawText(
							new StringBuilder(Integer.toString(currentMoney))
									.append(" / ").toString(),
							(canvasW - gameOverPaint
									.measureText(new StringBuilder(earnedMoneyStr)
											.append(currentMoney).append(" / ")
											.append(levelMoney).toString())) / 2
									+ gameOverPaint.measureText(new StringBuilder(
											earnedMoneyStr).append("00")
											.toString()), y, gameOverPaint);
			gameOverPaint.setColor(0xFF8A0400);
			canvas
					.drawText(
							Integer.toString(levelMoney),
							(canvasW + gameOverPaint
									.measureText(new StringBuilder(earnedMoneyStr)
											.append(currentMoney).append(" / ")
											.append(levelMoney).toString())) / 2
									+ gameOverPaint.measureText("00")
									- gameOverPaint.measureText(Integer
											.toString(levelMoney)), y,
							gameOverPaint);
			gameOverPaint.setColor(Color.BLACK);
		}
		
		if (phaseCompleted) {
	        drawPhaseCompleted(canvas);   
	    }
	}

	/**
	 * Loading bar of 20 cells, each standing for 5 percent and centred across the bottom.
	 * loadingProcent 37 lights cells 1 to 7.
	 */
	private void drawWait(Canvas canvas) {
		// draw waiting bitmap
		canvas.drawBitmap(bitmapManager.loadingScreenBitmap,
				(canvasW - bitmapManager.loadingScreenBitmap.getWidth()) / 2,
				0, null);
		// draw loading bar
		int cellW = bitmapManager.neonOffBitmap.getWidth();
		int cellH = bitmapManager.neonOffBitmap.getHeight();
		int startX = canvasW / 2 - cellW * 10;
		int startY = canvasH - cellH * 2;

		for (int i = 1; i <= 20; i++) {
			if (loadingProcent >= 5 * i) {
				canvas.drawBitmap(bitmapManager.neonOnBitmap, startX, startY,
						null);
			}
			else {
				canvas.drawBitmap(bitmapManager.neonOffBitmap, startX, startY,
						null);
			}
			startX += cellW;
		}
	}

	private void drawPause(Canvas canvas) {
		drawBackground(canvas);
		// 0xA0 alpha black dims the background under the menu buttons.
		canvas.drawColor(0xA0000000);
		vContinue.onDraw(canvas);
		vSound.onDraw(canvas);
		vMenu.onDraw(canvas);
		vMusic.onDraw(canvas);
	}

	/**
	 * Right-aligned, so a background wider than the canvas loses its left part.
	 */
	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(bitmapManager.bgBitmap, canvasW
				- bitmapManager.bgBitmap.getWidth(), 0, null);
	}

	/**
	 * Draw order sets the layering: level info, clients, machines, items, bin, tutorial, one
	 * achievement banner, and the juice selector last so it covers everything else.
	 */
	private void drawPlayState(Canvas canvas) {
		// Draw score
		drawLevelInfo(canvas, scorePaint);
		// client draw
		drawClients(canvas);
		
		for (Mashine mm : mashines) {
			
			mm.onDraw(canvas);
		}
		for (CocktailObject clobj : allClickables) {
			if (selectedIngridient != null
					&& selectedIngridient.eq(clobj.ingridient)) {
				// animated object
				int selY = clobj.getY() + (itemH - selectedAnim.getHeight());
				selectedAnim.setX(clobj.getX()
						+ (clobj.getWidth() - selectedAnim.getWidth()) / 2);
				selectedAnim.setY(selY);
				selectedAnim.onDraw(canvas);
			}
			clobj.onDraw(canvas);
			// draw part later, because some bottles take all place (orange
			// juice)
			if (selectedIngridient != null
					&& selectedIngridient.eq(clobj.ingridient)) {
				selectedAnim.onDraw2(canvas);
			}
		}
		recycle.onDraw(canvas);
		if (tutorial) {
			drawTutorial(canvas);
		}
		// draw current achievement
		if (!achievementsAnimations.isEmpty()) {
			boolean exits = false;
			for (AchievementAnim achAnim : achievementsAnimations) {
				if (achAnim.isShowing()) {
					achAnim.update();
					achAnim.onDraw(canvas);
					exits = true;
					break;
				}
			}
			if (!exits) {
				achievementsAnimations.clear();
			}
		}
		// Draw juice select
		if (juiseSelect) {
			canvas.drawColor(Constants.COLOR_BLACK80);
			canvas.drawBitmap(bitmapManager.juiceSelector.get(0),
					juiseSelectStartPoint.x, juiseSelectStartPoint.y, null);
			for (ClickObject jj : juiseSelectObjects) {
				jj.onDraw(canvas);
			}
		}

	}

	/**
	 * What moves each tutorial step on: steps 0, 1 and 8 any tap; 2 picking glass G1; 3 putting it
	 * into the juice machine; 4 opening the juice selector; 5 taking the full glass; 6 handing it
	 * to a client; 7 taking the money; 9 picking glass G3; 10 the client leaving served. At
	 * step 11 any tap ends the tutorial level. The arrow points at the first client, the first or
	 * second item, or the first machine, depending on the step.
	 */
	private void drawTutorial(Canvas canvas) {
		// The text window is 2.5 items wide before drawWindow's padding. Its height is fitted to
		// the wrapped step text.
		drawWindow(canvas, tutorialText[tutorialStep], tutorialStartPoint.x,
				tutorialStartPoint.y, (int) (itemW * 2.5), -1, tutorialPaint);
		int arW = bitmapManager.tutorialArrowBitmap.getWidth();
		// draw arrow for the current step
		switch (tutorialStep) {
		case 1:
		case 6:
		case 7:
		case 8:
			// In client steps no arrow is drawn until a client is present.
			if (!clients.isEmpty() && clients.get(0) != null) {
				ClickObject cl = clients.get(0).getClick();
				if (cl != null) {
					canvas.drawBitmap(bitmapManager.tutorialArrowBitmap, cl
							.getX()
							+ (cl.getWidth() - arW) / 2, cl.getY()
							+ cl.getHeight(), null);
				}
			}
			break;
		case 2:
			// Index 0 is the first item initLevel added, and index 1 the second.
			CocktailObject cl = allClickables.get(0);
			if (cl != null) {
				canvas.drawBitmap(bitmapManager.tutorialArrowBitmap, cl.getX()
						+ (cl.getWidth() - arW) / 2, cl.getY()
						+ cl.getHeight(), null);
			}
			break;
		case 3:
		case 4:
		case 5:
			// The first machine is the juice machine whenever the level has one.
			ClickObject cl1 = mashines.get(0).getClickable();
			if (cl1 != null) {
				canvas.drawBitmap(bitmapManager.tutorialArrowBitmap, cl1.getX()
						+ (cl1.getWidth() - arW) / 2, cl1.getY()
						+ cl1.getHeight(), null);
			}
			break;
		case 9:
			CocktailObject cl2 = allClickables.get(1);
			if (cl2 != null) {
				canvas.drawBitmap(bitmapManager.tutorialArrowBitmap, cl2.getX()
						+ (cl2.getWidth() - arW) / 2, cl2.getY()
						+ cl2.getHeight(), null);
			}
			break;
		}

		tutorialContinueBtn.onDraw(canvas);

	}

	/**
	 * Level map with 24 markers on a zigzag road. dx spreads them so that the first starts at x =
	 * w and the last ends at canvasW - w: w + 23 * dx = canvasW - 2w. y steps down for markers 0
	 * to 6, up for 7 to 14, and down again for 15 to 23. Top-left shows the saved lives and money,
	 * and the bottom shows the tap hint.
	 */
	private void drawLevelView(Canvas canvas) {
		int barBmpH = res.getInteger(R.integer.levelViewRoadHeight);
		int levelDisabledBmpW = bitmapManager.levelDisabledBitmap.getWidth();
		int levelDisabledBmpH = bitmapManager.levelDisabledBitmap.getHeight();
		int paintSize = (int) menuPaint.getTextSize();
		float livesLeftStrMeasure = menuPaint.measureText(livesLeftStr);
		float moneyStrMeasure = menuPaint.measureText(moneyStr);

		canvas.drawBitmap(bitmapManager.levelViewBitmap,
				(canvasW - bitmapManager.levelViewBitmap.getWidth()) / 2, 0,
				null);

		float startX = levelDisabledBmpW;
		float dx = (canvasW - levelDisabledBmpW * 26) / 23 + levelDisabledBmpW;
		float startY = res.getInteger(R.integer.levelViewStartY);
		float dy = (barBmpH - levelDisabledBmpH * 10) / 8 + levelDisabledBmpH;
		// tap to continue
		menuPaint.setTextSize(res.getDimension(R.dimen.textSize_16));
		canvas.drawText(tapToContinueStr, (canvasW - menuPaint
				.measureText(tapToContinueStr)) / 2, canvasH
				- menuPaint.getTextSize(), menuPaint);
		menuPaint.setTextSize(res.getDimension(R.dimen.textSize_22));
		// lives left
		canvas.drawText(livesLeftStr, paintSize, paintSize * 2, menuPaint);
		// money
		canvas
				.drawText(moneyStr, paintSize,
						paintSize * 3.5f, menuPaint);
		menuPaint.setTextSize(res.getDimension(R.dimen.textSize_26));
		// Numbers start one text size to the right of their label, measured at the label's size.
		canvas.drawText(Integer.toString(settingsManager.getLives()),
				menuPaint.getTextSize() + livesLeftStrMeasure, paintSize * 2,
				menuPaint);
		canvas.drawText(Integer.toString(settingsManager.getMoney()),
				menuPaint.getTextSize() + moneyStrMeasure, paintSize * 3.5f,
				menuPaint);
		
		menuPaint.setTextSize(res.getDimension(R.dimen.textSize_22));

		for (int i = 0; i < 24; i++) {
			canvas.drawBitmap(bitmapManager.levelDisabledBitmap, startX, startY
					- levelDisabledBmpH, null);
			// Markers below medals.size() are passed levels and show their medal. The marker at
			// index size is the current level and gets the flag.
			if (medals.size() != 0) {
				if (medals.size()>i) {
					if (medals.get(i) == LevelManager.MEDAL_BRONZE) {
						canvas.drawBitmap(bitmapManager.levelBronzeBitmap, startX,
								startY - bitmapManager.levelBronzeBitmap.getHeight(), null);
					}
					else if (medals.get(i) == LevelManager.MEDAL_SILVER) {
						canvas.drawBitmap(bitmapManager.levelSilverBitmap, startX,
								startY - bitmapManager.levelSilverBitmap.getHeight(), null);
					}
					else if (medals.get(i) == LevelManager.MEDAL_GOLD) {
						canvas.drawBitmap(bitmapManager.levelGoldBitmap, startX,
								startY - bitmapManager.levelGoldBitmap.getHeight(), null);
					}
				}
				
			}
			if (medals.size() == i) {
				canvas.drawBitmap(bitmapManager.levelFlagBitmap,
						levelDisabledBmpW / 2 + startX, startY
								- bitmapManager.levelFlagBitmap.getHeight()
								- levelDisabledBmpH * 0.75f, null);
			}

			startX += dx;
			if (i < 7) {
				startY += dy;
			}
			else if (i >= 7 && i < 15) {
				startY -= dy;
			}
			else if (i >= 15 && i <= 23) {
				startY += dy;
			}
		}
	}

	/**
	 * Splits the saved medal string on commas. StringTokenizer skips empty tokens, so the trailing
	 * comma added in run does not create an extra entry, and an empty string gives an empty list.
	 */
	private ArrayList<Integer> loadMedals() {
		String medalsStr = settingsManager.getLevelMedals();
		ArrayList<Integer> medals = new ArrayList<Integer>();
		if (medalsStr.length() != 0) {
			StringTokenizer st = new StringTokenizer(medalsStr, ",");
			while (st.hasMoreTokens()) {
				medals
						.add(Utils.stringToInt(st.nextToken(),
								0));
			}
		}
		return medals;
	}

	/*
	 * Draw all clients and their ingridients
	 */
	private void drawClients(Canvas canvas) {
		int ingMarginY = (bitmapManager.clientBackgroundBitmap.getHeight() - bitmapManager.drinksSmall
				.get(0).getHeight() * 2) / 3;
		for (Client cl : clients) {
			// Wait time as a percentage of the client's allowed time, in integer steps.
			int progress = cl.getWaitTime() * 100 / cl.getTime();
			if (cl.getState() == Client.STATE_INIT) {
				// An entering client shows a full bar.
				Utils.showHorizontalProgress(canvas, clientProgressX
								+ cl.getClick().getX(), clientProgressY
								+ cl.getClick().getY(), clientProgressWidth,
						clientProgressHeight, Constants.COLOR_PROZRACHNII, Color.RED, 100);
				// Slides an entering client right by one eighth of the background width per frame.
				// With a 160 px background, a client at -160 moves 20 px per frame. A client past
				// 0 is set back to 0, and when the width is not a multiple of 8, any x below dx is
				// set straight to 0.
				int dx = bitmapManager.clientBackgroundBitmap.getWidth() / 8;
				if (bitmapManager.clientBackgroundBitmap.getWidth() % 8 != 0
						&& cl.getClick().getX() < dx
						|| cl.getClick().getX() > 0) {
					cl.getClick().setX(0);
				}
				else {
					cl.getClick().setX(cl.getClick().getX() + dx);
				}
			}
			int stepsBottomY = cl.getClick().getY()
					+ cl.getClick().getHeight() - ingMarginY;
			// Image of client
			// the curent progress
			Utils.showHorizontalProgress(canvas, clientProgressX + cl.getClick().getX(),
					clientProgressY + cl.getClick().getY(),
					clientProgressWidth, clientProgressHeight, Constants.COLOR_PROZRACHNII, Color.RED,
					progress);
			canvas.drawBitmap(bitmapManager.clientBackgroundBitmap, cl
					.getClick().getX(), cl.getClick().getY(), null);
			switch (cl.getState()) {
			case Client.STATE_SERVED:
			case Client.STATE_TIME_OVER:
				// slide the leaving client out of the screen
				if (cl.getClick().getX() > -bitmapManager.clientBackgroundBitmap
						.getWidth()
						- bitmapManager.clientBackgroundBitmap.getWidth() / 8) {
					int clientX = bitmapManager.clientBackgroundBitmap.getWidth() / 8;
					if (bitmapManager.clientBackgroundBitmap.getWidth() % 8 != 0
							&& bitmapManager.clientBackgroundBitmap.getWidth()
									+ cl.getClick().getX()
									+ bitmapManager.clientBackgroundBitmap
											.getWidth() / 8 < clientX) {
						cl
								.getClick()
								.setX(
										-bitmapManager.clientBackgroundBitmap
												.getWidth()
												- bitmapManager.clientBackgroundBitmap
														.getWidth()
												/ 8);
					}
					else {
						cl.getClick().setX(
								cl.getClick().getX()
										- bitmapManager.clientBackgroundBitmap
												.getWidth() / 8);
					}
				}
				break;
			// Shows the wrong-ingredient mark centred in the space left of the strip.
			case Client.STATE_ERROR_INGREDIENT:
				canvas
						.drawBitmap(
								bitmapManager.ingredientErrorBitmap,
								(bitmapManager.clientBackgroundBitmap
										.getWidth()
										- bitmapManager.ingredientErrorBitmap
												.getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.ingredientErrorBitmap
												.getHeight()) / 2, null);
				break;
			case Client.STATE_GET_MONEY: {
				// The text is the client's money and bonus joined by "+", drawn under the coins.
				String cashString = new StringBuilder(Integer
						.toString(cl.getMoney())).append("+").append(
						cl.getMoneyBonus()).toString();
				float itemSize = bitmapManager.coinsBitmap.getHeight() + 5
						+ levelInfoPaint.getTextSize();
				canvas
						.drawBitmap(
								bitmapManager.coinsBitmap,
								(bitmapManager.clientBackgroundBitmap
										.getWidth()
										- bitmapManager.coinsBitmap.getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - itemSize) / 2,
								null);
				levelInfoPaint.setColor(Color.BLACK);
				canvas
						.drawText(
								cashString,
								(bitmapManager.clientBackgroundBitmap
										.getWidth()
										- levelInfoPaint
												.measureText(cashString) - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ bitmapManager.clientBackgroundBitmap
												.getHeight()
										- levelInfoPaint.getTextSize(),
								levelInfoPaint);
				Bitmap servedBitmap=null;
				// More than two ingredients means a mixed cocktail, shown by its last step image.
				// One or two means a machine drink, shown by its served image chosen by id. Other
				// ids get no image.
				if (cl.getCocktail().getIngridients().size()>2) {
					switch (cl.getCocktail().getId()) {
					case 3:
						servedBitmap = bitmapManager.cocktail3StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 4:	
						servedBitmap = bitmapManager.cocktail4StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 5:	
						servedBitmap = bitmapManager.cocktail5StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 6:	
						servedBitmap = bitmapManager.cocktail6StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 9:	
						servedBitmap = bitmapManager.cocktail9StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 10:	
						servedBitmap = bitmapManager.cocktail10StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					case 11:	
						servedBitmap = bitmapManager.cocktail11StepsBitmap.get(cl.getCocktail().getIngridients().size()-1);
						break;
					}
				}
				else {
					switch (cl.getCocktail().getId()) {
					case 0:
						servedBitmap =bitmapManager.servedOrangeJuiceBitmap;
						break;
					case 1:
						servedBitmap =bitmapManager.servedLemonJuiceBitmap;
						break;
					case 2:
						servedBitmap =bitmapManager.servedCherryJuiceBitmap;
						break;
					case 7:
						servedBitmap =bitmapManager.servedBeerBitmap;
						break;
					case 8:
						servedBitmap =bitmapManager.servedWineBitmap;
						break;
					}
				}
				if (servedBitmap!=null) {
					canvas.drawBitmap(
							servedBitmap,
							cl.getClick().getX()
									+ (bitmapManager.clientBackgroundBitmap
											.getWidth() - drawingSurfaceOffset)
									+ (drawingSurfaceOffset - servedBitmap.getWidth()) / 2,
							stepsBottomY - servedBitmap.getHeight(), null);
				}
				
				break;
			}
			case Client.STATE_WAIT:
			case Client.STATE_INIT:
				// Order icons fill up to three per row in row 1, with the rest in row 2. Four
				// ingredients start row 2 at the left edge, five start it half an icon in. Exactly
				// three ingredients form one row centred vertically.
				ArrayList<CocktailIngridients> ingridients = cl.getCocktail().getIngridients();
				int ingYrow1;
				int ingYrow2;

				int ingXrow1;
				int ingXrow2;
				ingXrow2 = 0;
				ingYrow2 = 0;

				ingXrow1 = cl.getClick().getX();

				if (ingridients.size() > 3) {
					if (ingridients.size() == 4) {
						ingXrow2 = cl.getClick().getX();
					}
					else if (ingridients.size() == 5) {
						ingXrow2 = cl.getClick().getX()
								+ bitmapManager.drinksSmall.get(0).getWidth()
								/ 2;
					}
				}
				if (ingridients.size() != 3) {
					ingYrow1 = cl.getClick().getY() + ingMarginY;
					ingYrow2 = ingMarginY * 2 + cl.getClick().getY()
							+ bitmapManager.drinksSmall.get(0).getHeight();
				}
				else {
					ingYrow1 = cl.getClick().getY()
							+ (bitmapManager.clientBackgroundBitmap
									.getHeight() - bitmapManager.drinksSmall
									.get(0).getHeight()) / 2;
				}
				// ingredients
				int x;
				int y;
				for (CocktailIngridients ing : ingridients) {

					// The row comes from indexOf, so an ingredient repeated in the list takes the
					// row of its first occurrence.
					if (ingridients.indexOf(ing) < 3) {
						x = ingXrow1;
						y = ingYrow1;
					}
					else {
						x = ingXrow2;
						y = ingYrow2;
					}
					// glasses
					if (ingridients.size() != 2) {
						if (ing.eq(CocktailIngridients.GLASS_G1)) {
							canvas.drawBitmap(bitmapManager.glassesSmall.get(0),
									x, y, null);
						}
						else if (ing.eq(CocktailIngridients.GLASS_G2)) {
							canvas.drawBitmap(bitmapManager.glassesSmall.get(1),
									x, y, null);
						}
						else if (ing.eq(CocktailIngridients.GLASS_G3)) {
							canvas.drawBitmap(bitmapManager.glassesSmall.get(2),
									x, y, null);
						}
						else if (ing.eq(CocktailIngridients.GLASS_G4)) {
							canvas.drawBitmap(bitmapManager.glassesSmall.get(3),
									x, y, null);
						}
						else if (ing.eq(CocktailIngridients.GLASS_G5)) {
							canvas.drawBitmap(bitmapManager.glassesSmall.get(4),
									x, y, null);
						}
					}
					// drinks
					if (ing.eq(CocktailIngridients.DRINK_D1)) {
						canvas.drawBitmap(bitmapManager.drinksSmall.get(0), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_D2)) {
						canvas.drawBitmap(bitmapManager.drinksSmall.get(1), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_D3)) {
						canvas.drawBitmap(bitmapManager.drinksSmall.get(2), x, y,
								null);
					}
					// toppings
					else if (ing.eq(CocktailIngridients.TOPPING_ICE)) {
						canvas.drawBitmap(bitmapManager.toppingsSmall.get(0), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.TOPPING_LEMON)) {
						canvas.drawBitmap(bitmapManager.toppingsSmall.get(1), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.TOPPING_FIRE)) {
						canvas.drawBitmap(bitmapManager.toppingsSmall.get(2), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.TOPPING_CHAKE)) {
						canvas.drawBitmap(bitmapManager.toppingsSmall.get(3), x, y,
								null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_JUICE_ORANGE)) {
						canvas.drawBitmap(bitmapManager.juice.get(0), cl
								.getClick().getX()
								+ (bitmapManager.clientBackgroundBitmap
										.getWidth()
										- bitmapManager.juice.get(0).getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.juice
												.get(0).getHeight()) / 2, null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_JUICE_LEMON)) {
						canvas.drawBitmap(bitmapManager.juice.get(1), cl
								.getClick().getX()
								+ (bitmapManager.clientBackgroundBitmap
										.getWidth()
										- bitmapManager.juice.get(1).getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.juice
												.get(1).getHeight()) / 2, null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_JUICE_CHERRY)) {
						canvas.drawBitmap(bitmapManager.juice.get(2), cl
								.getClick().getX()
								+ (bitmapManager.clientBackgroundBitmap
										.getWidth()
										- bitmapManager.juice.get(2).getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.juice
												.get(2).getHeight()) / 2, null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_BEER)) {
						canvas.drawBitmap(bitmapManager.beerBitmap, cl.getClick()
								.getX()
								+ (bitmapManager.clientBackgroundBitmap.getWidth()
										- bitmapManager.beerBitmap.getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.beerBitmap
												.getHeight()) / 2, null);
					}
					else if (ing.eq(CocktailIngridients.DRINK_WINE)) {
						canvas.drawBitmap(bitmapManager.wineBitmap, cl.getClick()
								.getX()
								+ (bitmapManager.clientBackgroundBitmap.getWidth()
										- bitmapManager.wineBitmap.getWidth() - drawingSurfaceOffset) / 2,
								cl.getClick().getY()
										+ (bitmapManager.clientBackgroundBitmap
												.getHeight() - bitmapManager.wineBitmap
												.getHeight()) / 2, null);
					}
					// mark ingredients already added to the current cocktail
					for (CocktailIngridients cockIng : cl.getCurrentCocktail()
							.getIngridients()) {
						if (ingridients.size() != 2) {
							if (ing.eq(cockIng)) {
								canvas.drawBitmap(
										bitmapManager.ingredientAddedBitmap, x, y,
										null);
								Bitmap stepBitmap = null;
								if (cl.getCurrentCocktail().getIngridients().indexOf(
										cockIng) == cl.getCurrentCocktail()
										.getIngridients().size() - 1) {
									switch (cl.getCocktail().getId()) {
									case 3:
										stepBitmap = bitmapManager.cocktail3StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 4:
										stepBitmap = bitmapManager.cocktail4StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 5:
										stepBitmap = bitmapManager.cocktail5StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 6:
										stepBitmap = bitmapManager.cocktail6StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 9:
										stepBitmap = bitmapManager.cocktail9StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 10:
										stepBitmap = bitmapManager.cocktail10StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									case 11:
										stepBitmap = bitmapManager.cocktail11StepsBitmap
												.get(cl.getCurrentCocktail()
														.getIngridients().indexOf(
																cockIng));
										break;
									}
									canvas
											.drawBitmap(
													stepBitmap,
													cl.getClick().getX()
															+ (bitmapManager.clientBackgroundBitmap
																	.getWidth() - drawingSurfaceOffset)
															+ (drawingSurfaceOffset - stepBitmap
																	.getWidth()) / 2,
													stepsBottomY - stepBitmap.getHeight(),
													null);
								}
							}
						}
					}

					// Moves the x cursor of whichever row was just used one icon width to the
					// right.
					if (x == ingXrow1) {
						ingXrow1 = ingXrow1
								+ bitmapManager.drinksSmall.get(0).getWidth();
					}
					else if (x == ingXrow2) {
						ingXrow2 = ingXrow2
								+ bitmapManager.drinksSmall.get(0).getWidth();
					}
				}
				break;
			}
		}
	}

	/**
	 * Top bar. On the left is the current money in yellow, then "/target" in white with the coins
	 * icon centred above. The remaining time is right-aligned to the client background's width,
	 * with the clock icon centred over it.
	 */
	public void drawLevelInfo(Canvas canvas, Paint paint) {
		StringBuilder moneyStr = new StringBuilder(Integer.toString(levelManager
				.getCurrentMoney())).append("/").append(levelManager.getLevelMoney());
		float defaultTextPosY = bitmapManager.coinsSmallBitmap.getHeight() * 2 + 5;
		// Draw money
		canvas.drawBitmap(bitmapManager.coinsSmallBitmap,
				(levelInfoPaint.measureText(moneyStr.toString()) - bitmapManager.coinsSmallBitmap
						.getWidth()) / 2f + 3f, 10, null);

		levelInfoPaint.setColor(Constants.COLOR_YELLOW_LEVEL_INFO);
		canvas.drawText(Integer.toString(levelManager.getCurrentMoney()), 3,
				defaultTextPosY, levelInfoPaint);

		levelInfoPaint.setColor(Color.WHITE);
		canvas.drawText(
				"/"
						+ Integer.toString(levelManager.getLevelMoney()),
				levelInfoPaint.measureText(Integer.toString(levelManager
						.getCurrentMoney())) + 3, defaultTextPosY, levelInfoPaint);

		// Draw time
		canvas
				.drawBitmap(
						bitmapManager.clockBitmap,
						bitmapManager.clientBackgroundBitmap.getWidth()
								- levelInfoPaint.measureText(Utils
										.formatTime(getRemainLevelTime()))
										+ (levelInfoPaint
														.measureText(Utils
																.formatTime(getRemainLevelTime())) - bitmapManager.clockBitmap
														.getWidth()) / 2f,
						10 + (bitmapManager.coinsSmallBitmap.getHeight() - bitmapManager.clockBitmap
								.getHeight()) / 2, null);
		levelInfoPaint.setColor(Color.WHITE);
		canvas
				.drawText(
						Utils.formatTime(getRemainLevelTime()),
						bitmapManager.clientBackgroundBitmap.getWidth()
								- levelInfoPaint.measureText(Utils
										.formatTime(getRemainLevelTime())),
						defaultTextPosY, levelInfoPaint);
	}

	/**
	 * Only records the new size. Objects already placed keep their positions until init and
	 * initLevel run again.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		initDisplay(width, height);
	}

	/**
	 * Does nothing while effects are off. Exceptions are printed instead of being thrown to the
	 * caller.
	 */
	public void playSound(int resourceId) {
		try {
			if (isSoundEnabled) {
				player.play(resourceId, 1f, 1f, 0, 0, 1f);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failure to start switches music off for this session.
	 */
	public void playMusic() {
		try {
			if (isMusicEnabled) musicPlayer.start();
		}
		catch (Exception e) {
			e.printStackTrace();
			isMusicEnabled = false;
		}
	}

	public void stopMusic() {
		try {
			if (musicPlayer != null) {
				// Pauses rather than stops, so a later playMusic resumes the same player.
				if (musicPlayer.isPlaying()) musicPlayer.pause();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			isMusicEnabled = false;
		}
	}

	/*
	 * Handle Touch messages
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (stateGame) {

		case STATE_PLAY:
			if (tutorial) {
				tutorialContinueBtn.onTouch(event);
			}
			gestureDetector.onTouchEvent(event);
			break;
		case STATE_PAUSE:
			vContinue.onTouch(event);
			vSound.onTouch(event);
			vMenu.onTouch(event);
			vMusic.onTouch(event);
			break;
		case STATE_GAME_OVER:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// At the end of the tutorial the first tap rebuilds a normal level before the next
				// button sees the same press.
				if (tutorial) {
					skipTutorial();
				}
				vGameOverContinue.onTouch(event);
			}
			break;
		case STATE_LEVEL_VIEW:
			gameView.loadHandler.sendEmptyMessage(0);
			break;
		}
		return true;
	}

	/*
	 * Handle keyboard presses
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// Menu and back toggle between play and pause. stateGame is set directly, skipping the
		// side effects in setStateGame, and every key is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_BACK) {
			if (stateGame == STATE_PLAY) {
				stateGame = STATE_PAUSE;
			}
			else if (stateGame == STATE_PAUSE) {
				stateGame = STATE_PLAY;
			}
		}
		return true;
	}

	/**
	 * Only shrinks: a scale of 1 or more returns src itself. A scale of 0.5 turns a 200 by 100
	 * bitmap into a filtered 100 by 50 copy.
	 */
	public static Bitmap scaleBitmap(Bitmap src, float scale) {
		if (scale >= 1.0f) return src;

		Matrix m = new Matrix();
		m.setScale(scale, scale);

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				m, true);
	}

	/**
	 * Tutorial steps 0, 1 and 8 take any tap to move on, and step 11 ends the tutorial level. An
	 * open juice selector takes all other taps. Otherwise the first client that accepts the touch
	 * stops the client loop. Every item, machine and the bin then test the touch themselves, and
	 * any callback arrives in onCocktailObjectPressed.
	 */
	public boolean onDown(MotionEvent e) {
		// tutorial
		if (tutorial) {
			switch (tutorialStep) {
			case 0:
			case 1:
			case 8:
				tutorialStep++;
				return true;
			case 11:
				setStateGame(STATE_GAME_OVER);
				return true;
			}
		}
		if (juiseSelect) {
			for (ClickObject jj : juiseSelectObjects) {
				jj.onTouch(e);
			}
			return true;
		}
		// Touch order to the client
		for (Client cl : clients) {
			if (cl.getClick().onTouch(e)) {
				break;
			}
		}
		// select for logic in client
		for (CocktailObject clobj : allClickables) {
			clobj.onTouch(e);
		}
		// mashines
		for (Mashine mm : mashines) {
			mm.getClickable().onTouch(e);
		}
		// recicle
		recycle.onTouch(e);
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	public void onPause() {
	}
	
	public void onStop() {
	}

	public synchronized void onDestroy() {
		// Only a level in progress is saved, with clients, machines, elapsed time, money and the
		// cocktail set. Synchronized on the same monitor as setStateGame and clearData.
		if (stateGame == STATE_PLAY
				|| stateGame == STATE_PAUSE) {
			settingsManager.saveGame(clients, mashines, currentLevelTime,
					levelManager.getCurrentMoney(), levelManager
							.getCoctailSetInd());
		}
		// save achievement counters
		achievements.saveCounters();
		// stop the game thread
		endThread();
	}

	private void startThread() {
		// Must be set before the thread starts, or run would exit at once.
		running = true;
		// new thread not block system main
		new Thread(this).start();
	}

	/**
	 * Handles taps on items, machines, the bin and clients. When deleteIngridient is set, the tap
	 * has used up or dropped the selected ingredient. Picking a plain item keeps it selected until
	 * then.
	 */
	public void onCocktailObjectPressed(CocktailObject button) {
		boolean deleteIngridient = false;
		// system messages of ingridients
		if (CocktailIngridients.RECYCLE.eq(button.ingridient)) {
			if (!tutorial) {
				achievements.incCounter(Achievements.COCKTAILS_THROWN_COUNTER);
				checkCounterForAchievement(Achievements.COCKTAILS_THROWN_COUNTER);
			}
			deleteIngridient = true;
			for (Mashine mm : mashines) {
				if (mm.isSelected()) {
					mm.clean();
				}
			}
			if (selectedIngridient != null) {
				playSound(audioStreamBin);
			}
		}
		else if (CocktailIngridients.CLIENT.eq(button.ingridient)) {
			for (Client cl : clients) {
				// The pressed button is matched to its client by button name.
				if (cl.getClick().getButtonName().equals(button.getButtonName())) {
					// the current status
					switch (cl.getState()) {
					case Client.STATE_WAIT:
						// A held ingredient takes priority over a held cocktail. equalsCoctails
						// then checks whether the client's order is now complete.
						if (selectedIngridient != null) {
							playSound(audioStreamSelect);
							cl.addCurrentIngridient(selectedIngridient);
							// check if current coctail is done
							cl.equalsCoctails();
						}
						else if (selectedCocktail != null) {
							playSound(audioStreamSelect);
							cl.addCurrentCocktail(selectedCocktail);
							if (tutorial) {
								if (tutorialStep == 6) {
									tutorialStep++;
								}
							}
							selectedCocktail = null;
						}
						// After anything is handed over, selected machines are emptied, and
						// deleteIngridient clears the held ingredient.
						for (Mashine mm : mashines) {
							if (mm.isSelected()) {
								mm.clean();
							}
						}
						deleteIngridient = true;
						break;
					// A client waiting for its money pays it plus the bonus and is served, which
					// starts its exit slide.
					case Client.STATE_GET_MONEY:
						// add money
						playSound(audioStreamMoney);
						// Taking the money moves tutorial step 7 on, and run then waits for the
						// client's exit slide.
						if (tutorial) {
							if (tutorialStep == 7) {
								tutorialStep++;
							}
						}
						levelManager.addCurrentMoney(cl.getMoney()
								+ cl.getMoneyBonus());
						cl.setState(Client.STATE_SERVED);
						break;
					}
					break;
				}
			}
		}
		else {
			CocktailIngridients selectedObject = button.ingridient;
			// mashines selection
			if (CocktailIngridients.DRINK_JUICE.eq(selectedObject)) {
				Mashine juiseMashine = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
				if (juiseMashine.isEmpty()
						&& CocktailIngridients.GLASS_G1
								.eq(selectedIngridient)) {
					juiseMashine.addGlass();
					playSound(audioStreamSelect);
					if (tutorial) {
						if (tutorialStep == 3) {
							tutorialStep++;
						}
					}
				}
				else if (juiseMashine.isGlass() && !juiseMashine.isActive()) {
					juiseSelect = true;
					playSound(audioStreamSelect);
					if (tutorial) {
						if (tutorialStep == 4) {
							tutorialStep++;
						}
					}
				}
				else if (juiseMashine.isActive() && juiseMashine.isFullGlass()) {
					// glass full
					playSound(audioStreamSelect);
					selectedCocktail = juiseMashine.getCocktail();
					// deselect others
					Mashine m = getMashineFromIngr(CocktailIngridients.DRINK_WINE);
					Mashine m1 = getMashineFromIngr(CocktailIngridients.DRINK_BEER);
					if (m != null) {
						m.setSelected(false);
					}
					if (m1 != null) {
						m1.setSelected(false);
					}
					if (tutorial) {
						if (tutorialStep == 5) {
							tutorialStep++;
						}
					}
				}
				// Any tap on the juice machine drops the held ingredient, whether or not a stage
				// applied.
				deleteIngridient = true;
			}
			else if (CocktailIngridients.DRINK_BEER.eq(selectedObject)) {
				Mashine beerMashine = getMashineFromIngr(CocktailIngridients.DRINK_BEER);
				// The beer and wine branches check for null. The ingredient is then dropped only
				// when the machine exists.
				if (beerMashine != null) {
					if (beerMashine.isEmpty()
							&& CocktailIngridients.GLASS_G5
									.eq(selectedIngridient)) {
						playSound(audioStreamBeer);
						beerMashine.addGlass();
					}
					else if (beerMashine.isActive()
							&& beerMashine.isFullGlass()) {
						playSound(audioStreamSelect);
						selectedCocktail = beerMashine.getCocktail();
						// deselect others
						Mashine m = getMashineFromIngr(CocktailIngridients.DRINK_WINE);
						Mashine m1 = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
						if (m != null) {
							m.setSelected(false);
						}
						if (m1 != null) {
							m1.setSelected(false);
						}
					}
					deleteIngridient = true;
				}
			}
			else if (CocktailIngridients.DRINK_WINE.eq(selectedObject)) {
				Mashine wineMashine = getMashineFromIngr(CocktailIngridients.DRINK_WINE);
				if (wineMashine != null) {
					if (wineMashine.isEmpty()
							&& CocktailIngridients.GLASS_G4
									.eq(selectedIngridient)) {
						playSound(audioStreamWine);
						wineMashine.addGlass();
					}
					else if (wineMashine.isActive()
							&& wineMashine.isFullGlass()) {
						// glass full
						playSound(audioStreamSelect);
						selectedCocktail = wineMashine.getCocktail();
						// deselect others
						Mashine m = getMashineFromIngr(CocktailIngridients.DRINK_JUICE);
						Mashine m1 = getMashineFromIngr(CocktailIngridients.DRINK_BEER);
						if (m != null) {
							m.setSelected(false);
						}
						if (m1 != null) {
							m1.setSelected(false);
						}
					}
					deleteIngridient = true;
				}
			}
			else {
				// Any other item becomes the held ingredient, replacing the previous one, and all
				// machines are deselected. A held cocktail is kept.
				playSound(audioStreamSelect);
				selectedIngridient = selectedObject;
				if (tutorial) {
					if (tutorialStep == 2
							&& selectedIngridient
									.eq(CocktailIngridients.GLASS_G1)) {
						tutorialStep++;
					}
					else if (tutorialStep == 9
							&& selectedIngridient
									.eq(CocktailIngridients.GLASS_G3)) {
						tutorialStep++;
					}
				}
				// deselect mashines
				for (Mashine mm : mashines) {
					if (mm.isSelected()) {
						mm.setSelected(false);
					}
				}
			}
		}

		if (deleteIngridient) {
			selectedIngridient = null;
		}
	}

	/**
	 * Returns the last machine of the given type, or null when the level has none.
	 */
	private Mashine getMashineFromIngr(CocktailIngridients ingr) {
		Mashine found = null;
		for (Mashine mas : mashines) {
			if (ingr.eq(mas.getMashineType())) {
				found = mas;
			}
		}
		return found;
	}

	/**
	 * Maps save-file codes to ingredients, ignoring case. T1 to T4 are ice, lemon, fire and shake,
	 * and any unknown code returns null.
	 */
	public CocktailIngridients getCocktailIngridientFromString(String str) {
		CocktailIngridients result = null;
		if (str.equalsIgnoreCase("G1"))
			result = CocktailIngridients.GLASS_G1;
		else if (str.equalsIgnoreCase("G2"))
			result = CocktailIngridients.GLASS_G2;
		else if (str.equalsIgnoreCase("G3"))
			result = CocktailIngridients.GLASS_G3;
		else if (str.equalsIgnoreCase("G4"))
			result = CocktailIngridients.GLASS_G4;
		else if (str.equalsIgnoreCase("G5"))
			result = CocktailIngridients.GLASS_G5;
		else if (str.equalsIgnoreCase("JUISE"))
			result = CocktailIngridients.DRINK_JUICE;
		else if (str.equalsIgnoreCase("B"))
			result = CocktailIngridients.DRINK_BEER;
		else if (str.equalsIgnoreCase("W"))
			result = CocktailIngridients.DRINK_WINE;
		else if (str.equalsIgnoreCase("D1"))
			result = CocktailIngridients.DRINK_D1;
		else if (str.equalsIgnoreCase("D2"))
			result = CocktailIngridients.DRINK_D2;
		else if (str.equalsIgnoreCase("D3"))
			result = CocktailIngridients.DRINK_D3;
		else if (str.equalsIgnoreCase("T1"))
			result = CocktailIngridients.TOPPING_ICE;
		else if (str.equalsIgnoreCase("T4"))
			result = CocktailIngridients.TOPPING_CHAKE;
		else if (str.equalsIgnoreCase("T3"))
			result = CocktailIngridients.TOPPING_FIRE;
		else if (str.equalsIgnoreCase("T2"))
			result = CocktailIngridients.TOPPING_LEMON;
		return result;
	}

	private void endThread() {
		// Only clears the flag. The thread ends after its current pass.
		running = false;
	}

	public int getCenterXOfDisplay() {
		return centerXOfDisplay;
	}

	public void setCenterXOfDisplay(int centerXOfDisplay) {
		this.centerXOfDisplay = centerXOfDisplay;
	}

	public int getCenterYOfDisplay() {
		return centerYOfDisplay;
	}

	public void setCenterYOfDisplay(int centerYOfDisplay) {
		this.centerYOfDisplay = centerYOfDisplay;
	}

	/**
	 * Releases audio and game bitmaps and drops references so they can be collected. The inner
	 * catch lets bitmap and list cleanup go ahead even if releasing audio throws. Afterwards the
	 * lists are null, so this controller cannot run another level.
	 */
	private synchronized void clearData() {
		try {
			stopMusic();
			try {
				if (musicPlayer != null) {
					musicPlayer.release();
					musicPlayer = null;
				}
				player.release();
				player = null;
			}
			catch (Exception e) {
			}
			bitmapManager.clear(BitmapManager.GAME);
			// calss
			aiManager = null;
			levelManager = null;
			// clear gameobjects
			clients.clear();
			clients = null;
			res = null;
			allClickables.clear();
			allClickables = null;

			recycle = null;

			mashines.clear();
			mashines = null;
			// paint
			selectSidePaint = null;
			menuPaint = null;
			gameOverPaint = null;
			gamePaint = null;
			scorePaint = null;
			levelInfoPaint = null;
			tutorialPaint = null;

			juiseSelectStartPoint = null;
			achievementsAnimations.clear();
			achievements = null;
			selectedIngridient = null;
			selectedCocktail = null;
			availCocktails = null;
			juiseSelectObjects.clear();
			juiseSelectObjects = null;
			selectedAnim = null;
			medals.clear();
			medals = null;
			achievementsRecords = null;
			// texts
			levelCompleteStr = null;
			earnedMoneyStr = null;
			totalMoneyStr = null;
			bronzeStr = null;
			silverStr = null;
			goldStr = null;
			gameOverStr = null;
			youWonStr = null;
			stageFailedStr = null;
			livesLeftStr = null;
			moneyStr = null;
			goalReachedStr = null;
			System.gc();
		}
		catch (Exception e) {
		}
	}

	public void setLoadingProcent(int loadingProcent) {
		this.loadingProcent = loadingProcent;
	}

	public CopyOnWriteArrayList<Client> getClients() {
		return clients;
	}

	public LevelManager getLevelManager() {
		return levelManager;
	}
	public int getStateGame() {
		return stateGame;
	}

	/**
	 * Synchronized setter with side effects. INIT frees the level view bitmaps. PLAY frees the
	 * loading bitmaps and, outside the tutorial, drops the tutorial objects. GAME_OVER plays the
	 * level complete sound. onKeyDown switches between play and pause without this method.
	 */
	public synchronized void setStateGame(int stateGame) {
		this.stateGame = stateGame;
		switch (stateGame) {

		case STATE_INIT:
			bitmapManager.clear(BitmapManager.LEVEL_VIEW);
			break;
		case STATE_PLAY:
			// clear bitmaps
			bitmapManager.clear(BitmapManager.LOADING);
			if (!tutorial) {
				tutorialText = null;
				tutorialContinueBtn = null;
				tutorialStartPoint = null;
			}
			break;
		case STATE_GAME_OVER:
			playSound(audioStreamLevelComplete);
			break;
		}
	}

	public SettingsManager getSettingsManager() {
		return settingsManager;
	}

	public void setSettingsManager(SettingsManager settingsManager) {
		this.settingsManager = settingsManager;
	}

	public int getCanvasW() {
		return canvasW;
	}

	public int getCanvasH() {
		return canvasH;
	}

	/**
	 * -1 until the menu button or the next button chooses an exit.
	 */
	public int getExit() {
		return exit;
	}

	public boolean isTutorial() {
		return tutorial;
	}

	public int getTutorialStep() {
		return tutorialStep;
	}

	public void setClients(CopyOnWriteArrayList<Client> clients) {
		// Replaces the list that the game loop and drawing iterate on the next frame.
		this.clients = clients;
	}
	
	public ArrayList<Mashine> getMashines() {
		return mashines;
	}

	public Resources getRes() {
		return res;
	}

	public Context getContext() {
		return context;
	}

	public long getCurrentLevelTime() {
		return currentLevelTime;
	}

	public void setCurrentLevelTime(long currentLevelTime) {
		// Sets elapsed play time directly. getRemainLevelTime subtracts it from the level's
		// duration.
		this.currentLevelTime = currentLevelTime;
	}

}
