/*
 * Keeps map text by map location, and saves or loads all of it as one serialized file.
 * putMapString keys each MapWrapper by its location. write hex-encodes each map string through
 * garble and serializes the resulting map of strings. read deserializes that map, rejecting any
 * class other than HashMap or String, then decodes each entry and rebuilds a MapWrapper from the
 * two integers in its key.
 */
package Maps;

import Game.GamePanel;

import Utilities.ConversionSupport;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Saving maps in a level
 */
public class MapPack implements Serializable {

    /**
     * Keys have the form "locX locY", so location (3, -1) is stored as "3 -1", which read splits
     * back on the space.
     */
    public HashMap<String, MapWrapper> mapFiles = new HashMap<String, MapWrapper>();

    transient OutputStream os;

    public void putMapString(int locX, int locY, String s) {
        mapFiles.put(locX + " " + locY, new MapWrapper(s, locX, locY));
    }

    public boolean containsKey(String string) {
        return mapFiles.containsKey(string);
    }

    /**
     * A missing key gives null from the map and then a NullPointerException, so check containsKey
     * first.
     */
    public String getMapString(String s) {
        return mapFiles.get(s).getMapString();
    }

    public MapWrapper getMapWrapper(String s) {
        return mapFiles.get(s);
    }

    public boolean containsMapWrapper(String s) {
        return mapFiles.containsKey(s);
    }

    /**
     * writes the garbled maps to a file
     */
    public void write(String outs) {
        // Each entry has its own try, so an entry that fails to encode is logged and left out of
        // the saved file.
        HashMap<String, String> h = new HashMap<String, String>();
        for (String s : mapFiles.keySet()) {
            try {
                h.put(s, garble(mapFiles.get(s).getMapString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Try-with-resources closes both streams; a failure is only printed, so the caller cannot
        // tell that the write failed.
        try (FileOutputStream fileOut = new FileOutputStream(outs);
                ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(h);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void read(String ins, boolean removeWhenOffScreen) {
        HashMap<String, String> h = new HashMap<String, String>();
        // If opening or reading fails, h stays empty and the loop below adds nothing.
        try (InputStream is = new FileInputStream(ins)) {
            ObjectInput oi = new ObjectInputStream(is) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!name.equals(HashMap.class.getName()) && !name.equals(String.class.getName())) {
                        throw new InvalidClassException(name, "Unexpected class in map pack");
                    }
                    return super.resolveClass(desc);
                }
            };
            h = (HashMap<String, String>) oi.readObject();

            oi.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (String s : h.keySet()) {
            try {
                // When removeWhenOffScreen is set, each key is queued on GamePanel.mapsToRemove before its entry is parsed.
                if (removeWhenOffScreen) {
                    GamePanel.mapsToRemove.add(s);
                }
                // A key without two integers throws here; that entry is logged and skipped, while
                // entries already in mapFiles are kept or overwritten by key.
                String[] split = s.split(" ");
                mapFiles.put(s,
                        new MapWrapper(ungarble(h.get(s)), Integer.parseInt(split[0]), Integer.parseInt(split[1])));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * converts a string into a hex string
     */
    public String garble(String s) {
        // getBytes and the new String in ungarble both use the platform default charset, so a file
        // decodes to the same text only under a matching default.
        return ConversionSupport.toHexFromBytes(s.getBytes());
    }

    /**
     * retrieves a string that was garbled
     */
    public String ungarble(String s) {
        return new String(ConversionSupport.toBytesFromHex(s));
    }

}
