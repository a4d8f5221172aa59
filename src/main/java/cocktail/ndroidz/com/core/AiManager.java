/*
 * Decides when a new client enters the bar and which cocktail it orders, and hands each client to
 * GameController. makeMove acts only when canMove allows it and level time remains. canMove weighs
 * the present client count, the level and the time since lastTime, the moment of the last arrival.
 * getClient builds a client with the next cocktail from LevelManager and a click target in the
 * lowest free cell. serverCoctails records the ordered cocktail ids so that consecutive orders can
 * be steered apart, and init clears that history and resets the timer.
 */
package cocktail.ndroidz.com.core;

import cocktail.ndroidz.com.objects.Client;
import cocktail.ndroidz.com.objects.CocktailIngridients;
import cocktail.ndroidz.com.objects.CocktailObject;

import java.util.ArrayList;

public class AiManager {
	
	/**
	 * Caps how many clients are present at once and sets how many screen cells a client can
	 * occupy.
	 */
	private static final int MAX_CLIENTS = 4;
	
	private long lastTime = 0l;
	private GameController gameController;
	private BitmapManager bitmapManager;
	/**
	 * Base gap in milliseconds between arrivals; higher levels divide it.
	 */
	private int clientIntervelTime = 10000;
	private ArrayList<Integer> serverCoctails;

	public AiManager(GameController gameController) {
		serverCoctails = new ArrayList<Integer>();
		this.gameController = gameController;
		bitmapManager = BitmapManager.getInstance();
		
	}

	public void makeMove() {

		if (canMove() &&gameController.getRemainLevelTime() > 0) {
			if(gameController.isTutorial()){
				Client client = getClient();
				// Through tutorial step 7, clients are redrawn until the cocktail has exactly two
				// ingredients, and after that three. Each redraw advances LevelManager's cocktail
				// sequence.
				if(gameController.getTutorialStep() <= 7){
					while(client.getCocktail().getIngridients().size() != 2)
						client = getClient();
				}
				else{
					while(client.getCocktail().getIngridients().size() != 3)
						client = getClient();
				}
				gameController.addClient(client);	
			}else{
	
						
				Client client = getClient();
							
				if(serverCoctails.isEmpty()){
					gameController.addClient(client);
					serverCoctails.add(client.getCocktail().getId());
				}else{
					int lastID = serverCoctails.get(serverCoctails.size() - 1);
					// From level 3 on, once two orders exist: if the last two ids were both below
					// 3, the next order must have id 3 or more. In every other case only an
					// immediate repeat of the last id is redrawn. E.g. history [1,2] rejects a
					// draw of 0 and accepts 5.
					if(LevelManager.getInstance().getLevel() > 2 && serverCoctails.size() > 1){
						if(lastID < 3 && serverCoctails.get(serverCoctails.size() - 2) < 3){
							while(client.getCocktail().getId() < 3)
								client = getClient();

						}else{
							while(lastID == client.getCocktail().getId())
								client = getClient();
						}

					}else{
						while(lastID == client.getCocktail().getId())
							client = getClient();
					}
					
					gameController.addClient(client);
					serverCoctails.add(client.getCocktail().getId());
				}			
			}	
			// Restarts the arrival interval from this spawn.
			lastTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * In the tutorial a client may enter only into an empty bar. Otherwise an empty bar admits one
	 * at once, but with under 2000 ms of level time left no client joins a non-empty bar. Above
	 * level 16, up to 3 present clients and 2500 ms elapsed admit one more. Levels 9–16 need at
	 * most 1 client and 3333 ms (10000/3 in integer math). Levels 3–8 need at most 2 and 5000 ms,
	 * and lower levels need 10000 ms.
	 */
	private boolean canMove(){
		boolean canMove = false;
		int cCount = gameController.getClients().size();
		if(gameController.isTutorial()){
			if(cCount == 0){
				canMove = true;
			}
		}else{
			if(cCount < MAX_CLIENTS){
				int level = gameController.getLevelManager().getLevel();
				int time = (int)(System.currentTimeMillis() - lastTime);
				if(gameController.getRemainLevelTime() < 2000 && cCount > 0){
					canMove = false;
				}else{
					
					if(cCount == 0){
						canMove = true;
					}else{
						if(level > 16){
							if(cCount <= 3 && time > clientIntervelTime / 4){
								canMove = true;
							}
						}else if(level > 8){
							if(cCount <= 1 && time > clientIntervelTime / 3){
								canMove = true;
							}
						}else if(level > 2){
							if(cCount <= 2 && time > clientIntervelTime / 2){
								canMove = true;
							}
						}else{
							if(System.currentTimeMillis() - lastTime > clientIntervelTime){
								canMove = true;
							}	
						}
					}
					
					
				}
				
				
			}
		}
		
		return canMove;
	}
	
	public void init(){
		// Backdates lastTime so an interval check right after init sees 7000 ms (10000 − 3000)
		// already elapsed.
		lastTime = System.currentTimeMillis() - clientIntervelTime + 3000;
		serverCoctails.clear();
	}
	
	public Client getClient(){
		Client cl = new Client();
		cl.setWaitTime(LevelManager.getInstance().getWaitTime());
		cl.setCocktail(gameController.getLevelManager().getNextCoctail());
		
		CocktailObject click = new CocktailObject(
				CocktailIngridients.CLIENT);
		// Ties the click target's name to this Client instance through its hash code.
		click.setButtonName("CL" + cl.hashCode());
		click.setOnClickListener(gameController);
		click.setHeight(bitmapManager.clientBackgroundBitmap.getHeight());
		click.setWidth(bitmapManager.clientBackgroundBitmap.getWidth());
		click.setButton(false);
		// Starts the client fully off-screen to the left, one background width past the edge.
		click.setX(-bitmapManager.clientBackgroundBitmap.getWidth());
		
		// pick the first free cell
		int cellId = 0;
		// If all four cells are taken, cellId stays 0.
		boolean hasClient = false;
		for(int i = 0; i < MAX_CLIENTS; i++){	
			hasClient = false;
			for(Client clients : gameController.getClients()){	
				if(i == clients.getCellId()){
					hasClient = true;
					break;
				}
			}
			if(!hasClient){
				cellId = i;	
				break;
			}
		}
		cl.setCellId(cellId);
		// Cells stack up from the canvas bottom: cell 0 sits four backgrounds up and cell 3 one.
		// E.g. a canvas height of 800 and background height of 100 give y 400 for cell 0 and 700
		// for cell 3.
		click.setY(gameController.getCanvasH()
				- (bitmapManager.clientBackgroundBitmap.getHeight() * (MAX_CLIENTS - cellId)));
		
		cl.setClick(click);
		
		return cl;
	}
}
