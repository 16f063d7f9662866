/*
 * Pauses the MIDlet through the emulator's access object and checks that its game loop thread
 * ends. It then resumes and starts a level, which can only finish scrambling while a loop ticks,
 * and checks that exactly one live loop thread remains.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 12. */
public class PauseTest {
    /**
     * Scans every thread the runtime knows of and counts the live GameLoop ones.
     */
    static int runningLoops() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof GameLoop && thread.isAlive()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pausingStopsTheLoopAndResumingTicksOneLoop() throws Exception {
        start();
        GameLoop paused = midlet.loop;
        MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        // The pause is called the way the emulator host calls it, not through a key.
        host.pauseApp();
        paused.join(1000);
        assertFalse(paused.isAlive());
        host.startApp();
        // scrambling moves on only while a loop ticks
        press(DOWN, FIRE, '1');
        waitFor(() -> midlet.canvas.playing);
        assertEquals(1, runningLoops());
    }
}
