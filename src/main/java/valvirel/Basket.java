package valvirel;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Basket sprite and collision-related geometry.
 */
class Basket {

    private Image image;
    int x;
    int y;
    boolean left;
    int basketx;
    int baskety;
    int basketwidth;
    int basketopening;

    /**
     * Creates a basket sprite and initializes its placement.
     * @param width        width of one basket
     * @param fieldWidth   width of playing field
     * @param y            y coordinate of basket in pixels
     * @param left         whether the basket faces left
     */
    Basket(int width, int fieldWidth, int y, boolean left) {
        this.left = left;
        image = ValviRel.basketimg;
        if (image != null) {
            basketwidth = image.getWidth();
        } else {
            basketwidth = width;
        }
        // The opening is 4/5 of the width. Example: 26 gives 20.
        basketopening = (basketwidth << 2) / 5;
        if (left) {
            setXY(0, y);
        } else {
            setXY(fieldWidth-basketwidth, y);
        }
    }

    /**
     * Sets the basket position and recalculates opening coordinates.
     * @param x basket left coordinate
     * @param y basket top coordinate
     */
    void setXY(int x, int y) {
        this.x = x;
        this.y = y;
        if (left) {
            // Facing left, the opening is the rightmost part of the sprite. Otherwise it starts at
            // the sprite's left edge.
            basketx = x+basketwidth-basketopening;
        } else {
            basketx = x;
        }
        baskety = y;
    }

    /**
     * Draws the basket sprite onto the canvas.
     */
    void draw(Graphics g) {
        if (image!=null) {
            g.drawImage(image, x, y);
        }
    }

    /**
     * Switches basket orientation between left and right.
     */
    void setLeft(boolean left) {
        // Without a left-facing image the orientation never changes, so the basket keeps its side
        // geometry.
        if (ValviRel.basketlimg != null) {
            this.left = left;
            if (left) {
                image = ValviRel.basketlimg;
            } else {
                image = ValviRel.basketimg;
            }
        }
    }
}
