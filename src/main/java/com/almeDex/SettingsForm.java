/*
 * Two exclusive choice groups, difficulty and screen mode, whose selections other code reads
 * through the getters. updateLabels rewrites the group labels and item texts in place, by index,
 * from the midlet's menuLanguage. Back shows the menu canvas the midlet holds, creating it if
 * there is none.
 */
package com.almeDex;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Difficulty (0 easy, 1 normal, 2 hard) and screen mode (0 large layout, 1 compact). MenuCanvas
 * reads both when a new game starts. Labels start in English until updateLabels is called.
 */
public final class SettingsForm extends Form implements CommandListener {
  private MainMIDlet midlet;
  private Command backCommand = new Command("Back", Command.BACK, 0);
  private ChoiceGroup difficultyGroup;
  private ChoiceGroup screenModeGroup;

  public final ChoiceGroup getDifficultyGroup() {
    return difficultyGroup;
  }

  public final ChoiceGroup getScreenModeGroup() {
    return screenModeGroup;
  }

  public SettingsForm(MainMIDlet midlet) {
    super("");
    this.midlet = midlet;
    // The append order fixes the indices that updateLabels sets: three difficulty items, 0 to 2,
    // and two screen items, 0 and 1; set on an index past the end throws
    // IndexOutOfBoundsException.
    difficultyGroup = new ChoiceGroup("Level", ChoiceGroup.EXCLUSIVE);
    difficultyGroup.append("Easy", null);
    difficultyGroup.append("Normal", null);
    difficultyGroup.append("Hard", null);
    screenModeGroup = new ChoiceGroup("Screen", ChoiceGroup.EXCLUSIVE);
    screenModeGroup.append("Large", null);
    screenModeGroup.append("Small", null);
    append(difficultyGroup);
    append(screenModeGroup);
    addCommand(backCommand);
    setCommandListener(this);
  }

  /**
   * menuLanguage true selects English labels.
   */
  public final void updateLabels() {
    // The flag is read on each call, so calling again after the language changes relabels the same
    // groups.
    if (this.midlet.menuLanguage) {
      difficultyGroup.setLabel("Level");
      difficultyGroup.set(0, "Easy", null);
      difficultyGroup.set(1, "Normal", null);
      difficultyGroup.set(2, "Hard", null);
      screenModeGroup.setLabel("Screen");
      screenModeGroup.set(0, "Large", null);
      screenModeGroup.set(1, "Small", null);
    } else {
      difficultyGroup.setLabel("Do Kho");
      difficultyGroup.set(0, "De", null);
      difficultyGroup.set(1, "Vua", null);
      difficultyGroup.set(2, "Kho", null);
      screenModeGroup.setLabel("Man Hinh");
      screenModeGroup.set(0, "Lon", null);
      screenModeGroup.set(1, "Nho", null);
    }
  }

  /**
   * Back returns to the menu the midlet holds, which keeps the screen mode chosen here.
   */
  public final void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      try {
        Runtime.getRuntime().gc();
        // getSunnetCanvas can throw RecordStoreException when it builds the canvas; that is caught
        // below and printed, and this form stays shown.
        midlet.display.setCurrent(midlet.getSunnetCanvas());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
