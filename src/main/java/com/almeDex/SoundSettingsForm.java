/*
 * A form holding a two-option exclusive sound choice, which the midlet reads through
 * getSoundChoice. refreshLabels renames the options for the current language. Back copies
 * midlet.isSound() into midlet.sound, installs a new MenuCanvas and shows it.
 */
package com.almeDex;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class SoundSettingsForm extends Form implements CommandListener {
  private MainMIDlet midlet;
  private Command backCommand = new Command("Back", Command.BACK, 1);
  private ChoiceGroup soundChoice;

  public final ChoiceGroup getSoundChoice() {
    return soundChoice;
  }

  public SoundSettingsForm(MainMIDlet midlet) {
    super("");
    this.midlet = midlet;
    // Option 0 is "on" and option 1 is "off". The labels stay "ON" and "OFF" until refreshLabels
    // first runs.
    soundChoice = new ChoiceGroup("Sound", ChoiceGroup.EXCLUSIVE);
    soundChoice.append("ON", null);
    soundChoice.append("OFF", null);
    append(soundChoice);
    addCommand(backCommand);
    setCommandListener(this);
  } 

  public final void refreshLabels() {
    if (this.midlet.menuLanguage) { 
      soundChoice.setLabel("Sound");
      soundChoice.set(0, "On", null);
      soundChoice.set(1, "Off", null);
    } else { 
      soundChoice.setLabel("Am Thanh");
      soundChoice.set(0, "Bat", null);
      soundChoice.set(1, "Tat", null);
    } 
  } 

  public final void commandAction(Command c, Displayable s) {
    if (c == backCommand) {
      try {
        midlet.sound = midlet.isSound();
        // The new canvas reopens the record store, starts its own repaint Timer, and begins with
        // the first item selected and languageIndex 1.
        midlet.setSunnetCanvas(new MenuCanvas(this.midlet));
        Runtime.getRuntime().gc();
        midlet.display.setCurrent(midlet.getSunnetCanvas());
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  } 
}
