/*
 * Wraps a MIDI program change as an event-list entry, either as a single program-change event or
 * as a bank select of controller 0 (MSB) and controller 32 (LSB) followed by the program change.
 * The presence of msbme decides which form every method uses: write and remove add or take one or
 * three events, and getTick reports the MSB tick when there is one. compareTo orders entries by
 * tick and then by channel for the sorted event list.
 */
package jp.valdefen.pop;

import java.io.Serializable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

class ProgramChange implements ExEvent, Serializable {
	
	private static final long serialVersionUID = 2902869786924385322L;
	
	/**
	 * Bank-select MSB, LSB and program-change events. Both bank events are null in the
	 * single-event form.
	 */
	MidiEvent msbme;
	MidiEvent lsbme;
	MidiEvent pgmcgme;
	
	int ch;
	
	public MidiEvent[] getMidiEvents(){
		if(msbme!=null){
			MidiEvent[] evs=new MidiEvent[3];
			evs[0]=msbme;
			evs[1]=lsbme;
			evs[2]=pgmcgme;
			return evs;
		}else{
			MidiEvent[] evs=new MidiEvent[1];
			evs[0]=pgmcgme;
			return evs;
		}
	}
	
	
	public ProgramChange(MidiEvent me){
		// Accepts only status values whose high nibble is 0xC, the program-change type; for any
		// other status it returns with all three events left null.
		if (me.getMessage().getStatus() >> 4 != 0xc) {
			System.out.println("Error:This is a Unknown Message"); 
			return;
		}
		
		msbme = null;
		lsbme = null;
		pgmcgme = me;
		// The low nibble of the status is the zero-based channel.
		ch=me.getMessage().getStatus() & 0xf;
	}
	
	public ProgramChange(int channel, int program, long tick){
		ch=channel;
		msbme = null;
		lsbme = null;
		ShortMessage pgm = new ShortMessage();
		try {
			// The program is data byte 1.
			pgm.setMessage(ShortMessage.PROGRAM_CHANGE, channel ,program, 0);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		pgmcgme = new MidiEvent(pgm, tick );
		
	}
	
	public ProgramChange(int channel, int msbval, int lsbval,int program,long tick){
		
		ch=channel;
		
		ShortMessage smm = new ShortMessage();
		try {
			// Controller 0 is the bank MSB.
			smm.setMessage(ShortMessage.CONTROL_CHANGE, channel, 00,msbval);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		
		ShortMessage sml = new ShortMessage();
		try {
			sml.setMessage(ShortMessage.CONTROL_CHANGE, channel, 32, lsbval);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		
		ShortMessage pgm = new ShortMessage();
		try {
			pgm.setMessage(ShortMessage.PROGRAM_CHANGE, channel ,program, 0);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		
		// The three events are spaced 5 ticks apart, so the bank select precedes the program; for
		// example, tick 480 gives MSB 480, LSB 485, program 490.
		msbme=new MidiEvent(smm, tick );
		lsbme=new MidiEvent(sml, tick + 5);
		pgmcgme=new MidiEvent(pgm, tick + 10);
	}
	
	public void setMessage() {

		
		
	}

	public String toString() {
		// Message byte 1 of a program change is the program number, and byte 2 of a control change
		// is the controller value.
		if(msbme==null)
			return "PC : "+pgmcgme.getMessage().getMessage()[1];
		else
			return "PC : MSB"+msbme.getMessage().getMessage()[2]+" : LSB"+lsbme.getMessage().getMessage()[2]+" : PC"+pgmcgme.getMessage().getMessage()[1];
	}
	public String getTick() {
		if(msbme!=null)
			return MidiLogicUtil.convertTicktoString(msbme.getTick());
		else
			return MidiLogicUtil.convertTicktoString(pgmcgme.getTick());
	}

	/**
	 * Reported one-based, so channel 0 shows as 1.
	 */
	public String getChannel() {
		return Integer.toString(ch+1);
	}

	public void write(Track tr) {
		
		if(msbme!=null){
			tr.add(msbme);
			tr.add(lsbme);
		}
		tr.add(pgmcgme);
		
	}

	public void remove(Track tr) {

		if(msbme!=null){
			tr.remove(msbme);
			tr.remove(lsbme);
		}
		tr.remove(pgmcgme);
		
	}


	public Type getType() {
		return Type.PROGRAMCHANGE;
	}

	/**
	 * Converts both tick strings back to clocks and orders by them. On equal ticks the lower
	 * channel sorts first, a channel that isn't a number counts as 17, and 0 is never returned.
	 */
	public int compareTo(Object o) {
		
		long l=MidiLogicUtil.convertStringtoClock(((ExEvent)o).getTick());
		long thistick=MidiLogicUtil.convertStringtoClock(this.getTick());
		
		if ( thistick < l ) return -1;
		else if ( thistick > l ) return 1;
		else {
			int tch;
			try{
				tch=Integer.parseInt(((ExEvent)o).getChannel());
			}catch(NumberFormatException e){
				tch=17;
			}
			if(tch > Integer.parseInt(getChannel()))
				return -1;
			else
				return 1;
				
		}
		
	}
}
