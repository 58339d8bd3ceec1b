package jp.valdefen.pop;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

class ReceiverBridge implements Receiver {

	public void close() {
	}

	/**
	 * The device is read on each send; with none set, the message is dropped. The device's
	 * receiver taken for the message is closed after it.
	 */
	public void send(MidiMessage message, long timeStamp) {
		if (Mother.crntOutDevice == null)
			return;
		try {
			Receiver r = Mother.crntOutDevice.getReceiver();
			r.send(message, timeStamp);
			r.close();
		} catch (MidiUnavailableException e) {
			e.printStackTrace();
		}
	}

}
