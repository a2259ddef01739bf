/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * The phone's one font, with fixed metrics: 12 pixels high, 6 wide per character.
 */
public class Font {

    private static final Font DEFAULT = new Font();

    private Font() {
    }

    /**
     * Returns the default font.
     */
    public static Font getDefaultFont() {
        return DEFAULT;
    }

    /**
     * Returns the line height in pixels.
     */
    public int getHeight() {
        return 12;
    }

    /**
     * Returns the height above the baseline in pixels.
     */
    public int getAscent() {
        return 10;
    }

    /**
     * Returns the width of a text in pixels.
     */
    public int stringWidth(String text) {
        return 6*text.length();
    }
}
