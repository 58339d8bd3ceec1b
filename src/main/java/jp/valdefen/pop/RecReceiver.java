/*
 * Records live MIDI input into the piano roll while the record toggle is on and the sequencer
 * runs. send and jumpBack queue events, stamped with the sequencer tick, into dump. A Writer
 * thread empties that queue every 300 ms into m.rec and then repaints. When recording ends, frush
 * turns the cells and Sq data gathered through addCell and addSq into one undo entry.
 * actionPerformed ties the record and play buttons together, so turning one off can click the
 * other.
 */
package jp.valdefen.pop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.swing.JToggleButton;

import taltanex.MidiEvent_Ext;
import taltanex.PUtil;

/**
 * The listener is registered on both recbtn and m.play, so actionPerformed must tell the two
 * sources apart.
 */
public class RecReceiver implements Receiver, ActionListener {
	private ArrayList<Cell> undoCellArray = new ArrayList<Cell>();
	private ArrayList<UndoSqData> undoSqDataArray = new ArrayList<UndoSqData>();
	private LinkedList<MidiEvent> dump = new LinkedList<MidiEvent>();
	private boolean isRec = false;
	private boolean isOpen = true;
	private JToggleButton recbtn;
	private Mother m;
	private Thread t;

	public RecReceiver(JToggleButton toggle , Mother m) {
		recbtn = toggle;
		recbtn.addActionListener(this);
		this.m = m;
		m.play.addActionListener(this);
	}

	public void close() {
		isOpen = false;
		dump = null;
		System.out.println("RecReceiverClosed");
	}

	/**
	 * The tick is read before any check, so the event keeps the position at which it arrived.
	 * Single-byte messages are dropped, and so is any status whose high nibble is 0xF (system and
	 * meta). Only channel messages longer than one byte are queued.
	 */
	public void send(MidiMessage mes, long timestanp) {
		long tick = Mother.seq.getTickPosition();
		if (isRec && isOpen && Mother.seq.isRunning()
				&& mes.getMessage().length != 1 && (mes.getStatus() & 0xf0)!= 0xf0) {
			synchronized (dump) {
				dump.add(new MidiEvent(mes, tick));
			}
		}
	}

	public MidiEvent poll() {
		synchronized (dump) {
			return dump.pollFirst();
		}
	}

	/**
	 * The loop's jump back goes into dump behind the input that came before it, so m.rec clears
	 * the held notes at that place and not before the Writer has handed them on.
	 */
	public void jumpBack(MetaMessage meta) {
		if (isRec && isOpen) {
			synchronized (dump) {
				dump.add(new MidiEvent(meta, Mother.seq.getTickPosition()));
			}
		}
	}

	public void addCell(Cell cell) {
		undoCellArray.add(cell);
	}

	/**
	 * Sq objects are grouped by painter identity: each GraphPanelPainter gets one UndoSqData,
	 * which is created on its first Sq.
	 */
	public void addSq(GraphPanelPainter gpp , Sq sq) {
		for (UndoSqData usd : undoSqDataArray) {
			if (gpp == usd.gpp) {
				usd.addSq(sq);
				return;
			}
		}
		UndoSqData usd = new UndoSqData(gpp);
		usd.addSq(sq);
		undoSqDataArray.add(usd);
	}

	public void clear() {
		dump.clear();
	}

	/**
	 * Example: turning rec off while play is on clicks play and returns. That click re-enters here
	 * with play as the source and does nothing further. The running Writer then sees isRec false
	 * and calls frush. Turning play off while rec is on clicks rec, which arrives here with rec
	 * deselected and starts a Writer that goes straight to frush.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == recbtn) {
			isRec = recbtn.isSelected();
			if (!isRec && m.play.isSelected()) {
				m.play.doClick();
				return;
			}
			Writer w = new Writer(this);
			w.setPriority(Thread.MIN_PRIORITY);
			t = w;
			w.start();
		} else if (recbtn.isSelected()) {
			if (!m.play.isSelected()) {
				recbtn.doClick();//もう一回doClickでisRecがfalseになる。
				return;
			}
		}
	}

	/**
	 * Synchronized because more than one Writer can reach this point; one that comes later finds
	 * both lists empty and only flushes cells again.
	 */
	private synchronized void frush() {
		PUtil.setWaitCursor(Mother.mainframe);
		Mother.clearRecOnStack();
		if (!undoCellArray.isEmpty() || !undoSqDataArray.isEmpty()) {
			//UndoRec登録
			ArrayList<Cell> record = new ArrayList<Cell>(undoCellArray);
			ArrayList<UndoSqData> recordcc = new ArrayList<UndoSqData>(
					undoSqDataArray);
			UndoX u = new UndoRec(record, recordcc);
			UndoManagerX.add(u, false);
			undoCellArray.clear();
			undoSqDataArray.clear();
		}
		Mother.getPianoRoll(Mother.tab.getSelectedIndex()).cellFlush();
		System.gc();
		PUtil.setDefaultCursor(Mother.mainframe);
	}

	class Writer extends Thread {
		Object parent;

		public Writer(Object o) {
			parent = o;
		}

		public void run() {
			// isRec is checked only after each sleep-and-drain round, so events queued just before
			// rec goes off are still written.
			while (isRec) {
				try {
					sleep(300);
				} catch (InterruptedException e) {
					return;
				}
				boolean add = false;
				while (true) {
					if (dump.isEmpty()) {
						if (add) {
							Mother.getPianoRoll(Mother.tab.getSelectedIndex()).mesh
									.repaint();
							Mother.getPianoRoll(Mother.tab.getSelectedIndex())
									.getGraph().repaintPanel();
						}
						break;
					}
					add = true;

					m.rec(new MidiEvent_Ext(poll()));
				}
			}
			((RecReceiver) parent).frush();
		}
	}


}
