/*
 * Checks the main window that Mother builds: tracks and tabs, mouse editing of notes and lane
 * points, the note and controller boxes, playback with loop and mute, the event list, device
 * choice and the Demo2 animation. Its static helpers drive Swing from the test thread: mouse
 * builds MouseEvents and dispatches them on the EDT, note turns a pitch and tick into a click on a
 * roll's mesh, enter types into an InfoBox and fires its action, and confirm answers a JOptionPane
 * raised by an action. EditMenuTest imports these helpers too. Output is checked through the OUT
 * test device, whose received list is cleared before playback that is counted.
 */
package jp.valdefen.pop;

import static jp.valdefen.pop.TestDevices.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The window as Mother builds it. */
class MainWindowTest {

	@BeforeEach
	void setUp() {
		reset();
	}

	/**
	 * The modifier mask marks the button as held, except on release and plain move; the button
	 * field is 0 for drag and move, which report no button change. Button 1 gives the left-button
	 * mask and any other value the BUTTON3 mask, so 3 is passed for right clicks.
	 */
	static void mouse(Component c, int id, int x, int y, int button) {
		int mask = button == 1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_MOVED ? 0 : mask, x, y, 1, false,
				id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_MOVED ? 0 : button)));
	}

	/**
	 * A press then a release at the same point; no MOUSE_CLICKED event is sent, so only listeners
	 * that act on press or release respond.
	 */
	static void click(Component c, int x, int y, int button) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, button);
	}

	/** Pitch p at tick t on the roll's mesh: 3 ticks a pixel, 10 px a pitch. */
	static Cell note(PianoRoll roll, int p, int tick) {
		// Pitch 60 at tick 480 clicks x = 480 / 3 + 1 = 161 and y = 1280 - 600 - 5 = 675, in the
		// middle of the pitch's 10-pixel row; the new note is then the Commander's current cell.
		click(roll.mesh, tick / 3 + 1, 1280 - p * 10 - 5, 1);
		return Commander.getcurcell();
	}

	/**
	 * Setting the text and posting an action event acts like typing and pressing Enter, in one EDT
	 * task.
	 */
	static void enter(InfoBox box, String text) {
		edt(() -> {
			box.getTextField().setText(text);
			box.getTextField().postActionEvent();
		});
	}

	/**
	 * The action is posted with invokeLater so the dialog it opens doesn't hold edt(); once a
	 * dialog shows, its JOptionPane is answered with value 0, the first option.
	 */
	static void confirm(Runnable action) {
		edt(() -> javax.swing.SwingUtilities.invokeLater(action));
		waitFor("a dialog", () -> dialog() != null);
		edt(() -> find(dialog().getContentPane(), JOptionPane.class, o -> true).setValue(0));
	}

	/**
	 * Returns the first showing JDialog in Window.getWindows() order, or null when none shows.
	 */
	static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
		return null;
	}

	@Test
	void startShowsSixteenTracksWithRollsLanesAndHeaders() {
		assertTrue(Mother.mainframe.isShowing());
		// Sixteen tabs, one per channel 0 to 15, each holding a piano roll with that channel, its
		// tab header from tabobject, and 3 lanes.
		assertEquals(16, Mother.tab.getTabCount());
		for (int ch = 0; ch < 16; ch++) {
			assertSame(Mother.getPianoRoll(ch), Mother.tab.getComponentAt(ch));
			assertEquals(ch, Mother.getPianoRoll(ch).getchannel());
			assertSame(Mother.tabobject[ch], Mother.tab.getTabComponentAt(ch));
			assertEquals(3, Mother.getPianoRoll(ch).getGraph().getArrayCCgaraph().size());
		}
		assertEquals(8, Mother.getCCBoxes().length);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, startCC, "track 1's controllers");
		assertSame(Mother.getPianoRoll(0), Commander.getPiano());
		// The closing event built for the song length must be a 0x2F meta message.
		MidiEvent end = MidiLogicUtil.getEndOfTrack(Mother.getSongLength());
		assertEquals(0x2F, ((MetaMessage) end.getMessage()).getType(), "the control track's end is an end of track");
	}

	@Test
	void mouseMakesSelectsMovesStretchesAndDeletesNotes() {
		PianoRoll roll = Mother.getPianoRoll(0);
		// A click on an empty spot makes a note with gate 120 and velocity 100 and previews it: a
		// note-on and then a note-off reach the output.
		Cell c = note(roll, 60, 480);
		assertNotNull(c);
		assertEquals(480, c.getOn().getTick());
		assertEquals(120, c.getGateTime());
		assertEquals(100, c.getVelocity());
		assertTrue(roll.getEventListArray().contains(c));
		assertEquals(1, events(roll.getTrack(), ShortMessage.NOTE_ON, 60).size());
		waitFor("the preview", () -> OUT.got(0x90, 60, 100) && OUT.got(0x80, 60, -1));

		// off the grid: snapped down to the 120-tick grid
		Cell d = note(roll, 62, 500);
		// 500 / 120 = 4.17, so the start snaps down to 4 × 120 = 480.
		assertEquals(480, d.getOn().getTick());
		// a click on a note selects it
		click(roll.mesh, c.getX() + 2, c.getY() + 2, 1);
		assertSame(c, Commander.getcurcell());
		click(roll.mesh, c.getX() + 2, c.getY() + 2, 1);
		assertTrue(c.isSelect, "a click on the selected note keeps it selected");

		// drag up two rows and right 80 px (240 ticks)
		mouse(roll.mesh, MouseEvent.MOUSE_PRESSED, c.getX() + 2, c.getY() + 2, 1);
		// A 1-pixel drag comes first, then one 80 px right (80 × 3 = 240 ticks, 480 to 720) and 18
		// px up, which lands two 10-pixel rows higher, 60 to 62.
		mouse(roll.mesh, MouseEvent.MOUSE_DRAGGED, c.getX() + 3, c.getY() + 2, 1);
		mouse(roll.mesh, MouseEvent.MOUSE_DRAGGED, c.getX() + 82, c.getY() - 18, 1);
		mouse(roll.mesh, MouseEvent.MOUSE_RELEASED, c.getX() + 82, c.getY() - 18, 1);
		assertEquals(62, c.getPitch());
		assertEquals(720, c.getOn().getTick());
		// The moved note's note-on, found by its message object, sits at tick 720 in the track as
		// well.
		assertEquals(720, events(roll.getTrack(), ShortMessage.NOTE_ON, 62).stream()
				.filter(e -> e.getMessage() == c.getOn().getMessage()).findFirst().get().getTick());

		// the right edge stretches the gate time
		int right = c.getX() + c.getWidth() - 1;
		// Hovering on the right edge comes before the press there; the 40 px drag is 120 ticks, so
		// gate 120 becomes 240 and the note-off moves to 720 + 240 = 960.
		mouse(roll.mesh, MouseEvent.MOUSE_MOVED, right, c.getY() + 2, 0);
		mouse(roll.mesh, MouseEvent.MOUSE_PRESSED, right, c.getY() + 2, 1);
		mouse(roll.mesh, MouseEvent.MOUSE_DRAGGED, right + 40, c.getY() + 2, 1);
		mouse(roll.mesh, MouseEvent.MOUSE_RELEASED, right + 40, c.getY() + 2, 1);
		mouse(roll.mesh, MouseEvent.MOUSE_MOVED, 5, 5, 0);
		assertEquals(240, c.getGateTime());
		assertEquals(960, c.getOff().getTick());

		// right click deletes
		click(roll.mesh, c.getX() + 2, c.getY() + 2, 3);
		// The deleted note leaves the roll's list, its note-on leaves the track, and no cell is
		// current.
		assertFalse(roll.getEventListArray().contains(c));
		assertTrue(events(roll.getTrack(), m -> m == c.getOn().getMessage()).isEmpty());
		assertNull(Commander.getcurcell());

		// a note-off is held back on any channel
		new Sender(OUT.getReceiver(), msg(0x81, 60, 0), false);
		// A Sender given a note-off, here with status 0x81, does not deliver it at once: it is
		// missing right after construction and arrives later.
		assertFalse(OUT.got(0x81, 60, 0));
		waitFor("the held note-off", () -> OUT.got(0x81, 60, 0));
	}

	@Test
	void noteBoxesEditTheSelectedNote() {
		PianoRoll roll = Mother.getPianoRoll(0);
		Cell c = note(roll, 60, 0);
		// 2:1:000 is bar 2, tick 1920; a gate of 300 then puts the note-off at 1920 + 300 = 2220.
		enter(Mother.position, "2:1:000");
		assertEquals(1920, c.getOn().getTick());
		enter(Mother.gatetime, "300");
		assertEquals(2220, c.getOff().getTick());
		// The pitch box takes either a note name or a number.
		enter(Mother.pitch, "E4");
		assertEquals(MidiLogicUtil.getNoteNumber("E4"), c.getPitch());
		enter(Mother.pitch, "70");
		assertEquals(70, c.getPitch());
		// Velocity 200 stops at 127, both in the note and in its note-on in the track.
		enter(Mother.velbox, "200");
		assertEquals(127, c.getVelocity());
		assertEquals(1, events(roll.getTrack(), m -> is(m, 0x90, 70, 127)).size());
		// a note box edits nothing without a selected note
		edt(() -> Commander.setcurcell(null));
		// With no current cell the velocity box changes nothing.
		enter(Mother.velbox, "5");
		assertEquals(127, c.getVelocity());

		// Moving the note to channel 3 changes the low nibble of each status: note-on 0x93,
		// note-off 0x83, controller 0xB3.
		edt(() -> c.changeChannel(3));
		assertEquals(3, c.getChannel());
		assertTrue(is(c.getOn().getMessage(), 0x93, 70, 127));
		assertTrue(is(c.getOff().getMessage(), 0x83, 70, -1));
		assertEquals(0xB3, c.getCCevent(0).getMessage().getStatus());
	}

	@Test
	void ccBoxesSwitchSetAndNumberAControllerOfTheNote() {
		PianoRoll roll = Mother.getPianoRoll(0);
		Cell c = note(roll, 60, 0);
		ControlChangeBox box = Mother.getCCBoxes()[0];
		// A click on box 0 switches controller slot 0 on for the current note, and plus raises its
		// value to 1.
		edt(box::doClick);
		assertTrue(c.IsActiveCC(0));
		edt(() -> ((javax.swing.JButton) field(box, "plus")).doClick());
		assertEquals(1, c.getCCValue(0));
		enter(box, "64");
		assertEquals(64, c.getCCValue(0));
		// Selecting index 10 sets the roll's controller number for slot 0 to 10, and the track's
		// event follows as 0xB0, 10, 64.
		edt(() -> box.setSelectIndex(10));
		assertEquals(10, roll.getccnum(0));
		assertEquals(1, events(roll.getTrack(), m -> is(m, 0xB0, 10, 64)).size());
		// a click into the value field leaves the value; plus sets it without an output too
		click(box.getTextField(), 1, 2, 1);
		assertEquals(64, c.getCCValue(0));
		// With no output device the plus button still raises the value, 64 to 65; the device is
		// set back for the rest of the test.
		edt(() -> Mother.mother.outsetting.setDevice(null));
		edt(() -> ((JButton) field(box, "plus")).doClick());
		assertEquals(65, c.getCCValue(0));
		edt(() -> Mother.mother.outsetting.setDevice("Test Out"));
		// switched off, the controller leaves the track
		edt(box::doClick);
		assertFalse(c.IsActiveCC(0));
		assertTrue(events(roll.getTrack(), 0xB0, 10).isEmpty());
	}

	@Test
	void lanesTakePointsAndAreWrittenToTheirTracks() {
		GraphPanel graph = Mother.getPianoRoll(0).getGraph();
		GraphPanelPainter lane = graph.getSelectedGPP();
		// The selected lane starts on controller 7; a click at y 0, the top, gives value 127, and
		// one at x 200 lands at tick 600.
		assertEquals(7, lane.getCCNumber());
		click(lane, 100, 0, 1);
		click(lane, 200, 30, 1);
		assertEquals(2, lane.getArray().size());
		assertEquals(127, events(lane.getTrack(), 0xB0, 7).get(0).getMessage().getMessage()[2]);
		// interpolated: a ramp every 8 px between the points; off: one event a point
		assertTrue(events(lane.getTrack(), 0xB0, 7).size() > 2);
		// With interpolation on, the ramp's last event is the second point's own, at 200 × 3 =
		// 600.
		List<MidiEvent> ramp = events(lane.getTrack(), 0xB0, 7);
		assertEquals(600, ramp.get(ramp.size() - 1).getTick(), "the last point is written at its tick");
		// With interpolation off, the track holds only the two points' events.
		edt(() -> lane.setInterpolation(false));
		assertEquals(2, events(lane.getTrack(), 0xB0, 7).size());
		assertEquals(600, lane.getArray().get(1).getTick());
		assertEquals(600, events(lane.getTrack(), 0xB0, 7).get(1).getTick());

		// drag the second point to the bottom
		Sq second = lane.getArray().get(1);
		// Dragging the second point to the lane's height sets its value to 0, the bottom.
		mouse(lane, MouseEvent.MOUSE_PRESSED, second.getX() + 3, second.getY() + 3, 1);
		mouse(lane, MouseEvent.MOUSE_DRAGGED, 200, GraphPanelPainter.height, 1);
		mouse(lane, MouseEvent.MOUSE_RELEASED, 200, GraphPanelPainter.height, 1);
		assertEquals(0, events(lane.getTrack(), 0xB0, 7).get(1).getMessage().getMessage()[2]);
		// right click removes it
		click(lane, second.getX() + 3, second.getY() + 3, 3);
		assertEquals(1, lane.getArray().size());
		// points set anew take the place of those the lane showed
		edt(() -> lane.setArray(new java.util.LinkedList<Sq>(List.of(new Sq(lane, 0, 64)))));
		assertEquals(1, java.util.Arrays.stream(lane.getComponents()).filter(x -> x instanceof Sq).count());

		// After setCCNumber(11), writeTrack puts the single point into the track as controller 11.
		edt(() -> {
			lane.setCCNumber(11);
			lane.writeTrack(false);
		});
		assertEquals(1, events(lane.getTrack(), 0xB0, 11).size());

		// A fourth lane on controller 20 is added and shown as card 3, the zero-based index after
		// the three built-in lanes.
		GraphPanelPainter added = graph.addNewTrack(20, "Cutoff");
		assertEquals(4, graph.getArrayCCgaraph().size());
		edt(() -> graph.selectCard(3));
		click(added, 50, 30, 1);
		javax.sound.midi.Track track = added.getTrack();
		assertEquals(1, events(track, 0xB0, 20).size());
		// The minus button asks for confirmation; once answered, the lane is gone, its track
		// leaves the sequence, and its name can be used again.
		confirm(() -> ((javax.swing.JButton) field(graph, "minusbtn")).doClick());
		waitFor("the lane to go", () -> graph.getArrayCCgaraph().size() == 3);
		assertFalse(java.util.Arrays.asList(Mother.sequence.getTracks()).contains(track));
		assertEquals("Cutoff", graph.addNewTrack(21, "Cutoff").getName(), "a deleted lane's name is free");
	}

	@Test
	void playbackLoopsMutesAndTakesTheTempo() throws Exception {
		PianoRoll roll = Mother.getPianoRoll(0);
		note(roll, 60, 0);
		OUT.received.clear();
		// 480 BPM and loop end 1, the end of bar 1 at tick 1920; with the loop on, bar 1 takes 4 ×
		// 60 / 480 = 0.5 s, so the note at 0 soon plays twice.
		enter(Mother.bpmbox, "480");
		assertEquals(480f, Mother.seq.getTempoInBPM(), 0.01);
		enter(Mother.loopend, "1");
		assertEquals(1920, Mother.seq.getLoopEndPoint());
		edt(Mother.mother.loop::doClick);
		edt(Mother.mother.play::doClick);
		// one bar at 480 BPM is half a second: the note comes round again
		waitFor("the looped note", () -> OUT.count(0x90, 60, 100) >= 2);
		// Stopping halts the sequencer and sends All Notes Off (controller 0x7B) with status 0xB0.
		edt(Mother.mother.play::doClick);
		assertFalse(Mother.seq.isRunning());
		assertTrue(OUT.got(0xB0, 0x7B, 0));

		// With tab 0 muted, passing tick 1000 and then dropping below 900 shows that the loop
		// turned, yet no note-on of 60 may reach the output.
		edt(() -> ((javax.swing.AbstractButton) field(Mother.tabobject[0], "muteBtn")).doClick());
		edt(() -> Mother.seq.setTickPosition(0));
		OUT.received.clear();
		edt(Mother.mother.play::doClick);
		waitFor("a second pass", () -> Mother.seq.getTickPosition() > 1000);
		waitFor("the loop", () -> Mother.seq.getTickPosition() < 900);
		edt(Mother.mother.play::doClick);
		assertFalse(OUT.got(0x90, 60, -1));
		edt(() -> ((javax.swing.AbstractButton) field(Mother.tabobject[0], "muteBtn")).doClick());
		edt(Mother.mother.loop::doClick);

		// the filter's windows leave no threads behind to keep the program alive
		JavaSeqFilter filter = field(Mother.mother, "filter");
		// Calling filterON three times must not add non-daemon threads named Timer-, the prefix
		// java.util.Timer gives its threads; such threads would keep the JVM running.
		long timers = timerThreads();
		for (int i = 0; i < 3; i++)
			filter.filterON();
		assertTrue(timerThreads() <= timers);
	}

	static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !t.isDaemon()).count();
	}

	/** The messages that the output gets while the song plays from tick until the condition. */
	static List<MidiMessage> playUntil(long tick, BooleanSupplier until) {
		edt(() -> Mother.seq.setTickPosition(tick));
		OUT.received.clear();
		edt(Mother.mother.play::doClick);
		waitFor("the song to play", until);
		// The messages are copied before play is pressed again, so what stopping sends is left
		// out.
		List<MidiMessage> played = new ArrayList<>(OUT.received);
		edt(Mother.mother.play::doClick);
		return played;
	}

	@Test
	void theLoopJumpsOnceWithoutResetsAndCutsNotesOnlyWhileOn() {
		// The note runs from 1440 to 1440 + 960 = 2400, across the bar line at 1920.
		Cell c = note(Mother.getPianoRoll(0), 60, 1440);
		edt(() -> c.setGateTime(960));
		// a bar lasts a second, longer than the filter stays on after the tempo event at the top
		enter(Mother.bpmbox, "240");
		// At 240 BPM a bar takes 4 × 0.25 = 1 s; loop end 1 is tick 1920, but with the loop off
		// play passes 2400 with no All Notes Off.
		enter(Mother.loopend, "1");
		assertTrue(playUntil(0, () -> Mother.seq.getTickPosition() > 2400).stream()
				.noneMatch(m -> is(m, 0xB0, 0x7B, -1)), "no All Notes Off at the loop end with the loop off");
		// bars 2 to 5 looped, a second a pass: each jump chases the controller before it once
		edt(() -> Mother.tab.setSelectedIndex(2));
		click(Mother.getPianoRoll(2).getGraph().getSelectedGPP(), 100, 10, 1);
		edt(() -> Mother.tab.setSelectedIndex(0));
		// At 960 BPM a bar takes 0.25 s, so the four looped bars 2 to 5 take 1 s a pass.
		enter(Mother.bpmbox, "960");
		enter(Mother.loopend, "5");
		enter(Mother.loopstart, "2");
		edt(Mother.mother.loop::doClick);
		try {
			// Playing from 1920 until five note-offs of 60: each pass meets the off at 2400 once,
			// so five passes make four jumps, and controller 7 with status 0xB2 is expected
			// exactly four times.
			List<MidiMessage> looped = playUntil(1920, () -> OUT.count(0x80, 60, -1) >= 5);
			assertEquals(4, looped.stream().filter(m -> is(m, 0xB2, 7, -1)).count(), "four jumps, each once");
			assertTrue(looped.stream().anyMatch(m -> is(m, 0xBF, 0x7B, -1)), "the notes are cut at the jump");
			// No pitch bend (0xE0) and no controller 0x40 or 0x79 may be sent around the jumps.
			assertTrue(looped.stream().noneMatch(m -> (m.getStatus() & 0xF0) == 0xE0 || (m.getStatus() & 0xF0) == 0xB0
					&& (m.getMessage()[1] == 0x40 || m.getMessage()[1] == 0x79)), "no resets at the jump");
		} finally {
			// The loop is switched off even when an assertion fails, so later tests start without
			// it.
			edt(Mother.mother.loop::doClick);
		}
	}

	@Test
	void aMutedTabStaysSilentWhenTracksAreDeleted() {
		// Tab 1 (status 0xB1) is muted for the whole test and unmuted in finally.
		AbstractButton mute = field(Mother.tabobject[1], "muteBtn");
		edt(mute::doClick);
		try {
			// Two passes, each putting a controller 7 point on the lanes of tabs 1 and 2; the
			// first also deletes a lane of the roll of tab 0, and each pass ends with File > New.
			for (int pass = 0; pass < 2; pass++) {
				for (int ch = 1; ch < 3; ch++) {
					int tab = ch;
					edt(() -> Mother.tab.setSelectedIndex(tab));
					click(Mother.getPianoRoll(ch).getGraph().getSelectedGPP(), 100, 10, 1);
				}
				edt(() -> Mother.tab.setSelectedIndex(0));
				if (pass == 0) {
					GraphPanel graph = Mother.getPianoRoll(0).getGraph();
					confirm(() -> ((JButton) field(graph, "minusbtn")).doClick());
					waitFor("the lane to go", () -> graph.getArrayCCgaraph().size() == 2);
				}
				// Play until the controller of tab 2 arrives; both points sit at x 100, so the
				// muted tab's would be due by then too.
				List<MidiMessage> played = playUntil(0, () -> OUT.got(0xB2, 7, -1));
				assertTrue(played.stream().noneMatch(m -> is(m, 0xB1, 7, -1)), "track 2 is muted");
				// New deletes and makes lanes again
				edt(EditMenuTest.menuItem("File", "New")::doClick);
			}
		} finally {
			edt(mute::doClick);
		}
	}

	@Test
	void programComboSendsAndPlayedProgramShows() {
		// Choosing index 5 in the combo of tab 2 sends program change 5 with status 0xC2 at once.
		edt(() -> Mother.tabobject[2].getCbx().setSelectedIndex(5));
		assertTrue(OUT.got(0xC2, 5, -1));
		PGeditor pg = Mother.eventlist.dlg.getPGEditor();
		// add(3, 9, 0, ...) puts a program change into the event list's track; once it is played,
		// getChannelProgram(3) reads 9.
		edt(() -> pg.add(3, 9, 0, Mother.eventlist.getTrack()));
		edt(Mother.mother.play::doClick);
		waitFor("the program to show", () -> Mother.getChannelProgram(3) == 9);
		edt(Mother.mother.play::doClick);
	}

	@Test
	void eventListInsertsAndDeletesUndoably() {
		InsertDialog dlg = Mother.eventlist.dlg;
		PGeditor pg = dlg.getPGEditor();
		MyTableModel model = OtherEventList.tablemodel;
		// Channel 2 in the field gives status 0xC1, and 2:1:000 is tick 1920; the second insert,
		// with bank fields 1 and 3, adds controllers 0 and 32 beside another program change, yet
		// each insert makes one table row.
		edt(() -> {
			((JTextField) field(pg, "channelfld")).setText("2");
			((JTextField) field(pg, "pgmchangefld")).setText("12");
			((JTextField) field(pg, "posfld")).setText("2:1:000");
			((javax.swing.JButton) field(pg, "insertbtn")).doClick();
			((JTextField) field(pg, "msbfld")).setText("1");
			((JTextField) field(pg, "lsbfld")).setText("3");
			((javax.swing.JButton) field(pg, "insertbtn")).doClick();
		});
		javax.sound.midi.Track t = Mother.eventlist.getTrack();
		assertEquals(2, model.getRowCount());
		assertEquals(2, events(t, 0xC1, 12).size());
		assertEquals(1920, events(t, 0xC1, 12).get(0).getTick());
		assertEquals(1, events(t, 0xB1, 0).size());
		assertEquals(1, events(t, 0xB1, 32).size());

		SysExEditor sx = dlg.getSysExEdit();
		// A system exclusive message typed as hex at 1:1:000 adds a third row and one event with
		// status 0xF0.
		edt(() -> {
			((JTextField) field(sx, "datafld")).setText("F0 43 10 F7");
			((JTextField) field(sx, "posfld1")).setText("1:1:000");
			((javax.swing.JButton) field(sx, "insertbtn")).doClick();
		});
		assertEquals(3, model.getRowCount());
		assertEquals(1, events(t, m -> (m.getStatus() & 0xFF) == 0xF0).size());

		javax.swing.JTable table = field(Mother.eventlist, "table");
		// Row 0 holds the system exclusive event, so deleting it removes that event from the
		// track.
		edt(() -> {
			table.setRowSelectionInterval(0, 0);
			((javax.swing.JButton) field(Mother.eventlist, "deletebtn")).doClick();
		});
		assertEquals(2, model.getRowCount());
		assertTrue(events(t, m -> (m.getStatus() & 0xFF) == 0xF0).isEmpty());
		// The first undo brings back the deleted row; the second undoes the last insert, leaving
		// two rows.
		edt(UndoManagerX::undo);
		assertEquals(3, model.getRowCount());
		assertEquals(1, events(t, m -> (m.getStatus() & 0xFF) == 0xF0).size());
		edt(UndoManagerX::undo);
		assertEquals(2, model.getRowCount());
		assertEquals(0L, MidiLogicUtil.convertStringtoClock("0"), "no bar before the first");
	}

	@Test
	void devicesAreChosenAndInputIsPassedThrough() throws Exception {
		// setDevice(null) leaves no current output and closes OUT; choosing Test Out again opens
		// it, and IN is open too.
		edt(() -> Mother.mother.outsetting.setDevice(null));
		assertNull(Mother.crntOutDevice);
		assertFalse(OUT.isOpen());
		edt(() -> Mother.mother.outsetting.setDevice("Test Out"));
		assertSame(OUT, Mother.crntOutDevice);
		assertTrue(OUT.isOpen());
		assertTrue(IN.isOpen());
		// A message played on IN reaches OUT unchanged, and passing it through does not leave OUT
		// with more receivers than before.
		int receivers = OUT.getReceivers().size();
		IN.play(msg(0x91, 64, 90));
		assertTrue(OUT.got(0x91, 64, 90));
		assertTrue(OUT.getReceivers().size() <= receivers, "the thru closes the receivers it takes");
	}

	@Test
	void demo2RunsItsAnimation() throws Exception {
		// Demo2.main runs on the EDT; the showing Demo2 window is then found among all windows.
		edt(() -> Demo2.main(new String[0]));
		Demo2 demo = null;
		for (Window w : Window.getWindows())
			if (w instanceof Demo2 && w.isShowing()) demo = (Demo2) w;
		assertNotNull(demo);
		// Its animation thread, read from the field thread, is alive, and the first element's
		// position changes over time.
		Thread thread = field(demo, "thread");
		assertTrue(thread.isAlive());
		El el = demo.list.get(0);
		Point start = new Point(el.getXp(), el.getYp());
		waitFor("the elements to move", () -> el.getXp() != start.x || el.getYp() != start.y);
		Demo2 d = demo;
		// Disposed at the end so the window does not outlast the test.
		edt(() -> d.dispose());
	}
}
