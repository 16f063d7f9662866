/*
 * Checks that Save Game is refused on the main menu before any game exists. It then starts level
 * 1, plays a little over a second, saves into slot 3 and reads the slot back.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9. */
public class SaveTest {
    @Test
    public void saveGameStoresTheGameInProgressInTheChosenSlot() throws Exception {
        start();
        press(DOWN, DOWN, FIRE);
        assertFalse("no game to save yet", midlet.canvas.saveMenu);
        press(UP, FIRE, '1');
        waitFor(() -> midlet.canvas.playing);
        // Waits a little over a second so the stored time can be checked against 1000 ms.
        pause(1100);
        press(MENU, DOWN, FIRE);
        assertTrue(midlet.canvas.saveMenu);
        press('3');
        assertTrue(midlet.canvas.menuOpen);
        String[] saved = records("saveGame3");
        // Twelve records: the level, the milliseconds, the moves and the nine tiles of the 3x3
        // board.
        assertEquals(12, saved.length);
        assertEquals("0", saved[0]);
        assertTrue(Integer.parseInt(saved[1]) >= 1000);
        assertEquals("0", saved[2]);
    }
}
