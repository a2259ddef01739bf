/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * Draws on a canvas. Colours and filled areas are not rendered here: it records the texts,
 * images and lines of one paint, with their positions, so that the host can show them.
 */
public class Graphics {

    private final StringBuilder drawn = new StringBuilder();

    Graphics() {
    }

    /**
     * Starts a paint, forgetting what the last one drew.
     */
    public void lock() {
        drawn.setLength(0);
    }

    /**
     * Ends a paint.
     */
    public void unlock(boolean forced) {
    }

    /**
     * Sets the drawing colour (not rendered).
     */
    public void setColor(int color) {
    }

    /**
     * Returns the colour value of a colour name; here the name itself.
     */
    public static int getColorOfName(int name) {
        return name;
    }

    /**
     * Fills a rectangle (not rendered).
     */
    public void fillRect(int x, int y, int width, int height) {
    }

    /**
     * Draws a line.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        drawn.append("line "+x1+","+y1+" - "+x2+","+y2+"\n");
    }

    /**
     * Draws an image with its top left corner at x, y.
     */
    public void drawImage(Image image, int x, int y) {
        drawn.append("image "+image.name+" at "+x+","+y+"\n");
    }

    /**
     * Draws a text with its baseline at y.
     */
    public void drawString(String text, int x, int y) {
        drawn.append("text \""+text+"\" at "+x+","+y+"\n");
    }

    /**
     * Returns what the last paint drew.
     */
    String drawn() {
        return drawn.toString();
    }
}
