/*
 * Holds a recipe or a drink in progress as an ordered list of ingredients, with an id and a price.
 * compareTo checks a drink being built against this recipe by prefix, and Client uses the result
 * to accept, penalise or finish an order.
 */
package cocktail.ndroidz.com.objects;

import java.util.ArrayList;

/**
 * Cocktail object
 */
public class Cocktail {
	
	/**
	 * Cocktail id
	 */
	private int id;
	/**
	 * Cocktail ingridients
	 */
	private ArrayList<CocktailIngridients> ingridients = new ArrayList<CocktailIngridients>();
	/**
	 * Cocktail money
	 */
	private int money;
	
	public void addIngridient(CocktailIngridients ingridient) {
		this.ingridients.add(ingridient);
	}
	
	public void clear() {
		this.ingridients.clear();
	}		
	
	public void removeLastIngridient() {
		if (ingridients.isEmpty() == false)
			this.ingridients.remove(ingridients.size() - 1);
	}

	/**
	 * Called on the recipe with the built drink: -1 if the drink is null, longer than the recipe,
	 * or differs at any position; 1 if it equals the recipe.
	 */
	public int compareTo(Cocktail value) {
		if (value == null || (value instanceof Cocktail == false)) {
			return -1;
		}
		
		if (value.ingridients.size() > ingridients.size()) return -1;
		
		for (int j = 0; j < value.getIngridients().size(); j++) {
			CocktailIngridients obj1 = value.getIngridients().get(j);
			CocktailIngridients obj2 = ingridients.get(j);
			if (obj1.compareTo(obj2) != 0) {
				return -1;
			}
		}
		
		if (value.getIngridients().size() == ingridients.size()) 
			return 1;
		// A strict prefix, an empty drink included, gives 0, except against a two-ingredient
		// recipe, where it gives -1.
		if (ingridients.size() == 2) {
			return -1;
		}
		
		return 0;
		}
	
	/**
	 * Looks only at the first ingredient; an empty list throws IndexOutOfBoundsException.
	 */
	public int compareGlass(CocktailIngridients glass) {		
		if (glass.eq(ingridients.get(0))) {
			return 0;
		}
		else {
			return -1;
		}
	}

	public String toString() {  
	    StringBuilder buf = new StringBuilder();  
	    buf.append("cocktail").append("[");
	    buf.append(id).append("]");
	    buf.append(ingridients);
	    buf.append("]");
	    return buf.toString();  
	}  
	
	/**
	 * The copy gets a new list with the same id and ingredients; money is not copied and stays 0.
	 */
	protected Cocktail clone() {
		Cocktail c = new Cocktail();
		c.setId(this.id);
		c.getIngridients().addAll(this.ingridients);
		return c;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the live list, so callers that change it change this cocktail.
	 */
	public ArrayList<CocktailIngridients> getIngridients() {
		return ingridients;
	}

	public void setIngridients(ArrayList<CocktailIngridients> ingridients) {
		this.ingridients = ingridients;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}
}
