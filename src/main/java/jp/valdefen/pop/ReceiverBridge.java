package jp.valdefen.pop;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

class ReceiverBridge implements Receiver {

	public void close() {
	}

	/**
	 * The device is read on each send; with none set, the message is dropped.
	 */
	public void send(MidiMessage message, long timeStamp) {
		if (Mother.crntOutDevice == null)
			return;
		try {
			Mother.crntOutDevice.getReceiver().send(message, timeStamp);
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}
	}

}
