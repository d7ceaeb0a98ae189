package Game;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Job: the program starts on the side-selection screen over the menu map.
 */
public class StartTest {

	@Test
	public void opensOnSideSelectionOverMenuMap() throws Exception {
		GameRun.start();
		assertTrue(GameRun.frame.isVisible());
		assertEquals(GamePanel.MENU, GamePanel.screen);
		assertEquals(1000, GamePanel.getCurrentMap().mapLocX);
		assertEquals(1000, GamePanel.getCurrentMap().mapLocY);
		assertNotNull(StaticImages.getImage("ui", "allied"));
		assertNotNull(StaticImages.getImage("ui", "rebels"));
	}
}
