/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * Gives the app its media.
 */
public class MediaManager {

    /**
     * Returns the image at a location; "resource:///icons/NAME.gif" is a file of the app's jar.
     */
    public static MediaImage getImage(String location) {
        if (!location.startsWith("resource:///")) throw new IllegalArgumentException(location);
        return new MediaImage(location.substring("resource://".length()));
    }
}
