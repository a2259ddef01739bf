/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * A full screen with two soft-key labels.
 */
public abstract class Frame {

    public static final int SOFT_KEY_1 = 0;
    public static final int SOFT_KEY_2 = 1;

    private final String[] softLabels = {"", ""};

    /**
     * Sets the label shown above a soft key.
     */
    public void setSoftLabel(int key, String label) {
        softLabels[key] = label;
    }

    /**
     * Returns the frame height in pixels.
     */
    public int getHeight() {
        return Display.HEIGHT;
    }

    /**
     * Handles a key press with the phone's key number (16 left ... 21 and 22 the soft keys).
     */
    abstract void key(int key);

    /**
     * Returns what the frame shows, as text lines.
     */
    abstract String content();

    /**
     * Returns the frame's content and its soft-key labels.
     */
    String screen() {
        return content()+"soft1: "+softLabels[0]+" | soft2: "+softLabels[1]+"\n";
    }
}
