/*
 * Holds one timing clock message built at construction, plus a runnable that sends it to the given
 * receiver each time it runs.
 */
package jp.valdefen.pop;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

class SyncPulseGenerator	{

	Receiver r;
	private ShortMessage clock;
	PulseGenerate pg=new PulseGenerate();

	public SyncPulseGenerator(Receiver receiver) {
		clock=new ShortMessage();
		try {
			clock.setMessage(ShortMessage.TIMING_CLOCK); //248,F8,11111000
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		r=receiver;
	}

	public void cancel(){

	}

	class PulseGenerate implements Runnable{
		public void run() {
			// A timestamp of -1 means the message carries no time stamp.
			r.send(clock,-1);
		}
	}

}
