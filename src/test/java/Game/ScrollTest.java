package Game;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import org.junit.Test;

/**
 * Job: the battlefield scrolls by dragging with the right or middle button, and with the pointer
 * at the left or right screen edge above the HUD, within the map's width.
 */
public class ScrollTest {

	static double offset() {
		return GamePanel.getCurrentMap().drawingOffsetX;
	}

	static void settle() throws InterruptedException {
		GameRun.waitFor("the glide to end", () -> GamePanel.panClickMoveX == 0 && !GamePanel.mouseDragEffect);
	}

	@Test
	public void dragsAndScreenEdgesMoveTheView() throws Exception {
		GameRun.startLevel("allied");
		int width = GamePanel.getCurrentMap().dimX;
		assertEquals(0, offset(), 0);

		GameRun.drag(InputEvent.BUTTON3_DOWN_MASK, 600, 200, 400, 200);
		settle();
		double right = offset();
		assertTrue("right-drag moved the view by " + right, right < -150 && right > -250);

		GameRun.drag(InputEvent.BUTTON2_DOWN_MASK, 300, 200, 400, 200);
		settle();
		assertTrue("middle-drag moved the view back by " + (offset() - right), offset() - right > 50);

		GameRun.moveTo(795, 200);
		GameRun.waitFor("the right edge to scroll to the map's end", () -> offset() == 800 - width);
		GameRun.moveTo(5, 200);
		GameRun.waitFor("the left edge to scroll to the map's start", () -> offset() == 0);
		// below the top of the HUD window the edge does not scroll
		GameRun.moveTo(795, 470);
		Thread.sleep(300);
		assertEquals(0, offset(), 0);
	}
}
