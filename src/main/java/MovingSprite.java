/*
 * Moves, draws and resolves hits for one sprite each time it is painted, so position and effect
 * frames advance once per frame. Nothing moves until the game's introTicks passes 24. A type 2
 * sprite that leaves the left edge or ends its effect is respawned on the right, with a kind
 * picked from GameScreen.spawnRoll; other sprites are not respawned here. Touching the player goes
 * to meet, which sets flags on GameScreen, while weapon beams blow up obstacles only.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// What moves in the game: a cloud (type 1), an item of the scene, an obstacle
// or a power-up (type 2), or an asteroid of the mega blast (type 6)
public final class MovingSprite {
	static Image[] cloudImgs = new Image[2];
	// what an item of type 2 is now; chosen by GameScreen.spawnRoll when it comes back
	private static final int OBSTACLE = 0;
	private static final int LIGHTENING = 1;
	private static final int LASER = 2;
	private static final int FREEZE = 3;
	private static final int INVISIBLE = 4;
	private static final int TIME = 5;
	private static final int NEGATIVE = 6;
	private static final int BOOSTER = 7;
	private static final int MEGABLAST = 8;
	// frames of a blast or a grab, shown while state counts them
	private static final int EFFECT_FRAMES = 6;
	private static Random random = new Random();
	private Zoozoo_240_320_lower owner;
	private int type;
	private int kind = OBSTACLE;
	private int variant;
	private Image[] effect;
	int x;
	int y;
	int phase;
	// 0 while intact; 1..EFFECT_FRAMES while it blows up or is grabbed; then gone
	int state;

	MovingSprite(Zoozoo_240_320_lower owner, int x, int y, int type) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.type = type;
		// Ranges 0..9. Clouds use its parity, level 3 asteroids index asteroidImgs with it, and
		// other obstacles pick one of two images by parity.
		variant = Math.abs(random.nextInt() % 10);
	}

	final void drawCloud(Graphics graphics) {
		Image cloud = cloudImgs[variant % 2];
		graphics.drawImage(cloud, x, y, 20);
		if (owner.gameCanvas.introTicks > 24) {
			x -= 2;
			if (x < -cloud.getWidth()) {
				x = 240;
				// Wraps to the right edge at a height of 40 to 99.
				y = 40 + Math.abs(random.nextInt() % 60);
			}
		}
	}

	final void drawLevel1(Graphics graphics) {
		draw(graphics, 0);
	}

	// level 2's obstacles are drones, bobbing up and down by phase
	final void drawLevel2(Graphics graphics) {
		if (owner.gameCanvas.introTicks > 24) {
			phase = (phase + 1) % 10;
		}
		// The bob runs from 10 at phase 0 to -10 at phase 5 and back; phase 3 gives 2*4-10 = -2.
		draw(graphics, Math.abs(phase - 5) * 4 - 10);
	}

	final void drawLevel3(Graphics graphics) {
		draw(graphics, 0);
	}

	private void draw(Graphics graphics, int bob) {
		GameScreen game = owner.gameCanvas;
		Image image = image(game);
		int top = y + bob;
		if (state == 0) {
			graphics.drawImage(image, x, top, 20);
		} else if (state <= EFFECT_FRAMES) {
			// A three-frame blast plays twice over the six effect frames. After the sixth, state
			// is 7 and nothing is drawn.
			graphics.drawImage(effect[(state - 1) % effect.length], x, top, 20);
			state++;
		}
		if (game.introTicks <= 24) {
			return;
		}
		// Moves ten pixels a frame, or seventy while a booster transition runs, even while an
		// effect plays.
		x -= game.transitioning ? 70 : 10;
		if (type == 2 && (state > EFFECT_FRAMES || x < -image.getWidth())) {
			// Points go only to an intact obstacle passing the left edge: 10 per level, so 30 on
			// level 3.
			if (state == 0 && kind == OBSTACLE) {
				// dodged
				game.points += 10 * game.level;
			}
			respawn(game);
			return;
		}
		if (state != 0) {
			return;
		}
		// The player box is the current flight frame centred on playerX and playerY.
		Image player = game.flyFrames[game.animFrame];
		if (GameScreen.intersects(game.playerX - player.getWidth() / 2, game.playerY - player.getHeight() / 2,
				player.getWidth(), player.getHeight(), x, top, image.getWidth(), image.getHeight())) {
			meet(game);
			return;
		}
		if (kind != OBSTACLE) {
			return;
		}
		Image[] blast = null;
		int lineX = game.playerX + player.getWidth() / 2 - 30;
		// Beams are tested in order: thunder, red, blue, then mega blast. The first match wins.
		if (game.thunderMode && game.thunderFiring && GameScreen.intersectsLine(x, top, image.getWidth(), image.getHeight(),
				game.thunderX - 8 + player.getWidth() / 2 + game.thunderOffset, game.thunderY + 4, 3 * game.thunderIcon.getWidth() - 10, 0)) {
			blast = blast(game);
		} else if (game.redEyesOn && game.redEyesFiring && GameScreen.intersectsLine(x, top, image.getWidth(), image.getHeight(),
				lineX + game.redLineOffset, game.redLineY + 5, 30, 0)) {
			blast = new Image[] { game.redRing1, game.redRing2, game.redRing3, game.redRing4, game.redRing5, game.redRing6 };
		} else if (game.blueEyesOn && game.blueEyesFiring && GameScreen.intersectsLine(x, top, image.getWidth(), image.getHeight(),
				lineX + game.blueLineOffset, game.blueLineY + 5, 30, 0)) {
			blast = new Image[] { game.blueRing1, game.blueRing2, game.blueRing3, game.blueRing4, game.blueRing5, game.blueRing6 };
		} else if (game.megaBlastFired && game.level == 3 && x < 240) {
			blast = blast(game);
		}
		if (blast != null) {
			game.points += 100 * game.level;
			// A weapon kill scores 100 per level. On level 3 every kill shows the asteroid blast,
			// whatever the weapon.
			start(game.level == 3 ? blast(game) : blast);
		}
	}

	// The player meets this sprite: an obstacle harms, a power-up is collected
	private void meet(GameScreen game) {
		if (kind == OBSTACLE) {
			// While the player is invisible or boosting, an obstacle passes through and stays
			// intact, so it keeps being tested each frame.
			if (!game.invisible && !game.transitioning) {
				game.energy -= 12;
				game.hurt = true;
				game.effectFrame = 0;
				start(blast(game));
			}
			return;
		}
		// Every power-up counts as a bonus. The default grab art is the six rings, replaced by
		// two-frame art for some kinds.
		game.bonusCount++;
		game.effectFrame = 0;
		Image[] grab = { game.ring1, game.ring2, game.ring3, game.ring4, game.ring5, game.ring6 };
		if (kind == LIGHTENING) {
			arm(game);
			game.thunderMode = true;
			grab = new Image[] { game.lightBlast1, game.lightBlast2 };
		} else if (kind == LASER) {
			arm(game);
			game.redEyesOn = true;
			game.gazerOn = true;
		} else if (kind == FREEZE) {
			arm(game);
			game.blueEyesOn = true;
			game.gazerHeld = true;
			grab = new Image[] { game.freezeGrab1, game.freezeGrab2 };
		} else if (kind == INVISIBLE) {
			game.invisible = true;
			game.invisStart = game.timeLeft;
			// its popup art is loaded for level 3 only
			game.shieldOn = game.level == 3;
			grab = new Image[] { game.invisGrab1, game.invisGrab2 };
		} else if (kind == TIME) {
			game.timeLeft += 5;
			game.tickTockOn = true;
		} else if (kind == BOOSTER) {
			game.transitioning = true;
			game.slideTicks = 0;
			game.altObstacles = true;
			game.speedBoostOn = true;
		} else if (kind == MEGABLAST) {
			arm(game);
			game.asteroidsActive = true;
			game.megaBlastFrames = 0;
			game.megaBlastTicks = 0;
			game.megaBlastOn = true;
		} else if (kind == NEGATIVE) {
			// A negative power-up costs energy like an obstacle hit but still counts as a bonus.
			game.energy -= 12;
			game.shockerOn = true;
			grab = new Image[] { game.negBlast1, game.negBlast2 };
		}
		start(grab);
	}

	// Weapons share one timer, so a new one replaces the one before
	private void arm(GameScreen game) {
		game.thunderMode = false;
		game.redEyesOn = false;
		game.blueEyesOn = false;
		game.asteroidsActive = false;
		// The shared timer restarts at the current time left.
		game.powerupStartTime = game.timeLeft;
	}

	private void start(Image[] frames) {
		effect = frames;
		state = 1;
	}

	// Comes back from the right at a new height, as a new kind
	private void respawn(GameScreen game) {
		int roll = game.spawnRoll;
		// Roll 17 gives the mega blast, and rolls 4 to 10 give kinds 1 to 7 (roll 7 gives
		// INVISIBLE). Any other roll gives an obstacle.
		if (roll == 17) {
			kind = MEGABLAST;
		} else if (roll < 4 || roll > 10) {
			kind = OBSTACLE;
		} else {
			kind = roll - 3;
		}
		variant = Math.abs(random.nextInt() % 10);
		// Restarts intact, 240 to 359 pixels right, at y 67 to 284.
		x = 240 + Math.abs(random.nextInt() % 120);
		y = 67 + Math.abs(random.nextInt() % 218);
		state = 0;
	}

	private Image image(GameScreen game) {
		switch (kind) {
			case LIGHTENING:
				return game.lighteningImg;
			case LASER:
				return game.laserImg;
			case FREEZE:
				return game.freezeImg;
			case INVISIBLE:
				return game.invisibleImg;
			case TIME:
				return game.timePowerupImg;
			case NEGATIVE:
				return game.negativeImg;
			case BOOSTER:
				return game.boosterImg;
			case MEGABLAST:
				return game.megablastImg;
			default:
				break;
		}
		// Only obstacles reach here.
		if (game.level == 3) {
			return game.asteroidImgs[variant];
		}
		return variant % 2 == 0 ? game.obstacleImg : game.obstacle2Img;
	}

	// An obstacle blows up as thrownBlast, an asteroid as asteroidBlast
	private static Image[] blast(GameScreen game) {
		if (game.level == 3) {
			return new Image[] { game.asteroidBlast1, game.asteroidBlast2, game.asteroidBlast3 };
		}
		return new Image[] { game.thrownBlast1, game.thrownBlast2, game.thrownBlast3 };
	}
}
