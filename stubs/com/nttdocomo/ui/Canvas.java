/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * A frame that the app paints itself and that gets the keys as events.
 */
public abstract class Canvas extends Frame {

    final Graphics graphics = new Graphics();
    boolean paintAsked;

    /**
     * Paints the canvas.
     */
    public abstract void paint(Graphics g);

    /**
     * Handles an event: type 0 is a key press, type 7 a timer's expiry.
     */
    public void processEvent(int type, int param) {
    }

    /**
     * Asks for a paint, which runs when the shown canvas's current event is done.
     */
    public void repaint() {
        Display.handle(() -> paintAsked = true);
    }

    void key(int key) {
        processEvent(0, key);
    }

    String content() {
        return graphics.drawn();
    }
}
