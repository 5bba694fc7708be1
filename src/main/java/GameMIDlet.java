import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it opens the game behind the licence gate.
 */
public final class GameMIDlet extends MIDlet {
	private GameController controller;

	protected void startApp() {
		if (controller == null) {
			controller = new GameController(this);
			if (LicenseManager.isRegistered()) {
				controller.onRegistered();
			} else {
				controller.display.setCurrent(new ActivationForm("Activation", controller));
			}
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
