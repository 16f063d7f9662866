/*
 * Starts the game, moves the selection up from Help About to Exit and fires it, then checks that
 * the emulator goes back to its launcher, drops the MIDlet's context and lets the old game loop
 * thread end within a second.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Job 11. */
public class ExitTest {
    @Test
    public void exitEndsTheMIDletItsLoopAndShowsTheLauncher() throws Exception {
        start();
        // Held before exiting so the thread can still be joined once the MIDlet is gone.
        GameLoop loop = midlet.loop;
        // up from Help About wraps to Exit
        press(UP, FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        loop.join(1000);
        assertFalse(loop.isAlive());
    }
}
