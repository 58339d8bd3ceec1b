/*
 * Wraps an ExEvent in a serializable form: an array of SerializableMidiEvent plus a type code.
 * getExEvent rebuilds a ProgramChange or SysEx from them.
 */
package jp.valdefen.pop;

import java.io.Serializable;

public class SavableExEv implements Serializable {
	private static final long serialVersionUID = 3001674405376407769L;

	SerializableMidiEvent[] sme;
	int type;
	final static int PC = 1;//Programchange
	final static int EPC = 2;//Extented ProgramChange
	final static int SE = 3;//Exclusive
	
	public SavableExEv(ExEvent ev){
		// A program change made of three events is stored as EPC, any other length as PC with only
		// its first event. A SYSEX event is stored as SE. Any other type leaves type 0, so
		// getExEvent returns null.
		if(ev.getType() == ExEvent.Type.PROGRAMCHANGE){
			//Extended programchangeの場合
			if(ev.getMidiEvents().length == 3){
				type = EPC;
				sme = new SerializableMidiEvent[3];
				sme[0] = new SerializableMidiEvent(ev.getMidiEvents()[0]);
				sme[1] = new SerializableMidiEvent(ev.getMidiEvents()[1]);
				sme[2] = new SerializableMidiEvent(ev.getMidiEvents()[2]);
			}else{
				type = PC;
				sme = new SerializableMidiEvent[1];
				sme[0] = new SerializableMidiEvent(ev.getMidiEvents()[0]);
			}
		}
		if(ev.getType() == ExEvent.Type.SYSEX){
			type = SE;
			sme = new SerializableMidiEvent[1];
			sme[0] = new SerializableMidiEvent(ev.getMidiEvents()[0]);
		}
	}
	
	public ExEvent getExEvent(){
		switch(type){
		case PC:
			return new ProgramChange(sme[0].getMidiEvent());
			
		case EPC:
			// The channel comes from the low nibble of the first event's status. MSB and LSB are
			// byte index 2 of the first two events, the program is byte index 1 of the third, and
			// the tick is the first event's.
			int ch = sme[0].getMidiEvent().getMessage().getStatus() & 0x0f;
			byte msb = sme[0].getMidiEvent().getMessage().getMessage()[2];
			byte lsb = sme[1].getMidiEvent().getMessage().getMessage()[2];
			byte pgc = sme[2].getMidiEvent().getMessage().getMessage()[1];
			long tick = sme[0].getMidiEvent().getTick();
			return new ProgramChange(ch,msb,lsb,pgc,tick);
		case SE:
			return new SysEx(
					sme[0].getMidiEvent().getMessage().getMessage(),
					sme[0].getMidiEvent().getTick());
		}
		return null;
	}

}
