/*
 * Exercises the Settings and Window menus of the running program. The LAN transmitter is checked
 * with a loopback UDP socket acting as the receiving end. The monitor and XY pad are driven
 * through their windows, and the MIDI clock is checked through Test Out's log and the song's
 * tracks. The palette is checked by painting components into images and searching their pixels.
 * Tests that switch settings or save files undo this in finally blocks, because every test class
 * shares one program.
 */
package jp.valdefen.pop;

import static jp.valdefen.pop.EditMenuTest.menuItem;
import static jp.valdefen.pop.MainWindowTest.*;
import static jp.valdefen.pop.TestDevices.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import javax.sound.midi.MidiEvent;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taltanex.Button2;
import taltanex.MonitorWindow;
import taltanex.QTexArea;
import taltanex.XYcontroller;

/** The Settings and Window menus. */
class SettingsTest {

	@BeforeEach
	void setUp() {
		reset();
	}

	/**
	 * Blocks until a datagram arrives or the socket timeout throws SocketTimeoutException, and
	 * returns only the bytes received; a datagram longer than 64 bytes is cut to 64.
	 */
	static byte[] receive(DatagramSocket socket) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[64], 64);
		socket.receive(p);
		return Arrays.copyOf(p.getData(), p.getLength());
	}

	/**
	 * Discards datagrams until 300 ms pass with none, then restores the 5-second timeout the LAN
	 * test uses; any exception other than the timeout leaves the short timeout set.
	 */
	static void drain(DatagramSocket socket) throws Exception {
		socket.setSoTimeout(300);
		try {
			while (true) receive(socket);
		} catch (SocketTimeoutException e) {
			socket.setSoTimeout(5000);
		}
	}

	/** Sets the LAN transmitter on at host and port through its dialog. */
	static void lanDialog(String host, int port) {
		JMenuItem mi = menuItem("Settings", "LAN transmitter...");
		// The click is queued with invokeLater so edt() returns while the dialog is up, letting
		// this thread fill it in from outside.
		edt(() -> SwingUtilities.invokeLater(mi::doClick));
		waitFor("the LAN dialog", () -> dialog() != null && find(dialog().getContentPane(), LanSettingPanel.class, p -> true) != null);
		edt(() -> {
			find(dialog().getContentPane(), LanSettingPanel.class, p -> true).setText(host, port);
			find(dialog().getContentPane(), JCheckBox.class, p -> true).setSelected(true);
			find(dialog().getContentPane(), JOptionPane.class, p -> true).setValue(JOptionPane.OK_OPTION);
		});
	}

	@Test
	void lanTransmitterSendsDatagramsToItsSavedAddress() throws Exception {
		File cfg = new File(IPconfig.FILENAME);
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			socket.setSoTimeout(5000);
			lanDialog("127.0.0.1", socket.getLocalPort());
			waitFor("the settings to be saved", cfg::exists);
			assertTrue(Mother.lanOn);

			note(Mother.getPianoRoll(0), 60, 0);
			// Placing a note previews it on and off, each as one datagram. Each begins with 3, the
			// MIDI byte count in every case here, followed by status, pitch and velocity.
			assertArrayEquals(new byte[] { 3, (byte) 0x90, 60, 100 }, receive(socket));
			assertArrayEquals(new byte[] { 3, (byte) 0x80, 60, 100 }, receive(socket));
			edt(Mother.mother.play::doClick);
			assertArrayEquals(new byte[] { 3, (byte) 0x90, 60, 100 }, receive(socket));
			edt(Mother.mother.play::doClick);

			// read again as at start
			edt(() -> {
				// lanOn is cleared and the connection closed before loadLanSettings, so the values
				// checked next can only come from the saved file.
				Mother.lanOn = false;
				Mother.lan.close();
			});
			Mother.loadLanSettings();
			// Drops whatever was still in flight before the reload, so the next receive sees only
			// the forwarded input.
			drain(socket);
			assertTrue(Mother.lanOn);
			assertEquals("127.0.0.1", Mother.lan.getAddress());
			assertEquals(socket.getLocalPort(), Mother.lan.getPortNum());
			// Input from Test In, here controller 1 value 2 on channel 4, must be forwarded to the
			// LAN unchanged.
			IN.play(msg(0xB3, 1, 2));
			assertArrayEquals(new byte[] { 3, (byte) 0xB3, 1, 2 }, receive(socket));
			Mother.sendLAN(new javax.sound.midi.SysexMessage(new byte[] { (byte) 0xF0, 0x7E, (byte) 0xF7 }, 3));
			assertArrayEquals(new byte[] { 3, (byte) 0xF0, 0x7E, (byte) 0xF7 }, receive(socket));

			// a refused address is told, and nothing goes to the LAN until a good one is given
			lanDialog("127.0.0.1", 70000);
			waitFor("the message", () -> Arrays.stream(java.awt.Window.getWindows())
					.anyMatch(w -> w instanceof taltanex.Alert && w.isShowing()));
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof taltanex.Alert) edt(w::dispose);
			// The note still reaches Test Out, but with the timeout cut to 300 ms no datagram may
			// arrive.
			note(Mother.getPianoRoll(0), 62, 0);
			waitFor("the preview", () -> OUT.got(0x80, 62, -1));
			socket.setSoTimeout(300);
			assertThrows(SocketTimeoutException.class, () -> receive(socket));
		} finally {
			Mother.lanOn = false;
			cfg.delete();
		}
	}

	@Test
	void monitorListsTheInputButClocksAndSensing() {
		MonitorWindow monitor = Mother.mother.monitor;
		edt(menuItem("Window", "MIDI monitor")::doClick);
		assertTrue(monitor.isShowing());
		QTexArea text = field(monitor, "text");
		// Timing clock 0xF8 and active sensing 0xFE must be left out, so only the note-on produces
		// a line; the next check counts exactly one.
		IN.play(msg(0xF8, 0, 0));
		IN.play(msg(0xFE, 0, 0));
		IN.play(msg(0x90, 0x3C, 0x64));
		waitFor("the monitor line", () -> text.getText().contains("NoteON        : 060 : 100"));
		assertEquals(1, text.getText().trim().split("\n").length, text.getText());
		// lines added while the lines are shown
		Thread adder = new Thread(() -> {
			for (int i = 0; i < 200000; i++) text.addString("line " + i);
		});
		// While another thread adds 200000 lines, this thread keeps calling show, so the text area
		// is written and read at once; the test fails here only if show throws.
		adder.start();
		while (adder.isAlive())
			text.show();
		edt(find(monitor.getContentPane(), Button2.class, b -> true)::doClick);
		assertFalse(monitor.isShowing());
	}

	@Test
	void xyPadSendsClampedFlippedControllers() {
		XYcontroller xy = Mother.mother.xy;
		edt(() -> xy.set(0, 71, 74));
		edt(menuItem("Window", "XY controller")::doClick);
		assertTrue(xy.isShowing());
		assertTrue(Mother.mainframe.getBounds().contains(xy.getBounds()), "over the window");
		JComponent pad = find(xy.getContentPane(), JComponent.class, c -> c.getClass().getSimpleName().equals("Pad"));
		// A press near the top left gives X 10 and Y 100, so Y rises toward the top. Dragging
		// beyond the right and top edges then clamps both to 127.
		mouse(pad, java.awt.event.MouseEvent.MOUSE_PRESSED, 10, 27, 1);
		assertTrue(OUT.got(0xB0, 71, 10));
		assertTrue(OUT.got(0xB0, 74, 100));
		mouse(pad, java.awt.event.MouseEvent.MOUSE_DRAGGED, 300, -20, 1);
		assertTrue(OUT.got(0xB0, 71, 127));
		assertTrue(OUT.got(0xB0, 74, 127));
		// After switching to channel 3 (status 0xB2) with controllers 1 and 2, a drag beyond the
		// left and bottom edges clamps both to 0.
		edt(() -> xy.set(2, 1, 2));
		mouse(pad, java.awt.event.MouseEvent.MOUSE_DRAGGED, -5, 200, 1);
		assertTrue(OUT.got(0xB2, 1, 0));
		assertTrue(OUT.got(0xB2, 2, 0));
		edt(find(xy.getContentPane(), Button2.class, b -> true)::doClick);
		assertFalse(xy.isShowing());
	}

	@Test
	void midiClockGoesOutWithStartContinueAndStop() {
		edt(menuItem("Settings", "Send MIDI clock")::doClick);
		try {
			assertNotNull(Mother.clockTrack);
			// 24 clock events before tick 480 means one every 20 ticks, the same spacing the
			// ten-clocks wait below assumes.
			assertEquals(24, events(Mother.clockTrack, m -> (m.getStatus() & 0xFF) == 0xF8).stream()
					.mapToLong(MidiEvent::getTick).filter(t -> t < 480).count());
			edt(Mother.mother.play::doClick);
			waitFor("clocks", () -> OUT.count(0xF8, -1, -1) > 24);
			assertEquals(0xFA, OUT.received.stream().mapToInt(m -> m.getStatus() & 0xFF).filter(s -> s >= 0xF8)
					.findFirst().getAsInt(), "the start before the first clock");
			edt(Mother.mother.play::doClick);
			assertEquals(1, OUT.count(0xFA, -1, -1), "one start from the top");
			assertTrue(OUT.got(0xFC, -1, -1));
			edt(Mother.mother.play::doClick);
			assertTrue(OUT.got(0xFB, -1, -1));

			// switched while playing: off stops the clocks, on continues them at once
			OUT.received.clear();
			// The log was just cleared, so this switch's own output is checked alone. Turning the
			// clock off mid-play must send Stop, and the last message after 200 more ticks must
			// still be that Stop.
			edt(menuItem("Settings", "Send MIDI clock")::doClick);
			assertTrue(OUT.got(0xFC, -1, -1));
			long tick = Mother.seq.getTickPosition();
			waitFor("ten clocks' time", () -> Mother.seq.getTickPosition() > tick + 200);
			assertTrue(is(OUT.received.get(OUT.received.size() - 1), 0xFC, -1, -1), "no clock after the stop");
			edt(menuItem("Settings", "Send MIDI clock")::doClick);
			waitFor("clocks after the continue", () -> OUT.received.stream().dropWhile(m -> !is(m, 0xFB, -1, -1))
					.anyMatch(m -> is(m, 0xF8, -1, -1)));
			edt(Mother.mother.play::doClick);
		} finally {
			// The clock is switched off even on failure. The checks after this expect the clock
			// track to be gone and no track to hold 0xF8.
			edt(menuItem("Settings", "Send MIDI clock")::doClick);
		}
		assertNull(Mother.clockTrack);
		assertEquals(0, Arrays.stream(Mother.sequence.getTracks())
				.filter(t -> !events(t, m -> (m.getStatus() & 0xFF) == 0xF8).isEmpty()).count());
	}

	@Test
	void viewsHideAndShow() {
		edt(menuItem("Window", "Event list")::doClick);
		assertFalse(Mother.eventlist.isVisible());
		edt(menuItem("Window", "CC boxes")::doClick);
		assertFalse(Mother.getCCBoxes()[0].getParent().isVisible());
		edt(menuItem("Window", "Lanes")::doClick);
		// The lane area's height changes only after layout, hence waiting for 40 when hidden and
		// 114 when shown again.
		waitFor("the lanes to shrink", () -> Mother.getPianoRoll(0).getGraph().getParent().getHeight() == 40);
		edt(menuItem("Window", "Event list")::doClick);
		edt(menuItem("Window", "CC boxes")::doClick);
		edt(menuItem("Window", "Lanes")::doClick);
		assertTrue(Mother.eventlist.isVisible());
		assertTrue(Mother.getCCBoxes()[0].getParent().isVisible());
		waitFor("the lanes to grow back", () -> Mother.getPianoRoll(0).getGraph().getParent().getHeight() == 114);
	}

	/**
	 * Paints the component on the event thread into an RGB image of its own size and reports
	 * whether any pixel matches the colour exactly; a zero width or height makes the BufferedImage
	 * constructor throw.
	 */
	static boolean paints(JComponent c, Color color) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> c.paint(img.getGraphics()));
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (img.getRGB(x, y) == color.getRGB()) return true;
		return false;
	}

	@Test
	void otherPaletteRepaintsInCyan() {
		HRouler ruler = field(Mother.getPianoRoll(0), "hrouler");
		Color red = new Color(255, 0, 0), cyan = new Color(0, 255, 255);
		assertTrue(paints(ruler, red));
		edt(menuItem("Settings", "Cyan palette")::doClick);
		assertNotNull(Mother.Skin);
		assertTrue(paints(ruler, cyan));
		assertFalse(paints(ruler, red));
		assertEquals(cyan, Mother.position.getTextField().getForeground());
		// an icon's transparent pixels stay transparent in the new palette
		javax.swing.ImageIcon plus = new javax.swing.ImageIcon(CButton.class.getResource("plus.gif"));
		// Shifting right by 24 leaves the alpha of pixel (0, 0), and 0 means fully transparent,
		// both in the button's image and in toCyan's result.
		assertEquals(0, ((BufferedImage) new CButton(plus, 14, 14).image).getRGB(0, 0) >>> 24);
		assertEquals(0, ((BufferedImage) CButton.toCyan(plus)).getRGB(0, 0) >>> 24);
	}
}
