/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * An image, known here by its file name and size.
 */
public class Image {

    final String name;
    private final int width;
    private final int height;

    Image(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the width in pixels.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height in pixels.
     */
    public int getHeight() {
        return height;
    }
}
