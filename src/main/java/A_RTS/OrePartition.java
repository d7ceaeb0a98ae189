/*
 * Groups ores into buckets keyed by their x position rounded down to a multiple of partitionRange.
 * Queries collect nearby buckets, measure distance along x only, and sort by the compare method.
 * The result list and bucket-key set are static, so every instance shares them. A list returned by
 * getUnitsInRange is cleared and refilled by the next query on any instance.
 */
package A_RTS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class OrePartition implements Comparator {
    /**
     * Shared scratch list; callers receive this same object, so they must copy it before the next
     * query.
     */
    private static ArrayList<OreDistancePackage> unitsInRangeToReturn = new ArrayList<OreDistancePackage>();
    private static HashSet<Integer> unitRangesProccessed = new HashSet<Integer>();
    private static Set<Integer> iteratorProcessed;
    int partitionRange = 100;
    /**
     * Bucket key (x rounded down to a multiple of 100) to the ores whose posX falls in it.
     */
    HashMap<Integer,ArrayList<Ore>> bins = new HashMap<Integer,ArrayList<Ore>>();
    private static int first;
    private static int second;
    private static int third;
    
    public OrePartition() {

    }

    public void partitionUnits(ArrayList<Ore> units) {
        unitsInRangeToReturn.clear();
        unitRangesProccessed.clear();
        if (iteratorProcessed != null) {
            iteratorProcessed.clear();
        }

        // The map is rebuilt from scratch on each call, whereas partitionUnit only appends, so
        // adding an ore twice lists it twice.
        for(ArrayList l : bins.values()){
            l.clear();
        }
        bins.clear();

        for(Ore u : units) {
            int bin = this.getPartitionedXCoordinate(u);
            ArrayList<Ore> binContents;
            if(bins.containsKey(bin)) {
                binContents = bins.get(bin);
            } else {
                binContents = new ArrayList<Ore>();
            }
            binContents.add(u);
            bins.put(bin, binContents);
        }
    }
    
    public void partitionUnit(Ore u) {
        int bin = this.getPartitionedXCoordinate(u);
            ArrayList<Ore> binContents;
            if(bins.containsKey(bin)) {
                binContents = bins.get(bin);
            } else {
                binContents = new ArrayList<Ore>();
            }
            binContents.add(u);
            bins.put(bin, binContents);
    }

    public int getPartitionedXCoordinate(int x) {
        // Integer division truncates toward zero, so 250 maps to 200, but both -50 and 50 map to
        // 0.
        return (x / partitionRange) * partitionRange;
    }

    public int getPartitionedXCoordinate(Ore unit) {
        // The quotient is truncated to int before scaling, so a posX of 250 lands in bucket 200.
        return (int) (unit.posX / partitionRange) * partitionRange;
    }

    public ArrayList<OreDistancePackage> getUnitsInRange(double iNICenterX, double iNICenterY, int range) {
        unitsInRangeToReturn.clear();
        unitRangesProccessed.clear();
        int binTemp;
        int bin = this.getPartitionedXCoordinate((int) iNICenterX);
        this.unitRangesProccessed.add(bin);
        binTemp = (int)iNICenterX;
        // Steps right from the center until past center+range. For center 250 and range 150, this
        // adds buckets 300 and 400, then steps left to add 100 and 0, on top of bucket 200.
        while(binTemp<iNICenterX+range){
            binTemp+=partitionRange;
            this.unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
        }
        binTemp = binTemp = (int)iNICenterX;
        while(binTemp>iNICenterX-range){
            binTemp-=partitionRange;
            this.unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
        }
        iteratorProcessed = this.unitRangesProccessed;
        for(int binIndex : this.iteratorProcessed) {
            int binKey = binIndex;
            if(bins.containsKey(binKey)) {
                ArrayList<Ore> currentBin = bins.get(binKey);
                for(Ore oreInBin : currentBin) {
                    Ore unit = oreInBin;
                    int dist = (int) Math.abs(unit.getINICenterX() - iNICenterX);
                    // Strict comparison against the ore's center x, not the posX used for
                    // bucketing, so buckets found by the walk can still hold ores that are
                    // excluded.
                    if(dist < range) {
                        OreDistancePackage unitDist = new OreDistancePackage();
                        unitDist.unit = unit;
                        unitDist.distance = dist;
                        unitsInRangeToReturn.add(unitDist);
                    }
                }
            }
        }
        
        Collections.sort(unitsInRangeToReturn,this);
        return unitsInRangeToReturn;
    }
    
    public Ore getClosestOre(double iNICenterX, double iNICenterY, int maxrange) {
        int binTemp;
        int count;
        int range = partitionRange;
        int rangesearched = 0;
        unitsInRangeToReturn.clear();
        unitRangesProccessed.clear();
        int bin = this.getPartitionedXCoordinate((int) iNICenterX);
        this.unitRangesProccessed.add(bin);
        count = 1;
        // Each pass adds the two buckets at center ± 100*count, so maxrange 250 needs three
        // passes, reaching ±300. A maxrange of 0 or less returns null without checking even the
        // center bucket.
        while(rangesearched<maxrange){
            rangesearched+=range;
            binTemp = (int)iNICenterX;
            binTemp+=range*count;
            this.unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
            binTemp = (int)iNICenterX;
            binTemp-=range*count;
            count++;
            this.unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
            
            iteratorProcessed = this.unitRangesProccessed;
            for(int binIndex : this.iteratorProcessed) {
                int binKey = binIndex;
                if(bins.containsKey(binKey)) {
                    ArrayList<Ore> currentBin = bins.get(binKey);
                    for(Ore oreInBin : currentBin) {
                        Ore unit = oreInBin;
                        // Only ores with ore left and no linked harvester are candidates, with no
                        // distance limit inside the searched buckets.
                        if(unit.canHarvest()){
                            int dist = (int) Math.abs(unit.getINICenterX() - iNICenterX);
                            OreDistancePackage unitDist = new OreDistancePackage();
                            unitDist.unit = unit;
                            unitDist.distance = dist;
                            unitsInRangeToReturn.add(unitDist);
                        }
                    }
                }
            }
            
            // The bucket set is emptied after each pass, so the center bucket is scanned only on
            // the first pass and later passes scan only their two new buckets.
            unitRangesProccessed.clear();
            if(!unitsInRangeToReturn.isEmpty()){
                Collections.sort(unitsInRangeToReturn,this);
                return unitsInRangeToReturn.get(0).unit;
            }
        }

        return null;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        OreDistancePackage u1 = (OreDistancePackage)o1;
        OreDistancePackage u2 = (OreDistancePackage)o2;
        // Ascending distance; distances are non-negative, so the subtraction cannot overflow.
        return u1.distance-u2.distance;
    }


}
