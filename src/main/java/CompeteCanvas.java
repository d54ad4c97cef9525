import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Submits the score of the game just ended to the global scorecard
public final class CompeteCanvas extends Canvas implements Runnable {
	private Zoozoo_240_320_lower midlet;
	private String name = "";
	private String answer = "";

	CompeteCanvas(Zoozoo_240_320_lower midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public final void paint(Graphics graphics) {
		NameEntryScreen.drawEntry(graphics, "Submit your score", "Enter your name", name);
		TextRenderer.drawString(graphics, new StringBuffer().append("Score ").append(midlet.gameCanvas.totalScore).toString(), 120, 110, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, answer, 120, 220, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, "Press Joystick/5 to send", 120, 290, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, "Back", 215, 307, 20, 0, TextRenderer.font);
	}

	public final void keyPressed(int keyCode) {
		// The right soft key (-7, as Phone.RIGHT_SOFT sends it) and -22 both leave for the menu.
		// The state is set before the menu is shown.
		if (keyCode == -7 || keyCode == -22) {
			midlet.menu.state = "menu";
			midlet.display.setCurrent(midlet.menu);
		} else if (keyCode < 0 && getGameAction(keyCode) == FIRE) {
			// With no name, nothing is sent. Each press with a name starts one more thread, so two
			// presses send twice.
			if (name.length() > 0) {
				new Thread(this).start();
			}
		} else {
			name = NameEntryScreen.type(name, keyCode);
		}
	}

	// Sends the score, on a thread of its own so that the key events do not wait for the server
	public final void run() {
		try {
			// The body is the name and the score on two lines, e.g. "BOB\n1234".
			answer = HallOfFameCanvas.request(midlet, "submit",
					new StringBuffer().append(name).append('\n').append(midlet.gameCanvas.totalScore).toString());
		} catch (Exception e) {
			// Any failure, the network's or the server's, shows this text in place of the answer.
			answer = "The score server cannot be reached";
		}
	}
}
