/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image resource, read when it is put to use.
 */
public class MediaImage {

    private final String path;
    private Image image;

    MediaImage(String path) {
        this.path = path;
    }

    /**
     * Reads the GIF and its size from the header: "GIF8", then width and height as
     * little-endian 16-bit numbers at bytes 6 to 9.
     */
    public void use() throws IOException {
        try (InputStream in = MediaImage.class.getResourceAsStream(path)) {
            if (in == null) throw new IOException("no resource "+path);
            byte[] header = in.readNBytes(10);
            if (header.length < 10 || !new String(header, 0, 4, "ISO-8859-1").equals("GIF8")) {
                throw new IOException("not a GIF: "+path);
            }
            int width = (header[6] & 0xff) | (header[7] & 0xff) << 8;
            int height = (header[8] & 0xff) | (header[9] & 0xff) << 8;
            image = new Image(path.substring(path.lastIndexOf('/')+1), width, height);
        }
    }

    /**
     * Returns the image read by use.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Lets the resource go; images already handed out stay valid.
     */
    public void unuse() {
        image = null;
    }
}
