/*
 * Runs whole games on the emulated phone and checks the results through the game's fields. The
 * tests cover moving, hits and shots, winning each of the three levels, losing on energy or time,
 * pausing and the submenu, and going on after another screen hid the game. Each test starts from
 * Phone.newGame and waits on conditions with Phone.await, because the game keeps advancing between
 * the test's steps. Fields such as points, timeLeft and energy are set directly, so that an ending
 * comes on the next frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class GameTest {
	@Test
	public void playingMovesThePlayerAnObstacleCostsEnergyAndAShotScores() throws Exception {
		GameScreen game = Phone.newGame();
		// the obstacle that comes at the player's height meets the player
		Phone.await("the obstacle ahead", () -> game.energy < 60);
		// A single hit takes the starting energy of 60 down to 48.
		assertEquals(48, game.energy);
		assertTrue(game.hurt);
		// the one above passes by
		Phone.await("the obstacle above to pass", () -> game.points == 10);
		int y = game.playerY;
		game.keyPressed(Phone.key(Canvas.UP));
		Phone.await("the player to fly up", () -> game.playerY < y);
		game.keyReleased(Phone.key(Canvas.UP));
		// in a new game, thunder fired at once destroys the obstacle ahead before it meets the player
		GameScreen next = Phone.newGame();
		next.keyPressed(Phone.key(Canvas.FIRE));
		assertTrue(next.thunderFiring);
		Phone.await("the shot to score", () -> next.points >= 100);
		assertEquals(60, next.energy);
	}

	@Test
	public void aLevelWonShowsBonusAndTotalAndGoesOnToTheNextUntilTheGameEnds() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		GameScreen game = Phone.newGame();
		int total = 0;
		for (int level = 1; level <= 3; level++) {
			assertEquals(level, game.level);
			// With timeLeft 1 the level ends within a second, and points of 1000, 3000 and 6000
			// make each of those endings a win.
			game.bonusCount = 2;
			game.points = new int[] { 1000, 3000, 6000 }[level - 1];
			game.timeLeft = 1;
			Phone.showing(midlet.menu);
			assertEquals("levelwin", midlet.menu.state);
			// The bonus is 100 per bonus item plus 100 per whole 12 of energy left, so 2 items and
			// energy 48 give 200 + 400 = 600.
			assertEquals(game.bonusCount * 100 + game.energy / 12 * 100, game.bonus);
			total += game.points + game.bonus;
			assertEquals(total, game.totalScore);
			Phone.await("Press Joystick/5", () -> Phone.paint(midlet.menu::paint).text.toString().contains("Press Joystick/5"));
			midlet.menu.keyPressed(Phone.key(Canvas.FIRE));
			if (level < 3) {
				Phone.showing(game);
				// Levels 2 and 3 start with 120 and 150 seconds, and the wait sees the new level's
				// clock count down.
				int start = new int[] { 120, 150 }[level - 1];
				Phone.await("the next level to play", () -> game.timeLeft < start);
			}
		}
		Phone.await("the end of the game", () -> midlet.display.getCurrent() instanceof NameEntryScreen);
		assertEquals(1, game.finished);
	}

	@Test
	public void theGameIsOverWhenTheEnergyIsGoneOrTheTimeRunsOutBelowTheTarget() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		for (int ending = 0; ending < 2; ending++) {
			GameScreen game = Phone.newGame();
			game.bonusCount = 3;
			game.points = 500;
			if (ending == 0) {
				game.energy = 0;
			} else {
				game.timeLeft = 1;
			}
			Phone.showing(midlet.menu);
			assertEquals("gameover", midlet.menu.state);
			// On a loss the bonus counts only the items, 3 × 100 = 300, with nothing for energy.
			assertEquals(game.bonusCount * 100, game.bonus);
			assertEquals(game.points + game.bonus, game.totalScore);
			Phone.await("the game to end", () -> {
				midlet.menu.keyPressed(Phone.key(Canvas.FIRE));
				return midlet.display.getCurrent() != midlet.menu;
			});
			assertEquals(1, game.finished);
		}
	}

	@Test
	public void theRightSoftKeyPausesTheLeftOpensTheSubmenu() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		MenuCanvas menu = midlet.menu;
		GameScreen game = Phone.newGame();
		Phone.pause(game);
		assertTrue(game.paused);
		int frames = game.frameCounter;
		int time = game.timeLeft;
		// More than 20 frames pass while paused, yet timeLeft stays where it was.
		Phone.await("paused frames", () -> game.frameCounter > frames + 20);
		assertEquals(time, game.timeLeft);
		game.keyPressed(Phone.RIGHT_SOFT);
		Phone.await("the time to go on", () -> game.timeLeft < time);
		// Continue
		game.points = 123;
		game.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(menu);
		assertEquals("submenu", menu.state);
		menu.keyPressed(Phone.key(Canvas.FIRE));
		Phone.showing(game);
		assertEquals(123, game.points);
		// New Game
		game.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(menu);
		menu.keyPressed(Phone.key(Canvas.DOWN));
		menu.keyPressed(Phone.key(Canvas.FIRE));
		Phone.showing(game);
		assertEquals(0, game.points);
		assertEquals(60, game.timeLeft);
		// Menu, whose first item then continues the game
		game.points = 45;
		game.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(menu);
		menu.keyPressed(Phone.key(Canvas.UP));
		menu.keyPressed(Phone.key(Canvas.UP));
		menu.keyPressed(Phone.key(Canvas.FIRE));
		assertEquals("menu", menu.state);
		assertSame(menu.submenuImages[0], menu.menuImages[0]);
		menu.keyPressed(Phone.key(Canvas.FIRE));
		Phone.showing(game);
		assertEquals(45, game.points);
		// Exit, and no goes back to the submenu
		game.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(menu);
		menu.keyPressed(Phone.key(Canvas.UP));
		menu.keyPressed(Phone.key(Canvas.FIRE));
		assertEquals("exit", menu.state);
		// The exit question reached from the submenu goes back to the submenu when answered no,
		// not to the main menu.
		menu.keyPressed(Phone.RIGHT_SOFT);
		assertEquals("submenu", menu.state);
	}

	@Test
	public void afterAnIncomingCallTheGameLoadsItsImagesAgainAndGoesOn() throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		GameScreen game = Phone.newGame();
		game.points = 67;
		Form call = new Form("Incoming call");
		// Showing another screen and then the game again makes the menu appear in its Imageloading
		// state, and the game only returns once the menu has run more than 20 frames.
		midlet.display.setCurrent(call);
		Phone.showing(call);
		midlet.display.setCurrent(game);
		Phone.showing(midlet.menu);
		assertEquals("Imageloading", midlet.menu.state);
		Phone.await("the game again", () -> midlet.display.getCurrent() == game && midlet.menu.stateFrames > 20);
		Phone.paint(game::paint);
		assertEquals(67, game.points);
	}
}
