/*
 * Stand-in for the phone's runtime (i-mode Java): the host that runs an app here, not the real
 * one. It creates the app, starts it, then reads one command a line and prints the screen.
 */
package com.nttdocomo.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs an app and lets a user drive it by typed commands.
 */
public final class Phone {

    // The keys in the phone's numbering, from 16 (left) to 22 (second soft key).
    private static final List<String> KEYS = List.of("left", "up", "right", "down", "select", "soft1", "soft2");

    private static IApplication app;

    /**
     * Creates the app class named by the first argument and runs it until it ends or the input does.
     */
    public static void main(String[] args) throws Exception {
        start((IApplication) Class.forName(args[0]).getDeclaredConstructor().newInstance());
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (Display.getCurrent() != null && (line = in.readLine()) != null) {
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("cannot do \""+line+"\": "+e);
            }
            System.out.print(screen());
        }
        System.exit(0);
    }

    /**
     * Starts an app.
     */
    public static void start(IApplication application) {
        app = application;
        Display.handle(app::start);
    }

    /**
     * Does one user command: a key (left, up, right, down, select, soft1, soft2), "press N",
     * "type N TEXT", "choose N I", "wait MS" or "resume".
     */
    public static void command(String line) throws InterruptedException {
        String[] word = line.trim().split(" ", 3);
        int key = KEYS.indexOf(word[0]);
        Frame shown = Display.getCurrent();
        if (key >= 0) {
            Display.handle(() -> shown.key(16+key));
        } else if (word[0].equals("wait")) {
            Thread.sleep(Long.parseLong(word[1]));
        } else if (word[0].equals("resume")) {
            Display.handle(app::resume);
        } else if (!List.of("press", "type", "choose").contains(word[0])) {
            throw new IllegalArgumentException("unknown command");
        } else if (!(shown instanceof Panel panel)) {
            throw new IllegalStateException("no panel is shown");
        } else {
            Component component = panel.component(Integer.parseInt(word[1]));
            if (word[0].equals("press")) {
                Display.handle(() -> panel.press(component));
            } else if (word[0].equals("type")) {
                ((TextBox) component).type(word.length > 2 ? word[2] : "");
            } else {
                ((ListBox) component).select(Integer.parseInt(word[2]));
            }
        }
    }

    /**
     * Returns the shown screen as text, empty once the app ended.
     */
    public static String screen() {
        synchronized (Display.class) {
            Frame shown = Display.getCurrent();
            return shown == null ? "" : "\n"+shown.screen();
        }
    }
}
