/*
 * Builds and runs the main window over one Sequence of 480 ticks a quarter: a control track
 * holding the tempo, the loop-end marker and the loop's All Notes Off events, then sixteen
 * piano-roll tracks whose tab index is the MIDI channel, then the event list's track. Static
 * fields hold the sequencer, sequence, rolls, boxes and settings so other classes reach them
 * through Mother. Play takes the tracks again before starting, and a 50 ms timer follows the
 * position while the sequencer runs. Songs and preferences are written and read by Java
 * serialization in a fixed object order, and rec turns recorded input into cells and lane points.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import jp.valdefen.dialog.ModifiVelocity;
import jp.valdefen.dialog.QuantizeDlg;
import jp.valdefen.dialog.RandomizePosition;
import jp.valdefen.dialog.RandomizeVelocity;
import jp.valdefen.dialog.StretchGateTime;
import taltanex.Alert;
import taltanex.MidiEvent_Ext;
import taltanex.MonitorWindow;
import taltanex.Track_Ext;
import taltanex.XYcontroller;

/**
 * The main window: sixteen piano-roll tabs (tab index = MIDI channel) on one Sequence, the note
 * and controller boxes, the event list, and the sequencer that plays the song to the output device.
 */
public class Mother {

	public static Sequencer seq;
	public static Sequence sequence;
	public static JFrame mainframe;
	public static JTabbedPane tab;
	public static TabbedObject[] tabobject;
	public static MidiDevice crntOutDevice;
	/**
	 * Grid for new notes, in ticks; the Grid box sets it, and the default 120 is a sixteenth at
	 * 480 ticks a quarter.
	 */
	static int qtz = 120;
	/**
	 * Note length chosen in the Length box, parsed from its text; 1 matches the box's default
	 * entry.
	 */
	static double duration = 1;
	/**
	 * Velocity of new notes and of fixed-velocity recording; the toolbar field keeps it within
	 * 1..127.
	 */
	static int velocity = 100;
	static int tempX;
	static Cell tie;
	static JMenuItem undoitem, redoitem;
	/**
	 * A data-less meta event one tick before the loop end; setLoop moves it and setLoopEndNotesOff
	 * puts it back in tick order.
	 */
	static MidiEvent loopEnd;
	/**
	 * null for the default palette; the palette's action once the user has switched to the other.
	 */
	public static ColorAction Skin;
	public static Font deffont, deffontplane, deffontbold;
	static final String PREFFILE = "AppPrefferences.dat";

	/** The running program; main sets it. */
	static Mother mother;

	JToggleButton play = new JToggleButton("Play");
	JToggleButton recbtn = new JToggleButton("Rec");
	JToggleButton loop = new JToggleButton("Loop");

	/**
	 * Index is the MIDI channel, the same as the tab index.
	 */
	private static PianoRoll[] rolls = new PianoRoll[16];
	private static ControlChangeBox[] ccboxes = new ControlChangeBox[8];
	static InfoBox position, gatetime, pitch, velbox, currentpos, loopstart, loopend, bpmbox;
	private static Track control;
	private static MidiEvent tempo;
	/** The tempo the user set; the tempo event holds it rounded to whole microseconds a beat. */
	private static float bpm;
	/**
	 * One All Notes Off event per channel, kept here even when it is not in the control track, so
	 * the next setLoopEndNotesOff can remove it.
	 */
	static MidiEvent[] notesOff = new MidiEvent[16];
	static OtherEventList eventlist;
	private static JavaSeqFilter filter;
	static Receiver_toLAN lan = new Receiver_toLAN();
	static boolean lanOn = false;
	/**
	 * Non-null exactly while MIDI clock is sent; savePreferences stores that as the clock setting.
	 */
	static Track clockTrack;
	static boolean fixvel = false;
	/**
	 * Note-ons waiting for their note-offs while recording; rec and clearRecOnStack touch it only
	 * while synchronized on it.
	 */
	private static LinkedList<MidiEvent_Ext> recstack = new LinkedList<MidiEvent_Ext>();

	RecReceiver recReceiver;
	MidiSetting outsetting, insetting;
	MidiDevice inDevice;
	MonitorWindow monitor;
	XYcontroller xy;
	JPanel ccpanel;
	JCheckBoxMenuItem clockitem, fixitem, listitem, ccitem, laneitem;
	private Timer timer;

	/**
	 * Builds the window on the event thread and waits for it; a failure in the constructor,
	 * wrapped at 147, ends the program with status 1.
	 */
	public static void main(String[] args) {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					mother = new Mother();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	Mother() throws MidiUnavailableException, InvalidMidiDataException {
		deffont = new Font("Dialog", Font.BOLD, 12);
		deffontplane = new Font("Dialog", Font.PLAIN, 11);
		deffontbold = new Font("Dialog", Font.BOLD, 9);
		try {
			UIManager.setLookAndFeel(new MyLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}

		// 1920 ticks, four quarters, is taken as one bar everywhere in this class: loop points,
		// song length and the bar numbers saved with a song.
		sequence = new Sequence(Sequence.PPQ, 480);
		// A sequencer not tied to the default synthesizer: sound leaves through the filter's
		// receiver and sendOut, both on the chosen output device.
		seq = MidiSystem.getSequencer(false);
		seq.open();
		// Created first, so the control track sits before the rolls and the event list in the
		// sequence.
		control = sequence.createTrack();
		// Fixes the song length at 512 bars, 512 * 1920 = 983040 ticks.
		control.add(MidiLogicUtil.getEndOfTrack(getSongLength()));
		// 4 * 1920 - 1 = 7679, one tick before the end of bar 4, matching the setLoop(1, 4) call
		// below.
		loopEnd = new MidiEvent(new MetaMessage(8, new byte[0], 0), 4 * 1920 - 1);
		control.add(loopEnd);
		seq.setSequence(sequence);
		// The filter listens to the sequencer's meta events; setOutDevice later gives it the
		// output receiver.
		filter = new JavaSeqFilter();
		seq.addMetaEventListener(filter);

		mainframe = new JFrame("Sequencer");
		mainframe.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		mainframe.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});

		for (int i = 0; i < 8; i++) {
			ccboxes[i] = new ControlChangeBox("CC" + (i + 1), i);
			ccboxes[i].setComboBoxModel(MidiLogicUtil.getGMNameTable());
		}
		tab = new JTabbedPane();
		tabobject = new TabbedObject[16];
		// Tab i holds the roll of channel i; the label pads one digit, so i = 8 gives "TR09" and i
		// = 9 gives "TR10".
		for (int i = 0; i < 16; i++) {
			rolls[i] = new PianoRoll(sequence.createTrack(), (byte) i);
			tab.addTab(null, rolls[i]);
			tabobject[i] = new TabbedObject("TR" + (i < 9 ? "0" : "") + (i + 1), i);
			tab.setTabComponentAt(i, tabobject[i]);
			tabobject[i].setCommandString("Manual");
		}
		Commander.setPiano(rolls[0]);
		// Switching tabs makes that roll current for Commander, rebinds the controller boxes to it
		// and clears the current cell and the note boxes.
		tab.addChangeListener(e -> {
			PianoRoll p = rolls[tab.getSelectedIndex()];
			Commander.setPiano(p);
			p.setCCbox();
			p.confirm_activate();
			Commander.setcurcell(null);
			printInfo(null, false);
		});

		position = new InfoBox("Position", InfoBox.POSITION);
		gatetime = new InfoBox("GateTime", InfoBox.GATETIME);
		pitch = new InfoBox("Pitch", InfoBox.PITCH);
		velbox = new InfoBox("Velocity", InfoBox.VELOCITY);
		currentpos = new InfoBox("Current", InfoBox.CURRENTPOS);
		loopstart = new InfoBox("LoopStart", InfoBox.LOOPSTART);
		loopend = new InfoBox("LoopEnd", InfoBox.LOOPEND);
		bpmbox = new InfoBox("BPM", InfoBox.BPM);
		JPanel infos = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		infos.setBackground(Color.BLACK);
		for (InfoBox b : infoBoxes()) {
			infos.add(b);
			ColorBank.add(b);
		}

		// The event list gets its own track, after the sixteen roll tracks.
		eventlist = new OtherEventList(sequence.createTrack());
		ccpanel = new JPanel(new GridLayout(8, 1));
		ccpanel.setBackground(Color.BLACK);
		for (ControlChangeBox b : ccboxes) {
			ccpanel.add(b);
			ColorBank.add(b);
		}
		JPanel east = new JPanel(new BorderLayout());
		east.add(ccpanel, BorderLayout.CENTER);
		east.add(eventlist, BorderLayout.SOUTH);

		JPanel north = new JPanel(new BorderLayout());
		north.add(createToolBar(), BorderLayout.NORTH);
		north.add(infos, BorderLayout.CENTER);
		mainframe.getContentPane().add(north, BorderLayout.NORTH);
		mainframe.getContentPane().add(tab, BorderLayout.CENTER);
		mainframe.getContentPane().add(east, BorderLayout.EAST);
		mainframe.setJMenuBar(createMenuBar());
		// Up and Down scroll the current roll's view by 10 whichever component in the window has
		// the focus.
		mainframe.getRootPane().registerKeyboardAction(e -> Commander.getPiano().setViewYAddValue(-10),
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		mainframe.getRootPane().registerKeyboardAction(e -> Commander.getPiano().setViewYAddValue(10),
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		mainframe.setSize(1100, 760);
		monitor = new MonitorWindow(mainframe, e -> monitor.setVisible(false), "MIDI Monitor");
		xy = new XYcontroller(mainframe, e -> xy.setVisible(false), "XY Controller", new Dimension(160, 240));
		xy.setReceiver(new ReceiverBridge());
		xy.setReceiver(new ReceiberAdapt());
		recReceiver = new RecReceiver(recbtn, this);
		// Every 50 ms while playing; when the sequencer has stopped by itself while Play is still
		// down, clicking Play runs stopPlay and keeps the button in step.
		timer = new Timer(50, e -> {
			if (!seq.isRunning() && play.isSelected()) {
				play.doClick();
				return;
			}
			printCurrent();
			Commander.checkCursolInView();
			Commander.getPiano().getGraph().EnableScrollBar(false);
			Commander.getPiano().roulerRepaint();
		});

		// Defaults first, then the saved preferences, so whatever was saved (devices, clock, fixed
		// velocity, tempo) overrides them.
		setLoop(1, 4);
		setBPM(120);
		Commander.setcurcell(null);
		refresh();
		printCurrent();
		loadPreferences();
		loadLanSettings();

		mainframe.setVisible(true);
		mainframe.requestFocus();
	}

	private JPanel createToolBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		play.addActionListener(e -> {
			if (play.isSelected())
				startPlay();
			else
				stopPlay();
		});
		// The loop count is set before setLoopEndNotesOff, which adds the All Notes Off events
		// only when looping; the tick is read from channel 0, every channel's event having the
		// same one.
		loop.addActionListener(e -> {
			seq.setLoopCount(loop.isSelected() ? Sequencer.LOOP_CONTINUOUSLY : 0);
			setLoopEndNotesOff(notesOff[0].getTick());
		});
		bar.add(play);
		bar.add(recbtn);
		bar.add(loop);

		// Values are ticks at 480 a quarter: 1/8 = 240, triplet 1/12 = 160, 1/24 = 80; "off" is a
		// one-tick grid.
		JComboBox<Element> qtzbox = new JComboBox<Element>(new Element[] { new Element("1/4", 480),
				new Element("1/8", 240), new Element("1/16", 120), new Element("1/32", 60),
				new Element("1/12", 160), new Element("1/24", 80), new Element("off", 1) });
		// Index 2 is 1/16, matching qtz's starting 120.
		qtzbox.setSelectedIndex(2);
		qtzbox.addActionListener(e -> qtz = ((Element) qtzbox.getSelectedItem()).getValue());
		JComboBox<String> durbox = new JComboBox<String>(new String[] { "0.5", "1", "2", "3", "4", "8" });
		durbox.setSelectedIndex(1);
		durbox.addActionListener(e -> duration = Double.parseDouble((String) durbox.getSelectedItem()));
		JTextField velfield = new JTextField(String.valueOf(velocity), 3);
		// Entered text is clamped to 1..127 and unreadable text keeps the old value; the field is
		// then rewritten with the value in force, so "300" shows 127.
		velfield.addActionListener(e -> {
			try {
				velocity = Math.max(1, Math.min(127, Integer.parseInt(velfield.getText().trim())));
			} catch (NumberFormatException e1) {
			}
			velfield.setText(String.valueOf(velocity));
			// The focus goes back to the frame so the arrow keys reach the roll again.
			mainframe.requestFocus();
		});
		// Unfocusable so keyboard input stays with the frame.
		qtzbox.setFocusable(false);
		durbox.setFocusable(false);
		qtzbox.setPreferredSize(new Dimension(64, 20));
		durbox.setPreferredSize(new Dimension(52, 20));
		bar.add(new Title("Grid"));
		bar.add(qtzbox);
		bar.add(new Title("Length"));
		bar.add(durbox);
		bar.add(new Title("Velocity"));
		bar.add(velfield);

		outsetting = new MidiSetting(true);
		insetting = new MidiSetting(false);
		// Choosing a device in either box opens it at once through setOutDevice or setInDevice.
		outsetting.addActionListener(e -> setOutDevice());
		insetting.addActionListener(e -> setInDevice());
		outsetting.setPreferredSize(new Dimension(160, 20));
		insetting.setPreferredSize(new Dimension(160, 20));
		bar.add(new Title("MIDI Out"));
		bar.add(outsetting);
		bar.add(new Title("MIDI In"));
		bar.add(insetting);
		return bar;
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		item(file, "New", e -> newSong());
		item(file, "Open...", e -> {
			JFileChooser fc = new JFileChooser(".");
			if (fc.showOpenDialog(mainframe) == JFileChooser.APPROVE_OPTION)
				openSong(fc.getSelectedFile());
		});
		item(file, "Save...", e -> {
			JFileChooser fc = new JFileChooser(".");
			if (fc.showSaveDialog(mainframe) == JFileChooser.APPROVE_OPTION)
				saveSong(fc.getSelectedFile());
		});
		item(file, "Exit", e -> exit());
		bar.add(file);

		JMenu edit = new JMenu("Edit");
		// Kept in static fields and disabled at the start, with no history to undo or redo.
		undoitem = item(edit, "Undo", e -> UndoManagerX.undo());
		redoitem = item(edit, "Redo", e -> UndoManagerX.redo());
		undoitem.setEnabled(false);
		redoitem.setEnabled(false);
		edit.addSeparator();
		item(edit, "Copy...", e -> CopyEvent.showDialog(mainframe, centerX(), centerY()));
		item(edit, "Erase...", e -> EraseEvent.showDialog(mainframe, centerX(), centerY()));
		item(edit, "Transpose...", e -> Transpose.showDialog(mainframe, centerX() - 113, centerY() - 95));
		item(edit, "Shift clock...", e -> ShiftClock.showDialog(mainframe, centerX() - 113, centerY() - 95));
		item(edit, "Quantize...", e -> QuantizeDlg.showDialog(mainframe, centerX(), centerY()));
		item(edit, "Modify velocity...", e -> ModifiVelocity.showDialog(mainframe, centerX() - 113, centerY() - 95));
		item(edit, "Randomize velocity...", e -> RandomizeVelocity.showDialog(mainframe, centerX() - 113, centerY() - 95));
		item(edit, "Randomize position...", e -> RandomizePosition.showDialog(mainframe, centerX() - 113, centerY() - 95));
		item(edit, "Stretch gate time...", e -> StretchGateTime.showDialog(mainframe, centerX() - 113, centerY() - 95));
		edit.addSeparator();
		item(edit, "Reduce control changes", e -> Commander.getPiano().getGraph().getSelectedGPP().reduceControlChange());
		bar.add(edit);

		JMenu settings = new JMenu("Settings");
		item(settings, "LAN transmitter...", e -> lanDialog());
		clockitem = new JCheckBoxMenuItem("Send MIDI clock");
		clockitem.addActionListener(e -> setClock(clockitem.isSelected()));
		settings.add(clockitem);
		fixitem = new JCheckBoxMenuItem("Fixed velocity");
		fixitem.addActionListener(e -> fixvel = fixitem.isSelected());
		settings.add(fixitem);
		// Skin is set before the action runs, so from then on it marks the switched palette.
		final ColorAction cyan = new ColorAction(1);
		item(settings, "Cyan palette", e -> {
			Skin = cyan;
			cyan.actionPerformed(e);
		});
		bar.add(settings);

		JMenu window = new JMenu("Window");
		item(window, "MIDI monitor", e -> monitor.setVisible(true));
		item(window, "XY controller", e -> xy.setVisible(true));
		// The check items start selected, matching the panels, which are visible from the start.
		listitem = check(window, "Event list", e -> eventlist.setVisible(listitem.isSelected()));
		ccitem = check(window, "CC boxes", e -> ccpanel.setVisible(ccitem.isSelected()));
		laneitem = check(window, "Lanes", e -> {
			for (PianoRoll p : rolls)
				p.getGraph().showhide(laneitem.isSelected());
		});
		bar.add(window);
		return bar;
	}

	private static JMenuItem item(JMenu menu, String name, ActionListener l) {
		JMenuItem i = new JMenuItem(name);
		i.addActionListener(l);
		menu.add(i);
		return i;
	}

	/**
	 * Like item, but the entry starts checked.
	 */
	private static JCheckBoxMenuItem check(JMenu menu, String name, ActionListener l) {
		JCheckBoxMenuItem i = new JCheckBoxMenuItem(name, true);
		i.addActionListener(l);
		menu.add(i);
		return i;
	}

	/**
	 * The order in which the boxes are laid out in the info strip.
	 */
	private static InfoBox[] infoBoxes() {
		return new InfoBox[] { position, gatetime, pitch, velbox, currentpos, loopstart, loopend, bpmbox };
	}

	/** The window's centre on the screen: the dialogs are placed over it. */
	private static int centerX() {
		return mainframe.getX() + mainframe.getWidth() / 2;
	}

	private static int centerY() {
		return mainframe.getY() + mainframe.getHeight() / 2;
	}

	/**
	 * Tracks are taken again before start so tracks added since the last start, such as the clock
	 * track, are played.
	 */
	private void startPlay() {
		takeTracks();
		// From the top the clock track's own start message is played.
		if (clockTrack != null && seq.getTickPosition() != 0)
			sendOut(MidiLogicUtil.getCONTINUE_MESSAGE());
		seq.start();
		timer.start();
	}

	/**
	 * The sequencer plays and mutes tracks by their indexes as they stood at its last setSequence:
	 * it takes the tracks again, and each tab's mute is set again on their indexes now.
	 */
	static void takeTracks() {
		try {
			seq.setSequence(sequence);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		// Every track is unmuted first and muted tabs are muted again, so a mute left on an index
		// whose track has since moved is dropped.
		for (int i = 0; i < sequence.getTracks().length; i++)
			seq.setTrackMute(i, false);
		for (int ch = 0; ch < 16; ch++)
			if (tabobject[ch].isMuted())
				rolls[ch].mute(true);
	}

	/**
	 * After stopping, an All Notes Off on each of the 16 channels cuts notes the stop left
	 * sounding; Stop goes out only while clock is sent.
	 */
	private void stopPlay() {
		seq.stop();
		timer.stop();
		for (int ch = 0; ch < 16; ch++)
			sendOut((ShortMessage) MidiLogicUtil.getALLNOTEOFF(ch));
		if (clockTrack != null)
			sendOut(MidiLogicUtil.getSTOP_MESSAGE());
		Commander.getPiano().getGraph().EnableScrollBar(true);
		Commander.getPiano().roulerRepaint();
		printCurrent();
	}

	/**
	 * Without an output device the message is dropped.
	 */
	private static void sendOut(ShortMessage m) {
		if (crntOutDevice == null)
			return;
		try {
			new Sender(crntOutDevice.getReceiver(), m, false);
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calling it with the state already in force changes no track and only keeps the menu check in
	 * step.
	 */
	void setClock(boolean on) {
		if (on && clockTrack == null) {
			clockTrack = sequence.createTrack();
			MidiLogicUtil.midiClockWrite(clockTrack);
			// While playing, the receiver continues and the clocks start at once.
			if (seq.isRunning()) {
				sendOut(MidiLogicUtil.getCONTINUE_MESSAGE());
				takeTracks();
			}
		} else if (!on && clockTrack != null) {
			sequence.deleteTrack(clockTrack);
			clockTrack = null;
			// The tracks are taken again before Stop is sent, so the deleted clock track no longer
			// plays.
			if (seq.isRunning()) {
				takeTracks();
				sendOut(MidiLogicUtil.getSTOP_MESSAGE());
			}
		}
		clockitem.setSelected(on);
	}

	/**
	 * A new device is opened before the old one is closed, and picking the device already in use
	 * neither opens nor closes it; on failure there is no output and an alert is shown.
	 */
	void setOutDevice() {
		MidiDevice old = crntOutDevice;
		try {
			MidiDevice d = outsetting.getDevice();
			if (d != null && d != old)
				d.open();
			if (old != null && old != d)
				old.close();
			crntOutDevice = d;
			filter.setReceiver(d == null ? null : d.getReceiver());
		} catch (MidiUnavailableException e) {
			crntOutDevice = null;
			filter.setReceiver(null);
			new Alert("MIDI Out", e.getMessage());
		}
	}

	/**
	 * The same device again returns at once; otherwise the old device is closed before the new one
	 * opens, and null leaves no input.
	 */
	void setInDevice() {
		try {
			MidiDevice d = insetting.getDevice();
			if (d == inDevice)
				return;
			if (inDevice != null)
				inDevice.close();
			inDevice = d;
			if (d == null)
				return;
			// A transmitter is requested for each receiver in turn: the recording receiver,
			// ReceiverBridge, the monitor window and ReceiberAdapt.
			d.open();
			d.getTransmitter().setReceiver(recReceiver);
			d.getTransmitter().setReceiver(new ReceiverBridge());
			d.getTransmitter().setReceiver(new Receiver() {
				public void send(MidiMessage message, long timeStamp) {
					monitor.addmm(message);
				}

				public void close() {
				}
			});
			d.getTransmitter().setReceiver(new ReceiberAdapt());
		} catch (MidiUnavailableException e) {
			inDevice = null;
			new Alert("MIDI In", e.getMessage());
		}
	}

	/** Applies the LAN transmitter's saved settings, when there are any. */
	static void loadLanSettings() {
		File f = new File(IPconfig.FILENAME);
		if (!f.exists())
			return;
		// A read failure is printed and leaves lan and lanOn unchanged.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			IPconfig cfg = (IPconfig) in.readObject();
			cfg.doSettingTheReceiver(lan);
			lanOn = cfg.enable;
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
		}
	}

	private void lanDialog() {
		LanSettingPanel panel = new LanSettingPanel();
		panel.setText(lan.getAddress(), lan.getPortNum());
		JCheckBox on = new JCheckBox("Send to LAN", lanOn);
		JPanel p = new JPanel(new BorderLayout());
		p.add(panel, BorderLayout.CENTER);
		p.add(on, BorderLayout.SOUTH);
		// Cancel leaves every setting as it was.
		if (JOptionPane.showConfirmDialog(mainframe, p, "LAN transmitter", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		// The address is set before lanOn, so a refused address leaves lanOn and the saved file
		// unchanged and shows the alert.
		try {
			lan.setAddress(panel.getAddress(), panel.getPortNumber());
			lanOn = on.isSelected();
			new IPconfig().save(lan, lanOn);
		} catch (IOException | IllegalArgumentException e) {
			new Alert("LAN transmitter", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Preferences are saved before the devices are reset and the process ends.
	 */
	private void exit() {
		savePreferences();
		try {
			outsetting.initializeAllDevice();
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	void savePreferences() {
		// The clock setting is stored as whether the clock track exists.
		AppPrefferences pref = new AppPrefferences().create(inDevice, crntOutDevice, listitem.isSelected(),
				ccitem.isSelected(), clockTrack != null, fixvel, bpm);
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PREFFILE))) {
			out.writeObject(pref);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing or unreadable file keeps the defaults the constructor set.
	 */
	void loadPreferences() {
		File f = new File(PREFFILE);
		if (!f.exists())
			return;
		AppPrefferences pref;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			pref = (AppPrefferences) in.readObject();
		} catch (IOException | ClassCastException | ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		outsetting.setDevice(pref.outDevice);
		insetting.setDevice(pref.inDevice);
		listitem.setSelected(pref.listVisible);
		eventlist.setVisible(pref.listVisible);
		ccitem.setSelected(pref.emccVisible);
		ccpanel.setVisible(pref.emccVisible);
		setClock(pref.sendclock);
		fixvel = pref.fixvel;
		fixitem.setSelected(fixvel);
		try {
			// A refused tempo keeps the one already set.
			setBPM(pref.bpm);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties every track, roll, lane and the event list, for New and Open.
	 */
	private void clearSong() {
		// Clicking Play stops playback through stopPlay before the tracks are emptied.
		if (play.isSelected())
			play.doClick();
		Commander.setcurcell(null);
		for (PianoRoll p : rolls) {
			p.removeAllCell();
			p.addGhost();
			p.loadEventArray(new ArrayList<Pack>());
			Track_Ext.ClearALL(p.getTrack());
			p.getGraph().clearCardItem();
		}
		eventlist.clearALL();
		// Undo history is dropped, as it refers to the cleared cells.
		UndoManagerX.clear();
		seq.setTickPosition(0);
	}

	/**
	 * Each roll gets the default lanes, controller i on box i and program 0; then loop bars 1 to 4
	 * and 120 BPM.
	 */
	void newSong() {
		clearSong();
		for (PianoRoll p : rolls) {
			p.getGraph().addDefaults();
			for (int i = 0; i < 8; i++)
				p.setccnum(i, (byte) i);
			setChannelProgram(p.getchannel(), 0);
		}
		setLoop(1, 4);
		try {
			setBPM(120);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		refresh();
	}

	void saveSong(File file) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// The loop is stored as bars: a start of 0 and an end of 7680 ticks give 1 and 4, the
			// arguments setLoop takes.
			out.writeObject(new SongPref(bpm, (int) (seq.getLoopStartPoint() / 1920 + 1),
					(int) (seq.getLoopEndPoint() / 1920), fixvel));
			// Per channel three objects follow in order, cells as Packs, channel settings, then
			// lanes; openSong reads the same order, so the two change together.
			for (PianoRoll p : rolls) {
				ArrayList<Pack> cells = new ArrayList<Pack>();
				for (Cell c : p.getEventListArray())
					cells.add(new Pack(c));
				out.writeObject(cells);
				out.writeObject(p.createChannelInformation());
				out.writeObject(p.getGraph().getArrayCCgaraph());
			}
			out.writeObject(OtherEventList.tablemodel.getSavableArray());
			out.writeObject(xy.getCurrentSettin());
		} catch (IOException e) {
			e.printStackTrace();
			new Alert("Save", "The song could not be saved: " + e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	void openSong(File file) {
		SongPref pref;
		// channels[ch * 3 + k] holds object k of channel ch: channel 2's lanes are at index 8.
		Object[] channels = new Object[16 * 3];
		Object events;
		XYData xydata;
		// Everything is read before anything is cleared, so a file that can't be read leaves the
		// song as it was.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			pref = (SongPref) in.readObject();
			for (int i = 0; i < channels.length; i++)
				channels[i] = in.readObject();
			events = in.readObject();
			xydata = (XYData) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
			new Alert("Open", "The song could not be read: " + file.getName());
			return;
		}
		clearSong();
		for (int ch = 0; ch < 16; ch++) {
			PianoRoll p = rolls[ch];
			p.loadEventArray((ArrayList<Pack>) channels[ch * 3]);
			p.setChannelSetting((ChannelInformation) channels[ch * 3 + 1]);
			for (GraphPanelPainter g : (ArrayList<GraphPanelPainter>) channels[ch * 3 + 2])
				p.getGraph().addCardItem(g);
			// Lanes are written into the track once all of them are added.
			p.getGraph().writeData();
		}
		OtherEventList.tablemodel.loadArray(events);
		xy.set(xydata.ch, xydata.x, xydata.y);
		fixvel = pref.velfix;
		fixitem.setSelected(fixvel);
		setLoop(pref.loops, pref.loope);
		try {
			setBPM(pref.bpm);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		refresh();
	}

	/**
	 * Bars count from 1 and the end bar is included; setLoop(1, 4) gives start 0, end 7680, marker
	 * 7679 and All Notes Off at 7670.
	 */
	private void setLoop(int start, int end) {
		// The start goes to 0 first because the sequencer refuses an end before its current start;
		// without it, moving the loop later than the old start could fail.
		seq.setLoopStartPoint(0);
		seq.setLoopEndPoint(end * 1920);
		seq.setLoopStartPoint((start - 1) * 1920);
		loopEnd.setTick(end * 1920 - 1);
		// Ten ticks before the end, so the All Notes Off come before the jump back.
		setLoopEndNotesOff(end * 1920 - 10);
		loopstart.setText(String.valueOf(start));
		loopend.setText(String.valueOf(end));
	}

	/**
	 * Redraws from the current roll: its controller boxes, its activation and the cleared note
	 * boxes.
	 */
	private void refresh() {
		PianoRoll p = Commander.getPiano();
		p.setCCbox();
		p.confirm_activate();
		printInfo(null, false);
		mainframe.repaint();
	}

	public static PianoRoll getPianoRoll(int ch) {
		return rolls[ch];
	}

	/**
	 * 512 bars of 1920 ticks.
	 */
	public static long getSongLength() {
		return 512L * 1920;
	}

	public static ControlChangeBox[] getCCBoxes() {
		return ccboxes;
	}

	/**
	 * Shows c in the note and controller boxes, or disables them for null. With send, the note is
	 * previewed on the output device.
	 */
	public static void printInfo(Cell c, boolean send) {
		InfoBox[] notes = { position, gatetime, pitch, velbox };
		for (InfoBox b : notes)
			b.setEnabled(c != null);
		Cell cur = Commander.curcell;
		// setActive and setValue work on the current cell, so it is pointed at c while c is shown,
		// and at no cell while a controller is shown off.
		for (int i = 0; i < 8; i++) {
			boolean on = c != null && c.IsActiveCC(i);
			Commander.curcell = on ? c : null;
			ccboxes[i].setActive(on);
			if (on)
				ccboxes[i].setValue(c.getCCValue(i));
		}
		// The current cell is put back once the eight boxes are set.
		Commander.curcell = cur;
		if (c == null)
			return;
		position.setSongLocation(c.getOn().getTick());
		gatetime.setText(String.valueOf(c.getGateTime()));
		pitch.setValue(c.getPitch());
		velbox.setValue(c.getVelocity());
		// With send, the note is previewed only when there is an output device.
		if (send && crntOutDevice != null) {
			try {
				new Sender(crntOutDevice.getReceiver(), c);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
			}
		}
	}

	public static void redrawEventListView() {
		if (eventlist != null)
			eventlist.repaint();
		if (Commander.getPiano() != null)
			Commander.getPiano().repaint();
	}

	/**
	 * Sorts the current roll's cells once the current event is done.
	 */
	@SuppressWarnings("unchecked")
	public static void reserveSort() {
		SwingUtilities.invokeLater(() -> {
			ArrayList<Cell> list = Commander.getPiano().getEventListArray();
			// Sorting under the roll's lock keeps it apart from other code that locks the same
			// roll.
			synchronized (Commander.getPiano()) {
				Collections.sort(list);
			}
		});
	}

	public static void printCurrent() {
		currentpos.setSongLocation(seq.getTickPosition());
	}

	/**
	 * The -1 timestamp means none, as the receiver interface allows.
	 */
	public static void sendLAN(MidiMessage message) {
		if (lanOn)
			lan.send(message, -1);
	}

	/**
	 * The value is set while the tab's command string is AUTOSEND, then it goes back to "Manual",
	 * the state the tabs were built in.
	 */
	public static void setChannelProgram(int ch, int program) {
		tabobject[ch].setCommandString(TabbedObject.AUTOSEND);
		tabobject[ch].setValue(program);
		tabobject[ch].setCommandString("Manual");
	}

	public static int getChannelProgram(int ch) {
		return tabobject[ch].getValue();
	}

	/** A tempo under about 3.6 BPM takes more than the tempo event's three bytes and is refused. */
	public static void setBPM(double bpm) throws InvalidMidiDataException {
		// Microseconds a quarter: 120 BPM gives 500000, written high byte first as 0x07, 0xA1,
		// 0x20.
		int mpq = (int) Math.round(60000000 / bpm);
		if (mpq > 0xFFFFFF)
			throw new InvalidMidiDataException("tempo out of range: " + bpm);
		MetaMessage mm = new MetaMessage(0x51, new byte[] { (byte) (mpq >> 16), (byte) (mpq >> 8), (byte) mpq }, 3);
		// The old tempo event is removed so the control track holds exactly one, at tick 0.
		if (tempo != null)
			control.remove(tempo);
		tempo = new MidiEvent(mm, 0);
		control.add(tempo);
		Mother.bpm = (float) bpm;
		seq.setTempoInBPM((float) bpm);
		// The box shows the tempo the sequencer reports back.
		bpmbox.setText(String.valueOf(seq.getTempoInBPM()));
	}

	/**
	 * The loop end moved: loopEnd (whose tick the caller set) goes back in tick order, and while
	 * looping an All Notes Off per channel at tick cuts the notes sounding at the jump.
	 */
	public static void setLoopEndNotesOff(long tick) {
		// A track keeps its events in tick order only as they are added, so loopEnd is removed and
		// added again after its tick changed.
		control.remove(loopEnd);
		control.add(loopEnd);
		// Old events leave the track even when not looping, which is how switching Loop off
		// removes them; the new ones stay in notesOff for the next call.
		for (int ch = 0; ch < 16; ch++) {
			if (notesOff[ch] != null)
				control.remove(notesOff[ch]);
			notesOff[ch] = new MidiEvent(MidiLogicUtil.getALLNOTEOFF(ch), tick);
			if (seq.getLoopCount() == Sequencer.LOOP_CONTINUOUSLY)
				control.add(notesOff[ch]);
		}
	}

	public static void clearRecOnStack() {
		synchronized (recstack) {
			recstack.clear();
		}
	}

	/**
	 * One recorded input event into the song on its channel: note-ons wait for their note-offs,
	 * control changes become points on the lane of that controller, the loop's jump back drops the
	 * held notes.
	 */
	public void rec(MidiEvent_Ext e) {
		PianoRoll roll = getPianoRoll(e.getChannel());
		if (e.isNoteOFF()) {
			MidiEvent_Ext on = null;
			synchronized (recstack) {
				// The oldest held note-on with the same channel and pitch is matched, held notes
				// being appended at the end.
				for (Iterator<MidiEvent_Ext> it = recstack.iterator(); it.hasNext();) {
					MidiEvent_Ext h = it.next();
					if (h.getChannel() == e.getChannel() && h.getPitch() == e.getPitch()) {
						on = h;
						it.remove();
						break;
					}
				}
			}
			// A note-off with no held note-on is ignored.
			if (on == null)
				return;
			try {
				Cell c = new Cell(roll, on, e, true);
				roll.addCell(c);
				recReceiver.addCell(c);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (e.getType() == MidiEvent_Ext.ON) {
			// With fixed velocity the note-on is rebuilt at the toolbar velocity, keeping channel,
			// pitch and tick; if that fails, the received event is kept.
			if (fixvel) {
				try {
					e = new MidiEvent_Ext(new ShortMessage(ShortMessage.NOTE_ON, e.getChannel(), e.getPitch(), velocity), e.getTick());
				} catch (InvalidMidiDataException e1) {
					e1.printStackTrace();
				}
			}
			synchronized (recstack) {
				recstack.add(e);
			}
		} else if (e.getType() == MidiEvent_Ext.CC) {
			// The last lane with the same controller number is used; when none exists, a lane
			// named "cc_" plus the number is made for it.
			GraphPanelPainter lane = null;
			for (GraphPanelPainter g : roll.getGraph().getArrayCCgaraph())
				if (g.getCCNumber() == e.getCCNum())
					lane = g;
			if (lane == null)
				lane = roll.getGraph().addNewTrack(e.getCCNum(), "cc_" + e.getCCNum());
			Sq sq = new Sq(lane, e.getTick(), e.getValue());
			lane.addSq(sq, true);
			recReceiver.addSq(lane, sq);
		} else if (e.getType() == MidiEvent_Ext.META) {
			// A meta event drops every held note-on, so notes held over the loop's jump back are
			// never completed.
			clearRecOnStack();
		}
	}
}
