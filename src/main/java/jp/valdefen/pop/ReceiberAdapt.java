/*
 * Sends every message to Mother.sendLAN until close, after which messages are dropped.
 */
package jp.valdefen.pop;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;

class ReceiberAdapt implements Receiver {
	private boolean open = true;

	public void close() {
		open = false;
	}

	public void send(MidiMessage message, long timeStamp) {
		if(!open)return;
		Mother.sendLAN(message);
	}

}
