/*
 * Walks the main menu from a single start. Six presses down from Help About wrap past Exit back to
 * Help About, whose alert returns to the menu through the second soft key. From there, two presses
 * up pass Exit and reach High Scores, which lists every level's stored entries.
 */
package bribeTra;

import static bribeTra.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2, 3 and 8, on one menu: each test starts where the one before left the selection. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void helpAboutOpensWhenTheSelectionWrapsPastExit() {
        // The menu has six entries, so six presses down from the first come back to it.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor(() -> current() instanceof Alert);
        assertTrue(current().getTitle().startsWith("About"));
        button("SOFT2");
        waitFor(() -> current() == midlet.canvas);
        assertTrue(midlet.canvas.menuOpen);
    }

    @Test
    public void highScoresListEveryLevelFromItsStoreWhenTheSelectionWrapsPastHelp() throws Exception {
        store("level2", "Eve", "30", "4", "10");
        // One press up wraps from Help About to Exit, and the second reaches High Scores.
        press(UP, UP, FIRE);
        waitFor(() -> current() instanceof Alert);
        String list = ((Alert) current()).getString();
        assertTrue(list.contains("Level 2:\nEve Score:30 Moves:4 Time:10\nnone Score:9999999"));
        assertTrue(list.contains("Level 4:\nnone"));
        // Splitting before each name yields one more piece than there are entries. Twelve entries
        // across four levels include the stored Eve entry and placeholders named none.
        assertEquals(12, list.split("\n(none|Eve) ").length - 1);
    }
}
