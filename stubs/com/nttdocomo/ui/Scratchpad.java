/*
 * Stand-in for the phone's runtime (i-mode Java): its scratchpad storage, not the real one.
 */
package com.nttdocomo.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.StreamConnection;

import org.microemu.microedition.io.ConnectorAdapter;

/**
 * The "scratchpad" scheme of Connector: scratchpad:///N is kept in the file scratchpad.N of the
 * working directory.
 */
class Scratchpad extends ConnectorAdapter {

    /**
     * Opens scratchpad N for reading and writing.
     */
    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        File file = new File("scratchpad."+name.substring("scratchpad:///".length()));
        return new StreamConnection() {
            public InputStream openInputStream() throws IOException {
                return new FileInputStream(file);
            }

            public DataInputStream openDataInputStream() throws IOException {
                return new DataInputStream(openInputStream());
            }

            // Unbuffered, so what is written is stored even if the stream is never closed.
            public OutputStream openOutputStream() throws IOException {
                return new FileOutputStream(file);
            }

            public DataOutputStream openDataOutputStream() throws IOException {
                return new DataOutputStream(openOutputStream());
            }

            public void close() {
            }
        };
    }
}
