/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * An item of a panel.
 */
public abstract class Component {

    /**
     * Returns what the item shows, as text.
     */
    abstract String text();
}
