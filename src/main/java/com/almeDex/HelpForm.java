/*
 * A help screen with one text item whose message is in English or Vietnamese. The midlet calls
 * updateHelpText when the language changes. Back returns to the menu canvas.
 */
package com.almeDex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements CommandListener {
  private MainMIDlet midlet;
  private Command backCommand = new Command("Back", Command.BACK, 0);
  private StringItem helpText;

  public HelpForm(MainMIDlet midlet) {
    super("");
    this.midlet = midlet;
    helpText = new StringItem(null, "");
    append(helpText);
    addCommand(backCommand);
    setCommandListener(this);
  }

  /**
   * midlet.menuLanguage true selects the English text. The text stays empty until the first call.
   */
  public final void updateHelpText() {
    if (this.midlet.menuLanguage) {
      helpText.setText("USING THE LEFT AND RIGHT KEY TO MOVE.\r\n" + "USING THE UP OR FIRE KEY TO SHOOT.\r\nGET SCORE AS MUCH AS YOU CAN ! GOOD LUCK !");
    } else {
      helpText.setText("DI CHUYEN DUNG PHIM TRAI VA PHAI.\r\n" + "DUNG PHIM FIRE HOAC PHIM LEN DE BAN.\r\nCHUC BAN DANH DUOC THAT NHIEU DIEM :D !");
    }
  }

  /**
   * Only the Back command is handled. It shows the canvas that midlet.getSunnetCanvas returns,
   * which SoundSettingsForm sets to a MenuCanvas. Failures are printed and the form stays on
   * screen.
   */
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
