/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

/**
 * Gets a panel's component actions.
 */
public interface ComponentListener {

    /**
     * The user acted on a component.
     */
    void componentAction(Component component, int type, int param);
}
