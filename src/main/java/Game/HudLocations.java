/*
 * Holds fixed screen coordinates for attack and defend positions as static fields.
 */
package Game;

public class HudLocations {
	public static int attackX=529; public static int attackY=329;

	public static int defendX=661; public static int defendY=329;
}
