package com.almeDex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Lists the high-score table, best first. Back returns to the menu the midlet holds.
 */
public final class HighScoreForm extends Form implements CommandListener {
  private MainMIDlet midlet;
  private Command backCommand = new Command("Back", Command.BACK, 0);

  public HighScoreForm(MainMIDlet midlet) {
    super("HIGH SCORE");
    this.midlet = midlet;
    addCommand(backCommand);
    setCommandListener(this);
  }

  /**
   * Lists the table as its record store holds it now. A failure to read is printed.
   */
  public final void refresh() {
    deleteAll();
    try {
      ScoreTable table = MainMIDlet.getScore();
      for (int i = 0; i < table.count; i++) {
        append(new StringItem(null, (i + 1) + ". " + table.names[i] + " " + table.scores[i] + "\n"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void show() {
    Runtime.getRuntime().gc();
    midlet.display.setCurrent(this);
  }

  public final void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      try {
        Runtime.getRuntime().gc();
        midlet.display.setCurrent(midlet.getSunnetCanvas());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
