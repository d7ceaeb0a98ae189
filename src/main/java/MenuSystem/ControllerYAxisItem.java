/*
 * Slider entry using ToggleItem's range fields; doThing truncates the value to an int, stores it
 * as the y-axis threshold and plays a sound.
 */
package MenuSystem;

import Game.GamePanel;

public class ControllerYAxisItem extends ToggleItem {
	public ControllerYAxisItem(Menu m, String s, float minIn, float maxIn, float valueIn, float moveByIn) {
		title = s;
		parent = m;
		min = minIn;
		max = maxIn;
		value = valueIn;
		moveBy = moveByIn;
	}
	
	@Override
	public void doThing(float value) {
		GamePanel.yAxisThresh = (int) value;
		GamePanel.playSound("volumechange_1");
	}
}
