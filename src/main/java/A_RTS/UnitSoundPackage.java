package A_RTS;

/**
 * Data for one sound entry; defaults are full volume, a chance of 100, not forced and not
 * foreground.
 */
public class UnitSoundPackage
{
	//What sound to play
	public String sound="";
	
	//What sound group
	public String soundGroup="";
	
	//Modifiy the sounf volume;
	public float soundVolume=1.0f;
	
	//Chance the sound will play
	public int soundChance=100;
	
	//If this is to be forced i.e. Move has no sound group but just plays a move sound continuously
		//If more than one move sound specified or a move sound group already assigned. All move sounds are cleared and this is played
		//Alternatively Move sounds are cleared and this is set
	public boolean forceSound=false;
	
	//If the sound must finish
	public boolean mustFinish;
	
	//If it should play in the foreground and forestall any further sounds from playing until the mustFinish condition is met
	public boolean foreGroundSound=false;
}
