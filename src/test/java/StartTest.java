/*
 * Drives the game from launch to the main menu. It answers the sound question with the left soft
 * key and skips the intro with fire. It then leaves the scrolling guide with the right soft key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest {
	@Test
	public void startGoesFromTheLogoThroughSoundIntroAndGuideToTheMenu() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		MenuCanvas menu = midlet.menu;
		// Either state passes, since this check can run before or after loading ends.
		assertTrue(menu.state.equals("loading") || menu.state.equals("sound"));
		Phone.await("the sound question", () -> menu.state.equals("sound"));
		menu.keyPressed(Phone.LEFT_SOFT);
		assertEquals("intro", menu.state);
		assertTrue(midlet.gameCanvas.musicOn);
		Phone.await("the intro music", () -> midlet.musicPlayer.getState() == Player.STARTED);
		menu.keyPressed(Phone.key(Canvas.FIRE));
		assertEquals("guidetext", menu.state);
		// Two paints in a row that draw differently show the guide text moving between frames.
		Phone.await("the guide scrolling", () -> !Phone.paint(menu::paint).draws.equals(Phone.paint(menu::paint).draws));
		menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("menu", menu.state);
		// background and the eight items
		assertEquals(9, Phone.paint(menu::paint).images.size());
	}
}
