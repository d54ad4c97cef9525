/*
 * Plays games to their end on the emulated phone and checks what follows. A score that beats the
 * stored fifth row opens the name entry, where the name is put in the sorted table and saved, and
 * the menu then offers to submit it. A lower score goes straight to that offer, and an empty name
 * stores nothing. table fills all six rows and saves them so each test starts from a known table,
 * and gameOver drives the game-over screen until it is left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndOfGameTest {
	// Plays a game that is over with these points, and goes on from the game-over screen
	private static GameScreen gameOver(int points) throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		GameScreen game = Phone.newGame();
		game.points = points;
		game.energy = 0;
		Phone.showing(midlet.menu);
		// FIRE is pressed again on every poll until the menu leaves its game-over state or another
		// screen is current.
		Phone.await("the game to end", () -> {
			midlet.menu.keyPressed(Phone.key(Canvas.FIRE));
			return !midlet.menu.state.equals("gameover") || midlet.display.getCurrent() != midlet.menu;
		});
		return game;
	}

	private static void table(int score) throws Exception {
		Phone.midlet();
		for (int i = 0; i < 6; i++) {
			HighScores.names[i] = "T" + i;
			HighScores.scores[i] = score;
		}
		Settings.save();
	}

	@Test
	public void aTopFiveScoreAsksTheNameKeepsItSortedAndStoredThenOffersToSubmit() throws Exception {
		table(0);
		// Only row 0 now beats the new score, so after sorting the new entry lands in row 1, under
		// T0's 100000.
		HighScores.scores[0] = 100000;
		GameScreen game = gameOver(700);
		Zoozoo_240_320_lower midlet = Phone.midlet;
		Phone.await("the name entry", () -> midlet.display.getCurrent() instanceof NameEntryScreen);
		NameEntryScreen entry = midlet.nameEntryScreen;
		assertTrue(Phone.paint(entry::paint).text.toString().contains("Score " + game.totalScore));
		Phone.type(entry::keyPressed, "ANNA");
		// CLEAR (-8) drops the last letter typed, so the entry then reads ANN followed by the
		// underscore cursor.
		entry.keyPressed(Phone.CLEAR);
		assertTrue(Phone.paint(entry::paint).text.toString().contains("\nANN_"));
		entry.keyPressed(Phone.key(Canvas.FIRE));
		Phone.showing(midlet.menu);
		assertEquals("wannacompete", midlet.menu.state);
		Phone.paint(midlet.menu::paint);
		// Row 1 is blanked in memory, so the values checked after load can only come from the
		// stored settings.
		HighScores.names[1] = "";
		HighScores.scores[1] = 0;
		Settings.load();
		assertEquals("ANN", HighScores.names[1]);
		assertEquals(game.totalScore, HighScores.scores[1]);
		Phone.choose(3);
		// The top score screen lists rows in order, so T0 with 100000 is followed directly by ANN
		// and the new total.
		assertTrue(Phone.paint(midlet.menu::paint).text.toString().contains("\nT0\n100000\nANN\n" + game.totalScore + "\n"));
	}

	@Test
	public void aLowerScoreGoesStraightToSubmitYourScoreWhoseRightSoftKeyGoesToTheMenu() throws Exception {
		table(100000);
		gameOver(100);
		MenuCanvas menu = Phone.midlet.menu;
		assertSame(menu, Phone.midlet.display.getCurrent());
		assertEquals("wannacompete", menu.state);
		assertTrue(Phone.paint(menu::paint).text.toString().contains("Submit your score"));
		menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("menu", menu.state);
		Settings.load();
		// Every row holds 100000, so the lower score was never stored and the fifth row keeps
		// 100000.
		assertEquals(100000, HighScores.scores[4]);
	}

	@Test
	public void anEmptyNameStoresNothingAndKeepsAsking() throws Exception {
		table(0);
		gameOver(700);
		Zoozoo_240_320_lower midlet = Phone.midlet;
		Phone.await("the name entry", () -> midlet.display.getCurrent() instanceof NameEntryScreen);
		midlet.nameEntryScreen.keyPressed(Phone.key(Canvas.FIRE));
		// The pause leaves time for any change of screen; with an empty name FIRE does nothing, so
		// the name entry must still be current and the stored first row still 0.
		Thread.sleep(300);
		assertSame(midlet.nameEntryScreen, midlet.display.getCurrent());
		Settings.load();
		assertEquals(0, HighScores.scores[0]);
	}
}
