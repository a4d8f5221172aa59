/*
 * Models one drink machine on the game screen. addGlass places a glass, update adds elapsed
 * milliseconds to pastTime while the machine is active, and onDraw turns that time into a fill
 * bar, the glass picture, a selection animation and a ready label. Beer and wine start pouring
 * inside addGlass; juice needs a separate startPour, which parseFromString calls after
 * setJuiseType. getCocktail hands over the glass with the machine's drink added and marks the
 * machine selected, and clean empties it again. getString and parseFromString write and restore
 * the glass and juice state as text; onDraw reads clickable, fullGlassPoint and the static
 * selectedAnim, so those are set first.
 */
package cocktail.ndroidz.com.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;

import cocktail.ndroidz.com.core.BitmapManager;
import cocktail.ndroidz.com.core.Constants;
import cocktail.ndroidz.com.core.Utils;
import cocktail.ndroidz.com.widget.ClickObject;

import java.util.StringTokenizer;

/**
 * Костяк машины по разливу напитков.
 *
 */
public class Mashine {
    /**
     * Set by getCocktail and cleared by clean; while true, onDraw draws the selection animation
     * around the glass.
     */
    private boolean selected;
    /**
     * True while pouring; update only advances pastTime when this is set, and addGlass never
     * clears it.
     */
    private boolean active;
    private ClickObject clickable;
    private Cocktail cocktail;
    /**
     * Decides which glass, bar colour and pour time the machine uses.
     */
    private CocktailIngridients mashineType;
    /**
     * Used only by juice machines, to choose the bar colour and the juice that getCocktail adds;
     * clean resets it to null.
     */
    private CocktailIngridients juiseType;
    /**
     * Loaded on the first addGlass only and kept across clean, so a machine keeps the same glass
     * picture.
     */
    private Bitmap glassBitmap;
    /**
     * Offset of the glass from the machine picture's origin that onDraw computes.
     */
    private Point fullGlassPoint;
    /**
     * Fill colour of the progress bar: setJuiseType sets it for juice, addGlass sets it for beer
     * and wine.
     */
    private int color;
    private int lineH;
    private int lineW;
    /**
     * Milliseconds needed to fill a glass; the constructor and setMashineType choose 5000 for
     * juice and 6000 for every other type.
     */
    private int pourTime = JUICE_TIME;
    /**
     * Milliseconds poured so far; only addGlass resets it, clean does not.
     */
    private int pastTime;
    private static final int JUICE_TIME = 5000;
    private static final int OTHER_TIME = 6000;
    private String readyStr;
    /**
     * Shared by every machine, so each constructor overwrites its text size and typeface for all
     * of them, and the values from the last constructed machine apply everywhere.
     */
    private static Paint readyPaint = new Paint();
    /**
     * One animation instance shared by all machines, set through setSelectedAnim.
     */
    private static SelectedAnim selectedAnim;

    static {
        readyPaint.setAntiAlias(true);
        readyPaint.setStrokeWidth(2.f);
        readyPaint.setColor(Color.WHITE);
        readyPaint.setStyle(Paint.Style.FILL);
    }

    public Mashine(CocktailIngridients type, float textSize, String readyStr, Typeface typeFace) {
        mashineType = type;
        cocktail = new Cocktail();
        this.readyStr = readyStr;
        readyPaint.setTextSize(textSize);
        readyPaint.setTypeface(typeFace);

        if (mashineType.eq(CocktailIngridients.DRINK_JUICE)) {
            pourTime = JUICE_TIME;
        } else {
            pourTime = OTHER_TIME;
        }
    }

    /**
     * Stops pouring and empties the glass. pastTime is kept, so isFullGlass can stay true until
     * the next addGlass, but the ready label disappears because isGlass turns false.
     */
    public void clean() {
        active = false;
        juiseType = null;

        selected = false;
        cocktail.getIngridients().clear();
    }

    public void startPour() {
        if (!active) {
            active = true;
        }
    }

    public void update(int time) {
        // With integer division the percentage stays at 100 until pastTime reaches 101% of
        // pourTime, so for juice the counter stops only after passing 5050 ms.
        if (active && getProcentTime() <= 100) {
            pastTime += time;
        }
    }

    public void onDraw(Canvas canvas) {
        clickable.onDraw(canvas);
        // x centres layer1 horizontally inside the clickable, and y puts layer1's bottom on the
        // clickable's bottom. For example, a width of 100 with a layer 80 wide gives the
        // clickable's x plus 10.
        int x = clickable.getX() + (clickable.getWidth() - clickable.getLayer1().getWidth()) / 2;
        int y = clickable.getY() + (clickable.getHeight() - clickable.getLayer1().getHeight());
        if (selected) {
            // Centres the animation on the glass and aligns its bottom (both frames stacked) with
            // layer1's bottom.
            selectedAnim.setX(fullGlassPoint.x + x + glassBitmap.getWidth() / 2 - selectedAnim.getWidth() / 2);
            selectedAnim.setY(clickable.getLayer1().getHeight() + y - selectedAnim.getHeight());
            // onDraw draws the upper frame and advances the animation. onDraw2, called after the
            // glass, draws the matching lower frame, so the glass sits between the two.
            selectedAnim.onDraw(canvas);
        }
        // The fill bar is drawn before the glass bitmap so the glass is painted over it. For wine
        // the bar starts 5 px below the glass top instead of 2.
        if (active) {
            if (!mashineType.eq(CocktailIngridients.DRINK_WINE)) {
                Utils.showVerticalProgress(canvas, fullGlassPoint.x + x + 1, fullGlassPoint.y + y + 2, lineW, 
                        lineH, Constants.COLOR_PROZRACHNII, color, getProcentTime(), false);
            } else {
                Utils.showVerticalProgress(canvas, fullGlassPoint.x + x + 1, fullGlassPoint.y + y + 5, lineW, 
                        lineH, Constants.COLOR_PROZRACHNII, color, getProcentTime(), false);
            }
        }
        if (isGlass()) {
            canvas.drawBitmap(glassBitmap, fullGlassPoint.x + x, fullGlassPoint.y + y, null);
        }
        if (selected) {
            selectedAnim.onDraw2(canvas);
        }
        if (isFullGlass() && isGlass()) {
            int w = (int) readyPaint.measureText(readyStr);
            // Centres the label over the glass. For example, a 60 px label on a 40 px glass starts
            // 10 px left of the glass. labelY puts it one text height above the glass top.
            int labelX = fullGlassPoint.x + x - (w - glassBitmap.getWidth()) / 2;
            int labelY = (int) (fullGlassPoint.y + y - readyPaint.getTextSize());
            // The box is one text height tall and 2 px wider than the text on each side.
            RectF r = new RectF(labelX - 2, labelY, labelX + 2 + w, labelY + readyPaint.getTextSize());
            // The paint is shared, so it turns red for the box and back to white for the text and
            // for the other machines.
            readyPaint.setColor(0xFFAF0500);
            canvas.drawRoundRect(r, 5.f, 5.f, readyPaint);
            readyPaint.setColor(Color.WHITE);
            // The baseline sits at the box bottom minus the descent, which keeps descenders inside
            // the box.
            canvas.drawText(readyStr, labelX, labelY + readyPaint.getTextSize() - readyPaint.descent(), readyPaint);
        }
    }

    /**
     * При добавлении стакана учитываем тип машины.
     */
    public void addGlass() {
        // Starts a fresh glass: earlier contents and poured time are dropped. Juice gets G1 and
        // bitmap 0, beer gets G5 and bitmap 2, and any other type gets G4 and bitmap 1. The juice
        // colour comes from setJuiseType instead of being set here.
        cocktail.clear();
        pastTime = 0;

        if (mashineType.eq(CocktailIngridients.DRINK_JUICE)) {
            cocktail.addIngridient(CocktailIngridients.GLASS_G1);
            if (glassBitmap == null) {
                glassBitmap = BitmapManager.getInstance().glassesToMashine.get(0);
            }
        } else if (mashineType.eq(CocktailIngridients.DRINK_BEER)) {
            cocktail.addIngridient(CocktailIngridients.GLASS_G5);
            color = Constants.COLOR_JUICE_BEER;
            if (glassBitmap == null) {
                glassBitmap = BitmapManager.getInstance().glassesToMashine.get(2);
            }
            startPour();
        } else {
            cocktail.addIngridient(CocktailIngridients.GLASS_G4);
            color = Constants.COLOR_JUICE_WINE;
            if (glassBitmap == null) {
                glassBitmap = BitmapManager.getInstance().glassesToMashine.get(1);
            }
            startPour();
        }
    }

    public boolean isGlass() {
        // The glass is stored as the first ingredient, so isGlass and isEmpty are always
        // opposites.
        return cocktail.getIngridients().size() >= 1;
    }

    public boolean isEmpty() {
        return cocktail.getIngridients().isEmpty();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Расчитываем какой процент напитка налит.
     */
    public int getProcentTime() {
        // Example: 3000 ms poured out of 6000 gives 50.
        return (pastTime * 100) / pourTime;
    }

    public boolean isFullGlass() {
        return pastTime >= pourTime;
    }

    public ClickObject getClickable() {
        return clickable;
    }

    public void setClickable(ClickObject clickable) {
        this.clickable = clickable;
    }

    public void setFullGlassPoint(Point fullGlassPoint) {
        this.fullGlassPoint = fullGlassPoint;
    }

    /**
     * Возвращаем дополненый ингредиентами в зависимости от машины коктейль.
     * Если напиток находится в одном ингедиенте, то едабавляется. 
     */
    public Cocktail getCocktail() {
        // The drink is added only while the glass is the sole ingredient, so repeated calls never
        // add it twice. A juice type other than orange or lemon gives cherry, and a machine type
        // outside the three adds nothing. selected is set in every case.
        if (cocktail.getIngridients().size() == 1) {
            if (mashineType.eq(CocktailIngridients.DRINK_JUICE)) {
                if (juiseType.eq(CocktailIngridients.DRINK_JUICE_ORANGE)) {
                    cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_ORANGE);
                } else if (juiseType.eq(CocktailIngridients.DRINK_JUICE_LEMON)) {
                    cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_LEMON);
                } else {
                    cocktail.addIngridient(CocktailIngridients.DRINK_JUICE_CHERRY);
                }
            } else if (mashineType.eq(CocktailIngridients.DRINK_BEER)) {
                cocktail.addIngridient(CocktailIngridients.DRINK_BEER);
            } else if (mashineType.eq(CocktailIngridients.DRINK_WINE)) {
                cocktail.addIngridient(CocktailIngridients.DRINK_WINE);
            }
        }
        selected = true;
        return cocktail;
    }

    public CocktailIngridients getJuiseType() {
        return juiseType;
    }

    public void setJuiseType(CocktailIngridients juiseType) {
        // Any juice type other than orange or lemon gets the cherry colour.
        if (juiseType.eq(CocktailIngridients.DRINK_JUICE_ORANGE)) {
            color = Constants.COLOR_JUICE_ORANGE;
        } else if (juiseType.eq(CocktailIngridients.DRINK_JUICE_LEMON)) {
            color = Constants.COLOR_JUICE_LEMON;
        } else {
            color = Constants.COLOR_JUICE_CHERRY;
        }
        this.juiseType = juiseType;
    }

    public String getString() {
        StringBuffer st = new StringBuffer();

        // Juice machines write "juice type,count;" and the others write "count;". count is the
        // number of ingredients: 1 after addGlass and 2 once getCocktail has added the drink. A
        // null juice type is appended as "null".
        if (mashineType == CocktailIngridients.DRINK_JUICE) {
            st.append(juiseType).append(",");
        }

        st.append(cocktail.getIngridients().size()).append(";");

        return st.toString();
    }

    public void parseFromString(String str, CocktailIngridients machineType) {
        // Tokens are read by position: the first is for juice, the second for beer and the third
        // for wine, matching the getString outputs of those three machines joined in that order.
        // The machineType argument, not the field, decides which token this machine reads.
        // StringTokenizer skips empty tokens, so a missing part shifts the later ones.
        StringTokenizer st = new StringTokenizer(str, ";");
        int i = 0;

        while (st.hasMoreTokens()) {
            String string = st.nextToken();

            switch (i) {
                case 0:// Если парсим сок.
                    if (machineType == CocktailIngridients.DRINK_JUICE) {
                        StringTokenizer st1 = new StringTokenizer(string, ",");
                        int j = 0;

                        while (st1.hasMoreTokens()) {

                            switch (j) {
                                case 0:// Тип сока.
                                    String token = st1.nextToken();
                                    // The juice type is matched case-insensitively against the
                                    // string forms. A known type sets the colour and starts
                                    // pouring; anything else leaves juiseType null and starts
                                    // nothing.
                                    if (token.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_ORANGE.toString())) {
                                        setJuiseType(CocktailIngridients.DRINK_JUICE_ORANGE);
                                        startPour();
                                    } else if (token.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_LEMON.toString())) {
                                        setJuiseType(CocktailIngridients.DRINK_JUICE_LEMON);
                                        startPour();
                                    } else if (token.equalsIgnoreCase(CocktailIngridients.DRINK_JUICE_CHERRY.toString())) {
                                        setJuiseType(CocktailIngridients.DRINK_JUICE_CHERRY);
                                        startPour();
                                    } else {
                                        juiseType = null;
                                    }
                                    break;
                                case 1:// Есть стакан или змпту.
                                    // A count of 1 or more restores the glass. addGlass resets
                                    // pastTime but not active, so a restored juice glass pours
                                    // again from zero.
                                    if (Utils.stringToInt(st1.nextToken(), 0) >= 1) {
                                        addGlass();
                                    }
                                    break;
                            }

                            j++;
                        }

                    }
                    break;
                case 1:// Пиво.
                    // Парсим пиво.
                    if (machineType == CocktailIngridients.DRINK_BEER) {
                        // For beer and wine, addGlass restores the glass and also starts the pour
                        // itself.
                        if (Utils.stringToInt(string, 0) >= 1) {
                            addGlass();
                        }
                    }
                    break;
                case 2:// Вино.
                    // Парсим вино.
                    if (machineType == CocktailIngridients.DRINK_WINE) {
                        if (Utils.stringToInt(string, 0) >= 1) {
                            addGlass();
                        }
                    }
                    break;
            }

            i++;
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("mashine[").append(mashineType);
        buf.append(" juiseType:").append(juiseType);
        buf.append(" isActive:").append(isActive());
        buf.append(" full:").append(isFullGlass());
        buf.append(" isGlass:").append(isGlass());
        buf.append(" isSelected:").append(isSelected());
        buf.append("]\n");

        return buf.toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CocktailIngridients getMashineType() {
        return mashineType;
    }

    public void setLineH(int lineH) {
        this.lineH = lineH;
    }

    public void setLineW(int lineW) {
        this.lineW = lineW;
    }

    public static void setSelectedAnim(SelectedAnim selectedAnim) {
        Mashine.selectedAnim = selectedAnim;
    }

    public void setMashineType(CocktailIngridients mashineType) {
        this.mashineType = mashineType;
        // Uses the same pour-time rule as the constructor.
        if (mashineType.eq(CocktailIngridients.DRINK_JUICE)) {
            pourTime = JUICE_TIME;
        } else {
            pourTime = OTHER_TIME;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
