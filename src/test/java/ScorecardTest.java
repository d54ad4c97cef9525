/*
 * Sends scores to the global scorecard through CompeteCanvas and reads them back through
 * HallOfFameCanvas. ScoreServer listens on the port that Phone wrote into the JAD. compete opens
 * the submit screen from the menu's wannacompete state with a chosen total score, send types a
 * name and waits for the server's answer on screen, and back returns to the menu. With no server,
 * or one that never answers, both screens must report the failure and keep handling keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ScorecardTest {
	// From "Submit your score" (a game ended below the top five), the left soft key
	private static CompeteCanvas compete(int score) throws Exception {
		Zoozoo_240_320_lower midlet = Phone.midlet();
		midlet.gameCanvas.totalScore = score;
		Phone.menu().state = "wannacompete";
		midlet.menu.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(midlet.competeCanvas);
		return midlet.competeCanvas;
	}

	private static HallOfFameCanvas scorecard() throws Exception {
		Phone.choose(4);
		assertEquals("HOF", Phone.midlet.menu.state);
		Phone.midlet.menu.keyPressed(Phone.LEFT_SOFT);
		Phone.showing(Phone.midlet.hallOfFameCanvas);
		return Phone.midlet.hallOfFameCanvas;
	}

	// Types a name and sends the score: the answer comes on the screen
	private static void send(CompeteCanvas compete, String name, String answer) throws Exception {
		Phone.type(compete::keyPressed, name);
		compete.keyPressed(Phone.key(Canvas.FIRE));
		Phone.await("the answer " + answer, () -> Phone.paint(compete::paint).text.toString().contains(answer));
	}

	private static void back(IntConsumer keyPressed) throws Exception {
		keyPressed.accept(Phone.RIGHT_SOFT);
		Phone.showing(Phone.midlet.menu);
		assertEquals("menu", Phone.midlet.menu.state);
	}

	@Test
	public void aSubmittedScoreIsListedByTheGlobalScorecard() throws Exception {
		Phone.midlet();
		HttpServer server = ScoreServer.start(Phone.serverPort);
		try {
			CompeteCanvas compete = compete(1234);
			// FIRE before any name is typed sends nothing, which the rank of 1 of 1 below then
			// confirms.
			compete.keyPressed(Phone.key(Canvas.FIRE));
			send(compete, "BOB", "Rank 1 of 1");
			back(compete::keyPressed);
			compete = compete(5000);
			// 5000 beats 1234, so CY is ranked first of two.
			send(compete, "CY", "Rank 1 of 2");
			back(compete::keyPressed);
			HallOfFameCanvas scorecard = scorecard();
			Phone.await("the scorecard", () -> Phone.paint(scorecard::paint).text.toString().contains("\nCY\n5000\nBOB\n1234\n"));
			back(scorecard::keyPressed);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void bothScreensSayWhenTheServerCannotBeReached() throws Exception {
		// No server is started here, so the request fails and the screen shows the failure text.
		CompeteCanvas compete = compete(10);
		send(compete, "DI", "cannot be reached");
		back(compete::keyPressed);
		HallOfFameCanvas scorecard = scorecard();
		Phone.await("the failure", () -> Phone.paint(scorecard::paint).text.toString().contains("cannot be reached"));
		back(scorecard::keyPressed);
	}

	@Test
	public void theScoreScreenStillAnswersKeysWhileTheServerIsSlowToAnswer() throws Exception {
		Phone.midlet();
		// The socket listens on the score port but never reads or replies, and FIRE, pressed from
		// another thread, must still return within 2 seconds.
		try (ServerSocket silent = new ServerSocket(Phone.serverPort)) {
			CompeteCanvas compete = compete(20);
			Phone.type(compete::keyPressed, "EVE");
			Thread send = new Thread(() -> compete.keyPressed(Phone.key(Canvas.FIRE)));
			send.start();
			send.join(2000);
			assertFalse("the key waited for the server", send.isAlive());
			back(compete::keyPressed);
		}
	}
}
