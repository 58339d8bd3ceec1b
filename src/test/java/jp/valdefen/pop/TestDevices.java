/*
 * Provides the MIDI devices the program sees and the helpers shared by all test classes. As a
 * MidiDeviceProvider it offers Test Out, which logs each message sent to any of its receivers. It
 * also offers Test In, whose play() pushes a message to every receiver attached to its
 * transmitters. start() runs Mother.main once and selects both devices, and reset() returns the
 * shared program to an empty song before each test. edt(), waitFor(), field() and find() act on
 * the event thread, wait for background work, read private fields and search component trees.
 */
package jp.valdefen.pop;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * The tests' own MIDI devices, "Test Out" that records what it is sent and "Test In" whose
 * transmitters the tests drive, and the helpers that start the program once for all tests.
 */
public class TestDevices extends MidiDeviceProvider {
	/**
	 * Single instances for the whole run, so a test reads the very messages the program sent.
	 */
	static final Device OUT = new Device("Test Out", false);
	static final Device IN = new Device("Test In", true);

	public MidiDevice.Info[] getDeviceInfo() {
		return new MidiDevice.Info[] { OUT.info, IN.info };
	}

	public MidiDevice getDevice(MidiDevice.Info info) {
		// Infos are compared by identity, and any info other than OUT's gives IN.
		return info == OUT.info ? OUT : IN;
	}

	static class Device implements MidiDevice {
		final Info info;
		final boolean input;
		boolean open;
		/**
		 * Copy-on-write lists, because program threads add to them while tests iterate.
		 */
		final List<MidiMessage> received = new CopyOnWriteArrayList<MidiMessage>();
		final List<Receiver> targets = new CopyOnWriteArrayList<Receiver>();
		final List<Receiver> receivers = new CopyOnWriteArrayList<Receiver>();

		Device(String name, boolean input) {
			// MidiDevice.Info's constructor is protected, hence the empty anonymous subclass.
			this.info = new Info(name, "test", "test device", "1") {
			};
			this.input = input;
		}

		public Info getDeviceInfo() { return info; }
		public void open() { open = true; }
		/**
		 * received is kept on close; reset() is what clears it.
		 */
		public void close() { open = false; targets.clear(); receivers.clear(); }
		public boolean isOpen() { return open; }
		public long getMicrosecondPosition() { return -1; }
		public int getMaxReceivers() { return input ? 0 : -1; }
		public int getMaxTransmitters() { return input ? -1 : 0; }
		public List<Receiver> getReceivers() { return new ArrayList<Receiver>(receivers); }
		public List<Transmitter> getTransmitters() { return new ArrayList<Transmitter>(); }

		/** Each receiver stays among the device's open ones until it is closed. */
		public Receiver getReceiver() {
			Receiver r = new Receiver() {
				public void send(MidiMessage m, long t) { received.add(m); }
				public void close() { receivers.remove(this); }
			};
			receivers.add(r);
			return r;
		}

		public Transmitter getTransmitter() {
			return new Transmitter() {
				Receiver r;
				// A receiver stays in targets after it is replaced or its transmitter is closed;
				// only the device's close() empties the list.
				public void setReceiver(Receiver receiver) { r = receiver; targets.add(receiver); }
				public Receiver getReceiver() { return r; }
				public void close() { }
			};
		}

		/** Sends a message as the input would. */
		void play(MidiMessage m) {
			for (Receiver r : targets) r.send(m, -1);
		}

		boolean got(int status, int data1, int data2) {
			return count(status, data1, data2) > 0;
		}

		long count(int status, int data1, int data2) {
			return received.stream().filter(m -> is(m, status, data1, data2)).count();
		}
	}

	/**
	 * Status must match exactly, and each data byte too unless its argument is negative; a message
	 * too short for a byte that is checked fails. is(m, 0xB0, 7, -1) matches any volume value on
	 * channel 1.
	 */
	static boolean is(MidiMessage m, int status, int data1, int data2) {
		byte[] b = m.getMessage();
		return (b[0] & 0xFF) == status && (data1 < 0 || b.length > 1 && b[1] == data1)
				&& (data2 < 0 || b.length > 2 && b[2] == data2);
	}

	static ShortMessage msg(int status, int data1, int data2) {
		try {
			return new ShortMessage(status, data1, data2);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The controller numbers that the CC boxes showed as the program started. */
	static int[] startCC = new int[8];

	/** Starts the program once for every test class and selects the test devices. */
	static synchronized void start() {
		// Later calls return at once, so all test classes share one program; synchronized keeps
		// two callers from starting it twice.
		if (Mother.mother != null) return;
		Mother.main(new String[0]);
		edt(() -> {
			for (int i = 0; i < 8; i++)
				startCC[i] = ((JComboBox<?>) field(Mother.getCCBoxes()[i], "cccbx")).getSelectedIndex();
			Mother.mother.outsetting.setDevice("Test Out");
			Mother.mother.insetting.setDevice("Test In");
		});
	}

	/** Puts the song back to an empty one with the test devices chosen. */
	static void reset() {
		start();
		edt(() -> {
			if (Mother.mother.play.isSelected()) Mother.mother.play.doClick();
			Mother.mother.newSong();
			Mother.tab.setSelectedIndex(0);
			Mother.qtz = 120;
			Mother.duration = 1;
			Mother.velocity = 100;
		});
		// Cleared after the event-thread work, so messages the reset itself sends are not counted
		// by the next test.
		OUT.received.clear();
	}

	/**
	 * Runs r directly when already on the event thread, where invokeAndWait cannot be used, and
	 * otherwise waits for it. An exception from r comes back as a RuntimeException.
	 */
	static void edt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) r.run();
			else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits at most ten seconds for the condition, letting the event thread run between tries. */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			edt(() -> { });
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static List<MidiEvent> events(Track t, Predicate<MidiMessage> p) {
		List<MidiEvent> l = new ArrayList<MidiEvent>();
		for (int i = 0; i < t.size(); i++)
			if (p.test(t.get(i).getMessage())) l.add(t.get(i));
		return l;
	}

	static List<MidiEvent> events(Track t, int status, int data1) {
		return events(t, m -> is(m, status, data1, -1));
	}

	/**
	 * Searches the object's class and then each superclass, so inherited private fields are found
	 * too. A name found nowhere ends in a RuntimeException wrapping NoSuchFieldException, and the
	 * value is cast unchecked to the caller's type.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) throw e;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth first in component order, testing a component before its children; root itself and
	 * windows it owns are never checked, and null means no match.
	 */
	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, p);
				if (t != null) return t;
			}
		}
		return null;
	}
}
