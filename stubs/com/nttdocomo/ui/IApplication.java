/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

import org.microemu.microedition.ImplFactory;

/**
 * The app class that the phone creates and starts.
 */
public abstract class IApplication {

    static {
        // The phone's scratchpad storage is there before the app is created.
        ImplFactory.registerGCF("scratchpad", new Scratchpad());
    }

    /**
     * Called once when the app starts.
     */
    public abstract void start();

    /**
     * Called when the app comes back to the foreground.
     */
    public void resume() {
    }

    /**
     * Ends the app: nothing of it is shown any more, which ends the host's run.
     */
    public void terminate() {
        Display.setCurrent(null);
    }
}
