package valvirel;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Physics, drawing and game logic for the ball object.
 */
class BBall implements Runnable {
    private Thread thread;

    private Basket basket;
    private boolean running;
    private Image image;

    private Canvas canvas;


    public int x,y;             // centre coordinates of ball
    public int radius;         // ball radius in pixels
    private int vx, vy;          // integer velocities = speed * 256


    private int gravity;
    private int bounce = 180;   // int bounciness between 0 and 255
    private int drawX;         // x coordinate of last drawing
    private int drawY;         // y coordinate of last drawing
    private int backgroundColor;         // colour name used to clear the ball
    private int fieldWidth, fieldHeight; // field dimensions
    private int lastBounceVy;  // vy on last bounce
    private int lastY = 0;


    /**
     * Creates a ball and center it at the specified coordinates, ready to start.
     * @param c the Canvas object used for drawing
     * @param color the Color used to clear the ball
     * @param size the diameter of the ball in pixels
     * @param fieldWidth the width of the playing field
     * @param fieldHeight the height of the playing field
     * @param basket the basket the ball can hit
     */
    BBall(Canvas c, int color, int size, int fieldWidth, int fieldHeight, Basket basket) {
        canvas = c;
        this.basket = basket;
        backgroundColor = color;
        image = ValviRel.ballimg;
        if (image != null) {
            // The radius comes from the image when present. The size argument is used only without
            // one.
            radius = image.getWidth() >> 1;
        } else {
            radius = size>>1;
        }
        // Gravity is in 1/256 px per step², scaled with ball size. Example: radius 8 gives 102,
        // about 0.4 px per step².
        gravity = 102*radius>>3;
        this.fieldWidth = fieldWidth;
        this.fieldHeight = fieldHeight;

        x = fieldWidth>>1;
        y = fieldHeight>>1;
        drawX = x;
        drawY = y;
        lastBounceVy = -1;
        setVelocity(0, 0);
        bounce = 180;

        running = false;
    }

    /**
     * Sets the gravitational acceleration for the ball.
     * @param g gravity factor, scaled by the ball radius
     */
    void setGravity(int g) {
        // Example: g = 10 with radius 8 gives 100, close to the constructor's default of 102.
        gravity = g*10*radius>>3;
    }

    /**
     * Sets the ball velocity in integer format (speed *256) based on a delta vector.
     * @param dx horizontal velocity component
     * @param dy vertical velocity component
     */
    void setVelocity(int dx, int dy) {
        setVelocity(dx, dy, 1);
    }

    /**
     * Sets the ball velocity in integer format (speed *256) based on a delta vector.
     * @param dx horizontal velocity component
     * @param dy vertical velocity component
     * @param f step distance that shall have generated the delta vector
     */
    void setVelocity(int dx, int dy, int f) {
        // Example: dx 20 with f 4 gives 1280, i.e. 5 px per step.
        vx = (dx<<8)/f;
        vy = (dy<<8)/f;
        // A new velocity restarts the ground-bounce tracking.
        lastBounceVy = -1;
    }

    /** start up the physics thread */
    void start() {
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Runs the physics loop.
     */
    public void run() {
        try {
            long time = System.currentTimeMillis();
            final int interval = 62; // interval between logic cycles in milliseconds
            int counter;
            // A thread that a later start() has replaced ends as well.
            while (running && thread == Thread.currentThread()) {
                long lasttime = time;
                time = System.currentTimeMillis();
                long passed;
                // Sleeps out the rest of the 62 ms cycle. When behind schedule, it catches up with
                // at most two steps before the next repaint.
                if ((passed=interval-(time-lasttime))>0) { // wait for the rest of the interval
                    Thread.sleep(passed);
                    counter = 1;
                } else {
                    counter = 2+((int)-passed)/interval;
                }
                if (counter > 2) counter = 2;
                while (counter-- > 0 && running && thread == Thread.currentThread()) {
                    advance();
                }
                canvas.repaint();
                Thread.yield();
            }
            canvas.repaint();
        }
        catch (Exception e) {
            // ignore
        }
    }

    /** Stops the physics loop. */
    void stop() {
        // The physics thread exits after its current step once running is false.
        vx = vy = 0;
        lastBounceVy = -1;
        running = false;
    }

    /** draw the ball on a graphics canvas of the underlying panel */
    void draw(Graphics g) {
        if (image!=null) g.drawImage(image, x-radius, y-radius);
        drawX = x;
        drawY = y;
    }

    /** clear the ball drawing from the graphics canvas of the underlying panel */
    void clear(Graphics g) {
        if (image != null) {
            g.setColor(Graphics.getColorOfName(backgroundColor));
            // Clears where the ball was last drawn, not where it is now.
            g.fillRect(drawX-radius, drawY-radius, image.getWidth(), image.getHeight());
        }
    }

    /**
     * Checks whether a point lies inside the ball bounding circle.
     * @param x test x coordinate
     * @param y test y coordinate
     * @return true if point is inside the ball circle
     */
    private boolean insideBall(int x, int y) {
        // Compares squared distances, so no square root is needed.
        if ((this.x-x)*(this.x-x)+(this.y-y)*(this.y-y)-radius*radius <= 0) return true;
        return false;
    }

    /** Move the ball to a destination point.
     * @param to_x destination x coordinate
     * @param to_y destination y coordinate
     * @return whether the ball reached the destination point in a legal move
     */
    private boolean moveTo(int to_x, int to_y) {
        setXY(to_x, to_y);
        // The ball comes to rest on the ground when horizontal speed is under 1 px and vertical
        // speed under 2 px per step.
        if (Math.abs(vx) < 256 && vy<512 && to_y >= fieldHeight-radius) {
            stop();
        }
        // The non-short-circuit | makes the basket check run even when a wall was hit.
        boolean bounced = (bounceWalls() | bounceBasket());
        canvas.repaint();
        if (bounced) return false;
        return true;
    }

    /**
     * Reflects velocity if the ball touches a corner of the basket opening.
     * @param x corner x coordinate
     * @param y corner y coordinate
     * @return true if the collision reflected the ball
     */
    private boolean bounceOff(int x, int y) {
        if (insideBall(x, y)) {
            // Forces at least 1 px per step sideways, away from the rim corner, so the ball cannot
            // settle on it.
            if (Math.abs(vx) < 256) vx = 256;
            if (x<this.x) vx = Math.abs(vx); else vx = -Math.abs(vx);
            vy = -vy;
            // Fast rim hits keep only 100/256 of their speed.
            if (Math.abs(vx)>512 || Math.abs(vy)>512) damp(100);
            return true;
        }
        return false;
    }

    /**
     * Checks collisions with the basket rim corners and applies bounce response.
     */
    private boolean bounceBasket() {
        if (bounceOff(basket.basketx, basket.baskety)) return true;
        if (bounceOff(basket.basketx+basket.basketopening, basket.baskety)) return true;
        return false;
    }

    /**
     * Checks collisions with walls and applies bounce response.
     */
    private boolean bounceWalls() {
        if (x <= radius) {
            // Mirrors the overshoot back inside the wall.
            setXY(2*radius-x, y);
            vx = -vx;
            damp(bounce);
        } else if (x >= fieldWidth-radius) {
            setXY(2*(fieldWidth-radius)-x, y);
            vx = -vx;
            damp(bounce);
        } else if (y >= fieldHeight-radius){
            // -1 means no earlier ground bounce. If a bounce would be faster than the previous
            // one, vertical speed is zeroed so bounces never grow.
            if (lastBounceVy < 0) lastBounceVy = vy;
            if (lastBounceVy < vy) vy = 0;
            lastBounceVy = vy;
            setXY(x, fieldHeight-radius);
            vy = -vy;
            damp(bounce);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Detects a top-to-bottom basket score.
     */
    int checkTreffer() {
        // A score needs the centre inside the opening horizontally, crossing the rim line downward
        // since the previous call, while falling.
        if (x > basket.basketx && x < basket.basketx + basket.basketopening && y>=basket.baskety && lastY<basket.baskety && vy>=0) {
            lastY = y;
            return 1;
        }
        lastY = y;
        return 0;
    }

    /**
     * Scales ball velocity by the given damping factor.
     * @param factor scaling factor out of 256
     */
    private void damp(int factor) {
        // Factor out of 256. Example: the bounce value 180 keeps about 70 % of the speed.
        vx = (vx*factor) >> 8;
        vy = (vy*factor) >> 8;
    }

    /** advance the ball position w/o drawing */
    private void advance() {
        // The position moves with the old velocity, and gravity is added afterwards.
        moveTo(x+(vx>>8), y+(vy>>8));
        vy += gravity;
    }

    /** set the centre-coordinates directly
     * @param x, y centre  coordinates
     */
    void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
