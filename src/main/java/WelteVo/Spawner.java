/*
 * A spawn point whose enemy type and spawn category come from its image name. A name of "alt"
 * followed by a number 1 to 29 maps to a fixed type name and category. The categories are regular,
 * turret, unique, obstacle, clutter only, or always spawn. Any other name becomes the type as it
 * stands. The public shouldSpawn flag starts true and can be cleared to skip this point.
 */
package WelteVo;

public class Spawner
{
	public int x;
	public int y;
	public String image;
	public boolean shouldSpawn = true;//determines if weltevo should spawn here or not

	String type;
	char spawnType;
	static final char REG = 'r';
	static final char TUR = 't';
	static final char UNI = 'u';
	static final char OBS = 'o';
	static final char CLUTTER = 'c';		// spawn no enemy; just clutter
	static final char ALWAYSSPAWN = 'x';	// always spawn

	public Spawner(int objX, int objY, String imageIn)
	{
		x = objX;
		y = objY;
		image = imageIn;
		setType();
	}

	public String getType()
	{
		return type;
	}

	public char getSpawnType()
	{
		return spawnType;
	}

	private void setType()
	{
		// The name must be at least three characters long, and after "alt" it must be an integer,
		// or this throws. For example, "alt15" gives 15, which is a regular breakbrick.
		if (image.substring(0, 3).equals("alt")) {
			int i = Integer.parseInt(image.substring(3));
			switch (i) {
			case 1: type = "fwomp"; spawnType=REG; break;
			case 2: type = "rolobot"; spawnType=REG; break;
			case 3: type = "superfwomp"; spawnType=REG; break;
			case 4: type = "mrturretfloor"; spawnType=TUR; break;
			case 5: type = "mrturretceiling"; spawnType=TUR; break;
			case 6: type = "mrsturretfloor"; spawnType=TUR; break;
			case 7: type = "mrsturretceiling"; spawnType=TUR; break;
			case 8: type = "tractorbros"; spawnType=ALWAYSSPAWN; break;
			case 9: type = "laserbud"; spawnType=UNI; break;
			case 10: type = "laserturret"; spawnType=TUR; break;
			case 11: type = "honey"; spawnType=OBS; break;
			case 12: type = "honeysr"; spawnType=OBS; break;
			case 13: type = "honeysl"; spawnType=OBS; break;
			case 14: type = "waspnest";  spawnType=UNI; break;
			case 15: type = "breakbrick"; spawnType=REG; break;
			case 16: type = "breakbrick2"; spawnType=REG; break;
			case 17: type = "breakbrick3"; spawnType=REG; break;
			case 18: type = "breakbrick4"; spawnType=REG; break;
			case 19: type = "breakbrick5"; spawnType=REG; break;
            case 20: type = "cluttersingle"; spawnType=CLUTTER; break;
            case 21: type = "monitorleft"; spawnType=CLUTTER; break;
            case 22: type = "monitorright"; spawnType=CLUTTER; break;		
			case 23: type = "superfwompunique"; spawnType=UNI; break;
			case 24: type = "hunter"; spawnType=REG; break;
			case 25: type = "wallcrawler"; spawnType=REG; break;
            case 26: type = "pulsar"; spawnType=OBS; break;
            case 27: type = "stalker"; spawnType=UNI; break;
            case 28: type = "rotator"; spawnType=TUR; break;
            case 29: type = "roboradish"; spawnType=REG; break;
			// Numbers with no case keep the whole image name as the type and leave spawnType as
			// the char default, which matches none of the constants.
			default: type = image; break;
			}
		}
		else {
			// Names not starting with "alt" also leave spawnType at its default.
			type = image;
		}
	}
}
