/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * The phone's screen: a fixed size and the shown frame. Keys, timer events and paints reach the
 * app through handle, one at a time, as on the phone.
 */
public class Display {

    static final int WIDTH = 120;
    // With the 12-pixel font line below it, this leaves a play area 160 high.
    static final int HEIGHT = 172;

    private static Frame current;
    private static int depth; // events being handled, nested ones included

    /**
     * Returns the screen width in pixels.
     */
    public static int getWidth() {
        return WIDTH;
    }

    /**
     * Shows a frame.
     */
    public static void setCurrent(Frame frame) {
        current = frame;
    }

    /**
     * Returns the shown frame, null once the app ended.
     */
    public static Frame getCurrent() {
        return current;
    }

    /**
     * Handles one event, then paints the shown canvas while it asks for a paint. An event from
     * another thread waits for the one being handled.
     */
    static synchronized void handle(Runnable event) {
        depth++;
        try {
            event.run();
            // Only the outermost event paints; a paint may ask for another one.
            while (depth == 1 && current instanceof Canvas canvas && canvas.paintAsked) {
                canvas.paintAsked = false;
                canvas.paint(canvas.graphics);
            }
        } finally {
            depth--;
        }
    }
}
