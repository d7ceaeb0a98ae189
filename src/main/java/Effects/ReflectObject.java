package Effects;

import Game.GamePanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

/**
 * Draws a faded, upside-down copy of an image clipped to the reflective map area below it. Starts
 * inactive, so setActive is needed first.
 */
public class ReflectObject extends Effect {

    int width;
    int gap = 26;
    // 0 is top, 1 will cause it from below the object!
    private float fadeHeight = 0f;
    // alpha of the reflection where the fade starts
    private float opacity = 0.6f;

    /**
     * w is the horizontal inset from each image side where the scans begin.
     */
    public ReflectObject(int w) {
        super();
        width = w;
    }

    public void drawImage(BufferedImage image, Graphics2D g, int x, int y, GamePanel parent) {

        if (active) {

            int imageWidth = image.getWidth();
            int imageWidthHalf = imageWidth / 2;
            int imageHeight = image.getHeight();

            final BufferedImage reflection = new BufferedImage(imageWidth, imageHeight * 2, BufferedImage.TYPE_INT_ARGB);
            // by making it "*2" it makes the buffer the size for 2 image heights so 
            // you don't have to change the y value of the image

            final Graphics2D rg = reflection.createGraphics();

            int toprightx = 0;
            int toprighty = 0;
            int topleftx = 0;
            int toplefty = 0;
            int bottomrightx = 0;
            int bottomrighty = 0;
            int bottomleftx = 0;
            int bottomlefty = 0;
            // inside edges are the inside edges of the "halfs" of the image
            // the distance it must cut in to have the minimum proper drawing from
            // the image on each corner. 
            // topleft is the topleft image corner cut in
            // topright is the topright image corner in
            int insidetoprightx = 0;
            int insidetoprighty = 0;
            int insidetopleftx = 0;
            int insidetoplefty = 0;
            // bottom right is the bottomright image corner in
            // bottom left is the bottomleft image corner in
            int insidebottomrightx = 0;
            int insidebottomrighty = 0;
            int insidebottomleftx = 0;
            int insidebottomlefty = 0;

            boolean checkLoop = false;

            // Outsettings
            // --- find where the image should cut in
            // outer half image top left and right sides

            checkLoop = false;
            // Right side: steps one column at a time from the right inset toward the centre and
            // probes rows below the image in steps of 2, stopping at the first point the map calls
            // reflective. The start row alternates between 1 and 2 per column, so neighbouring
            // columns cover each other's skipped rows. Each side probes up to half the width times
            // half the height, every call.
            while (!checkLoop && toprightx < imageWidthHalf) {
                // toprighty = 1
                toprighty = (toprighty % 2) + 1;
                toprightx++;
                while (!checkLoop && toprighty <= imageHeight - 1) {
                    checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (toprightx), y + imageHeight + (toprighty));
                    toprighty += 2;
                }
            }
            // Only draws when the right scan stopped with its row counter still inside the image
            // height.
            if (toprightx < imageWidth && toprighty < imageHeight - 1) {

                checkLoop = false;
                // Same scan from the left inset, mirrored in x; start rows alternate between 1 and
                // 0.
                while (!checkLoop && topleftx < imageWidthHalf) {
                    toplefty = (toplefty + 1) % 2;
                    topleftx++;
                    while (!checkLoop && toplefty <= imageHeight - 1) {
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (topleftx), y + imageHeight + toplefty);
                        toplefty += 2;
                    }
                }
                // don't need to increase topleftX as it was already increased in loop above and is the same


                // bottom outer repeat of the same steps
                checkLoop = false;
                // Bottom scans start at the top hit's column and walk up from the bottom of the
                // second image height, so bottom counters measure from that edge. They are capped
                // at imageHeight minus the top row.
                bottomrightx = toprightx - 1;
                while (!checkLoop && bottomrightx < imageWidthHalf) {
                    bottomrighty = 0;
                    bottomrightx++;
                    while (!checkLoop && bottomrighty < imageHeight - toprighty) {
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (bottomrightx), y + imageHeight + imageHeight - bottomrighty);

                        bottomrighty++;
                    }
                }

                bottomleftx = topleftx;
                checkLoop = false;
                bottomleftx = topleftx - 1;
                while (!checkLoop && bottomleftx < imageWidthHalf) {
                    bottomlefty = 0;
                    bottomleftx++;
                    while (!checkLoop && bottomlefty < imageHeight - toplefty) {
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (bottomleftx), y + imageHeight + imageHeight - bottomlefty);
                        bottomlefty++;
                    }
                }

                // Insettings
                // --- find where the image should cut in
                // Getting the inside corners has to be done after getting the outside corners
                // and only if y hight is larger than the other corner's y height of the same side
                // (so check left, if leftY > toprightY)
                // if leftY > toprightY then it checks again from the "x" spaces of the first check
                insidetoplefty = toplefty;
                insidetoprighty = toprighty;

                // for all y checks the y is largened, and for all x check x is larger
                if (toplefty > toprighty) {
                    checkLoop = true;
                    while (checkLoop && insidetoprightx < imageWidthHalf) {
                        insidetoprightx++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (toprightx) - insidetoprightx, y + imageHeight + insidetoprighty);
                    }
                    checkLoop = false;
                    while (!checkLoop && insidetoprighty < imageHeight - 1) {
                        insidetoprighty++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (toprightx) - insidetoprightx, y + imageHeight + insidetoprighty);
                    }
                }
                // Mirror of the above for the left corner when the right edge sits lower.
                if (toprighty > toplefty) {
                    checkLoop = true;
                    while (checkLoop && insidetopleftx < imageWidthHalf) {
                        insidetopleftx++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (topleftx) + insidetopleftx, y + imageHeight + insidetoplefty);
                    }
                    checkLoop = false;
                    while (!checkLoop && insidetoplefty < imageHeight - 1) {
                        insidetoplefty++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (topleftx) + insidetopleftx, y + imageHeight + insidetoplefty);
                    }
                }
                insidebottomlefty = bottomlefty;
                insidebottomrighty = bottomrighty;
                // Same notch logic for the bottom corners, measured upward from the bottom edge.
                if (bottomrighty < bottomlefty) {
                    checkLoop = true;
                    while (checkLoop && insidebottomrightx < imageWidthHalf) {
                        insidebottomrightx++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (bottomrightx) - insidebottomrightx, y + imageHeight + imageHeight - insidebottomrighty);
                    }
                    checkLoop = false;
                    while (!checkLoop && insidebottomrighty < imageHeight - 1) {
                        insidebottomrighty++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + imageWidth - width - (bottomrightx) - insidebottomrightx, y + imageHeight + imageHeight - insidebottomrighty);
                    }
                }
                if (bottomlefty < bottomrighty) {
                    checkLoop = true;
                    while (checkLoop && insidebottomleftx < imageWidthHalf) {
                        insidebottomleftx++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (bottomleftx) + insidebottomleftx, y + imageHeight + imageHeight - insidebottomlefty);
                    }
                    checkLoop = false;
                    while (!checkLoop && insidebottomlefty < imageHeight - 1) {
                        insidebottomlefty++;
                        checkLoop = GamePanel.getCurrentMap().checkForReflective(x + width + (bottomleftx) + insidebottomleftx, y + imageHeight + imageHeight - insidebottomlefty);
                    }
                }




                // After scale then translate, user y maps to buffer row 2*imageHeight - gap - y,
                // so a larger gap raises the reflection.
                rg.scale(1.0, -1.0);
                // flips the image up/down


                rg.translate(0, -2 * imageHeight + gap);
                // so this moves it down so it doesn't completely overlap the image,
                // leaving a "gap" between the image and its reflection

                // clip the reflection to the reflective area found above
                Polygon p = new Polygon();
                // Twelve points trace the clip clockwise through the outer and notched corners;
                // they pass through the same flip as the image.
                p.addPoint(imageWidth - (width) - (toprightx), imageHeight - toprighty);
                p.addPoint(imageWidth - (width) - (toprightx) - insidetoprightx, imageHeight - toprighty);
                p.addPoint(imageWidth - (width) - (toprightx) - insidetoprightx, imageHeight - insidetoprighty);
                p.addPoint(width + (topleftx) + insidetopleftx, imageHeight - insidetoplefty);
                p.addPoint(width + (topleftx) + insidetopleftx, imageHeight - toplefty);
                p.addPoint(width + (topleftx), imageHeight - toplefty);
                p.addPoint(width + (bottomleftx), (bottomlefty));
                p.addPoint(width + (bottomleftx) + insidebottomleftx, bottomlefty);
                p.addPoint(width + (bottomleftx) + insidebottomleftx, insidebottomlefty);
                p.addPoint(imageWidth - (width) - (bottomrightx) - insidebottomrightx, insidebottomrighty);
                p.addPoint(imageWidth - (width) - (bottomrightx) - insidebottomrightx, bottomrighty);
                p.addPoint(imageWidth - (width) - (bottomrightx), bottomrighty);

                // The clip also limits the fade fill below, so only the clipped area is drawn.
                rg.setClip(p);

                rg.drawRenderedImage(image, null);

                // Add effects on top of reflection
                rg.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_IN));

                // Using Linear Gradient paint to create the fade effect of the reflection
                rg.setPaint(new GradientPaint(0.0f, imageHeight, new java.awt.Color(0.0f, 0.0f, 0.0f, opacity),
                        0.0f, imageHeight * fadeHeight, new java.awt.Color(0.0f, 0.0f, 0.0f, 0.0f)));
                rg.fillRect(0, 0, imageWidth, imageHeight);
                rg.dispose();

                g.drawImage(reflection, x, y, null);
            } else {
                rg.dispose();
            }
        }
    }
}
