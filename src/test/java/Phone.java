import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's headless host, one per test JVM, and presses its keys.
 */
final class Phone {

    /**
     * These are passed straight to keyPressed, so they must match the codes the canvases compare
     * against.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private static boolean hostStarted;

    private Phone() {
    }

    /** The running MIDlet; the host starts it again when it was destroyed. */
    static synchronized SharkAttack240 midlet() {
        // After an exit the current MIDlet is no longer a SharkAttack240. The first call starts
        // the host; later calls restart the MIDlet in it.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof SharkAttack240)) {
            if (hostStarted) {
                restart();
            } else {
                hostStarted = true;
                // 240 by 320 matches the images the paint helpers draw into.
                Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "SharkAttack240"});
            }
        }
        return (SharkAttack240) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet anew in the same host, which keeps its RecordStore. */
    static SharkAttack240 restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return (SharkAttack240) MIDletBridge.getCurrentMIDlet();
    }

    /** The MIDlet on its main menu with the first item selected and the timer on the menu. */
    static SharkAttack240 atMainMenu() {
        SharkAttack240 midlet = midlet();
        midlet.ticker.state = 0;
        // Clears a pending resume left by an earlier pause, so "new game" starts fresh.
        midlet.gameCanvas.resumeRequested = false;
        midlet.menuCanvas.menuSelection = 0;
        midlet.menuCanvas.menuState = 2;
        midlet.display.setCurrent(midlet.menuCanvas);
        return midlet;
    }

    /** Moves the main menu selection down to the item and presses fire. */
    static void choose(SharkAttack240 midlet, int item) {
        // Never ends unless item is 0..6, the range DOWN wraps through.
        while (midlet.menuCanvas.menuSelection != item) {
            midlet.menuCanvas.keyPressed(DOWN);
        }
        midlet.menuCanvas.keyPressed(FIRE);
    }

    /** From the main menu through help, map choice and map info into a running game. */
    static SharkAttack240 playing(int map) {
        SharkAttack240 midlet = atMainMenu();
        // Unlocking up to map lets exactly map UP presses from 0 land on it. FIRE passes help, and
        // two more FIREs pass the map choice and the map info.
        midlet.scoreTable.unlockedMaps = map;
        midlet.menuCanvas.currentMap = 0;
        choose(midlet, 0);
        midlet.menuCanvas.keyPressed(FIRE);
        for (int i = 0; i < map; i++) {
            midlet.menuCanvas.keyPressed(UP);
        }
        midlet.menuCanvas.keyPressed(FIRE);
        midlet.menuCanvas.keyPressed(FIRE);
        waitFor("game running", () -> midlet.ticker.state == 1);
        shows(midlet, midlet.gameCanvas);
        return midlet;
    }

    /** Takes the game off the 60 ms timer, so that the test steps it with updateGame. */
    static SharkAttack240 holdTimer(SharkAttack240 midlet) {
        // State -1 stops the timer stepping the game. The 150 ms wait outlasts a 60 ms tick
        // already under way, and resetGame then gives a known start.
        midlet.ticker.state = -1;
        pause(150);
        midlet.gameCanvas.resetGame();
        return midlet;
    }

    static void ticks(SharkAttack240 midlet, int count) {
        for (int i = 0; i < count; i++) {
            midlet.gameCanvas.updateGame();
        }
    }

    /** Waits until the display shows this screen; MicroEmulator switches screens on its own thread. */
    static void shows(SharkAttack240 midlet, Displayable screen) {
        waitFor(screen + " shown", () -> midlet.display.getCurrent() == screen);
    }

    /** Chooses the command with this label on the current screen, as its soft key would. */
    static void command(SharkAttack240 midlet, String label) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        Displayable current = access.getCurrent();
        Vector commands = access.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            CommandUI ui = (CommandUI) commands.elementAt(i);
            if (ui.getCommand().getLabel().equals(label)) {
                // Delivered with the current screen, as a soft key would. A missing label fails
                // the test.
                access.commandAction(ui.getCommand(), current);
                return;
            }
        }
        fail("no command " + label + " on " + current);
    }

    static void paint(SharkAttack240.MenuCanvas canvas) {
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }

    static void paint(SharkAttack240.GameCanvas canvas) {
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 5 s.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared.
            Thread.currentThread().interrupt();
        }
    }
}
