/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * Gets a panel's soft keys.
 */
public interface SoftKeyListener {

    /**
     * A soft key (Frame.SOFT_KEY_1 or SOFT_KEY_2) was pressed.
     */
    void softKeyPressed(int key);

    /**
     * A soft key was released.
     */
    void softKeyReleased(int key);
}
