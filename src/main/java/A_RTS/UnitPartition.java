/*
 * Buckets BadGuy units into one-dimensional bins by center x, rounded down to multiples of
 * partitionRange. Range queries scan only the bins that can hold units within range.
 * partitionUnits rebuilds the bins from a full unit list and must run before getUnitsInRange sees
 * current positions. Queries return active units closer than the range, nearest first by squared
 * distance.
 */
package A_RTS;

import WelteVo.BadGuy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UnitPartition implements Comparator{
    
    /**
     * Shared static result buffer: every query clears and refills it, so callers must finish with
     * the returned list before the next query on any partition.
     */
    public static ArrayList<GeneralUnitDistancePackage> unitsInRangeToReturn=new ArrayList<GeneralUnitDistancePackage>();
    public static HashSet<Integer> unitRangesProccessed=new HashSet<Integer>();
    public static Set<Integer> iteratorProcessed;
    public static int partitionRange=100; 
          
    /**
     * Keyed by bin start x; with partitionRange 100, centers 0 to 99 go in bin 0 and 250 in bin
     * 200.
     */
    public HashMap<Integer,ArrayList<BadGuy>> bins = new HashMap<Integer,ArrayList<BadGuy>>(); 
    
    public static int dx, dy, scratch;
    
    
    public void partitionUnits(ArrayList<BadGuy> units){
     
        for(ArrayList bin:bins.values()){
            bin.clear();
        }        
        bins.clear();
        
        for(BadGuy unit:units){
            
            int bin=getPartitionedXCoordinate(unit);
            ArrayList<BadGuy> binContents;
            
            if(bins.containsKey(bin)){
                binContents=bins.get(bin);
            }else{
            binContents=new ArrayList<BadGuy>();
            }

            binContents.add(unit);
            bins.put(bin, binContents);
         
            
        }
        
    }
    
    public int getPartitionedXCoordinate(int x){
        return (x/partitionRange)*partitionRange;          
    }
    
    public int getPartitionedXCoordinate(BadGuy unit){
        return (((int)(unit.getINICenterX()/partitionRange))*partitionRange);          
    }
    
    //active units within range of the point, sorted by squared distance
    public ArrayList<GeneralUnitDistancePackage> getUnitsInRange(double iNICenterX,double iNICenterY,int range){
        
        unitsInRangeToReturn.clear();
        unitRangesProccessed.clear();
		

        int bin = getPartitionedXCoordinate((int)iNICenterX);
        unitRangesProccessed.add(bin);

        int binTemp=(int)iNICenterX;
        // Bins are collected by stepping outward one bin width at a time from the center x in both
        // directions; e.g. center 250, range 120 visits bins 200, 300, 400, 100 and 0, and the set
        // drops duplicates.
        while(binTemp<(iNICenterX+range)){
            binTemp+=partitionRange;            
            unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));     
        }

        binTemp=binTemp=(int)iNICenterX;
        while(binTemp>(iNICenterX-range)){        
            binTemp-=partitionRange;        
            unitRangesProccessed.add(getPartitionedXCoordinate(binTemp));               
        } 
                
        iteratorProcessed=unitRangesProccessed;
        
        for (int key : iteratorProcessed) {
            
            if(bins.containsKey(key)){
                ArrayList<BadGuy> currentBin=bins.get(key);
                               
                for(BadGuy badguy:currentBin){                    
                
                    if(badguy.isActive()){
                        // Active entries must be GeneralUnits, or the cast throws.
                        GeneralUnit unit=(GeneralUnit)badguy;
                    
                        dx=(int)(unit.getINICenterX()-iNICenterX);
                        dy=(int)(unit.getINICenterY()-iNICenterY);
                        // Squared distance avoids a square root, and a unit exactly at range is
                        // excluded; range 120 keeps only distances under 14400, with offsets cut
                        // to ints first.
                        int dist=dx*dx+dy*dy;	

                            if (dist<(range*range)) {
                                GeneralUnitDistancePackage unitDist=new GeneralUnitDistancePackage();
                                unitDist.unit=unit;
                                unitDist.distance=dist;
                                unitsInRangeToReturn.add(unitDist);
                            }   

                    }                    
                }
            }

        }   
        
        Collections.sort(unitsInRangeToReturn, this);
        
        return unitsInRangeToReturn;
    }    

    @Override
    public int compare(Object o1, Object o2) {
        
            GeneralUnitDistancePackage u1=(GeneralUnitDistancePackage)o1;
            GeneralUnitDistancePackage u2=(GeneralUnitDistancePackage)o2;
        
        
        // Ascending squared distance, so the nearest unit comes first.
        return u1.distance-u2.distance;
    }
    

    


}
