/*
 * Keeps one static snapshot of a map's object layers and puts it back later. clone stores the
 * layer array, each layer's projectile count and, for scrolling graphics only, their position,
 * marker and active flag by id. write does nothing until clone has run. It then reinstalls the
 * stored layers, restores saved objects, deactivates unsaved projectiles, drops inactive unsaved
 * objects and clears the map's control states. clear only turns the flag off, so the stored data
 * stays until the next clone.
 */
package DataStructures;

import Game.ObjectNode;

import Maps.Map;

import Objects.GameObject;
import Objects.Projectile;
import Objects.ScrollingGFX;

import java.util.HashMap;

public class MapSave {
    static boolean hasData = false;
    /**
     * Keyed by object id, so objects sharing an id keep only the last saved state.
     */
    static HashMap<String, ObjectSave> objectSaves = new HashMap<String, ObjectSave>();
    public static int marker = 0;
    private static ObjectNode[] objectList;
    private static int[] objProjCount;
    
    public static void write(Map map) {
        if(hasData){
            map.objectList = objectList;
            for(int i = 0; i < objectList.length; i ++){
                objectList[i].clearNotifications();
                objectList[i].projectileCount = objProjCount[i];
                for(String s : objectList[i].objects.keySet()){
                    GameObject o = objectList[i].objects.get(s);

                    if(objectSaves.containsKey(o.id)){
                        o.posX = objectSaves.get(o.id).posX;
                        o.posY = objectSaves.get(o.id).posY;
                        if(o instanceof ScrollingGFX){
                            ((ScrollingGFX)o).marker = objectSaves.get(o.id).marker;
                        }
                        if(o instanceof Projectile){
                            o.active = objectSaves.get(o.id).active;
                        }
                            
                    }else{
                        
                        
                        if(o instanceof Projectile){
                            o.active = false;
                        }
                        
                        // Only objects with no saved state that are inactive are removed. Saved
                        // ones stay whatever their flag.
                        if(!o.active){
                            map.objectList[i].objects.remove(o.id);
                        }
                        
                    }  
                }
            }
            
            map.controlStates.clear();
            map.controlStateRemoveList.clear();
        }
    }

    public static void clone(Map map) {
        hasData = true;
        objProjCount = new int[map.objectList.length];
        // Array clone copies only the references, so the layer nodes kept here are the same
        // objects the map holds.
        objectList = map.objectList.clone(); 
        objectSaves.clear();
        for(int i = 0; i < objectList.length; i ++){
            objProjCount[i] = objectList[i].projectileCount;
            for(String s : objectList[i].objects.keySet()){
                GameObject o = objectList[i].objects.get(s);

                double mark = 0f;
                //**  Only scrolling graphics get their state saved.
                if(o instanceof ScrollingGFX){
                    mark = ((ScrollingGFX)o).marker;
                    objectSaves.put(o.id, new ObjectSave(o.id, o.posX, o.posY, (float)mark, o.active));
                }
            }
        }
        
        
    }
    
    public static void clear(){
        hasData = false;
    }
    
    public static boolean hasData(){
        return hasData;
    }
}
