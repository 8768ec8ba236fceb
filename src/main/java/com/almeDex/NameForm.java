/*
 * Asks the player for a name on a form with one free-text field of up to 30 characters, then
 * switches to the canvas the midlet supplies when OK is chosen.
 */
package com.almeDex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class NameForm extends Form implements CommandListener {
	private MainMIDlet midlet;

	private TextField nameField = new TextField("Tell me your name", null, 30, TextField.ANY);

	private Command okCommand = new Command("OK", Command.SCREEN, 1);
	private Command clearCommand = new Command("Clear", Command.CANCEL, 1);

	/**
	 * Exposes the field so other code can read what was entered.
	 */
	public final TextField getNameField() {
		return nameField;
	}

	public NameForm(MainMIDlet midlet) {
		super("WHAT IS YOUR NAME");
		this.midlet = midlet;

		this.append(nameField);

		addCommand(clearCommand);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			// Requests garbage collection before switching screens. Any exception from fetching or
			// showing the canvas is only printed, and this form stays on screen.
			try {
				Runtime.getRuntime().gc();
				this.midlet.display.setCurrent(midlet.getSunnetCanvas());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (command == clearCommand) {
			nameField.setString("");
		}
	}
}
