/*
 * Fills two slots with the same level 1 board, one LEFT away from solved, that differ only in
 * their move count. It solves each one from Load Game and checks that only the low move count asks
 * for a name. The new entry must then appear in the alert and in its ranked place in the level
 * store.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Job 7, from boards one move from solved, loaded through Load Game. */
public class SolveTest {
    /**
     * Nine tiles of the 3x3 board, with the middle row one rotation out of place.
     */
    static final String[] ONE_MOVE_FROM_SOLVED = {"1", "2", "3", "3", "1", "2", "1", "2", "3"};

    /**
     * Builds a slot: level index 0, no elapsed time, the given moves, then the nine tiles.
     */
    static String[] slot(String moves) {
        String[] records = new String[12];
        records[0] = "0";
        records[1] = "0";
        records[2] = moves;
        System.arraycopy(ONE_MOVE_FROM_SOLVED, 0, records, 3, 9);
        return records;
    }

    @Test
    public void solvingAsksANameOnlyForAHighScoreAndStoresItInRank() throws Exception {
        start();
        // Three entries of four records: name, score, moves and seconds. Each score is moves times
        // five plus seconds, for example 3*5+5=20.
        store("level1", "Bo", "20", "3", "5", "Cy", "40", "6", "10", "Di", "60", "9", "15");
        store("saveGame1", slot("50"));
        store("saveGame2", slot("4"));

        // 50 stored moves plus the solving one score over 250, worse than every entry, so no name
        // is asked.
        press(DOWN, DOWN, DOWN, FIRE, '1', LEFT);
        waitFor(() -> midlet.canvas.solved);
        pause(100);
        assertSame("no high score, no name asked", midlet.canvas, current());
        press(MENU);
        assertTrue(midlet.canvas.menuOpen);

        // With 4 stored moves plus the solving move, the entry has 5 moves.
        press(FIRE, '2', LEFT);
        waitFor(() -> current() instanceof Form);
        assertEquals("Enter your name for High Score list", current().getTitle());
        TextField name = (TextField) ((Form) current()).get(0);
        assertEquals(16, name.getMaxSize());
        name.setString("Ann");
        button("SOFT1");
        waitFor(() -> current() instanceof Alert);
        String seconds = "" + midlet.canvas.elapsedSeconds;
        // Five moves times five make 25, and the elapsed seconds are added on top.
        String score = "" + (25 + midlet.canvas.elapsedSeconds);
        assertTrue(((Alert) current()).getString().contains("Ann Score:" + score + " Moves:5 Time:" + seconds));
        // A score between 20 and 40 ranks Ann second, so Di falls off and three entries remain.
        assertArrayEquals(new String[] {"Bo", "20", "3", "5", "Ann", score, "5", seconds, "Cy", "40", "6", "10"},
                records("level1"));
    }
}
