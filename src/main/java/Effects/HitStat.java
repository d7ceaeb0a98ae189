/*
 * Floating combat popup, showing a number, a fixed label or an image, that rises by speed each
 * update and goes inactive once its life runs out. Text is drawn centred with a one-pixel black
 * shadow, in a larger font early on and a smaller one later.
 */
package Effects;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class HitStat {

    public static final Color healColor = new Color(0, 255, 50);
    public static final Color hurtColor = Color.white;
    public static final Color hurtColorPlayer = new Color(255, 60, 60);
    public static final Color lvlDownColor = Color.magenta;
    Color color;

    String string;
    String stringS;
    float posX;
    float posY;

    public static int lifeMax = 36;
    public static int largeCutOff = 24;

    float speed = -0.4f;

    int life = lifeMax;

    public boolean active = true;

    private static FontMetrics fm;

    float amount = 0f;

    private BufferedImage frame;

    public HitStat(String string, Color color, int posX, int posY, float amount) {
        this.posX = posX;
        this.posY = posY;
        this.amount = amount;
        stringS = "";
        // The shown text is the amount rounded up, so 2.1 becomes "3"; addToStat keeps doing the
        // same from the running total.
        this.string = stringS + (int) Math.ceil(amount);
        this.color = color;
    }

    public HitStat(int posX, int posY, BufferedImage frame) {
        this.posX = posX;
        this.posY = posY;
        this.frame = frame;
    }

    public HitStat(String string, Color color, int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        // Keeping the label as the prefix makes addToStat show the label followed by the rounded
        // running total.
        stringS = string;
        this.string = string;
        this.color = color;
    }

    public void addToStat(float a) {
        amount += a;
        string = stringS + (int) Math.ceil(amount);
    }

    public void setSpeed(float f) {
        speed = f;
    }

    public void setLife(int i) {
        life = i;
    }

    public void update() {
        // Life drops before the check, so with lifeMax 36 the popup moves on 35 updates and is
        // inactive after the 36th.
        life--;
        if (life <= 0) {
            active = false;
        }
        if (active) {
            posY += speed;
        }
    }

    public void draw(Graphics2D g, int x, int y) {
        if (!active) {
            return;
        }
        if (frame != null) {
            g.drawImage(frame, null, (int) (x + posX - frame.getWidth() / 2), (int) (y + posY - frame.getHeight() / 2));
        } else {
            // The font stays large while life is above 24, which covers the first 12 updates; the
            // font set here stays on g afterwards.
            if (life > largeCutOff) {
                g.setFont(g.getFont().deriveFont(16f));
            } else {
                g.setFont(g.getFont().deriveFont(8f));
            }
            fm = g.getFontMetrics();
            g.setColor(Color.black);
            g.drawString(string, x + 1 + posX - fm.stringWidth(string) / 2, y + 1 + posY);
            g.setColor(color);
            g.drawString(string, x + posX - fm.stringWidth(string) / 2, y + posY);
        }
    }
}
