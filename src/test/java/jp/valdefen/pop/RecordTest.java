/*
 * Records MIDI through the running program and checks what each take leaves behind: piano-roll
 * cells, lane points, track events and undo steps. Each test first resets to an empty song. It
 * then feeds input either through Test In while the sequencer runs, or straight into Mother.rec at
 * chosen ticks. take() wraps the second kind in a play-and-record session and returns only once
 * the take is finished, so the checks after it see the final result.
 */
package jp.valdefen.pop;

import static jp.valdefen.pop.TestDevices.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taltanex.MidiEvent_Ext;

/** Recording from the MIDI input while playing. */
class RecordTest {

	@BeforeEach
	void setUp() {
		reset();
	}

	/** Runs the calls inside a take, so what they record is kept as takes are. */
	static void take(Runnable calls) {
		edt(Mother.mother.play::doClick);
		edt(Mother.mother.recbtn::doClick);
		calls.run();
		edt(Mother.mother.recbtn::doClick);
		// take returns only after the thread held in the receiver's private field t has ended, so
		// the caller can check the kept notes, lanes and undo steps at once.
		waitFor("the take to be kept", () -> !((Thread) field(Mother.mother.recReceiver, "t")).isAlive());
	}

	/**
	 * Hands one event straight to Mother.rec at an exact tick, bypassing the input device and the
	 * sequencer clock; for example rec(0x90, 60, 90, 0) then rec(0x80, 60, 0, 240) is expected to
	 * give one note with gate time 240.
	 */
	static void rec(int status, int data1, int data2, long tick) {
		Mother.mother.rec(new MidiEvent_Ext(msg(status, data1, data2), tick));
	}

	@Test
	void aTakeBecomesNotesAndLanePointsUndoableAsOne() {
		PianoRoll roll0 = Mother.getPianoRoll(0), roll2 = Mother.getPianoRoll(2);
		edt(Mother.mother.play::doClick);
		edt(Mother.mother.recbtn::doClick);
		// Input is sent only after the sequencer has moved, so the recorded note gets a tick above
		// zero, which the getOn check relies on.
		waitFor("playback", () -> Mother.seq.getTickPosition() > 0);
		// 0x90 is note-on on channel 1 and 0x92 on channel 3, and the test expects them in piano
		// rolls 0 and 2, so each channel records into its own roll.
		IN.play(msg(0x90, 60, 90));
		IN.play(msg(0x92, 64, 80));
		IN.play(msg(0xB0, 7, 100));
		IN.play(msg(0xB0, 74, 20));
		waitFor("time to pass", () -> Mother.seq.getTickPosition() > 600);
		IN.play(msg(0x80, 60, 0));
		IN.play(msg(0x92, 64, 0));
		waitFor("the notes", () -> roll0.getEventListArray().size() == 1 && roll2.getEventListArray().size() == 1);
		edt(Mother.mother.recbtn::doClick);
		assertFalse(Mother.mother.play.isSelected(), "stopping the take stops playback");
		waitFor("the take to be kept", () -> !((Thread) field(Mother.mother.recReceiver, "t")).isAlive());

		Cell c = roll0.getEventListArray().get(0);
		assertEquals(60, c.getPitch());
		assertEquals(90, c.getVelocity());
		assertTrue(c.getOn().getTick() > 0 && c.getGateTime() > 0);
		assertEquals(1, events(roll0.getTrack(), ShortMessage.NOTE_ON, 60).size());
		assertEquals(1, events(roll2.getTrack(), 0x92, 64).size());
		GraphPanel graph = roll0.getGraph();
		assertEquals(1, graph.getArrayCCgaraph().get(0).getArray().size());
		GraphPanelPainter cutoff = graph.getArrayCCgaraph().get(3);
		assertEquals(74, cutoff.getCCNumber());
		assertEquals(1, cutoff.getArray().size());
		assertEquals(20, events(cutoff.getTrack(), 0xB0, 74).get(0).getMessage().getMessage()[2], 1);

		// A single undo must remove everything the take added, notes on two channels and two
		// controller lanes alike; redo brings all of it back.
		edt(UndoManagerX::undo);
		assertTrue(roll0.getEventListArray().isEmpty());
		assertTrue(roll2.getEventListArray().isEmpty());
		assertTrue(events(roll0.getTrack(), ShortMessage.NOTE_ON, 60).isEmpty());
		assertTrue(graph.getArrayCCgaraph().get(0).getArray().isEmpty());
		assertTrue(cutoff.getArray().isEmpty());
		edt(UndoManagerX::redo);
		assertEquals(1, roll0.getEventListArray().size());
		assertEquals(1, cutoff.getArray().size());
		assertEquals(1, events(cutoff.getTrack(), 0xB0, 74).size());
	}

	@Test
	void notesPairByChannelAndPitch() {
		PianoRoll roll = Mother.getPianoRoll(0);
		take(() -> {
			// The note opened at tick 0 survives a note-off on channel 2 (0x81) and one for pitch
			// 61. It closes only at tick 240 on the same channel and pitch, giving gate time 240.
			rec(0x90, 60, 90, 0);
			rec(0x81, 60, 0, 100);
			rec(0x80, 61, 0, 100);
			assertTrue(roll.getEventListArray().isEmpty(), "another channel's or pitch's note-off");
			rec(0x80, 60, 0, 240);
			assertEquals(1, roll.getEventListArray().size());
			assertEquals(240, roll.getEventListArray().get(0).getGateTime());
			rec(0x80, 60, 0, 300);
			assertEquals(1, roll.getEventListArray().size(), "an unmatched note-off");
			rec(0x90, 62, 50, 400);
			rec(0x90, 62, 0, 500);
			assertEquals(2, roll.getEventListArray().size(), "velocity 0 ends the note");
			assertEquals(100, roll.getEventListArray().get(1).getGateTime());
			rec(0x90, 63, 50, 600);
			// clearRecOnStack is expected to forget the held note-on for 63, so its later note-off
			// makes no cell.
			Mother.clearRecOnStack();
			rec(0x80, 63, 0, 700);
			assertEquals(2, roll.getEventListArray().size(), "held notes are dropped");

			// the loop's jump back while the Writer sleeps: released before it is kept, held over it dropped
			RecReceiver r = Mother.mother.recReceiver;
			// With the loop on, input goes through the receiver's send and is passed on later; the
			// private lists recstack and dump show how far it has got.
			edt(Mother.mother.loop::doClick);
			r.send(msg(0x90, 64, 50), -1);
			waitFor("the note-on to be handed on", () -> !((List<?>) field(Mother.mother, "recstack")).isEmpty());
			r.send(msg(0x80, 64, 0), -1);
			// Next, the filter's meta listener is handed the loop-end message as the sequencer
			// would send it, while 65 is still held. 64 was released before the jump and must be
			// kept; 65 must be dropped.
			r.send(msg(0x90, 65, 50), -1);
			((MetaEventListener) field(Mother.mother, "filter")).meta((MetaMessage) Mother.loopEnd.getMessage());
			r.send(msg(0x80, 65, 0), -1);
			waitFor("the input", () -> ((List<?>) field(r, "dump")).isEmpty() && roll.getEventListArray().size() == 3);
			edt(Mother.mother.loop::doClick);
			assertEquals(List.of(60, 62, 64), roll.getEventListArray().stream().map(Cell::getPitch).sorted().toList());
		});
		// input events at one tick are equal in order
		assertEquals(0, new MidiEvent_Ext(msg(0x90, 60, 90), 5).compareTo(new MidiEvent_Ext(msg(0x80, 60, 0), 5)));
	}

	@Test
	void eachTakeOfControllersIsItsOwnUndoStep() {
		GraphPanelPainter volume = Mother.getPianoRoll(0).getGraph().getArrayCCgaraph().get(0);
		take(() -> rec(0xB0, 7, 32, 0));
		take(() -> rec(0xB0, 7, 64, 960));
		assertEquals(2, volume.getArray().size());
		// values that the lane can hold come back as played, at their ticks
		List<MidiEvent> written = events(volume.getTrack(), 0xB0, 7);
		assertEquals(32, written.get(0).getMessage().getMessage()[2]);
		assertEquals(64, written.get(written.size() - 1).getMessage().getMessage()[2]);
		assertEquals(960, written.get(written.size() - 1).getTick());
		edt(UndoManagerX::undo);
		assertEquals(1, volume.getArray().size(), "only the second take goes");
		assertEquals(1, events(volume.getTrack(), 0xB0, 7).size());
		edt(UndoManagerX::undo);
		assertTrue(volume.getArray().isEmpty());
	}

	@Test
	void fixedVelocityReplacesThePlayedOne() {
		take(() -> {
			edt(EditMenuTest.menuItem("Settings", "Fixed velocity")::doClick);
			rec(0x90, 60, 30, 0);
			rec(0x80, 60, 0, 120);
			edt(EditMenuTest.menuItem("Settings", "Fixed velocity")::doClick);
			rec(0x90, 62, 30, 0);
			rec(0x80, 62, 0, 120);
		});
		for (Cell c : Mother.getPianoRoll(0).getEventListArray())
			assertEquals(c.getPitch() == 60 ? 100 : 30, c.getVelocity());
		assertEquals(2, Mother.getPianoRoll(0).getEventListArray().size());
	}
}
