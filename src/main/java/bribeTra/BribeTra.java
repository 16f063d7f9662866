/*
 * Runs the game as a MIDlet by pairing one full-screen RubixCanvas with a GameLoop thread.
 * startApp builds the loop and starts it, while pauseApp and destroyApp stop it. showNameEntry
 * swaps in a name form. Its DONE command copies the typed name into the canvas, raises
 * scoreSaveReady and switches back to the canvas.
 */
package bribeTra;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class BribeTra extends MIDlet implements CommandListener {
    private Display display = Display.getDisplay(this);

    private TextField nameField;

    private static final Command doneCommand = new Command("DONE",
            Command.BACK, 1);

    RubixCanvas canvas = new RubixCanvas(this);

    GameLoop loop;

    /**
     * The constructor for the game set full screen
     */
    public BribeTra() {
        canvas.setFullScreenMode(true);
        // Read after full-screen mode is set, so the shared static sizes give the full-screen
        // area.
        RubixCanvas.screenWidth = canvas.getWidth();
        RubixCanvas.screenHeight = canvas.getHeight();
        canvas.setCommandListener(this);

    }

    public void startApp() throws MIDletStateChangeException {
        // The loop only exists after this line, so pauseApp and destroyApp expect startApp to have
        // run first.
        loop = new GameLoop(canvas);
        canvas.show();
        loop.begin();
    }

    public void startGameLoop() {
        loop.begin();
    }

    public void enterFullScreen() {
        canvas.setFullScreenMode(true);
    }

    public void showNameEntry() {
        Form nameForm = new Form("Enter your name for High Score list");
        // Accepts any characters, at most 16 of them.
        nameField = new TextField("Enter Name", "", 16, TextField.ANY);
        nameForm.append(nameField);
        nameForm.addCommand(doneCommand);

        nameForm.setCommandListener(this);

        display.setCurrent(nameForm);
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        loop.halt();
        GameLoop.idle();
        loop = null;
        canvas = null;
        System.gc();
    }

    public void pauseApp() {
        loop.halt();
    }

    public void commandAction(Command c, Displayable s) {
        // Comparing by identity works because every form reuses this single static command
        // instance.
        if (c == doneCommand) {
            canvas.playerName = nameField.getString();
            canvas.scoreSaveReady = true;
            canvas.setCommandListener(this);
            display.setCurrent(canvas);
        }
    }
}
