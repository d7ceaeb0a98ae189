/*
 * Coordinator for the red and blue tractor bosses. It holds both, tracks the midpoint of their x
 * positions in center, and moves both FSMs first to a START_LEFT or START_RIGHT intro state, then
 * to their own fight states. All of its collision and damage boxes are zero-sized.
 */
package WelteVo.RobotWorld;

import AI.FSMStateFactory;

import WelteVo.BadGuy;

import Utilities.Bounds;

public class TractorBros extends BadGuy {

    public TractorRed red;
    public TractorBlue blue;
    /**
     * Living members; each member's dieMe decrements it and opens the doors at 0.
     */
    int enemies = 2;
    public double center = 0;
    public boolean okayToAct = false;

    public TractorBros(TractorBlue blueIn, TractorRed redIn) {
        blue = blueIn;
        red = redIn;
        horCollX = 0;
        horCollY = 0;
        horCollW = 0;
        horCollH = 0;

        verCollX = 0;
        verCollY = 0;
        verCollW = 0;
        verCollH = 0;
        damColl[0] = new Bounds(0, 0, 0, 0);
        // The max/min pair gives the same midpoint as (blue.x + red.x) / 2; for example, 40 and
        // 100 give 70.
        double max = blue.x;
        if (red.x > max) {
            max = red.x;
        }
        double min = blue.x;
        if (red.x < min) {
            min = red.x;
        }
        center = (max + min) / 2;
    }

    @Override
    public void updateMe() {
        center = (blue.x + red.x) / 2;
    }

    public void startInitialMovement(boolean right) {
        System.out.println(right);
        if (right) {
            red.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.START_RIGHT));
            blue.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.START_RIGHT));
        } else {
            red.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.START_LEFT));
            blue.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.START_LEFT));
        }
        // Sets alwaysUpdate on both and swaps their idle animations for the plain colour ones,
        // which their updateMe methods check for the hurt switch.
        red.alwaysUpdate = true;
        blue.alwaysUpdate = true;
        red.current.setAnimation(alt + "red");
        blue.current.setAnimation(alt + "blue");
    }

    public void startActualAI() {
        // okayToAct is raised and both velocities are zeroed, so the fight states start from rest.
        okayToAct = true;
        blue.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.TRACTOR_BLUE));
        blue.velY = blue.velX = 0;
        red.fsm.setState(FSMStateFactory.create(FSMStateFactory.FS_ENUM.TRACTOR_RED));
        red.velY = red.velX = 0;
    }
}
