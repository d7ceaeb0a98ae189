/*
 * Steps through numbered frame images stored in a map under keys formed as name + animation +
 * frame number, e.g. "waspnest" + "default" + 0. Each updateMe tick counts toward speed and moves
 * to the next or previous key that exists. loadInAnimation then pushes that frame's image to the
 * owning object, or keeps it in i when the animation was built from an image. Reverse play and
 * random frames rely on numFrames, which setNumFrames, setNumFramesAuto or setLoopable fill in.
 */
package Behaviors;

import WelteVo.BadGuy;

import Collectables.Collectable;

import Objects.GameObject;

import Utilities.Dice;

import java.awt.image.BufferedImage;
import java.util.HashMap;

public class Animation extends Behavior {

    Object o;
    HashMap imagesMap;
    public BufferedImage i;
    String name;
    String animation = "default";
    int animNum = 0;
    boolean reverse = false;
    boolean loopable = true;
    int speed;
    /**
     * Ticks counted since the last frame change; compared against speed.
     */
    int loopins;
    int numFrames = 0;
    boolean done = false, pause = false;

    float offsetX = 0, offsetY = 0;

    public Animation(Object object, String nameSet, String animationSet, int speedSet, HashMap imagesMapSet) {
	o = object;
	name = nameSet;
	animation = animationSet;
	imagesMap = imagesMapSet;
	speed = speedSet;

	active = true;
    }

    public Animation(BufferedImage iSet, String nameSet, String animationSet, int speedSet, HashMap imagesMapSet) {
	i = iSet;
	name = nameSet;
	animation = animationSet;
	imagesMap = imagesMapSet;
	speed = speedSet;

	active = true;
    }

    public void resetLoopins() {
	loopins = 0;
    }

    @Override
    public void updateMe() {
	// A negative speed or a pause holds the current frame, but its image is still reapplied each
	// tick.
	if (speed < 0 || pause) {
	    loadInAnimation();
	    return;
	}
	loopins++;
	// With speed 3 the frame changes on every third tick; speed 0 changes it every tick.
	if (loopins >= speed) {
	    if (!reverse) {
		if (imagesMap.get(name + animation + (animNum + 1)) != null) {
		    animNum++;
		    loopins = 0;
		    done = false;
		} else if (loopable) {
		    reset();
		    done = false;
		} else {
		    // Non-looping play stays on the last existing frame and reports done.
		    done = true;
		}
	    } else if (reverse == true) {
		if (numFrames == 0) {
		    System.out.println("Number of frames not set for reverse movement in object " + o);
		}

		if (imagesMap.get(name + animation + (animNum - 1)) != null) {
		    animNum--;
		    loopins = 0;
		} else if (loopable) {
		    reset();
		} else {
		    done = true;
	    }
	}
	}
	loadInAnimation();
    }

    public void loadInAnimation() {
	// The owner gets the image only when no standalone image is set; an Animation built from an
	// image keeps updating i instead.
	if (o != null && i == null) {
	    if (o instanceof GameObject) {
		((GameObject) o).setImage((BufferedImage) imagesMap.get(name + animation + animNum));
	    } else if (o instanceof BadGuy) {
		((BadGuy) o).setImage((BufferedImage) imagesMap.get(name + animation + animNum));
	    } else if (o instanceof Collectable) {
		((Collectable) o).setImage((BufferedImage) imagesMap.get(name + animation + animNum));
	    }
	} else {
	    i = (BufferedImage) imagesMap.get(name + animation + animNum);
	}
    }

    public String getCompleteAnimation() {
	return (name + animation + animNum);
    }

    public String getAnimation() {
	return ("" + animation);
    }

    public void reset() {
	if (!reverse) {
	    animNum = 0;
	} else {
	    if (numFrames == 0) {
		System.out.println("Number of frames not set for reverse movement in object " + o);
	    }
	    // Reverse play restarts at the last frame, so numFrames must already be counted.
	    animNum = numFrames - 1;
	}
	// Restarting also reactivates a behavior that was turned off.
	if (!active) {
	    active = true;
	}
	loopins = 0;
	done = false;
    }

    public void setSpeed(int speedSet) {
	speed = speedSet;
    }

    public int getSpeed() {
	return (speed);
    }

    public int getAnimNum() {
	return (animNum);
    }

    public void setForward() {
	reverse = false;
    }

    public void setAnimation(String a) {
	animation = a;
    }

    public void setReverse() {
	if (numFrames == 0) {
	    System.out.println("Number of frames not set for reverse movement in object " + o);
	}
	reverse = true;
    }

    public boolean isReversed() {
	return (reverse);
    }

    public void setNumFrames(int num) {
	numFrames = num;
    }

    public void setNumFramesAuto() {
	int count = 0;
	while (imagesMap.get(name + animation + (++count)) != null);
	numFrames = count;
    }

    public void setRandomFrame() {
	// Counts frames on first use, then scales Dice.random() by the count and truncates it to a
	// frame index.
	if (numFrames == 0) {
	    setNumFramesAuto();
	}
	setAnimNum((int) (Dice.random() * getNumFrames()));
    }

    public int getNumFrames() {
	return (numFrames);
    }

    public void setAnimNum(int number) {
	animNum = number;
    }

    public void setLoopable(boolean t) {
	// Also counts the frames of the current animation, so reset can find the last frame in
	// reverse.
	setNumFramesAuto();
	loopable = t;
    }

    public void setName(String n) {
	name = n;
    }

    public void pause() {
	pause = true;
    }

    public void resume() {
	pause = false;
    }

    public void setOffsetX(float x) {
	offsetX = x;
    }

    public void setOffsetY(float y) {
	offsetY = y;
    }

    public double getOffsetY() {
	return (offsetY);
    }

    public double getOffsetX() {
	return (offsetX);
    }

    public boolean isDone() {
	return done;
    }

    /**
     * Same flag as isDone.
     */
    public boolean isFinished() {
	return done;
    }
}
