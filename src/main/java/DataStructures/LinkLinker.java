package DataStructures;

/**
 * Links an event ID with an object's link value. The object's link value needs
 * to match the link of this item exactly.
 */

public class LinkLinker {

    //****  The ID of the event.
    String id;
    //****  The link that the object can be identified by.
    String link;
    //****  The layer of the linker.
    int layer;

    /**
     * matchLink needs exact, case-sensitive equality, and link must not be null.
     */
    public LinkLinker(String idSet, String linkSet, int layerSet) {
        id = idSet;
        link = linkSet;
        layer = layerSet;
    }
    
    public String getID(){
        return id;
    }
    
    public boolean matchLink(String linkCheck){
        return link.equals(linkCheck);
    }
    
    public int getLayer(){
        return layer;
    }
}
