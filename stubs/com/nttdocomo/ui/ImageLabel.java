/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * An image shown in a panel.
 */
public class ImageLabel extends Component {

    private final Image image;

    /**
     * Creates an image label; a null image shows nothing.
     */
    public ImageLabel(Image image) {
        this.image = image;
    }

    String text() {
        return image == null ? "" : "image "+image.name;
    }
}
