/*
 * Implements a computer player that waits a fixed number of think calls, then buys slot 1 and
 * attacks if its team can afford it. The wait is read from the INI section named after the player.
 */
package A_RTS;

import DataStructures.INIData;

public class PlayerAI extends Player{
    int framesPerMove = -1;
    int framesPerMoveTimer = 0;

    public PlayerAI(String playerName){
        super(playerName);
        // The timer starts full, so the first action comes only after a whole interval.
        framesPerMove = framesPerMoveTimer = (int)(56.0F * INIData.getINIFloat(name, "seconds_between_actions", 1));
    }

    public void think(){
        if(team.win || team.lose){return;}
        processWait();
        if(canAct()){
            // If slot 1 is unaffordable, the timer stays at zero and the purchase is retried on
            // every later call.
            if (team.canAfford(1)) {
                    team.purchaseSlot(1);
                    team.attack();
                    this.resetWaitTime();
            }
        }
    }

    private void processWait(){
        if(framesPerMoveTimer > 0){
            framesPerMoveTimer--;
        }
    }

    private boolean canAct(){
        return framesPerMoveTimer <= 0;
    }

    private void resetWaitTime(){
        this.framesPerMoveTimer = this.framesPerMove;
    }
}
