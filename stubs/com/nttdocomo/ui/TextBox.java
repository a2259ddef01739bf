/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * A box of text that the user can type into unless it is read-only.
 */
public class TextBox extends Component {

    private String text;
    private boolean editable = true;

    /**
     * Creates a text box. Its columns, rows and input mode only size and style it on a phone.
     */
    public TextBox(String text, int columns, int rows, int mode) {
        this.text = text;
    }

    /**
     * Sets whether the user can type into the box.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns the text.
     */
    public String getText() {
        return text;
    }

    /**
     * The user types new text into the box.
     */
    void type(String text) {
        if (!editable) throw new IllegalStateException("the box is read-only");
        this.text = text;
    }

    String text() {
        return editable ? "<"+text+">" : text;
    }
}
