/*
 * Starts a level 1 game, opens the menu with the soft key, waits a second and resumes with key
 * code -21. The start time must move forward by at least the paused second, so that the paused
 * time is not counted.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6. */
public class MenuDuringGameTest {
    @Test
    public void theSoftKeyPausesIntoTheMenuAndResumesWithoutThePausedTime() {
        start();
        press(DOWN, FIRE, '1');
        waitFor(() -> midlet.canvas.playing);
        long started = midlet.canvas.startTime;
        press(MENU);
        assertTrue(midlet.canvas.menuOpen);
        assertFalse(midlet.canvas.playing);
        pause(1000);
        press(-21);
        assertTrue(midlet.canvas.playing);
        assertFalse(midlet.canvas.menuOpen);
        assertTrue(midlet.canvas.startTime - started >= 1000);
    }
}
