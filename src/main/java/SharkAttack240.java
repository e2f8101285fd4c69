/*
 * A side-scrolling shark game for a 240-pixel-wide MIDP screen, built as one MIDlet whose inner
 * classes share the outer instance's fields. A Timer calls TickTask.run about every 60 ms, and
 * TickTask.state chooses what that tick drives: the menu canvas's repaint, GameCanvas.updateGame,
 * or the tick method of one of the two network forms. Screens change by setting
 * menuCanvas.menuState, ticker.state and the current Displayable together, so those three must
 * stay in step whenever a new path is added. A finished run's GameCanvas.totalScore passes through
 * NameEntryForm into the ScoreTable and can then be sent over HTTP by SubmitScoreForm, while
 * WorldScoresForm downloads and lists a remote table.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet owns every shared object, and the inner classes reach each other only through its
 * fields. Field initializers (ticker, timer, menuCanvas, textDrawer) run before the constructor
 * body, so MenuCanvas is built before TextDrawer.init and before scoreTable exists; its
 * constructor only loads images, which keeps that order workable.
 */
public class SharkAttack240 extends MIDlet {

    /**
     * Menu screens as one state machine on menuState. paint both draws the current state and, for
     * some states, moves to another one. keyPressed and handleSoftKey change the state, and the
     * next periodic repaint from TickTask state 0 shows the result, so menu changes are only
     * visible while ticker.state is 0.
     */
    class MenuCanvas extends FullCanvas {
        /**
         * Screen code: 0 splash bar, 1 intro, 2 main menu, 3 pause menu, 10 to 16 are main menu
         * choices (selection + 10), 20 map chooser, 21 map description, 24 online-submit prompt,
         * 30 to 33 are pause menu choices (selection + 30), 34 starts the game.
         */
        int menuState;
        /**
         * Map index 0 to 3, raised in the chooser up to scoreTable.unlockedMaps; GameCanvas reads
         * it to pick background art, hazards, finish pace and the level title.
         */
        int currentMap;
        Image flagImage;
        Image mapImage;
        Image pressImage;
        Image titleImage;
        Image menuBgImage;
        Image introImage;
        Image fuguLogoImage;
        /**
         * Width in pixels of the black part of the splash progress bar; it grows by 5 per paint
         * and the splash ends at exactly 100, so the splash lasts 20 paints, about 1.2 s at the 60
         * ms tick.
         */
        int animProgress;
        Image mapBgImage;
        /**
         * Highlighted row of the list on screen; handleSoftKey adds 10 (main menu) or 30 (pause
         * menu) to it to form the next menuState, so the order of the item arrays fixes which
         * screen each row opens.
         */
        int menuSelection;
        /**
         * 0 means music plays; state 12 flips it, and GameCanvas.updateGame reads it every tick to
         * start or stop the player.
         */
        int soundOff;
        Image map1Image;
        Image map2Image;
        /**
         * Main menu labels; index 2 is rewritten by the sound toggle and index 0 by GameCanvas
         * when entering or leaving the pause path, so these strings change at run time.
         */
        String[] mainMenuItems;
        /**
         * Pause menu labels; index i leads to menuState 30 + i, which paint then redirects.
         */
        String[] pauseMenuItems;
        Image map3Image;
        Image map4Image;
        String[] worldTextLines;
        String[] helpLines;
        String[] controlsLines;
        String[] versionLines;
        String[] worldRecordLines;

        /**
         * The splash images sit in their own try block so that a missing splash file does not stop
         * loadImages; inside each try the first failing load leaves every later image in that
         * block null.
         */
        MenuCanvas() {
            // Seven entries, so selections 0 to 6 map to states 10 to 16; adding or reordering
            // items changes which state each row opens.
            mainMenuItems = new String[]{"Yangi o'yin", "Yordam", "Ovoz Ha", "Ballar", "Dunyo achkosi", "O'yin haqida", "Chiqish"};
            pauseMenuItems = new String[]{"Davom etish", "Yangi o'yin", "Bosh menyu", "Chiqish"};
            worldTextLines = new String[]{"Sizning achkongiz tobe", "compete with gamers", "Global", "", "depend on carrier ", "networks and handset", ""};
            helpLines = new String[]{"O'yinni o'ynash uchun", "5 tugmasini bosing!", "", "", "", "", "", "", "", "", "", "", "", ""};
            controlsLines = new String[]{"Bu o'yinni o'ynash uchun", "quyidagi tugmalar yordamida", "o'ynashingiz mumkin.", "2-tepaga,", "4-chapga,", "6-o'ngga,", "8-pastga.", "", ""};
            versionLines = new String[]{"Bu o'yinni versiyasi", "1.0.2", "scores.example", "", "", "", "", "", ""};
            worldRecordLines = new String[]{"Siz bu yerda dunyo", "achkosini onlayn holatda", "bilib,olishingiz", "mumkin."};
            try {
                fuguLogoImage = Image.createImage("/fuguLogo.png");
                introImage = Image.createImage("/intro.png");
            } catch (Exception e) {
            }
            loadImages();
        }

        /**
         * All menu art in one try block: a missing file leaves that image and every one after it
         * unset, and the exception is swallowed.
         */
        private void loadImages() {
            try {
                menuBgImage = Image.createImage("/menubg.png");
                titleImage = Image.createImage("/title.png");
                pressImage = Image.createImage("/pess.png");
                mapImage = Image.createImage("/map.png");
                flagImage = Image.createImage("/flag.png");
                mapBgImage = Image.createImage("/mapBg.png");
                map1Image = Image.createImage("/map1.png");
                map2Image = Image.createImage("/map2.png");
                map3Image = Image.createImage("/map3.png");
                map4Image = Image.createImage("/map4.png");
            } catch (Exception e) {
            }
        }

        /**
         * Draws line i at startY + i * lineHeight; with startY 100 and lineHeight 12, the fourteen
         * help lines occupy y 100 to 256, above the press image drawn at 280.
         */
        private void drawTextLines(Graphics g, String[] lines, int x, int startY, int lineHeight) {
            for (int i = 0; i < lines.length; i++) {
                TextDrawer.drawText(g, lines[i], x, startY + i * lineHeight, 20);
            }
        }

        /**
         * Each row takes 30 pixels: a 190 by 15 bar starting at x 25 and 5 pixels above the text,
         * in a lighter blue for the selected row. With startY 70 and seven items the text rows
         * fall at y 70, 100, ... 250.
         */
        private void drawMenuItems(Graphics g, String[] items, int selectedIndex, int startY) {
            for (int i = 0; i < items.length; i++) {
                if (i == selectedIndex) {
                    g.setColor(92, 133, 177);
                } else {
                    g.setColor(33, 74, 118);
                }
                g.fillRect(25, startY - 5 + i * 30, 190, 15);
                TextDrawer.drawText(g, items[i], 120, startY + i * 30, 20, 0, TextDrawer.titleStyle);
            }
        }

        /**
         * States that only redirect (12, 30 to 34, 16) do their work here rather than in the key
         * handler, so the change happens on the next paint after the key press; states not listed
         * draw nothing.
         */
        public final void paint(Graphics g) {
            switch (menuState) {
                case 0:
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, 240, 320);
                    // Incremented per paint, not per tick, so the splash speed follows how often
                    // repaints actually run.
                    animProgress += 5;
                    g.drawImage(fuguLogoImage, 120, 150, 3);
                    g.setColor(255, 0, 0);//rang
                    g.fillRect(70, 230, 100, 8);
                    g.setColor(0, 0, 0);
                    g.fillRect(70, 230, this.animProgress, 8);
                    // Equality works because the value moves in steps of 5 from 0 and reaches 100
                    // exactly; a step size that does not divide 100 would never end the splash.
                    if (this.animProgress == 100) {
                        this.menuState = 1;
                        this.animProgress = 0;
                        return;
                    }
                    break;
                case 1:
                    // Started on every paint of the intro screen; any failure, such as a player
                    // that startApp has not yet created or could not create, is ignored, and
                    // handleSoftKey stops the music when leaving state 1.
                    try {
                        musicPlayer.start();
                    } catch (Exception e) {
                    }
                    g.drawImage(introImage, 0, 0, 20);
                    g.drawImage(pressImage, 120, 280, 17);
                    return;
                case 2:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawMenuItems(g, mainMenuItems, menuSelection, 70);
                    return;
                case 3:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawMenuItems(g, this.pauseMenuItems, menuSelection, 70);
                    return;
                // State 10 serves two paths: after the in-game pause key set resumeRequested,
                // reaching 10 through pause choice 30 resumes play at once; otherwise it shows the
                // help text and FIRE moves on to the map chooser.
                case 10:
                    if (gameCanvas.resumeRequested) {
                        gameCanvas.paused = false;
                        // Switching the tick target to 1 makes the timer call updateGame again;
                        // setting paused false first keeps the first resumed tick from being
                        // skipped.
                        ticker.state = 1;
                        gameCanvas.resumeRequested = false;
                        display.setCurrent(gameCanvas);
                        return;
                    } else {
                        g.drawImage(menuBgImage, 0, 0, 20);
                        g.drawImage(this.titleImage, 120, 5, 17);
                        drawTextLines(g, helpLines, 120, 100, 12);
                        g.drawImage(pressImage, 120, 280, 17);
                        return;
                    }
                case 11:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawTextLines(g, controlsLines, 120, 100, 12);
                    return;
                // The toggle runs inside paint and moves back to state 2 with a repaint, so each
                // entry into state 12 flips the sound exactly once before the main menu reappears
                // with the new label.
                case 12:
                    if (soundOff == 0) {
                        soundOff = 1;
                        this.mainMenuItems[2] = "Ovoz Yoq";
                        this.menuState = 2;
                        repaint();
                        return;
                    } else {
                        soundOff = 0;
                        this.mainMenuItems[2] = "Ovoz Ha";
                        this.menuState = 2;
                        repaint();
                        return;
                    }
                case 13:
                    // Local top five: the fixed header row plus five rows read from
                    // scoreTable.names and scoreTable.scores, which NameEntryForm.insertScore
                    // keeps in descending order.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, 240, 300);
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 0, 17);
                    String[] ranks = new String[]{"5 talik!", "1", "2", "3", "4", "5"};
                    String[] names = new String[]{"Ism", scoreTable.names[0], scoreTable.names[1], scoreTable.names[2], scoreTable.names[3], scoreTable.names[4]};
                    String[] scores = new String[]{"Achko", "" + scoreTable.scores[0], "" + scoreTable.scores[1], "" + scoreTable.scores[2], "" + scoreTable.scores[3], "" + scoreTable.scores[4]};

                    for (int row = 0; row < names.length; row++) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.setColor(255, 255, 255);
                        g.drawString(ranks[row], 35, 110 + (row * 30), 17);

                        g.drawString(names[row], 90, 110 + (row * 30), 17);

                        g.drawString(scores[row], 180, 110 + (row * 30), 17);

                        g.setColor(255, 255, 255);
                        g.drawLine(0, 130 + (row * 30), 240, 130 + (row * 30));
                    }
                    return;
                case 14:
                    // Prompt for the remote score list; the soft keys for it are handled in
                    // keyPressed, where -6 opens WorldScoresForm and -7 returns to the main menu.
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawTextLines(g, worldRecordLines, 120, 120, 12);
                    TextDrawer.drawText(g, "Orqaga", 220, 290, 20);
                    TextDrawer.drawText(g, "Davom etish", 32, 290, 20);
                    return;
                case 15:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawTextLines(g, versionLines, 120, 100, 12);
                    return;
                case 16:
                    // Exit path reached from main menu item 6 or pause choice 33; destroyApp does
                    // nothing here, and notifyDestroyed ends the MIDlet.
                    destroyApp(false);
                    notifyDestroyed();
                    return;
                // Map chooser: UP and DOWN in keyPressed change currentMap, and each map moves the
                // flag to its own spot on the map image and shows its own title.
                case 20:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(mapImage, 32, 0, 20);
                    g.drawImage(mapBgImage, 120, 4, 17);
                    switch (this.currentMap) {
                        case 0:
                            g.drawImage(flagImage, 123, 149, 20);
                            TextDrawer.drawText(g, "Oddiy sohil", 120, 8, 20, 0, TextDrawer.mapTitleStyle);
                            return;
                        case 1:
                            g.drawImage(flagImage, 143, 101, 20);
                            TextDrawer.drawText(g, "Marjon bug'ozi", 120, 8, 20, 0, TextDrawer.mapTitleStyle);
                            return;
                        case 2:
                            g.drawImage(flagImage, 103, 66, 20);
                            TextDrawer.drawText(g, "Kichik ko'rfaz ulushi", 120, 8, 20, 0, TextDrawer.mapTitleStyle);
                            return;
                        case 3:
                            g.drawImage(flagImage, 136, 25, 20);
                            TextDrawer.drawText(g, "Shimoliy ulush", 120, 8, 20, 0, TextDrawer.mapTitleStyle);
                            return;
                        default:
                            return;
                    }
                case 21:
                    // Description of the chosen map; FIRE moves to state 34, which resets and
                    // starts the game for that map.
                    g.drawImage(menuBgImage, 0, 0, 20);
                    switch (this.currentMap) {
                        case 0:
                            TextDrawer.drawText(g, "Oddiy sohil", 120, 8, 20, 0, TextDrawer.titleStyle);
                            g.drawImage(map1Image, 120, 20, 17);
                            TextDrawer.drawText(g, "Siz bu yo'lda g'ovvoslar va", 120, 90, 20);
                            TextDrawer.drawText(g, "baliqlarni o'ldirishingiz", 120, 100, 20);
                            TextDrawer.drawText(g, "kerak bo'ladi.", 120, 110, 20);
                            TextDrawer.drawText(g, "Sizga omad tilaymiz!", 120, 120, 20);
                            TextDrawer.drawText(g, "", 120, 130, 20);
                            TextDrawer.drawText(g, "", 120, 140, 20);
                            break;
                        case 1:
                            TextDrawer.drawText(g, "Marjon bug'ozi", 120, 8, 20, 0, TextDrawer.titleStyle);
                            g.drawImage(map2Image, 120, 20, 17);
                            TextDrawer.drawText(g, "Siz bu yo'lda g'ovvoslar va", 120, 90, 20);
                            TextDrawer.drawText(g, "baliqlarni o'ldirib,", 120, 100, 20);
                            TextDrawer.drawText(g, "ovchidan qochib", 120, 110, 20);
                            TextDrawer.drawText(g, "jon saqlashingiz kerak", 120, 120, 20);
                            TextDrawer.drawText(g, "bo'ladi.", 120, 130, 20);
                            TextDrawer.drawText(g, "Sizga omad", 120, 140, 20);
                            TextDrawer.drawText(g, "tilaymiz!", 120, 150, 20);
                            break;
                        case 2:
                            TextDrawer.drawText(g, "Kichik ko'rfaz ulushi", 120, 8, 20, 0, TextDrawer.titleStyle);
                            g.drawImage(map3Image, 120, 20, 17);
                            TextDrawer.drawText(g, "Olg'a", 120, 90, 20);
                            TextDrawer.drawText(g, "Shimol", 120, 100, 20);
                            TextDrawer.drawText(g, "home to a large variety of", 120, 110, 20);
                            TextDrawer.drawText(g, "of marine life including the", 120, 120, 20);
                            TextDrawer.drawText(g, "occasional poison puffer.", 120, 130, 20);
                            TextDrawer.drawText(g, "Olg'a!", 120, 140, 20);
                            break;
                        case 3:
                            TextDrawer.drawText(g, "Shimoliy ulush", 120, 8, 20, 0, TextDrawer.titleStyle);
                            g.drawImage(map4Image, 120, 20, 17);
                            TextDrawer.drawText(g, "", 120, 90, 20);
                            TextDrawer.drawText(g, "paradise island is a", 120, 100, 20);
                            TextDrawer.drawText(g, "treasure trove of fish.", 120, 110, 20);
                            TextDrawer.drawText(g, "", 120, 120, 20);
                            TextDrawer.drawText(g, "have exploited this by", 120, 130, 20);
                            TextDrawer.drawText(g, "dynamiting fish and you", 120, 140, 20);
                            TextDrawer.drawText(g, "could get in the way...", 120, 150, 20);
                            break;
                    }
                    // The press image is drawn after the switch, so it appears under every map
                    // description.
                    g.drawImage(pressImage, 120, 280, 17);
                    return;
                // Shown after the last map is finished or after game over. The left-hand label at
                // x 32 pairs with key -6 (submit online) and the right-hand one at x 220 with key
                // -7 (local entry only if the score ranks).
                case 24:
                    g.drawImage(menuBgImage, 0, 0, 20);
                    g.drawImage(this.titleImage, 120, 5, 17);
                    drawTextLines(g, worldTextLines, 120, 120, 12);
                    g.setColor(255, 0, 0);
                    TextDrawer.drawText(g, "Yo'q", 220, 290, 20);
                    TextDrawer.drawText(g, "Ha", 32, 290, 20);
                    return;
                // Pause choice 0: with resumeRequested still true from the in-game pause key,
                // state 10 resumes the game on the next paint.
                case 30:
                    this.menuState = 10;
                    return;
                case 31:
                    // Pause choice 1: clearing resumeRequested makes state 10 show the help
                    // screen, which leads through map selection to a fresh game instead of
                    // resuming.
                    gameCanvas.resumeRequested = false;
                    this.menuState = 10;
                    return;
                case 32:
                    // Pause choice 2: back to the main menu with the cursor on the first row.
                    this.menuSelection = 0;
                    this.menuState = 2;
                    return;
                case 33:
                    this.menuState = 16;
                    return;
                case 34:
                    // resetGame reloads map art and positions but leaves totalScore alone, so the
                    // running total survives from level to level; then the timer is pointed at
                    // updateGame and the game canvas is shown.
                    gameCanvas.resetGame();
                    gameCanvas.resumeRequested = false;
                    ticker.state = 1;
                    display.setCurrent(gameCanvas);
                    return;
                default:
                    return;
            }
        }

        /**
         * Menu key handling: navigation acts on menuSelection or currentMap depending on
         * menuState, FIRE and 5 go through handleSoftKey, and the raw soft key codes -6 and -7 are
         * checked in the default branch. Any exception thrown here is caught and ignored.
         */
        public final void keyPressed(int keyCode) {
            try {
                switch (getGameAction(keyCode)) {
                    case UP:
                    // KEY_NUM2 and KEY_NUM8 are matched against the game action, not the raw key
                    // code.
                    case KEY_NUM2:
                        if (this.menuState == 2) {
                            // Wraps upward: from row 0 of the seven-item main menu, 0 + (7 - 1)
                            // gives row 6; from any other row it steps back by one.
                            this.menuSelection = 0 >= this.menuSelection ? this.menuSelection + (mainMenuItems.length - 1) : this.menuSelection - 1;
                            return;
                        } else if (this.menuState == 3) {
                            this.menuSelection = 0 >= this.menuSelection ? this.menuSelection + (pauseMenuItems.length - 1) : this.menuSelection - 1;
                            return;
                        } else if (this.menuState == 20 && currentMap < scoreTable.unlockedMaps) {
                            currentMap++;
                            return;
                        } else {
                            break;
                        }
                    case DOWN:
                    case KEY_NUM8:
                        if (this.menuState == 2) {
                            // Wraps downward: from the last row (6 in the main menu) it returns to
                            // 0.
                            this.menuSelection = this.menuSelection >= mainMenuItems.length - 1 ? 0 : this.menuSelection + 1;
                            return;
                        } else if (this.menuState == 3) {
                            this.menuSelection = this.menuSelection >= pauseMenuItems.length - 1 ? 0 : this.menuSelection + 1;
                            return;
                        } else if (this.menuState == 20 && currentMap > 0) {
                            currentMap--;
                            return;
                        } else {
                            break;
                        }
                    case FIRE:
                    case KEY_NUM5:
                        handleSoftKey();
                        return;
                    default:
                        // Left soft key on the world-score prompt: waitTicks = 1 arms
                        // WorldScoresForm.tick, and ticker.state 2 makes the timer call it, so the
                        // download starts a few ticks after the form is shown.
                        if (keyCode == -6 && this.menuState == 14) {
                            try {
                                worldScoresForm.waitTicks = 1;
                                ticker.state = 2;
                                display.setCurrent(worldScoresForm);
                                return;
                            } catch (Exception e) {
                            }
                        } else if (keyCode == -7 && this.menuState == 14) {
                            this.menuState = 2;
                            return;
                        } else if (keyCode == -6 && this.menuState == 24) {
                            // Left soft key on the submit prompt always opens the name form in
                            // online mode, whether or not the score ranks locally.
                            nameForm.submitOnline = true;
                            display.setCurrent(nameForm);
                            return;
                        } else if (keyCode == -7 && this.menuState == 24) {
                            // Offline entry is offered only if the run beats at least one stored
                            // score; with scores 900, 700, 500, 300 and 100 and a total of 100,
                            // every entry is at least 100, so a tie goes straight back to the main
                            // menu.
                            if (scoreTable.scores[0] >= gameCanvas.totalScore && scoreTable.scores[1] >= gameCanvas.totalScore && scoreTable.scores[2] >= gameCanvas.totalScore && scoreTable.scores[3] >= gameCanvas.totalScore && scoreTable.scores[4] >= gameCanvas.totalScore) {
                                this.menuState = 2;
                                return;
                            } else {
                                nameForm.submitOnline = false;
                                display.setCurrent(nameForm);
                                return;
                            }
                        } else if (keyCode == -6) {
                            // In any other state the left soft key acts like FIRE.
                            handleSoftKey();
                            return;
                        } else {
                            break;
                        }
                }
                return;
            } catch (Exception e) {
            }
        }

        /**
         * Confirm action for the current screen; main and pause menus turn the selection into a
         * state, and the text screens return to the main menu.
         */
        private void handleSoftKey() {
            switch (this.menuState) {
                case 1:
                    // Leaving the intro stops the music that state 1 started on every paint.
                    try {
                        musicPlayer.stop();
                    } catch (Exception ex) {
                    }
                    this.menuState = 2;
                    return;
                case 2:
                    // For example selection 3 gives state 13, the local score table.
                    this.menuState = this.menuSelection + 10;
                    return;
                case 3:
                    // For example pause selection 2 gives state 32, which paint turns into the
                    // main menu.
                    this.menuState = this.menuSelection + 30;
                    return;
                case 10:
                    // From the help screen to the map chooser, with menuSelection reset so the
                    // main menu later opens on row 0.
                    this.menuSelection = 0;
                    this.menuState = 20;
                    return;
                case 11:
                    this.menuState = 2;
                    return;
                case 13:
                    this.menuState = 2;
                    return;
                case 15:
                    this.menuState = 2;
                    return;
                case 20:
                    // Choosing a map from the chooser is the only place the running total is
                    // zeroed; advancing from a finished level skips this step and keeps adding to
                    // it.
                    gameCanvas.totalScore = 0;
                    this.menuState = 21;
                    return;
                case 21:
                    this.menuState = 34;
                    return;
                default:
                    return;
            }
        }

        /**
         * Called from the timer thread each tick in state 0; repaint only queues a paint, and the
         * platform may merge several requests into one paint.
         */
        final void refresh() {
            repaint();
        }
    }

    /**
     * Timer job that forwards each tick to whichever screen ticker.state names, so a single Timer
     * thread drives menus, the game and both network forms.
     */
    class TickTask extends TimerTask {

        // 0: menu, 1: game, 2: world scores, 3: score submission
        int state;

        TickTask() {
        }

        /**
         * Runs on the Timer's thread while key handlers run on the UI event thread, and both read
         * and write the same game and menu fields without locking. The network forms' fetch and
         * submit calls block this thread, so no other ticks run during a request.
         */
        public final void run() {
            switch (this.state) {
                case 0:
                    menuCanvas.refresh();
                    break;
                case 1:
                    gameCanvas.updateGame();
                    break;
                case 2:
                    worldScoresForm.tick();
                    break;
                case 3:
                    submitForm.tick();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The one TickTask, scheduled once in startApp; screens redirect it by writing its state field
     * rather than by rescheduling.
     */
    TickTask ticker = new TickTask();
    Timer timer = new Timer();
    Display display;
    /**
     * Built during field initialization, before the constructor body runs, so it must not touch
     * scoreTable, gameCanvas or TextDrawer in its constructor.
     */
    MenuCanvas menuCanvas = new MenuCanvas();
    TextDrawer textDrawer = new TextDrawer();
    /**
     * Must exist before NameEntryForm is built, because that constructor reads savedData from it
     * to prefill the text fields.
     */
    ScoreTable scoreTable;
    WorldScoresForm worldScoresForm;
    GameCanvas gameCanvas;
    NameEntryForm nameForm;
    SubmitScoreForm submitForm;
    /**
     * Created in startApp and possibly left null if creation fails; every start and stop call on
     * it is wrapped in a try that ignores failures.
     */
    Player musicPlayer;
    boolean started;

    public void startApp() {
        // startApp runs again when the platform resumes the MIDlet, and the timer, the screen and
        // the player are kept from the first start.
        if (this.started) {
            return;
        }
        this.started = true;
        // Fixed-delay schedule with no initial delay and a 60 ms period, about 16 ticks a second;
        // the in-game clock counts one second every 10 ticks, that is about 600 ms.
        this.timer.schedule(this.ticker, 0L, 60L);
        // The menu canvas is shown with menuState 0, so the splash bar starts filling as soon as
        // the timer's repaints arrive.
        this.display.setCurrent(this.menuCanvas);
        try {
            // The MIDI file is loaded from the JAR and realized here so that the later start calls
            // in the menu and game do not need to load it; a failure only prints and leaves the
            // player unset.
            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            musicPlayer.realize();
        } catch (IOException e) {
            System.out.println("" + e);
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public void pauseApp() {
    }

    /**
     * Empty; menu state 16 calls it before notifyDestroyed, so there is no cleanup of the timer or
     * player here.
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Order matters: TextDrawer.init runs before any form or canvas that draws text, and
     * scoreTable is created before NameEntryForm, which reads it.
     */
    public SharkAttack240() {
        TextDrawer.init();
        this.scoreTable = new ScoreTable();
        this.worldScoresForm = new WorldScoresForm();
        this.gameCanvas = new GameCanvas();
        this.nameForm = new NameEntryForm();
        this.submitForm = new SubmitScoreForm();
        this.display = Display.getDisplay(this);
    }

    /**
     * Downloads the remote score list and shows it as text items. The menu arms it with waitTicks
     * = 1 and ticker.state 2; tick then shows a wait message, fetches after a short delay, and
     * parseScores fills the form; the back command or a failure returns to the main menu.
     */
    class WorldScoresForm extends Form implements CommandListener {

        /**
         * Up to 11 name and score pairs; only the first 10 rows are ever shown.
         */
        private String[][] scoreRows;
        /**
         * Response body collected as one string, one char per received byte.
         */
        private String rawScores;
        private Command backCommand;
        private Alert errorAlert;
        /**
         * 0 means idle; the menu sets it to 1 and tick counts it upward until parseScores sets it
         * back to 0.
         */
        int waitTicks;

        WorldScoresForm() {
            super("Dunyo achkosi");
            this.backCommand = new Command("Orqaga", Command.BACK, 1);
            // Error alert shown for 3000 ms by the failure path before the menu canvas returns.
            this.errorAlert = new Alert("Xatolik");
            this.errorAlert.setString("Kun.");
            this.errorAlert.setType(AlertType.ERROR);
            this.errorAlert.setTimeout(3000);
            this.setCommandListener(this);
        }

        /**
         * At 1 the wait message is appended and at 10 the fetch runs, so the request starts 9
         * ticks (about half a second) after the screen opens, leaving time for the message to be
         * painted first. The check for 10 comes before the increment.
         */
        public final void tick() {
            if (this.waitTicks == 10) {
                fetchScores();
            }
            if (this.waitTicks == 1) {
                this.append("Iltimos kutib turing...");
            }
            if (this.waitTicks > 0) {
                this.waitTicks++;
            }
        }

        /**
         * Blocking HTTP GET on the timer thread. Any exception, including a non-200 status, takes
         * the single catch path back to the main menu.
         */
        private void fetchScores() {
            try {
                this.scoreRows = null;
                // A fresh array per fetch, so rows from an earlier download never survive into the
                // new list.
                this.scoreRows = new String[11][2];
                this.rawScores = "";
                String url = "http://scores.example";
                HttpConnection connection = (HttpConnection) Connector.open(url);
                InputStream stream = connection.openInputStream();
                connection.getType();
                // getLength gives -1 when the server sends no length, which selects the
                // byte-by-byte read loop below.
                int length = (int) connection.getLength();
                // A status other than 200 is turned into an IOException so it shares the failure
                // path with network errors.
                int status = connection.getResponseCode();
                if (status != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                if (length > 0) {
                    byte[] buffer = new byte[length];
                    // readFully blocks until exactly length bytes arrive and throws if the stream
                    // ends early.
                    new DataInputStream(stream).readFully(buffer);
                    for (int i = 0; i < buffer.length; i++) {
                        // Each byte is appended as one char with no charset decoding, so non-ASCII
                        // names may not show as sent.
                        this.rawScores += (char) buffer[i];
                    }
                } else {
                    int b;
                    while ((b = stream.read()) != -1) {
                        this.rawScores += (char) b;
                    }
                }
                stream.close();
                connection.close();
                parseScores();
            } catch (Exception e) {
                // Failure path: menu state and tick target go back to the main menu, the alert is
                // shown and then replaced by the menu canvas, and the form is emptied so the next
                // visit starts with only the new wait message.
                menuCanvas.menuState = 2;
                ticker.state = 0;
                display.setCurrent(this.errorAlert, menuCanvas);
                while (size() > 0) {
                    delete(size() - 1);
                }
                e.printStackTrace();
            }
        }

        // entries are separated by "~~", alternating name and score
        private void parseScores() {
            // Splits rawScores on double tildes, alternating name and score cells. For
            // "Ann~~120~~Bob~~90~~" it yields rows [Ann, 120] and [Bob, 90], and the trailing
            // separator opens row 2 with an empty name and a null score, which the display loop
            // skips.
            try {
                // At this point the only item is the wait message appended by tick, so index 0
                // removes it.
                delete(0);
                int row = 0;
                int col = 0;
                this.scoreRows[0][0] = "";
                for (int i = 0; i < this.rawScores.length(); i++) {
                    // A single tilde is kept as text; only two in a row count as a separator.
                    if (this.rawScores.charAt(i) == '~' && this.rawScores.charAt(i + 1) == '~') {
                        // After a score cell the separator starts a new row; after a name cell it
                        // moves to that row's score cell.
                        if (col == 1) {
                            row++;
                            col = 0;
                        } else {
                            col++;
                        }
                        // The new cell starts as an empty string so the += below appends to text
                        // rather than to null.
                        this.scoreRows[row][col] = "";
                        // Skips the second tilde of the pair.
                        i++;
                    } else {
                        this.scoreRows[row][col] += this.rawScores.charAt(i);
                    }
                }
                try {
                    // Clears the form again before the list goes in, so the header is always the
                    // first item.
                    while (size() > 0) {
                        delete(size() - 1);
                    }
                    append("10 achko\n");
                    // Rows 0 to 9 only; row 10 can be filled but is never shown.
                    for (int i = 0; i < 10; i++) {
                        // A row is shown only if it has a name cell, and a score cell when the name is empty.
                        if (this.scoreRows[i][0] != null && (this.scoreRows[i][0].length() != 0 || this.scoreRows[i][1] != null)) {
                            append("" + (i + 1) + ". " + this.scoreRows[i][0] + " - " + this.scoreRows[i][1] + "\n");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The back command is added only after a successful parse, and waitTicks 0 stops
                // tick from counting and fetching again.
                addCommand(this.backCommand);
                this.waitTicks = 0;
                return;
            } catch (Exception ex) {
            }
        }

        /**
         * Back returns to the main menu, empties the form and removes the command, which
         * parseScores adds again after the next successful fetch.
         */
        public final void commandAction(Command cmd, Displayable displayable) {
            if (cmd == this.backCommand) {
                menuCanvas.menuState = 2;
                ticker.state = 0;
                display.setCurrent(menuCanvas);
                while (size() > 0) {
                    delete(size() - 1);
                }
                this.removeCommand(this.backCommand);
            }
        }
    }

    /**
     * Sends one score to the remote server. NameEntryForm calls showScore and sets ticker.state 3;
     * the OK command arms waitTicks, tick sends after a delay, and success returns to the main
     * menu while failure offers a retry command.
     */
    class SubmitScoreForm extends Form implements CommandListener {

        /**
         * Upper-case hex digits used by encode for percent escapes.
         */
        private static final String HEX_DIGITS = "0123456789ABCDEF";

        private Command backCommand;
        private Command okCommand;
        private Command restartCommand;
        private String playerName;
        private int score;
        /**
         * Counts presses of OK or retry since the last reset; only the first press starts a send,
         * so repeated presses during a request are ignored.
         */
        private int attempts;
        /**
         * 0 means idle; set to 1 by a command, then counted up by tick until it passes 10.
         */
        int waitTicks;

        SubmitScoreForm() {
            super("Urunishga bo'y sining");
            this.okCommand = new Command("OK", Command.SCREEN, 1);
            this.restartCommand = new Command("Boshidan", Command.SCREEN, 1);
            this.backCommand = new Command("Qaytarish", Command.CANCEL, 1);
            addCommand(this.backCommand);
            setCommandListener(this);
        }

        /**
         * The counter moves before the check, so starting from 1 the send runs on the 9th tick,
         * about half a second after the wait text is appended; later ticks push it past 10, so
         * each arming sends once.
         */
        final void tick() {
            if (this.waitTicks > 0) {
                this.waitTicks++;
            }
            if (this.waitTicks == 10) {
                submit();
            }
        }

        // percent-encodes a query value's UTF-8 bytes, all but unreserved ASCII characters
        private String encode(String value) throws IOException {
            // A missing value is sent as the text null, the same text string concatenation would
            // give.
            if (value == null) {
                return "null";
            }
            StringBuffer sb = new StringBuffer();
            // getBytes with a named charset can throw UnsupportedEncodingException, an
            // IOException, which is why the method declares it.
            byte[] bytes = value.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns negative bytes of multi-byte UTF-8 sequences into 128 to
                // 255, so they fall through to the escape branch.
                char ch = (char) (bytes[i] & 0xFF);
                if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
                        || ch == '-' || ch == '_' || ch == '.' || ch == '~') {
                    sb.append(ch);
                } else {
                    sb.append('%');
                    sb.append(HEX_DIGITS.charAt((ch >> 4) & 15));
                    sb.append(HEX_DIGITS.charAt(ch & 15));
                }
            }
            return sb.toString();
        }

        /**
         * Only the response status is read; the body is ignored. Any exception, including a
         * non-200 status, takes the retry path.
         */
        private void submit() {
            try {
                // Spaces in the name are turned into underscores before encoding, so "Ali Vali" is
                // sent as Ali_Vali; email and country come from the name form's fields.
                String url = "http://scores.example/?ism=" + encode(this.playerName.replace(' ', '_')) + "&achko=" + this.score + "&seriya=N240" + "&email=" + encode(nameForm.email) + "&mamlakat=" + encode(nameForm.country);
                HttpConnection conn = (HttpConnection) Connector.open(url);
                int status = conn.getResponseCode();
                conn.close();
                if (status != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP " + status);
                }
                // Success: the form is emptied and both action commands removed so the next
                // showScore starts clean; the back command stays, as it is added once in the
                // constructor.
                while (size() > 0) {
                    delete(size() - 1);
                }
                removeCommand(this.okCommand);
                removeCommand(this.restartCommand);
                menuCanvas.menuState = 2;
                ticker.state = 0;
                display.setCurrent(menuCanvas);
            } catch (Exception e) {
                // Failure keeps item 0, the summary appended by showScore, drops any wait text
                // after it, swaps OK for the retry command and resets attempts so one retry press
                // is accepted.
                e.printStackTrace();
                removeCommand(this.okCommand);
                addCommand(this.restartCommand);
                while (size() > 1) {
                    delete(size() - 1);
                }
                this.attempts = 0;
                append("Yopiq");
            }
        }

        public final void commandAction(Command c, Displayable d) {
            // Leaving discards the summary and status lines and removes both action commands, so
            // the next showScore builds the form from scratch.
            if (c == backCommand) {
                while (size() > 0) {
                    delete(size() - 1);
                }
                removeCommand(okCommand);
                removeCommand(restartCommand);
                this.attempts = 0;
                menuCanvas.menuState = 2;
                ticker.state = 0;
                display.setCurrent(menuCanvas);
            } else if (c == okCommand) {
                this.attempts++;
                if (this.attempts == 1) {
                    this.waitTicks = 1;
                    append("Submiting your score please wait...");
                }
            } else if (c == restartCommand) {
                this.attempts++;
                if (this.attempts == 1) {
                    this.waitTicks = 1;
                    // Removes the previous failure text but keeps the summary at index 0 before
                    // the new wait text is added.
                    while (size() > 1) {
                        delete(size() - 1);
                    }
                    append("Submiting your score please wait...");
                }
            }
        }

        /**
         * Called before the form is shown; resets both counters and appends the summary as the
         * first item, which the retry and failure paths rely on keeping.
         */
        final void showScore(int score, String name) {
            this.score = score;
            this.waitTicks = 0;
            this.attempts = 0;
            this.playerName = name;
            append("Ism: " + name + "\nEmail: " + nameForm.email + "\nMamlakat: " + nameForm.country + "\nAchko: " + this.score + "\n");
            addCommand(this.okCommand);
        }
    }

    /**
     * Collects name, email and country after a run, inserts the score into the local table, stores
     * the three fields for next time, and then either returns to the menu or hands over to
     * SubmitScoreForm depending on submitOnline.
     */
    class NameEntryForm extends Form implements CommandListener {

        private Command backCommand;
        private Command okCommand;
        /**
         * Working copy of the stored string, shortened as each field is cut off during parsing.
         */
        private String savedData;
        /**
         * Parsed stored fields in order name, email, country; the fourth slot takes whatever
         * follows a third separator.
         */
        private String[] fields;
        private TextField nameField;
        private TextField emailField;
        private TextField countryField;
        /**
         * email and country are public to the outer class because SubmitScoreForm reads them for
         * the summary and the query string.
         */
        String email;
        String country;
        String playerName;
        int score;
        /**
         * Set by menu state 24: true after the left soft key (send online), false after the right
         * soft key.
         */
        boolean submitOnline;

        NameEntryForm() {
            super("Sening achkong tobe");
            this.fields = new String[4];
            this.okCommand = new Command("OK", Command.SCREEN, 1);
            this.backCommand = new Command("Qaytarish", Command.CANCEL, 1);
            // The name is limited to 15 characters and email to 30 by the TextField maximum sizes.
            this.nameField = new TextField("Ismingizni kiriting:", "", 15, TextField.ANY);
            this.emailField = new TextField("Email:", "", 30, TextField.ANY);
            this.countryField = new TextField("Mamlakat:", "", 15, TextField.ANY);
            if (scoreTable.savedData != null && scoreTable.savedData != "") {
                // saved data is "name::email::country::"
                this.savedData = scoreTable.savedData;
                int i = 0;
                while (i < this.fields.length && savedData.indexOf("::") != -1) {
                    this.fields[i] = this.savedData.substring(0, this.savedData.indexOf("::"));
                    this.savedData = this.savedData.substring(this.savedData.indexOf("::") + 2);
                    i++;
                }
                this.nameField.setString(this.fields[0]);
                this.emailField.setString(this.fields[1]);
                this.email = this.fields[1];
                this.countryField.setString(this.fields[2]);
                this.country = this.fields[2];
            }
            // Commands and fields are added once here; later visits reuse the same form, so the
            // fields keep what was typed last time.
            this.addCommand(this.okCommand);
            this.addCommand(this.backCommand);
            this.append(this.nameField);
            this.append(this.emailField);
            this.append(this.countryField);
            this.setCommandListener(this);
        }

        /**
         * Finds the first stored score strictly below the run's total and inserts there, shifting
         * lower entries down and dropping the last. With scores 50, 40, 30, 20, 10 and a total of
         * 35, i is 2 and the swaps walk 30 and 20 down, giving 50, 40, 35, 30, 20. A total that
         * ties or beats nothing changes nothing.
         */
        private void insertScore() {
            for (int i = 0; i < scoreTable.scores.length; i++) {
                if (scoreTable.scores[i] < gameCanvas.totalScore) {
                    // Each pass swaps slot i with slot x + 1, so the entry that was at i moves one
                    // place further down per pass while slot i collects the displaced values,
                    // which are then overwritten below.
                    for (int x = i; x < scoreTable.scores.length - 1; x++) {
                        int temp1 = scoreTable.scores[x + 1];
                        String temp2 = scoreTable.names[x + 1];
                        scoreTable.scores[x + 1] = scoreTable.scores[i];
                        scoreTable.names[x + 1] = scoreTable.names[i];
                        scoreTable.scores[i] = temp1;
                        scoreTable.names[i] = temp2;
                    }
                    scoreTable.scores[i] = gameCanvas.totalScore;
                    scoreTable.names[i] = this.playerName;
                    break;
                }
            }
        }

        public final void commandAction(Command c, Displayable d) {
            if (c == this.okCommand) {
                // An empty name leaves the form open and saves nothing.
                if (this.nameField.getString().length() == 0) {
                    return;
                }
                this.score = gameCanvas.totalScore;
                this.playerName = this.nameField.getString();
                this.email = this.emailField.getString();
                this.country = this.countryField.getString();
                // The score is inserted before saving so that scoreTable.save writes the updated
                // table together with the new stored fields.
                insertScore();
                // Same "::" format the constructor parses, with a trailing separator after the
                // country.
                scoreTable.savedData = this.playerName + "::" + this.email + "::" + this.country + "::";
                scoreTable.save();
                if (this.submitOnline) {
                    // Points the timer at SubmitScoreForm.tick before the form is shown, so a
                    // later OK press is followed by the delayed send.
                    ticker.state = 3;
                    submitForm.showScore(this.score, this.playerName);
                    display.setCurrent(submitForm);
                } else {
                    menuCanvas.menuState = 2;
                    display.setCurrent(menuCanvas);
                }
            } else if (c == this.backCommand) {
                // Back returns to the main menu without inserting or saving the score.
                menuCanvas.menuState = 2;
                display.setCurrent(menuCanvas);
            }
        }
    }

    /**
     * The game screen. updateGame advances everything once per tick: clock, finish marker, shark
     * movement, map hazards, fish, divers, bubbles, background and counters, and ends with a
     * repaint. paint draws one of three screens (play, level finished, game over) from those
     * fields. resetGame must run before the first tick of a level, since it creates the arrays
     * updateGame indexes.
     */
    class GameCanvas extends FullCanvas {

        Image spray3Image;
        Image spray4Image;
        Image gameOverImage;
        Image buttonImage1;
        Image buttonImage2;
        Image buttonBarImage;
        Image bombImage;
        Image bomb1Image;
        Image bomb2Image;
        Image bomb3Image;
        Image bomb4Image;
        Image fish4Image;
        Image fish5Image;
        Image rockDown1Image;
        Image rockDown2Image;
        Image rockDown3Image;
        Image rockDown4Image;
        Image rockDown5Image;
        Image rockUp1Image;
        Image rockUp2Image;
        Image rockUp3Image;
        Image rockUp4Image;
        Image rockDownImage;
        Image rockUpImage;
        Image spray1Image;
        Image spray2Image;
        Image arrow1Image;
        Image arrow2Image;
        Image arrow3Image;
        Image coral1Image;
        Image coral2Image;
        Image coral3Image;
        Image boatMan1Image;
        Image boatMan2Image;
        Image boatMan3Image;
        Image boatImage;
        Image blood1Image;
        Image blood2Image;
        Image blood3Image;
        Image blood4Image;
        Image blood5Image;
        Image blood6Image;
        Image manHand1Image;
        Image manHand2Image;
        Image manDie1Image;
        Image manDie2Image;
        Image manLeg1Image;
        Image manLeg2Image;
        Image manLeg3Image;
        Image manBodyImage;
        Image manBody1Image;
        Image manBody2Image;
        Image gameBgImage;
        Image seaweed1Image;
        Image seaweed2Image;
        Image seaweed3Image;
        Image bgFish1Image;
        Image bgFish2Image;
        Image bgFish3Image;
        Image bleb1Image;
        Image bleb2Image;
        Image bleb3Image;
        Image bleb4Image;
        Image bleb5Image;
        Image fish1Image;
        Image fish2Image;
        Image fish3Image;
        Image sharkBody1Image;
        Image sharkBody2Image;
        Image sharkBody3Image;
        Image sharkHead1Image;
        Image sharkHead2Image;
        Image sharkHead3Image;
        Image sharkHead4Image;
        Image sharkHead5Image;
        /**
         * True from the tick mouthHit detects a bite until biteFrame has stepped through 0 to 3,
         * about 16 ticks; while true no further mouth hits register.
         */
        boolean biting = false;
        /**
         * Set when strength reaches 0; updateGame then only sinks the shark until playerY reaches
         * 220, and paint switches to the game-over screen from that point.
         */
        boolean gameOver = false;
        /**
         * Wound flash over the shark, cleared after four ticks by the bloodFrame counter.
         */
        boolean hitFlash = false;
        /**
         * The map 2 and 3 fish that hurt the shark on contact; set for 20 ticks, during which
         * further body contact with it costs nothing.
         */
        boolean fishHurt = false;
        /**
         * Map 3 bomb: false while it rides along with the boat, true once released to fall.
         */
        boolean bombDropped = false;
        /**
         * True while the bomb explosion frames play, set either by touching the shark or by
         * falling past y 150.
         */
        boolean bombHit = false;
        boolean levelFinished = false;
        /**
         * paused is the in-place pause from key -7; resumeRequested marks a pause through the menu
         * from key -6, which menu state 10 uses to resume.
         */
        boolean paused = false;
        boolean resumeRequested = false;
        /**
         * Counts ticks toward a strength loss of 5 at 140; each eaten fish or diver lowers it by
         * 10, down to 0.
         */
        int penaltyTimer = 0;
        /**
         * Level results: bonuses and distance are set when a level ends, routeScore collects
         * eating points during the level plus the end-of-level sum, and totalScore adds routeScore
         * at the end of each level.
         */
        int lifeBonus = 0;
        int timeBonus = 0;
        int distanceTravelled = 0;
        int totalScore = 0;
        /**
         * Ticks toward the next clock second; one second is counted every 10 ticks.
         */
        int secondTicks;
        int minutes;
        int seconds;
        int routeScore;
        /**
         * Finish marker's x on the bottom bar; it starts at 168 and the level ends when it reaches
         * 66.
         */
        int finishX;
        /**
         * 0 while the bomb is whole; 1 to 4 select the explosion frames, and reaching 5 resets the
         * bomb onto the boat.
         */
        int bombPhase;
        int bombX;
        int bombY;
        int hitTimer;
        int fishX;
        int fishY;
        /**
         * 0 makes the boat drift left by one pixel per tick; re-rolled at random once every 30
         * ticks.
         */
        int boatMoving;
        int bloodFrame = 0;
        int harpoonX;
        int harpoonY;
        /**
         * 0 when no harpoon is in flight; 1 falls straight down, 2 moves diagonally, 3 moves at a
         * flatter, faster angle.
         */
        int harpoonState;
        int boatX;
        int boatY;
        /**
         * Cycles 0 to 29; the finish marker, harpoon throw, bomb drop and boat choice each fire on
         * one fixed value in that cycle.
         */
        int frameCounter = 0;
        /**
         * Health from 0 to 50, always changed in steps of 5 or 10; the HUD bar is this many pixels
         * wide, and 0 ends the game.
         */
        int strength = 0;
        /**
         * Derived from playerX as 7 - playerX / 45: x 0 gives 7, the start x 97 gives 5, and the
         * right limit 220 gives 3. Scenery and fish move right by amounts based on it.
         */
        int scrollSpeed;
        /**
         * Held direction: 0 none, 1 up, 2 down, 3 right, 4 left; set by keyPressed and cleared by
         * keyReleased.
         */
        int moveDirection = 0;
        /**
         * Offset of the two background layers; grows by scrollSpeed per tick and wraps at 240.
         */
        int bgScroll = 0;
        /**
         * Layout codes (0 or 1) for the background strip leaving at the right and the one entering
         * from the left.
         */
        int prevSeaLayer = 0;
        int seaLayer = 0;
        /**
         * sharkFrame picks the swim pose 0 to 3, animTick counts ticks 0 to 3 between pose steps,
         * and biteFrame steps the bite overlay.
         */
        int sharkFrame = 0;
        int animTick = 0;
        int biteFrame = 0;
        /**
         * Bubble sprites' x scroll and random vertical offsets, reset as each bubble wraps.
         */
        int bubbleScrollX1 = 0;
        int bubbleScrollX2 = 0;
        int bubbleScrollX3 = 0;
        int bubbleOffsetY1 = 0;
        int bubbleOffsetY2 = 0;
        int bubbleOffsetY3 = 0;
        int playerX;
        int playerY;
        /**
         * Per-diver direction: 0 swims right, 1 swims left; re-rolled when all three divers
         * respawn.
         */
        int[] diverMovesLeft;
        int[] diverX;
        int[] diverY;
        /**
         * Per-diver pose: 0 to 3 swimming, 5 and 6 fleeing, 8 dead and sinking; see drawMan.
         */
        int[] diverState;
        int[] sideFishX;
        int[] sideFishY;
        /**
         * 1 after a diver has touched the shark's body in the current swim cycle, so each contact
         * costs strength once per cycle.
         */
        int[] diverHitShark;
        int[] coralX;
        int[] coralY;
        /**
         * Per-coral shape 0 to 2, which picks both the image and the collision box size.
         */
        int[] coralType;
        /**
         * nextInt() % n yields values from -(n - 1) to n - 1, which is why Math.abs wraps it
         * wherever only non-negative results are wanted.
         */
        Random random = new Random();

        GameCanvas() {
            loadImages();
        }

        /**
         * Sprites shared by all maps in one try block; the per-map background, seaweed and rock
         * images are loaded by resetGame instead.
         */
        private void loadImages() {
            try {
                sharkBody1Image = Image.createImage("/sharkBody1.png");
                sharkBody2Image = Image.createImage("/sharkBody2.png");
                sharkBody3Image = Image.createImage("/sharkBody3.png");
                sharkHead1Image = Image.createImage("/sharkHead1.png");
                sharkHead2Image = Image.createImage("/sharkHead2.png");
                sharkHead3Image = Image.createImage("/sharkHead3.png");
                sharkHead4Image = Image.createImage("/sharkHead4.png");
                sharkHead5Image = Image.createImage("/sharkHead5.png");
                bgFish1Image = Image.createImage("/BGFish1.png");
                bgFish2Image = Image.createImage("/BGFish2.png");
                bgFish3Image = Image.createImage("/BGFish3.png");
                bleb1Image = Image.createImage("/bleb1.png");
                bleb2Image = Image.createImage("/bleb2.png");
                bleb3Image = Image.createImage("/bleb3.png");
                bleb4Image = Image.createImage("/bleb4.png");
                bleb5Image = Image.createImage("/bleb5.png");
                fish1Image = Image.createImage("/fish1.png");
                fish2Image = Image.createImage("/fish2.png");
                fish3Image = Image.createImage("/fish3.png");
                manBodyImage = Image.createImage("/manBody.png");
                manBody1Image = Image.createImage("/manBody1.png");
                manBody2Image = Image.createImage("/manBody2.png");
                manLeg1Image = Image.createImage("/manLeg1.png");
                manLeg2Image = Image.createImage("/manLeg2.png");
                manLeg3Image = Image.createImage("/manLeg3.png");
                manDie1Image = Image.createImage("/manDie1.png");
                manDie2Image = Image.createImage("/manDie2.png");
                manHand1Image = Image.createImage("/manHand1.png");
                manHand2Image = Image.createImage("/manHand2.png");
                blood1Image = Image.createImage("/blood1.png");
                blood2Image = Image.createImage("/blood2.png");
                blood3Image = Image.createImage("/blood3.png");
                blood4Image = Image.createImage("/blood4.png");
                blood5Image = Image.createImage("/blood5.png");
                blood6Image = Image.createImage("/blood6.png");
                boatImage = Image.createImage("/boat.png");
                boatMan1Image = Image.createImage("/boatMan1.png");
                boatMan2Image = Image.createImage("/boatMan2.png");
                boatMan3Image = Image.createImage("/boatMan3.png");
                coral1Image = Image.createImage("/coral1.png");
                coral2Image = Image.createImage("/coral2.png");
                coral3Image = Image.createImage("/coral3.png");
                arrow1Image = Image.createImage("/arrow1.png");
                arrow2Image = Image.createImage("/arrow2.png");
                arrow3Image = Image.createImage("/arrow3.png");
                spray1Image = Image.createImage("/spray1.png");
                spray2Image = Image.createImage("/spray2.png");
                fish4Image = Image.createImage("/fish4.png");
                fish5Image = Image.createImage("/fish5.png");
                bombImage = Image.createImage("/bomb.png");
                bomb1Image = Image.createImage("/bomb1.png");
                bomb2Image = Image.createImage("/bomb2.png");
                bomb3Image = Image.createImage("/bomb3.png");
                bomb4Image = Image.createImage("/bomb4.png");
                buttonBarImage = Image.createImage("/gameBnt.png");
                buttonImage1 = Image.createImage("/gameBnt1.png");
                buttonImage2 = Image.createImage("/gameBnt2.png");
                gameOverImage = Image.createImage("/gameOver.png");
                spray3Image = Image.createImage("/spray3.png");
                spray4Image = Image.createImage("/spray4.png");
            } catch (Exception e) {
            }
        }

        /**
         * Puts every level field back to its start value and loads the chosen map's background.
         * totalScore, the clock's secondTicks, penaltyTimer and the animation counters are left as
         * they were.
         */
        public final void resetGame() {
            this.lifeBonus = 0;
            this.timeBonus = 0;
            this.distanceTravelled = 0;
            this.bgScroll = 0;
            this.prevSeaLayer = 0;
            // The first background swap copies seaLayer into prevSeaLayer, so both layouts appear
            // from the start of a level.
            this.seaLayer = 1;
            this.minutes = 0;
            this.seconds = 0;
            this.harpoonState = 0;
            this.frameCounter = 0;
            // Full health; the HUD outline is 50 pixels wide to match.
            this.strength = 50;
            this.biteFrame = 0;
            this.biting = false;
            this.gameOver = false;
            this.levelFinished = false;
            this.bombDropped = false;
            this.hitFlash = false;
            this.bombHit = false;
            this.bloodFrame = 0;
            this.playerX = 97;
            this.playerY = 129;
            this.boatX = 200;
            this.boatY = 25;
            this.bombX = 234;
            this.bombY = 32;
            this.bombPhase = 0;
            this.fishX = -86;
            this.fishY = 122;
            this.routeScore = 0;
            // The level ends when this reaches 66, that is after 102 one-pixel steps.
            this.finishX = 168;
            // 97 / 45 is 2 in integer division, so the level starts at scroll speed 5.
            this.scrollSpeed = 7 - (this.playerX / 45);
            this.fishHurt = false;
            // Divers start off screen to the left and drift in.
            this.diverX = new int[]{-90, -125, -50};
            this.diverY = new int[]{97, 175, 134};
            this.diverMovesLeft = new int[]{0, 0, 0};
            this.diverState = new int[]{0, 0, 0};
            // Side fish start staggered off screen to the left in five fixed lanes 30 pixels
            // apart.
            this.sideFishX = new int[]{-57, -122, -212, -97, -298};
            this.sideFishY = new int[]{62, 92, 122, 152, 182};
            this.diverHitShark = new int[]{0, 0, 0};
            // Corals start at fixed spots along the sea floor; only maps 1 and 3 move, draw and
            // collide them.
            this.coralX = new int[]{-30, 23, 87, 129};
            this.coralY = new int[]{173, 181, 172, 176};
            this.coralType = new int[]{0, 0, 0, 2};
            try {
                // Maps 0, 1 and 3 share the seaweed background; map 2 uses its own background and
                // rock sprites. A failed load leaves the later images of that map unset.
                switch (menuCanvas.currentMap) {
                    case 0:
                        this.gameBgImage = Image.createImage("/gameBg1.png");
                        this.seaweed1Image = Image.createImage("/seaweed1.png");
                        this.seaweed2Image = Image.createImage("/seaweed2.png");
                        this.seaweed3Image = Image.createImage("/seaweed3.png");
                        return;
                    case 1:
                        this.gameBgImage = Image.createImage("/gameBg1.png");
                        this.seaweed1Image = Image.createImage("/seaweed1.png");
                        this.seaweed2Image = Image.createImage("/seaweed2.png");
                        this.seaweed3Image = Image.createImage("/seaweed3.png");
                        return;
                    case 2:
                        this.gameBgImage = Image.createImage("/gameBg2.png");
                        this.rockDownImage = Image.createImage("/rockDown.png");
                        this.rockUpImage = Image.createImage("/rockUP.png");
                        this.rockUp1Image = Image.createImage("/rockUP1.png");
                        this.rockUp2Image = Image.createImage("/rockUP2.png");
                        this.rockUp3Image = Image.createImage("/rockUP3.png");
                        this.rockUp4Image = Image.createImage("/rockUP4.png");
                        this.rockDown1Image = Image.createImage("/rockDown1.png");
                        this.rockDown2Image = Image.createImage("/rockDown2.png");
                        this.rockDown3Image = Image.createImage("/rockDown3.png");
                        this.rockDown4Image = Image.createImage("/rockDown4.png");
                        this.rockDown5Image = Image.createImage("/rockDown5.png");
                        return;
                    case 3:
                        this.gameBgImage = Image.createImage("/gameBg1.png");
                        this.seaweed1Image = Image.createImage("/seaweed1.png");
                        this.seaweed2Image = Image.createImage("/seaweed2.png");
                        this.seaweed3Image = Image.createImage("/seaweed3.png");
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {
                return;
            }
        }

        /**
         * Draws one background strip at horizontal offset bgScroll - x. paint calls it with x 0
         * for prevSeaLayer and x 240 for seaLayer, so the old strip slides off to the right while
         * the new one enters from the left; when bgScroll reaches 240 the new strip sits exactly
         * at 0 and becomes the old one.
         */
        private void drawSeaLayer(Graphics g, int layerType, int x) {
            if (menuCanvas.currentMap != 2) {
                switch (layerType) {
                    case 0:
                        g.drawImage(this.bgFish2Image, 87 + this.bgScroll - x, 115, 20);
                        g.drawImage(this.bgFish1Image, 12 + this.bgScroll - x, 135, 20);
                        g.drawImage(this.bgFish2Image, 30 + this.bgScroll - x, 166, 20);
                        g.drawImage(this.bgFish3Image, 165 + this.bgScroll - x, 150, 20);
                        g.drawImage(this.bgFish1Image, 154 + this.bgScroll - x, 131, 20);
                        g.drawImage(this.seaweed1Image, 122 + this.bgScroll - x, 157, 20);
                        g.drawImage(this.seaweed2Image, 57 + this.bgScroll - x, 180, 20);
                        g.drawImage(this.seaweed3Image, 105 + this.bgScroll - x, 181, 20);
                        g.drawImage(this.seaweed3Image, 145 + this.bgScroll - x, 190, 20);
                        g.drawImage(this.seaweed3Image, 47 + this.bgScroll - x, 176, 20);
                        g.drawImage(this.seaweed3Image, 23 + this.bgScroll - x, 191, 20);
                        g.drawImage(this.seaweed3Image, 2 + this.bgScroll - x, 184, 20);
                        g.drawImage(this.seaweed2Image, 195 + this.bgScroll - x, 180, 20);
                        g.drawImage(this.seaweed1Image, 210 + this.bgScroll - x, 157, 20);
                        break;
                    case 1:
                        g.drawImage(this.bgFish1Image, 53 + this.bgScroll - x, 115, 20);
                        g.drawImage(this.bgFish2Image, 8 + this.bgScroll - x, 132, 20);
                        g.drawImage(this.bgFish2Image, 74 + this.bgScroll - x, 167, 20);
                        g.drawImage(this.bgFish2Image, 127 + this.bgScroll - x, 126, 20);
                        g.drawImage(this.bgFish3Image, 162 + this.bgScroll - x, 115, 20);
                        g.drawImage(this.bgFish1Image, 97 + this.bgScroll - x, 180, 20);
                        g.drawImage(this.seaweed1Image, 18 + this.bgScroll - x, 161, 20);
                        g.drawImage(this.seaweed1Image, 116 + this.bgScroll - x, 166, 20);
                        g.drawImage(this.seaweed2Image, 70 + this.bgScroll - x, 184, 20);
                        g.drawImage(this.seaweed3Image, 7 + this.bgScroll - x, 190, 20);
                        g.drawImage(this.seaweed3Image, 54 + this.bgScroll - x, 182, 20);
                        g.drawImage(this.seaweed3Image, 157 + this.bgScroll - x, 189, 20);
                        g.drawImage(this.seaweed2Image, 195 + this.bgScroll - x, 180, 20);
                        g.drawImage(this.seaweed1Image, 210 + this.bgScroll - x, 157, 20);
                        break;
                }
            } else {
                switch (layerType) {
                    case 0:
                        // Map 2's strips are rock ceilings and floors; paint draws them after the
                        // shark and fish, so they appear in front, while the other maps' strips
                        // are drawn behind.
                        g.drawImage(this.rockUpImage, this.bgScroll - x, 3, 20);
                        g.drawImage(this.rockDownImage, this.bgScroll - x, 188, 20);
                        g.drawImage(this.rockUp4Image, this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockUp3Image, 108 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockUp1Image, 139 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockDown5Image, 1 + this.bgScroll - x, 171, 20);
                        g.drawImage(this.rockDown1Image, 26 + this.bgScroll - x, 134, 20);
                        g.drawImage(this.rockDown2Image, 122 + this.bgScroll - x, 149, 20);
                        g.drawImage(this.rockUp3Image, 180 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockDown5Image, 181 + this.bgScroll - x, 171, 20);
                        break;
                    case 1:
                        g.drawImage(this.rockUpImage, this.bgScroll - x, 3, 20);
                        g.drawImage(this.rockDownImage, this.bgScroll - x, 188, 20);
                        g.drawImage(this.rockUp2Image, this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockUp3Image, 60 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockUp2Image, 73 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockUp1Image, 139 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockDown4Image, this.bgScroll - x, 158, 20);
                        g.drawImage(this.rockDown5Image, 51 + this.bgScroll - x, 171, 20);
                        g.drawImage(this.rockDown2Image, 74 + this.bgScroll - x, 149, 20);
                        g.drawImage(this.rockDown3Image, 116 + this.bgScroll - x, 143, 20);
                        g.drawImage(this.rockUp3Image, 180 + this.bgScroll - x, 16, 20);
                        g.drawImage(this.rockDown5Image, 181 + this.bgScroll - x, 171, 20);
                        break;
                }
            }
        }

        /**
         * Draws the shark at (x, y) using swim pose state 0 to 3, with bite frames replacing the
         * head while biting, then adds the wound flash and the surface spray.
         */
        private void drawShark(Graphics g, int state, int x, int y) {
            Image image;
            int dy;
            switch (state) {
                case 0:
                    if (this.biting) {
                        // Bite frames 0 and 1 close the jaw, and 2 and 3 shift the head 6 pixels
                        // right with bubble and blood overlays.
                        switch (this.biteFrame) {
                            case 0:
                                g.drawImage(this.sharkHead1Image, x, y, 20);
                                g.drawImage(this.sharkBody1Image, x + 14, y - 13, 20);
                                // At half health or less a wound mark is drawn next to the body.
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 1:
                                g.drawImage(this.sharkHead4Image, x, y, 20);
                                g.drawImage(this.sharkBody1Image, x + 14, y - 13, 20);
                                g.drawImage(this.blood1Image, x - 1, y - 4, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody1Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb4Image, x + 13, y + 6, 20);
                                g.drawImage(this.blood2Image, x + 13, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 3:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody1Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb5Image, x + 13, y + 1, 20);
                                g.drawImage(this.blood2Image, x + 13, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } else {
                        g.drawImage(this.sharkHead1Image, x, y, 20);
                        g.drawImage(this.sharkBody1Image, x + 14, y - 13, 20);
                        if (this.strength <= 25) {
                            g.drawImage(this.blood5Image, this.playerX + 21, this.playerY - 2, 20);
                        }
                    }
                    break;
                case 1:
                    if (this.biting) {
                        switch (this.biteFrame) {
                            case 0:
                                g.drawImage(this.sharkHead2Image, x, y - 1, 20);
                                g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 1:
                                g.drawImage(this.sharkHead4Image, x - 2, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                                g.drawImage(this.blood1Image, x - 3, y - 4, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb4Image, x + 13, y + 6, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 3:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb5Image, x + 13, y + 1, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } else {
                        g.drawImage(this.sharkHead2Image, x, y - 1, 20);
                        g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                        if (this.strength <= 25) {
                            g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                        }
                    }
                    break;
                case 2:
                    if (this.biting) {
                        switch (this.biteFrame) {
                            case 0:
                                g.drawImage(this.sharkBody3Image, x + 14, y - 13, 20);
                                g.drawImage(this.sharkHead3Image, x - 2, y, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 1:
                                g.drawImage(this.sharkBody3Image, x + 14, y - 13, 20);
                                g.drawImage(this.sharkHead4Image, x - 2, y, 20);
                                g.drawImage(this.blood1Image, x - 3, y - 4, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                g.drawImage(this.sharkBody3Image, x + 20, y - 13, 20);
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.bleb4Image, x + 13, y + 6, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 3:
                                g.drawImage(this.sharkBody3Image, x + 20, y - 13, 20);
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.bleb5Image, x + 13, y + 1, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood5Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } else {
                        g.drawImage(this.sharkBody3Image, x + 14, y - 13, 20);
                        g.drawImage(this.sharkHead3Image, x - 2, y, 20);
                        if (this.strength <= 25) {
                            g.drawImage(this.blood5Image, this.playerX + 15, this.playerY - 2, 20);
                        }
                    }
                    break;
                case 3:
                    if (this.biting) {
                        switch (this.biteFrame) {
                            case 0:
                                g.drawImage(this.sharkHead2Image, x - 1, y - 1, 20);
                                g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 1:
                                g.drawImage(this.sharkHead4Image, x - 2, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                                g.drawImage(this.blood1Image, x - 3, y - 4, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 2:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb4Image, x + 13, y + 6, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                            case 3:
                                g.drawImage(this.sharkHead5Image, x + 6, y, 20);
                                g.drawImage(this.sharkBody2Image, x + 20, y - 13, 20);
                                g.drawImage(this.bleb5Image, x + 13, y + 1, 20);
                                g.drawImage(this.blood2Image, x + 11, y + 3, 20);
                                if (this.strength <= 25) {
                                    g.drawImage(this.blood6Image, this.playerX + 21, this.playerY - 2, 20);
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } else {
                        g.drawImage(this.sharkHead2Image, x - 1, y - 1, 20);
                        g.drawImage(this.sharkBody2Image, x + 14, y - 13, 20);
                        if (this.strength <= 25) {
                            g.drawImage(this.blood6Image, this.playerX + 15, this.playerY - 2, 20);
                        }
                    }
                    break;
            }
            // The wound flash alternates between two blood images on even and odd bloodFrame
            // values during its four-tick run.
            if (this.hitFlash) {
                if (this.bloodFrame % 2 == 0) {
                    image = this.blood3Image;
                } else {
                    image = this.blood4Image;
                }
                g.drawImage(image, this.playerX + 28, this.playerY - 5, 20);
            }
            // surface spray when the shark swims near the top
            if (this.playerY <= 45 && menuCanvas.currentMap != 2) {
                // Spray y is fixed just under the surface, not tied to playerY; the two images
                // alternate with the swim pose parity.
                if (state % 2 == 0) {
                    image = this.spray3Image;
                    dy = 29;
                } else {
                    image = this.spray4Image;
                    dy = 31;
                }
                g.drawImage(image, this.playerX + 28, dy, 20);
            }
        }

        /**
         * state 0..3 are swim frames and hand 1 is the pose after the diver has hit the shark.
         * States 5 and 6 are the fleeing poses, and 8 is the dead diver sinking. Other values draw
         * nothing.
         */
        private void drawMan(Graphics g, int state, int x, int y, int hand) {
            switch (state) {
                case 0:
                    g.drawImage(this.manBodyImage, x, y, 20);
                    g.drawImage(this.manLeg1Image, x + 13, y + 1, 20);
                    // hand 1 marks a diver who has just hit the shark, drawn with the hand
                    // extended to the left.
                    if (hand == 0) {
                        g.drawImage(this.manHand1Image, x + 2, y + 3, 20);
                        break;
                    } else {
                        g.drawImage(this.manHand2Image, x - 7, y + 3, 20);
                        break;
                    }
                case 1:
                    g.drawImage(this.manBodyImage, x, y, 20);
                    g.drawImage(this.manLeg2Image, x + 13, y + 2, 20);
                    if (hand == 0) {
                        g.drawImage(this.manHand1Image, x + 2, y + 3, 20);
                        break;
                    } else {
                        g.drawImage(this.manHand2Image, x - 7, y + 3, 20);
                        break;
                    }
                case 2:
                    g.drawImage(this.manBodyImage, x, y, 20);
                    g.drawImage(this.manLeg3Image, x + 12, y + 1, 20);
                    g.drawImage(this.manHand1Image, x + 2, y + 3, 20);
                    // Swim poses 2 and 3 draw a rising bubble above the diver.
                    g.drawImage(this.bleb4Image, x + 3, y - 5, 20);
                    break;
                case 3:
                    g.drawImage(this.manBodyImage, x, y, 20);
                    g.drawImage(this.manLeg2Image, x + 13, y + 2, 20);
                    g.drawImage(this.manHand1Image, x + 2, y + 3, 20);
                    g.drawImage(this.bleb5Image, x + 3, y - 12, 20);
                    break;
                case 5:
                    g.drawImage(this.manBody1Image, x, y, 20);
                    break;
                case 6:
                    g.drawImage(this.manBody2Image, x, y, 20);
                    break;
                // The dead pose is drawn while the diver sinks to y 215.
                case 8:
                    g.drawImage(this.manDie1Image, x + 2, y + 6, 20);
                    g.drawImage(this.manDie2Image, x + 12, y, 20);
                    break;
            }
        }

        // true when a box touches the shark's mouth and no bite is running; starts a bite
        private boolean mouthHit(int x, int y, int width, int height) {
            // The mouth window spans x playerX + 1 to + 16 and y playerY + 3 to + 13, and the
            // box's four corners are tested in turn. With the shark at (97, 129), a diver box at
            // (100, 135) sized 13 by 17 has its right edge 113 and top 135 inside the window, so
            // it counts. The first corner found inside decides, and while a bite runs the result
            // is false.
            if (x + width >= this.playerX + 1 && x + width <= this.playerX + 16 && y >= this.playerY + 3 && y <= this.playerY + 13) {
                if (!this.biting) {
                    this.biting = true;
                    return true;
                }
            } else if (x + width >= this.playerX + 1 && x + width <= this.playerX + 16 && y + height >= this.playerY + 3 && y + height <= this.playerY + 13) {
                if (!this.biting) {
                    this.biting = true;
                    return true;
                }
            } else if (x >= this.playerX + 1 && x <= this.playerX + 16 && y >= this.playerY + 3 && y <= this.playerY + 13) {
                if (!this.biting) {
                    this.biting = true;
                    return true;
                }
            } else if (x >= this.playerX + 1 && x <= this.playerX + 16 && y + height >= this.playerY + 3 && y + height <= this.playerY + 13 && !this.biting) {
                this.biting = true;
                return true;
            }
            // Also reached when no corner lies in the window, including a box that surrounds the
            // window without a corner inside it.
            return false;
        }

        // true when a corner of the box lies inside the shark's body
        private boolean bodyHit(int x, int y, int width, int height) {
            // The body window spans x playerX to + 75 and y playerY to + 15. With the shark at
            // (97, 129), a harpoon box at (150, 121) sized 4 by 19 has its bottom-right corner
            // (154, 140) inside, so it counts. Unlike mouthHit this has no side effects.
            if (x + width >= this.playerX && x + width <= this.playerX + 75 && y >= this.playerY && y <= this.playerY + 15) {
                return true;
            } else if (x + width >= this.playerX && x + width <= this.playerX + 75 && y + height >= this.playerY && y + height <= this.playerY + 15) {
                return true;
            } else if (x >= this.playerX && x <= this.playerX + 75 && y >= this.playerY && y <= this.playerY + 15) {
                return true;
            } else if (x >= this.playerX && x <= this.playerX + 75 && y + height >= this.playerY && y + height <= this.playerY + 15) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Chooses one of three screens: the level summary when finished, the play field until the
         * sinking shark reaches y 220 after game over, and the game-over summary after that. Each
         * branch sets the final label text and position, drawn once at the end.
         */
        public final void paint(Graphics g) {
            // The pause overlay is drawn over whatever the last frame left on screen, without
            // clearing it.
            if (this.paused) {
                g.setColor(92, 133, 177);
                g.fillRect(5, 120, 230, 20);
                TextDrawer.drawText(g, "pauza", 120, 126, 20, 0, TextDrawer.titleStyle);
                return;
            }
            String str;
            int labelX;
            int labelY;
            // Level summary; the numbers are the ones set by updateGame when finishX reached 66.
            if (this.levelFinished) {
                g.setColor(102, 102, 102);
                g.fillRect(0, 0, 240, 320);
                switch (menuCanvas.currentMap) {
                    case 0:
                        TextDrawer.drawText(g, "Oddiy sohil", 120, 30, 20, 0, TextDrawer.titleStyle);
                        break;
                    case 1:
                        TextDrawer.drawText(g, "Marjon bug'ozi", 120, 30, 20, 0, TextDrawer.titleStyle);
                        break;
                    case 2:
                        TextDrawer.drawText(g, "Kichik ko'rfaz", 120, 30, 20, 0, TextDrawer.titleStyle);
                        break;
                    case 3:
                        TextDrawer.drawText(g, "Shimoliy ko'rfaz", 120, 30, 20, 0, TextDrawer.titleStyle);
                        break;
                }
                TextDrawer.drawText(g, "Bosib o'tilgan yo'l: " + this.distanceTravelled, 120, 80, 20);
                TextDrawer.drawText(g, "Vaqt bonusi:" + this.timeBonus, 120, 90, 20);
                TextDrawer.drawText(g, "Jon bonusi: " + this.lifeBonus, 120, 100, 20);
                TextDrawer.drawText(g, "Yo'l achkosi: " + this.routeScore, 120, 120, 20);
                str = "Jami achko:" + this.totalScore;
                labelX = 120;
                labelY = 130;
            } else if (this.playerY < 220 || !this.gameOver) {
                g.setColor(102, 102, 102);
                g.fillRect(0, 0, 240, 320);
                // Non-rock maps draw the background strips first so they sit behind the shark; map
                // 2 shifts its background 16 pixels down and draws the rocks later.
                if (menuCanvas.currentMap != 2) {
                    g.drawImage(this.gameBgImage, 0, 0, 20);
                    drawSeaLayer(g, this.prevSeaLayer, 0);
                    drawSeaLayer(g, this.seaLayer, 240);
                } else {
                    g.drawImage(this.gameBgImage, 0, 16, 20);
                }
                // Draw order sets overlap: shark, then divers, fish and bubbles over it, then map
                // 2 rocks and the map-specific boat, harpoon, corals, fish and bomb, and the HUD
                // last.
                drawShark(g, this.sharkFrame, this.playerX, this.playerY);
                drawMan(g, this.diverState[0], this.diverX[0], this.diverY[0], this.diverHitShark[0]);
                drawMan(g, this.diverState[1], this.diverX[1], this.diverY[1], this.diverHitShark[1]);
                drawMan(g, this.diverState[2], this.diverX[2], this.diverY[2], this.diverHitShark[2]);
                g.drawImage(this.fish1Image, this.sideFishX[0], this.sideFishY[0], 20);
                g.drawImage(this.fish2Image, this.sideFishX[1], this.sideFishY[1], 20);
                g.drawImage(this.fish3Image, this.sideFishX[2], this.sideFishY[2], 20);
                g.drawImage(this.fish1Image, this.sideFishX[3], this.sideFishY[3], 20);
                g.drawImage(this.fish2Image, this.sideFishX[4], this.sideFishY[4], 20);
                g.drawImage(this.bleb1Image, this.bubbleScrollX1, 78 + this.bubbleOffsetY1, 20);
                g.drawImage(this.bleb2Image, -35 + this.bubbleScrollX2, 165 + this.bubbleOffsetY2, 20);
                g.drawImage(this.bleb3Image, -50 + this.bubbleScrollX3, 112 + this.bubbleOffsetY3, 20);
                if (menuCanvas.currentMap == 2) {
                    drawSeaLayer(g, this.prevSeaLayer, 0);
                    drawSeaLayer(g, this.seaLayer, 240);
                }
                // Maps 1 and 3 draw the boat, harpoon and corals; map 2 only the hurting fish; map
                // 3 adds that fish and the bomb. Map 0 has none of them.
                switch (menuCanvas.currentMap) {
                    case 1:
                        g.drawImage(this.boatImage, this.boatX, this.boatY, 20);
                        if (this.animTick % 2 == 0) {
                            g.drawImage(this.spray1Image, this.boatX, this.boatY + 11, 20);
                        } else {
                            g.drawImage(this.spray2Image, this.boatX, this.boatY + 11, 20);
                        }
                        // The boatman's pose follows the shark: shallow (y under 100) and within
                        // 40 pixels past the boat's man spot at boatX + 55 gives one pose, shallow
                        // and farther gives another, anything else a third.
                        if (this.playerY < 100 && this.boatX + 55 < this.playerX) {
                            if (this.boatX + 55 < this.playerX && this.playerX - this.boatX - 55 < 40) {
                                g.drawImage(this.boatMan2Image, this.boatX + 55, this.boatY - 11, 20);
                            } else {
                                g.drawImage(this.boatMan1Image, this.boatX + 55, this.boatY - 11, 20);
                            }
                        } else {
                            g.drawImage(this.boatMan3Image, this.boatX + 55, this.boatY - 11, 20);
                        }
                        // Each harpoon state has its own angled image, matching the direction
                        // chosen when it was thrown.
                        switch (this.harpoonState) {
                            case 1:
                                g.drawImage(this.arrow3Image, this.harpoonX, this.harpoonY, 20);
                                break;
                            case 2:
                                g.drawImage(this.arrow2Image, this.harpoonX, this.harpoonY, 20);
                                break;
                            case 3:
                                g.drawImage(this.arrow1Image, this.harpoonX, this.harpoonY, 20);
                                break;
                        }
                        for (int i = 0; i < 4; i++) {
                            switch (this.coralType[i]) {
                                case 0:
                                    g.drawImage(this.coral1Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                                case 1:
                                    g.drawImage(this.coral2Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                                case 2:
                                    g.drawImage(this.coral3Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                            }
                        }
                        break;
                    case 2:
                        if (this.fishHurt) {
                            g.drawImage(this.fish5Image, this.fishX, this.fishY, 20);
                            break;
                        } else {
                            g.drawImage(this.fish4Image, this.fishX, this.fishY, 20);
                            break;
                        }
                    case 3:
                        g.drawImage(this.boatImage, this.boatX, this.boatY, 20);
                        if (this.animTick % 2 == 0) {
                            g.drawImage(this.spray1Image, this.boatX, this.boatY + 11, 20);
                        } else {
                            g.drawImage(this.spray2Image, this.boatX, this.boatY + 11, 20);
                        }
                        if (this.playerY < 100 && this.boatX + 55 < this.playerX) {
                            if (this.boatX + 55 < this.playerX && this.playerX - this.boatX - 55 < 40) {
                                g.drawImage(this.boatMan2Image, this.boatX + 55, this.boatY - 11, 20);
                            } else {
                                g.drawImage(this.boatMan1Image, this.boatX + 55, this.boatY - 11, 20);
                            }
                        } else {
                            g.drawImage(this.boatMan3Image, this.boatX + 55, this.boatY - 11, 20);
                        }

                        switch (this.harpoonState) {
                            case 1:
                                g.drawImage(this.arrow3Image, this.harpoonX, this.harpoonY, 20);
                                break;
                            case 2:
                                g.drawImage(this.arrow2Image, this.harpoonX, this.harpoonY, 20);
                                break;
                            case 3:
                                g.drawImage(this.arrow1Image, this.harpoonX, this.harpoonY, 20);
                                break;
                        }

                        for (int i = 0; i < 4; i++) {
                            switch (this.coralType[i]) {
                                case 0:
                                    g.drawImage(this.coral1Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                                case 1:
                                    g.drawImage(this.coral2Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                                case 2:
                                    g.drawImage(this.coral3Image, this.coralX[i], this.coralY[i], 20);
                                    break;
                            }
                        }
                        if (this.fishHurt) {
                            g.drawImage(this.fish5Image, this.fishX, this.fishY, 20);
                        } else {
                            g.drawImage(this.fish4Image, this.fishX, this.fishY, 20);
                        }
                        // Bomb phases 1 to 4 draw larger explosion frames shifted up and left so
                        // they stay centred on the bomb's position.
                        switch (this.bombPhase) {
                            case 0:
                                g.drawImage(this.bombImage, this.bombX, this.bombY, 20);
                                break;
                            case 1:
                                g.drawImage(this.bomb1Image, this.bombX - 4, this.bombY - 5, 20);
                                break;
                            case 2:
                                g.drawImage(this.bomb2Image, this.bombX - 10, this.bombY - 11, 20);
                                break;
                            case 3:
                                g.drawImage(this.bomb3Image, this.bombX - 10, this.bombY - 18, 20);
                                break;
                            case 4:
                                g.drawImage(this.bomb4Image, this.bombX - 3, this.bombY - 15, 20);
                                break;
                            default:
                                break;
                        }
                        break;
                }
                // HUD along the bottom: button bar, start marker at x 0 and the finish marker at
                // finishX, which moves left as the level progresses.
                g.drawImage(this.buttonBarImage, 0, 221, 20);
                g.drawImage(this.buttonImage1, 0, 208, 20);
                g.drawImage(this.buttonImage2, this.finishX, 209, 20);
                g.setColor(255, 0, 19);
                // Red fill as wide as strength, inside a white outline 50 wide, so the bar empties
                // with health.
                g.fillRect(14, 230, this.strength, 6);
                g.setColor(16777215);
                g.drawRect(14, 230, 50, 6);
                TextDrawer.drawText(g, "kuch", 40, 224, 20);
                TextDrawer.drawText(g, "Vaqt", 120, 224, 20);
                TextDrawer.drawText(g, "ballar", 200, 224, 20);
                TextDrawer.drawText(g, "distansiya", 30, 212, 20);
                // Minutes and seconds are joined as plain numbers without zero padding, so two
                // minutes five seconds shows as 2:5.
                TextDrawer.drawText(g, "" + this.minutes + ":" + this.seconds, 120, 232, 20);
                str = "" + this.routeScore;
                labelX = 200;
                labelY = 232;
            } else {
                // Game-over summary, reached once gameOver is set and the shark has sunk to y 220;
                // the bonuses are shown as 0 because the strength-0 path in updateGame adds only
                // distance.
                g.setColor(102, 102, 102);
                g.fillRect(0, 0, 240, 320);
                g.drawImage(this.gameOverImage, 120, 10, 17);
                g.setColor(0, 0, 0);
                TextDrawer.drawText(g, "Bosib o'tilgan yo'l: " + this.distanceTravelled, 120, 120, 20);
                TextDrawer.drawText(g, "Vaqt bonusi: 0", 120, 130, 20);
                TextDrawer.drawText(g, "Jon bonusi: 0", 120, 140, 20);
                TextDrawer.drawText(g, "Yo'l achkosi: " + this.routeScore, 120, 150, 20);
                str = "Jami achko:" + this.totalScore;
                labelX = 120;
                labelY = 170;
            }
            // Total on the summary screens, or the running routeScore during play.
            TextDrawer.drawText(g, str, labelX, labelY, 20);
        }

        /**
         * Direction keys only set moveDirection, so movement happens at the tick rate in
         * updateGame. FIRE ends a finished level or game over. The soft keys are checked after the
         * switch, so they work in every game state.
         */
        public final void keyPressed(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                case KEY_NUM2:
                    // Codes are 1 up, 4 left, 3 right, 2 down; updateGame's movement switch relies
                    // on these values.
                    this.moveDirection = 1;
                    return;
                case LEFT:
                case KEY_NUM4:
                    this.moveDirection = 4;
                    return;
                case RIGHT:
                case KEY_NUM6:
                    this.moveDirection = 3;
                    return;
                case DOWN:
                case KEY_NUM8:
                    this.moveDirection = 2;
                    return;
                case FIRE:
                case KEY_NUM5:
                    if (this.levelFinished) {
                        // After maps 0 to 2 the next map opens: unlockedMaps is raised to at least
                        // the new index and saved, and its description (state 21) leads straight
                        // to play, keeping totalScore.
                        if (menuCanvas.currentMap < 3) {
                            try {
                                musicPlayer.stop();
                            } catch (Exception e) {
                            }
                            menuCanvas.currentMap++;
                            // Math.max keeps progress already unlocked when an earlier map is
                            // replayed.
                            scoreTable.unlockedMaps = Math.max(scoreTable.unlockedMaps, menuCanvas.currentMap);
                            scoreTable.save();
                            menuCanvas.menuState = 21;
                            ticker.state = 0;
                            display.setCurrent(menuCanvas);
                            break;
                        } else {
                            try {
                                musicPlayer.stop();
                            } catch (Exception e2) {
                            }
                            // After the last map the player goes to the submit prompt; the first
                            // main menu label goes back from the resume text used by the pause
                            // path.
                            menuCanvas.menuSelection = 0;
                            menuCanvas.mainMenuItems[0] = "Yangi o'yin";
                            // Here currentMap is 3, so all four maps stay unlocked; unlike the
                            // branch above, nothing is saved at this point.
                            scoreTable.unlockedMaps = menuCanvas.currentMap;
                            menuCanvas.menuState = 24;
                            ticker.state = 0;
                            display.setCurrent(menuCanvas);
                            break;
                        }
                    } else if (this.playerY >= 220 && this.gameOver) {
                        try {
                            musicPlayer.stop();
                        } catch (Exception e3) {
                        }
                        menuCanvas.menuSelection = 0;
                        menuCanvas.mainMenuItems[0] = "Yangi o'yin";
                        menuCanvas.menuState = 24;
                        ticker.state = 0;
                        display.setCurrent(menuCanvas);
                        break;
                    }
                    // break instead of return lets the soft-key checks below still run for this
                    // key.
                    break;
            }
            // Left soft key pauses through the menu: music stops, resumeRequested marks the game
            // as resumable for menu state 10, and the timer goes back to menu repaints so
            // updateGame stops running.
            if (keyCode == -6) {
                try {
                    musicPlayer.stop();
                } catch (Exception e4) {
                }
                this.resumeRequested = true;
                menuCanvas.menuSelection = 0;
                // Sets the first main menu label to the resume text; the FIRE paths above set it
                // back to the new-game text when a run ends.
                menuCanvas.mainMenuItems[0] = "Davom etish";
                menuCanvas.menuState = 3;
                ticker.state = 0;
                display.setCurrent(menuCanvas);
            } else if (keyCode == -7) {
                try {
                    musicPlayer.stop();
                } catch (Exception e5) {
                }
                this.paused = !this.paused;
                repaint();
            }
        }

        /**
         * Releasing any direction key stops movement, even if another direction key is still held.
         */
        public final void keyReleased(int keyCode) {
            switch (getGameAction(keyCode)) {
                case UP:
                case KEY_NUM2:
                    this.moveDirection = 0;
                    return;
                case LEFT:
                case KEY_NUM4:
                    this.moveDirection = 0;
                    return;
                case RIGHT:
                case KEY_NUM6:
                    this.moveDirection = 0;
                    return;
                case DOWN:
                case KEY_NUM8:
                    this.moveDirection = 0;
                    return;
                default:
                    return;
            }
        }

        /**
         * One game tick. While paused only the repaint runs; during game over only the sinking
         * runs; after the level is finished nothing moves. Otherwise steps run in a fixed order:
         * music, clock, finish check, strength check, movement, map hazards, bubbles, side fish,
         * divers, eating, background, penalty, then the animation counters.
         */
        final void updateGame() {
            if (!this.paused) {
                if (this.gameOver) {
                    // The shark sinks 3 pixels per tick, so from the lowest swim position 178 it
                    // takes 14 ticks to pass 220 and bring up the game-over screen.
                    if (this.playerY < 220) {
                        this.playerY += 3;
                    }
                } else if (!this.levelFinished) {
                    // Called every tick so that a sound setting changed in the menu takes effect
                    // during play; failures are ignored.
                    if (menuCanvas.soundOff == 0) {
                        try {
                            musicPlayer.start();
                        } catch (Exception ex) {
                        }
                    } else {
                        try {
                            musicPlayer.stop();
                        } catch (Exception ex) {
                        }
                    }
                    // Ten ticks make one counted second, about 600 ms at the timer's period.
                    this.secondTicks++;
                    if (this.secondTicks == 10) {
                        // seconds climbs to 60 before the next count rolls it to 0 and adds a
                        // minute, so a counted minute spans 61 counts.
                        if (this.seconds != 60) {
                            this.seconds++;
                        } else {
                            this.minutes++;
                            this.seconds = 0;
                        }
                        this.secondTicks = 0;
                    }
                    // Each map checks a different frameCounter value, but each value comes once
                    // per 30-tick cycle, so on every map finishX falls by one pixel every 30 ticks
                    // and a level takes about 3,060 ticks.
                    switch (menuCanvas.currentMap) {
                        case 0:
                            if (this.frameCounter == 18) {
                                this.finishX--;
                            }
                            if (this.finishX <= 66) {
                                if (!this.levelFinished) {
                                    // End-of-level score: distance is (168 - 66) * 10 = 1020. At
                                    // 4:30 with strength 35, the time bonus is 500 - 240 - 30 =
                                    // 230 and the life bonus 350, so routeScore grows by 1600 on
                                    // top of any eating points.
                                    this.distanceTravelled = (168 - this.finishX) * 10;
                                    this.timeBonus = 500 - (this.minutes * 60) - this.seconds;
                                    this.lifeBonus = this.strength * 10;
                                    this.routeScore += this.distanceTravelled + this.timeBonus + this.lifeBonus;
                                    this.totalScore += this.routeScore;
                                }
                                // The guard above plus this flag make the bonus sum apply once;
                                // later ticks skip this branch because levelFinished stops the
                                // update.
                                this.levelFinished = true;
                                try {
                                    musicPlayer.stop();
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 1:
                            if (this.frameCounter == 20) {
                                this.finishX--;
                            }
                            if (this.finishX <= 66) {
                                if (!this.levelFinished) {
                                    this.distanceTravelled = (168 - this.finishX) * 10;
                                    this.timeBonus = 500 - (this.minutes * 60) - this.seconds;
                                    this.lifeBonus = this.strength * 10;
                                    this.routeScore += this.distanceTravelled + this.timeBonus + this.lifeBonus;
                                    this.totalScore += this.routeScore;
                                }
                                this.levelFinished = true;
                                try {
                                    musicPlayer.stop();
                                } catch (Exception e2) {
                                }
                            }
                            break;
                        case 2:
                            if (this.frameCounter == 22) {
                                this.finishX--;
                            }
                            if (this.finishX <= 66) {
                                if (!this.levelFinished) {
                                    this.distanceTravelled = (168 - this.finishX) * 10;
                                    this.timeBonus = 500 - (this.minutes * 60) - this.seconds;
                                    this.lifeBonus = this.strength * 10;
                                    this.routeScore += this.distanceTravelled + this.timeBonus + this.lifeBonus;
                                    this.totalScore += this.routeScore;
                                }
                                this.levelFinished = true;
                                try {
                                    musicPlayer.stop();
                                } catch (Exception e3) {
                                }
                            }
                            break;
                        case 3:
                            if (this.frameCounter == 24) {
                                this.finishX--;
                            }
                            if (this.finishX <= 66) {
                                if (!this.levelFinished) {
                                    this.distanceTravelled = (168 - this.finishX) * 10;
                                    this.timeBonus = 500 - (this.minutes * 60) - this.seconds;
                                    this.lifeBonus = this.strength * 10;
                                    this.routeScore += this.distanceTravelled + this.timeBonus + this.lifeBonus;
                                    this.totalScore += this.routeScore;
                                }
                                this.levelFinished = true;
                                try {
                                    musicPlayer.stop();
                                } catch (Exception e4) {
                                }
                            }
                            break;
                    }
                    // Strength 0 ends the run; only distance so far is added, for example finishX
                    // 120 gives (168 - 120) * 10 = 480.
                    if (this.strength == 0) {
                        if (!this.gameOver) {
                            this.distanceTravelled = (168 - this.finishX) * 10;
                            this.routeScore += this.distanceTravelled;
                            this.totalScore += this.routeScore;
                        }
                        this.gameOver = true;
                        try {
                            musicPlayer.stop();
                        } catch (Exception e5) {
                        }
                    }
                    // Each held direction moves 2 pixels per tick, within y 40 to 178 and x 0 to
                    // 220.
                    switch (this.moveDirection) {
                        case 1:
                            this.playerY -= 2;
                            if (this.playerY < 40) {
                                this.playerY = 40;
                                break;
                            }
                            break;
                        case 2:
                            this.playerY += 2;
                            if (this.playerY > 178) {
                                this.playerY = 178;
                                break;
                            }
                            break;
                        case 3:
                            this.playerX += 2;
                            if (this.playerX > 220) {
                                this.playerX = 220;
                            }
                            // Horizontal moves recompute scroll speed, so swimming left speeds up
                            // the scenery and swimming right slows it.
                            this.scrollSpeed = 7 - (this.playerX / 45);
                            break;
                        case 4:
                            this.playerX -= 2;
                            if (this.playerX < 0) {
                                this.playerX = 0;
                            }
                            this.scrollSpeed = 7 - (this.playerX / 45);
                            break;
                    }

                    // Map-specific hazards. Maps 1 and 3 share corals, boat and harpoon; map 2 has
                    // the hurting fish; map 3 adds that fish and the bomb. Map 0 has no entry
                    // here.
                    switch (menuCanvas.currentMap) {
                        case 1:
                            // Corals move right at scrollSpeed + 1, between 4 and 8 pixels per
                            // tick.
                            this.coralX[0] += this.scrollSpeed + 1;
                            this.coralX[1] += this.scrollSpeed + 1;
                            this.coralX[2] += this.scrollSpeed + 1;
                            this.coralX[3] += this.scrollSpeed + 1;
                            // A throw needs the shark shallow (y under 100) and at or right of the
                            // boat's x, no harpoon already flying, an even random value, and
                            // frameCounter 10, so at most one throw starts per 30 ticks.
                            if (this.playerY < 100 && this.boatX <= this.playerX) {
                                if (this.harpoonState == 0 && this.random.nextInt() % 2 == 0 && this.frameCounter == 10) {
                                    // Direction depends on how far the shark is past the boat's
                                    // man spot at boatX + 55. With boatX 100: shark x 140 is not
                                    // past it, giving a straight drop; x 180 is 25 past, giving
                                    // the diagonal; x 220 is 65 past, 40 or more, giving the flat
                                    // fast throw.
                                    if (this.boatX + 55 >= this.playerX) {
                                        this.harpoonState = 1;
                                        this.harpoonX = this.boatX + 63;
                                    } else if (this.boatX + 55 >= this.playerX || this.playerX - this.boatX - 55 >= 40) {
                                        this.harpoonState = 3;
                                        this.harpoonX = this.boatX + 65;
                                    } else {
                                        this.harpoonState = 2;
                                        this.harpoonX = this.boatX + 64;
                                    }
                                    this.harpoonY = this.boatY + 2;
                                }
                            }
                            // The harpoon is removed once it passes y 230 or, for the angled
                            // throws, x 190, or on hitting the shark's body, which costs 5
                            // strength and starts the wound flash.
                            switch (this.harpoonState) {
                                case 1:
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX, this.harpoonY + 1, 4, 19)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                                case 2:
                                    this.harpoonX += 4;
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230 || this.harpoonX > 190) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX + 1, this.harpoonY + 1, 9, 16)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                                case 3:
                                    this.harpoonX += 8;
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230 || this.harpoonX > 190) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX + 1, this.harpoonY + 1, 16, 9)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                            }
                            // Touching a coral costs 5 strength and lifts the shark to 25 pixels
                            // above the coral's top; this repeats on each tick the boxes still
                            // overlap.
                            for (int c = 0; c < 4; c++) {
                                switch (this.coralType[c]) {
                                    case 0:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 34, 45)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                                break;
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 35, 37)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                                break;
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 48, 46)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                                break;
                                            }
                                        }
                                        break;
                                }
                            }
                            // A coral past x 270 returns at a random new shape and a random start
                            // left of the screen: coral 0 gets -(k * 50) - 42 with k from 0 to 7,
                            // so between -42 and -392, and the other corals use different k ranges
                            // to stay spread out.
                            if (this.coralX[0] > 270) {
                                this.coralType[0] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[0] = (Math.abs(this.random.nextInt() % 8) * 50 * -1) - 42;
                            }
                            if (this.coralX[1] > 270) {
                                this.coralType[1] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[1] = (Math.abs(this.random.nextInt() % 9) * 50 * -1) - 42;
                            }
                            if (this.coralX[2] > 270) {
                                this.coralType[2] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[2] = (Math.abs(this.random.nextInt() % 10) * 50 * -1) - 42;
                            }
                            if (this.coralX[3] > 270) {
                                this.coralType[3] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[3] = (Math.abs(this.random.nextInt() % 7) * 50 * -1) - 42;
                            }
                            // Once per 30 ticks the boat re-rolls whether it drifts left or stays
                            // put.
                            if (this.frameCounter == 29) {
                                this.boatMoving = Math.abs(this.random.nextInt() % 2);
                            }
                            if (this.boatMoving == 0) {
                                this.boatX--;
                                // A boat that has drifted past x -100 reappears off the right edge
                                // at 270.
                                if (this.boatX < -100) {
                                    this.boatX = 270;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            // Biting this fish costs strength: it is sent to x 272 and comes back
                            // from the left on the next tick.
                            if (!this.biting && mouthHit(this.fishX, this.fishY, 19, 14)) {
                                this.fishX = 272;
                                this.strength -= 5;
                                if (this.strength <= 0) {
                                    this.strength = 0;
                                }
                            }
                            // Body contact hurts once and then not again until the 20-tick hurt
                            // period ends.
                            if (!this.biting && !this.fishHurt && bodyHit(this.fishX, this.fishY, 19, 14)) {
                                this.fishHurt = true;
                                this.hitFlash = true;
                                this.strength -= 5;
                                if (this.strength <= 0) {
                                    this.strength = 0;
                                }
                            }
                            if (this.fishHurt) {
                                this.hitTimer++;
                                if (this.hitTimer == 20) {
                                    this.hitTimer = 0;
                                    this.fishHurt = false;
                                }
                            }
                            // The fish swims right by one pixel per tick and returns at x -86 with
                            // a new y between 98 and 126.
                            this.fishX++;
                            if (this.fishX > 270) {
                                this.fishX = -86;
                                this.fishY = 112 + (this.random.nextInt() % 15);
                                break;
                            }
                            break;
                        // Same coral, harpoon and boat steps as map 1, plus the fish from map 2
                        // and the bomb.
                        case 3:
                            this.coralX[0] += this.scrollSpeed + 1;
                            this.coralX[1] += this.scrollSpeed + 1;
                            this.coralX[2] += this.scrollSpeed + 1;
                            this.coralX[3] += this.scrollSpeed + 1;
                            if (this.playerY < 100 && this.boatX <= this.playerX) {
                                if (this.harpoonState == 0 && this.random.nextInt() % 2 == 0 && this.frameCounter == 10) {
                                    if (this.boatX + 55 >= this.playerX) {
                                        this.harpoonState = 1;
                                        this.harpoonX = this.boatX + 63;
                                    } else if (this.boatX + 55 >= this.playerX || this.playerX - this.boatX - 55 >= 40) {
                                        this.harpoonState = 3;
                                        this.harpoonX = this.boatX + 65;
                                    } else {
                                        this.harpoonState = 2;
                                        this.harpoonX = this.boatX + 64;
                                    }
                                    this.harpoonY = this.boatY + 2;
                                }
                            }
                            switch (this.harpoonState) {
                                case 1:
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX, this.harpoonY + 1, 4, 19)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                                case 2:
                                    this.harpoonX += 4;
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230 || this.harpoonX > 190) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX + 1, this.harpoonY + 1, 9, 16)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                                case 3:
                                    this.harpoonX += 8;
                                    this.harpoonY += 4;
                                    if (this.harpoonY > 230 || this.harpoonX > 190) {
                                        this.harpoonState = 0;
                                    }
                                    if (bodyHit(this.harpoonX + 1, this.harpoonY + 1, 16, 9)) {
                                        this.harpoonState = 0;
                                        this.hitFlash = true;
                                        this.strength -= 5;
                                        if (this.strength <= 0) {
                                            this.strength = 0;
                                        }
                                    }
                                    break;
                            }
                            for (int c = 0; c < 4; c++) {
                                switch (this.coralType[c]) {
                                    case 0:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 34, 45)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 35, 37)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (bodyHit(this.coralX[c], this.coralY[c], 48, 46)) {
                                            this.strength -= 5;
                                            this.playerY = this.coralY[c] - 25;
                                            if (this.strength <= 0) {
                                                this.strength = 0;
                                            }
                                        }
                                        break;
                                }
                            }
                            if (this.coralX[0] > 270) {
                                this.coralType[0] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[0] = (Math.abs(this.random.nextInt() % 8) * 50 * -1) - 42;
                            }
                            if (this.coralX[1] > 270) {
                                this.coralType[1] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[1] = (Math.abs(this.random.nextInt() % 9) * 50 * -1) - 42;
                            }
                            if (this.coralX[2] > 270) {
                                this.coralType[2] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[2] = (Math.abs(this.random.nextInt() % 10) * 50 * -1) - 42;
                            }
                            if (this.coralX[3] > 270) {
                                this.coralType[3] = Math.abs(this.random.nextInt() % 3);
                                this.coralX[3] = (Math.abs(this.random.nextInt() % 7) * 50 * -1) - 42;
                            }
                            if (this.frameCounter == 29) {
                                this.boatMoving = Math.abs(this.random.nextInt() % 2);
                            }
                            if (this.boatMoving == 0) {
                                this.boatX--;
                                // While whole, the bomb moves left with the boat, including while
                                // it falls.
                                if (this.bombPhase == 0) {
                                    this.bombX--;
                                }
                                if (this.boatX < -100) {
                                    this.boatX = 270;
                                    // When the boat wraps to the right edge the bomb is moved back
                                    // onto it at boatX + 34.
                                    this.bombX = this.boatX + 34;
                                }
                            }
                            // On this map a bite at the fish also lowers penaltyTimer, unlike on
                            // map 2.
                            if (!this.biting && mouthHit(this.fishX, this.fishY, 19, 14)) {
                                this.fishX = 272;
                                this.penaltyTimer -= 10;
                                if (this.penaltyTimer < 0) {
                                    this.penaltyTimer = 0;
                                }
                                this.strength -= 5;
                                if (this.strength <= 0) {
                                    this.strength = 0;
                                }
                            }
                            if (!this.biting && !this.fishHurt && bodyHit(this.fishX, this.fishY, 19, 14)) {
                                this.fishHurt = true;
                                this.hitFlash = true;
                                this.strength -= 5;
                                if (this.strength <= 0) {
                                    this.strength = 0;
                                }
                            }
                            if (this.fishHurt) {
                                this.hitTimer++;
                                if (this.hitTimer == 20) {
                                    this.hitTimer = 0;
                                    this.fishHurt = false;
                                }
                            }
                            this.fishX++;
                            if (this.fishX > 270) {
                                this.fishX = -86;
                                this.fishY = 112 + (this.random.nextInt() % 15);
                            }
                            // The bomb is released only at frameCounter 25 and only while it is
                            // over the visible part of the sea, x between 5 and 180.
                            if (!this.bombDropped) {
                                if (this.frameCounter == 25) {
                                    if (this.bombX > 5 && this.bombX < 180) {
                                        this.bombDropped = true;
                                    }
                                }
                            }
                            if (this.bombDropped) {
                                // Falls 3 pixels per tick; from the start y 32 it first passes 150
                                // at 152, after 40 ticks, which starts the explosion even without
                                // a hit.
                                if (this.bombY <= 180) {
                                    this.bombY += 3;
                                }
                            }
                            if (this.bombY > 150) {
                                this.bombHit = true;
                            }
                            // Touching the whole bomb while it is between x 5 and 160 costs 10
                            // strength and starts the explosion.
                            if (!this.bombHit && this.bombX > 5 && this.bombX < 160) {
                                if (this.bombPhase == 0 && bodyHit(this.bombX, this.bombY, 14, 9)) {
                                    this.bombHit = true;
                                    this.strength -= 10;
                                    if (this.strength <= 0) {
                                        this.strength = 0;
                                    }
                                }
                            }
                            // The explosion advances one frame every 4 ticks, when animTick is 3,
                            // so five steps take about 20 ticks before the bomb is reset onto the
                            // boat at boatY + 7.
                            if (this.bombHit && this.animTick == 3) {
                                this.bombPhase++;
                                if (this.bombPhase == 5) {
                                    this.bombPhase = 0;
                                    this.bombDropped = false;
                                    this.bombX = this.boatX + 34;
                                    this.bombY = this.boatY + 7;
                                    this.bombHit = false;
                                    break;
                                }
                            }
                            break;
                    }
                    // The three bubbles move at different speeds and wrap at different widths,
                    // each getting a fresh small vertical offset, between -7 and 7 for the first,
                    // when it wraps.
                    this.bubbleScrollX1 += this.scrollSpeed + 6;
                    if (this.bubbleScrollX1 > 240) {
                        this.bubbleScrollX1 = 0;
                        this.bubbleOffsetY1 = this.random.nextInt() % 8;
                    }
                    this.bubbleScrollX2 += this.scrollSpeed + 5;
                    if (this.bubbleScrollX2 > 260) {
                        this.bubbleScrollX2 = 0;
                        this.bubbleOffsetY2 = this.random.nextInt() % 16;
                    }
                    this.bubbleScrollX3 += this.scrollSpeed + 4;
                    if (this.bubbleScrollX3 > 280) {
                        this.bubbleScrollX3 = 0;
                        this.bubbleOffsetY3 = this.random.nextInt() % 25;
                    }
                    // Side fish drift right at scrollSpeed - 1, 2 to 6 pixels per tick, and park
                    // at x 270 once they reach it; parked and eaten fish wait there until all five
                    // are parked.
                    for (int i = 0; i < 5; i++) {
                        if (this.sideFishX[i] < 270) {
                            this.sideFishX[i] = this.sideFishX[i] + (this.scrollSpeed - 1);
                        } else {
                            this.sideFishX[i] = 270;
                        }
                    }
                    for (int i2 = 0; i2 < 3; i2++) {
                        // Dead divers sink 3 pixels per tick and stop at 215, the value the
                        // respawn check looks for.
                        if (this.diverState[i2] == 8) {
                            this.diverY[i2] = this.diverY[i2] + 3;
                            if (this.diverY[i2] > 215) {
                                this.diverY[i2] = 215;
                            }
                        } else if (this.diverState[i2] < 5) {
                            // The diver swims on in its own direction unless it is level with the
                            // shark (within 10 pixels in y) and between 30 and 80 pixels right of
                            // playerX; in that band it moves left by one pixel per tick instead.
                            if (this.diverY[i2] - this.playerY >= 10 || this.diverY[i2] - this.playerY <= -10 || this.diverX[i2] - this.playerX <= 30 || this.diverX[i2] - this.playerX >= 80) {
                                if (this.diverMovesLeft[i2] == 0) {
                                    this.diverX[i2] = this.diverX[i2] + 1;
                                } else {
                                    this.diverX[i2] = this.diverX[i2] - 1;
                                }
                                // A diver that has swum off its far side is parked at y 215 to
                                // wait for the group respawn.
                                if (this.diverMovesLeft[i2] == 0 && this.diverX[i2] > 280 || this.diverMovesLeft[i2] == 1 && this.diverX[i2] < -50) {
                                    this.diverY[i2] = 215;
                                }
                            } else {
                                this.diverX[i2] = this.diverX[i2] - 1;
                            }
                        } else if (this.diverState[i2] >= 5 && this.diverState[i2] != 8) {
                            this.diverX[i2] = this.diverX[i2] - 1;
                            if (this.random.nextInt() % 2 == 0) {
                                this.diverY[i2] = this.diverY[i2] + 1;
                            } else {
                                this.diverY[i2] = this.diverY[i2] - 1;
                            }
                            if (this.diverX[i2] < -40) {
                                this.diverY[i2] = 215;
                            }
                        }
                        // Biting a living diver kills it: 10 points, 5 strength up to the cap of
                        // 50, and 10 ticks taken off the penalty counter.
                        if (this.diverState[i2] != 8 && mouthHit(this.diverX[i2], this.diverY[i2], 13, 17)) {
                            this.routeScore += 10;
                            this.penaltyTimer -= 10;
                            if (this.penaltyTimer < 0) {
                                this.penaltyTimer = 0;
                            }
                            this.diverState[i2] = 8;
                            this.strength += 5;
                            if (this.strength > 50) {
                                this.strength = 50;
                            }
                        }
                        // A bite on the diver's legs, the strip starting 13 pixels right of the
                        // diver, only makes it flee, for the same 10 points and 5 strength.
                        // Because the check above may already have started a bite, the same tick
                        // cannot score both.
                        if (this.diverState[i2] < 5 && mouthHit(this.diverX[i2] + 13, this.diverY[i2] + 3, 22, 5)) {
                            this.routeScore += 10;
                            this.diverState[i2] = 5;
                            this.penaltyTimer -= 10;
                            if (this.penaltyTimer < 0) {
                                this.penaltyTimer = 0;
                            }
                            this.strength += 5;
                            if (this.strength > 50) {
                                this.strength = 50;
                            }
                        }
                        // Touching a diver with the body costs 5 strength once per swim cycle;
                        // diverHitShark is cleared when the diver's state wraps at 4.
                        if (!this.biting && this.diverHitShark[i2] == 0 && this.diverState[i2] < 5 && bodyHit(this.diverX[i2], this.diverY[i2], 13, 17)) {
                            this.diverHitShark[i2] = 1;
                            this.hitFlash = true;
                            this.strength -= 5;
                            if (this.strength <= 0) {
                                this.strength = 0;
                            }
                        }
                    }
                    // The three divers respawn together only once all of them sit at y 215,
                    // whether dead, off screen or fled.
                    boolean hasHitBottom = true;
                    for (int i3 = 0; i3 < 3; i3++) {
                        if (this.diverY[i3] != 215) {
                            hasHitBottom = false;
                        }
                    }
                    if (hasHitBottom) {
                        for (int i4 = 0; i4 < 3; i4++) {
                            this.diverMovesLeft[i4] = Math.abs(this.random.nextInt() % 2);
                            this.diverState[i4] = 0;
                            if (this.diverMovesLeft[i4] == 0) {
                                // Left-side respawns start beyond the left edge: -100 - k * 65
                                // plus a jitter of -24 to 24, with k 0 to 2; for example k 2 and
                                // jitter 10 give -220.
                                this.diverX[i4] = -100 + (Math.abs(this.random.nextInt() % 3) * 65 * -1) + (this.random.nextInt() % 25);
                            } else {
                                // Right-side respawns start just off the right edge at 230, 256 or
                                // 282.
                                this.diverX[i4] = 230 + (Math.abs(this.random.nextInt() % 3) * 26);
                            }
                            // Height is k * 45 + 58 plus a jitter of -12 to 12 plus 15 per diver
                            // index; diver 1 with k 1 and no jitter lands at 118.
                            this.diverY[i4] = (Math.abs(this.random.nextInt() % 3) * 45) + 58 + (this.random.nextInt() % 13) + (i4 * 15);
                        }
                    }
                    // Eating a side fish gives 5 points, takes 10 off the penalty counter and
                    // parks the fish at 270; the boxes differ per fish to match each sprite.
                    if (mouthHit(this.sideFishX[0], this.sideFishY[0], 14, 6)) {
                        this.penaltyTimer -= 10;
                        if (this.penaltyTimer < 0) {
                            this.penaltyTimer = 0;
                        }
                        this.routeScore += 5;
                        this.sideFishX[0] = 270;
                    }
                    // Fish 1 and fish 4 also restore 5 strength, up to 50.
                    if (mouthHit(this.sideFishX[1], this.sideFishY[1], 14, 8)) {
                        this.penaltyTimer -= 10;
                        if (this.penaltyTimer < 0) {
                            this.penaltyTimer = 0;
                        }
                        this.strength += 5;
                        if (this.strength > 50) {
                            this.strength = 50;
                        }
                        this.routeScore += 5;
                        this.sideFishX[1] = 270;
                    }
                    if (mouthHit(this.sideFishX[2], this.sideFishY[2], 25, 9)) {
                        this.penaltyTimer -= 10;
                        if (this.penaltyTimer < 0) {
                            this.penaltyTimer = 0;
                        }
                        this.routeScore += 5;
                        this.sideFishX[2] = 270;
                    }
                    if (mouthHit(this.sideFishX[3], this.sideFishY[3], 14, 6)) {
                        this.penaltyTimer -= 10;
                        if (this.penaltyTimer < 0) {
                            this.penaltyTimer = 0;
                        }
                        this.routeScore += 5;
                        this.sideFishX[3] = 270;
                    }
                    if (mouthHit(this.sideFishX[4], this.sideFishY[4], 14, 8)) {
                        this.penaltyTimer -= 10;
                        if (this.penaltyTimer < 0) {
                            this.penaltyTimer = 0;
                        }
                        this.strength += 5;
                        if (this.strength > 50) {
                            this.strength = 50;
                        }
                        this.routeScore += 5;
                        this.sideFishX[4] = 270;
                    }

                    // When all five are parked they restart in new random lanes between y 62 and
                    // 182, at x 0, -60, -120, -180 and -240, so they come back in a line.
                    if (this.sideFishX[0] == 270 && this.sideFishX[1] == 270 && this.sideFishX[2] == 270 && this.sideFishX[3] == 270 && this.sideFishX[4] == 270) {
                        for (int i5 = 0; i5 < 5; i5++) {
                            this.sideFishY[i5] = (Math.abs(this.random.nextInt() % 5) * 30) + 62;
                            this.sideFishX[i5] = i5 * 60 * -1;
                        }
                    }

                    // When the offset reaches 240 the entering strip has fully covered the screen;
                    // it becomes the old strip and a random layout 0 or 1 is chosen for the next
                    // one.
                    this.bgScroll += this.scrollSpeed;
                    if (this.bgScroll >= 240) {
                        this.prevSeaLayer = this.seaLayer;
                        this.seaLayer = Math.abs(this.random.nextInt() % 2);
                        this.bgScroll = 0;
                    }

                    // Without eating, strength drops by 5 every 140 ticks, about 8.4 seconds; each
                    // bite pushes that back by 10 ticks.
                    this.penaltyTimer++;
                    if (this.penaltyTimer == 140) {
                        this.penaltyTimer = 0;
                        this.strength -= 5;
                    }
                    // 30-tick cycle that the per-map events key off.
                    this.frameCounter++;
                    if (this.frameCounter == 30) {
                        this.frameCounter = 0;
                    }
                    // The wound flash lasts four ticks, alternating its two images via bloodFrame.
                    if (this.hitFlash) {
                        this.bloodFrame++;
                        if (this.bloodFrame == 4) {
                            this.bloodFrame = 0;
                            this.hitFlash = false;
                        }
                    }
                    // Every 4 ticks the shark's pose, the divers' poses and the bite frame each
                    // advance by one.
                    this.animTick++;
                    if (this.animTick == 4) {
                        this.sharkFrame++;
                        for (int i6 = 0; i6 < 3; i6++) {
                            if (this.diverState[i6] != 8) {
                                this.diverState[i6] = this.diverState[i6] + 1;
                            }
                            // Swimming divers cycle through poses 0 to 3; the wrap also clears
                            // diverHitShark, allowing one more body-contact penalty in the next
                            // cycle.
                            if (this.diverState[i6] == 4) {
                                this.diverState[i6] = 0;
                                if (this.diverHitShark[i6] == 1) {
                                    this.diverHitShark[i6] = 0;
                                }
                            }
                            // Fleeing divers alternate between poses 5 and 6; dead divers stay at
                            // 8 because the increment above skips them.
                            if (this.diverState[i6] == 7) {
                                this.diverState[i6] = 5;
                            }
                        }
                        // A bite lasts four pose steps, about 16 ticks, after which mouthHit can
                        // register again.
                        if (this.biting) {
                            this.biteFrame++;
                            if (this.biteFrame == 4) {
                                this.biteFrame = 0;
                                this.biting = false;
                            }
                        }
                        if (this.sharkFrame == 4) {
                            this.sharkFrame = 0;
                        }
                        this.animTick = 0;
                    }
                }
            }
            // Repaints on every tick, including while paused or after the level ends, so the
            // overlay and summary screens stay drawn.
            repaint();
        }
    }

}
