import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Level Selection list used to display the Level Selection form.
 * 
 */
public final class LevelSelectList extends List implements CommandListener {
  private static String doneLabel = "Fait";

  private static String resetLabel = "Réinitialiser";

  private static String cancelLabel = "Annuler";

  private GameController callback;

  private int startLevel;

  private int selectedLevel;

  private int maxLevel;

  private Command selectCommand = new Command(doneLabel, Command.ITEM, 1);

  private Command resetCommand = new Command(resetLabel, Command.SCREEN, 2);

  private Command cancelCommand = new Command(cancelLabel, Command.SCREEN, 3);

  /**
   * Level Select List constructor.
   * 
   * @param title
   *          Title for the List
   * @param callback
   *          Controller to make callback to when level is selected
   * @param startLevel
   *          Default level to select in this list
   * @param maxLevel
   *          Maximum level index to allow in the list
   */
  public LevelSelectList(String title, GameController callback, int startLevel,
      int maxLevel) {
    super(title, Choice.EXCLUSIVE);
    this.callback = callback;
    this.maxLevel = maxLevel;
    this.startLevel = startLevel;

    addCommand(cancelCommand);
    addCommand(resetCommand);
    addCommand(selectCommand);
    // Choosing an item directly fires selectCommand.
    setSelectCommand(selectCommand);
    // Indices run from 0 to maxLevel inclusive but labels start at 1; for example, maxLevel 4
    // gives "Level: 1" to "Level: 5".
    for (int i = 0; i <= maxLevel; i++) {
      this.append("Level: " + (i + 1), null);
    }
    // This has to run after the entries are appended. startLevel must be within 0..maxLevel, or
    // setSelectedIndex throws.
    resetSelection();
    setCommandListener(this);
  }

  /**
   * Command actions handler.
   * 
   * @param c
   *          Command
   * @param s
   *          Displayable
   */
  public final void commandAction(Command c, Displayable s) {
    if (c == resetCommand) {
      resetSelection();
    } else if (c == cancelCommand) {
      // Cancel reports startLevel back to the controller, so the level stays as it was.
      resetSelection();
      confirmSelection();
    } else if (c == selectCommand) {
      confirmSelection();
    }

  }

  /**
   * Confirm selection and call the controller's callback method.
   */
  private void confirmSelection() {
    // The list allows only one choice, so the first selected index is the choice. If nothing is
    // selected, the previous selectedLevel is kept.
    for (int i = 0; i <= maxLevel; i++) {
      if (isSelected(i)) {
        selectedLevel = i;
        break;
      }
    }
    // The controller receives a 0-based level index.
    callback.levelSelected(selectedLevel);
  }

  /**
   * Reset the Level Selection list selection.
   */
  private void resetSelection() {
    selectedLevel = startLevel;
    setSelectedIndex(selectedLevel, true);
    System.out.println(selectedLevel);
  }

}
