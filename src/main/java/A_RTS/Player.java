/*
 * Constructor sets only the name; team must be assigned before the team is used.
 */
package A_RTS;

public class Player {
    public String name;
    public Team team;

    public Player(String name){
        this.name = name;
    }
}
