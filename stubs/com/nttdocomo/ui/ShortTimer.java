/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer that sends processEvent(7, id) to its canvas when its time is up.
 */
public class ShortTimer {

    private static final Timer CLOCK = new Timer(true);

    private final Canvas canvas;
    private final int id;
    private final int millis;
    private final boolean repeat;
    private volatile TimerTask task;

    private ShortTimer(Canvas canvas, int id, int millis, boolean repeat) {
        this.canvas = canvas;
        this.id = id;
        this.millis = millis;
        this.repeat = repeat;
    }

    /**
     * Creates a stopped timer for a canvas.
     */
    public static ShortTimer getShortTimer(Canvas canvas, int id, int millis, boolean repeat) {
        return new ShortTimer(canvas, id, millis, repeat);
    }

    /**
     * Starts the timer, again from its full time if it was running.
     */
    public void start() {
        stop();
        task = new TimerTask() {
            public void run() {
                // A timer stopped while this waited for the current event sends nothing.
                Display.handle(() -> {
                    if (task == this) canvas.processEvent(7, id);
                });
            }
        };
        if (repeat) {
            CLOCK.schedule(task, millis, millis);
        } else {
            CLOCK.schedule(task, millis);
        }
    }

    /**
     * Stops the timer.
     */
    public void stop() {
        if (task != null) task.cancel();
        task = null;
    }
}
