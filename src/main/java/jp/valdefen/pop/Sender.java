package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

class Sender {
	/** One daemon thread sends every delayed note-off. */
	private static final Timer timer = new Timer(true);

	/**
	 * Nothing is sent to a null receiver, nor during playback when stopWhileRunning is set. Each
	 * caller hands in a receiver of its own, which is closed once its last message is sent.
	 */
	public Sender(Receiver r, ShortMessage m, boolean stopWhileRunning) {
		if (r == null) {
			return;
		}
		if (stopWhileRunning && Mother.seq.isRunning()) {
			r.close();
			return;
		}
		
		// Note-offs on any channel are delayed 240 ms; other messages go to r and the LAN at once.
		if (m.getCommand() != ShortMessage.NOTE_OFF) {
			r.send(m, -1);
			Mother.sendLAN(m);
			r.close();
		} else {
			timer.schedule(new NoteOffTimerTasK(r,m), 240);
		}
	}

	/**
	 * Preview: enabled controllers of slots 0-7, note-on, then note-off 300 ms later; skipped
	 * during playback.
	 */
	public Sender(Receiver r, Cell cell) {
		if (r == null || Mother.seq.isRunning()) {
			if (r != null) r.close();
			return;
		}
		for (int i = 0; i < 8; i++) {
			if (cell.effective[i]) {
				r.send(cell.getCCevent(i).getMessage(), -1);
				Mother.sendLAN(cell.getCCevent(i).getMessage());
			}
		}
		r.send(cell.getOn().getMessage(), -1);
		Mother.sendLAN(cell.getOn().getMessage());
		timer.schedule(new NoteOffTimerTasK(r,
				(ShortMessage) cell.getOff().getMessage()), 300);
	}

	class NoteOffTimerTasK extends TimerTask {
		Receiver rec;
		ArrayList<ShortMessage> task = new ArrayList<ShortMessage>();

		public NoteOffTimerTasK(Receiver r, ShortMessage sm) {
			rec = r;
			task.add(sm);
		}

		@Override
		public void run() {
			while (task.size() > 0) {
				if(task.size() <= 0)return;
				rec.send(task.get(0), -1);
				Mother.sendLAN(task.get(0));
				task.remove(0);
			}
			rec.close();
		}

	}

}
