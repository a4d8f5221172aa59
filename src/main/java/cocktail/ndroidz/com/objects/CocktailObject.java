/*
 * Acts as an ingredient button. It registers itself as its own ClickObject listener and passes
 * each press, with itself and its ingredient, to the CocktailObject listener.
 */
package cocktail.ndroidz.com.objects;

import cocktail.ndroidz.com.widget.ClickObject;

/**
 * Cocktail buttons ingridients click model
 */
public class CocktailObject extends ClickObject implements ClickObject.OnTouchListener {		
	
	public CocktailIngridients ingridient;
	
	public interface OnTouchListener {
		void onCocktailObjectPressed(CocktailObject button);
	}
	
	private CocktailObject.OnTouchListener listener;

	public CocktailObject(CocktailIngridients ingr) {
		super(null);
		this.ingridient = ingr;
		super.setOnClickListener(this);
	}

	public void setOnClickListener(CocktailObject.OnTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClickObjectPressed(ClickObject button) {
		// A press before setOnClickListener has been called throws NullPointerException.
		listener.onCocktailObjectPressed(this);		
	}
}
