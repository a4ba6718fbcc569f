package ixtazo.games.j2me.cnb;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet - Cows &amp; Bulls.
 */

public class CnBMIDlet extends MIDlet {
    
    private Display display = Display.getDisplay(this);
    private GameForm gameForm;
    
    public CnBMIDlet() {
    }
    
    /**
     * The form is built and the game started before it is shown, so focus can go to the existing
     * guessInput. On a resume after pauseApp the game in progress stays on the display.
     */
    protected void startApp() {
        if (gameForm != null) {
            return;
        }
        gameForm = new GameForm("CnB", this);
        gameForm.startGame();
        display.setCurrent(gameForm);
        display.setCurrentItem(gameForm.guessInput);
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
        
    }
    /**
     * Lets GameForm move focus back to the guess field after a restart.
     */
    public final void showItem(Item item) {
        display.setCurrentItem(item);
    }
}
