package A_RTS;

import WelteVo.BadGuy;

import java.util.ArrayList;
import java.util.Collections;

public class BuildingPartition extends UnitPartition{
    
    
    /**
     * Reused result list, cleared on every call to getUnitsInRange.
     */
    
      public static ArrayList<GeneralUnitDistancePackage> buildingsInRangeToReturn = new ArrayList<GeneralUnitDistancePackage>();

    /**
     * Gets all active buildings whose closest edge is within the given
     * horizontal range, sorted by distance.
     * @param iNICenterX
     * @param iNICenterY
     * @param range
     * @return
     */
    
    @Override
    public ArrayList<GeneralUnitDistancePackage> getUnitsInRange(double iNICenterX, double iNICenterY, int range) {

        // Keep the caller's exact range; range itself is widened below and only picks which bins
        // are scanned.
        int rangeIn = range;
        
        // Example: partitionRange 50 and range 100 scan bins out to 200 on each side, so a wide
        // building is still reached when its centre bin lies beyond the range but its edge does
        // not.
        range += this.partitionRange * 2; //extend the partitions searched, the exact range is checked below
        
        // The list is static and shared, so every call overwrites what the last caller got back;
        // copy it before calling again.
        buildingsInRangeToReturn.clear();

        unitRangesProccessed.clear(); //used to keep track of what partitions we check

        int bin = getPartitionedXCoordinate((int) iNICenterX);

        unitRangesProccessed.add(bin);

        //check to the right
        int binTemp = (int) (iNICenterX);
        while (binTemp < iNICenterX + range) {
            binTemp += this.partitionRange;
            unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
        }

        //check to the left
        binTemp = binTemp = (int) (iNICenterX);
        while (binTemp > iNICenterX - range) {
            binTemp -= this.partitionRange;
            unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));
        }

        
        this.iteratorProcessed = this.unitRangesProccessed;
        for (int i : this.iteratorProcessed) {
            if (bins.containsKey(i)) {
                ArrayList<BadGuy> currentBin = bins.get(i);
                for (BadGuy badguy : currentBin) {
                    if (badguy.isActive()) {
                        GeneralUnit unit = (GeneralUnit) badguy;

                        // Only horizontal distance to the nearest edge counts; y is ignored and
                        // the cast drops the fraction.
                        int dist = (int) Math.abs(unit.getClosestEdgeX(iNICenterX) - iNICenterX);

                        if (dist < rangeIn) {
                            GeneralUnitDistancePackage unitDist = new GeneralUnitDistancePackage();
                            unitDist.unit = unit;
                            unitDist.distance = dist;
                            buildingsInRangeToReturn.add(unitDist);
                        }
                    }
                }
            }
        }

        // This partition is the comparator, so the order comes from its compare.
        Collections.sort(buildingsInRangeToReturn, this);
        return buildingsInRangeToReturn;

    }
}
