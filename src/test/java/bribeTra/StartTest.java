/*
 * Hooks the emulator's headless display before the MIDlet starts and records each repainted frame
 * as an array of ARGB pixels. The test then checks that the first frame is mostly white with some
 * red, and waits until a frame shows the menu's fill colour. registerImplementation runs before
 * the test's assertions read the frames, and the frames list is shared between the repaint
 * callback and the test thread, so it is a Vector, whose methods are synchronized.
 */
package bribeTra;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.microedition.ImplementationInitialization;

/** Job 1. The emulator loads this class with --impl before it starts the MIDlet, so every frame is seen. */
public class StartTest implements ImplementationInitialization {
    /**
     * Opaque ARGB values compared with pixels exactly as getRGB returns them.
     */
    static final int WHITE = 0xffffffff, RED = 0xffff0000, MENU_FILL = 0xff282850;
    static final Vector<int[]> frames = new Vector<int[]>();

    public void registerImplementation(Map parameters) {
        try {
            // Common keeps the emulator context in a private field, so reflection reads it to
            // reach the display component.
            Field context = Common.class.getDeclaredField("emulatorContext");
            context.setAccessible(true);
            NoUiDisplayComponent screen = (NoUiDisplayComponent) ((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent();
            screen.addDisplayRepaintListener(new DisplayRepaintListener() {
                public void repaintInvoked(MutableImage image) {
                    BufferedImage frame = (BufferedImage) ((J2SEMutableImage) image).getImage();
                    // getRGB returns a new array, so later repaints cannot change a frame already
                    // recorded.
                    frames.add(frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth()));
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    static int count(int[] frame, IntPredicate colour) {
        int n = 0;
        for (int pixel : frame) {
            if (colour.test(pixel)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsLoadingThenTheMainMenu() {
        // Passes this class with --impl so the hook is in place before the first frame is painted.
        BribeTra midlet = Phone.start("--impl", StartTest.class.getName());
        assertTrue(midlet.canvas.isShown());
        int[] first = frames.get(0);
        // "Loading" in red on a white screen
        assertTrue(count(first, pixel -> pixel == WHITE) > first.length * 9 / 10);
        // A pixel counts when alpha and red are full and blue is under 0x80, which lets softened
        // text edges count too. Over twenty such pixels means red text is drawn.
        assertTrue(count(first, pixel -> (pixel & RED) == RED && (pixel & 0xff) < 0x80) > 20);
        // Only the newest frame is checked, so the test waits until the menu has been painted.
        Phone.waitFor(() -> count(frames.lastElement(), pixel -> pixel == MENU_FILL) > 0);
        assertTrue(midlet.canvas.menuOpen);
    }
}
