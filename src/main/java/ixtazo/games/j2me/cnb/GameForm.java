/*
 * Runs the Cows & Bulls screen. startGame lays out a title, two spacers, seven guess rows and a
 * four-digit numeric input, and makes the form its own command listener. commandAction dispatches
 * on command type: Check scores the input through SecretCodeGame and writes the result into the
 * next row, while Give Up or running out of rows leads to showLoss and a full match leads to
 * revealAnswer. Both end screens delete the unused rows and the input, show the answer, and swap
 * the play commands for Restart and Exit, which rebuilds everything through startGame.
 */
package ixtazo.games.j2me.cnb;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import ixtazo.games.core.SecretCodeGame;

public final class GameForm extends Form implements CommandListener {

  /**
   * Copy of the secret kept for the end screens.
   */
  String answer = null;
  SecretCodeGame game = new SecretCodeGame();
  private static final Command checkCommand = new Command("Check", Command.STOP, 0);
  private static final Command giveUpCommand = new Command("Give Up", Command.BACK, 0);
  private static final Command restartCommand = new Command("Restart", Command.CANCEL, 0);
  private static final Command exitCommand = new Command("Exit", Command.EXIT, 0);
  private CnBMIDlet midlet = null;
  /**
   * Seven slots; rows.length sets the guess limit and the item arithmetic in revealAnswer and
   * showLoss.
   */
  StringItem[] rows = new StringItem[7];
  TextField guessInput = null;
  StringItem answerItem = null;
  /**
   * Number of scored guesses, which is also the index of the next unused row.
   */
  int guessCount = 0;

  public GameForm(String title, CnBMIDlet midlet) {
    super(title);
    System.out.println("Here in cosntructor");
    this.midlet = midlet;
  }

  public final void startGame() {
    answer = game.generateSecret();
    guessCount = 0;
    StringItem item = new StringItem("", "Cows & Bulls");
    item.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    item.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER);
    this.append(item);
    this.append(new Spacer(getWidth(), 5));
    this.append(new Spacer(getWidth(), 5));
    for (int i = 0; i < rows.length; i++) {
      // Items so far are the title and two spacers, so rows[i] sits at form index 3 + i and
      // guessInput ends at index 10.
      rows[i] = new StringItem("", "---- : -C -B");
      // two guess rows share a line
      rows[i].setLayout(i % 2 == 0
          ? Item.LAYOUT_2 | Item.LAYOUT_LEFT
          : Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
      this.append(rows[i]);
    }
    this.guessInput = new TextField("", "", 4, TextField.NUMERIC);
    guessInput.setInitialInputMode("IS_FULLWIDTH_DIGITS");
    guessInput.setLayout(Item.LAYOUT_2 | Item.LAYOUT_BOTTOM);
    guessInput.setPreferredSize(getWidth(), -1);
    this.addCommand(checkCommand);
    this.append(guessInput);
    this.addCommand(giveUpCommand);
    this.setCommandListener(this);
  }

  private void revealAnswer() {
    // With eleven items, start - 1 is 3 + guessCount, the first unused row; deleting there 8 -
    // guessCount times removes the unused rows and the input. For example, guessCount 2 deletes
    // index 5 six times.
    int start = size() - rows.length + guessCount;
    for (int i = start - 1; i <= (rows.length + 3); i++) {
      this.delete(start - 1);
    }
    answerItem = new StringItem("", "Answer: " + answer);
    answerItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
    this.append(new Spacer(getWidth(), 5));
    this.append(answerItem);
    StringItem item = new StringItem("", "Congratulations !!!");
    item.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    item.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
    this.append(item);

    // Check and Give Up are removed so nothing more is scored after a win.
    this.removeCommand(giveUpCommand);
    this.removeCommand(checkCommand);
    this.addCommand(restartCommand);
    this.setCommandListener(this);
    this.addCommand(exitCommand);
  }

  public final void commandAction(Command command, Displayable displayable) {
    // Commands are told apart by type, not label: BACK is Give Up, CANCEL is Restart, EXIT is Exit
    // and STOP is Check.
    if (command.getCommandType() == Command.BACK) {
      System.out.println("Here in reveal command listener:" + command.getLabel());
      this.removeCommand(checkCommand);
      this.removeCommand(giveUpCommand);
      showLoss();
    } // Restart command listener
    else if (command.getCommandType() == Command.CANCEL) {
      System.out.println("Here in restart command listener:" + command.getLabel());
      // A fresh game is needed because generateSecret appends to the existing secret rather than
      // replacing it.
      game = new SecretCodeGame();
      this.removeCommand(restartCommand);
      this.removeCommand(exitCommand);
      // Clearing first lets startGame rebuild exactly the eleven items the deletion arithmetic
      // expects.
      this.deleteAll();
      startGame();
      midlet.showItem(guessInput);
      return;
    } // Exit command listener
    else if (command.getCommandType() == Command.EXIT) {
      midlet.destroyApp(true);
      midlet.notifyDestroyed();

    } else if (command.getCommandType() == Command.STOP) {
      System.out.println("Here inside item command listener " + guessInput.getString());
      // Inputs shorter than four digits are ignored, and the row count stays unchanged.
      if (guessInput.getString().length() == 4) {
        if (game.checkGuess(guessInput.getString())) {
          String status = game.getCows() + "C " + game.getBulls() + "B";
          rows[guessCount].setText(guessInput.getString() + " : " + status);
          guessCount += 1;
          guessInput.setString("");
          revealAnswer();
        } else {
          String status = game.getCows() + "C " + game.getBulls() + "B";
          rows[guessCount].setText(guessInput.getString() + " : " + status);
          guessCount += 1;
          guessInput.setString("");
          // After the seventh unsuccessful guess no rows remain, so the game ends as a loss.
          if (guessCount >= rows.length) {
            showLoss();
          }
        }
      }
    }
  }

  private void showLoss() {
    // Same arithmetic as revealAnswer: giving up with no guesses deletes index 3 eight times, and
    // a seventh miss deletes only the input at index 10.
    int start = size() - rows.length + guessCount;
    System.out.println("Start : " + start);
    for (int i = start - 1; i <= (rows.length + 3); i++) {
      this.delete(start - 1);
    }
    this.removeCommand(checkCommand);
    this.removeCommand(giveUpCommand);
    this.addCommand(restartCommand);
    this.setCommandListener(this);
    answerItem = new StringItem("", "Answer: " + answer);
    answerItem.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
    this.append(new Spacer(getWidth(), 5));
    this.append(answerItem);

    StringItem item = new StringItem("", "Sorry !!!");
    item.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    item.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
    this.append(item);
    this.addCommand(exitCommand);
  }
}
