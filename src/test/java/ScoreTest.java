/*
 * Checks how a finished total enters the local top five from the score prompt (menu state 24), and
 * that the table, unlock level and name data outlive a restart. atPrompt puts known scores and
 * names in place and sets the total directly, so each insertion can be traced.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ScoreTest {

    private static SharkAttack240 atPrompt(int[] scores, int total) {
        SharkAttack240 midlet = Phone.atMainMenu();
        midlet.scoreTable.scores = scores;
        midlet.scoreTable.names = new String[]{"a", "b", "c", "d", "e"};
        midlet.gameCanvas.totalScore = total;
        midlet.menuCanvas.menuState = 24;
        return midlet;
    }

    /** Fills in the name form and chooses its OK. */
    private static void enterName(SharkAttack240 midlet, String name, String email, String country) {
        ((TextField) midlet.nameForm.get(0)).setString(name);
        ((TextField) midlet.nameForm.get(1)).setString(email);
        ((TextField) midlet.nameForm.get(2)).setString(country);
        Phone.command(midlet, "OK");
    }

    @Test
    public void aBeatingTotalIsNamedAndPutInItsPlace() {
        // A total of 6 against 9, 7, 5, 3, 1 belongs at index 2; the lower scores shift down and 1
        // drops out.
        SharkAttack240 midlet = atPrompt(new int[]{9, 7, 5, 3, 1}, 6);
        midlet.menuCanvas.keyPressed(Phone.RIGHT_SOFT);
        Phone.shows(midlet, midlet.nameForm);
        // Email and country are filled in, so the empty name is the only thing that can keep the
        // form open.
        enterName(midlet, "", "z@x.uz", "UZ");
        assertSame("an empty name keeps the form open", midlet.nameForm, midlet.display.getCurrent());
        assertArrayEquals(new int[]{9, 7, 5, 3, 1}, midlet.scoreTable.scores);

        enterName(midlet, "zed", "z@x.uz", "UZ");
        assertArrayEquals(new int[]{9, 7, 6, 5, 3}, midlet.scoreTable.scores);
        assertArrayEquals(new String[]{"a", "b", "zed", "c", "d"}, midlet.scoreTable.names);
        // The three fields are stored joined, each followed by "::".
        assertEquals("zed::z@x.uz::UZ::", midlet.scoreTable.savedData);
        assertEquals(2, midlet.menuCanvas.menuState);
        Phone.shows(midlet, midlet.menuCanvas);
    }

    @Test
    public void aTotalThatBeatsNoStoredScoreGoesStraightToTheMenu() {
        // A total of 1 only ties the lowest score and does not enter, so right soft goes straight
        // to the menu.
        SharkAttack240 midlet = atPrompt(new int[]{9, 7, 5, 3, 1}, 1);
        midlet.menuCanvas.keyPressed(Phone.RIGHT_SOFT);
        assertEquals(2, midlet.menuCanvas.menuState);
        assertSame(midlet.menuCanvas, midlet.display.getCurrent());
    }

    @Test
    public void unlockedMapsScoresAndNameDataSurviveARestart() {
        SharkAttack240 midlet = atPrompt(new int[]{0, 0, 0, 0, 0}, 1234);
        midlet.menuCanvas.keyPressed(Phone.RIGHT_SOFT);
        Phone.shows(midlet, midlet.nameForm);
        enterName(midlet, "keeper", "k@x.uz", "UZ");
        // Finishing map 0 raises the unlock level to 1 before exit, so the restart checks that
        // too.
        Phone.holdTimer(Phone.playing(0));
        midlet.gameCanvas.levelFinished = true;
        midlet.gameCanvas.keyPressed(Phone.FIRE);

        // Exit destroys the MIDlet, and Phone.midlet starts a new one in the same host, which
        // keeps the RecordStore.
        Phone.choose(Phone.atMainMenu(), 6);
        Phone.waitFor("MIDlet destroyed", () -> Phone.midlet() != midlet);
        SharkAttack240 restarted = Phone.midlet();
        assertEquals(1, restarted.scoreTable.unlockedMaps);
        assertEquals(1234, restarted.scoreTable.scores[0]);
        assertEquals("keeper", restarted.scoreTable.names[0]);
        // The name form is filled in again from the saved name data.
        assertEquals("keeper", ((TextField) restarted.nameForm.get(0)).getString());
        assertEquals("k@x.uz", ((TextField) restarted.nameForm.get(1)).getString());
        assertEquals("UZ", restarted.nameForm.country);
    }
}
