/*
 * Runs one play session of a side-scrolling flying game on a 240x320 canvas. paint does both the
 * drawing and the per-frame update: it advances the scroll offsets and countdowns, moves the
 * player from flags that keyPressed sets and keyReleased clears, and runs the power-up effects. It
 * also hands the owner's display to the menu on a level win, game over or submenu request.
 * loadImages fills the image fields in batches chosen by the menu's stateFrames counter, and
 * hideNotify drops them again. showNotify then sends control back to the menu's loading state so
 * the batches run again. resetGame restores the play fields for another attempt at the current
 * level, and finishGame moves on to high-score handling.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Canvas {
	/**
	 * Gives access to the menu, the display, the music player and the name entry screen, all of
	 * which this canvas switches between or drives.
	 */
	private Zoozoo_240_320_lower owner;
	//Random instance for random number generation
	private Random random = new Random();
	/**
	 * Set to 240 in the constructor and used for horizontal clamping, HUD placement and centring
	 * the countdown and pause images.
	 */
	private int screenWidth;
	/**
	 * Set to 320; the player's start row is half of it, 160, and it is the lower bound for
	 * vertical movement.
	 */
	private int screenHeight;
	/**
	 * Toggled by keyPressed; while true, paint only stops the music and draws the pause overlay,
	 * so no game state advances except frameCounter.
	 */
	boolean paused = false;
	/**
	 * When false, paint skips starting the music player after the intro.
	 */
	boolean musicOn = true;
	/**
	 * Indices 0 and 1 are drawn with drawCloud in level 1, starting at x 60 and 240.
	 */
	private MovingSprite[] flyers = new MovingSprite[3];
	/**
	 * Indices 0-2 are the regular hazards, 3-5 the alternate set chosen by altObstacles, and 6-9
	 * the asteroids placed while asteroidsActive is set; the sprites from index 6 on are built
	 * with 6 as their last argument instead of 2.
	 */
	private MovingSprite[] obstacles = new MovingSprite[11];
	/**
	 * The level-2 hazard set used when altObstacles is false; the constructor gives each one a
	 * random phase from 0 to 9.
	 */
	private MovingSprite[] drones = new MovingSprite[3];
	/**
	 * Accumulates points plus bonus across levels; resetGame leaves it alone, and finishGame
	 * compares it with the stored high scores.
	 */
	int totalScore;
	/**
	 * Recomputed at the end of a level: 100 per bonusCount, plus 100 per full 12 energy on a win
	 * that lands exactly on time 0.
	 */
	int bonus;
	boolean pendingStart = false;
	int thunderOffset;
	int thunderX;
	/**
	 * Counts frames spent in a losing condition; game over is declared once it passes 4, so a loss
	 * takes effect on the fifth such frame.
	 */
	private int gameOverTicks;
	/**
	 * Makes paint draw the dash frames with an ouch popup instead of the normal flight frames
	 * until effectFrame passes 8.
	 */
	boolean hurt;
	private Image backgroundImg;
	private Image buildingTileImg;
	private Image scoreBoardImg;
	Image lighteningImg;
	Image negativeImg;
	Image thrownBlast1;
	Image thrownBlast2;
	Image thrownBlast3;
	Image lightBlast1;
	Image lightBlast2;
	Image negBlast1;
	Image negBlast2;
	private Image pausedImg;
	Image pauseCornerImg;
	Image[] flyFrames;
	private Image[] dashFrames;
	private Image[] invisibleFrames;
	private Image[] buildingImgs;
	private Image[] buildingFrontImgs;
	Image[] asteroidImgs;
	Image obstacleImg;
	Image obstacle2Img;
	private Image boom1;
	private Image boom2;
	private Image invisiblePopup1;
	private Image invisiblePopup2;
	private Image lazerGazer1;
	private Image lazerGazer2;
	private Image megablast1;
	private Image megablast2;
	private Image nono1;
	private Image nono2;
	private Image ouch1;
	private Image ouch2;
	private Image shocker1;
	private Image shocker2;
	private Image speedBoost1;
	private Image speedBoost2;
	private Image tickTock1;
	private Image tickTock2;
	Image thunderIcon;
	Image levelUpBgImg;
	Image levelUpTextImg;
	Image levelUp3TextImg;
	Image gameOverTextImg;
	Image twoImg;
	Image threeImg;
	private Image digit0;
	private Image digit1;
	private Image digit2;
	private Image digit3;
	private Image digit4;
	private Image digit5;
	private Image digit6;
	private Image digit7;
	private Image digit8;
	private Image digit9;
	private Image timeLeftImg;
	private Image timerDigit0;
	private Image timerDigit1;
	private Image timerDigit2;
	private Image timerDigit3;
	private Image timerDigit4;
	private Image timerDigit5;
	private Image timerDigit6;
	private Image timerDigit7;
	private Image timerDigit8;
	private Image timerDigit9;
	private Image goImage1;
	private Image goImage1Alt;
	private Image goImage2;
	private Image goImage2Alt;
	private Image goImage3;
	private Image goImage3Alt;
	private Image goImage4;
	private Image goImage4Alt;
	private Image lifeBarImg;
	private Image thunderHudIcon;
	private Image planet1;
	private Image planet2;
	private Image planet3;
	private Image planet4;
	private Image planet5;
	private Image planet6;
	private Image planet7;
	Image asteroidBlast1;
	Image asteroidBlast2;
	Image asteroidBlast3;
	Image laserImg;
	Image invisibleImg;
	Image invisGrab1;
	Image invisGrab2;
	Image ring1;
	Image ring2;
	Image ring3;
	Image ring4;
	Image ring5;
	Image ring6;
	Image blueRing1;
	Image blueRing2;
	Image blueRing3;
	Image blueRing4;
	Image blueRing5;
	Image blueRing6;
	Image redRing1;
	Image redRing2;
	Image redRing3;
	Image redRing4;
	Image redRing5;
	Image redRing6;
	Image freezeImg;
	Image freezeGrab1;
	Image freezeGrab2;
	private Image blueEyes;
	private Image redEyes;
	Image timePowerupImg;
	Image boosterImg;
	Image megablastImg;
	private Image blueLineImg;
	private Image redLineImg;
	/**
	 * While set, the player is drawn with invisibleFrames, steadily for the first 3 seconds after
	 * invisStart and blinking after that; it ends once more than 5 seconds have passed.
	 */
	boolean invisible;
	/**
	 * During a level-2 or level-3 slide phase the scenery moves 70 pixels per frame instead of 10;
	 * the flag clears itself after 31 frames and resets the effect flags.
	 */
	boolean transitioning;
	/**
	 * The two planet scroll offsets position two copies of the same planet layout; each wraps to
	 * 1600 once it passes -1600.
	 */
	private int planetScrollA;
	private int planetScrollB;
	/**
	 * Ranges over 1 to 3 and picks the scenery, the obstacle set, the countdown length (60, 120 or
	 * 150) and the target score (1000, 3000 or 6000).
	 */
	int level = 1;
	boolean thunderFiring;
	boolean thunderMode;
	int playerX;
	int playerY;
	/**
	 * Indexes the four-frame animation arrays (flyFrames, dashFrames, invisibleFrames) and wraps
	 * from 3 back to 0.
	 */
	int animFrame;
	/**
	 * Counts unpaused frames; the first 24 show the countdown images and block input, scrolling
	 * and the clock.
	 */
	int introTicks;
	/**
	 * Doubles as the pixel width of the red life bar drawn beside lifeBarImg; at 0 or below the
	 * game-over counter starts.
	 */
	int energy = 60;
	int points;
	/**
	 * Advances on every paint call after the intro, including paused ones; the clock, blinking and
	 * animation all derive from it.
	 */
	int frameCounter;
	int gameStarted = 0;
	/**
	 * Set to 1 by finishGame.
	 */
	int finished = 0;
	/**
	 * The two sky scroll offsets position two copies of the bottom-anchored building tile; each
	 * wraps from below -320 back to 320.
	 */
	private int skyScrollA;
	private int skyScrollB = 320;
	/**
	 * The two tile scroll offsets position two copies of the building row, starting 1280 apart;
	 * each wraps from below -1280 back to 1280.
	 */
	private int tileScrollA = 0;
	private int tileScrollB = 1280;
	/**
	 * Shared frame counter for the popup effects: every active popup branch in paint increments it
	 * and turns its own flag off once it passes 8, so two popups running together use it up twice
	 * as fast.
	 */
	int effectFrame;
	/**
	 * The timeLeft value when the current power-up began, so powerupStartTime - timeLeft is its
	 * age in clock seconds; icons blink after 3 and most power-ups end after 5.
	 */
	int powerupStartTime;
	/**
	 * Counts down one unit per 15 counted frames once the intro is over; reaching 0 triggers the
	 * win or loss check.
	 */
	int timeLeft = 60;
	/**
	 * The four direction flags are set by keyPressed after the intro, all cleared by any
	 * keyReleased, and read once per frame by paint to move the player 10 pixels.
	 */
	private boolean moveUp;
	private boolean moveDown;
	private boolean moveLeft;
	private boolean moveRight;
	boolean redEyesOn;
	boolean redEyesFiring;
	boolean shockerOn;
	boolean ouchOn;
	boolean blueEyesOn;
	boolean blueEyesFiring;
	boolean gazerOn;
	boolean gazerHeld;
	/**
	 * Reset to the player's X when a shot leaves the screen.
	 */
	int blueLineX;
	int redLineX;
	/**
	 * The distances the red and blue beams have travelled from the player; each grows 20 per frame
	 * and resets to 0 when the beam goes past x 320.
	 */
	int redLineOffset;
	int blueLineOffset;
	/**
	 * The timeLeft value when invisibility began; compared with timeLeft to time both the steady
	 * phase and the expiry.
	 */
	int invisStart;
	/**
	 * Rerolled every unpaused frame from 0 to 9, 0 to 16 or 0 to 20 depending on level.
	 */
	int spawnRoll;
	/**
	 * Points needed by the time the clock hits 0; drawn on the HUD with drawNumber kind 5.
	 */
	private int targetScore;
	/**
	 * Counts slide frames while transitioning; obstacles are repositioned at 29 (level 3) or 30
	 * (level 2) and the slide ends past 30.
	 */
	int slideTicks;
	/**
	 * Counts frames after a mega blast is fired; past 8 the asteroids are cleared and obstacles
	 * 0-2 respawn off the right edge.
	 */
	int megaBlastTicks;
	boolean shieldOn;
	boolean tickTockOn;
	boolean speedBoostOn;
	boolean megaBlastOn;
	/**
	 * While set in level 3, obstacles 6-9 are placed and drawn as asteroids; it expires after 5
	 * clock seconds or when a fired blast completes.
	 */
	boolean asteroidsActive;
	/**
	 * Set by FIRE while asteroids are active; blocks a second fire and starts megaBlastTicks.
	 */
	boolean megaBlastFired;
	int stage;
	private Image boosterIcon;
	private Image freezeIcon;
	private Image lazerIcon;
	private Image megablastIcon;
	int spareA;
	/**
	 * Switches levels 2 and 3 to obstacles 3-5 instead of their default set; cleared at the end of
	 * a slide and by resetGame.
	 */
	boolean altObstacles;
	int spareB;
	int spareC;
	int spareD;
	/**
	 * Each count is worth 100 bonus points at level end, on both win and game over.
	 */
	int bonusCount;
	/**
	 * While it is 0 and asteroids are active, paint re-rolls the positions of asteroids 6-9; after
	 * that it only counts up.
	 */
	int megaBlastFrames;
	private Image target;
	/**
	 * The player's Y captured when FIRE launched each shot, so a thunder bolt or beam keeps to the
	 * row where it was fired while the player moves on.
	 */
	int thunderY;
	int blueLineY;
	int redLineY;

	/**
	 * Builds every sprite at its fixed start position and loads the four images that loadImages
	 * does not handle. It then puts all play state into its opening values: level 1, 60 seconds,
	 * target 1000 and thunder active.
	 */
	GameScreen(Zoozoo_240_320_lower owner) {
		this.owner = owner;
		screenWidth = 240;
		screenHeight = 320;
		Settings.load();
		new Loader();
		flyFrames = new Image[4];
		invisibleFrames = new Image[4];
		buildingImgs = new Image[9];
		buildingFrontImgs = new Image[5];
		asteroidImgs = new Image[10];
		dashFrames = new Image[4];
		flyers[0] = new MovingSprite(this.owner, 60, 42, 1);
		flyers[1] = new MovingSprite(this.owner, 240, 80, 1);
		obstacles[0] = new MovingSprite(this.owner, 130, 40, 2);
		obstacles[1] = new MovingSprite(this.owner, 360, 160, 2);
		obstacles[2] = new MovingSprite(this.owner, 540, 230, 2);
		obstacles[3] = new MovingSprite(this.owner, 320, 56, 2);
		obstacles[4] = new MovingSprite(this.owner, 500, 170, 2);
		obstacles[5] = new MovingSprite(this.owner, 680, 268, 2);
		obstacles[6] = new MovingSprite(this.owner, 320, 40, 6);
		obstacles[7] = new MovingSprite(this.owner, 500, 120, 6);
		obstacles[8] = new MovingSprite(this.owner, 680, 190, 6);
		obstacles[9] = new MovingSprite(this.owner, 860, 40, 6);
		obstacles[10] = new MovingSprite(this.owner, 1040, 120, 6);
		drones[0] = new MovingSprite(this.owner, 130, 200, 2);
		drones[1] = new MovingSprite(this.owner, 360, 120, 2);
		drones[2] = new MovingSprite(this.owner, 540, 190, 2);
		// Java's % keeps the dividend's sign, so nextInt() % 10 lies in -9..9 and Math.abs folds
		// it to 0..9.
		drones[0].phase = Math.abs(random.nextInt() % 10);
		drones[1].phase = Math.abs(random.nextInt() % 10);
		drones[2].phase = Math.abs(random.nextInt() % 10);
		// These four images are loaded here and hideNotify does not clear them, so they survive a
		// hide and reload. A failure is swallowed and leaves the image null.
		try {
			if (blueEyes == null) {
				blueEyes = Image.createImage("/game/blue_eyes.png");
			}
			if (redEyes == null) {
				redEyes = Image.createImage("/game/red_eyes.png");
			}
			if (redLineImg == null) {
				redLineImg = Image.createImage("/game/powerup/redline.png");
			}
			if (blueLineImg == null) {
				blueLineImg = Image.createImage("/game/powerup/blueline.png");
			}
		} catch (Exception e) {
		}
		// The player starts at x 79 and y 160, half the screen height; the thunder origin starts
		// on the same X.
		playerX = 79;
		playerY = screenHeight / 2;
		moveUp = false;
		moveDown = false;
		moveLeft = false;
		moveRight = false;
		pendingStart = false;
		thunderOffset = 0;
		thunderX = playerX;
		gameOverTicks = 0;
		hurt = false;
		thunderFiring = false;
		thunderMode = false;
		animFrame = 0;
		introTicks = 0;
		energy = 60;
		points = 0;
		frameCounter = 0;
		skyScrollA = 0;
		skyScrollB = 320;
		tileScrollA = 0;
		tileScrollB = 1280;
		effectFrame = 0;
		// level still holds its field value of 1 here, so this picks 1000.
		if (level == 1) {
			targetScore = 1000;
		} else if (level == 2) {
			targetScore = 3000;
		} else if (level == 3) {
			targetScore = 6000;
		}
		moveUp = false;
		moveDown = false;
		moveLeft = false;
		moveRight = false;
		shockerOn = false;
		ouchOn = false;
		level = 1;
		planetScrollB = 1600;
		redEyesOn = false;
		redEyesFiring = false;
		blueEyesOn = false;
		blueEyesFiring = false;
		blueLineX = 0;
		redLineX = 0;
		redLineOffset = 0;
		blueLineOffset = 0;
		invisStart = 0;
		shieldOn = false;
		if (level == 1) {
			timeLeft = 60;
		} else if (level == 2) {
			timeLeft = 120;
		} else if (level == 3) {
			timeLeft = 150;
		}
		redEyesOn = false;
		redEyesFiring = false;
		shockerOn = false;
		ouchOn = false;
		blueEyesOn = false;
		blueEyesFiring = false;
		gazerOn = false;
		gazerHeld = false;
		blueLineX = 0;
		redLineX = 0;
		redLineOffset = 0;
		blueLineOffset = 0;
		invisStart = 0;
		spawnRoll = 0;
		slideTicks = 0;
		megaBlastTicks = 0;
		shieldOn = false;
		tickTockOn = false;
		speedBoostOn = false;
		megaBlastOn = false;
		asteroidsActive = false;
		megaBlastFired = false;
		// Turning thunder on with powerupStartTime equal to timeLeft grants it from the start;
		// paint switches it off once more than 5 clock seconds pass without a bolt in flight.
		thunderMode = true;
		powerupStartTime = timeLeft;
		stage = 0;
		spareA = 0;
		altObstacles = false;
		bonusCount = 0;
		megaBlastFrames = 0;
		invisible = false;
	}

	// Loads the images belonging to the menu's current loading stage
	public final void loadImages() {
		try {
			// Stage 2 loads the background, the score board and the three four-frame player
			// animations. Every load in every stage sits behind a null check, so repeating a stage
			// only fills what is missing.
			if (owner.menu.stateFrames == 2) {
				if (backgroundImg == null) {
					backgroundImg = Image.createImage("/game/bg.png");
				}
				if (scoreBoardImg == null) {
					scoreBoardImg = Image.createImage("/game/score_board.png");
				}
				for (int i = 1; i <= 4; i++) {
					if (flyFrames[i - 1] == null) {
						flyFrames[i - 1] = Image.createImage(new StringBuffer().append("/game/zozo_fly").append(i)
								.append(".png").toString());
					}
					if (dashFrames[i - 1] == null) {
						dashFrames[i - 1] = Image.createImage(new StringBuffer().append("/game/zoozoo_dash").append(i)
								.append(".png").toString());
					}
					if (invisibleFrames[i - 1] == null) {
						invisibleFrames[i - 1] = Image.createImage(new StringBuffer().append("/game/zozo_inv").append(i)
								.append(".png").toString());
					}
				}
				return;
			}
			// Stage 3 keeps a single scenery set in memory. Levels 1 and 2 drop the space images
			// and load the city buildings, tile and clouds; level 3 drops those and loads
			// asteroids, planets, blasts and the invisible popups.
			if (owner.menu.stateFrames == 3) {
				if (level <= 2) {
					for (int i = 1; i <= 10; i++) {
						asteroidImgs[i - 1] = null;
					}
					planet1 = null;
					planet2 = null;
					planet3 = null;
					planet4 = null;
					planet5 = null;
					planet6 = null;
					planet7 = null;
					asteroidBlast1 = null;
					asteroidBlast2 = null;
					asteroidBlast3 = null;
					invisiblePopup1 = null;
					invisiblePopup2 = null;
					for (int i = 1; i <= 9; i++) {
						if (buildingImgs[i - 1] == null) {
							buildingImgs[i - 1] = Image.createImage(new StringBuffer().append("/game/building").append(i)
									.append(".png").toString());
						}
					}
					if (buildingTileImg == null) {
						buildingTileImg = Image.createImage("/game/bg-building-tile.png");
					}
					for (int i = 1; i <= 5; i++) {
						// Only front images 1, 2 and 5 exist; paint uses array slots 1 and 4, and
						// the other slots stay null.
						if ((i == 1 || i == 2 || i == 5) && buildingFrontImgs[i - 1] == null) {
							buildingFrontImgs[i - 1] = Image.createImage(new StringBuffer().append("/game/building").append(i)
									.append("_f.png").toString());
						}
					}
					for (int i = 1; i <= 2; i++) {
						// The cloud images live in a static array on MovingSprite, so they are
						// shared by every sprite and cleared alongside this canvas's images.
						if (MovingSprite.cloudImgs[i - 1] == null) {
							MovingSprite.cloudImgs[i - 1] = Image.createImage(new StringBuffer().append("/game/cloud").append(i)
									.append(".png").toString());
						}
					}
					return;
				}
				if (level == 3) {
					for (int i = 1; i <= 9; i++) {
						buildingImgs[i - 1] = null;
					}
					buildingTileImg = null;
					for (int i = 1; i <= 5; i++) {
						if (i == 1 || i == 2 || i == 5) {
							buildingFrontImgs[i - 1] = null;
						}
					}
					for (int i = 1; i <= 2; i++) {
						MovingSprite.cloudImgs[i - 1] = null;
					}
					for (int i = 1; i <= 10; i++) {
						if (asteroidImgs[i - 1] == null) {
							asteroidImgs[i - 1] = Image.createImage(new StringBuffer().append("/game/asteroid").append(i)
									.append(".png").toString());
						}
					}
					if (planet1 == null) {
						planet1 = Image.createImage("/game/level2/planet1.png");
					}
					if (planet2 == null) {
						planet2 = Image.createImage("/game/level2/planet2.png");
					}
					if (planet3 == null) {
						planet3 = Image.createImage("/game/level2/planet3.png");
					}
					if (planet4 == null) {
						planet4 = Image.createImage("/game/level2/planet4.png");
					}
					if (planet5 == null) {
						planet5 = Image.createImage("/game/level2/planet5.png");
					}
					if (planet6 == null) {
						planet6 = Image.createImage("/game/level2/planet6.png");
					}
					if (planet7 == null) {
						planet7 = Image.createImage("/game/level2/planet7.png");
					}
					if (asteroidBlast1 == null) {
						asteroidBlast1 = Image.createImage("/game/asteroid_blast1.png");
					}
					if (asteroidBlast2 == null) {
						asteroidBlast2 = Image.createImage("/game/asteroid_blast2.png");
					}
					if (asteroidBlast3 == null) {
						asteroidBlast3 = Image.createImage("/game/asteroid_blast3.png");
					}
					if (invisiblePopup1 == null) {
						invisiblePopup1 = Image.createImage("/game/powerup/invisible1.png");
					}
					if (invisiblePopup2 == null) {
						invisiblePopup2 = Image.createImage("/game/powerup/invisible2.png");
						return;
					}
				}
			} else if (owner.menu.stateFrames == 4) {
				if (invisibleImg == null) {
					invisibleImg = Image.createImage("/game/invisible.png");
				}
				if (invisGrab1 == null) {
					invisGrab1 = Image.createImage("/game/invis_grab1.png");
				}
				if (invisGrab2 == null) {
					invisGrab2 = Image.createImage("/game/invis_grab2.png");
				}
				if (obstacleImg == null) {
					obstacleImg = Image.createImage("/game/obstacle_level1.png");
				}
				if (obstacle2Img == null) {
					obstacle2Img = Image.createImage("/game/obstacle2_level1.png");
				}
				if (lighteningImg == null) {
					lighteningImg = Image.createImage("/game/powerup/lightening.png");
				}
				if (negativeImg == null) {
					negativeImg = Image.createImage("/game/powerup/negative.png");
				}
				if (thrownBlast1 == null) {
					thrownBlast1 = Image.createImage("/game/thrownblast1.png");
				}
				if (thrownBlast2 == null) {
					thrownBlast2 = Image.createImage("/game/thrownblast2.png");
				}
				if (thrownBlast3 == null) {
					thrownBlast3 = Image.createImage("/game/thrownblast3.png");
				}
				if (lightBlast1 == null) {
					lightBlast1 = Image.createImage("/game/lightblast1.png");
				}
				if (lightBlast2 == null) {
					lightBlast2 = Image.createImage("/game/lightblast2.png");
				}
				if (negBlast1 == null) {
					negBlast1 = Image.createImage("/game/negblast1.png");
				}
				if (negBlast2 == null) {
					negBlast2 = Image.createImage("/game/negblast2.png");
				}
				if (boom1 == null) {
					boom1 = Image.createImage("/game/powerup/boom1.png");
				}
				if (boom2 == null) {
					boom2 = Image.createImage("/game/powerup/boom2.png");
					return;
				}
			} else if (owner.menu.stateFrames == 5) {
				if (lazerGazer1 == null) {
					lazerGazer1 = Image.createImage("/game/powerup/lazer_gazer1.png");
				}
				if (lazerGazer2 == null) {
					lazerGazer2 = Image.createImage("/game/powerup/lazer_gazer2.png");
				}
				if (megablast1 == null) {
					megablast1 = Image.createImage("/game/powerup/megablast1.png");
				}
				if (megablast2 == null) {
					megablast2 = Image.createImage("/game/powerup/megablast2.png");
				}
				if (nono1 == null) {
					nono1 = Image.createImage("/game/powerup/nono1.png");
				}
				if (nono2 == null) {
					nono2 = Image.createImage("/game/powerup/nono2.png");
				}
				if (ouch1 == null) {
					ouch1 = Image.createImage("/game/powerup/ouch1.png");
				}
				if (ouch2 == null) {
					ouch2 = Image.createImage("/game/powerup/ouch2.png");
				}
				if (shocker1 == null) {
					shocker1 = Image.createImage("/game/powerup/shocker1.png");
				}
				if (shocker2 == null) {
					shocker2 = Image.createImage("/game/powerup/shocker2.png");
				}
				if (speedBoost1 == null) {
					speedBoost1 = Image.createImage("/game/powerup/speedboost1.png");
				}
				if (speedBoost2 == null) {
					speedBoost2 = Image.createImage("/game/powerup/speedboost2.png");
				}
				if (tickTock1 == null) {
					tickTock1 = Image.createImage("/game/powerup/tick_tock1.png");
				}
				if (tickTock2 == null) {
					tickTock2 = Image.createImage("/game/powerup/tick_tock2.png");
				}
				if (timeLeftImg == null) {
					timeLeftImg = Image.createImage("/game/time_left.png");
				}
				if (timePowerupImg == null) {
					timePowerupImg = Image.createImage("/game/powerup/time.png");
				}
				if (boosterImg == null) {
					boosterImg = Image.createImage("/game/powerup/booster.png");
				}
				if (megablastImg == null) {
					megablastImg = Image.createImage("/game/powerup/megablast.png");
					return;
				}
			} else if (owner.menu.stateFrames == 6) {
				if (digit0 == null) {
					digit0 = Image.createImage("/game/0.png");
				}
				if (digit1 == null) {
					digit1 = Image.createImage("/game/1.png");
				}
				if (digit2 == null) {
					digit2 = Image.createImage("/game/2.png");
				}
				if (digit3 == null) {
					digit3 = Image.createImage("/game/3.png");
				}
				if (digit4 == null) {
					digit4 = Image.createImage("/game/4.png");
				}
				if (digit5 == null) {
					digit5 = Image.createImage("/game/5.png");
				}
				if (digit6 == null) {
					digit6 = Image.createImage("/game/6.png");
				}
				if (digit7 == null) {
					digit7 = Image.createImage("/game/7.png");
				}
				if (digit8 == null) {
					digit8 = Image.createImage("/game/8.png");
				}
				if (digit9 == null) {
					digit9 = Image.createImage("/game/9.png");
					return;
				}
			} else if (owner.menu.stateFrames == 7) {
				if (timerDigit0 == null) {
					timerDigit0 = Image.createImage("/game/0_t.png");
				}
				if (timerDigit1 == null) {
					timerDigit1 = Image.createImage("/game/1_t.png");
				}
				if (timerDigit2 == null) {
					timerDigit2 = Image.createImage("/game/2_t.png");
				}
				if (timerDigit3 == null) {
					timerDigit3 = Image.createImage("/game/3_t.png");
				}
				if (timerDigit4 == null) {
					timerDigit4 = Image.createImage("/game/4_t.png");
				}
				if (timerDigit5 == null) {
					timerDigit5 = Image.createImage("/game/5_t.png");
				}
				if (timerDigit6 == null) {
					timerDigit6 = Image.createImage("/game/6_t.png");
				}
				if (timerDigit7 == null) {
					timerDigit7 = Image.createImage("/game/7_t.png");
				}
				if (timerDigit8 == null) {
					timerDigit8 = Image.createImage("/game/8_t.png");
				}
				if (timerDigit9 == null) {
					timerDigit9 = Image.createImage("/game/9_t.png");
					return;
				}
			} else if (owner.menu.stateFrames == 10) {
				if (goImage1 == null) {
					goImage1 = Image.createImage("/game/go1.png");
				}
				if (goImage1Alt == null) {
					goImage1Alt = Image.createImage("/game/go_1.png");
				}
				if (goImage2 == null) {
					goImage2 = Image.createImage("/game/go2.png");
				}
				if (goImage2Alt == null) {
					goImage2Alt = Image.createImage("/game/go_2.png");
				}
				if (goImage3 == null) {
					goImage3 = Image.createImage("/game/go3.png");
				}
				if (goImage3Alt == null) {
					goImage3Alt = Image.createImage("/game/go_3.png");
				}
				if (goImage4 == null) {
					goImage4 = Image.createImage("/game/go4.png");
				}
				if (goImage4Alt == null) {
					goImage4Alt = Image.createImage("/game/go_4.png");
					return;
				}
			} else if (owner.menu.stateFrames == 12) {
				if (thunderIcon == null) {
					thunderIcon = Image.createImage("/game/thunder_icon.png");
				}
				if (lifeBarImg == null) {
					lifeBarImg = Image.createImage("/game/life_bar.png");
				}
				if (twoImg == null) {
					twoImg = Image.createImage("/game/TWO.png");
				}
				if (threeImg == null) {
					threeImg = Image.createImage("/game/THREE.png");
				}
				if (pausedImg == null) {
					pausedImg = Image.createImage("/intro/paused.png");
				}
				if (thunderHudIcon == null) {
					thunderHudIcon = Image.createImage("/game/thunder_icon1.png");
					return;
				}
			} else if (owner.menu.stateFrames == 13) {
				if (freezeImg == null) {
					freezeImg = Image.createImage("/game/freeze.png");
				}
				if (freezeGrab1 == null) {
					freezeGrab1 = Image.createImage("/game/freeze_grab1.png");
				}
				if (freezeGrab2 == null) {
					freezeGrab2 = Image.createImage("/game/freeze_grab2.png");
				}
				if (laserImg == null) {
					laserImg = Image.createImage("/game/laser.png");
					return;
				}
			} else if (owner.menu.stateFrames == 15) {
				if (ring1 == null) {
					ring1 = Image.createImage("/game/powerup/ring1.png");
				}
				if (ring2 == null) {
					ring2 = Image.createImage("/game/powerup/ring2.png");
				}
				if (ring3 == null) {
					ring3 = Image.createImage("/game/powerup/ring3.png");
				}
				if (ring4 == null) {
					ring4 = Image.createImage("/game/powerup/ring4.png");
				}
				if (ring5 == null) {
					ring5 = Image.createImage("/game/powerup/ring5.png");
				}
				if (ring6 == null) {
					ring6 = Image.createImage("/game/powerup/ring6.png");
					return;
				}
			} else if (owner.menu.stateFrames == 17) {
				if (blueRing1 == null) {
					blueRing1 = Image.createImage("/game/powerup/bluering1.png");
				}
				if (blueRing2 == null) {
					blueRing2 = Image.createImage("/game/powerup/bluering2.png");
				}
				if (blueRing3 == null) {
					blueRing3 = Image.createImage("/game/powerup/bluering3.png");
				}
				if (blueRing4 == null) {
					blueRing4 = Image.createImage("/game/powerup/bluering4.png");
				}
				if (blueRing5 == null) {
					blueRing5 = Image.createImage("/game/powerup/bluering5.png");
				}
				if (blueRing6 == null) {
					blueRing6 = Image.createImage("/game/powerup/bluering6.png");
				}
				if (redRing1 == null) {
					redRing1 = Image.createImage("/game/powerup/redring1.png");
				}
				if (redRing2 == null) {
					redRing2 = Image.createImage("/game/powerup/redring2.png");
				}
				if (redRing3 == null) {
					redRing3 = Image.createImage("/game/powerup/redring3.png");
				}
				if (redRing4 == null) {
					redRing4 = Image.createImage("/game/powerup/redring4.png");
				}
				if (redRing5 == null) {
					redRing5 = Image.createImage("/game/powerup/redring5.png");
				}
				if (redRing6 == null) {
					redRing6 = Image.createImage("/game/powerup/redring6.png");
					return;
				}
			} else if (owner.menu.stateFrames == 18) {
				if (boosterIcon == null) {
					boosterIcon = Image.createImage("/game/powerup/booster_icon.png");
				}
				if (freezeIcon == null) {
					freezeIcon = Image.createImage("/game/powerup/freeze_icon.png");
				}
				if (lazerIcon == null) {
					lazerIcon = Image.createImage("/game/powerup/lazer_icon.png");
				}
				if (megablastIcon == null) {
					megablastIcon = Image.createImage("/game/powerup/megablast_icon.png");
				}
				if (target == null) {
					target = Image.createImage("/game/target.png");
				}
			}
			return;
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("Image not loaded  ").append(e).toString());
			return;
		}
	}

	// Shown again after hideNotify dropped the images (as after a call): the loading screen loads them again
	public final void showNotify() {
		// backgroundImg is loaded in stage 2 and cleared by hideNotify, so null here means the
		// batches must run again. stateFrames is reset to 0 so the menu's loader starts from the
		// first stage.
		if (backgroundImg == null) {
			owner.menu.stateFrames = 0;
			owner.menu.state = "Imageloading";
			owner.display.setCurrent(owner.menu);
		}
	}

	/**
	 * Drops every image that loadImages can create, including the shared cloud images, while game
	 * state fields keep their values. The four images from the constructor and the level-up,
	 * game-over, number and pause-corner images are not touched.
	 */
	public final void hideNotify() {
		backgroundImg = null;
		scoreBoardImg = null;
		for (int i = 1; i <= 4; i++) {
			flyFrames[i - 1] = null;
			dashFrames[i - 1] = null;
			invisibleFrames[i - 1] = null;
		}
		for (int i = 1; i <= 9; i++) {
			buildingImgs[i - 1] = null;
		}
		for (int i = 1; i <= 10; i++) {
			asteroidImgs[i - 1] = null;
		}
		for (int i = 1; i <= 5; i++) {
			if (i == 1 || i == 2 || i == 5) {
				buildingFrontImgs[i - 1] = null;
			}
		}
		buildingTileImg = null;
		for (int i = 1; i <= 2; i++) {
			MovingSprite.cloudImgs[i - 1] = null;
		}
		obstacleImg = null;
		obstacle2Img = null;
		lighteningImg = null;
		negativeImg = null;
		thrownBlast1 = null;
		thrownBlast2 = null;
		thrownBlast3 = null;
		lightBlast1 = null;
		lightBlast2 = null;
		negBlast1 = null;
		negBlast2 = null;
		boom1 = null;
		boom2 = null;
		invisiblePopup1 = null;
		invisiblePopup2 = null;
		lazerGazer1 = null;
		lazerGazer2 = null;
		megablast1 = null;
		megablast2 = null;
		nono1 = null;
		nono2 = null;
		ouch1 = null;
		ouch2 = null;
		shocker1 = null;
		shocker2 = null;
		speedBoost1 = null;
		speedBoost2 = null;
		tickTock1 = null;
		tickTock2 = null;
		timeLeftImg = null;
		timePowerupImg = null;
		boosterImg = null;
		megablastImg = null;
		digit0 = null;
		digit1 = null;
		digit2 = null;
		digit3 = null;
		digit4 = null;
		digit5 = null;
		digit6 = null;
		digit7 = null;
		digit8 = null;
		digit9 = null;
		timerDigit0 = null;
		timerDigit1 = null;
		timerDigit2 = null;
		timerDigit3 = null;
		timerDigit4 = null;
		timerDigit5 = null;
		timerDigit6 = null;
		timerDigit7 = null;
		timerDigit8 = null;
		timerDigit9 = null;
		goImage1 = null;
		goImage1Alt = null;
		goImage2 = null;
		goImage2Alt = null;
		goImage3 = null;
		goImage3Alt = null;
		goImage4 = null;
		goImage4Alt = null;
		thunderIcon = null;
		lifeBarImg = null;
		pausedImg = null;
		thunderHudIcon = null;
		planet1 = null;
		planet2 = null;
		planet3 = null;
		planet4 = null;
		planet5 = null;
		planet6 = null;
		planet7 = null;
		asteroidBlast1 = null;
		asteroidBlast2 = null;
		asteroidBlast3 = null;
		invisibleImg = null;
		invisGrab1 = null;
		invisGrab2 = null;
		freezeImg = null;
		freezeGrab1 = null;
		freezeGrab2 = null;
		laserImg = null;
		ring1 = null;
		ring2 = null;
		ring3 = null;
		ring4 = null;
		ring5 = null;
		ring6 = null;
		blueRing1 = null;
		blueRing2 = null;
		blueRing3 = null;
		blueRing4 = null;
		blueRing5 = null;
		blueRing6 = null;
		redRing1 = null;
		redRing2 = null;
		redRing3 = null;
		redRing4 = null;
		redRing5 = null;
		redRing6 = null;
		boosterIcon = null;
		freezeIcon = null;
		lazerIcon = null;
		megablastIcon = null;
		target = null;
	}

	/**
	 * Recreates all sprites at the constructor's start positions (drone phases are not randomised
	 * here) and restores the player, scrolling, clock, target and every power-up flag for the
	 * current level. level, totalScore, paused and musicOn keep their values. Thunder ends up on,
	 * with powerupStartTime set to the new timeLeft.
	 */
	public final void resetGame() {
		flyers[0] = null;
		flyers[1] = null;
		obstacles[0] = null;
		obstacles[1] = null;
		obstacles[2] = null;
		obstacles[3] = null;
		obstacles[4] = null;
		obstacles[5] = null;
		obstacles[6] = null;
		obstacles[7] = null;
		obstacles[8] = null;
		obstacles[9] = null;
		obstacles[10] = null;
		drones[0] = null;
		drones[1] = null;
		drones[2] = null;
		flyers[0] = new MovingSprite(owner, 60, 42, 1);
		flyers[1] = new MovingSprite(owner, 240, 80, 1);
		obstacles[0] = new MovingSprite(owner, 130, 40, 2);
		obstacles[1] = new MovingSprite(owner, 360, 160, 2);
		obstacles[2] = new MovingSprite(owner, 540, 230, 2);
		obstacles[3] = new MovingSprite(owner, 320, 56, 2);
		obstacles[4] = new MovingSprite(owner, 500, 170, 2);
		obstacles[5] = new MovingSprite(owner, 680, 268, 2);
		obstacles[6] = new MovingSprite(owner, 320, 40, 6);
		obstacles[7] = new MovingSprite(owner, 500, 120, 6);
		obstacles[8] = new MovingSprite(owner, 680, 190, 6);
		obstacles[9] = new MovingSprite(owner, 860, 40, 6);
		obstacles[10] = new MovingSprite(owner, 1040, 120, 6);
		drones[0] = new MovingSprite(owner, 130, 200, 2);
		drones[1] = new MovingSprite(owner, 360, 120, 2);
		drones[2] = new MovingSprite(owner, 540, 190, 2);
		playerX = 79;
		playerY = screenHeight / 2;
		moveUp = false;
		moveDown = false;
		moveLeft = false;
		moveRight = false;
		pendingStart = false;
		thunderOffset = 0;
		thunderX = playerX;
		gameOverTicks = 0;
		hurt = false;
		thunderFiring = false;
		thunderMode = false;
		animFrame = 0;
		introTicks = 0;
		energy = 60;
		points = 0;
		frameCounter = 0;
		skyScrollA = 0;
		skyScrollB = 320;
		tileScrollA = 0;
		tileScrollB = 1280;
		effectFrame = 0;
		powerupStartTime = 0;
		if (level == 1) {
			timeLeft = 60;
		} else if (level == 2) {
			timeLeft = 120;
		} else if (level == 3) {
			timeLeft = 150;
		}
		moveUp = false;
		moveDown = false;
		moveLeft = false;
		moveRight = false;
		shockerOn = false;
		ouchOn = false;
		planetScrollA = 0;
		planetScrollB = 1600;
		blueEyesOn = false;
		blueEyesFiring = false;
		blueLineX = 0;
		redLineX = 0;
		redLineOffset = 0;
		blueLineOffset = 0;
		invisStart = 0;
		if (level == 1) {
			targetScore = 1000;
		} else if (level == 2) {
			targetScore = 3000;
		} else if (level == 3) {
			targetScore = 6000;
		}
		gazerOn = false;
		gazerHeld = false;
		shieldOn = false;
		redEyesOn = false;
		redEyesFiring = false;
		shockerOn = false;
		ouchOn = false;
		blueEyesOn = false;
		blueEyesFiring = false;
		gazerOn = false;
		gazerHeld = false;
		blueLineX = 0;
		redLineX = 0;
		redLineOffset = 0;
		blueLineOffset = 0;
		invisStart = 0;
		spawnRoll = 0;
		slideTicks = 0;
		megaBlastTicks = 0;
		shieldOn = false;
		tickTockOn = false;
		speedBoostOn = false;
		megaBlastOn = false;
		asteroidsActive = false;
		megaBlastFired = false;
		thunderMode = true;
		powerupStartTime = timeLeft;
		stage = 0;
		bonusCount = 0;
		bonus = 0;
		shockerOn = false;
		gazerOn = false;
		gazerHeld = false;
		shieldOn = false;
		ouchOn = false;
		tickTockOn = false;
		speedBoostOn = false;
		megaBlastOn = false;
		hurt = false;
		transitioning = false;
		invisible = false;
		altObstacles = false;
	}

	/**
	 * One call is one game tick. Unpaused, it advances state and draws, in order: scenery,
	 * obstacles, player, popups, shots, HUD and countdown, then runs the win and loss checks.
	 * Paused, it only draws the overlay.
	 */
	public final void paint(Graphics graphics) {
		// Counted before the pause check, so frameCounter keeps moving while paused even though
		// the clock does not.
		if (introTicks > 24) {
			frameCounter++;
		}
		if (!paused) {
			introTicks++;
			if (level == 1) {
				spawnRoll = Math.abs(random.nextInt() % 10);
			} else if (level == 2) {
				spawnRoll = Math.abs(random.nextInt() % 17);
			} else if (level == 3) {
				spawnRoll = Math.abs(random.nextInt() % 21);
			}
			// start is called on every frame after the intro, and any exception from the player is
			// ignored.
			if (introTicks > 24) {
				try {
					if (musicOn) {
						owner.musicPlayer.start();
					}
				} catch (Exception e) {
				}
			}
			// Anchor 20 is TOP|LEFT and 36 is BOTTOM|LEFT, so the building tile sits on the bottom
			// edge. Each building is drawn twice, once off each scroll offset, so the row repeats
			// without a gap.
			if (level == 1) {
				graphics.drawImage(backgroundImg, 0, 0, 20);
				graphics.drawImage(buildingTileImg, skyScrollA, screenHeight, 36);
				graphics.drawImage(buildingTileImg, skyScrollB, screenHeight, 36);
				graphics.drawImage(buildingImgs[0], tileScrollA, 252, 20);
				graphics.drawImage(buildingImgs[1], tileScrollA + 102, 223, 20);
				graphics.drawImage(buildingImgs[3], tileScrollA + 218, 224, 20);
				graphics.drawImage(buildingImgs[2], tileScrollA + 159, 232, 20);
				graphics.drawImage(buildingImgs[4], tileScrollA + 318, 225, 20);
				graphics.drawImage(buildingImgs[5], tileScrollA + 376, 202, 20);
				graphics.drawImage(buildingFrontImgs[1], tileScrollA + 557, 223, 20);
				graphics.drawImage(buildingImgs[6], tileScrollA + 616, 185, 20);
				graphics.drawImage(buildingImgs[0], tileScrollA + 783, 255, 20);
				graphics.drawImage(buildingImgs[3], tileScrollA + 950, 220, 20);
				graphics.drawImage(buildingFrontImgs[4], tileScrollA + 880, 224, 20);
				graphics.drawImage(buildingImgs[5], tileScrollA + 1042, 185, 20);
				graphics.drawImage(buildingImgs[2], tileScrollA + 1215, 232, 20);
				graphics.drawImage(buildingImgs[2], tileScrollB + 159, 232, 20);
				graphics.drawImage(buildingImgs[0], tileScrollB, 252, 20);
				graphics.drawImage(buildingImgs[3], tileScrollB + 218, 224, 20);
				graphics.drawImage(buildingImgs[1], tileScrollB + 102, 223, 20);
				graphics.drawImage(buildingImgs[4], tileScrollB + 318, 225, 20);
				graphics.drawImage(buildingImgs[5], tileScrollB + 376, 202, 20);
				graphics.drawImage(buildingFrontImgs[1], tileScrollB + 557, 223, 20);
				graphics.drawImage(buildingImgs[6], tileScrollB + 616, 185, 20);
				graphics.drawImage(buildingImgs[0], tileScrollB + 783, 255, 20);
				graphics.drawImage(buildingImgs[3], tileScrollB + 950, 220, 20);
				graphics.drawImage(buildingFrontImgs[4], tileScrollB + 880, 224, 20);
				graphics.drawImage(buildingImgs[5], tileScrollB + 1042, 185, 20);
				graphics.drawImage(buildingImgs[2], tileScrollB + 1215, 232, 20);
				if (introTicks > 24) {
					skyScrollA -= 10;
					tileScrollA -= 10;
					skyScrollB -= 10;
					tileScrollB -= 10;
				}
				// Wrap example: skyScrollA steps 0, -10, ..., -320, -330, and at -330 it jumps to
				// 320, re-entering from the right.
				if (skyScrollA < -320) {
					skyScrollA = 320;
				}
				if (skyScrollB < -320) {
					skyScrollB = 320;
				}
				if (tileScrollA < -1280) {
					tileScrollA = 1280;
				}
				if (tileScrollB < -1280) {
					tileScrollB = 1280;
				}
			} else if (level == 3) {
				graphics.drawImage(backgroundImg, 0, 0, 20);
				graphics.drawImage(planet7, planetScrollA - 452, 270, 20);
				graphics.drawImage(planet5, planetScrollA + 34, 96, 20);
				graphics.drawImage(planet1, planetScrollA + 184, 70, 20);
				graphics.drawImage(planet3, planetScrollA + 276, 0, 20);
				graphics.drawImage(planet1, planetScrollA + 396, 214, 20);
				graphics.drawImage(planet6, planetScrollA + 570, 240, 20);
				graphics.drawImage(planet4, planetScrollA + 840, 192, 20);
				graphics.drawImage(planet1, planetScrollA + 1038, 96, 20);
				graphics.drawImage(planet2, planetScrollA + 890, 234, 20);
				graphics.drawImage(planet1, planetScrollA + 1310, 166, 20);
				graphics.drawImage(planet3, planetScrollA + 1316, 0, 20);
				graphics.drawImage(planet7, planetScrollB - 452, 270, 20);
				graphics.drawImage(planet5, planetScrollB + 34, 96, 20);
				graphics.drawImage(planet1, planetScrollB + 184, 70, 20);
				graphics.drawImage(planet3, planetScrollB + 276, 0, 20);
				graphics.drawImage(planet1, planetScrollB + 396, 214, 20);
				graphics.drawImage(planet6, planetScrollB + 570, 240, 20);
				graphics.drawImage(planet4, planetScrollB + 840, 192, 20);
				graphics.drawImage(planet1, planetScrollB + 1038, 96, 20);
				graphics.drawImage(planet2, planetScrollB + 890, 234, 20);
				graphics.drawImage(planet1, planetScrollB + 1310, 166, 20);
				graphics.drawImage(planet3, planetScrollB + 1316, 0, 20);
				if (introTicks > 24) {
					// The slide moves the planets 70 per frame. On frame 29, obstacles 0-2 are
					// parked at x 400, 630 and 760, off the right edge. Past frame 30 the slide
					// ends and all popup flags are cleared so no effect carries into normal play.
					if (transitioning) {
						slideTicks++;
						planetScrollA -= 70;
						planetScrollB -= 70;
						if (slideTicks == 29) {
							obstacles[0].x = 400;
							obstacles[1].x = 630;
							obstacles[2].x = 760;
						}
						if (slideTicks > 30) {
							transitioning = false;
							altObstacles = false;
							shockerOn = false;
							gazerOn = false;
							gazerHeld = false;
							shieldOn = false;
							ouchOn = false;
							tickTockOn = false;
							speedBoostOn = false;
							megaBlastOn = false;
							hurt = false;
						}
					} else {
						planetScrollA -= 10;
						planetScrollB -= 10;
					}
				}
				if (planetScrollA < -1600) {
					planetScrollA = 1600;
				}
				if (planetScrollB < -1600) {
					planetScrollB = 1600;
				}
			} else if (level == 2) {
				graphics.drawImage(backgroundImg, 0, 0, 20);
				graphics.drawImage(buildingTileImg, skyScrollA, screenHeight, 36);
				graphics.drawImage(buildingTileImg, skyScrollB, screenHeight, 36);
				graphics.drawImage(buildingImgs[2], tileScrollA + 1210, 231, 20);
				graphics.drawImage(buildingImgs[7], tileScrollA + 941, 201, 20);
				graphics.drawImage(buildingImgs[3], tileScrollA + 1100, 223, 20);
				graphics.drawImage(buildingFrontImgs[4], tileScrollA + 880, 224, 20);
				graphics.drawImage(buildingFrontImgs[1], tileScrollA + 804, 222, 20);
				graphics.drawImage(buildingImgs[0], tileScrollA + 707, 255, 20);
				graphics.drawImage(buildingImgs[6], tileScrollA + 538, 192, 20);
				graphics.drawImage(buildingImgs[4], tileScrollA + 471, 225, 20);
				graphics.drawImage(buildingImgs[5], tileScrollA + 292, 182, 20);
				graphics.drawImage(buildingImgs[2], tileScrollA + 252, 232, 20);
				graphics.drawImage(buildingImgs[8], tileScrollA, 192, 20);
				graphics.drawImage(buildingImgs[3], tileScrollA + 158, 233, 20);
				graphics.drawImage(buildingImgs[2], tileScrollB + 1210, 231, 20);
				graphics.drawImage(buildingImgs[7], tileScrollB + 941, 201, 20);
				graphics.drawImage(buildingImgs[3], tileScrollB + 1100, 223, 20);
				graphics.drawImage(buildingFrontImgs[4], tileScrollB + 880, 224, 20);
				graphics.drawImage(buildingFrontImgs[1], tileScrollB + 804, 222, 20);
				graphics.drawImage(buildingImgs[0], tileScrollB + 707, 255, 20);
				graphics.drawImage(buildingImgs[6], tileScrollB + 538, 192, 20);
				graphics.drawImage(buildingImgs[4], tileScrollB + 471, 225, 20);
				graphics.drawImage(buildingImgs[5], tileScrollB + 292, 182, 20);
				graphics.drawImage(buildingImgs[2], tileScrollB + 252, 232, 20);
				graphics.drawImage(buildingImgs[8], tileScrollB, 192, 20);
				graphics.drawImage(buildingImgs[3], tileScrollB + 158, 233, 20);
				if (introTicks > 24) {
					// Same slide as level 3, but the drones are repositioned on frame 30.
					if (transitioning) {
						slideTicks++;
						skyScrollA -= 70;
						tileScrollA -= 70;
						skyScrollB -= 70;
						tileScrollB -= 70;
						if (slideTicks == 30) {
							drones[0].x = 400;
							drones[1].x = 630;
							drones[2].x = 760;
						}
						if (slideTicks > 30) {
							transitioning = false;
							altObstacles = false;
							shockerOn = false;
							gazerOn = false;
							gazerHeld = false;
							shieldOn = false;
							ouchOn = false;
							tickTockOn = false;
							speedBoostOn = false;
							megaBlastOn = false;
							hurt = false;
						}
					} else {
						skyScrollA -= 10;
						tileScrollA -= 10;
						skyScrollB -= 10;
						tileScrollB -= 10;
					}
				}
				if (skyScrollA < -320) {
					skyScrollA = 320;
				}
				if (skyScrollB < -320) {
					skyScrollB = 320;
				}
				if (tileScrollA < -1280) {
					tileScrollA = 1280;
				}
				if (tileScrollB < -1280) {
					tileScrollB = 1280;
				}
			}
			// During the intro frameCounter stays 0, so the animation advances on every frame
			// there; afterwards it advances on every other frame.
			if (frameCounter % 2 == 0) {
				animFrame++;
			}
			if (animFrame > 3) {
				animFrame = 0;
			}
			// The top limit is 32 + half the frame height - 10, keeping the sprite under the score
			// board. The step is followed by a snap: with a 40-pixel-high frame the limit is 42,
			// and from y 45 one step gives 35, which is snapped to 42.
			if (moveUp) {
				if (playerY > 32 + flyFrames[animFrame].getHeight() / 2 - 10) {
					playerY -= 10;
				}
				if (playerY < 32 + flyFrames[animFrame].getHeight() / 2 - 10) {
					playerY = 32 + flyFrames[animFrame].getHeight() / 2 - 10;
				}
			}
			// The bottom limit is the screen height minus half the frame height, with the same
			// step-then-snap handling as moving up.
			if (moveDown) {
				if (playerY < screenHeight - flyFrames[animFrame].getHeight() / 2) {
					playerY += 10;
				}
				if (playerY > screenHeight - flyFrames[animFrame].getHeight() / 2) {
					playerY = screenHeight - flyFrames[animFrame].getHeight() / 2;
				}
			}
			// Horizontal steps have no snap, so X can end up to 9 pixels past the half-width limit
			// on the left or the screen-width limit on the right.
			if (moveLeft && playerX > flyFrames[animFrame].getWidth() / 2) {
				playerX -= 10;
			}
			if (moveRight && playerX < screenWidth - flyFrames[animFrame].getWidth() / 2) {
				playerX += 10;
			}
			if (level == 1) {
				for (int i = 0; i < 2; i++) {
					flyers[i].drawCloud(graphics);
				}
				for (int i = 0; i < 2; i++) {
					obstacles[i].drawLevel1(graphics);
				}
			}
			if (level == 3) {
				// altObstacles swaps in obstacles 3-5; otherwise level 3 draws obstacles 0 and 1.
				if (altObstacles) {
					for (int i = 3; i < 6; i++) {
						obstacles[i].drawLevel3(graphics);
					}
				} else {
					for (int i = 0; i < 2; i++) {
						obstacles[i].drawLevel3(graphics);
					}
				}
				if (asteroidsActive) {
					// place the mega blast asteroids on the first frame only
					if (megaBlastFrames == 0) {
						obstacles[6].x = 520 + Math.abs(random.nextInt() % 20);
						obstacles[6].y = 85 + Math.abs(random.nextInt() % 48);
						obstacles[6].state = 0;
						obstacles[7].x = 580 + Math.abs(random.nextInt() % 10);
						obstacles[7].y = 135 + Math.abs(random.nextInt() % 78);
						obstacles[7].state = 0;
						obstacles[8].x = 640 + Math.abs(random.nextInt() % 10);
						obstacles[8].y = 180 + Math.abs(random.nextInt() % 133);
						obstacles[8].state = 0;
						obstacles[9].x = 460 + Math.abs(random.nextInt() % 10);
						obstacles[9].y = 35 + Math.abs(random.nextInt() % 8);
						obstacles[9].state = 0;
					}
					// Clamping at -50 parks an asteroid just off the left edge instead of letting
					// its X keep falling.
					if (obstacles[6].x < -50) {
						obstacles[6].x = -50;
					}
					if (obstacles[7].x < -50) {
						obstacles[7].x = -50;
					}
					if (obstacles[8].x < -50) {
						obstacles[8].x = -50;
					}
					if (obstacles[9].x < -50) {
						obstacles[9].x = -50;
					}
					megaBlastFrames++;
					for (int i = 6; i < 10; i++) {
						obstacles[i].drawLevel3(graphics);
					}
				}
			}
			if (level == 2) {
				if (altObstacles) {
					for (int i = 3; i < 6; i++) {
						obstacles[i].drawLevel2(graphics);
					}
				} else {
					for (int i = 0; i < 2; i++) {
						drones[i].drawLevel2(graphics);
					}
				}
			}
			// Exactly one player image is chosen: normal flight, the hurt dash with an ouch popup
			// (skipped during a slide), or the invisible frames.
			if (!hurt && !invisible) {
				graphics.drawImage(flyFrames[animFrame], playerX, playerY, 3);
			} else if (hurt && !invisible && !transitioning) {
				graphics.drawImage(dashFrames[animFrame], playerX, playerY, 3);
				// Popups go 50 pixels below the player in the upper part of the screen (y under
				// 150) and 50 above otherwise, so they stay on screen.
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(ouch1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(ouch2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(ouch1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(ouch2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					hurt = false;
				}
			} else if (invisible && (invisStart - timeLeft <= 3 || frameCounter % 4 < 2)) {
				graphics.drawImage(invisibleFrames[animFrame], playerX, playerY, 3);
			}
			// The shocker and gazer popups are independent checks, while the popups from the
			// shield onward form an else-if chain in which only the first set flag draws.
			if (shockerOn) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(shocker1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(shocker2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(shocker1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(shocker2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					shockerOn = false;
				}
			}
			if (gazerOn || gazerHeld) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(lazerGazer1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(lazerGazer2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(lazerGazer1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(lazerGazer2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					gazerOn = false;
					gazerHeld = false;
				}
			}
			if (shieldOn) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(invisiblePopup1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(invisiblePopup2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(invisiblePopup1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(invisiblePopup2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					shieldOn = false;
				}
			} else if (ouchOn && !transitioning) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(ouch1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(ouch2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(ouch1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(ouch2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					ouchOn = false;
				}
			} else if (tickTockOn) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(tickTock1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(tickTock2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(tickTock1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(tickTock2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					tickTockOn = false;
				}
			} else if (speedBoostOn) {
				// On the speed boost's first popup frame, obstacles 3-5 get new rows between 67
				// and 284.
				if (effectFrame == 0) {
					obstacles[3].y = 67 + Math.abs(random.nextInt() % 218);
					obstacles[4].y = 67 + Math.abs(random.nextInt() % 218);
					obstacles[5].y = 67 + Math.abs(random.nextInt() % 218);
				}
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(speedBoost1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(speedBoost2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(speedBoost1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(speedBoost2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					speedBoostOn = false;
				}
			} else if (megaBlastOn) {
				if (playerY < 150) {
					if (effectFrame % 2 == 0) {
						graphics.drawImage(megablast1, playerX, playerY + 50, 3);
					} else {
						graphics.drawImage(megablast2, playerX, playerY + 50, 3);
					}
				} else if (effectFrame % 2 == 0) {
					graphics.drawImage(megablast1, playerX, playerY - 50, 3);
				} else {
					graphics.drawImage(megablast2, playerX, playerY - 50, 3);
				}
				effectFrame++;
				if (effectFrame > 8) {
					megaBlastOn = false;
				}
			}
			// A bolt is three thunder icons laid side by side with 5-pixel overlaps. They start
			// from the X saved at fire time, plus half the flight frame width, plus the offset.
			// The offset grows 20 per frame. The end test uses the current playerX, so moving the
			// player changes when the bolt finishes.
			if (thunderMode && thunderFiring) {
				graphics.drawImage(thunderIcon, thunderX - 8 + flyFrames[animFrame].getWidth() / 2 + thunderOffset, thunderY + 4, 20);
				graphics.drawImage(thunderIcon, thunderX - 8 - 5 + thunderIcon.getWidth() + flyFrames[animFrame].getWidth() / 2 + thunderOffset, thunderY + 4, 20);
				graphics.drawImage(thunderIcon, thunderX - 8 - 10 + 2 * thunderIcon.getWidth() + flyFrames[animFrame].getWidth() / 2 + thunderOffset, thunderY + 4, 20);
				thunderOffset += 20;
				if (playerX - 8 + flyFrames[animFrame].getWidth() / 2 + thunderOffset > 320) {
					thunderOffset = 0;
					thunderFiring = false;
					thunderX = playerX;
				}
			}
			// Thunder lapses after more than 5 clock seconds, but a bolt already in flight is
			// allowed to finish first.
			if (thunderMode && powerupStartTime - timeLeft > 5 && !thunderFiring) {
				thunderMode = false;
			}
			// Invisibility expiry is checked here and again after the eyes are drawn, using the
			// same test both times.
			if (invisible && invisStart - timeLeft > 5) {
				invisible = false;
			}
			if (redEyesOn && redEyesFiring) {
				graphics.setColor(255, 0, 0);
				// The beam starts 30 pixels behind the flight frame's half-width point. With a
				// 40-pixel-wide frame at x 79 the end test is 79 + offset - 38 + 20 > 320, so the
				// beam finishes when the offset reaches 260, after 13 frames.
				graphics.drawImage(redLineImg, playerX + redLineOffset + flyFrames[animFrame].getWidth() / 2 - 30, redLineY + 5, 20);
				redLineOffset += 20;
				if (playerX + redLineOffset - 30 - 8 + flyFrames[animFrame].getWidth() / 2 > 320) {
					redLineOffset = 0;
					redEyesFiring = false;
					redLineX = playerX;
				}
			}
			if (blueEyesOn && blueEyesFiring) {
				graphics.setColor(199, 255, 252);
				graphics.drawImage(blueLineImg, playerX + blueLineOffset + flyFrames[animFrame].getWidth() / 2 - 30, blueLineY + 5, 20);
				blueLineOffset += 20;
				if (playerX + blueLineOffset - 30 - 8 + flyFrames[animFrame].getWidth() / 2 > 320) {
					blueLineOffset = 0;
					blueEyesFiring = false;
					blueLineX = playerX;
				}
			}
			if (redEyesOn) {
				// The eyes blink on 2 of every 4 frames. Their Y follows animFrame through 6, 7,
				// 8, 7, so they bob with the wing animation.
				if (frameCounter % 4 < 2) {
					if (animFrame == 0) {
						graphics.drawImage(redEyes, playerX + 20, playerY + 6, 3);
					} else if (animFrame == 1) {
						graphics.drawImage(redEyes, playerX + 20, playerY + 7, 3);
					} else if (animFrame == 2) {
						graphics.drawImage(redEyes, playerX + 20, playerY + 8, 3);
					} else if (animFrame == 3) {
						graphics.drawImage(redEyes, playerX + 20, playerY + 7, 3);
					}
				}
				// Red eyes lapse after more than 5 clock seconds unless a beam is still
				// travelling.
				if (powerupStartTime - timeLeft > 5 && !redEyesFiring) {
					redEyesOn = false;
				}
			}
			if (blueEyesOn) {
				if (frameCounter % 4 < 2) {
					if (animFrame == 0) {
						graphics.drawImage(blueEyes, playerX + 20, playerY + 6, 3);
					} else if (animFrame == 1) {
						graphics.drawImage(blueEyes, playerX + 20, playerY + 7, 3);
					} else if (animFrame == 2) {
						graphics.drawImage(blueEyes, playerX + 20, playerY + 8, 3);
					} else if (animFrame == 3) {
						graphics.drawImage(blueEyes, playerX + 20, playerY + 7, 3);
					}
				}
				if (powerupStartTime - timeLeft > 5 && !blueEyesFiring) {
					blueEyesOn = false;
				}
			}
			if (invisible && invisStart - timeLeft > 5) {
				invisible = false;
			}
			graphics.setColor(255, 255, 255);
			// On the first frame after the intro frameCounter is still 0, so the clock drops at
			// once. After that it drops once per 15 counted frames. A multiple of 15 reached while
			// paused is skipped, because paused frames do not reach this line.
			if (introTicks > 24 && frameCounter % 15 == 0) {
				timeLeft--;
			}
			graphics.drawImage(scoreBoardImg, 0, -2, 20);
			graphics.drawImage(timeLeftImg, 1, 6, 20);
			graphics.drawImage(lifeBarImg, screenWidth / 2 + 56, 31, 20);
			graphics.drawImage(target, 2, 28, 20);
			// Only one power-up icon is shown, in priority order: thunder, freeze, laser, mega
			// blast, then the booster during a slide. Each is steady for 3 clock seconds and then
			// blinks on 2 of every 6 frames.
			if (thunderMode) {
				if (powerupStartTime - timeLeft > 3) {
					if (frameCounter % 6 < 2) {
						// Anchor 24 is TOP|RIGHT, so the three thunder icons end at x 202, 212 and
						// 222.
						graphics.drawImage(thunderHudIcon, screenWidth - 22 - 16, 3, 24);
						graphics.drawImage(thunderHudIcon, screenWidth - 12 - 16, 3, 24);
						graphics.drawImage(thunderHudIcon, screenWidth - 2 - 16, 3, 24);
					}
				} else {
					graphics.drawImage(thunderHudIcon, screenWidth - 22 - 16, 3, 24);
					graphics.drawImage(thunderHudIcon, screenWidth - 12 - 16, 3, 24);
					graphics.drawImage(thunderHudIcon, screenWidth - 2 - 16, 3, 24);
				}
			} else if (blueEyesOn) {
				if (powerupStartTime - timeLeft > 3) {
					if (frameCounter % 6 < 2) {
						graphics.drawImage(freezeIcon, screenWidth - 14 - 18, 11, 3);
					}
				} else {
					graphics.drawImage(freezeIcon, screenWidth - 14 - 18, 11, 3);
				}
			} else if (redEyesOn) {
				if (powerupStartTime - timeLeft > 3) {
					if (frameCounter % 6 < 2) {
						graphics.drawImage(lazerIcon, screenWidth - 14 - 18, 11, 3);
					}
				} else {
					graphics.drawImage(lazerIcon, screenWidth - 14 - 18, 11, 3);
				}
			} else if (asteroidsActive) {
				if (powerupStartTime - timeLeft > 3) {
					if (frameCounter % 6 < 2) {
						graphics.drawImage(megablastIcon, screenWidth - 14 - 18, 11, 3);
					}
				} else {
					graphics.drawImage(megablastIcon, screenWidth - 14 - 18, 11, 3);
				}
			} else if (transitioning) {
				graphics.drawImage(boosterIcon, screenWidth - 14 - 18, 11, 3);
			}
			if (asteroidsActive && powerupStartTime - timeLeft > 5) {
				asteroidsActive = false;
			}
			graphics.setColor(255, 0, 0);
			// The bar is energy pixels wide, so full energy of 60 fills 60 pixels starting at x
			// 177.
			graphics.fillRect(screenWidth / 2 + 57, 32, energy, 3);
			// Kind 2 draws the clock, kind 1 the points and kind 5 the target score, each at its
			// own HUD spot.
			drawNumber(graphics, timeLeft, 2);
			if (points < 0) {
				points = 0;
			}
			drawNumber(graphics, points, 1);
			drawNumber(graphics, targetScore, 5);
			// The countdown shows each of eight images for 3 ticks, in the order 3, 3 alternate,
			// 2, 2 alternate, 1, 1 alternate, go, go alternate. The last slot also clears hurt and
			// ouch, so no hit from the intro carries over.
			if (introTicks < 3) {
				graphics.drawImage(goImage3, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 6) {
				graphics.drawImage(goImage3Alt, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 9) {
				graphics.drawImage(goImage2, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 12) {
				graphics.drawImage(goImage2Alt, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 15) {
				graphics.drawImage(goImage1, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 18) {
				graphics.drawImage(goImage1Alt, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 21) {
				graphics.drawImage(goImage4, screenWidth / 2, screenHeight / 2 - 25, 3);
			} else if (introTicks < 24) {
				graphics.drawImage(goImage4Alt, screenWidth / 2, screenHeight / 2 - 25, 3);
				hurt = false;
				ouchOn = false;
			}
			// A level is won only when the clock has run out with the target reached and energy
			// left. The energy bonus is added only when timeLeft is exactly 0. Example: bonusCount
			// 2 and energy 60 give 200 + 60/12*100 = 700.
			if (points >= targetScore && timeLeft <= 0 && energy > 0) {
				owner.menu.state = "levelwin";
				owner.display.setCurrent(owner.menu);
				if (timeLeft == 0) {
					bonus = bonusCount * 100 + energy / 12 * 100;
					totalScore += points + bonus;
				}
			} else if (energy <= 0 || timeLeft <= 0 && points < targetScore) {
				gameOverTicks++;
			}
			// The game-over bonus counts only bonusCount, with no energy part.
			if (gameOverTicks > 4) {
				owner.menu.state = "gameover";
				owner.display.setCurrent(owner.menu);
				bonus = bonusCount * 100;
				totalScore += points + bonus;
			}
			// After firing, the asteroids remain for 8 more frames. On the ninth they are cleared
			// and obstacles 0-2 respawn at x 340, 520 and 700 with rows from 67 to 204.
			if (megaBlastFired) {
				megaBlastTicks++;
				if (megaBlastTicks > 8) {
					megaBlastFired = false;
					asteroidsActive = false;
					obstacles[0].x = 340;
					obstacles[1].x = 520;
					obstacles[2].x = 700;
					obstacles[0].y = 67 + Math.abs(random.nextInt() % 138);
					obstacles[1].y = 67 + Math.abs(random.nextInt() % 138);
					obstacles[2].y = 67 + Math.abs(random.nextInt() % 138);
					return;
				}
			}
		} else {
			// Anchor 40 is BOTTOM|RIGHT, pinning the corner image to the bottom-right pixel; 33 is
			// BOTTOM|HCENTER for the paused banner.
			try {
				owner.musicPlayer.stop();
			} catch (Exception e) {
			}
			graphics.drawImage(pauseCornerImg, screenWidth - 1, screenHeight - 1, 40);
			graphics.drawImage(pausedImg, screenWidth / 2, screenHeight / 2 - 7, 33);
		}
	}

	// True when a corner or the centre of the second box lies inside the first box
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Only the second box's four corners and its centre are tested, with strict comparisons. A
		// second box that wholly covers the first can therefore miss: a 10x10 box at (50,50)
		// against a 100x100 box at (0,0) gives false, since the centre (50,50) sits on the edge.
		boolean hit;
		if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1) {
			hit = true;
		} else if (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + h2 / 2 > y1 && y2 + h2 / 2 < y1 + h1) {
			hit = true;
		} else {
			hit = false;
		}
		return hit;
	}

	// Like intersects, but the second box is treated as a thin line of fixed height
	public static boolean intersectsLine(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// h2 is ignored: the lower corners are tested at y2 + 5 and the centre at y2 + 2, while
		// the full w2 is still used for the width.
		boolean hit;
		if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + 5 > y1 && y2 + 5 < y1 + h1) {
			hit = true;
		} else if (x2 > x1 && x2 < x1 + w1 && y2 + 5 > y1 && y2 + 5 < y1 + h1) {
			hit = true;
		} else if (x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + 2 > y1 && y2 + 2 < y1 + h1) {
			hit = true;
		} else {
			hit = false;
		}
		return hit;
	}

	/**
	 * Sends the player back to level 1 and drops the level-up and game-over images. It copies
	 * submenu image slot 1 into menu slot 0, both normal and selected, then sorts the high-score
	 * table. A total no greater than every one of the five stored scores (a tie with the lowest
	 * included) leads to the "wannacompete" menu state. Otherwise a new name entry screen is
	 * shown.
	 */
	public final void finishGame() {
		finished = 1;
		levelUpBgImg = null;
		levelUpTextImg = null;
		levelUp3TextImg = null;
		gameOverTextImg = null;
		level = 1;
		owner.menu.menuSelImages[0] = owner.menu.submenuSelImages[1];
		owner.menu.menuImages[0] = owner.menu.submenuImages[1];
		HighScores.sort(HighScores.names, HighScores.scores);
		if (totalScore <= HighScores.scores[0] && totalScore <= HighScores.scores[1] && totalScore <= HighScores.scores[2]
				&& totalScore <= HighScores.scores[3] && totalScore <= HighScores.scores[4]) {
			owner.menu.state = "wannacompete";
			owner.display.setCurrent(owner.menu);
			return;
		}
		owner.nameEntryScreen = new NameEntryScreen(owner);
		owner.display.setCurrent(owner.nameEntryScreen);
	}

	/**
	 * Any key release clears all four directions, so letting go of one key while holding another
	 * stops movement until the held key is pressed again.
	 */
	public final void keyReleased(int keyCode) {
		moveUp = false;
		moveDown = false;
		moveLeft = false;
		moveRight = false;
	}

	// Draws a number digit by digit; kind selects position and digit images
	public final void drawNumber(Graphics graphics, int value, int kind) {
		// Digits are drawn from the least significant up, and kind decides both the images and how
		// position moves per digit. Negative values skip the loop and reach drawDigit as one
		// negative digit, which draws nothing. Zero draws a single 0.
		int position = 0;
		int digits = 0;
		int rest = value;
		if (kind == 1 || kind == 2 || kind == 3 || kind == 4 || kind == 5) {
			while (rest > 9) {
				rest /= 10;
				digits++;
			}
			digits++;
			// For kind 1 the starting position works out to digits/2, counting down per digit,
			// which centres the number on x 128. With 1234, position starts at 2, and the digits
			// 4, 3, 2, 1 land at x 148, 138, 128 and 118.
			int half = digits / 2;
			half++;
			if (kind == 1) {
				digits = half - 1;
			}
			int remaining = value;
			if (kind == 1) {
				position = digits;
			}
			while (remaining > 9) {
				drawDigit(graphics, remaining % 10, position, kind);
				remaining /= 10;
				if (kind == 1) {
					position--;
					continue;
				}
				if (kind != 2 && kind != 3 && kind != 4 && kind != 5) {
					continue;
				}
				// Kinds 2 to 5 count position up from 0, and drawDigit subtracts it, so these
				// numbers grow leftward from a fixed last digit. With the clock at 60, the 0 is
				// drawn at x 63 and the 6 at x 53.
				position++;
			}
			drawDigit(graphics, remaining, position, kind);
		}
	}

	/**
	 * Anchor 17 is TOP|HCENTER throughout. Kind 1 uses the score digits at y 5, kind 2 the timer
	 * digits at y 6, and kind 5 the timer digits at y 28. Kinds 3 and 4 use the menu's score
	 * digits, 7 pixels apart from x 190, at y 182 and 202. Digits outside 0-9 draw nothing.
	 */
	private void drawDigit(Graphics graphics, int digit, int position, int kind) {
		if (kind == 1) {
			switch (digit) {
				case 0:
					graphics.drawImage(digit0, 128 + position * 10, 5, 17);
					return;
				case 1:
					graphics.drawImage(digit1, 128 + position * 10, 5, 17);
					return;
				case 2:
					graphics.drawImage(digit2, 128 + position * 10, 5, 17);
					return;
				case 3:
					graphics.drawImage(digit3, 128 + position * 10, 5, 17);
					return;
				case 4:
					graphics.drawImage(digit4, 128 + position * 10, 5, 17);
					return;
				case 5:
					graphics.drawImage(digit5, 128 + position * 10, 5, 17);
					return;
				case 6:
					graphics.drawImage(digit6, 128 + position * 10, 5, 17);
					return;
				case 7:
					graphics.drawImage(digit7, 128 + position * 10, 5, 17);
					return;
				case 8:
					graphics.drawImage(digit8, 128 + position * 10, 5, 17);
					return;
				case 9:
					graphics.drawImage(digit9, 128 + position * 10, 5, 17);
					break;
				default:
					break;
			}
			return;
		}
		if (kind == 2) {
			switch (digit) {
				case 0:
					graphics.drawImage(timerDigit0, 63 - position * 10, 6, 17);
					return;
				case 1:
					graphics.drawImage(timerDigit1, 63 - position * 10, 6, 17);
					return;
				case 2:
					graphics.drawImage(timerDigit2, 63 - position * 10, 6, 17);
					return;
				case 3:
					graphics.drawImage(timerDigit3, 63 - position * 10, 6, 17);
					return;
				case 4:
					graphics.drawImage(timerDigit4, 63 - position * 10, 6, 17);
					return;
				case 5:
					graphics.drawImage(timerDigit5, 63 - position * 10, 6, 17);
					return;
				case 6:
					graphics.drawImage(timerDigit6, 63 - position * 10, 6, 17);
					return;
				case 7:
					graphics.drawImage(timerDigit7, 63 - position * 10, 6, 17);
					return;
				case 8:
					graphics.drawImage(timerDigit8, 63 - position * 10, 6, 17);
					return;
				case 9:
					graphics.drawImage(timerDigit9, 63 - position * 10, 6, 17);
					break;
				default:
					break;
			}
			return;
		}
		if (kind == 3) {
			switch (digit) {
				case 0:
					graphics.drawImage(owner.menu.scoreDigit0Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 1:
					graphics.drawImage(owner.menu.scoreDigit1Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 2:
					graphics.drawImage(owner.menu.scoreDigit2Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 3:
					graphics.drawImage(owner.menu.scoreDigit3Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 4:
					graphics.drawImage(owner.menu.scoreDigit4Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 5:
					graphics.drawImage(owner.menu.scoreDigit5Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 6:
					graphics.drawImage(owner.menu.scoreDigit6Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 7:
					graphics.drawImage(owner.menu.scoreDigit7Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 8:
					graphics.drawImage(owner.menu.scoreDigit8Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					return;
				case 9:
					graphics.drawImage(owner.menu.scoreDigit9Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 22, 17);
					break;
				default:
					break;
			}
			return;
		}
		if (kind == 4) {
			switch (digit) {
				case 0:
					graphics.drawImage(owner.menu.scoreDigit0Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 1:
					graphics.drawImage(owner.menu.scoreDigit1Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 2:
					graphics.drawImage(owner.menu.scoreDigit2Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 3:
					graphics.drawImage(owner.menu.scoreDigit3Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 4:
					graphics.drawImage(owner.menu.scoreDigit4Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 5:
					graphics.drawImage(owner.menu.scoreDigit5Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 6:
					graphics.drawImage(owner.menu.scoreDigit6Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 7:
					graphics.drawImage(owner.menu.scoreDigit7Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 8:
					graphics.drawImage(owner.menu.scoreDigit8Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					return;
				case 9:
					graphics.drawImage(owner.menu.scoreDigit9Image, screenWidth / 2 + 70 - position * 7, screenHeight / 2 + 42, 17);
					break;
				default:
					break;
			}
			return;
		}
		if (kind == 5) {
			switch (digit) {
				case 0:
					graphics.drawImage(timerDigit0, 86 - position * 10, 28, 17);
					return;
				case 1:
					graphics.drawImage(timerDigit1, 86 - position * 10, 28, 17);
					return;
				case 2:
					graphics.drawImage(timerDigit2, 86 - position * 10, 28, 17);
					return;
				case 3:
					graphics.drawImage(timerDigit3, 86 - position * 10, 28, 17);
					return;
				case 4:
					graphics.drawImage(timerDigit4, 86 - position * 10, 28, 17);
					return;
				case 5:
					graphics.drawImage(timerDigit5, 86 - position * 10, 28, 17);
					return;
				case 6:
					graphics.drawImage(timerDigit6, 86 - position * 10, 28, 17);
					return;
				case 7:
					graphics.drawImage(timerDigit7, 86 - position * 10, 28, 17);
					return;
				case 8:
					graphics.drawImage(timerDigit8, 86 - position * 10, 28, 17);
					return;
				case 9:
					graphics.drawImage(timerDigit9, 86 - position * 10, 28, 17);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Direction keys only set flags that paint acts on at its next call, and they are ignored
	 * during the 24-tick intro.
	 */
	public final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case UP:
				if (introTicks > 24) {
					moveUp = true;
					return;
				}
				break;
			case LEFT:
				if (introTicks > 24) {
					moveLeft = true;
					return;
				}
				break;
			case RIGHT:
				if (introTicks > 24) {
					moveRight = true;
					return;
				}
				break;
			case DOWN:
				if (introTicks > 24) {
					moveDown = true;
					return;
				}
				break;
			// FIRE launches every active weapon that is not already in flight, so thunder and both
			// beams can leave together. Each captures the current playerY so its shot keeps to
			// that row. A mega blast can be fired once per asteroid wave, and firing also cancels
			// its popup.
			case FIRE:
				if (introTicks > 24) {
					if (thunderMode && !thunderFiring) {
						thunderFiring = true;
						thunderY = playerY;
						thunderX = playerX;
					}
					if (redEyesOn && !redEyesFiring) {
						redEyesFiring = true;
						redLineY = playerY;
					}
					if (blueEyesOn && !blueEyesFiring) {
						blueEyesFiring = true;
						blueLineY = playerY;
					}
					if (asteroidsActive && !megaBlastFired) {
						megaBlastFired = true;
						megaBlastOn = false;
						return;
					}
				}
				break;
			default:
				// soft keys: left opens the submenu, right toggles pause
				if (keyCode != -6 && keyCode != KEY_STAR && keyCode != -21 && keyCode != 21) {
					// A pause key flips paused in either direction. The submenu keys are ignored
					// while paused; otherwise they reset the menu index to 0 and hand the display
					// to the menu in its "submenu" state.
					if (keyCode != -7 && keyCode != KEY_POUND && keyCode != -22 && keyCode != 22) {
						break;
					}
					if (paused) {
						paused = false;
						return;
					}
					if (!paused) {
						paused = true;
					}
					break;
				}
				if (!paused) {
					owner.menu.menuIndex = 0;
					owner.menu.state = "submenu";
					owner.display.setCurrent(owner.menu);
					return;
				}
				break;
		}
	}
}
