/*
 * Models an ore deposit that shrinks as harvesters draw from it and refills over time. The
 * constructor reads its settings from "ore_"-prefixed INI keys and turns the percent settings into
 * absolute amount thresholds. updateMe uses those thresholds to choose the full, half, small or
 * empty animation, then runs the recharge. A harvester is linked through connect, and harvestOre
 * moves harvestAmount into it each time the harvest countdown reaches zero. When amount reaches
 * zero, processEmpty marks the deposit empty and starts a wait; after the wait, updateMe restores
 * one unit and recharging resumes.
 */
package A_RTS;

import AI.FSMStateFactory;

import Behaviors.Animation;

import DataStructures.INIData;

import Maps.Map;

import Objects.GameObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class Ore extends GameObject {

    /**
     * Prefix for every INI key this class reads, so "amount_per_ore" is looked up as
     * "ore_amount_per_ore".
     */
    private static String type = "ore";
    /**
     * Offset from posX to the deposit's center; getINICenterX adds it, and OrePartition measures
     * distances from that point.
     */
    private int centerX;
    private int centerY;
    //provide 4 images

    Animation half;
    Animation full;
    Animation small;
    Animation empty;

    public int amount = 0;
    public int amountMax = 0;
    public float rechargeRate = 0;
    /**
     * Fractional recharge carried between updates until it adds up to at least one whole unit.
     */
    public float rechargeFloat = 0;
    public int waitBeforeRecharge = 0;
    /**
     * Updates left before recharging resumes after emptying; while it is positive, updateMe
     * neither recharges nor calls processEmpty.
     */
    public int waitBeforeRechargeTimer = 0;
    /**
     * These start as fractions but the constructor turns them into absolute amounts.
     */
    public float percentHalf;
    public float percentSmall;
    public float percentEmpty;

    private boolean noOreLeft = false;
    /**
     * Only one harvester can be linked at a time, because canHarvest refuses while this is set.
     */
    GeneralHarvester connectedHarvester;
    int frames_between_harvest;
    /**
     * Counted down by harvestOre; a harvest happens only on a call where it is zero.
     */
    int frames_between_harvest_timer;

    public Ore(Map mapSet, int posXSet, int posYSet, String image, HashMap<String, BufferedImage> imagesMapSet) {
        map = mapSet;
        posX = posXSet;
        posY = posYSet;
        imagesMap = imagesMapSet;
        // The trailing space in the key is removed by trim in getINIInt, so the lookup is
        // "ore_center_x".
        centerX = getINIInt("center_x ", 0);
        centerY = getINIInt("center_y ", 0);

        // begin is the animation in use; with default thresholds, the first updateMe call replaces
        // it with full because amount starts at amountMax.
        begin = new Animation(this, "ore", image + "default", -1, imagesMap);
        begin.loadInAnimation();

        full = new Animation(this, "ore", "full", getINIInt("full_anim_speed ", -1), imagesMap);
        // Offset is this animation's center minus the base center: a full center of 40 against a
        // base of 32 gives 8, and drawMe then shifts the image 8 pixels left.
        full.setOffsetX(this.getINIInt("full_anim_center_x", centerX) - centerX);
        full.setOffsetY(this.getINIInt("full_anim_center_y", centerY) - centerY);

        half = new Animation(this, "ore", "half", getINIInt("half_anim_speed ", -1), imagesMap);
        half.setOffsetX(this.getINIInt("half_anim_center_x", centerX) - centerX);
        half.setOffsetY(this.getINIInt("half_anim_center_y", centerY) - centerY);

        small = new Animation(this, "ore", "small", getINIInt("small_anim_speed ", -1), imagesMap);
        small.setOffsetX(this.getINIInt("small_anim_center_x", centerX) - centerX);
        small.setOffsetY(this.getINIInt("small_anim_center_y", centerY) - centerY);

        empty = new Animation(this, "ore", "empty", getINIInt("empty_anim_speed ", -1), imagesMap);
        empty.setOffsetX(this.getINIInt("empty_anim_center_x", centerX) - centerX);
        empty.setOffsetY(this.getINIInt("empty_anim_center_y", centerY) - centerY);

        amount = amountMax = getINIInt("amount_per_ore", 1000);
        // Per-update recharge: a setting of 28 gives 0.5, so one unit is added every second
        // update.
        rechargeRate = getINIInt("recharge_per_second", 1) / 56.0F;
        percentHalf = getINIFloat("percent_half", 70) / (float) 100;
        percentSmall = getINIFloat("percent_small", 40) / (float) 100;
        percentEmpty = getINIFloat("percent_empty", 10) / (float) 100;

        // Thresholds scale with amount, which equals amountMax here; with 1000 and the defaults
        // they become 700, 400 and 100.
        percentHalf = amount * percentHalf;
        percentSmall = amount * percentSmall;
        percentEmpty = amount * percentEmpty;

        begin.setRandomFrame();

        // Converted to an update count, for example 1.5 seconds gives 84.
        waitBeforeRecharge = (int) (getINIFloat("seconds_after_empty_before_recharge", 1) * 56.0F);

        alwaysUpdate = true;

    }

    @Override
    public void updateMe() {

        //check which image to use
        if (amount >= percentHalf) {
            // The animation is swapped and re-randomized only when the tier changes, so a running
            // animation keeps its frame; a negative amount matches no tier and keeps the current
            // one.
            if (begin != full) {
                begin = full;
                begin.setRandomFrame();
            }
        } else if (amount >= percentSmall) {
            if (begin != half) {
                begin = half;
                begin.setRandomFrame();
            }
        } else if (amount >= percentEmpty) {
            if (begin != small) {
                begin = small;
                begin.setRandomFrame();
            }
        } else if (amount >= 0) {
            if (begin != empty) {
                begin = empty;
                begin.setRandomFrame();
            }
        }

        begin.update();

        // During the post-empty wait the deposit stays frozen at zero and is not checked again.
        if (waitBeforeRechargeTimer > 0) {
            waitBeforeRechargeTimer--;

        } else {
            if (noOreLeft) {
                //has taken a hit as been emptied
                noOreLeft = false;
                //raise it, comes back online
                amount++;
            }
            if (amount < amountMax) {
                // With rechargeRate 1/56, about 56 updates pass before floor yields 1; the
                // remainder stays in rechargeFloat.
                rechargeFloat += rechargeRate;

                //check it
                if (rechargeFloat >= 1) {
                    int toAdd = (int) Math.floor(rechargeFloat);
                    amount += toAdd;
                    rechargeFloat -= toAdd;
                }
                // toAdd can overshoot, for example 999 plus 2, so the amount is capped at
                // amountMax.
                if (amount > this.amountMax) {
                    amount = amountMax;
                }
            }
            processEmpty();
        }
    }

    public boolean hasOre() {
        // False only from emptying until updateMe's wait expires, regardless of amount.
        return !noOreLeft;
    }

    public boolean canHarvest() {
        return hasOre() && connectedHarvester == null;
    }

    public void disconnect(GeneralHarvester harvester) {
        connectedHarvester = null;
        harvester.connectedOre = null;
        // Both sides of the link are cleared, and the next harvester waits a full
        // frames_between_harvest interval.
        this.frames_between_harvest_timer = frames_between_harvest;
    }

    public void connect(GeneralHarvester harvester) {
        connectedHarvester = harvester;
        harvester.connectedOre = this;
        this.frames_between_harvest_timer = frames_between_harvest;
    }

    @Override
    public void drawMe(Graphics2D g, int x, int y) {

        // An emptied deposit draws nothing; the empty animation shows only for amounts from 1 up
        // to the empty threshold.
        if (amount == 0) {
            return;
        }
        try {
            //draw the image

            if (frame != null) {
                // The image is drawn at world position minus the current animation's offset, plus
                // the x and y passed in by the caller.
                g.drawImage(frame, (int) ((posX - begin.getOffsetX()) + x), (int) ((posY - begin.getOffsetY()) + y), null);
            }

        } catch (Exception ex) {
            // Drawing errors are printed and swallowed, so one failing object does not stop the
            // caller.
            ex.printStackTrace();
            System.out.println(ex + "@object.draw");
        }
    }

    public String getINIString(String key, String defaultValue) {
        key = type + "_" + key.trim();
        String value = INIData.getValue(key);
        // An empty string from INIData is treated as a missing key and yields the default.
        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND STRING VALUE: " + key);
            }
            return defaultValue;
        }
        return value;
    }

    public int getINIInt(String key, int defaultValue) {
        key = type + "_" + key.trim();

        String value = INIData.getValue(key);
        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND INT VALUE: " + key);
            }
            return defaultValue;
        }
        try {
            // A value that does not parse, such as "12.5" for an int key, falls back to the
            // default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND INT VALUE (OR NOT INT): " + key);
            }
            return defaultValue;
        }
    }

    public float getINIFloat(String key, float defaultValue) {
        key = type + "_" + key.trim();

        String value = INIData.getValue(key);
        if (value.equals("")) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND FLOAT VALUE: " + key);
            }
            return defaultValue;
        }
        try {
            // Parsed as double and narrowed, so any numeric text is accepted.
            return (float) Double.parseDouble(value);
        } catch (Exception e) {
            if (INIData.debug) {
                System.out.println("CANNOT FIND FLOAT VALUE (OR NOT DOUBLE): " + key);
            }
            return defaultValue;
        }
    }

    public double getINICenterX() {
        return posX + centerX;
    }

    public double getINICenterY() {
        return posY + centerY;
    }

    void harvestOre(GeneralHarvester harvester) {

        if (frames_between_harvest_timer == 0) {
            // The full harvestAmount moves even if less ore is left; processEmpty later clamps a
            // negative remainder.
            harvester.load += harvester.harvestAmount;
            this.amount -= harvester.harvestAmount;
            this.frames_between_harvest_timer = frames_between_harvest;
        } else {
            this.frames_between_harvest_timer--;
        }
        // When the harvester can no longer harvest, its load is capped at maxLoad and the ore is
        // zeroed. The link is dropped and the harvester is switched to its return state; the zero
        // amount makes processEmpty below start the recharge wait.
        if (!harvester.canHarvest()) {
            double diff = harvester.load - harvester.maxLoad;
            harvester.load = harvester.maxLoad;
            this.amount = 0;
            this.disconnect(harvester);
            harvester.setFSMState(FSMStateFactory.FS_ENUM.UNIT_RETURN_HARVEST);
        }
        processEmpty();
    }

    private void processEmpty() {
        // For example, amount 30 harvested by 50 gives -20, which is clamped to 0 before the wait
        // starts.
        if (amount <= 0) {
            this.amount = 0;
            this.waitBeforeRechargeTimer = waitBeforeRecharge;
            noOreLeft = true;
        }
    }
}
