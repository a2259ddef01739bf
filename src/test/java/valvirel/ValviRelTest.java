package valvirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Phone;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.io.Connector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the game as the phone does, through the stand-in's host, under --limit-modules, so a
 * copy is a trial unless a test sets infinite.
 */
class ValviRelTest {

    private ValviRel app;
    private BBCanvas canvas;

    @BeforeEach
    void createApp() {
        app = new ValviRel();
    }

    @AfterEach
    void endTrialTimer() {
        // A game's 20 s trial timer runs on after its test; expiring it now keeps its form from
        // showing over a later test.
        if (canvas != null) canvas.processEvent(7, 0);
        new File("scratchpad.0").delete();
    }

    /**
     * Does the user's commands, as typed into the host.
     */
    private static void command(String... lines) throws InterruptedException {
        for (String line : lines) Phone.command(line);
    }

    /**
     * Starts a game from the menu and keeps its canvas.
     */
    private void play() throws InterruptedException {
        command("soft2");
        canvas = (BBCanvas) Display.getCurrent();
    }

    /**
     * Returns the position at which the last paint drew an image.
     */
    private static int[] at(String image) {
        Matcher m = Pattern.compile("image "+image+" at (-?\\d+),(-?\\d+)").matcher(Phone.screen());
        assertTrue(m.find(), image+" drawn");
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    /**
     * Returns the ball's y when it lies on the ground, as the canvas works it out.
     */
    private int restingY() {
        return canvas.getHeight()-12-canvas.ball.radius; // the font is 12 high
    }

    /**
     * Waits until the ball has lain still on the ground for half a second.
     */
    private void waitForRest() throws InterruptedException {
        int still = 0;
        for (int i = 0; i < 300 && still < 10; i++) {
            Thread.sleep(50);
            still = canvas.ball.y == restingY() ? still+1 : 0;
        }
        assertEquals(10, still, "ball at rest on the ground");
    }

    /**
     * Waits up to 3 s for the screen to show a text.
     */
    private static void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 60 && !Phone.screen().contains(text); i++) Thread.sleep(50);
        assertTrue(Phone.screen().contains(text), Phone.screen());
    }

    /**
     * Freezes the ball, moves it to x, y and shoots it with an aim of no length, so it falls.
     */
    private void drop(int x, int y) throws InterruptedException {
        command("left", "right");
        Thread.sleep(100); // the physics thread ends its last step
        canvas.ball.x = x;
        canvas.ball.y = y;
        command("select");
    }

    @Test
    void startShowsTrialMenu() {
        Phone.start(app);
        String screen = Phone.screen();
        assertTrue(screen.contains("== iMode Basketball"), screen);
        assertTrue(screen.contains("[Register...]"), screen);
        assertTrue(screen.contains("Trial version"), screen);
    }

    @Test
    void exitEndsApp() throws InterruptedException {
        Phone.start(app);
        command("soft1");
        assertNull(Display.getCurrent());
    }

    @Test
    void playStartsGameAndBallComesToRest() throws InterruptedException {
        Phone.start(app);
        play();
        assertTrue(Phone.screen().contains("\"Shots:0 Hits:0\""), Phone.screen());
        waitForRest();
        assertEquals(restingY()-8, at("bball.gif")[1]);
    }

    @Test
    void arrowsAimAndSelectShoots() throws InterruptedException {
        Phone.start(app);
        play();
        command("up", "up", "up", "up", "up", "up", "right", "right", "right", "right", "right", "right");
        // The aim line, drawn after the two border lines, ends 6 presses of 3 px up and right.
        Matcher line = Pattern.compile("line (\\d+),(\\d+) - (\\d+),(\\d+)").matcher(Phone.screen());
        for (int i = 0; i < 3; i++) assertTrue(line.find(), Phone.screen());
        int startX = Integer.parseInt(line.group(1));
        int startY = Integer.parseInt(line.group(2));
        assertEquals(startX+18, Integer.parseInt(line.group(3)));
        assertEquals(startY-18, Integer.parseInt(line.group(4)));
        command("select", "wait 150");
        assertTrue(Phone.screen().contains("\"Shots:1 Hits:0\""), Phone.screen());
        assertTrue(canvas.ball.x > startX && canvas.ball.y < startY, "ball flies up and right");
        // Select in flight shoots the ball again from where it is. The physics thread that was
        // stepping it must end within its 62 ms wait, or two threads step the ball.
        command("select", "wait 200");
        long stepping = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(call -> call.getClassName().equals("valvirel.BBall") && call.getMethodName().equals("run"))).count();
        assertEquals(1, stepping, "physics threads");
    }

    @Test
    void ballThroughBasketScoresOnceThenSelectSwapsSides() throws InterruptedException {
        Phone.start(app);
        play();
        int[] basket = at("basketr.gif");
        drop(basket[0]+10, basket[1]-20); // the middle of a 20 px opening at the sprite's left
        waitFor("\"Shots:1 Hits:1\"");
        command("select");
        assertEquals(restingY(), canvas.ball.y);
        assertEquals(0, at("basketl.gif")[0]);
        assertTrue(Phone.screen().contains("\"Shots:1 Hits:1\""), Phone.screen());
    }

    @Test
    void basketCountsOnlyThroughItsOpeningOnEachSide() throws InterruptedException {
        Phone.start(app);
        play();
        int[] right = at("basketr.gif");
        drop(right[0]-9, right[1]-20); // beside the opening, clear of its rim
        command("wait 1500");
        assertTrue(Phone.screen().contains("\"Shots:1 Hits:0\""), Phone.screen());
        drop(right[0]+10, right[1]-20);
        waitFor("\"Shots:2 Hits:1\"");
        assertEquals(right[0]+10, canvas.ball.x); // a scored ball is put in the opening's middle
        command("select");
        int[] left = at("basketl.gif");
        drop(left[0]+16, left[1]-20); // facing left, the opening is the sprite's right 20 px
        waitFor("\"Shots:3 Hits:2\"");
        assertEquals(left[0]+16, canvas.ball.x);
    }

    @Test
    void softKey1InGameReturnsToMenu() throws InterruptedException {
        Phone.start(app);
        play();
        command("soft1");
        assertTrue(Phone.screen().contains("== iMode Basketball"), Phone.screen());
    }

    @Test
    void keyAfterSixShotsShowsRegistrationThatStays() throws InterruptedException {
        Phone.start(app);
        play();
        command("select", "select", "select", "select", "select", "select");
        assertTrue(Phone.screen().contains("\"Shots:6 Hits:0\""), Phone.screen());
        for (String key : new String[] {"select", "select", "left"}) {
            command(key);
            assertTrue(Phone.screen().contains("== Register"), key+": "+Phone.screen());
        }
    }

    @Test
    void trialGameEndsAfterTwentySeconds() throws InterruptedException {
        Phone.start(app);
        play();
        command("wait 19000");
        assertTrue(Phone.screen().contains("Shots:0"), Phone.screen());
        command("wait 1500");
        assertTrue(Phone.screen().contains("== Register"), Phone.screen());
    }

    @Test
    void wrongCodeLeavesTrialAndStoresNothing() throws InterruptedException {
        Phone.start(app);
        command("press 1");
        assertTrue(Phone.screen().contains("== Register"), Phone.screen());
        command("type 1 Tester", "type 3 12000000", "soft1");
        assertFalse(app.infinite);
        assertTrue(Phone.screen().contains("Trial version"), Phone.screen());
        assertThrows(IOException.class, () -> Connector.openDataInputStream("scratchpad:///0").readUTF());
    }

    @Test
    void storedNameIsReadAtStart() throws IOException {
        DataOutputStream out = Connector.openDataOutputStream("scratchpad:///0");
        out.writeUTF("00");
        out.writeUTF("Tester");
        out.close();
        app = new ValviRel();
        assertFalse(app.infinite);
        app.infinite = true; // behind the check
        Phone.start(app);
        assertTrue(Phone.screen().contains("Registered to Tester"), Phone.screen());
    }

    @Test
    void gravityListStartsAtEarthAndBackAppliesChoice() throws InterruptedException {
        app.infinite = true; // behind the check
        Phone.start(app);
        command("press 1");
        assertTrue(Phone.screen().contains("(*) Earth"), Phone.screen());
        command("choose 0 0", "soft1", "soft2");
        canvas = (BBCanvas) Display.getCurrent();
        // From y 80, in 0.3 s the ball drops a pixel or two on the Moon, about 20 on Earth.
        command("wait 300");
        assertTrue(canvas.ball.y < 90, "ball at "+canvas.ball.y);
    }

    @Test
    void resumeDuringGameStartsFreshOne() throws InterruptedException {
        Phone.start(app);
        play();
        command("select");
        assertTrue(Phone.screen().contains("\"Shots:1 Hits:0\""), Phone.screen());
        command("resume");
        assertTrue(Phone.screen().contains("\"Shots:0 Hits:0\""), Phone.screen());
    }

    @Test
    void registrationCheckRefusesMalformedAndShortCodesAndShortNames() throws InterruptedException {
        Phone.start(app);
        String[][] forms = {{"Tester", "ab000000"}, {"Tester", "12"}, {"", "12"}};
        for (String[] form : forms) {
            command("press 1", "type 1 "+form[0], "type 3 "+form[1], "soft1");
            assertFalse(app.infinite, form[0]+" "+form[1]);
        }
        // An empty name's checksum is 0 for any code; its length alone refuses it.
        assertEquals(0, app.atan(0));
        assertFalse(app.infinite);
    }

    @Test
    void ballBouncesOffWallAndGroundLowerEachTimeUntilItRests() throws InterruptedException {
        Phone.start(app);
        play();
        command("left", "left", "left", "left", "left", "left", "left", "left", "select");
        int ground = restingY()-8; // the image's y when the ball lies on the ground
        int minX = Integer.MAX_VALUE;
        boolean turned = false;
        int lastX = 0;
        int lastY = at("bball.gif")[1];
        boolean rising = false;
        List<Integer> tops = new ArrayList<>(); // the highest point of each bounce
        // Samples the paints until the ball has lain still for half a second.
        for (int i = 0, still = 0; i < 1500 && still < 50; i++) {
            int[] ball = at("bball.gif");
            assertTrue(ball[0] >= 0 && ball[0] <= Display.getWidth()-16, "ball between the walls: "+ball[0]);
            still = ball[1] == ground && ball[0] == lastX ? still+1 : 0;
            minX = Math.min(minX, ball[0]);
            turned |= ball[0] > minX; // moving left, each x is the least so far
            if (ball[1] < lastY) {
                rising = true;
            } else if (ball[1] > lastY && rising) {
                tops.add(lastY);
                rising = false;
            }
            lastX = ball[0];
            lastY = ball[1];
            Thread.sleep(10);
        }
        assertTrue(minX < 8 && turned, "turned at the left wall");
        assertTrue(tops.size() >= 2, "bounced: "+tops);
        // Steps come in bursts of up to three paints, so a sample may miss a top by a few pixels:
        // each bounce is held against the first.
        for (int i = 1; i < tops.size(); i++) assertTrue(tops.get(i) > tops.get(0), "bounces never grow: "+tops);
        assertEquals(restingY(), canvas.ball.y);
    }
}
