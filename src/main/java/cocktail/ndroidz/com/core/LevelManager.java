/*
 * Holds the state of the current level. This covers the unlocked cocktails parsed from resources,
 * the money goal, time limit, client wait time, score range and lives, and the fixed order in
 * which cocktails are ordered. The constructor registers the instance for getInstance. init loads
 * the level from settings, then the cocktails, level data and cocktail sequence, and it must run
 * before getNextCoctail or getAvailableIngridients. currentMoney grows during play, and
 * isGoalReached reports reaching levelMoney once per init.
 */
package cocktail.ndroidz.com.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import cocktail.ndroidz.com.R;
import cocktail.ndroidz.com.objects.Cocktail;
import cocktail.ndroidz.com.objects.CocktailIngridients;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class LevelManager {

	private ArrayList<Cocktail> availableCocktails = new ArrayList<Cocktail>();
	/**
	 * Cocktail ids in serving order for this level, read in a cycle through coctailSetInd.
	 */
	private ArrayList<Integer> coctailSet = new ArrayList<Integer>();

	private Context context;

	private int level;
	private int levelMoney;
	private int levelTime;
	private int currentMoney;
	private int lives;
	private int waitTime;
	private int scoreRange;
	/**
	 * Indexed by cocktail id; true where settings list the cocktail as available.
	 */
	private boolean[] availableCoctailBool;
	private int coctailSetInd;

	private SettingsManager settingsManager;
	public static int moneyBonus;
	private int medal;
	/**
	 * Set to 1 once the goal has been reported, which makes isGoalReached answer true only once.
	 */
	private int goalReached;

	private static LevelManager instance;

	private static final Random rand = new Random();

	public static final int MEDAL_GOLD = 0;
	public static final int MEDAL_SILVER = 1;
	public static final int MEDAL_BRONZE = 2;
	
	public static final int DIFFICULTY_LEVEL_NORMAL = 0;
	public static final int DIFFICULTY_LEVEL_HARD = 1;

	/**
	 * Each construction replaces the shared instance, so the latest LevelManager is the one
	 * getInstance returns.
	 */
	public LevelManager(Context context) {
		this.context = context;
		settingsManager = SettingsManager.getInstance();
		instance = this;
	}

	/**
	 * Throws instead of creating an instance, since construction needs a Context.
	 */
	public static LevelManager getInstance() {
		if (instance == null) {
			throw new NullPointerException(LevelManager.class.getName()
					+ " is null");
		}
		return instance;
	}

	public void init() {
		level = settingsManager.getLevel();
		loadCocktails();
		loadLevelData();
		currentMoney = 0;
		goalReached = 0;
		availableCoctailBool = getAvailableCocktailsBool();
		
		coctailSet.clear();
		// Starts at -1 so the first getNextCoctail call moves to index 0.
		coctailSetInd = -1;
		String cocSet[] = context.getResources().getStringArray(R.array.cocktail_set);
		// Reads the current level's row, e.g. "2,5,5,7" becomes [2,5,5,7]. A token that cannot be
		// parsed becomes 1.
		StringTokenizer token = new StringTokenizer(cocSet[level], ",");
		while(token.hasMoreTokens()){
			coctailSet.add(Utils.stringToInt(token.nextToken(), 1));
		}	
		
	}

	/**
	 * Builds one Cocktail per available id from its comma-separated resource entry. Tokens are
	 * matched without regard to case, and unrecognised tokens are skipped. The price is looked up
	 * by the same id.
	 */
	private void loadCocktails() {
		availableCocktails.clear();

		TypedArray cocktailsArray = context
				.getResources().obtainTypedArray(R.array.cocktails_array);
		TreeSet<Integer> availableCocktailIds = settingsManager.getAvailableCocktails();

		int[] cockPrice = context.getResources().getIntArray(
				R.array.cocktail_bar_prices);
		for (Integer cock : availableCocktailIds) {
			int cocktailID = cock.intValue();
			String newCocktail = cocktailsArray.getString(cocktailID);
			Cocktail cocktail = new Cocktail();
			cocktail.setId(cocktailID);
			StringTokenizer cocktailsArrayTok = new StringTokenizer(
					newCocktail, ",");
			while (cocktailsArrayTok.hasMoreTokens()) {
				String str = cocktailsArrayTok.nextToken();
				if (str.equalsIgnoreCase("G1")) {
					cocktail.addIngridient(CocktailIngridients.GLASS_G1);
				} else if (str.equalsIgnoreCase("G2")) {
					cocktail.addIngridient(CocktailIngridients.GLASS_G2);
				} else if (str.equalsIgnoreCase("G3")) {
					cocktail.addIngridient(CocktailIngridients.GLASS_G3);
				} else if (str.equalsIgnoreCase("G4")) {
					cocktail.addIngridient(CocktailIngridients.GLASS_G4);
				} else if (str.equalsIgnoreCase("G5")) {
					cocktail.addIngridient(CocktailIngridients.GLASS_G5);
				} else if (str.equalsIgnoreCase("D1")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_D1);
				} else if (str.equalsIgnoreCase("D2")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_D2);
				} else if (str.equalsIgnoreCase("D3")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_D3);
				} else if (str.equalsIgnoreCase("B")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_BEER);
				} else if (str.equalsIgnoreCase("W")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_WINE);
				} else if (str.equalsIgnoreCase("J3")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_CHERRY);
				} else if (str.equalsIgnoreCase("J2")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_LEMON);
				} else if (str.equalsIgnoreCase("J1")) {
					cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_ORANGE);
				} else if (str.equalsIgnoreCase("T1")) {
					cocktail.addIngridient(CocktailIngridients.TOPPING_ICE);
				} else if (str.equalsIgnoreCase("T2")) {
					cocktail.addIngridient(CocktailIngridients.TOPPING_LEMON);
				} else if (str.equalsIgnoreCase("T3")) {
					cocktail.addIngridient(CocktailIngridients.TOPPING_FIRE);
				} else if (str.equalsIgnoreCase("T4")) {
					cocktail.addIngridient(CocktailIngridients.TOPPING_CHAKE);
				}

			}

			cocktail.setMoney(cockPrice[cocktail.getId()]);
			availableCocktails.add(cocktail);
		}
		// Android requires a TypedArray to be recycled after use.
		cocktailsArray.recycle();
	}
	
	// all available ingridients whose name starts with the given type's name
	public HashSet<CocktailIngridients> getAvailableIngridients(
			CocktailIngridients type) {
		// Ingredients shared by several cocktails appear once, since the result is a set.
		HashSet<CocktailIngridients> set = new HashSet<CocktailIngridients>();
		for (Cocktail ct : availableCocktails) {
			for (int i = 0; i < ct.getIngridients().size(); i++) {
				CocktailIngridients ingr = ct.getIngridients().get(i);
				if (ingr.name().startsWith(type.name())) {
					set.add(ingr);
				}
			}
		}
		return set;
	}

	private boolean[] getAvailableCocktailsBool() {
		// Sized to the full cocktail list, so every available id from settings must fall within
		// it.
		boolean[] availableCocktails = new boolean[context
				.getResources().getStringArray(R.array.cocktails_array)
				.length];
		TreeSet<Integer> availableCocktailIds = settingsManager.getAvailableCocktails();
		for (Integer cocktail : availableCocktailIds) {
			availableCocktails[cocktail.intValue()] = true;
		}
		return availableCocktails;
	}

	public void loadLevelData() {
		Resources res = context.getResources();

		// Every level value is indexed by the current level. Normal difficulty then adds 10000 ms
		// to the time limit.
		levelMoney = res.getIntArray(R.array.levelsMoney)[level];
		levelTime = res.getIntArray(R.array.levelsTime)[level];
		waitTime = res.getIntArray(R.array.levelsWaitTime)[level];
		moneyBonus = res.getInteger(R.integer.moneyBonus);
		lives = settingsManager.getLives();
		scoreRange = res.getIntArray(R.array.ranges)[level];
		
		if(settingsManager.getDiffLevel() == DIFFICULTY_LEVEL_NORMAL){
			levelTime  += 10000;
		}
		
	}

	private Cocktail getRandomCocktail() {
		// Needs at least one available cocktail, since Random.nextInt throws for a bound of 0.
		return availableCocktails.get(rand.nextInt(availableCocktails.size()));
	}
	
	/**
	 * Steps through coctailSet in a cycle, e.g. [2,5] gives 2, 5, 2, 5 and so on. If the id is not
	 * available, or is not found in availableCocktails, a random available cocktail is returned
	 * instead.
	 */
	public Cocktail getNextCoctail() {
		
		coctailSetInd++;
		if(coctailSetInd > coctailSet.size() -1){
			coctailSetInd = 0;
		}
		int cocID = coctailSet.get(coctailSetInd);
		if(availableCoctailBool[cocID]){
			for(Cocktail coc : availableCocktails){
				if(coc.getId() == cocID){
					return coc;
				}
			}
		}
		return getRandomCocktail();

		
	}

	public int getLevel() {
		return level;
	}

	public void incLevel() {
		level++;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevelTime() {
		return levelTime;
	}

	public void setLevelTime(int levelTime) {
		this.levelTime = levelTime;
	}

	public int getLevelMoney() {
		return levelMoney;
	}

	public void addCurrentMoney(int money) {
		currentMoney = currentMoney + money;
	}

	public ArrayList<Cocktail> getAvailableCocktails() {
		return availableCocktails;
	}

	public int getLives() {
		return lives;
	}
	
	/**
	 * Returns the lives count from before the decrement.
	 */
	public int decLives(){
		return lives--;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public int getCurrentMoney() {
		return currentMoney;
	}

	public int getMedal() {
		return medal;
	}

	public void setMedal(int medal) {
		this.medal = medal;
	}

	public int getScoreRange() {
		return scoreRange;
	}

	public void setScoreRange(int scoreRange) {
		this.scoreRange = scoreRange;
	}

	public void setLives(int lives) {
		this.lives = lives;
	}
	
	/**
	 * Answers true only on the first call after init where currentMoney is at least levelMoney.
	 * E.g. with a goal of 100 and 120 earned, the first call is true and later calls are false.
	 */
	public boolean isGoalReached() {
		boolean bRet = false;
		if(goalReached == 0){
		if(getCurrentMoney() >= getLevelMoney()){
			bRet = true;
			goalReached = 1;
		}
	}
		return bRet;
	}

	public boolean[] getAvailableCoctailBool() {
		return availableCoctailBool;
	}

	public void setCurrentMoney(int currentMoney) {
		this.currentMoney = currentMoney;
	}

	public int getCoctailSetInd() {
		return coctailSetInd;
	}

	public void setCoctailSetInd(int coctailSetInd) {
		this.coctailSetInd = coctailSetInd;
	}


}
