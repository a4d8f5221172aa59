/*
 * Lists every bar component: concrete glasses, drinks and toppings, plus CLIENT, RECYCLE and the
 * GLASS, DRINK, DRINK_JUICE and TOPPING group names. Client saves ingredients by constant name, so
 * renaming a constant breaks saved strings.
 */
package cocktail.ndroidz.com.objects;

/**
 * Cocktail components
 */
public enum CocktailIngridients {
	
	CLIENT, // client

	GLASS_G1, 
	GLASS_G2, 
	GLASS_G3, 
	GLASS_G4,
	GLASS_G5,//glass
	
	GLASS,
	
	DRINK,
	
	DRINK_D1, 
	DRINK_D2, 
	DRINK_D3, 
	DRINK_BEER, 
	DRINK_WINE, 
	DRINK_JUICE_LEMON, 
	DRINK_JUICE_ORANGE, 
	DRINK_JUICE_CHERRY,
	DRINK_JUICE,
	
	TOPPING_ICE, 
	TOPPING_LEMON, 
	TOPPING_FIRE, 
	TOPPING_CHAKE,
	
	TOPPING,
	
	RECYCLE;

	/**
	 * Short text codes kept beside the constants; nothing in the enum maps between them and the
	 * constants.
	 */
	public static final String SCLIENT = "CL";
	
	public static final String SGLASS_G1 = "G1"; 
	public static final String SGLASS_G2 = "G2";
	public static final String SGLASS_G3 = "G3"; 
	public static final String SGLASS_G4 = "G4";
	public static final String SGLASS_G5 = "G5";//glass
	
	public static final String SDRINK_D1 = "D1"; 
	public static final String SDRINK_D2 = "D2";
	public static final String SDRINK_D3 = "D3";
	public static final String SDRINK_BEER = "B";
	public static final String SDRINK_WINE = "W";
	public static final String SDRINK_JUICE_LEMON = "J2";
	public static final String SDRINK_JUICE_ORANGE = "J1";
	public static final String SDRINK_JUICE_CHERRY = "J3";
	public static final String SJUISE = "JUISE";//drink
	
	public static final String STOPPING_ICE = "T1";
	public static final String STOPPING_LEMON = "T2";
	public static final String STOPPING_FIRE = "T3";
	public static final String STOPPING_CHAKE = "T4";//topping
	
	public static final String SRECYCLE = "R";
	
	/**
	 * Enum compareTo orders by declaration position, so this is true only for the same constant
	 * and false for null.
	 */
	public boolean eq(CocktailIngridients with) {
		if (with == null) return false;
		return compareTo(with) == 0; 
	}
	
}
