/*
 * Drives the game canvas through its rules by pressing keys and stepping updateGame by hand, then
 * checks its fields. Most tests first take the game off its timer with Phone.holdTimer, so each
 * Phone.ticks call is exactly one frame and the expected numbers follow from the fields set just
 * before. The tests cover map choice, movement limits, eating, the strength drain, each hazard,
 * finishing a level, running out of strength and the soft-key menus.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest {

    @Test
    public void newGameGoesThroughHelpAndMapChoiceHeldToUnlockedMaps() {
        SharkAttack240 midlet = Phone.atMainMenu();
        midlet.scoreTable.unlockedMaps = 2;
        midlet.menuCanvas.currentMap = 0;
        midlet.gameCanvas.totalScore = 99;
        // Item 0 opens help (state 10), and fire moves on to map choice (state 20).
        Phone.choose(midlet, 0);
        assertEquals(10, midlet.menuCanvas.menuState);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        assertEquals(20, midlet.menuCanvas.menuState);
        // Below map 0 the choice does not move; with unlockedMaps 2, three presses up stop at map
        // 2, and one press down then selects map 1.
        midlet.menuCanvas.keyPressed(Phone.DOWN);
        assertEquals(0, midlet.menuCanvas.currentMap);
        for (int i = 0; i < 3; i++) {
            midlet.menuCanvas.keyPressed(Phone.UP);
        }
        assertEquals(2, midlet.menuCanvas.currentMap);
        midlet.menuCanvas.keyPressed(Phone.DOWN);
        Phone.paint(midlet.menuCanvas);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        // Confirming the map opens its info screen (state 21) and clears the total left from the
        // last game, 99 here.
        assertEquals(21, midlet.menuCanvas.menuState);
        assertEquals(0, midlet.gameCanvas.totalScore);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        Phone.waitFor("game running", () -> midlet.ticker.state == 1);
        Phone.shows(midlet, midlet.gameCanvas);
        assertEquals(1, midlet.menuCanvas.currentMap);
        assertEquals(50, midlet.gameCanvas.strength);
    }

    @Test
    public void directionKeysMoveTheSharkWithinBoundsAndEatingScores() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(0));
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        game.keyPressed(Phone.RIGHT);
        Phone.ticks(midlet, 1);
        game.keyReleased(Phone.RIGHT);
        Phone.ticks(midlet, 1);
        assertEquals(99, game.playerX);
        // Each limit is tested from one step away: x 219 reaches 220, y 41 reaches 40, y 177
        // reaches 178 and x 1 reaches 0.
        game.playerX = 219;
        game.keyPressed(Phone.RIGHT);
        Phone.ticks(midlet, 1);
        assertEquals(220, game.playerX);
        assertEquals(3, game.scrollSpeed);
        game.playerY = 41;
        game.keyPressed(Phone.UP);
        Phone.ticks(midlet, 1);
        assertEquals(40, game.playerY);
        game.playerY = 177;
        game.keyPressed(Phone.DOWN);
        Phone.ticks(midlet, 1);
        assertEquals(178, game.playerY);
        game.playerX = 1;
        game.keyPressed(Phone.LEFT);
        Phone.ticks(midlet, 1);
        game.keyReleased(Phone.LEFT);
        assertEquals(0, game.playerX);

        game.resetGame();
        game.strength = 40;
        game.routeScore = 0;
        // A side fish 10 left of and 5 below the shark is eaten in one tick, giving 5 points and 5
        // strength (40 to 45); the fish is then expected back at x 270.
        game.sideFishX[1] = game.playerX - 10;
        game.sideFishY[1] = game.playerY + 5;
        Phone.ticks(midlet, 1);
        assertEquals(5, game.routeScore);
        assertEquals(45, game.strength);
        assertEquals(270, game.sideFishX[1]);
        // Sixteen ticks end the bite, so the diver check starts from a shark that is not biting.
        Phone.ticks(midlet, 16);
        assertFalse(game.biting);
        game.diverX[0] = game.playerX - 5;
        game.diverY[0] = game.playerY + 5;
        Phone.ticks(midlet, 1);
        assertEquals(15, game.routeScore);
        assertEquals(50, game.strength);
        // A diver adds 10 points (5 to 15) and 5 strength (45 to 50), and it leaves its state at
        // 8.
        assertEquals(8, game.diverState[0]);

        game.secondTicks = 0;
        game.seconds = 7;
        // Ten ticks from secondTicks 0 add one second, 7 to 8.
        Phone.ticks(midlet, 10);
        assertEquals(8, game.seconds);
        Phone.paint(game);
    }

    @Test
    public void strengthDrainsEvery140TicksAndEatingWindsTheDrainBack() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(0));
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        // The drain fires on the tick the timer reaches 140: from 138, one tick leaves strength at
        // 50, and the next takes 5 and restarts the timer at 0.
        game.penaltyTimer = 138;
        Phone.ticks(midlet, 1);
        assertEquals(50, game.strength);
        Phone.ticks(midlet, 1);
        assertEquals(45, game.strength);
        assertEquals(0, game.penaltyTimer);

        game.penaltyTimer = 5;
        // With the timer at 5, eating a fish in the next tick is expected to leave it at 1 rather
        // than 6, which pushes the next drain back.
        game.sideFishX[0] = game.playerX - 10;
        game.sideFishY[0] = game.playerY + 5;
        Phone.ticks(midlet, 1);
        assertEquals(1, game.penaltyTimer);
    }

    @Test
    public void diversHarpoonsCoralsPufferAndBombsCostStrength() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(0));
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        // A diver's body 40 ahead that touches the shark takes 5 over two ticks, not 10.
        game.diverX[0] = game.playerX + 40;
        game.diverY[0] = game.playerY + 2;
        Phone.ticks(midlet, 2);
        assertEquals("a diver's body costs 5 once per swim cycle", 45, game.strength);

        // Phone.playing returns the MIDlet already running, so ticks on midlet step this new map's
        // canvas.
        game = Phone.holdTimer(Phone.playing(1)).gameCanvas;
        game.harpoonState = 1;
        game.harpoonX = game.playerX + 10;
        game.harpoonY = game.playerY - 10;
        Phone.ticks(midlet, 1);
        assertEquals("harpoon", 45, game.strength);
        assertEquals(0, game.harpoonState);
        game.coralType[0] = 0;
        // The offset allows for how far the coral moves in one tick; the hit takes 5 and sets the
        // shark 25 above the coral.
        game.coralX[0] = game.playerX + 10 - (game.scrollSpeed + 1);
        game.coralY[0] = game.playerY + 5;
        Phone.ticks(midlet, 1);
        assertEquals("coral", 40, game.strength);
        assertEquals(game.coralY[0] - 25, game.playerY);

        game = Phone.holdTimer(Phone.playing(2)).gameCanvas;
        game.fishX = game.playerX - 10;
        game.fishY = game.playerY + 5;
        Phone.ticks(midlet, 1);
        assertEquals("eaten puffer", 45, game.strength);
        // Once the bite is over, touching the puffer costs 5 only once over two ticks, 45 to 40.
        Phone.ticks(midlet, 16);
        game.fishX = game.playerX + 30;
        game.fishY = game.playerY + 2;
        Phone.ticks(midlet, 2);
        assertEquals("touched puffer hurts once while hurt", 40, game.strength);

        game = Phone.holdTimer(Phone.playing(3)).gameCanvas;
        game.bombDropped = true;
        game.bombX = game.playerX + 20;
        game.bombY = game.playerY + 2;
        Phone.ticks(midlet, 1);
        assertEquals("bomb", 40, game.strength);
        assertTrue(game.bombHit);
    }

    @Test
    public void reachingTheMarkerScoresTheLevelAndUnlocksTheNextMap() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(0));
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        // Worked totals: a distance of 1020, a time bonus of 410 for 1:30 and a life bonus of 400
        // for strength 40 are added to 25, giving 1855, and the total grows from 100 to 1955.
        game.totalScore = 100;
        game.routeScore = 25;
        game.finishX = 67;
        game.frameCounter = 18;
        game.minutes = 1;
        game.seconds = 30;
        game.secondTicks = 0;
        game.strength = 40;
        Phone.ticks(midlet, 2);
        assertTrue(game.levelFinished);
        assertEquals(1020, game.distanceTravelled);
        assertEquals(410, game.timeBonus);
        assertEquals(400, game.lifeBonus);
        assertEquals(25 + 1020 + 410 + 400, game.routeScore);
        assertEquals(100 + 1855, game.totalScore);
        Phone.paint(game);

        // Fire on the result screen unlocks map 1, selects it and opens its info screen (state
        // 21).
        game.keyPressed(Phone.FIRE);
        assertEquals(1, midlet.menuCanvas.currentMap);
        assertEquals(1, midlet.scoreTable.unlockedMaps);
        assertEquals(21, midlet.menuCanvas.menuState);
        Phone.shows(midlet, midlet.menuCanvas);

        // Finishing an earlier map must not lower an unlock level of 3.
        midlet.scoreTable.unlockedMaps = 3;
        midlet.menuCanvas.currentMap = 0;
        game.levelFinished = true;
        game.keyPressed(Phone.FIRE);
        assertEquals(3, midlet.scoreTable.unlockedMaps);

        // After the last map, fire leads to the score prompt (state 24) instead of a next map.
        midlet.menuCanvas.currentMap = 3;
        game.levelFinished = true;
        game.keyPressed(Phone.FIRE);
        assertEquals(24, midlet.menuCanvas.menuState);
        Phone.paint(midlet.menuCanvas);
    }

    @Test
    public void noStrengthLeftSinksTheSharkAndScoresOnlyDistance() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(0));
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        game.totalScore = 0;
        game.routeScore = 30;
        game.finishX = 150;
        // At zero strength only the distance, 180, is added, so 30 becomes 210 and the total
        // becomes 210 too.
        game.strength = 0;
        Phone.ticks(midlet, 2);
        assertTrue(game.gameOver);
        assertEquals(180, game.distanceTravelled);
        assertEquals(210, game.routeScore);
        assertEquals(210, game.totalScore);
        // The timer is held at -1, so fire pressed while the shark still sinks must not move on;
        // 40 ticks later the shark has sunk to y 222.
        game.keyPressed(Phone.FIRE);
        assertEquals("no results before the shark has sunk", -1, midlet.ticker.state);
        Phone.ticks(midlet, 40);
        assertEquals(222, game.playerY);
        Image screen = Image.createImage(240, 320);
        game.paint(screen.getGraphics());
        // Reads rows 118 to 177 across the full width and masks off alpha; any pixel other than
        // grey 0x666666 counts as drawn text.
        int[] band = new int[240 * 60];
        screen.getRGB(band, 0, 240, 0, 118, 240, 60);
        boolean textShown = false;
        for (int i = 0; i < band.length; i++) {
            textShown |= (band[i] & 0xffffff) != 0x666666;
        }
        assertTrue("the results stand out from the grey screen", textShown);
        // After the shark has sunk, fire goes to the score prompt (24) and puts the timer back on
        // the menu (0).
        game.keyPressed(Phone.FIRE);
        assertEquals(24, midlet.menuCanvas.menuState);
        assertEquals(0, midlet.ticker.state);
    }

    @Test
    public void softKeysPauseResumeTheSameRunAndLeadToTheMenus() {
        // No holdTimer here, because resuming and pausing are checked against the running timer.
        SharkAttack240 midlet = Phone.playing(0);
        SharkAttack240.GameCanvas game = midlet.gameCanvas;
        game.playerX = 150;
        // Left soft opens the pause menu (state 3), whose first item, "Davom etish", resumes the
        // same run, so x 150 is kept.
        game.keyPressed(Phone.LEFT_SOFT);
        assertEquals(3, midlet.menuCanvas.menuState);
        assertEquals("Davom etish", midlet.menuCanvas.mainMenuItems[0]);
        Phone.shows(midlet, midlet.menuCanvas);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        Phone.waitFor("resumed", () -> midlet.ticker.state == 1);
        Phone.shows(midlet, game);
        assertEquals(150, game.playerX);

        game.keyPressed(Phone.RIGHT_SOFT);
        assertTrue(game.paused);
        int seconds = game.seconds;
        game.secondTicks = 0;
        // 700 ms is longer than ten 60 ms ticks, so a running clock would have added a second; a
        // paused one must not.
        Phone.pause(700);
        assertEquals(seconds, game.seconds);
        Phone.paint(game);
        game.keyPressed(Phone.RIGHT_SOFT);
        assertFalse(game.paused);

        game.keyPressed(Phone.LEFT_SOFT);
        // Item 1 of the pause menu starts a new game at help (state 10) and clears
        // resumeRequested.
        midlet.menuCanvas.keyPressed(Phone.DOWN);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        Phone.waitFor("help of a new game", () -> midlet.menuCanvas.menuState == 10);
        assertFalse(game.resumeRequested);

        game.keyPressed(Phone.LEFT_SOFT);
        // Two presses up reach the main-menu item, and later one press up reaches exit.
        midlet.menuCanvas.keyPressed(Phone.UP);
        midlet.menuCanvas.keyPressed(Phone.UP);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        Phone.waitFor("main menu", () -> midlet.menuCanvas.menuState == 2);

        game.keyPressed(Phone.LEFT_SOFT);
        midlet.menuCanvas.keyPressed(Phone.UP);
        midlet.menuCanvas.keyPressed(Phone.FIRE);
        Phone.waitFor("MIDlet destroyed", () -> Phone.midlet() != midlet);
    }
}
