import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Draws a line of text centred on x
public final class TextRenderer {
	static Font font;

	static void init() {
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	// spacing: extra pixels between the characters
	static void drawString(Graphics graphics, String text, int x, int y, int anchor, int spacing, Font font) {
		graphics.setFont(font);
		int left = x - (font.stringWidth(text) + spacing * (text.length() - 1)) / 2;
		for (int i = 0; i < text.length(); i++) {
			graphics.drawChar(text.charAt(i), left, y, anchor);
			left += font.charWidth(text.charAt(i)) + spacing;
		}
	}
}
