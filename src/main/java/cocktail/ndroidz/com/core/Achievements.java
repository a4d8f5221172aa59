/*
 * Keeps one shared set of nine integer counters for drinks, clients, money, lost clients, thrown
 * cocktails and gold medals, indexed by the constants below. The counters are stored through
 * SettingsManager as one comma-separated string. The constructor and init both reload the array
 * from settings. incCounter and incMoneyCounter change only the in-memory array, so saveCounters
 * must run before the next init for those changes to last.
 */
package cocktail.ndroidz.com.core;

import java.util.StringTokenizer;

public class Achievements {

	public static final int JUICE_COUNTER = 0; 
	public static final int BEER_COUNTER = 1; 
	public static final int WINE_COUNTER = 2; 
	public static final int COCKTAIL_COUNTER = 3; 
	public static final int CLIENTS_COUNTER = 4; 
	public static final int MONEY_COUNTER = 5;
	public static final int CLIENTS_LOST_COUNTER = 6;
	public static final int COCKTAILS_THROWN_COUNTER = 7;
	public static final int GOLD_MEDALS_COUNTER = 8;
	
	private static Achievements instance;

	private SettingsManager settingsManager = SettingsManager.getInstance();

	/**
	 * Holds one slot per counter id, 0 through 8.
	 */
	private int[] cocktailCounters;
	
	private Achievements(){
		cocktailCounters = loadCounters();
	}
	
	public static Achievements getInstance(){
		if(instance == null){
			instance = new Achievements();
		}
		return instance;
	}
	
	public void init(){
		cocktailCounters = loadCounters();
	}
	
	public void incCounter(int id){
		cocktailCounters[id]++;
	}
	
	public void incMoneyCounter(int money){
		cocktailCounters[MONEY_COUNTER] = cocktailCounters[MONEY_COUNTER] + money;
	}
	
	/**
	 * Each value is written with a trailing comma, e.g. counts 3,0,…,1 become "3,0,…,1,". The
	 * tokenizer in loadCounters skips that last empty piece.
	 */
	public void saveCounters(){
		StringBuffer counters = new StringBuffer();
		for(int i = 0; i < cocktailCounters.length; i++){
			counters.append(cocktailCounters[i]).append(",");
		}
		settingsManager.setAchievementsCounters(counters.toString());
	}
	
	/**
	 * Tokens are read in order into slots 0, 1, 2 and so on. A token Utils.stringToInt cannot
	 * parse falls back to 0, and slots with no token left stay 0.
	 */
	public int[] loadCounters(){
		String counters = settingsManager.getAchievementsCounters();
		int[] achCounters = new int[9];
		int i = 0;
		StringTokenizer st = new StringTokenizer(counters, ",");
		while(st.hasMoreTokens()){
			achCounters[i] = Utils.stringToInt(st.nextToken(), 0);
			i++;
		}
		return achCounters;
	}

	/**
	 * Returns the live array, so a caller's writes change the counters directly.
	 */
	public int[] getCocktailCounters() {
		return cocktailCounters;
	}

	public int getCounterAtPos(int pos){
		return cocktailCounters[pos];
	}
	
	@Override
	public String toString() {
		StringBuffer counters = new StringBuffer("count: ");
		for (int i = 0; i < cocktailCounters.length; i++) {
			counters.append(cocktailCounters[i]).append(",");
		}
		return counters.toString();
	}
	
}
