/*
 * Checks the tell-a-friend screen. A typed number gets the game's message sent by SMS and an alert
 * naming that number. An empty number sends nothing, and its alert leads back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class TellFriendTest {
	private static TellFriendCanvas tellAFriend() throws Exception {
		Phone.choose(5);
		Phone.showing(Phone.midlet.tellFriendCanvas);
		return Phone.midlet.tellFriendCanvas;
	}

	// Fires, and waits for the alert that says what was done
	private static void send(TellFriendCanvas tell) throws Exception {
		tell.keyPressed(Phone.key(Canvas.FIRE));
		Phone.await("the alert", () -> Phone.midlet.display.getCurrent() instanceof Alert);
	}

	@Test
	public void theMessageGoesToTheTypedNumber() throws Exception {
		TellFriendCanvas tell = tellAFriend();
		// The expected number comes from this typing: 555x1239 keeps only its digits, 5551239, and
		// the clear key then drops the last 9, leaving 555123.
		Phone.type(tell::keyPressed, "555x1239");
		tell.keyPressed(Phone.CLEAR);
		send(tell);
		MenuCanvas menu = Phone.midlet.menu;
		assertTrue(menu.messageText.contains("Zoozoo"));
		// The stub connection records each message as address, colon, space, then text.
		assertEquals("sms://555123: " + menu.messageText, Connection.sent.lastElement());
		assertEquals("Message sent to 555123", menu.alert.getString());
		Phone.showing(menu.alert);
	}

	@Test
	public void anEmptyNumberSendsNothingAndTheAlertAsksForOne() throws Exception {
		TellFriendCanvas tell = tellAFriend();
		// Connection.sent is static and shared with every test, so the check compares counts
		// rather than expecting an empty list.
		int sent = Connection.sent.size();
		send(tell);
		assertEquals(sent, Connection.sent.size());
		assertTrue(Phone.midlet.menu.alert.getString().contains("number"));
		Phone.showing(Phone.midlet.menu.alert);
		// The right soft key dismisses the alert and returns to the menu.
		tell.keyPressed(Phone.RIGHT_SOFT);
		Phone.showing(Phone.midlet.menu);
	}
}
