/*
 * Drives the Edit menu of the running main window through its menu items and checks the resulting
 * track contents and note values. Each test starts from reset() and the roll of tab 0; notes and
 * lane points are made with the mouse helpers of MainWindowTest, and the assertions rely on bar 2
 * starting at tick 1920 and beats of 480 ticks. run opens a dialog from its menu item, fills its
 * fields, presses OK and reports whether the dialog accepted the input, so refused input shows as
 * a false result. Most tests then undo and redo the edit through UndoManagerX and check that the
 * track follows.
 */
package jp.valdefen.pop;

import static jp.valdefen.pop.MainWindowTest.*;
import static jp.valdefen.pop.TestDevices.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.Consumer;

import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.valdefen.dialog.ModifiVelocity;
import jp.valdefen.dialog.QuantizeDlg;
import jp.valdefen.dialog.RandomizePosition;
import jp.valdefen.dialog.RandomizeVelocity;
import jp.valdefen.dialog.StretchGateTime;

/** The Edit menu's dialogs, undo and redo, and reduce. */
class EditMenuTest {
	PianoRoll roll;
	Track track;

	/**
	 * Runs before every test: reset() first, then the roll of tab 0 and its track are fetched for
	 * the helpers below.
	 */
	@BeforeEach
	void setUp() {
		reset();
		roll = Mother.getPianoRoll(0);
		track = roll.getTrack();
	}

	/**
	 * Looks up an item by exact text, first the menu whose text matches and then the item in it;
	 * null entries are skipped because JMenu.getItem returns null for separators. Fails the test
	 * with an AssertionError when nothing matches, also when the menu itself is absent.
	 */
	static JMenuItem menuItem(String menu, String name) {
		for (int i = 0; i < Mother.mainframe.getJMenuBar().getMenuCount(); i++) {
			JMenu m = Mother.mainframe.getJMenuBar().getMenu(i);
			if (!m.getText().equals(menu)) continue;
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(name)) return m.getItem(j);
		}
		throw new AssertionError("no menu item " + name);
	}

	/**
	 * Sets the text of the JTextField stored under the given field name of the panel; no action
	 * event is fired.
	 */
	static void set(Object panel, String field, String text) {
		((JTextField) field(panel, field)).setText(text);
	}

	/** Opens the dialog from its menu item, fills it and presses OK; returns whether it closed. */
	static <T extends JPanel> boolean run(String item, Class<T> type, Consumer<T> fill) {
		JMenuItem mi = menuItem("Edit", item);
		// The click is posted with invokeLater so edt() returns at once; a dialog shown from the
		// click directly could otherwise hold edt() until it closed.
		edt(() -> SwingUtilities.invokeLater(mi::doClick));
		// Waits until a showing dialog contains a panel of the requested type, so its fields exist
		// before they are filled.
		waitFor(item, () -> dialog() != null && find(dialog().getContentPane(), type, p -> true) != null);
		JDialog d = dialog();
		T panel = find(d.getContentPane(), type, p -> true);
		// Filling and the OK click run as one EDT task, so nothing else runs between them.
		edt(() -> {
			fill.accept(panel);
			((AbstractButton) field(panel, "okButton")).doClick();
		});
		// A dialog still open after OK has refused the input; it is closed with its cancellbtn
		// button and awaited, so the next run or test finds no dialog left open.
		if (d.isShowing()) {
			edt(() -> ((AbstractButton) field(panel, "cancellbtn")).doClick());
			waitFor("the dialog to close", () -> !d.isShowing());
			return false;
		}
		return true;
	}

	/**
	 * Fills start bar, start beat, end bar and end beat; range(p, 1, 1, 1, 4) covers bar 1, so a
	 * note at tick 1920 falls outside it.
	 */
	static void range(JPanel p, int stbar, int stbeat, int endbar, int endbeat) {
		set(p, "stbar", "" + stbar);
		set(p, "stbeat", "" + stbeat);
		set(p, "endbar", "" + endbar);
		set(p, "endbeat", "" + endbeat);
	}

	/**
	 * Counts the note-on events of the pitch in the track of tab 0.
	 */
	long ons(int pitch) {
		return events(track, ShortMessage.NOTE_ON, pitch).size();
	}

	/**
	 * Undo and redo run on the EDT, like every other change to the window here.
	 */
	static void undo() {
		edt(UndoManagerX::undo);
	}

	static void redo() {
		edt(UndoManagerX::redo);
	}

	@Test
	void copyRepeatsIntoTheTargetRangeAfterClearingIt() {
		// Bar 1 holds pitches 60 and 62 at ticks 0 and 480; 70 at 3960 lies in bar 3 and 71 at
		// 7680 at the start of bar 5.
		note(roll, 60, 0);
		note(roll, 62, 480);
		note(roll, 70, 3960);
		note(roll, 71, 7680);
		// Copies bar 1 twice to bar 3 with controllers off: copies land at 3840 and 5760, bars 3
		// and 4 are cleared first, and bar 5 is left alone.
		assertTrue(run("Copy...", CopyEvent.class, p -> {
			range(p, 1, 1, 1, 4);
			set(p, "targetstbar", "3");
			set(p, "targetstbeat", "1");
			set(p, "count", "2");
			((AbstractButton) field(p, "ccbtn")).setSelected(false);
		}));
		// The original plus two copies of each copied pitch.
		assertEquals(3, ons(60));
		assertEquals(3, ons(62));
		// The second copy of 60 starts one bar after the first: 3840 + 1920 = 5760.
		assertEquals(1, events(track, m -> is(m, 0x90, 60, -1)).stream().filter(e -> e.getTick() == 5760).count());
		assertEquals(0, ons(70), "the target range is cleared first");
		assertEquals(1, ons(71), "only the pasted range is cleared");
		// 60 and 62 three times each plus 71 make seven cells; the cleared 70 is gone.
		assertEquals(7, roll.getEventListArray().size());
		// One undo both removes the copies and brings back the cleared note.
		undo();
		assertEquals(1, ons(60));
		assertEquals(1, ons(70));
		redo();
		assertEquals(3, ons(60));
		assertEquals(0, ons(70));

		// to another track, and refused with no repeat or a reversed range
		assertTrue(run("Copy...", CopyEvent.class, p -> {
			// Only beat 1 of bar 1 is copied, once, to the second channel in the combo (status
			// 0x91), at bar 1 beat 3, tick 960.
			range(p, 1, 1, 1, 1);
			((JComboBox<?>) field(p, "targetChannelbx2")).setSelectedIndex(1);
			set(p, "targetstbar", "1");
			set(p, "targetstbeat", "3");
			set(p, "count", "1");
		}));
		// The roll of tab 1 must now hold the copied 60 at tick 960.
		assertEquals(1, events(Mother.getPianoRoll(1).getTrack(), m -> is(m, 0x91, 60, -1)).stream()
				.filter(e -> e.getTick() == 960).count());
		// Each of these is refused and run returns false: a repeat count of 0, an end before the
		// start, and a bar that is not a number.
		assertFalse(run("Copy...", CopyEvent.class, p -> set(p, "count", "0")));
		assertFalse(run("Copy...", CopyEvent.class, p -> range(p, 2, 1, 1, 1)));
		assertFalse(run("Copy...", CopyEvent.class, p -> set(p, "stbar", "x")));
	}

	@Test
	void aCopiedControllerGoesOnceToTheTargetChannel() {
		note(roll, 60, 0);
		// Switches on controller box 1 for the current note and gives it the value 90.
		edt(Mother.getCCBoxes()[1]::doClick);
		enter(Mother.getCCBoxes()[1], "90");
		// Copies bar 1 beat 1 with ccbtn left as the dialog sets it, to the second channel at bar
		// 2.
		assertTrue(run("Copy...", CopyEvent.class, p -> {
			range(p, 1, 1, 1, 1);
			((JComboBox<?>) field(p, "targetChannelbx2")).setSelectedIndex(1);
			set(p, "targetstbar", "2");
		}));
		Track target = Mother.getPianoRoll(1).getTrack();
		// Exactly one controller event arrives: status 0xB1, controller 1, value 90, at bar 2's
		// tick 1920.
		assertEquals(1, events(target, m -> (m.getStatus() & 0xF0) == 0xB0).size());
		assertEquals(1920, events(target, m -> is(m, 0xB1, 1, 90)).get(0).getTick());
		// Undo also takes the copied controller out of the other track.
		undo();
		assertTrue(events(target, m -> (m.getStatus() & 0xF0) == 0xB0).isEmpty());
	}

	@Test
	void eraseRemovesNotesAndPointsInTheRange() {
		note(roll, 60, 0);
		note(roll, 62, 1920);
		// Lane points at x 100 and 1000 fall at ticks 300 and 3000 (3 ticks a pixel), one inside
		// bar 1 and one after it.
		GraphPanelPainter lane = roll.getGraph().getSelectedGPP();
		click(lane, 100, 10, 1);
		click(lane, 1000, 10, 1);
		// Erasing bar 1 removes the note at 0 and the point at 300, keeping the note and the point
		// past bar 1.
		assertTrue(run("Erase...", EraseEvent.class, p -> range(p, 1, 1, 1, 4)));
		assertEquals(0, ons(60));
		assertEquals(1, ons(62));
		assertEquals(1, lane.getArray().size());
		undo();
		assertEquals(1, ons(60));
		assertEquals(2, lane.getArray().size());
		redo();
		assertEquals(0, ons(60));
		// With both the notes and the controllers switch off there is nothing to erase and the
		// dialog refuses; the note of bar 2 stays.
		assertFalse(run("Erase...", EraseEvent.class, p -> {
			((AbstractButton) field(p, "notesbtn")).setSelected(false);
			((AbstractButton) field(p, "ccbtn")).setSelected(false);
		}));
		assertEquals(1, ons(62));
	}

	@Test
	void transposeMovesPitchesWithinTheMidiRange() {
		Cell a = note(roll, 60, 0);
		Cell b = note(roll, 120, 480);
		Cell c = note(roll, 60, 1920);
		// +12 over bar 1: 60 becomes 72, and 120 would become 132, so it stops at 127.
		assertTrue(run("Transpose...", Transpose.class, p -> {
			range(p, 1, 1, 1, 4);
			set(p, "shiftfld", "12");
		}));
		assertEquals(72, a.getPitch());
		assertEquals(127, b.getPitch());
		assertEquals(60, c.getPitch(), "bar 2 is outside the range");
		assertEquals(1, ons(72));
		// Undo restores every pitch, the clamped note's 120 included.
		undo();
		assertEquals(60, a.getPitch());
		assertEquals(120, b.getPitch());
		redo();
		assertEquals(72, a.getPitch());
	}

	@Test
	void shiftClockMovesNotesByTicks() {
		Cell a = note(roll, 60, 480);
		edt(Mother.getCCBoxes()[1]::doClick);
		note(roll, 65, 0);
		// Only bar 1 beat 2, from tick 480, is shifted: 480 - 600 = -120, which stops at tick 0.
		assertTrue(run("Shift clock...", ShiftClock.class, p -> {
			range(p, 1, 2, 1, 2);
			set(p, "shiftfld", "-600");
		}));
		assertEquals(0, a.getOn().getTick(), "a shift before the song's start stops at 0");
		// Each event's tick is no less than the one before, so the shifted note's events were
		// moved to their new place in the track and not left at their old index.
		for (int i = 1; i < track.size(); i++)
			assertTrue(track.get(i - 1).getTick() <= track.get(i).getTick(), "the track stays in tick order");
		undo();
		assertEquals(480, a.getOn().getTick());
		redo();
		assertEquals(0, a.getOn().getTick());
	}

	@Test
	void quantizeSnapsByItsStrength() {
		Cell a = note(roll, 60, 0);
		Cell b = note(roll, 62, 0);
		Cell c = note(roll, 64, 0);
		// Moved on the EDT straight to ticks 50, 100 and 2000, off the 120-tick grid the notes
		// were made on.
		edt(() -> {
			a.setSongPosition(50, true);
			b.setSongPosition(100, true);
			c.setSongPosition(2000, true);
		});
		// With the dialog's default settings over bar 1, 50 snaps down to 0 and 100 up to 120;
		// 2000 lies in bar 2 and stays.
		assertTrue(run("Quantize...", QuantizeDlg.class, p -> range(p, 1, 1, 1, 4)));
		assertEquals(0, a.getOn().getTick());
		assertEquals(120, b.getOn().getTick());
		assertEquals(2000, c.getOn().getTick());
		undo();
		assertEquals(50, a.getOn().getTick());
		// At strength 50 each note moves half way to its grid tick: 50 to 25, and 100 to 110.
		assertTrue(run("Quantize...", QuantizeDlg.class, p -> {
			range(p, 1, 1, 1, 4);
			set(p, "stlength", "50");
		}));
		assertEquals(25, a.getOn().getTick());
		assertEquals(110, b.getOn().getTick());
		// Strengths of 0 and 101 are both refused.
		assertFalse(run("Quantize...", QuantizeDlg.class, p -> set(p, "stlength", "0")));
		assertFalse(run("Quantize...", QuantizeDlg.class, p -> set(p, "stlength", "101")));
	}

	@Test
	void velocityDialogsScaleAndRandomizeWithinOneTo127() {
		Cell a = note(roll, 60, 0);
		Cell b = note(roll, 62, 1920);
		// Velocity set to 50 percent over bar 1: the note at 0 goes from the default 100 to 50,
		// and the note in bar 2 keeps 100.
		assertTrue(run("Modify velocity...", ModifiVelocity.class, p -> {
			range(p, 1, 1, 1, 4);
			set(p, "stlength", "50");
		}));
		assertEquals(50, a.getVelocity());
		assertEquals(100, b.getVelocity());
		// The new velocity is written into the note-on in the track as well.
		assertEquals(1, events(track, m -> is(m, 0x90, 60, 50)).size());
		undo();
		assertEquals(100, a.getVelocity());
		redo();
		assertEquals(50, a.getVelocity());
		// 50 at 1000 percent would be 500 and stops at 127; 127 at 1 percent is 1.27, kept as 1;
		// 1001 percent is refused.
		assertTrue(run("Modify velocity...", ModifiVelocity.class, p -> set(p, "stlength", "1000")));
		assertEquals(127, a.getVelocity());
		assertTrue(run("Modify velocity...", ModifiVelocity.class, p -> set(p, "stlength", "1")));
		assertEquals(1, a.getVelocity());
		assertFalse(run("Modify velocity...", ModifiVelocity.class, p -> set(p, "stlength", "1001")));

		// A spread of 10 over bars 1 and 2: the note at velocity 1 stays between 1 and 11, since
		// velocities never drop below 1, and the one at 100 lands between 90 and 110.
		assertTrue(run("Randomize velocity...", RandomizeVelocity.class, p -> {
			range(p, 1, 1, 2, 4);
			set(p, "stlength", "10");
		}));
		assertTrue(a.getVelocity() >= 1 && a.getVelocity() <= 11);
		assertTrue(b.getVelocity() >= 90 && b.getVelocity() <= 110);
		undo();
		assertEquals(1, a.getVelocity());
		assertEquals(100, b.getVelocity());
		// A spread of 128 is refused.
		assertFalse(run("Randomize velocity...", RandomizeVelocity.class, p -> set(p, "stlength", "128")));
	}

	@Test
	void randomizePositionStaysWithinItsRange() {
		Cell a = note(roll, 60, 960);
		// A spread of 30 ticks keeps the note at 960 between 930 and 990, and its note-on in the
		// track moves with it.
		assertTrue(run("Randomize position...", RandomizePosition.class, p -> {
			range(p, 1, 1, 1, 4);
			set(p, "stlength", "30");
		}));
		long t = a.getOn().getTick();
		assertTrue(t >= 930 && t <= 990, "tick " + t);
		assertEquals(t, events(track, ShortMessage.NOTE_ON, 60).get(0).getTick());
		undo();
		assertEquals(960, a.getOn().getTick());
		// A spread of 0 is refused.
		assertFalse(run("Randomize position...", RandomizePosition.class, p -> set(p, "stlength", "0")));
	}

	@Test
	void stretchGateTimeScalesTheNoteOff() {
		Cell a = note(roll, 60, 0);
		Cell b = note(roll, 62, 480);
		// At 1000 percent over bar 1 beat 1 only, the note at 0 grows from the default gate of 120
		// to 1200; the note at 480 lies in beat 2 and keeps 120.
		assertTrue(run("Stretch gate time...", StretchGateTime.class, p -> {
			range(p, 1, 1, 1, 1);
			set(p, "stlength", "1000");
		}));
		assertEquals(1200, a.getGateTime());
		assertEquals(120, b.getGateTime());
		// the moved note-off keeps its place in tick order in the track
		for (int i = 1; i < track.size(); i++)
			assertTrue(track.get(i - 1).getTick() <= track.get(i).getTick());
		undo();
		assertEquals(120, a.getGateTime());
		redo();
		assertEquals(1200, a.getGateTime());
		// 1 percent of 1200 is 12.
		assertTrue(run("Stretch gate time...", StretchGateTime.class, p -> {
			range(p, 1, 1, 1, 1);
			set(p, "stlength", "1");
		}));
		assertEquals(12, a.getGateTime());
		// 1 percent of 12 is 0.12 ticks, raised to the minimum of 1.
		assertTrue(run("Stretch gate time...", StretchGateTime.class, p -> {
			range(p, 1, 1, 1, 1);
			set(p, "stlength", "1");
		}));
		assertEquals(1, a.getGateTime(), "at least one tick");
		// 20000 at 1000 percent would be 200000 and is capped at 99999.
		edt(() -> a.setGateTime(20000));
		assertTrue(run("Stretch gate time...", StretchGateTime.class, p -> {
			range(p, 1, 1, 1, 1);
			set(p, "stlength", "1000");
		}));
		assertEquals(99999, a.getGateTime());
	}

	@Test
	void undoAndRedoTheEditsOfTheRollAndLanes() {
		// a new note, a moved note, a deleted note
		Cell a = note(roll, 60, 0);
		// Entering 64 in the pitch box changes the new selected note, and the right click then
		// deletes it: three undoable edits.
		enter(Mother.pitch, "64");
		click(roll.mesh, a.getX() + 2, a.getY() + 2, 3);
		assertEquals(0, roll.getEventListArray().size());
		// Undo steps back in reverse order: the deletion, then the pitch change, then the
		// creation; after the third the undo item is disabled.
		undo();
		assertEquals(1, ons(64));
		undo();
		assertEquals(60, a.getPitch());
		undo();
		assertEquals(0, ons(60));
		assertFalse(Mother.undoitem.isEnabled());
		// Two redos recreate the note and raise it to 64; the third deletes it again and leaves
		// nothing to redo.
		redo();
		redo();
		assertEquals(1, ons(64));
		redo();
		assertEquals(0, ons(64));
		assertFalse(Mother.redoitem.isEnabled());

		// lane points
		GraphPanelPainter lane = roll.getGraph().getSelectedGPP();
		// A left click adds a lane point and a right click on it removes it; undo restores the
		// point along with its controller 7 event in the lane's track.
		click(lane, 100, 10, 1);
		Sq q = lane.getArray().get(0);
		click(lane, q.getX() + 3, q.getY() + 3, 3);
		assertTrue(lane.getArray().isEmpty());
		undo();
		assertEquals(1, lane.getArray().size());
		assertEquals(1, events(lane.getTrack(), 0xB0, 7).size());
		undo();
		assertTrue(lane.getArray().isEmpty());
		redo();
		assertEquals(1, lane.getArray().size());

		// a new edit drops what could be redone
		undo();
		// The undo above left a redo pending; making a note is a new edit and clears it.
		note(roll, 50, 0);
		assertFalse(Mother.redoitem.isEnabled());
	}

	@Test
	void reduceDropsPointsCloseToTheLastKept() {
		GraphPanelPainter lane = roll.getGraph().getSelectedGPP();
		// Five points: the next two lie within 10 pixels across and 1 pixel up or down of the
		// first, the fourth is 100 pixels on, and the fifth 20 pixels below it; three are expected
		// to remain.
		click(lane, 100, 30, 1);
		click(lane, 105, 31, 1);
		click(lane, 110, 29, 1);
		click(lane, 200, 30, 1);
		click(lane, 205, 50, 1);
		// Reduce opens no dialog, so its item is clicked directly on the EDT.
		edt(menuItem("Edit", "Reduce control changes")::doClick);
		assertEquals(3, lane.getArray().size());
		undo();
		assertEquals(5, lane.getArray().size());
		redo();
		assertEquals(3, lane.getArray().size());
	}
}
