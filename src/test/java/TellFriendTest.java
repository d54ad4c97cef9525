import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class TellFriendTest {
	private static TellFriendCanvas tellAFriend() throws Exception {
		Phone.choose(5);
		Phone.showing(Phone.midlet.tellFriendCanvas);
		return Phone.midlet.tellFriendCanvas;
	}

	@Test
	public void theMessageGoesToTheTypedNumber() throws Exception {
		TellFriendCanvas tell = tellAFriend();
		Phone.type(tell::keyPressed, "555x1239");
		tell.keyPressed(Phone.CLEAR);
		tell.keyPressed(Phone.key(Canvas.FIRE));
		MenuCanvas menu = Phone.midlet.menu;
		assertTrue(menu.messageText.contains("Zoozoo"));
		assertEquals("sms://555123: " + menu.messageText, Connection.sent.lastElement());
		assertEquals("Message sent to 555123", menu.alert.getString());
		Phone.showing(menu.alert);
	}

	@Test
	public void anEmptyNumberSendsNothingAndTheAlertAsksForOne() throws Exception {
		TellFriendCanvas tell = tellAFriend();
		int sent = Connection.sent.size();
		tell.keyPressed(Phone.key(Canvas.FIRE));
		assertEquals(sent, Connection.sent.size());
		assertTrue(Phone.midlet.menu.alert.getString().contains("number"));
		Phone.showing(Phone.midlet.menu.alert);
		tell.keyPressed(Phone.RIGHT_SOFT);
		Phone.showing(Phone.midlet.menu);
	}
}
