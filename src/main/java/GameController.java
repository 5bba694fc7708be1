import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game screen, and the way back for the other screens.
 */
public final class GameController extends Canvas implements CommandListener {
	/** Highest level index: levels 1 to 10. */
	private static final int MAX_LEVEL = 9;

	public Display display;

	private MIDlet midlet;

	private int level;

	private Command levelCommand = new Command("Niveau", Command.SCREEN, 1);

	private Command exitCommand = new Command("Sortie", Command.SCREEN, 2);

	public GameController(MIDlet midlet) {
		this.midlet = midlet;
		display = Display.getDisplay(midlet);
		addCommand(levelCommand);
		addCommand(exitCommand);
		setCommandListener(this);
	}

	/**
	 * Called by the level list with a 0-based level index.
	 */
	public void levelSelected(int level) {
		this.level = level;
		display.setCurrent(this);
	}

	/**
	 * Called once a permit key is accepted, or at start when the game is registered.
	 */
	public void onRegistered() {
		display.setCurrent(this);
	}

	/**
	 * Ends the MIDlet.
	 */
	public void exit() {
		midlet.notifyDestroyed();
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		g.drawString("Level: " + (level + 1), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void commandAction(Command command, Displayable screen) {
		if (command == levelCommand) {
			display.setCurrent(new LevelSelectList("Niveau", this, level, MAX_LEVEL));
		} else if (command == exitCommand) {
			exit();
		}
	}
}
