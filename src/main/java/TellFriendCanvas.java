import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

// Tells a friend about the game: an SMS to the number the player types
public final class TellFriendCanvas extends Canvas implements Runnable {
	private Zoozoo_240_320_lower midlet;
	private String number = "";

	TellFriendCanvas(Zoozoo_240_320_lower midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public final void paint(Graphics graphics) {
		NameEntryScreen.drawEntry(graphics, "Tell a friend", "Your friend's number", number);
		TextRenderer.drawString(graphics, "Press Joystick/5 to send", 120, 290, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, "Back", 215, 307, 20, 0, TextRenderer.font);
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -7 || keyCode == -22) {
			midlet.display.setCurrent(midlet.menu);
		} else if (keyCode < 0 && getGameAction(keyCode) == FIRE) {
			new Thread(this).start();
		} else if (keyCode >= '0' && keyCode <= '9' || keyCode == '+' || keyCode == -8) {
			number = NameEntryScreen.type(number, keyCode);
		}
	}

	// Sends the message, on a thread of its own so that the key events do not wait for the network
	public final void run() {
		MenuCanvas menu = midlet.menu;
		String result;
		// With no number typed, the alert returns to this screen so the player can type one; in
		// every other case it returns to the menu, whether the send worked or not.
		Displayable next = menu;
		if (number.length() == 0) {
			result = "Type your friend's number first";
			next = this;
		} else {
			try {
				menu.messageText = "Hi! I am playing Zoozoo on my phone. Get it and beat my score!";
				menu.messageConnection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(number).toString());
				TextMessage message = (TextMessage) menu.messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(menu.messageText);
				menu.messageConnection.send(message);
				menu.messageConnection.close();
				result = new StringBuffer().append("Message sent to ").append(number).toString();
			} catch (Exception e) {
				// A failure in opening, building or sending ends here, and the exception's own
				// text goes into the alert.
				result = new StringBuffer().append("Message not sent: ").append(e).toString();
			}
		}
		menu.alert = new Alert("tell afriend", result, null, AlertType.INFO);
		midlet.display.setCurrent(menu.alert, next);
	}
}
