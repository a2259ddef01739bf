/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * A line of text.
 */
public class Label extends Component {

    private final String label;

    /**
     * Creates a label.
     */
    public Label(String label) {
        this.label = label;
    }

    String text() {
        return label;
    }
}
