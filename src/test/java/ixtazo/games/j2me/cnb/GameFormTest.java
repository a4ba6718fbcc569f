/*
 * Drives the Cows & Bulls form end to end. Before each test, the headless emulator launches
 * CnBMIDlet and the test waits for its GameForm. Guesses are fed by setting the input field and
 * firing commands, with STOP checking a guess, BACK giving up, CANCEL restarting and EXIT
 * quitting. assertNewGame checks the layout in play: a title, two spacers, seven rows and the
 * input field. assertEnd checks the layout at the end: the filled rows are kept, followed by a
 * spacer, the answer and a closing line.
 */
package ixtazo.games.j2me.cnb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays each job through the real CnBMIDlet, started anew in MicroEmulator's headless mode.
 */
public class GameFormTest {

  private static final String EMPTY_ROW = "---- : -C -B";

  private GameForm form;

  @Before
  public void startMIDlet() throws InterruptedException {
    Headless.main(new String[] {"--usesystemclassloader", CnBMIDlet.class.getName()});
    // startApp runs on another thread
    for (int i = 0; i < 200 && !(current() instanceof GameForm); i++) {
      Thread.sleep(25);
    }
    form = (GameForm) current();
  }

  private static Displayable current() {
    MIDlet midlet = MIDletBridge.getCurrentMIDlet();
    // Returns null while another MIDlet, such as the launcher, is current.
    return midlet instanceof CnBMIDlet ? Display.getDisplay(midlet).getCurrent() : null;
  }

  /** The form tells commands apart by type only. */
  private void command(int type) {
    form.commandAction(new Command("", type, 0), form);
  }

  private void guess(String digits) {
    form.guessInput.setString(digits);
    command(Command.STOP);
  }

  /** A guess with the secret's last digit in front: all four digits found elsewhere. */
  private String wrongGuess() {
    // For answer 1234 this gives 4123, so no digit is in place and the row reads 4C 0B.
    return form.answer.substring(3) + form.answer.substring(0, 3);
  }

  private String text(int index) {
    return ((StringItem) form.get(index)).getText();
  }

  private void assertNewGame() {
    assertEquals(11, form.size());
    assertEquals("Cows & Bulls", text(0));
    assertTrue(form.get(1) instanceof Spacer && form.get(2) instanceof Spacer);
    for (int i = 3; i < 10; i++) {
      assertEquals(EMPTY_ROW, text(i));
    }
    assertSame(form.guessInput, form.get(10));
    assertEquals("", form.guessInput.getString());
    assertTrue(form.answer, form.answer.matches("[1-9]{4}"));
    for (int i = 0; i < 4; i++) {
      // Each digit's last index equals its own index, so all four digits differ.
      assertEquals(form.answer, i, form.answer.lastIndexOf(form.answer.charAt(i)));
    }
  }

  /** Filled rows stay, then a spacer, the answer and the closing line; only Restart and Exit remain. */
  private void assertEnd(int filledRows, String closing) throws Exception {
    // Reads the form's current command list through reflection to see which commands remain.
    Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
    getCommands.setAccessible(true);
    Set<String> labels = new TreeSet<String>();
    for (Object command : (Vector<?>) getCommands.invoke(form)) {
      labels.add(((Command) command).getLabel());
    }
    assertEquals("[Exit, Restart]", labels.toString());
    // The count is three header items, then the filled rows, then the spacer, answer and closing
    // line.
    assertEquals(3 + filledRows + 3, form.size());
    for (int i = 3; i < 3 + filledRows; i++) {
      assertFalse(EMPTY_ROW.equals(text(i)));
    }
    assertEquals("Answer: " + form.answer, text(form.size() - 2));
    assertEquals(closing, text(form.size() - 1));
  }

  @Test
  public void startShowsEmptyBoardAndSecret() {
    assertNewGame();
  }

  @Test
  public void resumeAfterPauseKeepsGameInProgress() throws InterruptedException {
    guess(wrongGuess());
    CnBMIDlet midlet = (CnBMIDlet) MIDletBridge.getCurrentMIDlet();
    midlet.pauseApp();
    midlet.startApp();
    // setCurrent is queued; a serial call runs after it
    CountDownLatch shown = new CountDownLatch(1);
    Display.getDisplay(midlet).callSerially(shown::countDown);
    assertTrue(shown.await(5, TimeUnit.SECONDS));
    assertSame(form, current());
    // The row filled before the pause is still there, so resuming did not start a new game.
    assertEquals(wrongGuess() + " : 4C 0B", text(3));
  }

  @Test
  public void checkScoresFourDigitGuessAndIgnoresShortOne() {
    String secret = form.answer;
    // Swapping the first two digits leaves two digits in place and two found elsewhere.
    String swapped = "" + secret.charAt(1) + secret.charAt(0) + secret.substring(2);
    guess(swapped);
    assertEquals(swapped + " : 2C 2B", text(3));
    assertEquals("", form.guessInput.getString());
    // A two-digit guess fills no row and adds no item.
    guess("12");
    assertEquals(EMPTY_ROW, text(4));
    assertEquals(11, form.size());
  }

  @Test
  public void winRevealsAnswerAndKeepsFilledRows() throws Exception {
    guess(wrongGuess());
    guess(form.answer);
    assertEnd(2, "Congratulations !!!");
    // The winning guess sits in the second row, at index 4.
    assertEquals(form.answer + " : 0C 4B", text(4));
  }

  @Test
  public void sevenWrongGuessesLose() throws Exception {
    // The board has seven rows, so the seventh wrong guess ends the game.
    for (int i = 0; i < 7; i++) {
      guess(wrongGuess());
    }
    assertEnd(7, "Sorry !!!");
  }

  @Test
  public void giveUpKeepsFilledRows() throws Exception {
    guess(wrongGuess());
    guess(wrongGuess());
    command(Command.BACK);
    assertEnd(2, "Sorry !!!");
  }

  @Test
  public void restartAfterFinishedGameStartsAnew() {
    guess(form.answer);
    // CANCEL acts as Restart once the game has ended.
    command(Command.CANCEL);
    assertNewGame();
  }

  @Test
  public void exitHandsScreenBackToHost() {
    command(Command.EXIT);
    // Exiting hands control back to the emulator's launcher MIDlet.
    assertEquals("org.microemu.app.launcher.Launcher", MIDletBridge.getCurrentMIDlet().getClass().getName());
  }
}
