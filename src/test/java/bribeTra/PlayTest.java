package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

/** Job 5, from a known board loaded through Load Game and read back through Save Game. */
public class PlayTest {
    @Test
    public void keysRotateRowsAndColumnsAndTurnTheCursorAtTheEdges() throws Exception {
        start();
        // Level 0, time 0, moves 0, then the nine tiles of a 3x3 board.
        store("saveGame1", "0", "0", "0", "1", "1", "2", "3", "2", "1", "2", "3", "3");
        // DOWN three times and FIRE open Load Game; '1' picks slot 1.
        press(DOWN, DOWN, DOWN, FIRE, '1');
        press(LEFT, // rotates the middle row
                DOWN, DOWN, // past the bottom row: the right column
                UP, // rotates it
                RIGHT, // past the right edge: the bottom row
                RIGHT, // rotates it
                UP, UP, UP, // past the top row: the left column
                DOWN, // rotates it
                LEFT, // past the left edge: the top row
                LEFT, // rotates it
                FIRE, // the middle column
                DOWN, // rotates it
                RIGHT, FIRE, // the middle row again
                RIGHT); // rotates it
        // After loading, the selection sits on Load Game, so one UP reaches Save Game.
        press(MENU, UP, FIRE, '2');
        String[] saved = records("saveGame2");
        // Seven rotations were made, so moves reads 7, followed by the nine tiles.
        assertArrayEquals(new String[] {"7", "1", "2", "2", "3", "1", "3", "2", "1", "3"},
                Arrays.copyOfRange(saved, 2, saved.length));
    }
}
