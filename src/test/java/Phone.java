import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The real MIDlet, started once in this JVM by MicroEmulator (headless), driven as a player drives it
final class Phone {
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;
	static final int CLEAR = -8;
	static Zoozoo_240_320_lower midlet;
	// the score server's port, given to the MIDlet by its JAD
	static int serverPort;

	static synchronized Zoozoo_240_320_lower midlet() throws Exception {
		if (midlet == null) {
			// Port 0 asks for a free port. It is kept after the socket closes, for a test server
			// to bind later.
			try (ServerSocket socket = new ServerSocket(0)) {
				serverPort = socket.getLocalPort();
			}
			File jad = File.createTempFile("zoozoo", ".jad");
			jad.deleteOnExit();
			String text = new String(Files.readAllBytes(new File("target/zoozoo.jad").toPath()), "UTF-8");
			// The JAD's server address, localhost:8099, is rewritten to use the free port.
			Files.write(jad.toPath(), text.replace("localhost:8099", "localhost:" + serverPort).getBytes("UTF-8"));
			// With the system class loader, the MIDlet's classes are the test's own, so the cast
			// below holds and its fields can be read.
			Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", jad.getPath(), "Zoozoo_240_320_lower" });
			midlet = (Zoozoo_240_320_lower) MIDletBridge.getCurrentMIDlet();
			// The menu counts as ready once its image 7 is loaded.
			await("the menu's images", () -> midlet.menu.menuImages[7] != null);
		}
		return midlet;
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Waits 20 seconds at most, checking every 10 ms, then fails with the name of what it was
		// waiting for.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
		}
	}

	static void showing(Object displayable) throws InterruptedException {
		await(displayable + " shown", () -> midlet.display.getCurrent() == displayable);
	}

	// The main menu, showing
	static MenuCanvas menu() throws Exception {
		MenuCanvas menu = midlet().menu;
		// State and selection are reset whatever screen showed before.
		menu.state = "menu";
		menu.menuIndex = 0;
		// MicroEmulator hides a displayable set current again: the menu would drop its background
		if (midlet.display.getCurrent() != menu) {
			midlet.display.setCurrent(menu);
			showing(menu);
		}
		paint(menu::paint);
		return menu;
	}

	// Moves down the menu to an item and fires it
	static void choose(int item) throws Exception {
		MenuCanvas menu = menu();
		for (int i = 0; i < item; i++) {
			menu.keyPressed(key(Canvas.DOWN));
		}
		menu.keyPressed(key(Canvas.FIRE));
	}

	// A new game from the menu, past its countdown
	static GameScreen newGame() throws Exception {
		GameScreen game = midlet().gameCanvas;
		// Marked as ended, so that item 0 starts a new game rather than going on with this one.
		game.finished = 1;
		choose(0);
		showing(game);
		await("the countdown", () -> game.introTicks > 24);
		return game;
	}

	// Pauses the game, and waits for a paused frame
	static void pause(GameScreen game) throws InterruptedException {
		game.keyPressed(RIGHT_SOFT);
		int frames = game.frameCounter;
		// Two frames later, so at least one whole frame ran paused.
		await("a paused frame", () -> game.frameCounter > frames + 1);
	}

	static int key(int gameAction) {
		return midlet.menu.getKeyCode(gameAction);
	}

	static void type(IntConsumer keyPressed, String text) {
		for (int i = 0; i < text.length(); i++) {
			// A character's code is its key code, and the canvases take positive codes as
			// characters.
			keyPressed.accept(text.charAt(i));
		}
	}

	static Screen paint(Consumer<Graphics> paint) {
		Screen screen = new Screen();
		paint.accept(screen);
		return screen;
	}

	// A Graphics that keeps what is drawn on it: the text, a line each, and the images
	static final class Screen extends Graphics {
		final StringBuilder text = new StringBuilder();
		final List<Image> images = new ArrayList<Image>();
		// each image drawn, as "width x height at x,y"
		final List<String> draws = new ArrayList<String>();
		private int lastX;
		private int lastY;

		public void drawChar(char character, int x, int y, int anchor) {
			// A character starts a new line unless it follows the last one on the same row within
			// 15 px: x 100 then 110 stay on one line, 100 then 120 do not.
			if (y != lastY || x <= lastX || x > lastX + 15) {
				text.append('\n');
			}
			text.append(character);
			lastX = x;
			lastY = y;
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void drawImage(Image image, int x, int y, int anchor) {
			if (image == null) {
				// A null image fails the test and says where it was drawn.
				throw new NullPointerException("a null image drawn at " + x + "," + y);
			}
			images.add(image);
			draws.add(image.getWidth() + "x" + image.getHeight() + " at " + x + "," + y);
		}
	}
}
