/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * A button that the user can press.
 */
public class Button extends Component {

    private final String label;

    /**
     * Creates a button with a label.
     */
    public Button(String label) {
        this.label = label;
    }

    String text() {
        return "["+label+"]";
    }
}
