/*
 * Sound volume slider: each ToggleItem step passes the value on as master sound gain, then plays a
 * sample so the new level is heard.
 */
package MenuSystem;

import Game.GamePanel;

/**
* Sets the volume for sounds.
*/
public class SoundItem extends ToggleItem
{
	public SoundItem(Menu m, String s, float minIn, float maxIn, float valueIn, float moveByIn)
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
		GamePanel.setMasterSoundGain(value);
		GamePanel.playSound("volumechange_1");
	}
}
