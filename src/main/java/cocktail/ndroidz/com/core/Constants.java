/*
 * Holds static colors as packed Android ARGB ints, plus MINUTE, the number of milliseconds in a
 * minute.
 */
package cocktail.ndroidz.com.core;

public class Constants {

	public static final int COLOR_BLACK80 = 0x80000000;
	public static final int COLOR_YELLOW_LEVEL_INFO = 0xffffe958;
	public static final int COLOR_CLIENT_PROGRESS = 0xffff0000;
	public static final int MINUTE = 60000;
	
	public static final int COLOR_PROZRACHNII = 0x00000000;

	// juice colors
	public static final int COLOR_JUICE_CHERRY = 0xff8a0400;
	public static final int COLOR_JUICE_LEMON = 0xff5e9f00;
	public static final int COLOR_JUICE_ORANGE = 0xffff7400;
	public static final int COLOR_JUICE_BEER = 0xffebab00;
	public static final int COLOR_JUICE_WINE = 0xff5c0000;
	
	public static final int COLOR_BRONZE = 0xffa75300;
	public static final int COLOR_SILVER = 0xff8f8c82;
	public static final int COLOR_GOLD = 0xffc79600;
}
