/*
 * Stand-in for the phone's runtime (i-mode Java, com.nttdocomo.ui), not the real API.
 */
package com.nttdocomo.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of which one is chosen.
 */
public class ListBox extends Component {

    private final List<String> items = new ArrayList<>();
    private int selected = -1;

    /**
     * Creates an empty list. Its type only styles it on a phone.
     */
    public ListBox(int type) {
    }

    /**
     * Adds an item.
     */
    public void append(String item) {
        items.add(item);
    }

    /**
     * Chooses item index.
     */
    public void select(int index) {
        if (index < 0 || index >= items.size()) throw new IndexOutOfBoundsException(index);
        selected = index;
    }

    /**
     * Returns the chosen item's index, -1 when none is.
     */
    public int getSelectedIndex() {
        return selected;
    }

    String text() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            text.append(i == selected ? "(*) " : "( ) ").append(items.get(i)).append(i < items.size()-1 ? "\n" : "");
        }
        return text.toString();
    }
}
