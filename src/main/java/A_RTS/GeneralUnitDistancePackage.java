package A_RTS;

/**
 * Pairs a found unit with its distance from the searching unit.
 */
public class GeneralUnitDistancePackage{
	public GeneralUnit unit;	//The unit
	public int distance;	//Distance from searching unit
	@Override
	public String toString(){
		return unit + ": "  + distance;
	}
}
