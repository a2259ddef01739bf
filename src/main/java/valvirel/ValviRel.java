/*
 * Drives the application shell: the constructor reads any saved name and code from the scratchpad
 * and loads the images into static fields, which BBCanvas, BBall and Basket read once when they
 * are built, then calls atan to set infinite. Soft keys and buttons move between the main,
 * registration and gravity panels and the game canvas. On the registration panel, submitReg takes
 * the typed pair and lets atan recompute infinite. Only a pair that passes is written back and
 * causes the main panel to be rebuilt.
 */
package valvirel;

import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Component;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.ImageLabel;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.ListBox;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;
import com.nttdocomo.ui.TextBox;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;

public class ValviRel extends IApplication implements ComponentListener, SoftKeyListener {

    private static String codeTable = "LICENSE_KEY_TABLE_PLACEHOLDER";
    /**
     * Set only by atan; BBCanvas reads it to decide whether the six-shot limit and the trial timer
     * apply.
     */
    boolean infinite;
    private BBCanvas canvas;
    private Panel mainPanel;
    private Button registerButton;
    private Button gravityButton;
    private Panel regPanel;
    private TextBox nameBox;
    private TextBox codeBox;
    private Panel gravityPanel;
    private ListBox gravityList;

    private String code;
    private String userName;
    /**
     * Loaded in order by the constructor; an exception at any step skips the remaining loads, so a
     * failed background image leaves the ball and basket images null too, and their draw methods
     * then paint nothing.
     */
    static Image ballimg;
    static Image basketimg;
    static Image basketlimg;
    static Image backimg;

    /**
     * Indexed by the list position, Moon to Jupiter; setGravity turns a value into g*10*radius>>3,
     * so Earth with radius 8 gives 10*10*8>>3 = 100 per tick.
     */
    private static final int[] gravityValues = {2, 4, 10, 22}; // gravity per body, earth = 10
    private static final String[] texts = {    // text strings
            "iMode Basketball",
            "(c)Sample Author\nhttp://games.example/valviRel",
            "Register",
            "Trial version\n",
            "Registered to ",
            "Exit",
            "Play",
            "Back",
            "...",
            "Name:",
            "Code",
            "Gravity",
            "Moon",
            "Mars",
            "Earth",
            "Jupiter"
    };

    /**
     * Constructs the application and initializes the game components.
     */
    public ValviRel() {
        // read persisted registration/user info
        try {
            // The record holds the code, then the name, as two UTF strings; on a first run the
            // read fails, both stay null, and atan then leaves infinite false.
            DataInputStream dis = Connector.openDataInputStream("scratchpad:///0");
            code = dis.readUTF();
            userName = dis.readUTF();
        } catch (Exception e) {}


        // create static app resources
        try {
            MediaImage mi;
            mi = MediaManager.getImage("resource:///icons/background.gif");
            mi.use();
            backimg = mi.getImage();
            mi.unuse();

            mi = MediaManager.getImage("resource:///icons/bball.gif");
            mi.use();
            ballimg = mi.getImage();
            mi.unuse();
            mi = MediaManager.getImage("resource:///icons/basketr.gif");
            mi.use();
            basketimg = mi.getImage();
            mi.unuse();
            mi = MediaManager.getImage("resource:///icons/basketl.gif");
            mi.use();
            basketlimg = mi.getImage();
        }
        catch (Exception e) {
        }
        // The argument is ignored; this call decides infinite from the stored pair before showMain
        // builds the menu for the first time.
        atan(20);
    }

    /**
     * Starts the application by showing the main menu.
     */
    public void start() {
        showMain();
    }

    /**
     * Restores the game when returning to the foreground.
     */
    public void resume() {
        // Only a game that was on screen is restarted, and restart zeroes the shot and hit
        // counters.
        if (Display.getCurrent() == canvas) {
            canvas.restart();
        }
    }

    /**
     * Shows the gravity selection panel.
     */
    private void showGravity() {
        if (gravityPanel==null) {
            gravityPanel = new Panel();
            gravityPanel.setTitle(texts[11]);

            gravityList = new ListBox(1);
            gravityList.append(texts[12]);
            gravityList.append(texts[13]);
            gravityList.append(texts[14]);
            gravityList.append(texts[15]);
            // Preselects the third entry, Earth, whose value is 10.
            gravityList.select(2);
            gravityPanel.add(gravityList);
            gravityPanel.setSoftKeyListener(this);
        }
        gravityPanel.setSoftLabel(Frame.SOFT_KEY_1, texts[7]);
        gravityPanel.setSoftLabel(Frame.SOFT_KEY_2, "");
        Display.setCurrent(gravityPanel);
    }

    /**
     * Shows the main menu panel.
     */
    void showMain() {

        // The panel is built once and cached, and its button and text depend on infinite at build
        // time; submitReg clears mainPanel so a newly registered user gets the gravity button.
        if (mainPanel == null) {
            mainPanel = new Panel();
            mainPanel.setTitle(texts[0]);
            mainPanel.add(new ImageLabel(ballimg));

            TextBox textbox;
            String txt = texts[1];
            String main;
            if (!infinite) {
                registerButton = new Button(texts[2]+texts[8]);
                mainPanel.add(registerButton);
                main = texts[3]+txt;
            } else {
                gravityButton = new Button(texts[11]+texts[8]);
                mainPanel.add(gravityButton);
                main = texts[4]+userName+"\n"+txt;
            }
            textbox = new TextBox(main, 16, 4, 0);
            textbox.setEditable(false);
            mainPanel.add(textbox);

            mainPanel.setSoftKeyListener(this);
            mainPanel.setComponentListener(this);
        }

        mainPanel.setSoftLabel(Frame.SOFT_KEY_1, texts[5]);
        mainPanel.setSoftLabel(Frame.SOFT_KEY_2, texts[6]);
        Display.setCurrent(mainPanel);
    }

    /**
     * Starts the game screen.
     */
    private void startGame() {
        // The canvas is kept between games; restart resets the counters and starts the trial timer
        // when the game is unregistered.
        if (canvas == null) canvas = new BBCanvas(this);
        canvas.setSoftLabel(Frame.SOFT_KEY_1, texts[7]);
        canvas.setSoftLabel(Frame.SOFT_KEY_2, "");
        Display.setCurrent(canvas);
        canvas.restart();
    }

    /**
     * Shows registration panel.
     */
    void showReg() {
        if (regPanel == null) {
            regPanel = new Panel();
            regPanel.setTitle(texts[2]);

            regPanel.add(new Label(texts[9]));
            nameBox = new TextBox("", 14, 1, 0);
            regPanel.add(nameBox);

            regPanel.add(new Label(texts[10]));
            codeBox = new TextBox("", 14, 1, 0);
            regPanel.add(codeBox);

            regPanel.setSoftKeyListener(this);
        }

        regPanel.setSoftLabel(Frame.SOFT_KEY_1, texts[7]);
        regPanel.setSoftLabel(Frame.SOFT_KEY_2, "");
        Display.setCurrent(regPanel);
    }

    /**
     * Validates the registration form and stores the credentials.
     */
    private void submitReg() {
        code = codeBox.getText();
        userName = nameBox.getText();
        // Recomputes infinite from the new pair; the pair is saved only when it passes, while the
        // fields in memory keep whatever was typed either way.
        atan(200);
        // save the registration to the scratchpad
        if (infinite) {
            mainPanel = null;
            try {
                DataOutputStream dos = Connector.openDataOutputStream("scratchpad:///0");
                dos.writeUTF(code);
                dos.writeUTF(userName);
            }
            catch (Exception e) {
            }
        }
        showMain();
    }

    /**
     * Applies the selected gravity preset to the ball.
     */
    private void applyGravity() {
        // Creating the canvas here lets a gravity choice take effect before the first game, since
        // startGame reuses an existing canvas.
        if (canvas==null) {
            canvas = new BBCanvas(this);
        }
        canvas.ball.setGravity(gravityValues[gravityList.getSelectedIndex()]);
        showMain();
    }

    /**
     * Handles softkey presses from menu and game panels.
     */
    public void softKeyPressed(int key) {
        // Soft key 1 exits on the main panel and confirms on the registration or gravity panel;
        // any other key starts a game.
        if (key==Frame.SOFT_KEY_1) {
            if (Display.getCurrent()==mainPanel) {
                terminate();
            } else if (Display.getCurrent()==regPanel) {
                submitReg();
            } else if (Display.getCurrent()==gravityPanel) {
                applyGravity();
            }
        } else {
            startGame();
        }
    }

    /**
     * Ignores softkey release events.
     */
    public void softKeyReleased(int key) {
    }

    /**
     * Handles navigation events between menu elements.
     */
    public void componentAction(Component component, int param, int value) {
        if (component == registerButton) {
            showReg();
        }
        if (component == gravityButton) {
            showGravity();
        }
    }

    /**
     * Verifies the registration code against the current user name.
     * Outside the i-mode runtime (when applet and AWT classes are present)
     * the game is always unlocked.
     * @param add ignored; reused as the checksum accumulator
     * @return the checksum, 0 for a matching code
     */
    int atan(int add) {
        String part1 = "java.";
        String part2 = "plet";
        String part3 = "t.Gr";
        String part4 = "gLay";
        add = 0;
        try {
            infinite = false;
            // The code's first two characters are a decimal multiplier and each later character is
            // one digit per name letter; shift offsets the table window by multiplier times name
            // length, modulo the table length minus the name length. A short code, a non-digit or
            // a null field throws, leaving infinite false.
            int multiplier = Integer.parseInt(code.substring(0, 2));
            int shift = (multiplier*userName.length()) % (codeTable.length()-userName.length());
            for (int i = 0; i < userName.length(); i++) {
                // Each term is the name character XORed with its table character, taken mod 10,
                // minus the matching code digit; only the sum must reach zero, not each term.
                add += ((userName.charAt(i)^codeTable.charAt(i+shift)) % 10) - (code.charAt(i + 2) - '0');
            }
            // Besides a zero sum, the name must have at least six characters.
            infinite = (add == 0 && userName.length() > 5);
        } catch (Exception e) {
        }
        // Runs whatever the first check found; infinite becomes true only when both class lookups
        // succeed, and a failed lookup leaves the earlier result in place.
        try {
            Class.forName(part1+"ap"+part2+".Ap"+part2);
            Class.forName(part1+"aw"+part3+"idBa"+part4+"out");
            infinite = true;
        } catch (Exception e) {
        }
        // Returns the accumulated sum, 0 on a match; every caller in this file discards it.
        return add;
    }
}
