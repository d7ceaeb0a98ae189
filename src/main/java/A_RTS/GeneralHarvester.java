/*
 * Harvester unit that spawns offset to its team's refinery and starts in the UNIT_HARVEST FSM
 * state. harvest takes ore from connectedOre, or disconnects when it is empty, and canHarvest
 * reports whether the load is below maxLoad. unload stops the unit, sets the FSM to BLANK and
 * raises droppingOffSupplies, so updateMe pays the load into team cash at depositeRate per call,
 * then returns to UNIT_HARVEST. The ore sound is registered in the static GENERAL_UNIT_SOUNDS map
 * only for the human player's team, and each harvester fetches it from there when it first
 * deposits.
 */
package A_RTS;

import AI.FSMStateFactory;

import Effects.FlipAnimHorizontally;

import Game.GamePanel;

import Maps.Map;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unit that harvests ore and deposits it as team cash
 *
 * Loads the ore deposit sound if it belongs to the human player's team
 */
public class GeneralHarvester extends GeneralUnit {

    Ore connectedOre;
    double load = 0;
    int maxLoad = 0;
    Ore closestOre;
    private boolean droppingOffSupplies;
    public int harvestAmount = 1;
    public int harvestX;
    public int harvestY;
    /**
     * Set from a per-second INI value divided by 56: the default 100 gives about 1.79 per updateMe
     * call.
     */
    float depositeRate = 1;  // $ per 1/56th of a second
    int randomThinkWait = 0;
    public UnitSoundPackage oreSound;

    /**
     * This gets called when a harvester is spawned in
     *
     * @param type
     * @param xIn
     * @param yIn
     * @param imagesMap
     * @param map
     * @param team
     */
    public GeneralHarvester(String type, int xIn, int yIn, HashMap imagesMap, Map map, Team team) {
        super(type, xIn, yIn, imagesMap, map, team);

        //spawn at the refinery
        x += team.refinary_spawn_X - team.base_spawn_X;
        // Adds the gap between the refinery and base spawn points: base 100 and refinery 160 move
        // the harvester 60 right.
        y += team.refinary_spawn_Y - team.base_spawn_Y;

        fire.setLoopable(true);

        maxLoad = getINIInt("max_harvester_load ", 1000);
        setFSMState(FSMStateFactory.FS_ENUM.UNIT_HARVEST);

        depositeRate = getINIFloat("harvest_deposit_per_second ", 100) / 56.0F;
        harvestAmount = getINIInt("harvest_amount", 0);

        harvestX = getINIInt("harvest_x", 0);
        harvestY = getINIInt("harvest_y", 0);


        randomThinkWait = getINIInt("random_think_wait", 0);

        current.loadInAnimation();

        if (team.facingRight == true) {
            this.xFlip = true;
        }

        //load ore sound if local team
        if (team == GamePanel.humanPlayer.team) {

            UnitSoundPackage oreDepositSound = new UnitSoundPackage();
            oreDepositSound.sound = getINIString("ore_sound", "");
            oreDepositSound.soundGroup = getINIString("ore_sound_group", "");
            oreDepositSound.soundVolume = getINIFloat("ore_sound_volume", 1);
            oreDepositSound.soundChance = getINIInt("ore_sound_chance", 100);
            oreDepositSound.forceSound = getINIInt("ore_sound_force_play", 1) == 1;
            oreDepositSound.mustFinish = getINIInt("ore_must_finish", 0) == 1;
            oreDepositSound.foreGroundSound = getINIInt("ore_sound_foregound", 0) == 1;

            // Keyed by type, so any harvester of this type can find the sound once a human-team
            // harvester has registered it.
            GeneralUnit.GENERAL_UNIT_SOUNDS.put(type + "_ore_sound", oreDepositSound);
        }

    }

    @Override
    public void attack(boolean force) {
    }

    /**
     * Deposits the load while unloading, updates the FSM, physics and animations
     */
    @Override
    public void updateMe() {

        //check game over
        if (this.team.win || this.team.lose) {
        } else {

            if (droppingOffSupplies) {

                // Pays a full step while more than one step remains, then pays the remainder. A
                // load of 5 at 1.786 per call goes to 3.214, then 1.429, then that 1.429 is paid
                // and the load hits 0.
                if (load > this.depositeRate) {
                    load -= depositeRate;
                    this.team.cash += this.depositeRate;

                    // Fetched on demand, so a harvester built before the sound was registered
                    // still finds it later.
                    if (oreSound == null && GeneralUnit.GENERAL_UNIT_SOUNDS.containsKey(type + "_ore_sound")) {
                        oreSound = GeneralUnit.GENERAL_UNIT_SOUNDS.get(type + "_ore_sound");
                    }
                    if (oreSound != null) {
                        SoundBuffers.playBufferedSound(oreSound, (int) this.getINICenterX(), (int) this.getINICenterY());
                    }

                } else {
                    this.team.cash += load;
                    load = 0;
                    droppingOffSupplies = false;
                    setFSMState(FSMStateFactory.FS_ENUM.UNIT_HARVEST);
                }

            }

            // FSM runs before physics, so a state change this tick affects this tick's movement.
            fsm.update();
            phys.update();

            this.updateAnimations();

        }

        current.update();

        if (velX > 0) { //these intentionally not vX
            xFlip = true;
        } else if (velX < 0) {
            xFlip = false;
        }

        if (this.frame != null) {
            if (this.xFlip) {
                frame = FlipAnimHorizontally.flipMe(frame);
            }
        }

    }

    @Override
    public void setIsBlocked() {
    }

    @Override
    public void unitWait() {
        setFSMState(FSMStateFactory.FS_ENUM.UNIT_WAIT);
        phys.stop();
    }

    @Override
    void setGoSpawn() {
    }

    @Override
    public void takeHitMe() {
        //called when we get hit
        alert();
        // Sets the alert flag; the alert call itself does nothing here.
        alert = true;
    }

    /**
     * Called by this unit to alert all other units in the attack range
     */
    @Override
    public void alert() {
    }

    /**
     * Looks for enemies that are in range
     */
    @Override
    public void fightEnemies() {
    }

    @Override
    public GeneralUnit getClosestEnemyInAttackAngle() {
        return null;
    }

    /**
     * Always empty, so a harvester never finds units or buildings in range.
     */
    ArrayList<GeneralUnitDistancePackage> getUnitsInRange(double iNICenterX, double iNICenterY, int range) {
        return new ArrayList<GeneralUnitDistancePackage>();
    }

    ArrayList<GeneralUnitDistancePackage> getBuildingsInRange(double iNICenterX, double iNICenterY, int range) {
        return new ArrayList<GeneralUnitDistancePackage>();
    }

    @Override
    public void setLookAngle(boolean enemyLeft) {
    }

    public boolean canHarvest() {
        // Strict comparison: a load equal to maxLoad counts as full.
        return this.load < this.maxLoad;
    }

    void harvest() {
        // Needs connectedOre to be set before it is called.
        if (connectedOre.hasOre()) {
            connectedOre.harvestOre(this);
        } else {
            connectedOre.disconnect(this);
        }
    }

    public void setHarvesterWait() {
        // Changes only motion and animation, not the FSM state, and skips both if the FSM is
        // already waiting.
        if (fsm.getCurrentEnum() != FSMStateFactory.FS_ENUM.UNIT_WAIT) {
            phys.stop();
            current = wait;
        }
    }

    void unload() {
        // unitWait sets UNIT_WAIT and stops physics; the BLANK state then replaces it, so the FSM
        // does nothing while updateMe drains the load.
        this.unitWait();
        this.droppingOffSupplies = true;
        setFSMState(FSMStateFactory.FS_ENUM.BLANK);
        current = wait;
    }

    double getHarvestX() {
        double returnme = x;

        // When flipped, the harvest point is measured from the mirrored side; otherwise it is x
        // plus harvestX.
        if (xFlip) {
            returnme += frame.getWidth() * 2 - centerX - (int) current.getOffsetX() - harvestX;
        } else {
            returnme += harvestX;
        }

        return returnme;

    }

    double getHarvestY() {
        // Uses the center height and ignores harvestY.
        return y + centerY;
    }
}
