/*
 * Starts the game. It builds the display, the game and menu canvases and a looping MIDI player
 * once, shows the menu, and runs a frame loop that repaints whatever canvas is current until
 * destroyApp stops it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Zoozoo_240_320_lower extends MIDlet
  implements Runnable
{
  Display display;
  MenuCanvas menu;
  GameScreen gameCanvas;
  Player musicPlayer;
  NameEntryScreen nameEntryScreen;
  TellFriendCanvas tellFriendCanvas;
  HallOfFameCanvas hallOfFameCanvas;
  CompeteCanvas competeCanvas;
  private boolean running;

  public void startApp()
  {
    // startApp runs again after a pause, and this guard keeps the canvases and the loop from being
    // built twice.
    if (this.display != null) {
      return;
    }
    this.display = Display.getDisplay(this);
    this.gameCanvas = new GameScreen(this);
    this.gameCanvas.setFullScreenMode(true);
    this.menu = new MenuCanvas(this);
    this.menu.setFullScreenMode(true);
    try
    {
      this.musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/zoozoo.mid"), "audio/midi");
      // Loops forever; the player is created here but not started.
      this.musicPlayer.setLoopCount(-1);
    }
    catch (Exception ex)
    {
      System.out.println(new StringBuffer().append("Music not loaded ").append(ex).toString());
    }
    this.display.setCurrent(this.menu);
    this.running = true;
    new Thread(this).start();
  }

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
    this.running = false;
    try {
      // Throws if the music failed to load and musicPlayer is null; the exception is swallowed.
      this.musicPlayer.close();
    } catch (Exception ex) {
    }
  }

  // The frame loop: 15 frames a second (GameScreen counts a second every 15 frames)
  public void run()
  {
    while (this.running)
    {
      Displayable current = this.display.getCurrent();
      if (current instanceof Canvas) {
        ((Canvas) current).repaint();
        ((Canvas) current).serviceRepaints();
      }
      try {
        Thread.sleep(66);
      } catch (InterruptedException ex) {
      }
    }
  }
}
