/*
 * Form where the user enters a permit key to unlock the game, with the public key prefilled from
 * LicenseManager. Unlock passes the typed key to LicenseManager.registerKey, then checks
 * isRegistered and reports the result in a modal alert. On success the controller is told through
 * onRegistered and shown after the alert; on failure the form stays. Reset refills both fields,
 * and exit hands off to the controller.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ActivationForm extends Form implements CommandListener {
	/**
	 * Used only as the alert title; the constructor's title parameter shadows it, so the form's
	 * own title comes from the caller.
	 */
	private static String title = "Lights Off Game";

	private Command resetCommand;

	private Command unlockCommand;

	private Command exitCommand;

	private TextField publicKeyField;

	private TextField permitKeyField;

	public GameController controller;

	public ActivationForm(String title, GameController controller) {
		super(title);
		this.controller = controller;

		resetCommand = new Command("Réinitialiser", Command.SCREEN, 2);
		// Priority 1 ranks unlock above reset (2) and exit (3) where the device orders commands.
		unlockCommand = new Command("Déverrouiller", Command.SCREEN, 1);
		exitCommand = new Command("Sortie", Command.SCREEN, 3);

		publicKeyField = new TextField("Clef publique:", LicenseManager
				.getPublicKey(), 10, TextField.ANY);
		permitKeyField = new TextField("Clef de permise:", "", 10,
				TextField.DECIMAL);

		addCommand(resetCommand);
		addCommand(unlockCommand);
		addCommand(exitCommand);
		append(publicKeyField);
		append(permitKeyField);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable screen) {
		if (command == resetCommand) {
			publicKeyField.setString(LicenseManager.getPublicKey());
			permitKeyField.setString("");
		} else if (command == exitCommand) {
			controller.exit();
		} else if (command == unlockCommand) {
			// The key must be registered before isRegistered is checked, so the check sees this
			// entry.
			LicenseManager.registerKey(permitKeyField.getString());
			if (LicenseManager.isRegistered()) {
				showAlert(
						"Merci pour l'enregistrement de cette demande! Nous espérons que vous l'appréciez!",
						true);
			} else {
				showAlert(
						"Des données incorrectes! S’il vous plaît aller à www.game-shop.example et achètez le code d'enregistrement!",
						false);
			}
		}
	}

	private void showAlert(String message, boolean exitOnOK) {
		Alert alert = new Alert(title, message, null, AlertType.INFO);
		// FOREVER keeps the alert up until the user dismisses it.
		alert.setTimeout(Alert.FOREVER);

		if (exitOnOK) {
			// registration succeeded: notify the controller and return to it
			controller.onRegistered();
			controller.display.setCurrent(alert, controller);
		} else {
			controller.display.setCurrent(alert, this);
		}
	}
}
