/*
 * Transmitter that holds one Receiver and forwards messages to it with no timestamp; setReceiver
 * must be called before sendMessage.
 */
package jp.valdefen.pop;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

public class MidiMesLaunch implements Transmitter{
	Receiver rec;
	public void close() {
		if (rec != null ) rec.close();
	}

	public Receiver getReceiver() {
		if (rec != null) return rec;
		return null;
	}
	public void setReceiver(Receiver receiver) {
		rec = receiver;
	}
	public void sendMessage(MidiMessage param) {
		rec.send(param, -1L);	//-1はタイムスタンプなし
	}
}
