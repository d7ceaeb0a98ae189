/*
 * Music volume slider: the inherited ToggleItem steps value within min and max, and doThing passes
 * it on as master music gain.
 */
package MenuSystem;

import Game.GamePanel;

/**
* Sets the volume for music.
*/
public class MusicItem extends ToggleItem
{
	public MusicItem(Menu m,String s, float minIn, float maxIn, float valueIn,float moveByIn)
	{
		title = s;
		parent = m;
		min = minIn;
		max = maxIn;
		value = valueIn;
		moveBy = moveByIn;
	}
	public void doThing(float value)
	{
		GamePanel.setMasterMusicGain(value);
	}
}
