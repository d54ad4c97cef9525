/*
 * Checks the exit question chosen from the menu: the right soft key returns to the menu, FIRE on
 * the same item asks again, and the left soft key ends the MIDlet, seen when the emulator's
 * current MIDlet changes.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitAsksNoGoesBackYesEndsTheMidlet() throws Exception {
		Phone.choose(7);
		Zoozoo_240_320_lower midlet = Phone.midlet;
		assertEquals("exit", midlet.menu.state);
		Phone.paint(midlet.menu::paint);
		midlet.menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("menu", midlet.menu.state);
		midlet.menu.keyPressed(Phone.key(Canvas.FIRE));
		assertEquals("exit", midlet.menu.state);
		midlet.menu.keyPressed(Phone.LEFT_SOFT);
		Phone.await("the MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
