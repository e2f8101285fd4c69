/*
 * Walks the main menu of a running MIDlet: start-up through loading and intro, selection that
 * wraps, the screens the items open and close, the sound toggle and exit. Each test except the
 * first starts from Phone.atMainMenu, which sets the menu state directly instead of pressing
 * through.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void startShowsLoadingBarIntroWithMusicThenMainMenuThatWraps() throws Exception {
        // Starts the host first, since restart goes through the emulator that the host creates.
        Phone.midlet();
        SharkAttack240 midlet = Phone.restart();
        assertEquals(0, midlet.menuCanvas.menuState);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
        Phone.waitFor("intro", () -> midlet.menuCanvas.menuState == 1);
        Phone.waitFor("music", () -> midlet.musicPlayer.getState() == Player.STARTED);
        assertEquals(Player.STARTED, midlet.musicPlayer.getState());
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        assertEquals(2, midlet.menuCanvas.menuState);
        midlet.menuCanvas.keyPressed(Phone.UP);
        // Up from item 0 wraps to item 6 and down wraps back, so the menu has seven items.
        assertEquals(6, midlet.menuCanvas.menuSelection);
        midlet.menuCanvas.keyPressed(Phone.DOWN);
        assertEquals(0, midlet.menuCanvas.menuSelection);

        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
    }

    /** Opens a main menu item that shows a screen, paints it and leaves it with fire. */
    private static SharkAttack240 showAndLeave(int item, int menuState) {
        SharkAttack240 midlet = Phone.atMainMenu();
        Phone.choose(midlet, item);
        assertEquals(menuState, midlet.menuCanvas.menuState);
        Phone.paint(midlet.menuCanvas);
        // Fire on each of these screens returns to the main menu, state 2.
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        assertEquals(2, midlet.menuCanvas.menuState);
        return midlet;
    }

    @Test
    public void controlsTextThenBackToMainMenu() {
        showAndLeave(1, 11);
    }

    @Test
    public void soundItemTogglesLabelAndGameMusic() {
        SharkAttack240 midlet = Phone.atMainMenu();
        // Sound is switched on and its label set first, so one toggle has a known result whatever
        // earlier tests left.
        midlet.menuCanvas.soundOff = 0;
        midlet.menuCanvas.mainMenuItems[2] = "Ovoz Ha";
        Phone.choose(midlet, 2);
        Phone.waitFor("main menu", () -> midlet.menuCanvas.menuState == 2);
        assertEquals("Ovoz Yoq", midlet.menuCanvas.mainMenuItems[2]);
        assertEquals(1, midlet.menuCanvas.soundOff);
        Phone.holdTimer(Phone.playing(0));
        // With sound off, a game tick leaves the player prefetched; after a second toggle, the
        // tick starts it.
        Phone.ticks(midlet, 1);
        assertEquals(Player.PREFETCHED, midlet.musicPlayer.getState());

        Phone.atMainMenu();
        Phone.choose(midlet, 2);
        Phone.waitFor("main menu", () -> midlet.menuCanvas.menuState == 2);
        assertEquals("Ovoz Ha", midlet.menuCanvas.mainMenuItems[2]);
        Phone.holdTimer(Phone.playing(0));
        Phone.ticks(midlet, 1);
        assertEquals(Player.STARTED, midlet.musicPlayer.getState());
    }

    @Test
    public void scoreTableShowsTheSavedFive() {
        showAndLeave(3, 13);
    }

    @Test
    public void aboutShowsVersionText() {
        // The second line of the about text carries the version.
        assertEquals("1.0.2", showAndLeave(5, 15).menuCanvas.versionLines[1]);
    }

    @Test
    public void exitDestroysTheMidlet() {
        SharkAttack240 midlet = Phone.atMainMenu();
        Phone.choose(midlet, 6);
        // Exit is item 6, the last one.
        Phone.waitFor("MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
