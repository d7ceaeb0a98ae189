package DataStructures;

/**
 * Holds an event ID together with its layer.
 */
public class LinkStandard {

    //****  The ID of the event.
    String id;
    //****  The layer of the event.
    int layer;

    /**
     * Event ID with its layer and no link to match.
     */
    public LinkStandard(String idSet, int layerSet) {
        id = idSet;
        layer = layerSet;
    }

    public String getId() {
        return id;
    }
    
    public int getLayer() {
        return layer;
    }
}
