package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Job 11. */
public class ExitTest {
    @Test
    public void exitEndsTheMIDletAndShowsTheLauncher() {
        start();
        // up from Help About wraps to Exit
        press(UP, FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
