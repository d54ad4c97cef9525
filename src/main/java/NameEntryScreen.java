import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Asks the name of a player whose score enters the top score table
public final class NameEntryScreen extends Canvas {
	private Zoozoo_240_320_lower owner;
	private String name = "";

	NameEntryScreen(Zoozoo_240_320_lower owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	// The typed text after a key: a key's character is added, the clear key removes the last one
	static String type(String text, int keyCode) {
		// Positive codes are characters. Negative ones are special keys and add nothing.
		if (keyCode > 0) {
			return text + (char) keyCode;
		}
		// -8 is the clear key. On an empty text it leaves the text as it is.
		if (keyCode == -8 && text.length() > 0) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}

	// The screen of an entry: a title, what to type, and the text typed so far
	static void drawEntry(Graphics graphics, String title, String prompt, String text) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(255, 255, 255);
		TextRenderer.drawString(graphics, title, 120, 80, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, prompt, 120, 150, 20, 0, TextRenderer.font);
		// The underscore marks where the next character goes: typing ANN shows "ANN_".
		TextRenderer.drawString(graphics, new StringBuffer().append(text).append("_").toString(), 120, 175, 20, 0, TextRenderer.font);
	}

	public final void paint(Graphics graphics) {
		drawEntry(graphics, "New top score!", "Enter your name", name);
		TextRenderer.drawString(graphics, new StringBuffer().append("Score ").append(owner.gameCanvas.totalScore).toString(), 120, 110, 20, 0, TextRenderer.font);
		TextRenderer.drawString(graphics, "Press Joystick/5", 120, 307, 20, 0, TextRenderer.font);
	}

	public final void keyPressed(int keyCode) {
		// An empty name stores nothing and keeps this screen.
		if (keyCode < 0 && getGameAction(keyCode) == FIRE) {
			if (name.length() > 0) {
				// Row 5 is one past the five rows that Top score shows. The new entry goes there,
				// and the sort moves it to its place.
				HighScores.names[5] = name;
				HighScores.scores[5] = owner.gameCanvas.totalScore;
				HighScores.sort(HighScores.names, HighScores.scores);
				// Saved after the sort, so the stored table is the sorted one.
				Settings.save();
				owner.menu.state = "wannacompete";
				owner.display.setCurrent(owner.menu);
			}
		} else {
			name = type(name, keyCode);
		}
	}
}
