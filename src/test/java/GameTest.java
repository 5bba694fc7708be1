/*
 * Each test starts GameMIDlet through MicroEmulator's headless entry point with an in-memory
 * record store, then drives it only by what a user could do. `current()` waits until queued screen
 * changes have run and returns the shown screen. `press()` finds a command on that screen by its
 * label and fires it as the soft key would. Because the store holds no permit key at start, the
 * first screen is the activation form, and the level tests reach the game screen by calling
 * `onRegistered` directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the game in MicroEmulator without a window, a fresh start and record store for each test.
 */
public class GameTest {
	private ActivationForm form;

	@Before
	public void start() throws Exception {
		// Lets AWT classes load with no display attached.
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
		// The cast holds because `isRegistered` is false on an empty store, so `startApp` shows
		// the activation form.
		form = (ActivationForm) current();
	}

	/** The current screen, once the screen changes asked for so far have been made. */
	private static Displayable current() throws InterruptedException {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		CountDownLatch done = new CountDownLatch(1);
		// `callSerially` runs after the events already queued, so the latch opens only once
		// earlier screen changes are done; after 5 seconds the wait gives up and the current
		// screen is read anyway.
		display.callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
		return display.getCurrent();
	}

	/** Presses the current screen's command with that label, as the soft key does. */
	private static void press(String label) throws InterruptedException {
		// Makes sure the commands searched belong to the screen left by the previous action.
		current();
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		Vector commands = access.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			CommandUI command = (CommandUI) commands.elementAt(i);
			if (command.getCommand().getLabel().equals(label)) {
				access.commandAction(command.getCommand(), access.getCurrent());
				return;
			}
		}
		fail("no command " + label);
	}

	private TextField field(int index) {
		return (TextField) form.get(index);
	}

	@Test
	public void resetShowsTheSamePublicKeyAndClearsThePermitKey() throws Exception {
		String publicKey = field(0).getString();
		// `nextInt() & 0x7FFFFFFF` is at most 2147483647, so the key has 1 to 10 digits.
		assertTrue(publicKey.matches("[0-9]{1,10}"));
		field(0).setString("abc");
		field(1).setString("123");
		press("Réinitialiser");
		assertEquals(publicKey, field(0).getString());
		assertEquals("", field(1).getString());
	}

	@Test
	public void wrongOrEmptyPermitKeyIsRefused() throws Exception {
		String[] keys = {"123", ""};
		for (int i = 0; i < keys.length; i++) {
			field(1).setString(keys[i]);
			press("Déverrouiller");
			assertTrue(current() instanceof Alert);
			// A refused key is not written, so the licence stays unregistered.
			assertFalse(LicenseManager.isRegistered());
			press("OK");
			assertSame(form, current());
		}
	}

	@Test
	public void exitFromTheFormEndsTheGame() throws Exception {
		press("Sortie");
		current();
		// After `notifyDestroyed` the emulator no longer holds this MIDlet as current.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}

	@Test
	public void chosenLevelIsKeptAndCancelOrResetKeepIt() throws Exception {
		// Shows the game screen without entering a permit key.
		form.controller.onRegistered();
		press("Niveau");
		((List) current()).setSelectedIndex(2, true);
		press("Fait");
		assertSame(form.controller, current());
		press("Niveau");
		List list = (List) current();
		assertEquals(2, list.getSelectedIndex());
		list.setSelectedIndex(5, true);
		// Reset moves the selection back to the kept index 2, not to the first item.
		press("Réinitialiser");
		assertEquals(2, list.getSelectedIndex());
		list.setSelectedIndex(5, true);
		press("Annuler");
		assertSame(form.controller, current());
		press("Niveau");
		assertEquals(2, ((List) current()).getSelectedIndex());
	}

	@Test
	public void exitFromTheGameScreenEndsTheGame() throws Exception {
		form.controller.onRegistered();
		press("Sortie");
		current();
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}
}
