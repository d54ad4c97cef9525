/*
 * Fetches the global scorecard over HTTP and shows it full screen. The constructor starts a thread
 * whose run fetches the answer and splits it into rows, while paint draws whatever array lines
 * holds. The midlet's frame loop repaints the current canvas, so new rows show on its next frame.
 * The soft keys go back to the menu.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Retrieves and shows the global scorecard from the game's score server
public final class HallOfFameCanvas extends Canvas
  implements Runnable
{
	private Zoozoo_240_320_lower midlet;
	private String[] lines = { "Retrieving..." };

	HallOfFameCanvas(Zoozoo_240_320_lower midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		// The network call blocks, so it runs on its own thread.
		new Thread(this).start();
	}

	public final void run() {
		try {
			String answer = request(midlet, "scores", null);
			Vector rows = new Vector();
			// Splits on newlines, and a trailing newline adds no empty row. For "a\nb\n" the cuts
			// are 0..1 and 2..3, then start is 4, the length, and the loop stops. An empty answer
			// gives no rows.
			for (int start = 0, end; start < answer.length(); start = end + 1) {
				end = answer.indexOf('\n', start);
				if (end < 0) {
					end = answer.length();
				}
				rows.addElement(answer.substring(start, end));
			}
			String[] scorecard = new String[rows.size()];
			rows.copyInto(scorecard);
			// Swapped in whole, so paint never sees a half-filled array.
			lines = scorecard;
		} catch (Exception e) {
			lines = new String[] { "The score server", "cannot be reached" };
		}
	}

	// Asks the score server (its address is the JAD's Zoozoo-Score-Server): a GET, or a POST of body
	static String request(Zoozoo_240_320_lower midlet, String path, String body) throws IOException {
		HttpConnection connection = (HttpConnection) Connector.open(new StringBuffer()
				.append(midlet.getAppProperty("Zoozoo-Score-Server")).append(path).toString());
		try {
			if (body != null) {
				connection.setRequestMethod(HttpConnection.POST);
				OutputStream out = connection.openOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any response other than 200 becomes an IOException, which run turns into the error
			// rows.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException(connection.getResponseMessage());
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			return new String(bytes.toByteArray(), "UTF-8");
		} finally {
			connection.close();
		}
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, 240, 320);
		graphics.setColor(255, 255, 255);
		TextRenderer.drawString(graphics, "Global Scorecard", 120, 40, 20, 0, TextRenderer.font);
		String[] shown = lines;
		// At most twelve rows are drawn, 18 pixels apart from y 80. A tab splits a row into a name
		// centred at x 110 and a score centred at x 200.
		for (int i = 0; i < shown.length && i < 12; i++) {
			int tab = shown[i].indexOf('\t');
			if (tab < 0) {
				TextRenderer.drawString(graphics, shown[i], 120, 80 + i * 18, 20, 0, TextRenderer.font);
			} else {
				TextRenderer.drawString(graphics, shown[i].substring(0, tab), 110, 80 + i * 18, 20, 0, TextRenderer.font);
				TextRenderer.drawString(graphics, shown[i].substring(tab + 1), 200, 80 + i * 18, 20, 0, TextRenderer.font);
			}
		}
		TextRenderer.drawString(graphics, "Back", 215, 307, 20, 0, TextRenderer.font);
	}

	public final void keyPressed(int keyCode) {
		if (keyCode == -7 || keyCode == -22) {
			midlet.menu.state = "menu";
			midlet.display.setCurrent(midlet.menu);
		}
	}
}
