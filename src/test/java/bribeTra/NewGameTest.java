/*
 * Starts level 1 and then level 4 from New Game, saves each one at once, and reads the slot back
 * to check the level index, the move count and how many tiles of each colour the scramble left.
 * Both tests share one running game, and the second starts from the menu where the first one's
 * save left it.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Job 4, on levels 1 and 4; the board is read back as Save Game stores it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    /** How many tiles of each colour a saved board holds. */
    static int[] colours(String[] saved) {
        // Colours run from 1 to 6, so index 0 stays unused and should count zero.
        int[] count = new int[7];
        // Skips the level, time and moves records, so that only tiles are counted.
        for (int i = 3; i < saved.length; i++) {
            count[Integer.parseInt(saved[i])]++;
        }
        return count;
    }

    @Test
    public void level1ScramblesThreeColoursOn3x3AndPlaysFromMovesZero() throws Exception {
        press(DOWN, FIRE);
        assertTrue(midlet.canvas.difficultyMenu);
        press('1');
        assertTrue(midlet.canvas.scrambling);
        waitFor(() -> midlet.canvas.playing);
        assertTrue(midlet.canvas.gameInProgress);
        pause(100);
        assertFalse(midlet.canvas.solved);
        press(MENU, DOWN, FIRE, '1');
        String[] saved = records("saveGame1");
        assertEquals("0", saved[0]);
        assertEquals("0", saved[2]);
        // Nine tiles, three of each of colours 1 to 3, fill the 3x3 board.
        assertArrayEquals(new int[] {0, 3, 3, 3, 0, 0, 0}, colours(saved));
    }

    @Test
    public void level4ScramblesSixColoursOn12x12() throws Exception {
        // After the save, the menu selection rests on Save Game, so one press up reaches New Game.
        press(UP, FIRE, '4');
        waitFor(() -> midlet.canvas.playing);
        press(MENU, DOWN, FIRE, '2');
        String[] saved = records("saveGame2");
        assertEquals("3", saved[0]);
        // Six colours of 24 tiles each make 144 tiles, the 12x12 board.
        assertArrayEquals(new int[] {0, 24, 24, 24, 24, 24, 24}, colours(saved));
    }
}
