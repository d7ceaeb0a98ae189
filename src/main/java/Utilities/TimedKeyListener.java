/*
 * Tracks key release state for input handling. A key press clears released and stops a
 * one-millisecond Swing timer whose action does nothing. A release after a press saves the event
 * and restarts the timer. released becomes true only through setReleasedTrue, and the five per-key
 * flags change only through their setters.
 */
package Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Timer;

public class TimedKeyListener implements KeyListener, ActionListener
{
  private final Timer timer;
  private boolean released = false;
  public KeyEvent releaseEvent;
  
  /**
   * Each flag starts true and changes only through its own pair of setters.
   */
  private boolean sReleased = true;
  private boolean upReleased = true;
  private boolean downReleased = true;
  private boolean leftReleased = true;
  private boolean rightReleased = true;

  public TimedKeyListener()
  {
    this.timer = new Timer(1,this);
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
    released = false;
    timer.stop();
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    // A release is recorded only while released is false, so after setReleasedTrue further
    // releases are ignored until the next press.
    if(!released) {
      releaseEvent = e;
      timer.restart();
    }
  }

  @Override
  public void keyTyped(KeyEvent e)
  {    
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {

  }
  
  protected void timerStop() {
    timer.stop();
  }
  
  public boolean getReleased() {
    return released;
  }
  
  public void setUpFalse() {
    upReleased = false;
  }
  
  public void setUpTrue() {
    upReleased = true;
  }
  
  public boolean getUpReleased() {
    return upReleased;
  }
  
  public void setDownFalse() {
    downReleased = false;
  }
  
  public void setDownTrue() {
    downReleased = true;
  }
  
  public boolean getDownReleased() {
    return downReleased;
  }
  
  public void setLeftFalse() {
    leftReleased = false;
  }
  
  public void setLeftTrue() {
    leftReleased = true;
  }
  
  public boolean getLeftReleased() {
    return leftReleased;
  }
  
  public void setRightFalse() {
    rightReleased = false;
  }
  
  public void setRightTrue() {
    rightReleased = true;
  }
  
  public boolean getRightReleased() {
    return rightReleased;
  }

  public void setSFalse() {
    sReleased = false;
  }
  
  public void setSTrue() {
    sReleased = true;
  }
  
  public boolean getSReleased() {
    return sReleased;
  }
  
  public void setReleasedTrue() {
	  released = true;
  }
}
