/*
 * Shows a window with a square pad that turns pointer presses and drags into pairs of MIDI control
 * change messages, one for the X position and one for the Y position. The pad clamps each
 * coordinate to 0..127 and flips Y so the top edge is 127. It then builds both messages on the
 * shared channel and controller fields and sends them to every receiver added so far. Three combo
 * boxes in the config panel write those fields as the user picks. The set methods need the combos
 * to exist, and the constructor builds them.
 */
package taltanex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.valdefen.pop.ColorBank;
import jp.valdefen.pop.MidiLogicUtil;
import jp.valdefen.pop.MyComboBoxUI;
import jp.valdefen.pop.XYData;

public class XYcontroller extends AbstractPWindow implements Transmitter, Serializable {

	/**
	 * Does nothing, so the added receivers stay registered.
	 */
	@Override
	public void close() {

	}

	/**
	 * Every receiver here gets each X/Y message pair, and a receiver added twice gets it twice.
	 */
	private ArrayList<Receiver> receivers = new ArrayList<>();

	@Override
	public Receiver getReceiver() {
		// Returns the first receiver added, and throws IndexOutOfBoundsException while the list is
		// empty.
		return receivers.get(0);
	}

	@Override
	public void setReceiver(Receiver r) {
		// Appends rather than replaces, so each call adds one more destination.
		receivers.add(r);
	}

	/**
	 * Combo indices: channel index 0 is shown as 1, and the X and Y defaults are selected into
	 * their combos at the end of getConfigPanel.
	 */
	private int selectedCH = 0;
	private int numX = 71;
	private int numY = 74;
	private JComboBox combX, combY, combCh;

	/**
	 * Builds a new snapshot of the three current fields.
	 */
	public XYData getCurrentSettin() {
		return new XYData(selectedCH, numX, numY);
	}

	public void setChannel(int i) {
		// The field is assigned before the combo, so an index the combo rejects still leaves the
		// field changed.
		selectedCH = i;
		combCh.setSelectedIndex(i);
	}

	public void setXccnum(int i) {
		numX = i;
		combX.setSelectedIndex(i);
	}

	public void setYccnum(int i) {
		numY = i;
		combY.setSelectedIndex(i);
	}

	/**
	 * Applies channel, then X, then Y through the single setters.
	 */
	public void set(int ch, int x, int y) {
		setChannel(ch);
		setXccnum(x);
		setYccnum(y);
	}

	/**
	 * Each call builds three rows and replaces the combo fields, so the set methods act on the
	 * combos from the latest call.
	 */
	public JPanel getConfigPanel() {
		JPanel p, p2, p3, base;
		base = new JPanel(new GridLayout(3, 0));
		p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 1));
		p2 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 1));
		p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 1));
		p.setBackground(Color.BLACK);
		p2.setBackground(Color.BLACK);
		p3.setBackground(Color.BLACK);
		JLabel lbl = new JLabel("X:CC#");
		lbl.setForeground(ColorBank.R255);
		lbl.setBackground(Color.BLACK);
		p.add(lbl);
		combX = new JComboBox(MidiLogicUtil.getGMNameTable());
		combX.setFocusable(false);
		combX.setUI(new MyComboBoxUI());
		combX.setPreferredSize(new Dimension(90, 18));
		combX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numX = combX.getSelectedIndex();
			}
		});
		p.add(combX);

		JLabel lbl2 = new JLabel("Y:CC#");
		lbl2.setForeground(ColorBank.R255);
		lbl2.setBackground(Color.BLACK);
		p2.add(lbl2);
		combY = new JComboBox(MidiLogicUtil.getGMNameTable());
		combY.setFocusable(false);
		combY.setUI(new MyComboBoxUI());
		combY.setPreferredSize(new Dimension(90, 18));
		combY.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numY = combY.getSelectedIndex();
			}
		});
		p2.add(combY);
		base.add(p);
		base.add(p2);

		// Shows channels 1 to 16, while the listener stores the 0-based index 0..15 that
		// ShortMessage expects.
		combCh = new JComboBox(new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9,
				10, 11, 12, 13, 14, 15, 16 });
		combCh.setFocusable(false);
		combCh.setUI(new MyComboBoxUI());
		combCh.setPreferredSize(new Dimension(40, 18));
		combCh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedCH = combCh.getSelectedIndex();
			}
		});
		lbl = new JLabel("Channel");
		lbl.setForeground(ColorBank.R255);
		lbl.setBackground(Color.BLACK);
		p3.add(lbl);
		p3.add(combCh);
		base.add(p3);

		// Runs after the listeners are attached, so the combos start on the current field values,
		// for example X on index 71.
		combX.setSelectedIndex(numX);
		combY.setSelectedIndex(numY);
		combCh.setSelectedIndex(selectedCH);
		return base;
	}

	// ////////////////////////////////////////////
	// グリッド
	// ////////////////////////////////////////////
	class Pad extends JComponent implements MouseMotionListener, MouseListener {
		/**
		 * Starts the crosshair at the centre of the 128-pixel pad.
		 */
		int x = 64, y = 64;

		public Pad() {
			super();
			setBackground(Color.BLACK);
			setPreferredSize(new Dimension(128, 128));
			addMouseMotionListener(this);
			addMouseListener(this);
		}

		// 描画
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(ColorBank.R63);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(ColorBank.R255);
			g.drawLine(x, 0, x, getHeight());
			g.drawLine(0, y, getWidth(), y);
			// Shows Y as it is sent: pixel row 0 reads 127.
			g.drawString(new StringBuilder("X:").append(x).append(" Y:")
					.append(127 - y).toString(), 3, 12);
		}

		// イベント
		public void mouseDragged(MouseEvent e) {
			// Clamps to 0..127. A drag to (200, -5) becomes (127, 0) and sends X 127, Y 127.
			x = e.getX();
			y = e.getY();
			if (x > 127)
				x = 127;
			if (x < 0)
				x = 0;
			if (y > 127)
				y = 127;
			if (y < 0)
				y = 0;
			// Sends before repainting, so the sent values match the drawn crosshair.
			setStatus();
			repaint();
		}

		public void mouseMoved(MouseEvent e) {
		}

		public void setStatus() {
			// Flips the screen row so that up means higher: y 10 sends 117.
			int ccy = 127 - y; // 反転
			int ccx = x;
			ShortMessage mesX = new ShortMessage();
			ShortMessage mesY = new ShortMessage();
			try {
				// The channel is the 0-based combo index, and the controller number is the combo
				// index too. Values outside 0..127 make setMessage throw, which the clamping
				// prevents.
				mesX.setMessage(ShortMessage.CONTROL_CHANGE, selectedCH, numX, ccx);
				mesY.setMessage(ShortMessage.CONTROL_CHANGE, selectedCH, numY, ccy);
			} catch (InvalidMidiDataException e) {
				// Skips the send, so a failure sends neither message.
				e.printStackTrace();
				return;
			}
			// Sends X then Y to each receiver in the order they were added, with timestamp -1.
			for (Receiver midiOut : receivers) {
				midiOut.send(mesX, -1);
				midiOut.send(mesY, -1);
			}
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		/**
		 * Does the same as a drag, so a single click already sends one pair.
		 */
		public void mousePressed(MouseEvent e) {
			x = e.getX();
			y = e.getY();
			if (x > 127)
				x = 127;
			if (x < 0)
				x = 0;
			if (y > 127)
				y = 127;
			if (y < 0)
				y = 0;
			setStatus();
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Puts the pad centred above the config panel, then packs the window to their preferred sizes.
	 */
	public XYcontroller(Frame f, ActionListener a, String title, Dimension size) {
		super(f, a, title, size);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 3));
		p
				.setBackground(Color.BLACK);
		Pad pad = new Pad();
		p.add(pad);
		base.add(p, BorderLayout.CENTER);
		base.add(getConfigPanel(), BorderLayout.SOUTH);
		pack();
		 repaint();
	}

}
