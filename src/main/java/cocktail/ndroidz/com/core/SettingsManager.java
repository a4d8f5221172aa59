/*
 * Stores game settings and saved progress in one private SharedPreferences file through a
 * process-wide static handle, so a SettingsManager must be constructed before getInstance or any
 * other method is used. init seeds defaults on first run. The level and tutorial setters are
 * coupled: any level above zero turns the tutorial off, and turning the tutorial on resets the
 * available cocktails to {0,6} and the level to 0. saveGame commits clients, machines, money, time
 * and cocktail index, then raises the save flag. loadGame rebuilds clients and values through
 * GameController and lowers the flag.
 */
package cocktail.ndroidz.com.core;

import android.content.Context;
import android.content.SharedPreferences;

import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.objects.Mashine;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsManager
{
	public static final String PREFS_NAME = "cocktail.ndroidz.com.bkjsdb";

	public static final String PREFS_MUSIC = "cocktailPREFS_MUSIC";
	public static final String PREFS_SOUND = "cocktailPREFS_SOUND";
	public static final String PREFS_TUTORIAL = "cocktailPREFS_TUTORIAL";
	public static final String PREFS_AVAILABLE_COCKTAILS = "cocktailPREFS_AVAILABLE_COCKTAILS";
	public static final String PREFS_SAVED_GAME_CLIENTS = "cocktailPREFS_SAVED_GAME_CLIENTS";
	public static final String PREFS_SAVED_GAME_MONEY = "cocktailPREFS_SAVED_GAME_MONEY";
	public static final String PREFS_SAVED_GAME_TIME = "cocktailPREFS_SAVED_GAME_TIME";
	public static final String PREFS_SAVED_GAME_COCKTAIL_INDEX = "cocktailPREFS_SAVED_GAME_COCKTAIL_INDEX";
	public static final String PREFS_SAVED_GAME_FLAG = "cocktailPREFS_SAVED_GAME_FLAG";
	public static final String PREFS_SAVED_GAME_MACHINES_ACTIVE = "cocktailPREFS_SAVED_GAME_MACHINES_ACTIVE";
	public static final String PREFS_MONEY = "cocktailPREFS_MONEY";
	public static final String PREFS_LEVEL = "cocktailPREFS_LEVEL";
	public static final String PREFS_LIVES = "cocktailPREFS_LIVES";
	public static final String PREFS_LEVEL_MEDAL = "cocktailPREFS_LEVEL_MEDAL";
	public static final String PREFS_EXIT_VIEW = "cocktailPREFS_EXIT_VIEW";
	public static final String PREFS_LEVEL_DIFF = "cocktailPREFS_LEVEL_DIFF";
	public static final String PREFS_ACHIEVEMENTS_COUNTERS = "cocktailPREFS_ACHIEVEMENTS_COUNTERS";
	public static final String PREFS_TIME_LEFT = "cocktailPREFS_TIME_LEFT";
	public static final String PREFS_RESTORED = "cocktailPREFS_RESTORED";
	private static SharedPreferences prefs;
	private static SettingsManager instance;

	/**
	 * prefs is static, so the first Context given fixes the file for the process, while each new
	 * instance replaces the one getInstance returns.
	 */
	public SettingsManager(Context context)
	{
		if (prefs == null)
		{
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		}
		instance = this;
	}

	public static SettingsManager getInstance()
	{
		if (instance == null)
			new NullPointerException("SettingsManager is null");
		return instance;
	}

	public void init()
	{
		// The available-cocktails key is the first-run marker: resetSettings always writes it, so
		// these defaults are seeded only while it is absent.
		if (!prefs.contains(PREFS_AVAILABLE_COCKTAILS))
		{
			resetSettings();
			// resetSettings left level 1 with the tutorial off. setLevel(0) and then
			// setTutorial(true) leave level 0 and cocktails {0,6}, because setTutorial(true)
			// clears the set before adding 0 and 6.
			setLevel(0);
			setSound(true);
			setMusic(true);
			setTutorial(true);
		}
	}

	public void resetSettings()
	{
		setSaveGameFlag(false);
		// Clearing to an empty string first makes the next call start from an empty set, since
		// setAvailableCocktails only adds to what is stored; the result is "0,1,2,".
		setAvailableCocktails(null);
		setAvailableCocktails(0,1,2);
		// Level 1 also switches the tutorial flag off through setLevel.
		setLevel(1);
		setLives(5);
		setMoney(0);
		setAchievementsCounters("0,0,0,0,0,0,0,0,0");
		setLevelMedals("");
	}
	
	public boolean isTutorial()
	{
		return prefs.getBoolean(PREFS_TUTORIAL, true);
	}

	public synchronized void setTutorial(boolean value)
	{
		prefs.edit().putBoolean(PREFS_TUTORIAL, value).commit();
		// setLevel(0) does not call back into setTutorial, because only levels above zero do, so
		// these two setters cannot recurse.
		if (value)
		{
			setAvailableCocktails(null);
			setAvailableCocktails(0,6);
			setLevel(0);
		}
	}

	public boolean getSound()
	{
		return prefs.getBoolean(PREFS_SOUND, true);
	}

	public synchronized void setSound(boolean value)
	{
		prefs.edit().putBoolean(PREFS_SOUND, value).commit();
	}

	public boolean getMusic()
	{
		return prefs.getBoolean(PREFS_MUSIC, true);
	}

	public synchronized void setMusic(boolean value)
	{
		prefs.edit().putBoolean(PREFS_MUSIC, value).commit();
	}

	public synchronized void setRestoredState(boolean state)
	{
		prefs.edit().putBoolean(PREFS_RESTORED, state).commit();
	}

	public boolean getRestoredState()
	{
		return prefs.getBoolean(PREFS_RESTORED, false);
	}
	
	public  TreeSet<Integer> getAvailableCocktails()
	{
		TreeSet<Integer> cocktails = new TreeSet<Integer>();
		// The default "0,1,2," applies only when the key is missing; a stored empty string yields
		// an empty set. A token that is not a number is read as 1.
		String str = prefs.getString(PREFS_AVAILABLE_COCKTAILS, "0,1,2,");
		StringTokenizer st = new StringTokenizer(str,",");
		while(st.hasMoreTokens())
		{
			cocktails.add(Utils.stringToInt(st.nextToken(),1));
		}
		return cocktails;
	}

	public void setAvailableCocktails(int... data)
	{
		// A literal null argument clears the list. Otherwise the given ids are merged into the
		// stored set, so ids are never removed here and duplicates collapse. For example, stored
		// "0,1,2," plus (6,1) gives "0,1,2,6,", sorted and comma-terminated.
		if (data != null)
		{
			TreeSet<Integer> cocktails = getAvailableCocktails();
			for (Integer cocktail: data)
				cocktails.add(cocktail);

			StringBuffer str = new StringBuffer();
			for (Integer cocktail: cocktails)
				str.append(cocktail).append(",");
			prefs.edit().putString(PREFS_AVAILABLE_COCKTAILS, str.toString()).commit();
		}
		else
			prefs.edit().putString(PREFS_AVAILABLE_COCKTAILS, "").commit();
	}

	public int getMoney()
	{
		return prefs.getInt(PREFS_MONEY, 0);
	}
	public void setMoney(int money)
	{
		prefs.edit().putInt(PREFS_MONEY, money).commit();
	}

	public int getLevel()
	{
		return prefs.getInt(PREFS_LEVEL, 0);
	}
	public void setLevel(int level)
	{
		prefs.edit().putInt(PREFS_LEVEL, level).commit();
		// Any level above zero ends the tutorial; level zero leaves the tutorial flag untouched.
		if (level > 0)
			setTutorial(false);
	}
	public int getLives()
	{
		return prefs.getInt(PREFS_LIVES, 5);
	}
	public void setLives(int lives)
	{
		prefs.edit().putInt(PREFS_LIVES, lives).commit();
	}
	public String getLevelMedals()
	{
		return prefs.getString(PREFS_LEVEL_MEDAL, "");
	}
	public void setLevelMedals(String medal)
	{
		prefs.edit().putString(PREFS_LEVEL_MEDAL, medal).commit();
	}
	public String getAchievementsCounters()
	{
		// These two lock on prefs rather than on the instance, so they do not exclude the
		// synchronized setters above.
		synchronized(prefs)
		{
			return prefs.getString(PREFS_ACHIEVEMENTS_COUNTERS, "");
		}
	}
	public void setAchievementsCounters(String counters)
	{
		synchronized(prefs)
		{
			prefs.edit().putString(PREFS_ACHIEVEMENTS_COUNTERS, counters).commit();
		}
	}
	public int getExitView()
	{
		return prefs.getInt(PREFS_EXIT_VIEW, 1);
	}
	public void setExitView(int view)
	{
		prefs.edit().putInt(PREFS_EXIT_VIEW, view).commit();
	}
	public boolean getSaveGameFlag()
	{
		return prefs.getBoolean(PREFS_SAVED_GAME_FLAG, false);
	}
	public void setSaveGameFlag(boolean flag)
	{
		prefs.edit().putBoolean(PREFS_SAVED_GAME_FLAG, flag).commit();
	}
	public String getSaveGameMachineActive()
	{
		return prefs.getString(PREFS_SAVED_GAME_MACHINES_ACTIVE, "");
	}
	public int getDiffLevel()
	{
		return prefs.getInt(PREFS_LEVEL_DIFF,0);
	}
	public void setDiffLevel(int level)
	{
		prefs.edit().putInt(PREFS_LEVEL_DIFF, level).commit();
	}
	public void saveGame(CopyOnWriteArrayList<Client> client, ArrayList<Mashine> mashine,long time,int money,int cocktailIndex)
	{
		StringBuffer str = new StringBuffer();
		for (Client cl: client)
			str.append(cl.getString());
		// loadGame splits this text on ';', so client strings must be separated by ';' and must
		// not contain it anywhere else.
		prefs.edit().putString(PREFS_SAVED_GAME_CLIENTS, str.toString()).commit();
		str = new StringBuffer();
		for (Mashine mac: mashine)
			str.append(mac.getString());
		prefs.edit().putString(PREFS_SAVED_GAME_MACHINES_ACTIVE, str.toString()).commit();
		prefs.edit().putInt(PREFS_SAVED_GAME_MONEY, money).commit();
		prefs.edit().putLong(PREFS_SAVED_GAME_TIME, time).commit();
		prefs.edit().putInt(PREFS_SAVED_GAME_COCKTAIL_INDEX, cocktailIndex).commit();
		// Each part is committed separately, and the flag is written last, after every other part.
		setSaveGameFlag(true);
	}
	public void loadGame(GameController gameController)
	{
		ArrayList<String> strings = new ArrayList<String>();
		String clientsStr = prefs.getString(PREFS_SAVED_GAME_CLIENTS, "");
		StringTokenizer st = new StringTokenizer(clientsStr,";");
		while(st.hasMoreTokens())
			strings.add(st.nextToken());

		for (String str: strings)
		{	
			// Each client is obtained from aiManager and filled from its saved text before it is
			// added to the controller, in saved order.
			Client cl = gameController.aiManager.getClient();
			cl.parceFromString(str);
			gameController.addClient(cl);
		}

		gameController.setCurrentLevelTime(prefs.getLong(PREFS_SAVED_GAME_TIME, 0));
		gameController.getLevelManager().setCurrentMoney(prefs.getInt(PREFS_SAVED_GAME_MONEY, 0));
		gameController.getLevelManager().setCoctailSetInd(prefs.getInt(PREFS_SAVED_GAME_COCKTAIL_INDEX, 0));
		// Clearing the flag marks the save as consumed; the stored client and value keys stay in
		// place.
		prefs.edit().putBoolean(PREFS_SAVED_GAME_FLAG, false).commit();
	}
}
