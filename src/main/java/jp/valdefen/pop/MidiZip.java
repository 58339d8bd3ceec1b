/*
 * Serializable snapshot of a MIDI event that keeps its status, raw message bytes and tick for
 * saving. getMidi rebuilds a ShortMessage event at the same tick from the status and the two data
 * bytes.
 */
package jp.valdefen.pop;

import java.io.Serializable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;

/**
 * MIDIイベントをファイルコンパクトに入れ替えた形
 */
class MidiZip implements Serializable{
	private static final long serialVersionUID = -2739917735634001976L;
	int status;
	byte[] data;
	long tick;
	
	public MidiZip(MidiEvent param) {
		status		= 	param.getMessage().getStatus();
		data		=	param.getMessage().getMessage();
		tick		=	param.getTick();
	}
	
	public MidiEvent getMidi() {
		ShortMessage sm = new ShortMessage();
		try {
			sm.setMessage(status, data[1], data[2]);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return new MidiEvent(sm, tick);
	}	
}
