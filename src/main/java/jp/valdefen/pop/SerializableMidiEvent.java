/*
 * Keeps a MidiEvent's tick, raw bytes and status in serializable fields, and rebuilds a
 * SysexMessage or ShortMessage from them on demand.
 */
package jp.valdefen.pop;

import java.io.Serializable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;

class SerializableMidiEvent implements Serializable {
	private static final long serialVersionUID = 1982302616832902342L;
	
	long tick;
	byte[] data;
	int status;
	
	public SerializableMidiEvent(MidiEvent me){
		tick = me.getTick();
		MidiMessage mm = me.getMessage();
		data = mm.getMessage();
		status = me.getMessage().getStatus();
	}
	
	public MidiEvent getMidiEvent(){
		// Only a SysEx status is rebuilt as SysEx, from the full byte array.
		if(status == SysexMessage.SYSTEM_EXCLUSIVE){
			SysexMessage sx = new SysexMessage();
			try {
				// An InvalidMidiDataException is only printed, and the event is still returned.
				sx.setMessage(data, data.length);
			} catch (InvalidMidiDataException e) {
				e.printStackTrace();
			}
			return new MidiEvent(sx,tick);
		}else{
			// A three-byte message keeps both data bytes. A shorter one, such as a two-byte
			// program change, gets 0 as its second data byte.
			if(data.length > 2){
				ShortMessage sm = new ShortMessage();
				try {
					sm.setMessage(status,data[1],data[2]);
				} catch (InvalidMidiDataException e) {
					e.printStackTrace();
				}
				return new MidiEvent(sm,tick);
			}else{
				ShortMessage sm = new ShortMessage();
				try {
					sm.setMessage(status,data[1],0);
				} catch (InvalidMidiDataException e) {
					e.printStackTrace();
				}
				return new MidiEvent(sm,tick);
			}
		}
	}

}
