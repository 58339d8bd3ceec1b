/*
 * Checks that a song saved through the File menu opens again with the same tracks and settings,
 * that an unreadable file leaves the song untouched, and that preferences survive a save and load.
 * song() reduces the whole sequence to sorted text so two songs compare with assertEquals.
 * fileMenu() works the file chooser from the test thread. Song files go to a JUnit temporary
 * folder, while the preferences file is deleted in finally.
 */
package jp.valdefen.pop;

import static jp.valdefen.pop.EditMenuTest.menuItem;
import static jp.valdefen.pop.MainWindowTest.*;
import static jp.valdefen.pop.TestDevices.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Track;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Song files and preferences. */
class SongTest {
	@TempDir
	File dir;

	@BeforeEach
	void setUp() {
		reset();
	}

	static void fileMenu(String item, File file) {
		JMenuItem mi = menuItem("File", item);
		// Queued with invokeLater so the chooser can open while this thread waits for it; the file
		// is then chosen and approved as a user would.
		edt(() -> SwingUtilities.invokeLater(mi::doClick));
		waitFor("the file chooser", () -> dialog() != null && find(dialog().getContentPane(), JFileChooser.class, c -> true) != null);
		JFileChooser fc = find(dialog().getContentPane(), JFileChooser.class, c -> true);
		edt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
		waitFor("the file chooser to close", () -> dialog() == null);
		// Lets events already queued on the event thread run before the caller checks the result
		// of the save or open.
		edt(() -> { });
	}

	/** Every track of the song as text: the tick and bytes of each event, in order. */
	static List<String> song() {
		List<String> all = new ArrayList<String>();
		for (Track t : Mother.sequence.getTracks()) {
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < t.size(); i++) {
				MidiEvent e = t.get(i);
				l.add(e.getTick() + ":" + Arrays.toString(Arrays.copyOf(e.getMessage().getMessage(), e.getMessage().getLength())));
			}
			// Sorting makes the order of events within a track irrelevant, and the later sort does
			// the same for the order of tracks, so equal content compares equal.
			l.sort(null);
			// Tracks with one event or none, such as a track holding only its end-of-track, are
			// skipped, so empty tracks gained or lost do not count.
			if (l.size() > 1) all.add(String.join(" ", l));
		}
		all.sort(null);
		return all;
	}

	@Test
	void savedSongOpensTheSame() throws Exception {
		Cell a = note(Mother.getPianoRoll(0), 60, 0);
		edt(Mother.getCCBoxes()[1]::doClick);
		enter(Mother.getCCBoxes()[1], "33");
		edt(() -> Mother.getCCBoxes()[1].setSelectIndex(12));
		note(Mother.getPianoRoll(0), 62, 480);
		edt(() -> Mother.tab.setSelectedIndex(5));
		note(Mother.getPianoRoll(5), 40, 960);
		GraphPanel graph = Mother.getPianoRoll(5).getGraph();
		GraphPanelPainter lane = graph.getArrayCCgaraph().get(1);
		// Two clicks add two points to lane 1 of roll 5. The lane is then set to step values and
		// controller 91 and written, so after opening its track holds two 0xB5 91 events.
		edt(() -> graph.selectCard(1));
		click(lane, 100, 20, 1);
		click(lane, 300, 50, 1);
		edt(() -> {
			lane.setInterpolation(false);
			lane.setCCNumber(91);
			lane.writeTrack(false);
		});
		edt(() -> Mother.tabobject[5].getCbx().setSelectedIndex(24));
		PGeditor pg = Mother.eventlist.dlg.getPGEditor();
		edt(() -> {
			pg.add(5, 30, 1920, Mother.eventlist.getTrack());
			OtherEventList.tablemodel.addRow(new ProgramChange(6, 1, 2, 40, 960));
			Mother.eventlist.dlg.getSysExEdit().addRow(new byte[] { (byte) 0xF0, 0x41, 0x10, (byte) 0xF7 }, 3840);
			Mother.mother.xy.set(3, 20, 21);
		});
		// Loop start 2 and end 6 are expected back as ticks 1920 and 11520, so one step of these
		// boxes is 1920 ticks.
		enter(Mother.loopstart, "2");
		enter(Mother.loopend, "6");
		enter(Mother.bpmbox, "133");
		// The song is captured before the tempo event is played, which puts the rounded tempo into
		// the sequencer; the later 133.0 check shows the file keeps the tempo as typed.
		List<String> before = song();
		playTheTempo();

		File file = new File(dir, "song.dat");
		fileMenu("Save...", file);
		assertTrue(file.length() > 0);
		edt(menuItem("File", "New")::doClick);
		assertNotEquals(before, song());
		assertEquals(0, Mother.getChannelProgram(5));
		assertEquals(1, Mother.getPianoRoll(0).getccnum(1), "New starts the controllers afresh");
		assertFalse(Mother.undoitem.isEnabled());
		fileMenu("Open...", file);

		assertEquals(before, song());
		assertEquals(24, Mother.getChannelProgram(5));
		assertEquals(3, OtherEventList.tablemodel.getRowCount());
		assertEquals("133.0", Mother.bpmbox.getTextField().getText(), "the tempo as it was set");
		assertEquals(1920, Mother.seq.getLoopStartPoint());
		assertEquals(6 * 1920, Mother.seq.getLoopEndPoint());
		assertEquals(3, Mother.mother.xy.getCurrentSettin().ch);
		Cell loaded = Mother.getPianoRoll(0).getEventListArray().get(0);
		assertTrue(loaded.IsActiveCC(1));
		assertEquals(33, loaded.getCCValue(1));
		GraphPanelPainter opened = Mother.getPianoRoll(5).getGraph().getArrayCCgaraph().get(1);
		assertEquals(91, opened.getCCNumber());
		assertFalse(opened.getInterporalation());
		assertEquals(2, opened.getArray().size());
		assertFalse(Mother.undoitem.isEnabled());
		assertNotSame(a, loaded);
		Pack pack = new Pack(loaded);
		edt(() -> loaded.setActivateCC(1, false));
		assertTrue(pack.effective[1], "a pack keeps the flags it was taken with");

		// a loaded point is deleted and put back like any other
		Sq q = opened.getArray().get(0);
		edt(() -> Mother.tab.setSelectedIndex(5));
		edt(() -> Mother.getPianoRoll(5).getGraph().selectCard(1));
		// Clicking 3 pixels inside the first point with 3 as the last argument deletes it; undo
		// must restore both the point and its track event.
		click(opened, q.getX() + 3, q.getY() + 3, 3);
		assertEquals(1, opened.getArray().size());
		edt(UndoManagerX::undo);
		assertEquals(2, opened.getArray().size());
		assertEquals(2, events(opened.getTrack(), 0xB5, 91).size());

		// the opened song plays: the note of track 6 reaches the output
		OUT.received.clear();
		// Playing from tick 1920 must reach the SysEx placed at 3840 and send it to Test Out.
		edt(() -> Mother.seq.setTickPosition(1920));
		edt(Mother.mother.play::doClick);
		waitFor("the SysEx", () -> OUT.received.stream().anyMatch(m -> (m.getStatus() & 0xFF) == 0xF0));
		edt(Mother.mother.play::doClick);
	}

	/** Plays the tempo event, which sets the sequencer to the tempo rounded to whole microseconds. */
	static void playTheTempo() {
		float set = Mother.seq.getTempoInBPM();
		edt(() -> Mother.seq.setTickPosition(0));
		edt(Mother.mother.play::doClick);
		waitFor("the tempo event", () -> Mother.seq.getTempoInBPM() != set);
		edt(Mother.mother.play::doClick);
	}

	@Test
	void anUnreadableSongLeavesTheSongAsItWas() throws IOException {
		note(Mother.getPianoRoll(0), 60, 0);
		List<String> before = song();
		File bad = new File(dir, "bad.dat");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not a song".getBytes());
		}
		// openSong is queued so its Alert can show without blocking this thread; the Alert is then
		// found among the open windows and closed.
		edt(() -> SwingUtilities.invokeLater(() -> Mother.mother.openSong(bad)));
		waitFor("the message", () -> Arrays.stream(java.awt.Window.getWindows())
				.anyMatch(w -> w instanceof taltanex.Alert && w.isShowing()));
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w instanceof taltanex.Alert) edt(w::dispose);
		assertEquals(before, song());
	}

	@Test
	void preferencesAreKeptFromOneRunToTheNext() throws IOException {
		File pref = new File(Mother.PREFFILE);
		try {
			// The three items are toggled before saving and toggled back after, so loading must
			// restore the saved state. finally toggles them a third time to return to the
			// defaults.
			edt(() -> {
				Mother.mother.listitem.doClick();
				Mother.mother.fixitem.doClick();
				Mother.mother.clockitem.doClick();
			});
			enter(Mother.bpmbox, "133");
			playTheTempo();
			edt(Mother.mother::savePreferences);
			edt(() -> {
				Mother.mother.listitem.doClick();
				Mother.mother.fixitem.doClick();
				Mother.mother.clockitem.doClick();
				// Clearing the output device and setting 120 makes the restored Test Out and 133
				// visible after loading.
				Mother.mother.outsetting.setDevice(null);
			});
			enter(Mother.bpmbox, "120");
			edt(Mother.mother::loadPreferences);
			assertFalse(Mother.eventlist.isVisible());
			assertTrue(Mother.fixvel);
			assertNotNull(Mother.clockTrack);
			assertEquals("133.0", Mother.bpmbox.getTextField().getText(), "the tempo as it was set");
			assertSame(OUT, Mother.crntOutDevice);
			assertTrue(Mother.getCCBoxes()[0].getParent().isVisible());

			// a preferences file that can't be read leaves things as they are
			Files.write(pref.toPath(), "junk".getBytes());
			// Loading junk must leave fixvel as the good file set it.
			edt(Mother.mother::loadPreferences);
			assertTrue(Mother.fixvel);
		} finally {
			pref.delete();
			edt(() -> {
				Mother.mother.listitem.doClick();
				Mother.mother.fixitem.doClick();
				Mother.mother.clockitem.doClick();
			});
		}
	}
}
