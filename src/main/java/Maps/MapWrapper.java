/*
 * Keeps one map's text with its location, and reads the leading lines of that text to fill in
 * dimensions and a chunk offset. The constructor reads one line at a time: a "dim" line sets dimX
 * and dimY, a "partOf" line gives an origin location, and the first line starting with m, o, cb or
 * cv ends the scan.
 */
package Maps;

import java.util.Scanner;

/**
 * wraps map string with dimension data.
 */
public class MapWrapper {

    String map = "";
    public int dimX, dimY;
    public int chunkX = 0;
    public int chunkY = 0;
    public int locX, locY;

    MapWrapper(String in, int locX, int locY) {
        this.locX = locX;
        this.locY = locY;
        map = in;
        Scanner s = new Scanner(map);
        Scanner s2 = null;
        String temp = "";
        String temp2 = "";
        while (s.hasNext()) {
            temp = s.nextLine();
            s2 = new Scanner(temp);
            // Every line read must hold at least one token, because next() throws on a blank line
            // met before the scan ends.
            temp2 = s2.next();
            if (temp2.equals("dim")) {
                dimX = s2.nextInt();
                dimY = s2.nextInt();
            } else if (temp2.equals("partOf")) {
                int partx = 0;
                int party = 0;
                // Accepts both "partOf 3 1" and "partOf 3x1".
                if (s2.hasNextInt()) {
                    partx = s2.nextInt();
                    party = s2.nextInt();
                } else {
                    String[] part = s2.next().split("x");
                    partx = Integer.parseInt(part[0]);
                    party = Integer.parseInt(part[1]);
                }
                // The offset is this map's location minus the partOf origin, so locX 5 with partOf
                // 3x1 gives chunkX 2; with no partOf line, both stay 0.
                chunkX = locX - partx;
                chunkY = locY - party;
            } else if (temp2.equals("m") || temp2.equals("o") || temp2.equals("cb") || temp2.equals("cv")) {
                // header ends where the map content starts
                return;
            }
        }
    }

    String getMapString() {
        return map;
    }
}
