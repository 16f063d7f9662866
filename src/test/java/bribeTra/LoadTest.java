/*
 * Loads a prepared save slot from the main menu's Load Game entry and checks that play resumes
 * with the stored clock. It then checks that choosing an empty slot goes back to the menu, and
 * that saving again writes the same level, moves and board.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Job 10. */
public class LoadTest {
    @Test
    public void loadGameRestoresTheSlotAndAnEmptySlotGoesBackToTheMenu() throws Exception {
        start();
        // Level index 1, 61000 ms already played, 7 moves, then sixteen tile colours, for nineteen
        // records.
        store("saveGame2", "1", "61000", "7", "4", "3", "2", "1", "1", "2", "3", "4", "4", "3", "2", "1", "1", "2", "3", "4");
        press(DOWN, DOWN, DOWN, FIRE, '2');
        assertTrue(midlet.canvas.playing);
        long clock = System.currentTimeMillis() - midlet.canvas.startTime;
        // The start time is moved back by the stored 61000 ms, so the clock reads at least that,
        // plus under two seconds of test time.
        assertTrue(clock >= 61000 && clock < 63000);

        press(MENU, FIRE, '1');
        assertTrue(midlet.canvas.menuOpen);
        assertFalse(midlet.canvas.loadMenu);
        press(MENU);
        assertTrue(midlet.canvas.playing);
        assertFalse(midlet.canvas.loadMenu);

        // what came back, as Save Game stores it again
        press(MENU, UP, FIRE, '3');
        String[] saved = records("saveGame3");
        String[] loaded = records("saveGame2");
        assertEquals(loaded[0], saved[0]);
        assertTrue(Integer.parseInt(saved[1]) >= 61000);
        // Records 2 to 18 of the loaded slot, the moves and the sixteen tiles, must match
        // everything after the time in the new save.
        assertArrayEquals(Arrays.copyOfRange(loaded, 2, 19), Arrays.copyOfRange(saved, 2, saved.length));
    }
}
