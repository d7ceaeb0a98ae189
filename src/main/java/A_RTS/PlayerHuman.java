/*
 * Turns the input flags set by PlayerControls into team actions. The constructor loads purchase
 * and unlock sound settings from the "hud" INI section. input, called with the panel, maps space
 * to attack, digit keys to slot purchases and mouse clicks to the HUD buttons, and clears each
 * flag it consumes. Once the team has won or lost, only a click on the next-level button is acted
 * on.
 */
package A_RTS;

import DataStructures.INIData;

import Game.GamePanel;

public class PlayerHuman extends Player{

    /**
     * Set to buttonPressTimer (2) when the matching button is triggered; this class does not lower
     * them.
     */
    public static int attackButtonDown = 0;
    public static int defendButtonDown = 0;
    int buttonPressTimer = 2;
    UnitSoundPackage purchaseSound= new UnitSoundPackage();
    UnitSoundPackage unlockSound;

    public PlayerHuman(String playerName){
        super(playerName);
        purchaseSound.sound = INIData.getINIString("hud", "purchase_sound", "");
        purchaseSound.soundGroup = INIData.getINIString("hud", "purchase_sound_group", "");
        purchaseSound.soundVolume = INIData.getINIFloat("hud", "purchase_sound_volume", 1.0f);
        purchaseSound.soundChance = INIData.getINIInt("hud", "purchase_sound_chance", 100);
        // Flags are stored as ints in the INI, and only the value 1 counts as true.
        purchaseSound.forceSound = (INIData.getINIInt("hud", "purchase_sound_force_play", 1) == 1);
        purchaseSound.mustFinish = (INIData.getINIInt("hud", "purchase_must_finish", 0) == 1);
        purchaseSound.foreGroundSound = (INIData.getINIInt("hud", "purchase_sound_foregound", 0) == 1);
        unlockSound = new UnitSoundPackage();
        unlockSound.sound = INIData.getINIString("hud", "unlock_sound", "");
        unlockSound.soundGroup = INIData.getINIString("hud", "unlock_sound_group", "");
        unlockSound.soundVolume = INIData.getINIFloat("hud", "unlock_sound_volume", 1.0f);
        unlockSound.soundChance = INIData.getINIInt("hud", "unlock_sound_chance", 100);
        unlockSound.forceSound = (INIData.getINIInt("hud", "unlock_sound_force_play", 1) == 1);
        unlockSound.mustFinish = (INIData.getINIInt("hud", "unlock_must_finish", 0) == 1);
        unlockSound.foreGroundSound = (INIData.getINIInt("hud", "unlock_sound_foregound", 0) == 1);

    }

    public void input(GamePanel g) {
        if(team.win || team.lose){
            //check if can move to next level
            if(GamePanel.mouseClicked){
                // A click is consumed whether or not it hit the next-level button; the space and
                // digit flags stay set because this branch returns early.
                if(GamePanel.GAME_OVER && GamePanel.isNextLevelPressed(GamePanel.mousex, GamePanel.mousey)){
                    g.nextCampaignLevel();
                }
                GamePanel.mouseClicked = false;
            }
            return;
        }

        if(GamePanel.spacePressed){
            this.team.attack();
            GamePanel.highlightedHUD.put("attack_button","_highlighted");
            attackButtonDown = buttonPressTimer;
            GamePanel.spacePressed = false;
        }

        if(GamePanel.keyPressed) {
            // Every digit flag is cleared whether or not the purchase went through, so an
            // unaffordable key press is dropped rather than retried; keyboard purchases play no
            // sound.
            for(int i = 0; i < GamePanel.numbersTyped.length; i++){
                if (GamePanel.numbersTyped[i] && team.canAfford(i)) {
                    // The slot is highlighted only if it has a HUD location, but it is bought
                    // either way.
                    if(GamePanel.slotLocations.containsKey(i)){
                        GamePanel.highlightedHUD.put("hud_slot_" + i,"_highlighted");
                    }
                    team.purchaseSlot(i);
                }
                GamePanel.numbersTyped[i] = false;
            }
            GamePanel.keyPressed = false;
        }

        if(GamePanel.mouseClicked) {
            // isSlotClicked gives -1 when the click hit no slot, and the three checks are
            // independent of each other.
            int slot = GamePanel.isSlotClicked(GamePanel.mousex, GamePanel.mousey);
            boolean attackClicked = GamePanel.isAttackClicked(GamePanel.mousex, GamePanel.mousey);
            boolean defendClicked = GamePanel.isDefendClicked(GamePanel.mousex, GamePanel.mousey);
            if(attackClicked){
                this.team.attack();
                attackButtonDown = buttonPressTimer;
            }
            if(defendClicked){
                defendButtonDown = buttonPressTimer;
            }
            if(slot != -1 && team.canAfford(slot)){
                //play the unlock sound if a new unit was unlocked, otherwise the purchase sound
                if(team.purchaseSlot(slot)){
                    SoundBuffers.playBufferedSound(unlockSound,0,0);
                }
                else{
                    SoundBuffers.playBufferedSound(purchaseSound,0,0);
                }
            }
            // The click is consumed even when it hit nothing.
            GamePanel.mouseClicked = false;
        }
    }

}
