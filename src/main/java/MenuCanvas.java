/*
 * Drives the game's front end as one canvas whose string field `state` picks the screen: splash,
 * sound prompt, blinking intro, main menu, pause submenu, scrolling guide, instruction pages,
 * scores, about, exit prompt, loading bar, level-won and game-over screens. keyPressed only
 * changes fields and `state`; paint draws the current screen from them and also moves `state` on
 * by itself for the timed splash and loading screens. Large images load lazily inside paint and
 * are set to null when their screen is left, to hold little memory at once. The menu artwork loads
 * on a worker thread started on the first splash frame. The canvas reads and writes the midlet's
 * game canvas (music flag, finished flag, level, scores) and switches the midlet's display to
 * other canvases.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;

/**
 * Implements Runnable so run() can load the menu artwork on a separate thread while paint keeps
 * drawing the splash.
 */
public final class MenuCanvas extends Canvas
  implements Runnable
{
  /**
   * Owning midlet; gives access to the display, the game canvas and the music player used
   * throughout.
   */
  Zoozoo_240_320_lower midlet;
  private int screenWidth;
  private int screenHeight;
  /**
   * Current screen name; every branch in paint and keyPressed tests it, and only the listed names
   * have any effect.
   */
  String state = "loading";
  /**
   * Highlighted row, shared by the main menu (0 to 7) and the pause submenu (0 to 3); UP and DOWN
   * wrap it within the length of the matching label array.
   */
  int menuIndex = 0;
  /**
   * Frame counter for the timed screens; it must be set to 0 before entering "Imageloading" or the
   * loading bar starts part way and the switch to the game comes early.
   */
  int stateFrames = 0;

  private int paintCount = 0;
  private Image arrowUpImage;
  private Image arrowDownImage;
  private Image logoImage;
  private Image introImage;
  private Image menuBgImage;
  private Image introBgImage;
  /**
   * Indexed by main-menu row: the selected and plain artwork for row i are drawn from these two
   * arrays, filled in run().
   */
  Image[] menuSelImages = new Image[8];
  Image[] menuImages = new Image[8];
  Image[] submenuSelImages = new Image[4];
  Image[] submenuImages = new Image[4];

  private Image maskTextImage;
  private Image instructionTextImage;
  private Image skipTextImage;
  private Image backImage;
  private Image scoreInstructionsImage;
  private Image scorePointsImage;
  /**
   * Top y of the scrolling guide text: starts at 300, moves up 2 pixels per frame and wraps back
   * to 300 once it passes -265.
   */
  private int scrollY = 300;
  private Image doYouImage;
  private Image yesImage;
  private Image noImage;

  /**
   * Entry 2 doubles as the sound flag: FIRE on row 2 reads it to decide which way to toggle. Entry
   * 0 is rewritten at run time after a finished game or a return from the submenu.
   */
  private String[] menuLabels = { "Start Game", "Instructions", "Sound(on)", "Top Score", "Global Scorecard", "About", "tell afriend", "Exit" };
  private String[] submenuLabels = { "Continue", "New Game", "Menu", "Exit" };
  private String[] hallOfFameLines = { "Retrieval of Global", "Scorecard will", "depend on carrier", "networks and handset", "compatibility" };
  private String[] wannaCompeteLines = { "Submit your score", "to compete with", "gamers all round", "the globe This", "feature will depend", "on carrier networks", "and handset", "compatibility." };
  private Image bonusPointsImage;
  private Image totalScoreImage;
  Image scoreDigit0Image;
  Image scoreDigit1Image;
  Image scoreDigit2Image;
  Image scoreDigit3Image;
  Image scoreDigit4Image;
  Image scoreDigit5Image;
  Image scoreDigit6Image;
  Image scoreDigit7Image;
  Image scoreDigit8Image;
  Image scoreDigit9Image;
  private Image aboutTextImage;
  private Image aboutLinkImage;
  /**
   * Frames spent on the level-won or game-over screen; the prompt appears and FIRE is accepted
   * only once it passes 15.
   */
  private int waitTicks;
  /**
   * Instruction page 0 to 2, clamped by LEFT and RIGHT.
   */
  private int instructionPage;
  /**
   * 1 while the link on the about screen is highlighted, 0 otherwise; DOWN sets it and UP clears
   * it.
   */
  private int aboutLinkSelected;
  /**
   * Set when the exit prompt is opened from the submenu, so answering No returns there instead of
   * to the main menu.
   */
  private boolean exitToSubmenu;
  private Image powersImage;
  private Image powersBgImage;
  /**
   * Scroll step of the powers page, 0 for the top part and 1 for the lower part.
   */
  private int powersScroll;
  private Image soundIconImage;
  private Image soundOnImage;
  private Image soundOffImage;
  /**
   * True only when the loading screen follows a won level, so the loading screen skips the full
   * new-game reset.
   */
  private boolean goingToLevel;
  MessageConnection messageConnection;
  String messageText = "";
  public Alert alert;

  MenuCanvas(Zoozoo_240_320_lower midlet)
  {
        // The screen size is fixed at 240 by 320 rather than read from the canvas, so every layout
        // position below assumes that size.
        this.midlet = midlet;
        this.screenWidth = 240;
        this.screenHeight = 320;
    // Sets up the text renderer before any screen calls TextRenderer.drawString.
    TextRenderer.init();

    new Loader();
    // Loads the images that several screens share and keep for the canvas's lifetime. If one load
    // throws, the rest of this block is skipped and those fields stay null.
    try {
      this.logoImage = Image.createImage("/intro/logo.png");
      this.introBgImage = Image.createImage("/intro/bg_menu1.png");

      this.backImage = Image.createImage("/intro/back.png");

      this.bonusPointsImage = Image.createImage("/game/bonus_points.png");
      this.totalScoreImage = Image.createImage("/game/total_score.png");

this.scoreDigit0Image = Image.createImage("/intro/scoreno/0.png");
this.scoreDigit1Image = Image.createImage("/intro/scoreno/1.png");
this.scoreDigit2Image = Image.createImage("/intro/scoreno/2.png");
this.scoreDigit3Image = Image.createImage("/intro/scoreno/3.png");
this.scoreDigit4Image = Image.createImage("/intro/scoreno/4.png");
this.scoreDigit5Image = Image.createImage("/intro/scoreno/5.png");
this.scoreDigit6Image = Image.createImage("/intro/scoreno/6.png");
this.scoreDigit7Image = Image.createImage("/intro/scoreno/7.png");
this.scoreDigit8Image = Image.createImage("/intro/scoreno/8.png");
this.scoreDigit9Image = Image.createImage("/intro/scoreno/9.png");
      this.doYouImage = Image.createImage("/intro/do_you.png");
      this.yesImage = Image.createImage("/intro/yes.png");
      this.noImage = Image.createImage("/intro/no.png");

      this.arrowUpImage = Image.createImage("/intro/arrow_up.png");
      this.arrowDownImage = Image.createImage("/intro/arrow_dwn.png");

      this.soundIconImage = Image.createImage("/sound/snd.png");
      this.soundOnImage = Image.createImage("/sound/on.png");
      this.soundOffImage = Image.createImage("/sound/off.png");
    }
    catch (Exception ex)
    {
      System.out.println(new StringBuffer().append("Exception caught111111111111 ").append(ex).toString());
    }
  }

  public final void showNotify()
  {
  }

  public final void hideNotify()
  {
    // Drops the menu background when the canvas is hidden; each screen that draws it reloads it
    // when the field is null.
    this.menuBgImage = null;
  }

  /**
   * Runs on the thread started by the first splash frame. It fills the menu and submenu image
   * arrays that the menu screens index by row. An exception only logs and leaves the remaining
   * slots null.
   */
  public final void run()
  {
    try
    {
      this.menuSelImages[0] = Image.createImage("/intro/play_game_sel.png");
      this.menuSelImages[1] = Image.createImage("/intro/instructions_sel.png");
      this.menuSelImages[2] = Image.createImage("/intro/sound_on_sel.png");
      this.menuSelImages[3] = Image.createImage("/intro/top_score_sel.png");
      this.menuSelImages[4] = Image.createImage("/intro/global_score_sel.png");
      // Slot 5 holds the tell-a-friend art and slot 6 the about art. This matches the FIRE
      // handler, where row 5 opens the tell-a-friend canvas and row 6 the about screen.
      this.menuSelImages[6] = Image.createImage("/intro/about_sel.png");      this.menuSelImages[5] = Image.createImage("/intro/tell_frnd_sel.png");

      this.menuSelImages[7] = Image.createImage("/intro/exit_game_sel.png");

      this.menuImages[0] = Image.createImage("/intro/play_game.png");
      this.menuImages[1] = Image.createImage("/intro/instructions.png");
      this.menuImages[2] = Image.createImage("/intro/sound_on.png");
      this.menuImages[3] = Image.createImage("/intro/top_score.png");
      this.menuImages[4] = Image.createImage("/intro/global_score.png");
      this.menuImages[6] = Image.createImage("/intro/about.png");      this.menuImages[5] = Image.createImage("/intro/tell_frnd.png");      this.menuImages[7] = Image.createImage("/intro/exit_game.png");

      this.submenuSelImages[0] = Image.createImage("/intro/continue_sel.png");
      this.submenuSelImages[1] = Image.createImage("/intro/retry_game_sel.png");
      this.submenuSelImages[2] = Image.createImage("/intro/menu_sel.png");
      // The exit artwork is loaded again here so the submenu's fourth row uses the same picture as
      // the main menu's last row.
      this.submenuSelImages[3] = Image.createImage("/intro/exit_game_sel.png");

      this.submenuImages[0] = Image.createImage("/intro/continue.png");
      this.submenuImages[1] = Image.createImage("/intro/retry_game.png");
      this.submenuImages[2] = Image.createImage("/intro/menu.png");
      this.submenuImages[3] = Image.createImage("/intro/exit_game.png");

      // The game canvas's pause-corner image is also drawn at the bottom left of the "HOF" screen
      // as its left soft-key label.
      this.midlet.gameCanvas.pauseCornerImg = Image.createImage("/intro/continue.png");          System.out.println("images loaded");
    }
    catch (Exception ex)
    {
      System.out.println(new StringBuffer().append("Exception caught ").append(ex).toString());
    }
  }

  public final void paint(Graphics graphics)
  {
    // Each frame starts by clearing the whole fixed-size screen to white, so no branch has to
    // erase the previous screen.
    this.paintCount += 1;
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    if (this.state.equals("loading"))
    {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      // stateFrames is 0 only on the first splash frame, so the loader thread is started once.
      if (this.stateFrames == 0) {
        new Thread(this).start();
      }
      if (this.stateFrames < 50) {
        graphics.setColor(255, 0, 0);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Anchor 3 is HCENTER|VCENTER, so the logo is centred on the screen; the other anchors
        // used here are 20 TOP|LEFT, 17 TOP|HCENTER, 24 TOP|RIGHT, 33 BOTTOM|HCENTER, 36
        // BOTTOM|LEFT and 40 BOTTOM|RIGHT.
        graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2, 3);
      }
      this.stateFrames += 1;
      // After 20 splash frames the logo is released, the sound prompt takes over and the intro
      // picture is loaded ahead of time; a failed load is ignored.
      if (this.stateFrames >= 20)
      {
        this.logoImage = null;
        this.state = "sound";
        this.stateFrames = 0;
        try
        {
          this.introImage = Image.createImage("/intro/intro.png");
        } catch (Exception ex) {
        }
      }
    }
    else if (this.state.equals("sound"))
    {
      graphics.drawImage(this.introBgImage, 0, 0, 20);
      graphics.drawImage(this.soundIconImage, this.screenWidth / 2, this.screenHeight / 2, 3);
      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);

      graphics.setColor(255, 215, 75);
      // The "on" label sits at the bottom left over the left soft key and the "off" label at the
      // bottom right. The default branch of keyPressed maps the two soft keys to those two
      // answers.
      graphics.drawImage(this.soundOnImage, 1, this.screenHeight - 1, 36);
      graphics.drawImage(this.soundOffImage, this.screenWidth - 1, this.screenHeight - 1, 40);
    }
    else if (this.state.equals("intro"))
    {
      // Releases the splash and sound-prompt images, which are not needed again. If music is
      // enabled, playback is started on every intro frame and any exception is ignored.
      this.logoImage = null;
      this.soundIconImage = null;
      this.soundOnImage = null;
      this.soundOffImage = null;
      if (this.midlet.gameCanvas.musicOn) {
        try
        {
          this.midlet.musicPlayer.start();
        }
        catch (Exception ex)
        {
        }
      }
      this.stateFrames += 1;
      graphics.drawImage(this.introImage, 0, 0, 20);
      graphics.setColor(255, 255, 255);

      // Blinks the prompt: it is drawn while stateFrames modulo 10 is below 5, so frames 0 to 4
      // show it and frames 5 to 9 hide it.
      if ((this.stateFrames % 10) < 5) {
        TextRenderer.drawString(graphics, "Press Joystick/5", this.screenWidth / 2 + 62, this.screenHeight - 10, 20, 0, TextRenderer.font);
      }
    } else if (this.state.equals("submenu"))
    {
      try
      {
        // Music is stopped whenever the pause submenu is drawn; a failure to stop is ignored.
        this.midlet.musicPlayer.stop();
      } catch (Exception ex) {
      }
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);

      // Submenu rows are top-centred at x 180, 33 pixels apart from y 89; for example row 2 is
      // drawn at 90 + 66 - 1 = 155.
      for (int i = 0; i < this.submenuLabels.length; i++)
      {
        if (i == this.menuIndex) {
          graphics.drawImage(this.submenuSelImages[i], this.screenWidth / 2 + 60, 90 + i * 33 - 1, 17);
          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        } else {
          graphics.drawImage(this.submenuImages[i], this.screenWidth / 2 + 60, 90 + i * 33 - 1, 17);
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      }
    }
    else if (this.state.equals("menu"))
    {
      // Entering the main menu releases every image that belongs to the guide, instruction and
      // about screens; those screens reload what they need when shown again.
      this.instructionTextImage = null;
      this.skipTextImage = null;
      this.maskTextImage = null;
      this.scorePointsImage = null;
      this.powersImage = null;
      this.powersBgImage = null;
      this.scoreInstructionsImage = null;
      this.introBgImage = null;
      this.aboutTextImage = null;
      this.aboutLinkImage = null;
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      try {
        this.midlet.musicPlayer.stop();
      } catch (Exception ex) {
      }
      // Once a started game has finished, the first label becomes "Play Again". Only the label
      // changes; row 0's images stay the same.
      if ((this.midlet.gameCanvas.gameStarted == 1) && (this.midlet.gameCanvas.finished == 1)) {
        this.menuLabels[0] = "Play Again";
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);

      // Menu rows are 26 pixels apart from y 54, so the last row, 7, lands at 55 + 182 - 1 = 236.
      for (int i = 0; i < this.menuSelImages.length; i++)
      {
        if (i == this.menuIndex) {
          graphics.drawImage(this.menuSelImages[i], this.screenWidth / 2 + 60, 55 + i * 26 - 1, 17);
          graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        } else {
          graphics.drawImage(this.menuImages[i], this.screenWidth / 2 + 60, 55 + i * 26 - 1, 17);
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      }
    }
    else if (this.state.equals("guidetext"))
    {
      // The intro picture is released here because the guide follows the intro and the intro is
      // not shown again.
      this.introImage = null;
      try {
        if (this.instructionTextImage == null)
          this.instructionTextImage = Image.createImage("/intro/inst_txt.png");
        if (this.skipTextImage == null)
          this.skipTextImage = Image.createImage("/intro/skip_txt.png");
        if (this.maskTextImage == null)
          this.maskTextImage = Image.createImage("/intro/mask_txt.png");
      }
      catch (Exception ex)
      {
      }
      graphics.drawImage(this.introBgImage, 0, 0, 20);
      graphics.drawImage(this.instructionTextImage, this.screenWidth / 2, this.scrollY, 17);

      // The mask is drawn after the text and anchored to the bottom centre, so it covers the text
      // as it scrolls under the bottom edge.
      graphics.drawImage(this.maskTextImage, this.screenWidth / 2, this.screenHeight, 33);

      graphics.drawImage(this.skipTextImage, this.screenWidth - 1, this.screenHeight - 1, 40);

      // The wrap takes 283 frames: 300 - 2 * 283 = -266, the first value below -265, which resets
      // scrollY to 300.
      this.scrollY -= 2;

      if (this.scrollY < -265)
        this.scrollY = 300;
    }
    else if (this.state.equals("instruction")) {
      // Only the current page's images are kept; switching pages nulls the others and loads the
      // new ones, and any load failure is ignored.
      this.menuBgImage = null;
      if (this.instructionPage == 0) try {
          this.scorePointsImage = null;
          this.powersImage = null;
          this.powersBgImage = null;
          if (this.scoreInstructionsImage == null) {
            this.scoreInstructionsImage = Image.createImage("/intro/score_instructions.png");
          }
        }
        catch (Exception ex) {
        }
      else if (this.instructionPage == 1) try {
          this.scoreInstructionsImage = null;
          this.powersImage = null;
          this.powersBgImage = null;
          if (this.scorePointsImage == null) {
            this.scorePointsImage = Image.createImage("/intro/score_points.png");
          }
        }
        catch (Exception ex) {
        }
      else if (this.instructionPage == 2) try {
          this.scoreInstructionsImage = null;
          this.scorePointsImage = null;
          if (this.powersImage == null) {
            this.powersImage = Image.createImage("/intro/powers_all.png");
          }
          if (this.powersBgImage == null) {
            this.powersBgImage = Image.createImage("/intro/score_powers_bg.png");
          }
        } catch (Exception ex) {
        }
      if (this.instructionPage == 0) {
        graphics.drawImage(this.scoreInstructionsImage, 0, 0, 20);
      }
      else if (this.instructionPage == 1) {
        graphics.drawImage(this.scorePointsImage, this.screenWidth / 2, 0, 17);
      }
      else if (this.instructionPage == 2) {
        graphics.drawImage(this.powersBgImage, 0, 0, 20);

        // The powers image is shown through a window that starts at y 40. In step 0 its top is
        // drawn at y 40 with a down arrow below. In step 1 it is drawn at y -180, so image row 220
        // appears at the top of the window and an up arrow sits above it.
        if (this.powersScroll == 0) {
          graphics.drawImage(this.arrowDownImage, this.screenWidth / 2, this.screenHeight - 20, 17);

          graphics.setClip(0, 40, this.screenWidth, 230);
          graphics.drawImage(this.powersImage, this.screenWidth / 2, 40, 17);
        }
        else if (this.powersScroll == 1) {
          graphics.drawImage(this.arrowUpImage, this.screenWidth / 2, 35, 17);

          graphics.setClip(0, 40, this.screenWidth, 240);
          graphics.drawImage(this.powersImage, this.screenWidth / 2, -180, 17);
        }

      }

      // The clip is reset before drawing the back label so the powers window does not cut it off.
      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      graphics.drawImage(this.backImage, this.screenWidth - 1, this.screenHeight - 1, 40);
    }
    else if (this.state.equals("HOF")) {
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);
      graphics.drawImage(this.backImage, this.screenWidth - 1, this.screenHeight - 1, 40);

      graphics.drawImage(this.midlet.gameCanvas.pauseCornerImg, 1, this.screenHeight - 1, 36);

      // The notice lines are drawn 15 pixels apart from y 120 at x 157.
      for (int i = 0; i < this.hallOfFameLines.length; i++) {
        TextRenderer.drawString(graphics, this.hallOfFameLines[i], this.screenWidth / 2 + 37, 120 + i * 15, 20, 0, TextRenderer.font);
      }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    } else if (this.state.equals("wannacompete")) {
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      }
      catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);

      for (int i = 0; i < this.wannaCompeteLines.length; i++) {
        TextRenderer.drawString(graphics, this.wannaCompeteLines[i], this.screenWidth / 2 + 37, 120 + i * 15, 20, 0, TextRenderer.font);
      }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      // The "no" label goes over the right soft key and "yes" over the left, matching the default
      // branch: the left key opens the compete canvas and the right key returns to the menu.
      graphics.drawImage(this.noImage, this.screenWidth - 1, this.screenHeight - 1, 40);

      graphics.drawImage(this.yesImage, 1, this.screenHeight - 1, 36);

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    } else if (this.state.equals("topscore")) {
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);

      // The shared high-score arrays are sorted in place on every frame before drawing.
      HighScores.sort(HighScores.names, HighScores.scores);
      TextRenderer.drawString(graphics, "Name", 110, 106, 20, 0, TextRenderer.font);
      TextRenderer.drawString(graphics, "Score", 200, 106, 20, 0, TextRenderer.font);

      for (int i = 0; i < HighScores.scores.length - 1; i++)
      {
         // Row i of the table is drawn at y 150 + 20i - 59 + 40 = 131 + 20i, so row 0 is at 131
         // and row 1 at 151.
         TextRenderer.drawString(graphics, new StringBuffer().append("").append(HighScores.names[i]).toString(), 110, 150 + i * 20 - 59 + 40, 20, 0, TextRenderer.font);

        TextRenderer.drawString(graphics, new StringBuffer().append("").append(HighScores.scores[i]).toString(), 200, 150 + i * 20 - 59 + 40, 20, 0, TextRenderer.font);
      }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      graphics.setColor(255, 215, 75);
      graphics.drawImage(this.backImage, this.screenWidth - 1, this.screenHeight - 1, 40);

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
    } else if (this.state.equals("about")) {
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);
      try {
        if (this.aboutTextImage == null)
          this.aboutTextImage = Image.createImage("/intro/abt_txt.png");
        if (this.aboutLinkImage == null)
          this.aboutLinkImage = Image.createImage("/intro/abt_txt_link.png");
      }
      catch (Exception ex) {
      }
      // With the link highlighted, the text image is shown through two 89-pixel windows, y 90 to
      // 178 and y 195 to 283. The second window shows image rows 105 to 193, and the highlighted
      // link image is drawn in the band between the two windows at y 179.
      if (this.aboutLinkSelected == 1) {
        graphics.setClip(0, 90, this.screenWidth, 89);
        graphics.drawImage(this.aboutTextImage, this.screenWidth, 90, 24);

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setClip(0, 195, this.screenWidth, 89);
        graphics.drawImage(this.aboutTextImage, this.screenWidth, 90, 24);

        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.drawImage(this.aboutLinkImage, this.screenWidth - 1, 179, 24);
      }
      else {
        graphics.drawImage(this.aboutTextImage, this.screenWidth, 90, 24);
      }

      graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
      graphics.setColor(255, 215, 75);
      graphics.drawImage(this.backImage, this.screenWidth - 1, this.screenHeight - 1, 40);

    }
    else if (this.state.equals("exit")) {
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      } catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);
      // The question is centred, with "yes" over the left soft key, which quits, and "no" over the
      // right soft key, which goes back.
      graphics.drawImage(this.doYouImage, this.screenWidth / 2 + 2, this.screenHeight / 2, 3);

      graphics.drawImage(this.noImage, this.screenWidth - 1, this.screenHeight - 1, 40);

      graphics.drawImage(this.yesImage, 1, this.screenHeight - 1, 36);

    }
    else if (this.state.equals("Imageloading")) {
      // Shows a loading bar while the game canvas loads its images. Each frame calls loadImages,
      // and the bar grows by 10 pixels per frame; for example frame 21 draws a 210-pixel bar.
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
      try {
        if (this.menuBgImage == null)
          this.menuBgImage = Image.createImage("/intro/bg_menu.png");
      }
      catch (Exception ex) {
      }
      graphics.drawImage(this.menuBgImage, 0, 0, 20);
      this.stateFrames += 1;
      this.midlet.gameCanvas.loadImages();
      // On the 21st frame the game canvas takes over the display. A finished game entered with
      // goingToLevel false (Play Again or New Game) first has its score, bonus and pause state
      // cleared and its level set to 1 before resetGame.
      if (this.stateFrames > 20)
      {
        if (this.midlet.gameCanvas.finished == 1) {
          if (!this.goingToLevel)
          {
            this.midlet.gameCanvas.finished = 0;
            this.midlet.gameCanvas.points = 0;
            this.midlet.gameCanvas.finished = 0;
            this.midlet.gameCanvas.paused = false;
            this.midlet.gameCanvas.totalScore = 0;
            this.midlet.gameCanvas.bonus = 0;
            this.midlet.gameCanvas.level = 1;
            this.midlet.gameCanvas.resetGame();
          }
          else
          {
            this.midlet.display.setCurrent(this.midlet.gameCanvas);
          }

        }

        // Every path unpauses the game canvas before showing it, including Continue from the
        // submenu.
        this.midlet.gameCanvas.paused = false;
        this.midlet.display.setCurrent(this.midlet.gameCanvas);
      }
      graphics.setColor(255, 0, 0);
      graphics.fillRect(20, this.screenHeight - 20, this.stateFrames * 10, 4);
    }
    else if (this.state.equals("levelwin")) {
      try {
        this.midlet.musicPlayer.stop();
      } catch (Exception ex) {
      }
      // Counts frames on this screen so the prompt and FIRE wait 15 frames, which keeps a held key
      // from skipping the summary.
      this.waitTicks += 1;
      try
      {
        // The level-up images are stored on the game canvas and loaded only when missing; a failed
        // load is ignored.
        if (this.midlet.gameCanvas.levelUpBgImg == null)
          this.midlet.gameCanvas.levelUpBgImg = Image.createImage("/game/blank_levelup.png");
        if (this.midlet.gameCanvas.levelUpTextImg == null)
          this.midlet.gameCanvas.levelUpTextImg = Image.createImage("/game/levelup1text.png");
        if (this.midlet.gameCanvas.levelUp3TextImg == null)
          this.midlet.gameCanvas.levelUp3TextImg = Image.createImage("/game/levelup3text.png");
      }
      catch (Exception ex) {
      }
      // After levels 1 and 2 the game canvas's "two" or "three" image is shown next to the
      // level-up text, naming the next level. After level 3 only the final level text is shown.
      if (this.midlet.gameCanvas.level == 1) {
        graphics.drawImage(this.midlet.gameCanvas.levelUpBgImg, 0, 0, 20);
        graphics.drawImage(this.midlet.gameCanvas.levelUpTextImg, this.screenWidth / 2, 68, 17);

        graphics.drawImage(this.midlet.gameCanvas.twoImg, this.screenWidth / 2 + 59, 107, 20);
      }
      else if (this.midlet.gameCanvas.level == 2) {
        graphics.drawImage(this.midlet.gameCanvas.levelUpBgImg, 0, 0, 20);
        graphics.drawImage(this.midlet.gameCanvas.levelUpTextImg, this.screenWidth / 2, 68, 17);

        graphics.drawImage(this.midlet.gameCanvas.threeImg, this.screenWidth / 2 + 59, 107, 20);
      }
      else if (this.midlet.gameCanvas.level == 3) {
        graphics.drawImage(this.midlet.gameCanvas.levelUpBgImg, 0, 0, 20);
        graphics.drawImage(this.midlet.gameCanvas.levelUp3TextImg, this.screenWidth / 2, 61, 17);

      }

      graphics.drawImage(this.bonusPointsImage, this.screenWidth / 2 - 50, this.screenHeight / 2 + 20, 20);

      graphics.drawImage(this.totalScoreImage, this.screenWidth / 2 - 42, this.screenHeight / 2 + 40, 20);

      // The game canvas draws the bonus and total score digits, with 3 and 4 passed as
      // drawNumber's last argument.
      this.midlet.gameCanvas.drawNumber(graphics, this.midlet.gameCanvas.bonus, 3);
      this.midlet.gameCanvas.drawNumber(graphics, this.midlet.gameCanvas.totalScore, 4);

      if (this.waitTicks > 15) {
        TextRenderer.drawString(graphics, "Press Joystick/5", this.screenWidth / 2, this.screenHeight - 13, 20, 0, TextRenderer.font);
      }

    }
    else if (this.state.equals("gameover")) {
      this.waitTicks += 1;
      try {
        this.midlet.musicPlayer.stop();
      } catch (Exception ex) {
      }
      try {
        if (this.midlet.gameCanvas.levelUpBgImg == null)
          this.midlet.gameCanvas.levelUpBgImg = Image.createImage("/game/blank_levelup.png");
        // Shares the level-up background with the level-won screen and adds the game-over text,
        // loading each only when missing.
        if (this.midlet.gameCanvas.gameOverTextImg == null)
          this.midlet.gameCanvas.gameOverTextImg = Image.createImage("/game/gameovertext.png");
      }
      catch (Exception ex) {
      }
      graphics.drawImage(this.midlet.gameCanvas.levelUpBgImg, 0, 0, 20);

      graphics.drawImage(this.midlet.gameCanvas.gameOverTextImg, this.screenWidth / 2, 70, 17);

      graphics.drawImage(this.bonusPointsImage, this.screenWidth / 2 - 50, this.screenHeight / 2 + 20, 20);

      graphics.drawImage(this.totalScoreImage, this.screenWidth / 2 - 42, this.screenHeight / 2 + 40, 20);

      this.midlet.gameCanvas.drawNumber(graphics, this.midlet.gameCanvas.bonus, 3);
      this.midlet.gameCanvas.drawNumber(graphics, this.midlet.gameCanvas.totalScore, 4);

      if (this.waitTicks > 15)
        TextRenderer.drawString(graphics, "Press Joystick/5", this.screenWidth / 2, this.screenHeight - 13, 20, 0, TextRenderer.font);
    }
  }

  public final void keyPressed(int keyCode)
  {
    // Arrow and centre keys arrive through getGameAction, so the handset's game-action mapping
    // applies. The soft keys have no game action and are matched by raw key code in the default
    // branch.
    switch (getGameAction(keyCode)) {
    case UP:
      if (this.state.equals("menu")) {
        this.menuIndex -= 1;
        if (this.menuIndex < 0) {
          // Moving up from the first row wraps to the last: in the menu 0 becomes 7, in the
          // submenu 0 becomes 3.
          this.menuIndex = (this.menuLabels.length - 1);
        }
      } else if (this.state.equals("submenu")) {
        this.menuIndex -= 1;
        if (this.menuIndex < 0) {
          this.menuIndex = (this.submenuLabels.length - 1);
        }
      } else if (this.state.equals("instruction")) {
        if (this.instructionPage == 2) {
          this.powersScroll -= 1;
          if (this.powersScroll < 0)
            this.powersScroll = 0;
        }
      }
      else {
        if ((this.state.equals("about")) && 
          (this.aboutLinkSelected == 1)) {
          this.aboutLinkSelected = 0;
        }
      }
      break;
    // LEFT and RIGHT change the instruction page whatever the current state. Opening the
    // instructions from the menu resets the page to 0, so changes made on other screens do not
    // carry over.
    case LEFT:
      this.instructionPage -= 1;

      if (this.instructionPage < 0) {
        this.instructionPage = 0;
      }
      // Each page change returns the powers page to its top part.
      this.powersScroll = 0;
      break;
    case RIGHT:
      this.instructionPage += 1;

      if (this.instructionPage > 2)
        this.instructionPage = 2;
      this.powersScroll = 0;
      break;
    case DOWN:
      if (this.state.equals("menu")) {
        this.menuIndex += 1;
        // Moving down from the last row wraps to 0; for example 7 becomes 0 in the main menu.
        if (this.menuIndex > this.menuLabels.length - 1) {
          this.menuIndex = 0;
        }
      } else if (this.state.equals("submenu")) {
        this.menuIndex += 1;
        if (this.menuIndex > this.submenuLabels.length - 1) {
          this.menuIndex = 0;
        }
      } else if (this.state.equals("instruction")) {
        if (this.instructionPage == 2) {
          this.powersScroll += 1;
          if (this.powersScroll > 1)
            this.powersScroll = 1;
        }
      }
      else {
        if ((this.state.equals("about")) && 
          (this.aboutLinkSelected == 0)) {
          this.aboutLinkSelected = 1;
        }
      }
      break;
    case FIRE:
      if (this.state.equals("intro")) {
        this.state = "guidetext";
      } else if (this.state.equals("guidetext")) {
        this.state = "menu";
      } else if (this.state.equals("menu")) {
        // Row 0 marks the game as started and opens the loading screen with goingToLevel false.
        // Whether the game restarts then depends only on the game canvas's finished flag.
        if (this.menuIndex==0)
        {
          this.midlet.gameCanvas.gameStarted = 1;
          this.stateFrames = 0;
          this.goingToLevel = false;
          this.state = "Imageloading";

        }
        else if (this.menuIndex == 1) {
          // The scroll position, page and powers step are reset, so the instructions always open
          // on the first page at the top.
          this.scrollY = 300;
          this.instructionPage = 0;
          this.powersScroll = 0;
          this.state = "instruction";
        }
        else if (this.menuIndex == 2) {
          // The label text is the only record of the sound setting: it flips between "Sound(on)"
          // and "Sound(off)", sets the game's music flag, and swaps both images for row 2.
          if (this.menuLabels[this.menuIndex].equals("Sound(on)")) {
            this.menuLabels[this.menuIndex] = "Sound(off)";
            this.midlet.gameCanvas.musicOn = false;
            try {
              this.menuSelImages[2] = Image.createImage("/intro/sound_off_sel.png");
              this.menuImages[2] = Image.createImage("/intro/sound_off.png");
            }
            catch (Exception ex)
            {
            }
          } else if (this.menuLabels[this.menuIndex].equals("Sound(off)")) {
            this.menuLabels[this.menuIndex] = "Sound(on)";
            this.midlet.gameCanvas.musicOn = true;
            try {
              this.menuSelImages[2] = Image.createImage("/intro/sound_on_sel.png");
              this.menuImages[2] = Image.createImage("/intro/sound_on.png");
            }
            catch (Exception ex) {
            }
          }
        } else if (this.menuIndex == 3)
        {
          this.state = "topscore";
        } else if (this.menuIndex == 4)
        {
          this.state = "HOF";
        } 
        else if (this.menuIndex == 5) {
          // A new tell-a-friend canvas is created on each visit and made current.
          this.midlet.tellFriendCanvas = new TellFriendCanvas(this.midlet);
          this.midlet.display.setCurrent(this.midlet.tellFriendCanvas);
        } else if (this.menuIndex == 6) {
          this.aboutLinkSelected = 0;
          this.state = "about";
        } else if (this.menuIndex == 7) {
          this.state = "exit";

          // Records that the exit prompt came from the main menu, so No returns there.
          this.exitToSubmenu = false;
        }

      }
      else if (this.state.equals("about")) {
        // FIRE on the about screen does something only while the link is highlighted: it asks the
        // platform to open the link, and a failure is only logged.
        if (this.aboutLinkSelected == 1) {
          try {
            this.midlet.platformRequest("http://www.operator.example/3gworld");
          } catch (IOException ex) {
            System.out.println(new StringBuffer().append("ex in establishing conn.. ").append(ex).toString());
          }
        }
      }
      else if (this.state.equals("submenu")) {
        // Continue leaves the finished flag as it is, so the loading screen shows the game canvas
        // without resetting it unless that game had already finished.
        if (this.menuIndex == 0) {
          this.stateFrames = 0;

          this.goingToLevel = false;
          this.state = "Imageloading";
        } else if (this.menuIndex == 1) {
          // New Game sets finished to 1 so the loading screen takes its full-reset path and starts
          // again at level 1.
          this.midlet.gameCanvas.finished = 1;
          this.stateFrames = 0;
          this.goingToLevel = false;
          this.state = "Imageloading";
        } else if (this.menuIndex == 2) {
          // Returning to the menu turns row 0 into a Continue entry using the submenu's Continue
          // artwork. menuIndex is reset to 0 because the highlight is shared with the menu.
          this.menuLabels[0] = "Continue";
          this.menuSelImages[0] = this.submenuSelImages[0];
          this.menuImages[0] = this.submenuImages[0];
          this.state = "menu";
          this.menuIndex = 0;
        } else if (this.menuIndex == 3) {
          this.state = "exit";

          this.exitToSubmenu = true;
        }

      }
      else if (this.state.equals("gameover")) {
        // FIRE is ignored until the summary has been shown for more than 15 frames; the game
        // canvas then finishes the game.
        if (this.waitTicks > 15)
        {
          this.waitTicks = 0;
          this.midlet.gameCanvas.finishGame();
        }
      }
      else if (this.state.equals("levelwin")) {
        if (this.waitTicks > 15) {
          this.waitTicks = 0;
          // The level is advanced before the check, so winning level 3 raises it to 4 and finishes
          // the game. Winning level 1 or 2 moves to the loading screen with goingToLevel true,
          // which skips the full new-game reset.
          this.midlet.gameCanvas.level += 1;
          if (this.midlet.gameCanvas.level == 4)
          {
            this.midlet.gameCanvas.finishGame();
          }
          else {
            this.midlet.gameCanvas.points = 0;
            this.midlet.gameCanvas.paused = false;

            this.goingToLevel = true;
            this.stateFrames = 0;
            this.state = "Imageloading";

            this.midlet.gameCanvas.resetGame();
          }
        }
      }
      break;
    default:
      // -6, -21, 21: left soft key codes on various handsets (or KEY_STAR)
      if (((keyCode == -6) || (keyCode == KEY_STAR) || (keyCode == -21) || (keyCode == 21)) && 
        (this.state.equals("HOF")))
      {
        // The left soft key accepts on each prompt screen: it opens the global-score canvas, the
        // compete canvas or quits, or it turns sound on.
        this.midlet.hallOfFameCanvas = new HallOfFameCanvas(this.midlet);
        this.midlet.display.setCurrent(this.midlet.hallOfFameCanvas);
      }
      else if (((keyCode == -6) || (keyCode == KEY_STAR) || (keyCode == -21) || (keyCode == 21)) && 
        (this.state.equals("wannacompete")))
      {
        this.midlet.competeCanvas = new CompeteCanvas(this.midlet);
        this.midlet.display.setCurrent(this.midlet.competeCanvas);
      }
      else if (((keyCode == -6) || (keyCode == KEY_STAR) || (keyCode == -21) || (keyCode == 21)) && 
        (this.state.equals("exit")))
      {
        // Calls destroyApp itself before notifyDestroyed, because the platform does not call
        // destroyApp when the midlet ends itself.
        this.midlet.destroyApp(false); this.midlet.notifyDestroyed();
      }
      else if (((keyCode == -6) || (keyCode == KEY_STAR) || (keyCode == -21) || (keyCode == 21)) && 
        (this.state.equals("sound"))) {
        // Answering "on" at the sound prompt sets the label, the music flag and the row-2 images
        // to the on versions, then shows the intro.
        this.menuLabels[2] = "Sound(on)";
        this.midlet.gameCanvas.musicOn = true;
        try {
          this.menuSelImages[2] = Image.createImage("/intro/sound_on_sel.png");
          this.menuImages[2] = Image.createImage("/intro/sound_on.png");
        }
        catch (Exception ex)
        {
        }
        this.state = "intro";
      }
      else {
        // -7, -22, 22: right soft key codes on various handsets (or KEY_POUND)
        if (((keyCode == -7) || (keyCode == KEY_POUND) || (keyCode == -22) || (keyCode == 22)) && 
          (this.state != "loading") && 
          (this.state != "intro"))
        {
          // The right soft key acts as Back: these screens, the guide and the compete prompt
          // return to the main menu.
          if ((this.state == "instruction") || (this.state == "topscore") || (this.state == "about") || (this.state == "HOF")) {
            this.state = "menu";
          }
          else if (this.state.equals("guidetext")) {
            this.state = "menu";
          }
          else if (this.state.equals("exit")) {
            // No on the exit prompt returns to whichever menu opened it, as recorded by
            // exitToSubmenu.
            if (!this.exitToSubmenu) {
              this.state = "menu";
            }
            else {
              this.state = "submenu";
            }
          }
          else if (this.state.equals("sound")) {
            // Answering "off" at the sound prompt clears the music flag, sets the label and row-2
            // images to the off versions, then shows the intro.
            this.menuLabels[2] = "Sound(off)";
            this.midlet.gameCanvas.musicOn = false;
            try {
              this.menuSelImages[2] = Image.createImage("/intro/sound_off_sel.png");
              this.menuImages[2] = Image.createImage("/intro/sound_off.png");
            }
            catch (Exception ex)
            {
            }
            this.state = "intro";
          }
          else if (this.state.equals("wannacompete"))
            this.state = "menu"; break;
        }
      }
    }
  }

  public final void keyReleased(int keyCode)
  {
  }
}
