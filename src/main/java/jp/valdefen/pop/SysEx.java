/*
 * Wraps one system-exclusive MidiEvent so it can be listed, sorted by tick, and added to or
 * removed from a Track. The tick is shown in MidiLogicUtil's string form, and compareTo parses
 * those strings back to clocks to order events.
 */
package jp.valdefen.pop;

import java.io.Serializable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

class SysEx implements ExEvent, Serializable {

	private static final long serialVersionUID = -39695871421174273L;
	MidiEvent midievent;

	public SysEx(){

	}

	public SysEx(byte[] data, long tick){
		final SysexMessage mes = new SysexMessage();
		// A rejected byte array is only printed; the event is still built around the message.
		try {
			mes.setMessage(data, data.length);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		midievent = new MidiEvent(mes, tick);
	}

	@Override
	public String toString(){
		String str = new String("SysEx :");
		final byte[] data = midievent.getMessage().getMessage();
		for (int i = 0; i < data.length; i++) {
			// Each byte is masked to the range 0 to 255 and printed without padding, so -16 shows
			// as F0 and 5 shows as 5.
			str = str.concat(Integer.toHexString(data[i] & 0xFF).toUpperCase() +" ");
		}
		return str;
	}

	@Override
	public String getChannel(){
		return "";
	}

	@Override
	public String getTick(){
		return MidiLogicUtil.convertTicktoString(midievent.getTick());
	}

	@Override
	public ExEvent.Type getType(){
		return ExEvent.Type.SYSEX;
	}

	@Override
	public void remove(Track tr){
		// The no-argument constructor leaves midievent null, and in that case write and remove do
		// nothing.
		if(midievent != null){
			tr.remove(midievent);
		}
	}

	@Override
	public void write(Track tr){
		if(midievent != null){
			tr.add(midievent);
		}
	}

	@Override
	public int compareTo(Object o){
		final long l = MidiLogicUtil.convertStringtoClock(((ExEvent)o).getTick());
		final long thistick = MidiLogicUtil.convertStringtoClock(this.getTick());
		if (thistick < l){
			return -1;
		}else if(thistick > l){
			return 1;
		}else{
			return 1;
		}
	}

	@Override
	public MidiEvent[] getMidiEvents(){
		return new MidiEvent[]{midievent};
	}

}
