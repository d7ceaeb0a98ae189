/*
 * A wandering enemy that shuffles, stalls and looks around until it sees a player, then charges
 * and swipes at them. Each update advances the animation and physics, calls seek() to scan two
 * boxes in front of it, and then calls ai() to run the state machine held in ai and timed by
 * tillAction. A far sighting stalls it for a while and counts tillSprint down; a near sighting, or
 * a countdown that runs out, starts the sprint. When it reaches the player, a swipe animation
 * deals knockback in two windows of frames. The attack overlay frame, kept in step with the attack
 * animation, is drawn in front of the player.
 */
package WelteVo.RobotWorld;

import WelteVo.BadGuy;

import Behaviors.Animation;
import Behaviors.BadGuyCollPhys;

import Effects.ColorTintFilter;
import Effects.FlipAnimHorizontally;

import Game.DebuggerClass;
import Game.GameMode;
import Game.GamePanel;

import Interfaces.FrontOfPlayerDrawable;

import Maps.Map;
import Maps.UniverseCreator;

import Objects.Player;

import Utilities.Bounds;
import Utilities.Dice;
import Utilities.LineCollPoint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class Stalker extends BadGuy implements FrontOfPlayerDrawable{

    /**
     * The attack animation draws the body, while attackf supplies a matching overlay frame that
     * updateMe stores in attackFrame for drawing in front of the player.
     */
    Animation sprint, look, attack;

    BufferedImage attackFrame;
    Animation attackf;

    Animation shuffle;

    BadGuyCollPhys phys;

    Map map;

    //ai types
    public static final int INIT = 0;
    public static final int SHUFFLE = 1;
    public static final int STALL = 2;
    public static final int LOOK = 3;
    public static final int SPRINT = 4;
    public static final int ATTACK = 5;
    public static final int SWIPE = 6;

    /**
     * Current state, one of the constants above, read and written by ai(), seek() and the set*
     * helpers.
     */
    private int ai = INIT;
    /**
     * Number of ai() calls still to skip before the state machine runs again; while it is above
     * zero, ai() only counts it down.
     */
    private int tillAction = 0;

    /**
     * Direction chosen for shuffling; stall and look turn the sprite to match it (left means xFlip
     * false).
     */
    private boolean moveLeft = true;

    /**
     * Base reach of the near zone; updateMe restores attackDistance to this value after each seek,
     * which undoes the tripling done in hitMe.
     */
    private int initialAttackDistance = 120;
    /**
     * Outer edge of the far zone, measured from the centre: with attackDistance 120, the far zone
     * spans 120 to 170, a band 50 wide.
     */
    private int lookDistance = 170;
    private int attackDistance = 120;
    private boolean seekLeft;
    Player target;
    private int lookLength = 90;
    /**
     * Counts down while a player stays in the far zone; at the start of the sighting it holds
     * lookLength.
     */
    private int tillSprint = lookLength;

    /**
     * A player's centre must be less than this many pixels from this enemy's centre vertically for
     * a swipe to start or land.
     */
    private int maxAttackHeight = 29;

    /**
     * The view boxes start viewOffTop above y and are viewHeight tall, so they cover y-11 to y+34.
     */
    private int viewOffTop = 11;
    private int viewHeight = 45;

    private int knockBackX = 4;
    private int knockBackY = -2;

    public Stalker(Map map, int x, int y, float health, HashMap imagesMap){

        this.map = map;
        // Base damage for this enemy scaled by the map's damage factor, before the treasure
        // scaling below.
        damage = GameMode.badGuyDamage("stalker")*map.damageScale();
        this.aggressiveness = map.aggressiveness();
        this.health = health;

        seeThrough = true;


        mass = 4.0f;

        collidable = false;

        this.x = x;
        this.y = y;

        explosionType = 'b';

        dropHeart = true;

        unique = true;

        burnLayer = 6;

        phys = new BadGuyCollPhys(this, 0.0f, 0.0f, 0.0f, 0.0f);

        phys.setCheckExtraBounds();
        phys.setCanWalkOffEdge(false);
        phys.checkLadderPlatforms(true);

        horCollX = 0;
        horCollY = 0;
        horCollW = 18;
        horCollH = 13;

        verCollX = 5;
        verCollY = 0;
        verCollW = 10;
        verCollH = 24;


        damColl[0] = new Bounds(0, -1, 13, 24);

        //scale stats by the treasure score of the module it sits in

            float sc = (UniverseCreator.mazes.get(map.levelNumber)[getModuleX()][getModuleY()].treasureScore)/50.0f;

            damage += damage*sc;

            aggressiveness += aggressiveness*sc;

            this.health += this.health*sc;
            // healthStart is captured after scaling, so it matches the scaled health.
            healthStart = this.health;

            // Resistance uses the already scaled aggressiveness raised to the fourth power; an
            // aggressiveness of 1.5 multiplies it by about 5.06.
            resistance *= Math.pow(aggressiveness, 4.0);

        // Called after all scaling, so the rank sees the final stats.
        setRank();

        sprint = new Animation(this, alt+"stalker", "sprint", 8, imagesMap);

        look = new Animation(this, alt+"stalker", "look", 17, imagesMap);

        look.setLoopable(false);

        shuffle = new Animation(this, alt+"stalker", "shuffle", 9, imagesMap);

        attack = new Animation(this, alt+"stalker", "attack", 5, imagesMap);
        attack.setLoopable(false);
        attack.setOffsetX(-11);
        attack.setOffsetY(-5);

        // Holds three frames laid over the attack animation; updateMe copies the attack frame
        // index into it each tick.
        attackf = new Animation(attackFrame, alt+"stalker", "attackf", 3, imagesMap);
        attackf.setLoopable(false);
        attackf.setOffsetX(-11);
        attackf.setOffsetY(-5);

        sprint.setOffsetY(-1);
        shuffle.setOffsetY(-1);

        current = look;

        current.loadInAnimation();
    }

    private void setShuffleSpeed(){

        // Slow wandering speeds, all scaled by movementAggro; sprinting uses the larger values in
        // setSprintSpeed.
        phys.setSpeeds(0.4f*movementAggro, 0.2f*movementAggro, 0.6f*movementAggro, 0.0f);
    }

    private void setSprintSpeed(){

        phys.setSpeeds(0.7f*movementAggro, 0.7f*movementAggro, 4.0f*movementAggro, 0.0f);
    }

    @Override
    public void updateMe(){

        // Animation and physics advance before any state logic, so isFinished() and the frame
        // indexes that ai() reads reflect this tick.
        current.update();
        phys.update();

        // Only during the attack animation does the overlay exist; at all other times attackFrame
        // is null, so drawFrontOfPlayer draws nothing.
        if(current == attack){
            attackf.setAnimNum(attack.getAnimNum());
            attackf.loadInAnimation();
            attackFrame = attackf.i;
        }
        else{
            attackFrame = null;
        }

        // Facing follows the actual horizontal velocity, so seek() looks in the direction of
        // movement; a velocity of zero keeps the previous facing.
        if (velX > 0){
            xFlip = true;
        }
        else if (velX < 0){
            xFlip = false;
        }

        seek();

        // Resetting after seek() means a tripled range from hitMe affects only the next seek call.
        attackDistance = initialAttackDistance;

        ai();

        // The flip happens last, so any animation change made by ai() this tick is mirrored too.
        if(xFlip){
            frame = FlipAnimHorizontally.flipMe(frame);

            if(attackFrame != null){
                attackFrame = FlipAnimHorizontally.flipMe(attackFrame);
            }
        }

    }

    private void animations(){}

    @Override
    public void hitMe(Player p){

        if(p == null){return;}

        if(ai != SWIPE && ai != SPRINT && ai != ATTACK){

            if(p.getCenterX() > getCenterX()){
                faceRight();
            }
            else{
                faceLeft();
            }

            setLook();
            tillSprint = 0;

            tillAction = 0;

            attackDistance = initialAttackDistance*3;
        }
    }

    private void faceRight(){
        moveLeft = false;
        xFlip = true;
    }

    private void faceLeft(){
        moveLeft = true;
        xFlip = false;
    }

    @Override
    public void takeHitMe(){

        if(hasLanded){}
    }

    /**
     * State machine step, run once per update after seek(). Idle states choose their next state at
     * random when tillAction runs out. SPRINT, ATTACK and SWIPE instead check distances to players
     * every tick.
     */
    private void ai(){

        if(tillAction>0){
            tillAction--;
            return;
        }

        switch (ai) {

            case INIT:

                // INIT picks a random direction and then starts either a shuffle or a stall.
                if(Dice.roll(2) == 1){
                    moveLeft = true;
                }
                else{
                    moveLeft = false;
                }

                randomShuffleOrStall();

                break;

            case SPRINT:

                // The sprint ends when the target's centre comes within 17 pixels plus a small
                // random margin from Dice.roll(3). The enemy then stops and goes to ATTACK.
                double xDist = target.getCenterX() - getCenterX();

                if(Math.abs(xDist)<=17+Dice.roll(3)){

                    ai = ATTACK;
                    phys.stop();
                }

                break;

            case ATTACK:

                boolean found = false;

                // Any player within 20 pixels across and maxAttackHeight down starts a swipe.
                // swipe() ignores repeat calls, so several players in reach still give one swipe;
                // with none in reach the enemy falls back to INIT.
                for(Player pl: GamePanel.players){

                    xDist = pl.getCenterX() - getCenterX();

                    double yDist = pl.getCenterY() - getCenterY();

                    if(Math.abs(xDist)<=20
                            &&
                            Math.abs(yDist)<maxAttackHeight){

                        found = true;

                        swipe();
                    }
                }

                if(!found){
                    ai = INIT;
                    tillAction = 0;
                }

                break;

            case SWIPE:

                for(Player pl: GamePanel.players){

                    xDist = pl.getCenterX() - getCenterX();

                    double yDist = pl.getCenterY() - getCenterY();

                    // A player is hit only when they are in reach and on the side the sprite
                    // faces: xFlip true means facing right, so the player must be to the right.
                    if(Math.abs(xDist)<=20
                            &&
                            Math.abs(yDist)<maxAttackHeight
                            &&
                            ((xFlip && pl.getCenterX() > getCenterX()) || (!xFlip && pl.getCenterX() < getCenterX()))){

                        // Damage is applied only on attack frames 2-3 and 5-6. The first window
                        // passes -knockBackY (+2) vertically and the second passes knockBackY
                        // (-2). In both, the horizontal knockback pushes the player away from this
                        // enemy's centre.
                        switch(current.getAnimNum()){

                            case 2:
                            case 3:

                                if(pl.getCenterX() < getCenterX()){
                                    pl.checkKnockBack(damage, pl.getCenterX(),
                                            pl.getCenterY(), 1, 1, -knockBackX, -knockBackY, "", true, this, true, false, true);
                                }
                                else{
                                    pl.checkKnockBack(damage, pl.getCenterX(),
                                            pl.getCenterY(), 1, 1, knockBackX, -knockBackY, "", true, this, true, false, true);
                                }

                                break;

                            case 5:
                            case 6:

                                if(pl.getCenterX() < getCenterX()){
                                    pl.checkKnockBack(damage, pl.getCenterX(),
                                            pl.getCenterY(), 1, 1, -knockBackX, knockBackY, "", true, this, true, false, true);
                                }
                                else{
                                    pl.checkKnockBack(damage, pl.getCenterX(),
                                            pl.getCenterY(), 1, 1, knockBackX, knockBackY, "", true, this, true, false, true);
                                }

                                break;

                        }

                    }
                }

                // After the swipe animation ends, a 5-tick pause comes before ATTACK checks the
                // reach again, so a player still close gets swiped again.
                if(current.isFinished()){
                    ai = ATTACK;
                    tillAction = 5;
                }

                break;

            case SHUFFLE:

                // A finished shuffle keeps its direction and rolls again between shuffling and
                // stalling.
                randomShuffleOrStall();

                break;

            case STALL:

                randomShuffleStallOrLook();

                break;

            case LOOK:

                // setLook sets a minimum wait of 30 + roll(10) ticks; after that, the look ends
                // only once its non-looping animation has finished.
                if(current.isFinished()){

                    if(Dice.roll(2) == 1){
                        moveLeft = true;
                    }
                    else{
                        moveLeft = false;
                    }

                    randomShuffleOrStall();
                }

                break;

            default:
                break;
        }
    }

    private void setShuffle(){

        ai = SHUFFLE;

        setShuffleSpeed();

        if(moveLeft){
            phys.moveLeft();
        }
        else{
            phys.moveRight();
        }

        current = shuffle;

        current.loadInAnimation();

        // Shuffle time is a base of 80 + roll(10) multiplied by roll(3); rolls of 5 and 2 give
        // (80+5)*2 = 170 ticks.
        tillAction = (80 + Dice.roll(10))*Dice.roll(3);

        phys.setChangeDirOnEdge();
    }

    private void setLook(){

        ai = LOOK;
        current = look;
        phys.stop();
        // The look animation is paused by setStall, so it must be resumed and rewound here or it
        // would stay on one frame.
        look.resume();
        look.setAnimNum(0);
        current.loadInAnimation();

        if(moveLeft){
            xFlip = false;
        }
        else{
            xFlip = true;
        }

        velX = 0.0f;

        tillAction = 30 + Dice.roll(10);
    }

    private void attack(Player t){

        // target is read only in the SPRINT case of ai(), so it must be set before ai becomes
        // SPRINT.
        target = t;

        setSprintSpeed();

        ai = SPRINT;
        tillAction = 0;

        current = sprint;

        current.loadInAnimation();

        // While sprinting, the physics stops at edges instead of turning around the way a shuffle
        // does.
        phys.setStopOnEdge();

        if(t.getCenterX() > getCenterX()){
            phys.moveRight();
            moveLeft = false;
        }
        else{
            moveLeft = true;
            phys.moveLeft();
        }
    }

    /**
     * Stalling reuses the look animation, paused on its first frame, as a still pose facing the
     * moveLeft direction.
     */
    private void setStall(){

        ai = STALL;
        current = look;
        current.loadInAnimation();

        phys.stop();

        look.pause();
        look.setAnimNum(0);

        if(moveLeft){
            xFlip = false;
        }
        else{
            xFlip = true;
        }

        velX = 0.0f;

        tillAction = 20 + Dice.roll(10);
    }

    /**
     * Cases 1 and 2 are handled; any other roll leaves the state unchanged.
     */
    private void randomShuffleOrStall(){

            int roll = Dice.roll(2);

            switch(roll){

                case 1:
                    setShuffle();
                    break;

                case 2:
                    setStall();
                    break;
            }
    }

    private void randomShuffleStallOrLook(){

            int roll = Dice.roll(3);

            switch(roll){

                case 1:

                    if(Dice.roll(2) == 1){
                        moveLeft = true;
                    }
                    else{
                        moveLeft = false;
                    }

                    setShuffle();
                    break;

                case 2:
                    setStall();
                    break;

                case 3:
                    setLook();
                    break;
            }
    }

    @Override
    public void setBlockedLeft(){

        // When blocked on the left, the enemy walks and faces right; setBlockedRight below mirrors
        // this.
        phys.moveRight();
        faceRight();
    }

    @Override
    public void setIsBlocked(){

        // Only the state is reset, not tillAction, so INIT runs after any wait still pending.
        ai = INIT;
    }

    @Override
    public void setBlockedRight(){

        faceLeft();
        phys.moveLeft();
    }

    //players in the near zone are charged at once; in the far zone it stalls and watches before charging
    private void seek(){

        if(ai == SWIPE || ai == ATTACK || ai == SPRINT){return;}

        if(xFlip){
            seekLeft = false;
        }
        else{
            seekLeft = true;
        }

        if(seekLeft){

            for(Player p: GamePanel.players){

                // The near box runs from centreX - attackDistance to just short of the centre.
                // With the default 120, a player whose centre is 100 pixels to the left is charged
                // at once, if the line check passes.
                if(p.centerInSquare(getCenterX() - attackDistance, (int)(y - viewOffTop), attackDistance - 1, viewHeight)){

                    double angR = Math.atan2(y - p.getCenterY(), getCenterX() - p.getCenterX());

                    double aa = getCenterX() - p.getCenterX();
                    double bb = y - p.getCenterY();

                    int dist = (int)Math.sqrt(aa*aa + bb*bb);

                    LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(getCenterX(), y, angR, dist);

                    if(lp.amount >= dist){

                        attack(p);

                        // The stall countdown restarts for the next sighting.
                        tillSprint = lookLength;

                        return;
                    }
                }
                else if(p.centerInSquare(getCenterX() - attackDistance - (lookDistance - attackDistance), (int)(y - viewOffTop), lookDistance - attackDistance, viewHeight)){

                    double angR = Math.atan2(y - p.getCenterY(), getCenterX() - p.getCenterX());

                    double aa = getCenterX() - p.getCenterX();
                    double bb = y - p.getCenterY();

                    int dist = (int)Math.sqrt(aa*aa + bb*bb);

                    LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(getCenterX(), y, angR, dist);

                    if(lp.amount >= dist){

                        faceLeft();
                        // setStall sets its own short wait, and this replaces it with 100 ticks;
                        // seek() keeps running during the wait, so the countdown continues.
                        setStall();
                        tillAction = 100;

                        // Two is taken per sighted tick while the counter is positive. From 90 it
                        // reaches 0 after 45 ticks, and the 46th straight sighting drops it to -1
                        // and starts the charge.
                        tillSprint--;

                        if(tillSprint>0){
                            tillSprint--;
                        }
                        else{
                            attack(p);
                        }

                        return;
                    }
                }
            }

            // Reached only when no player qualified, so the countdown starts again from lookLength
            // the next time a player is seen.
            tillSprint = lookLength;
        }
        else{

            for(Player p: GamePanel.players){

                // Right-facing near box: from the centre to attackDistance pixels to the right.
                if(p.centerInSquare(getCenterX(), (int)(y - viewOffTop), attackDistance, viewHeight)){

                    double angR = Math.atan2(y - p.getCenterY(), getCenterX() - p.getCenterX());

                    double aa = getCenterX() - p.getCenterX();
                    double bb = y - p.getCenterY();

                    int dist = (int)Math.sqrt(aa*aa + bb*bb);

                    LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(getCenterX(), y, angR, dist);

                    if(lp.amount >= dist){

                        attack(p);

                        tillSprint = lookLength;

                        return;
                    }
                }
                else if(p.centerInSquare((int)(getCenterX()) + attackDistance, (int)(y - viewOffTop), lookDistance - attackDistance, viewHeight)){

                    double angR = Math.atan2(y - p.getCenterY(), getCenterX() - p.getCenterX());

                    double aa = getCenterX() - p.getCenterX();
                    double bb = y - p.getCenterY();

                    int dist = (int)Math.sqrt(aa*aa + bb*bb);

                    LineCollPoint lp = GamePanel.getCurrentMap().checkBoundForCollisionShootLineFixed(getCenterX(), y, angR, dist);

                    if(lp.amount >= dist){

                        faceRight();
                        setStall();
                        tillAction = 100;

                        tillSprint--;

                        if(tillSprint>0){
                            tillSprint--;
                        }
                        else{
                            attack(p);
                        }

                        return;
                    }
                }
            }

            tillSprint = lookLength;
        }
    }

    @Override
    public double getCenterX(){

        // Fixed offsets from the top-left position; the view boxes and all reach checks measure
        // from this point.
        return x + 8;
    }

    @Override
    public double getCenterY(){

        return y + 12;
    }

    @Override
    public void drawObstacles(Graphics2D g, int mapX, int mapY){

        // Debug overlay only: red collision boxes, green damage boxes, and translucent view zones.
        if(DebuggerClass.drawBadGuyObstacles){

            g.setColor(Color.red);

            g.drawRect((int)x+mapX+verCollX, (int)y+mapY+verCollY, verCollW, verCollH);

            g.drawRect((int)x+mapX+horCollX, (int)y+mapY+horCollY, horCollW, horCollH);

            //image damColl and normal damColl box
            g.setColor(Color.green);

            for(Bounds b: damColl){

                int ex = b.offX;

                // Damage boxes are mirrored across the frame width only when the sprite is flipped
                // and there is more than one box; checkWithin uses the same rule.
                if(xFlip && damColl.length>1){
                    ex = frame.getWidth() - (b.offX + b.width);
                }

                g.drawRect((int)x+mapX+ex, (int)y+mapY+b.offY, b.width, b.height);
            }

            Composite c = g.getComposite();

            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));

            // Red marks the near (charge) zone and yellow the far (stall) zone, on the side last
            // chosen by seek().
            if(seekLeft){

                g.setColor(Color.red);
                g.fillRect((int)getCenterX() + mapX - attackDistance + 1, (int)(y - viewOffTop + mapY), attackDistance - 1, viewHeight);

                g.setColor(Color.yellow);
                g.fillRect((int)getCenterX() + mapX - attackDistance - (lookDistance - attackDistance), (int)(y - viewOffTop + mapY), lookDistance - attackDistance, viewHeight);

            }
            else{

                g.setColor(Color.red);
                g.fillRect((int)getCenterX() + mapX, (int)(y - viewOffTop + mapY), attackDistance - 1, viewHeight);

                g.setColor(Color.yellow);
                g.fillRect((int)getCenterX() + attackDistance + mapX, (int)(y - viewOffTop + mapY), lookDistance - attackDistance, viewHeight);
            }

            g.setColor(Color.white);
            // The white strip is 40 wide around the centre, matching the 20-pixel swipe reach on
            // each side.
            g.fillRect((int)getCenterX() - 20 + mapX, (int)(y - viewOffTop + mapY), 40, viewHeight);

            // The saved composite is restored so later drawing is not translucent.
            g.setComposite(c);
        }
    }

    private void swipe(){

        // Guards against restarting the animation while a swipe is already running, which ATTACK
        // and checkWithin could otherwise trigger on each tick.
        if(ai == SWIPE){return;}

        // Turns toward the player closest to the centre, so the facing check in the SWIPE case can
        // find them.
        if(GamePanel.getClosestPlayer(getCenterX(), getCenterY()).getCenterX() < getCenterX()){
            faceLeft();
        }
        else{
            faceRight();
        }

        velX = 0.0f;
        ai = SWIPE;
        current = attack;
        tillAction = 0;
        current.setAnimNum(0);
        current.resume();
        phys.stop();
        current.loadInAnimation();
    }

    /**
     * Samples the map every resolution pixels from left toward right, not including right, and
     * returns false at the first colliding point. It works in either direction, and left equal to
     * right gives true. resolution must be positive for the loop to advance.
     */
    public boolean checkHorizLineOfSight(int left, int right, int y, int resolution){

        if(left<right){

            for(int x = left; x<right; x+=resolution){

                if(GamePanel.getCurrentMap().checkCollForBadGuy(x, y, false)){

                    return false;
                }
            }
        }
        else if (left>right){

            for(int x = left; x>right; x-=resolution){

                if(GamePanel.getCurrentMap().checkCollForBadGuy(x, y, false)){

                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void blockedByEdge(){

        // Turns away from the edge and goes back to INIT with no wait; on the next ai tick INIT
        // rolls a new random direction.
        ai = INIT;
        tillAction = 0;

        if(moveLeft){
            faceRight();
        }
        else{
            faceLeft();
        }
    }

    /**
     * Returns true when the point is inside a damage box, and only while not warping and active
     * and alive, or always updating. As a side effect, a hit also starts a swipe if the closest
     * player is within swipe reach.
     */
    @Override
    public boolean checkWithin(double px, double py){

        if(warping){return false;}

        if((active && !isDead()) || alwaysUpdate){

            for (Bounds bound : damColl) {

                int ddamCollX= bound.offX;
                int ddamCollY= bound.offY;
                int ddamCollW= bound.width;
                int ddamCollH= bound.height;

                if (xFlip && damColl.length > 1) {
                    ddamCollX = frame.getWidth() - (bound.offX + bound.width);
                }


                // The box edges count as inside; a point is skipped only when it lies strictly
                // outside.
                if ((px < x + ddamCollX)
                        || (px > x + ddamCollX + ddamCollW)
                        || (py < y + ddamCollY)
                        || (py > y + ddamCollY + ddamCollH)) {
                     continue;
                }

                Player p = GamePanel.getClosestPlayer(getCenterX(), getCenterY());

                double xDist = p.getCenterX() - getCenterX();

                double yDist = p.getCenterY() - getCenterY();

                if(Math.abs(xDist)<=20
                        &&
                        Math.abs(yDist)<maxAttackHeight){

                    swipe();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public void drawFrontOfPlayer(Graphics2D g, int mapX, int mapY){

        try{

            // The overlay is drawn only during the attack animation and while active, with tints
            // chosen in order: iced and hit, iced, then hit.
            if(attackFrame != null && active) {

                if(iced){

                    if(hitTimer > 0){

                        attackFrame= ColorTintFilter.ColorTintFilter(attackFrame, Color.blue, ICE_HIT_TINT_AMOUNT);
                    }
                    else{
                        attackFrame= ColorTintFilter.ColorTintFilter(attackFrame, Color.blue, FREEZE_TINT_AMOUNT);
                    }
                }
                else if(hitTimer>0){

                    attackFrame= ColorTintFilter.ColorTintFilter(attackFrame, Color.red, HIT_TINT_AMOUNT);
                }

                // The same offsets as the current animation keep the overlay lined up with the
                // attack body frame.
                g.drawImage(attackFrame, (int)(x + current.getOffsetX() + mapX), (int)(y + current.getOffsetY() + mapY), null);
            }
        }
        catch(Exception ex){
            // Drawing errors are printed and swallowed, so one bad frame does not stop the rest of
            // the draw pass.
            System.out.println(ex + "@object.draw");
        }
    }
}
