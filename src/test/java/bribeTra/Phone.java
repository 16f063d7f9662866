package bribeTra;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/** Starts the MIDlet in MicroEmulator's headless host in this JVM and plays it as a player would. */
class Phone {
    /**
     * Key codes passed straight to the canvas's keyPressed. MENU opens the menu during play.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, MENU = -7;

    /**
     * Set by start; every helper here acts on the last MIDlet started.
     */
    static BribeTra midlet;

    /** Starts the game and waits for its main menu. */
    static BribeTra start(String... extra) {
        // Extra arguments go first; the flag and the MIDlet class name always come last.
        String[] args = new String[extra.length + 2];
        System.arraycopy(extra, 0, args, 0, extra.length);
        args[extra.length] = "--usesystemclassloader";
        args[extra.length + 1] = "bribeTra.BribeTra";
        Headless.main(args);
        midlet = (BribeTra) MIDletBridge.getCurrentMIDlet();
        // Returns only once the main menu is up, or fails after the waitFor timeout.
        waitFor(() -> midlet.canvas.menuOpen);
        return midlet;
    }

    static void press(int... keys) {
        for (int key : keys) {
            // Called on the test thread, not through the emulator's event queue. The 40 ms pause
            // lets the game loop catch up between keys.
            midlet.canvas.keyPressed(key);
            pause(40);
        }
    }

    /** Presses one of the phone's buttons by its name in the device skin, as a click on it does. */
    static void button(String name) {
        Device device = DeviceFactory.getDevice();
        for (Object button : device.getButtons()) {
            // Every button with this name is pressed, not just the first.
            if (((J2SEButton) button).getName().equals(name)) {
                ((J2SEInputMethod) device.getInputMethod()).buttonPressed((J2SEButton) button, '\0');
            }
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(BooleanSupplier condition) {
        // Fails with "timed out" after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(10);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Fills a new record store with one record for each text. */
    static void store(String name, String... records) throws Exception {
        // If the store already exists, the new records are added after the ones it holds.
        RecordStore store = RecordStore.openRecordStore(name, true);
        for (String record : records) {
            // The char count is passed as the byte length, so the texts must be one byte per
            // character.
            store.addRecord(record.getBytes(), 0, record.length());
        }
        store.closeRecordStore();
    }

    /** The records of a record store, as text. */
    static String[] records(String name) throws Exception {
        // Throws if the store does not exist, rather than creating it.
        RecordStore store = RecordStore.openRecordStore(name, false);
        String[] records = new String[store.getNumRecords()];
        for (int i = 0; i < records.length; i++) {
            // Record IDs start at 1. This reads 1 to n, so it assumes no record was ever deleted.
            records[i] = new String(store.getRecord(i + 1));
        }
        store.closeRecordStore();
        return records;
    }
}
