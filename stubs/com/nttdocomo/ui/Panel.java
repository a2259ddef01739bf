/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame of components under a title.
 */
public class Panel extends Frame {

    private String title = "";
    private final List<Component> components = new ArrayList<>();
    private SoftKeyListener softKeyListener;
    private ComponentListener componentListener;

    /**
     * Creates an empty panel.
     */
    public Panel() {
    }

    /**
     * Sets the title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds a component below the others.
     */
    public void add(Component component) {
        components.add(component);
    }

    /**
     * Sets the listener that gets the soft keys.
     */
    public void setSoftKeyListener(SoftKeyListener listener) {
        softKeyListener = listener;
    }

    /**
     * Sets the listener that gets the pressed buttons.
     */
    public void setComponentListener(ComponentListener listener) {
        componentListener = listener;
    }

    /**
     * Returns component n, counted from 0.
     */
    Component component(int n) {
        return components.get(n);
    }

    void key(int key) {
        // Only the soft keys (21 and 22) reach the app; the others move the focus on a phone.
        if (key >= 21 && softKeyListener != null) {
            softKeyListener.softKeyPressed(key-21);
            softKeyListener.softKeyReleased(key-21);
        }
    }

    /**
     * The user selects a component: a button is pressed.
     */
    void press(Component component) {
        if (component instanceof Button && componentListener != null) {
            componentListener.componentAction(component, 1, 0); // 1: a button was pressed
        }
    }

    String content() {
        StringBuilder text = new StringBuilder("== "+title+"\n");
        for (int i = 0; i < components.size(); i++) {
            text.append(i).append(": ").append(components.get(i).text().replace("\n", "\n   ")).append("\n");
        }
        return text.toString();
    }
}
