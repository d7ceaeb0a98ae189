/*
 * Keeps the view on a followed object in a fixed 800x480 window by editing the map's drawing
 * offsets. Each update puts a target point 40 px ahead of the object in its direction of travel
 * and eases the horizontal offset toward it. While phase is FREE_VERT the vertical offset snaps
 * straight to the target. Once that offset is clamped at the map bottom, phase becomes FREE_HORIZ
 * for good and deadEndRight opens to the full map width. update also writes map.fellOffCliff and
 * the vertical position of every scrolling graphic, so it must get the map being drawn.
 */
package Cameras;

import Game.GamePanel;

import Interfaces.CameraFollowable;

import Maps.Map;

import Objects.ScrollingGFX;

import java.util.ArrayList;

public class RobotBossCamera extends Camera{
	CameraFollowable followable;
	public static int FREE_VERT = 0;
	public static int FREE_HORIZ = 1;
	int phase = FREE_VERT;
	public RobotBossCamera(CameraFollowable theFollowable)
		{
		followable = theFollowable;
		}
	
	public void update(Map map)
		{
		if (followable == null || !active)
			return;
		
		int scrollDistX = 40;
		
		// A blocked or inactive followable leaves cameraVelX at its last value, so the lead and
		// scroll flags keep their old direction; cameraVelY is always taken.
		if (!followable.isBlocked() && followable.isActive())
			cameraVelX = followable.getVelX();
		cameraVelY = followable.getVelY();
		
		if (cameraVelX > 0)
			{
			cameraPositionX = followable.getCenterX()+scrollDistX;
			cameraScrollRight = true; cameraScrollLeft = false;
			}
		else if (cameraVelX < 0)
			{
			cameraPositionX = followable.getCenterX()-scrollDistX;
			cameraScrollLeft = true; cameraScrollRight = false;
			}
		else
			cameraPositionX = followable.getCenterX();
		
		cameraPositionY = followable.getCenterY();
		
		//calculate horizontal scrolling adjustments, clamped at the edges of the game map.
		double cameraX = -(cameraPositionX-400);
		
		if (Math.abs(cameraVelX) >= 0)
			{
			double accel;
			// The step toward the target is the speed, or 1.5 times it when followPlayer is set
			// (speed 4 gives 6 px). The offset moves by one step, or snaps to the target once
			// within a step; at zero speed the step is 0 and the offset stays put.
			if (followPlayer)
				accel = Math.abs(cameraVelX) + Math.abs(cameraVelX)/2;
			else
				accel = Math.abs(cameraVelX);
			
			if (map.drawingOffsetX+accel < cameraX)
				map.drawingOffsetX += accel;
			else
				if (map.drawingOffsetX-accel > cameraX)
					map.drawingOffsetX -= accel;
				else
					map.drawingOffsetX = cameraX;
			}
		
		//calculate vertical scrolling adjustments, clamped at the edges of the game map.
		double cameraY = -(cameraPositionY-240);
		
		if (Math.abs(cameraVelY) >= 0)
			{
			double accel;
			if (followPlayer)
				accel = Math.abs(cameraVelY) + Math.abs(cameraVelY)/2;
			else
				accel = Math.abs(cameraVelY);
			
			if (map.drawingOffsetY+accel < cameraY)
				map.drawingOffsetY += accel;
			else
				if (map.drawingOffsetY-accel > cameraY)
					map.drawingOffsetY -= accel;
				else
					map.drawingOffsetY = cameraY;
			}
		
		// During a cliff fall without followPlayer, once the eased offset reaches or passes the
		// target in the move direction, it snaps there, the player's fall resets and the flag
		// clears.
		if (!followPlayer && map.fellOffCliff && moveRight() && map.drawingOffsetX <= cameraX)
			{
			map.drawingOffsetX = cameraX;
			GamePanel.getClientPlayer().resetFall();
			map.fellOffCliff = false;
			}
		else if (!followPlayer && map.fellOffCliff && moveLeft() && map.drawingOffsetX >= cameraX)
			{
			map.drawingOffsetX = cameraX;
			GamePanel.getClientPlayer().resetFall();
			map.fellOffCliff = false;
			}
		
		
		// Clamps to [-(dimX-800), 0]. A view edge past deadEndLeft or deadEndRight jumps the
		// offset to the current module's boundary, and setX gets the view center only when no
		// clamp applied.
		if (map.drawingOffsetX > 0)
			map.drawingOffsetX = 0;
		else
			if (map.drawingOffsetX < -(map.dimX-800))
				map.drawingOffsetX = -(map.dimX-800);
			else if (-map.drawingOffsetX < map.deadEndLeft)
				map.drawingOffsetX = -800*map.clientPlayerOnModule;
			else if (-map.drawingOffsetX > map.deadEndRight - 800)
				map.drawingOffsetX = -800*map.clientPlayerOnModule;
			else
				setX((int)-map.drawingOffsetX+400);
		
		
		// In FREE_VERT this overrides the eased vertical value above.
		if (phase == FREE_VERT)
			map.drawingOffsetY = -(cameraPositionY-240);
		
		if (map.drawingOffsetY > 0)
			map.drawingOffsetY = 0;
		else
			if (map.drawingOffsetY < -(map.dimY-480))
				{
				map.drawingOffsetY = -(map.dimY-480);
				phase = FREE_HORIZ;
				map.deadEndRight = map.dimX;
				}
		
		
		// Scrolling graphics follow the vertical offset and are forced to draw.
		for (ArrayList<ScrollingGFX> gfxList : map.scrollingGFXList)
			if (gfxList != null)
				for (ScrollingGFX gfx : gfxList)
					{
					gfx.posY = -map.drawingOffsetY;
					gfx.alwaysDraw = true;
					}
		
		}
	
	}
