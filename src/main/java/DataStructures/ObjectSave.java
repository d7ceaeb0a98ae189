/*
 * Holds one object's id, position, scroll marker and active flag as recorded by MapSave.clone and
 * read back in MapSave.write.
 */
package DataStructures;

public class ObjectSave {
    public String id = "";
    public double posX, posY;
    public float marker = 00;
    public boolean active = true;
    
    ObjectSave(String id, double posX, double posY, float marker, boolean active){
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        this.marker = marker;
        this.active = active;
    }
}
