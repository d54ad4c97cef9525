/*
 * Drives the main menu's items and checks the screens they open by what they draw on Phone's
 * recording Screen. The tests cover the image sizes and positions of the instruction pages, the
 * sound item's image and the game music's player, and the stored top score table. They also cover
 * the about screen's link and the full background drawn again after another screen hid the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest {
	@Test
	public void instructionsHaveThreePagesTheThirdScrollsAndBackGoesToTheMenu() throws Exception {
		Phone.choose(1);
		MenuCanvas menu = Phone.midlet.menu;
		assertEquals("instruction", menu.state);
		// The back label's image is drawn at 239,319, the screen's last pixel, on every page.
		String back = "40x20 at 239,319";
		assertEquals("[240x320 at 0,0, " + back + "]", Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.RIGHT));
		String second = "[220x300 at 120,0, " + back + "]";
		assertEquals(second, Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.RIGHT));
		// The third page draws a 220 by 420 image and a 16 by 10 marker, and pressing RIGHT again
		// leaves it unchanged.
		String third = "[240x320 at 0,0, 16x10 at 120,300, 220x420 at 120,40, " + back + "]";
		assertEquals(third, Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.RIGHT));
		assertEquals(third, Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.DOWN));
		// DOWN scrolls the third page: the tall image moves from y 40 to -180 and the marker from
		// y 300 to 35, and UP puts both back.
		assertEquals("[240x320 at 0,0, 16x10 at 120,35, 220x420 at 120,-180, " + back + "]", Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.UP));
		assertEquals(third, Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.key(Canvas.LEFT));
		assertEquals(second, Phone.paint(menu::paint).draws.toString());
		menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("menu", menu.state);
	}

	@Test
	public void soundTogglesItsMenuImageAndTheGameMusic() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		MenuCanvas menu = midlet.menu;
		Image on = menu.menuImages[2];
		Phone.choose(2);
		// Choosing item 2 turns the game music off and swaps that menu image, and choosing it
		// again turns the music back on.
		assertFalse(midlet.gameCanvas.musicOn);
		Image off = menu.menuImages[2];
		assertNotEquals(on, off);
		GameScreen game = Phone.newGame();
		Phone.await("a second of play", () -> game.frameCounter > 15);
		// With the music off, a second of play does not start the player.
		assertNotEquals(Player.STARTED, midlet.musicPlayer.getState());
		Phone.choose(2);
		assertTrue(midlet.gameCanvas.musicOn);
		assertNotEquals(off, menu.menuImages[2]);
		Phone.newGame();
		Phone.await("the game music", () -> midlet.musicPlayer.getState() == Player.STARTED);
		// Going back to the menu stops the game music.
		Phone.menu();
		assertNotEquals(Player.STARTED, midlet.musicPlayer.getState());
	}

	@Test
	public void topScoreShowsTheFiveRowsOfTheStoredTable() throws Exception {
		Phone.midlet();
		for (int i = 0; i < 6; i++) {
			HighScores.names[i] = "P" + i;
			HighScores.scores[i] = 100 * i;
		}
		Settings.save();
		Settings.load();
		Phone.choose(3);
		String text = Phone.paint(Phone.midlet.menu::paint).text.toString();
		// Only five rows are drawn, highest first, so P0's 0 in the sixth row does not appear.
		assertEquals("\nName\nScore\nP5\n500\nP4\n400\nP3\n300\nP2\n200\nP1\n100", text);
		Phone.midlet.menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("menu", Phone.midlet.menu.state);
	}

	@Test
	public void aboutSelectsTheLinkAndOpensIt() throws Exception {
		Vector<String> messages = new Vector<String>();
		// Each message the emulator reports is collected, so opening the link can be counted as
		// exactly one message.
		Message.addListener((level, title, text, error) -> messages.add(text));
		Phone.choose(6);
		MenuCanvas menu = Phone.midlet.menu;
		assertEquals("about", menu.state);
		int images = Phone.paint(menu::paint).images.size();
		// FIRE and then DOWN select the link, which draws more images, and the next FIRE opens it.
		menu.keyPressed(Phone.key(Canvas.FIRE));
		menu.keyPressed(Phone.key(Canvas.DOWN));
		assertTrue(Phone.paint(menu::paint).images.size() > images);
		menu.keyPressed(Phone.key(Canvas.FIRE));
		Phone.await("the link opened", () -> messages.toString().contains("http://www.operator.example/3gworld"));
		assertEquals(1, messages.size());
	}

	@Test
	public void topScoreScorecardAboutAndExitAreDrawnAgainAfterAnIncomingCallHidTheMenu() throws Exception {
		// For top score, scorecard, about and exit alike, after another screen is shown the first
		// image drawn must be the full 240 by 320 background.
		for (int item : new int[] { 3, 4, 6, 7 }) {
			Phone.choose(item);
			MenuCanvas menu = Phone.midlet.menu;
			Form call = new Form("Incoming call");
			Phone.midlet.display.setCurrent(call);
			Phone.showing(call);
			Phone.midlet.display.setCurrent(menu);
			Phone.showing(menu);
			assertEquals("240x320 at 0,0", Phone.paint(menu::paint).draws.get(0));
		}
	}
}
