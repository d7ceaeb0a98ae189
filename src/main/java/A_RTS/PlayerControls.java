/*
 * Receives Swing mouse and key events and records them in GamePanel's static fields, which
 * PlayerHuman.input and the panel read and reset. The static mouseNPressed flags track which
 * buttons are held. Middle or right press-and-drag sets a pan anchor and offset. Typed space and
 * digit keys set flags that are consumed later.
 */
package A_RTS;

import Game.GamePanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PlayerControls extends MouseAdapter implements KeyListener {

    public static boolean mouse1Pressed = false;
    public static boolean mouse2Pressed = false;
    public static boolean mouse3Pressed = false;

    float mouseExtraSpeed = 2;

    public PlayerControls() {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        GamePanel.mouseE = e;

        if(e.getButton() == 1) {
            mouse1Pressed = true;
        }
        if(e.getButton() == 2) {
            mouse2Pressed = true;
        }
        if(e.getButton() == 3) {
            mouse3Pressed = true;
        }

        // Middle or right press starts panning from this point; mouseDragged then measures
        // movement against it.
        if(e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
            if(!GamePanel.panClick) {
            }
            GamePanel.mouseDragEffect = true;
            GamePanel.panClick = true;

            GamePanel.panClickX = e.getPoint().getX();
            GamePanel.panClickY = e.getPoint().getY();

            // When stopDragOnRelease is set, each new press drops the previous pan movement.
            if(GamePanel.stopDragOnRelease) {
                GamePanel.panClickMoveY = 0;
                GamePanel.panClickMoveX = 0;
            }
        } else {
             GamePanel.panClick = false;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mousePressed(e);
        GamePanel.mouseE = e;
        // Set on release of any button; PlayerHuman.input clears it after handling.
        GamePanel.mouseClicked = true;

        if(e.getButton() == 1) {
            mouse1Pressed = false;
        }
        if(e.getButton() == 2) {
            mouse2Pressed = false;
        }
        if(e.getButton() == 3) {
            mouse3Pressed = false;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        GamePanel.mouseE = e;
        e.consume();
    }

    @Override
    public void mouseDragged(MouseEvent e) {

        GamePanel.mouseE = e;

        if(GamePanel.panClick) {
            // Offset is the anchor minus the current point, so dragging from x 400 to 350 gives a
            // pan of 50.
            GamePanel.panClickMoveX = GamePanel.panClickX - e.getPoint().getX() + 0.0;
            GamePanel.panClickMoveY = GamePanel.panClickY - e.getPoint().getY() + 0.0;
        }

        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Compares the typed character with VK constants; VK_SPACE and VK_1 to VK_8 have the same
        // values as the characters ' ' and '1' to '8'.
        switch(e.getKeyChar()) {
            case KeyEvent.VK_SPACE: {
                GamePanel.spacePressed = true;
            } break;
            case KeyEvent.VK_1:
            case KeyEvent.VK_2:
            case KeyEvent.VK_3:
            case KeyEvent.VK_4:
            case KeyEvent.VK_5:
            case KeyEvent.VK_6:
            case KeyEvent.VK_7:
            case KeyEvent.VK_8: {
                // The digit is used directly as an index, so numbersTyped must have at least nine
                // entries.
                int numPressed = Integer.parseInt(""+e.getKeyChar());
                GamePanel.keyPressed = true;
                GamePanel.numbersTyped[numPressed] = true;
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {

    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

}
