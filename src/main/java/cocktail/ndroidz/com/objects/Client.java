/*
 * Models one customer at the bar: the recipe it wants (needCocktail), the drink built so far
 * (currentCocktail), a wait clock and a state code. The game adds ingredients, then calls
 * equalsCoctails to judge them, and calls update each tick to advance the clock and leave the
 * error state. getString and parceFromString save a client to a comma-separated line and restore
 * it, and both depend on the field order they share.
 */
package cocktail.ndroidz.com.objects;

import cocktail.ndroidz.com.core.LevelManager;
import cocktail.ndroidz.com.core.Utils;
import cocktail.ndroidz.com.widget.ClickObject;

import java.util.StringTokenizer;

/**
 * Client model object
 */

public class Client {
	public static final int STATE_WAIT = 0;
	public static final int STATE_SERVED = 1;
	public static final int STATE_TIME_OVER = 2;
	public static final int STATE_ERROR_INGREDIENT = 3;
	public static final int STATE_GET_MONEY = 4;
	public static final int STATE_INIT = 5;
	
	/**
	 * current cocktail selected ingredient
	 */
	private Cocktail currentCocktail;
	/**
	 * Current waited time for each human
	 */
	private long currentTime;
	/**
	 * Max waited Time for each clients.
	 */
	private int time;
	/**
	 * State of current client
	 */
	private int state;
	/**
	 * cocktail that need to process
	 */
	private Cocktail needCocktail;
	
	/**
	 * Touch target for this client; parceFromString uses it, so it must be set before restoring a
	 * client that is still at the bar.
	 */
	private ClickObject click;

	private int cellId;
	
	
	/**
	 * Filled only when the order is completed, from the share of wait time left at that moment.
	 */
	private int moneyBonus;
	
	/**
	 * Wall-clock time of the last switch to STATE_ERROR_INGREDIENT, used by update to end the
	 * error state after one second.
	 */
	private long errorTime;

	public void addCurrentIngridient(CocktailIngridients ingridient) {
		currentCocktail.addIngridient(ingridient);
	}

	public void addCurrentCocktail(Cocktail cocktail) {
		for (CocktailIngridients ing : cocktail.getIngridients()) {
			this.addCurrentIngridient(ing);
		}
		equalsCoctails();
	}
	
	public int getCurrentCocktailSize() {
		return currentCocktail.getIngridients().size();
	}
	
	/**
	 * needCocktail.compareTo returns -1 for a wrong ingredient, 1 for an exact match and 0 for a
	 * correct partial drink, which changes nothing here.
	 */
	public synchronized void equalsCoctails() {
		int result = needCocktail.compareTo(currentCocktail);
		
		if (result == -1) {			
			setState(STATE_ERROR_INGREDIENT);
			// A wrong ingredient costs 5000 of wait time, in the same units as time, and the bad
			// part of the drink is undone.
			currentTime += 5000;			
			//Daca mai avem o conditie cocktail sa nu o stergem toata
			if (needCocktail.getIngridients().size() == 2) {
				currentCocktail.clear();
			}
			else {
				currentCocktail.removeLastIngridient();
			}
		}
		else if (result == 1) {			
			setState(STATE_GET_MONEY);
			// If time is 20000 and currentTime is 5000, proc is 25; with a LevelManager.moneyBonus
			// of 40, the bonus is 75 * 40 / 100 + 1 = 31. The + 1 keeps it at least 1 when proc
			// reaches 100.
			int proc = (int)(currentTime * 100 / time);			
			moneyBonus = (100 - proc) * LevelManager.moneyBonus / 100 + 1;				
		}		
	}
	
	/**
	 * The clock runs only while waiting, but the timeout check applies in every state, so a
	 * penalty can push any client to STATE_TIME_OVER.
	 */
	public void update(int deltaTime) {		
		if (state == STATE_WAIT)
			currentTime += deltaTime;
		if (currentTime >= time)
			state = STATE_TIME_OVER;
		
		if (state == STATE_ERROR_INGREDIENT) {
			if (System.currentTimeMillis() - errorTime > 1000)
				state = STATE_WAIT;
		}
			
	}

	public Cocktail getCocktail() {
		return needCocktail;
	}

	public void setCocktail(Cocktail cocktail) {
		this.needCocktail = cocktail;
	}
	
	/**
	 * Can be negative once a penalty pushes currentTime past time.
	 */
	public int getWaitTime() {
		return (int)(time - currentTime);
	}

	public int getTime() {
		return time;
	}

	public void setWaitTime(int waitTime) {
		this.time = waitTime;
	}
	
	/**
	 * Writes time, currentTime, state, recipe id, bonus, then each built ingredient's enum name,
	 * each followed by a comma, with ";" at the end.
	 */
	public String getString() {
		StringBuffer str = new StringBuffer();
		str.append(this.time).append(",").append(this.currentTime).append(",").append(this.state)
		.append(",").append(this.needCocktail.getId()).append(",").append(this.moneyBonus).append(",");
		
		for(CocktailIngridients cockIng: this.currentCocktail.getIngridients()) {
			str.append(cockIng).append(",");
		}		
		
		str.append(";");
		return str.toString();
	}
	
	/**
	 * Tokens are read by position in getString's order. Ingredients are appended to the existing
	 * currentCocktail, so this is meant for a new client; the trailing ";" token matches no name
	 * and is skipped.
	 */
	public void parceFromString(String str) {
		StringTokenizer st = new StringTokenizer(str, ",");
		
		int i = 0;
		while(st.hasMoreTokens()) {
			String string = st.nextToken();					
			
			switch(i) {
			case 0:
				this.time = Utils.stringToInt(string, 0);
				break;
			case 1:
				// Long.valueOf throws NumberFormatException if this field is not a number.
				this.currentTime = Long.valueOf(string);
				break;
			case 2:
				// The state is assigned directly and errorTime is not, so a restored
				// STATE_ERROR_INGREDIENT falls back to STATE_WAIT on the next update. click must
				// be set beforehand for any state other than INIT, SERVED or TIME_OVER; such a
				// client is back at the bar and takes touches again.
				this.state = Utils.stringToInt(string, 0);
				if (this.state != STATE_INIT && this.state != STATE_SERVED && this.state != STATE_TIME_OVER) {
					this.click.setX(0);
					this.click.setButton(true);
				}
				break;
			case 3:
				// If no available cocktail has the parsed id, needCocktail keeps its earlier
				// value.
				for (Cocktail coc: LevelManager.getInstance().getAvailableCocktails()) {
					if (coc.getId() == Utils.stringToInt(string, 1))
						this.needCocktail = coc;
				}
				break;
			case 4:
				this.moneyBonus = Utils.stringToInt(string, 0);
				break;
			// Only the concrete glass, drink and topping constants are restored; other names, such
			// as the category markers, are dropped.
			default:				
				if (string.equalsIgnoreCase(CocktailIngridients.GLASS_G1.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.GLASS_G1);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.GLASS_G2.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.GLASS_G2);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.GLASS_G3.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.GLASS_G3);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.GLASS_G4.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.GLASS_G4);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.GLASS_G5.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.GLASS_G5);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_D1.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_D1);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_D2.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_D2);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_D3.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_D3);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_BEER.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_BEER);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_WINE.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_WINE);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_CHERRY.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_JUICE_CHERRY);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_LEMON.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_JUICE_LEMON);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_ORANGE.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.DRINK_JUICE_ORANGE);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.TOPPING_ICE.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.TOPPING_ICE);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.TOPPING_LEMON.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.TOPPING_LEMON);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.TOPPING_FIRE.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.TOPPING_FIRE);
				}
				else if (string.equalsIgnoreCase(CocktailIngridients.TOPPING_CHAKE.toString())) {
					currentCocktail.addIngridient(CocktailIngridients.TOPPING_CHAKE);
				}				
				break;
			}
			i++;
			
		}
	}
	
	public String toString() {  
	    StringBuilder buf = new StringBuilder();  
	    buf.append("client").append("[")
	    	.append("(").append(this.hashCode()).append(")")
	    	.append("cellID:").append(this.getCellId()).append(" ")
	    	.append(this.getCocktail()).append(" curCock").append(this.currentCocktail.toString())
	    	.append("]\n");
	    return buf.toString();  
	}  

	/**
	 * A new client starts in STATE_INIT with an empty drink and a zero clock; time and
	 * needCocktail stay unset until their setters are called.
	 */
	public Client() {
		currentCocktail = new Cocktail();
		currentTime = 0;
		state = STATE_INIT;
	}

	public int getState() {
		return state;
	}

	public ClickObject getClick() {
		return click;
	}

	public void setClick(ClickObject click) {
		this.click = click;
	}

	public Cocktail getCurrentCocktail() {
		return currentCocktail;
	}

	public void setCurrentCocktail(Cocktail currentCocktail) {
		this.currentCocktail = currentCocktail;
	}

	/**
	 * Entering the error state stamps errorTime so update can time the one-second penalty display.
	 */
	public void setState(int state) {
		if (state == STATE_ERROR_INGREDIENT) {
			errorTime = System.currentTimeMillis();
		}
		this.state = state;
	}

	public int getCellId() {
		return cellId;
	}

	public void setCellId(int cellId) {
		this.cellId = cellId;
	}

	public int getMoney() {
		return needCocktail.getMoney();
	}

	public int getMoneyBonus() {
		return moneyBonus;
	}

}
