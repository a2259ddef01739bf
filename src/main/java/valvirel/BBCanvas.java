package valvirel;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.ShortTimer;

import java.util.Random;

/**
 * Main game canvas, manages game logic, user input and rendering.
 */
class BBCanvas extends Canvas {

    // references to other objects
    private ValviRel app;

    // field dimensions
    private int width;
    private int height;
    private int groundY;

    // state
    private boolean paused;

    // objects
    private Basket basket;
    BBall ball;

    // rendering
    private boolean redrawPending;
    private boolean redrawAll;
    private boolean aiming;
    private int aimStartX;
    private int aimStartY;
    private int aimEndX;
    private int aimEndY;
    private int lastAimStartX;
    private int lastAimStartY;
    private int lastAimEndX;
    private int lastAimEndY;
    private int backgroundColor;

    private String statusText;
    private String shownText;
    private boolean scored;

    private Random random = new Random(System.currentTimeMillis());
    private Image backImage;
    private int backX;
    private int backY;
    private Font font;

    private int hits;
    private int shots;

    private ShortTimer timer;

    /**
     * Creates the game canvas and sets up default state.
     */
    public BBCanvas(ValviRel application) {
        app = application;
        width = Display.getWidth();
        height = getHeight();
        backgroundColor = 7;
        paused = true;
        // The bottom strip, one default-font line high, is kept for the status text, so the ball's
        // floor is groundY rather than the canvas height.
        groundY = getHeight()-Font.getDefaultFont().getHeight();
        // The basket starts on the right side (left is false), halfway down to the ground.
        basket = new Basket(26, width, groundY>>1, false);
        ball = new BBall(this, backgroundColor, 16, width, groundY, basket);
        backImage = ValviRel.backimg;
        if (backImage != null) {
            // Centres the background image in the play area above the status strip.
            backX = (width-backImage.getWidth())>>1;
            backY = (groundY-backImage.getHeight())>>1;
        }
        redrawAll = true;
        // font used for the status line
        font = Font.getDefaultFont();
        // The font must be assigned first, because repaints draw the status with it. The trial
        // timer below is created here but only started in restart, and only while unregistered.
        updateStatus();

        // trial time limit, expiry arrives as event type 7
        timer = ShortTimer.getShortTimer(this, 0, 20000, false);
    }

    /**
     * Returns the background color used by the canvas.
     */
    public int getBackground() {
        return backgroundColor;
    }

    /**
     * Handles painting of the canvas.
     */
    public void paint(Graphics g) {
        g.lock();
        if (redrawAll || redrawPending) { // redraw everything
            g.setColor(Graphics.getColorOfName(backgroundColor));
            g.fillRect(0, 0, width, height);
            redrawPending = false;
            // Forgetting the shown text makes drawStatus draw the text again over the area just
            // filled.
            shownText = null;
        } else {
            // Overdraws the previous aim line in the background colour so no trail is left behind.
            if (aiming) {
                g.setColor(Graphics.getColorOfName(backgroundColor));
                g.drawLine(lastAimStartX, lastAimStartY, lastAimEndX, lastAimEndY);
            }
            ball.clear(g);
        }
        if (backImage != null) g.drawImage(backImage, backX, backY);
        ball.draw(g);
        basket.draw(g);
        g.setColor(Graphics.getColorOfName(0));
        int fontHeight = font.getHeight();
        g.drawLine(0, height-fontHeight-1, width, height-fontHeight-1);
        g.drawLine(width, 0, width, height-fontHeight-1);
        if (aiming) {
            g.setColor(Graphics.getColorOfName(0));
            g.drawLine(aimStartX, aimStartY, aimEndX, aimEndY);
            // The line just drawn is remembered so the next partial repaint can erase it.
            lastAimStartX = aimStartX;
            lastAimStartY = aimStartY;
            lastAimEndX = aimEndX;
            lastAimEndY = aimEndY;
        }
        // checkTreffer updates the ball's last y on every call, so one pass through the rim counts
        // once. It is only checked when a paint happens.
        if (ball.checkTreffer() != 0) { // scored!
            addHit();
            // Pausing leaves scored true, so the next select key re-places the ball instead of
            // shooting.
            pause();
            ball.setXY(basket.basketx+(basket.basketopening >> 1), basket.baskety+(ball.radius/3)); // move ball...
            repaint(); // ...and bounce it out of the basket
        }
        drawStatus(g);
        g.unlock(true);
    }

    /**
     * Draws status information (hits and shots).
     */
    private void drawStatus(Graphics g) {
        // statusText gets a new string object on every update, so a reference change is enough to
        // detect new text.
        if (shownText != statusText) {
            int textHeight = height-groundY;
            if (shownText != null) {
                g.setColor(Graphics.getColorOfName(backgroundColor));
                // Erases only the width of the old text, starting at the same x of 5 used by
                // drawString.
                g.fillRect(5, groundY, font.stringWidth(shownText), textHeight);
                g.setColor(Graphics.getColorOfName(0));
            }
            shownText = statusText;
            g.drawString(statusText, 5, groundY+font.getAscent());
        }
    }

    /**
     * Refreshes the status text and requests repaint.
     */
    private void updateStatus() {
        statusText = "Shots:"+shots+" Hits:"+hits;
        repaint();
    }

    /**
     * Increments shot counter.
     */
    private void addShot() {
        shots++;
        updateStatus();
    }

    /**
     * Increments hit counter and flags the scored state.
     */
    private void addHit() {
        scored = true;
        hits++;
        updateStatus();
    }

    /**
     * Checks whether the trial is over and switches to registration if needed.
     * @return true when the trial ended, so the event that ended it is not handled further
     */
    private boolean checkGameOver() {
        // The trial ends after 6 shots unless registered. The check runs at the start of the next
        // event, so the sixth shot still plays out.
        if (!app.infinite && shots >= 6) {
            stop();
            timer.stop();
            app.showReg();
            return true;
        }
        return false;
    }

    /**
     * Toggles basket side and updates its position.
     */
    private void toggleBasketSide() {
        basket.setLeft(!basket.left);
        if (!basket.left) {
            basket.setXY(width-basket.basketwidth, basket.y);
        } else {
            basket.setXY(0, basket.y);
        }
    }

    /**
     * Places the ball at a random position and swaps sides.
     */
    private void placeRandomly() {
        ball.y = groundY-ball.radius;
        // Long math keeps nextInt() times the free width from overflowing. nextInt is signed, so
        // the first term spans about ±half the free width, and the offset shifts that to 0..free.
        // Example: width 120, basket 26 gives free 94, so x falls in about 0..94.
        ball.x = (int)((long)random.nextInt()*(width-basket.basketwidth)/Integer.MAX_VALUE/2+((width-basket.basketwidth)>>1));
        // Clamps the ball so it lies fully inside the field and clear of the basket's column.
        if (ball.x < ball.radius) ball.x = ball.radius;
        if (ball.x > width-basket.basketwidth-2*ball.radius) ball.x = width-basket.basketwidth-2*ball.radius;
        toggleBasketSide();
        // The basket y is groundY/2 ± groundY/4. Example: groundY 160 gives 40..120.
        basket.setXY(basket.x, (groundY>>1)+(int)((long)random.nextInt()*groundY/4/Integer.MAX_VALUE));
        // With the basket on the left, the ball is shifted right past it.
        if (basket.left) {
            ball.x += basket.basketwidth;
        }
        repaint();
    }

    /**
     * Processes key events for aiming, shooting and returning to menu.
     */
    public void processEvent(int type, int param) {
        if (checkGameOver()) return;
        if (type == 7) { // trial timer expired
            stop();
            timer.stop();
            app.showReg();
        }
        if (type == 0) { // keyPress
            // The first key press freezes the ball and anchors the aim line at its centre. Later
            // keys only move the line's end.
            if (!scored && !aiming) { // start aiming, stop ball
                pause();
                ball.setVelocity(0, 0);
                aimStartX = aimEndX = ball.x;
                aimStartY = aimEndY = ball.y;
                aiming = true;
            }
            // Each key press moves the aim end by 3/8 of the radius. Example: radius 8 gives 3 px.
            int aimSpeed = 3*ball.radius>>3;
            switch (param) {
                case 16: // left
                    aimEndX -= aimSpeed;
                    break;
                case 17: // up
                    aimEndY -= aimSpeed;
                    break;
                case 18: // right
                    aimEndX += aimSpeed;
                    break;
                case 19: // down
                    aimEndY += aimSpeed;
                    break;
                case 20: // select
                    // After a score, select only sets up the next shot.
                    if (scored) {
                        placeRandomly();
                        scored = false;
                    } else {
                        aiming = false;
                        repaint();
                        // The aim vector divided by 4 becomes pixels per physics step. Example: a
                        // 20 px drag gives 5 px per step.
                        ball.setVelocity(aimEndX-aimStartX, aimEndY-aimStartY, 4);
                        start();
                        addShot();
                    }
                    break;
                case 21: // first soft key
                    stop();
                    app.showMain();
                    break;
            }
            repaint();
        }
    }

    void destroy() {
        pause();
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Pauses the game loop and ball physics.
     */
    void pause() {
        paused = true;
        ball.stop();
        repaint();
    }

    /**
     * Stops play without clearing state.
     */
    void stop() {
        pause();
    }

    /**
     * Starts the ball and enables the game loop.
     */
    void start() {
        scored = false;
        paused = false;
        Display.setCurrent(this);
        ball.start();
        redrawPending = true;
        repaint();
    }

    /**
     * Resets game state and counters, then starts a new game.
     */
    void restart() {
        ball.x = width>>1;
        ball.y = groundY>>1;
        ball.setVelocity(0, 0);
        aiming = false;
        hits = 0;
        shots = 0;
        updateStatus();
        start();
        // Re-checks the registration (the argument is ignored), so infinite is current before
        // deciding whether to start the trial timer.
        app.atan(300);
        if (!app.infinite) {
            timer.start();
        }
    }
}
