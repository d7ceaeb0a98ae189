/*
 * Positions a horizontally scrolling map view: it centres on the human player's base, then follows
 * mouse drags while the vertical offset stays at zero.
 */
package A_RTS;

import Cameras.Camera;

import Game.GamePanel;

import Interfaces.CameraFollowable;

import Maps.Map;

public class StandardGameCamera extends Camera {
	CameraFollowable cl;
	
	public StandardGameCamera(CameraFollowable cl){
		this.cl = cl;
	}

	/** centers the view on the human player's base */
	@Override
	public void updateMapOffset(Map m) {
		// Base spawn X 1000 gives offset -600, so transition becomes 9. Base spawn X 200 gives
		// 200, so it becomes 12.
		m.drawingOffsetX = -GamePanel.humanPlayer.team.base_spawn_X + 400;
		if (m.drawingOffsetX < 0){
			GamePanel.transition = 9;
		} else {
			GamePanel.transition = 12;
		}
		m.drawingOffsetY = 0;
	}

	@Override
	public void update(Map m) {
		m.drawingOffsetY = 0;
		m.drawingOffsetX = m.drawingOffsetX + m.mouseDragX;
		m.mouseDragX = 0;
		
		// stop viewing past map bounds
		if (m.drawingOffsetX > 0){
			m.drawingOffsetX = 0;
		}
		if (m.drawingOffsetX < -m.dimX+800){
			m.drawingOffsetX = -m.dimX+800;
		}
	}
	
}
