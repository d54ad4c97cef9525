/*
 * Checks how a MovingSprite's drawLevel1 and drawLevel3 change the shared game state. This covers
 * obstacles costing energy or scoring when passed, power-ups setting their flags, shots destroying
 * obstacles and level 3's mega blast. Each test starts from a new game that pauseANewGame has
 * paused, and then steps sprites itself by calling their draw methods on a recording Screen. item
 * makes a sprite of a chosen kind through spawnRoll and one first frame, restores the points, and
 * places the sprite. meeting places a sprite where its next frame touches the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

// The rules that MovingSprite applies to the running (paused) game's state
public class GameRulesTest {
	private GameScreen game;
	private final Phone.Screen screen = new Phone.Screen();

	@Before
	public void pauseANewGame() throws Exception {
		game = Phone.newGame();
		Phone.pause(game);
	}

	// An item of the kind that the roll brings back from the right, then placed at x, y
	private MovingSprite item(int roll, int x, int y) {
		game.spawnRoll = roll;
		int points = game.points;
		// Starting at x -100, the first frame finds the sprite past the left edge and brings it
		// back from the right as the kind spawnRoll picks; points are put back afterwards because
		// that pass can score.
		MovingSprite item = new MovingSprite(Phone.midlet, -100, 0, 2);
		item.drawLevel1(screen);
		game.points = points;
		item.x = x;
		item.y = y;
		return item;
	}

	// One that meets the player on its next frame, when it has moved 10 px
	private MovingSprite meeting(int roll) {
		// The sprite sits 6 px left of and 16 px above the player, so after the 10 px move of its
		// next frame it overlaps the player.
		return item(roll, game.playerX - 6, game.playerY - 16);
	}

	@Test
	public void anObstacleMeetingThePlayerCostsEnergyUnlessInvisibleOrBoostedAndOnePassedScores() {
		MovingSprite obstacle = meeting(0);
		obstacle.drawLevel1(screen);
		// A game starts with energy 60, so one hit leaving 48 means an obstacle costs 12.
		assertEquals(48, game.energy);
		assertTrue(game.hurt);
		assertEquals(0, game.effectFrame);
		assertEquals(1, obstacle.state);
		game.invisible = true;
		meeting(0).drawLevel1(screen);
		assertEquals(48, game.energy);
		game.invisible = false;
		game.transitioning = true;
		MovingSprite boosted = meeting(0);
		boosted.x += 60;
		boosted.drawLevel1(screen);
		assertEquals(48, game.energy);
		game.transitioning = false;
		int points = game.points;
		// At x -25 the sprite leaves the left edge on this frame, so the pass scores 10 and it
		// comes back at x 240 or more without touching the player.
		MovingSprite passing = item(0, -25, 100);
		passing.drawLevel1(screen);
		assertEquals(points + 10, game.points);
		assertTrue(passing.x >= 240);
		assertEquals(48, game.energy);
	}

	@Test
	public void eachPowerUpCollectedDoesWhatItsFieldsSay() {
		int bonus = game.bonusCount;
		// Rolls 4 to 10 and 17 give the power-ups checked here in turn, while roll 0 gives an
		// obstacle.
		MovingSprite lightening = meeting(4);
		lightening.drawLevel1(screen);
		assertTrue(game.thunderMode);
		assertEquals(game.timeLeft, game.powerupStartTime);
		// it is grabbed, then comes back from the right
		assertEquals(1, lightening.state);
		// Six more frames finish the grab; the sprite then returns to state 0 and enters again
		// from the right.
		for (int i = 0; i < 6; i++) {
			lightening.drawLevel1(screen);
		}
		assertEquals(0, lightening.state);
		assertTrue(lightening.x >= 240);
		meeting(5).drawLevel1(screen);
		assertTrue(game.redEyesOn && game.gazerOn);
		assertFalse("a new weapon replaces the one before", game.thunderMode);
		meeting(6).drawLevel1(screen);
		assertTrue(game.blueEyesOn && game.gazerHeld);
		assertFalse(game.redEyesOn);
		meeting(7).drawLevel1(screen);
		assertTrue(game.invisible);
		assertEquals(game.timeLeft, game.invisStart);
		assertFalse("the invisibility popup is level 3's", game.shieldOn);
		int time = game.timeLeft;
		meeting(8).drawLevel1(screen);
		assertEquals(time + 5, game.timeLeft);
		assertTrue(game.tickTockOn);
		int energy = game.energy;
		meeting(9).drawLevel1(screen);
		assertEquals(energy - 12, game.energy);
		assertTrue(game.shockerOn);
		// slideTicks is set so that the speed boost collected below can be seen to reset it to 0.
		game.slideTicks = 5;
		meeting(17).drawLevel1(screen);
		assertTrue(game.asteroidsActive && game.megaBlastOn);
		assertEquals(0, game.megaBlastFrames);
		assertFalse(game.blueEyesOn);
		meeting(10).drawLevel1(screen);
		assertTrue(game.transitioning && game.altObstacles && game.speedBoostOn);
		assertEquals(0, game.slideTicks);
		// Eight power-ups were collected, each adding one to bonusCount.
		assertEquals(bonus + 8, game.bonusCount);
	}

	@Test
	public void thunderLaserAndFreezeShotsDestroyTheObstacleTheyMeetForPoints() {
		// The targets sit 100 px ahead of and 10 px above the player, and each shot below is set
		// firing from the player's own position.
		int x = game.playerX + 100;
		int y = game.playerY - 10;
		game.thunderMode = true;
		game.thunderFiring = true;
		game.thunderX = game.playerX;
		game.thunderY = game.playerY;
		game.thunderOffset = 84;
		MovingSprite powerup = item(5, x, y);
		powerup.drawLevel1(screen);
		assertEquals("a power-up is not shot", 0, powerup.state);
		MovingSprite obstacle = item(0, x, y);
		int points = game.points;
		obstacle.drawLevel1(screen);
		// An obstacle destroyed by a shot gives 100 points, so the thunder, red and blue shots
		// bring the total to points + 300.
		assertEquals(points + 100, game.points);
		assertEquals(1, obstacle.state);
		game.thunderFiring = false;
		game.redEyesOn = true;
		game.redEyesFiring = true;
		game.redLineY = game.playerY;
		game.redLineOffset = 106;
		item(0, x, y).drawLevel1(screen);
		assertEquals(points + 200, game.points);
		game.redEyesFiring = false;
		game.blueEyesOn = true;
		game.blueEyesFiring = true;
		game.blueLineY = game.playerY;
		game.blueLineOffset = 106;
		item(0, x, y).drawLevel1(screen);
		assertEquals(points + 300, game.points);
		game.blueLineY = game.playerY + 100;
		MovingSprite missed = item(0, x, y);
		missed.drawLevel1(screen);
		assertEquals(0, missed.state);
		assertEquals(points + 300, game.points);
	}

	@Test
	public void onLevel3TheMegaBlastExplodesEveryAsteroidOnScreenAndInvisibilityShowsItsPopup() throws Exception {
		// level 3's art is loaded when the game goes on through the submenu
		game.keyPressed(Phone.RIGHT_SOFT);
		game.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(Phone.midlet.menu);
		game.level = 3;
		Phone.midlet.menu.keyPressed(Phone.key(javax.microedition.lcdui.Canvas.FIRE));
		Phone.showing(game);
		Phone.pause(game);
		game.megaBlastFired = true;
		// Two sprites of kind 6 are placed, one at x 150 on the 240 px screen and one at x 400
		// beyond it.
		MovingSprite near = new MovingSprite(Phone.midlet, 150, 100, 6);
		MovingSprite far = new MovingSprite(Phone.midlet, 400, 100, 6);
		int points = game.points;
		near.drawLevel3(screen);
		far.drawLevel3(screen);
		// Only the sprite on screen explodes, for 300 points, and the one beyond it keeps state 0.
		assertEquals(points + 300, game.points);
		assertEquals(1, near.state);
		assertEquals(0, far.state);
		for (int i = 0; i < 8; i++) {
			near.drawLevel3(screen);
		}
		assertEquals("an asteroid of the mega blast does not come back", 7, near.state);
		game.megaBlastFired = false;
		// On level 3, invisibility also turns on the shield popup that level 1 leaves off.
		meeting(7).drawLevel3(screen);
		assertTrue(game.invisible && game.shieldOn);
	}
}
