/*
 * Runs the world-score screens against a local HTTP endpoint. Before each test a free port is
 * picked and the JVM's HTTP proxy settings are pointed at it, so any http URL, whatever its host,
 * reaches either a ScoreServer on that port or a one-shot answerOnce socket. The tests check the
 * listed scores and their order, a body that arrives in pieces, a missing server, the fields of a
 * submitted run, a retry, a server error and leaving the submit form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OnlineTest {

    private int port;
    private ScoreServer server;

    @Before
    public void pointTheGameAtThisMachine() throws IOException {
        // Binding port 0 lets the system pick a free port; the socket closes at once so the server
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            this.port = free.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + this.port);
    }

    @After
    public void stopServer() throws IOException {
        if (this.server != null) {
            this.server.close();
        }
    }

    private void startServer() throws IOException {
        this.server = new ScoreServer(this.port);
        new Thread(this.server).start();
    }

    /** Answers one request with these pieces, sent apart as a slow network delivers them. */
    private void answerOnce(String... pieces) throws IOException {
        // A backlog of 1 on loopback is enough for the single request, and try-with-resources
        // closes the socket after that client.
        ServerSocket socket = new ServerSocket(this.port, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (ServerSocket listening = socket; Socket client = listening.accept()) {
                // One read takes in the request, up to 4096 bytes, without parsing it, because the
                // answer does not depend on it.
                client.getInputStream().read(new byte[4096]);
                OutputStream out = client.getOutputStream();
                for (String piece : pieces) {
                    out.write(piece.getBytes("UTF-8"));
                    out.flush();
                    // The gap between pieces means a reader that stops at the first chunk sees
                    // only part of the body.
                    Thread.sleep(300);
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static String text(SharkAttack240.WorldScoresForm form, int index) {
        return ((StringItem) form.get(index)).getText();
    }

    /** Finishes map 3 and answers the world-score prompt with "Ha" and the name form's OK. */
    private static SharkAttack240 submitFormAfterARun() {
        SharkAttack240 midlet = Phone.holdTimer(Phone.playing(3));
        midlet.gameCanvas.totalScore = 0;
        // With finishX 67 and frameCounter 24, one tick finishes the level; map 3 is the last, so
        // fire leads to the score prompt and left soft to the name form.
        midlet.gameCanvas.finishX = 67;
        midlet.gameCanvas.frameCounter = 24;
        Phone.ticks(midlet, 1);
        midlet.gameCanvas.keyPressed(Phone.FIRE);
        midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
        Phone.shows(midlet, midlet.nameForm);
        ((TextField) midlet.nameForm.get(0)).setString("Ann Lee");
        ((TextField) midlet.nameForm.get(1)).setString("ann@mail.uz");
        ((TextField) midlet.nameForm.get(2)).setString("UZ");
        Phone.command(midlet, "OK");
        Phone.shows(midlet, midlet.submitForm);
        return midlet;
    }

    @Test
    public void worldScoresListTheServersTopEntriesInOrder() throws IOException {
        startServer();
        String[] submitted = {"?ism=bob&achko=30", "?ism=amy&achko=50", "?ism=cid&achko=40"};
        for (int i = 0; i < submitted.length; i++) {
            // The scores are seeded with plain requests through the proxy; reading one byte waits
            // for each answer, so all three are stored before the game asks.
            try (InputStream answer = new URL("http://scores.example/" + submitted[i]).openStream()) {
                answer.read();
            }
        }
        SharkAttack240 midlet = Phone.atMainMenu();
        Phone.choose(midlet, 4);
        assertEquals(14, midlet.menuCanvas.menuState);
        midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
        SharkAttack240.WorldScoresForm form = midlet.worldScoresForm;
        Phone.shows(midlet, form);
        // Size 4 is item 0 plus three rows, which are expected highest first.
        Phone.waitFor("scores listed", () -> form.waitTicks == 0 && form.size() == 4);
        assertEquals("1. amy - 50\n", text(form, 1));
        assertEquals("2. cid - 40\n", text(form, 2));
        assertEquals("3. bob - 30\n", text(form, 3));

        Phone.command(midlet, "Orqaga");
        assertEquals(2, midlet.menuCanvas.menuState);
        // Leaving with "Orqaga" empties the form and returns to the main menu.
        assertEquals(0, form.size());
        Phone.shows(midlet, midlet.menuCanvas);
    }

    @Test
    public void worldScoresWaitForAllOfABodyThatArrivesInPieces() throws IOException {
        // The declared length, 16, is the 7 bytes of the first piece plus the 9 of the second, so
        // the list must wait for the second piece.
        answerOnce("HTTP/1.0 200 OK\r\nContent-Length: 16\r\n\r\namy~~50", "~~bob~~40");
        SharkAttack240 midlet = Phone.atMainMenu();
        midlet.menuCanvas.menuState = 14;
        midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
        SharkAttack240.WorldScoresForm form = midlet.worldScoresForm;
        Phone.waitFor("scores listed", () -> form.waitTicks == 0 && form.size() > 1);
        assertEquals("1. amy - 50\n", text(form, 1));
        assertEquals("2. bob - 40\n", text(form, 2));
        Phone.command(midlet, "Orqaga");
    }

    @Test
    public void worldScoresWithoutAServerShowTheErrorAndTheMenu() {
        SharkAttack240 midlet = Phone.atMainMenu();
        midlet.menuCanvas.menuState = 14;
        midlet.menuCanvas.keyPressed(Phone.LEFT_SOFT);
        // With nothing listening, the game shows an Alert, empties the form and returns to the
        // main menu with the menu timer.
        Phone.waitFor("error alert", () -> midlet.display.getCurrent() instanceof Alert);
        Phone.waitFor("empty form", () -> midlet.worldScoresForm.size() == 0);
        assertEquals(2, midlet.menuCanvas.menuState);
        assertEquals(0, midlet.ticker.state);
    }

    /** Waits until the submit form shows the summary and "Yopiq", the answer to a failed send. */
    private static void waitForYopiq(SharkAttack240 midlet) {
        Phone.waitFor("Yopiq", () -> midlet.submitForm.size() == 2
                && "Yopiq".equals(((StringItem) midlet.submitForm.get(1)).getText()));
    }

    @Test
    public void aFinishedRunIsSubmittedWithNameEmailAndCountry() throws IOException {
        startServer();
        SharkAttack240 midlet = submitFormAfterARun();
        int total = midlet.gameCanvas.totalScore;
        assertTrue(total > 0);
        Phone.command(midlet, "OK");
        Phone.shows(midlet, midlet.menuCanvas);
        assertEquals(2, midlet.menuCanvas.menuState);
        assertEquals(1, this.server.entries.size());
        // The space in the typed name arrives as an underscore; the score, email and country
        // arrive as entered.
        assertEquals("Ann_Lee", this.server.entries.get(0).get("ism"));
        assertEquals("" + total, this.server.entries.get(0).get("achko"));
        assertEquals("ann@mail.uz", this.server.entries.get(0).get("email"));
        assertEquals("UZ", this.server.entries.get(0).get("mamlakat"));
    }

    @Test
    public void anUnreachableServerOffersARetryThatWorksOnceItRuns() throws IOException {
        SharkAttack240 midlet = submitFormAfterARun();
        Phone.command(midlet, "OK");
        waitForYopiq(midlet);
        assertTrue(((StringItem) midlet.submitForm.get(0)).getText().startsWith("Ism: Ann Lee"));
        startServer();
        // "Boshidan" sends the same data again, which is now stored once, and returns to the menu.
        Phone.command(midlet, "Boshidan");
        assertEquals(2, midlet.submitForm.size());
        Phone.shows(midlet, midlet.menuCanvas);
        assertEquals(1, this.server.entries.size());
    }

    @Test
    public void aServerErrorIsNotTakenForASubmittedScore() throws IOException {
        // A 500 answer still leads to "Yopiq", so the status decides the outcome, not just the
        // arrival of a reply.
        answerOnce("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n");
        SharkAttack240 midlet = submitFormAfterARun();
        Phone.command(midlet, "OK");
        waitForYopiq(midlet);
        Phone.command(midlet, "Qaytarish");
    }

    @Test
    public void backLeavesTheSubmitFormForTheMenu() {
        SharkAttack240 midlet = submitFormAfterARun();
        // "Qaytarish" before sending returns to the main menu and empties the form.
        Phone.command(midlet, "Qaytarish");
        Phone.shows(midlet, midlet.menuCanvas);
        assertEquals(2, midlet.menuCanvas.menuState);
        assertEquals(0, midlet.submitForm.size());
    }
}
