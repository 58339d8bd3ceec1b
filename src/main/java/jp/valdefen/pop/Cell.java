/*
 * A Cell is one note of a piano roll, drawn as a small box, and it owns its MIDI events: a
 * note-on, a note-off and eight controller events at the note's start tick. Its x position and
 * width are ticks divided by three, and its y comes from the pitch. The note events live in the
 * piano roll's shared Track, and a controller is there only while its effective flag is set. Edits
 * remove an event before changing or replacing it and then add the result back.
 */
package jp.valdefen.pop;

import java.awt.Graphics;
import java.io.Serializable;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JComponent;

public class Cell extends JComponent implements Serializable, Comparable{
	private static final long serialVersionUID = 1127993165365931489L;
	 /**
	  * Transient, so Java serialization skips the events and the track; a Cell rebuilt from a Pack
	  * takes its events from the pack.
	  */
	 transient MidiEvent noteON,noteOFF;
	 transient MidiEvent[] controlChange=new MidiEvent[8];
	 transient Track track;
	 /**
	  * One flag per controller slot; writeMidi, setCCNumber and setCCvalue put only slots marked
	  * true into the track.
	  */
	 boolean[] effective=new boolean[8];
	 byte channel;
	 transient boolean isSelect=false;
	 int velcolor=0;

	public Cell(PianoRoll parent,byte pitch,byte velocity,long tick,long gatetime,boolean midiAdd){
		// A byte above 127 wraps negative, so any such pitch or velocity becomes 127.
		if(pitch<0){
			pitch=127;
		}
		if(velocity<0){
			velocity=127;
		}

		channel=parent.getchannel();
		track=parent.getTrack();
		setOpaque(false);
		ShortMessage onmes=new ShortMessage();
		ShortMessage offmes=new ShortMessage();
		try{
			onmes.setMessage(ShortMessage.NOTE_ON,channel,pitch,velocity);
			offmes.setMessage(ShortMessage.NOTE_OFF,channel,pitch,velocity);
			for(int i=0;i<8;i++){
				ShortMessage sm=new ShortMessage();
				sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, parent.getccnum(i), 0);
				controlChange[i]=new MidiEvent(sm, tick);
			}
		}catch(InvalidMidiDataException e){
			e.printStackTrace();
		}
		noteON=new MidiEvent(onmes,tick);
		noteOFF=new MidiEvent(offmes,tick+gatetime);
		// Example: tick 480, pitch 60 and gate time 240 give bounds (160, 671, 80, 9); pitch 127
		// sits at y 1 and pitch 0 at y 1271.
		setBounds((int)tick/3,1280-pitch*10-9,(int)gatetime/3,9);
		// With midiAdd false the note is built but left out of the track; copy passes false.
		if(midiAdd){
			track.add(noteON);
			track.add(noteOFF);
		}
		for(int i=0;i<8;i++){
			ShortMessage sm=new ShortMessage();
			try {
				sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, parent.ccnum[i], 0);
			} catch (InvalidMidiDataException e) {
				e.printStackTrace();
			}
			controlChange[i]=new MidiEvent(sm, tick);
			velcolor=velocity;
		}
	}

	public Cell(PianoRoll parent, MidiEvent on, MidiEvent off,boolean midiAdd) throws Exception{
		// In a note message, data byte 1 is the pitch and byte 2 the velocity.
		byte velocity=on.getMessage().getMessage()[2];
		byte pitch=on.getMessage().getMessage()[1];
		long tick=on.getTick();
		// Gate time is taken here, before the off event is replaced below, so only the original
		// off tick matters for it.
		long gatetime=off.getTick() - tick;

		// An off event given as a note-on is rebuilt as a note-off with the same pitch, velocity
		// and tick.
		if((off.getMessage().getStatus()&0xf0)==ShortMessage.NOTE_ON){
			ShortMessage sm = new ShortMessage();
			sm.setMessage(ShortMessage.NOTE_OFF, pitch, velocity);
			off = new MidiEvent(sm, off.getTick());
		}
		if(pitch<0){
			pitch=127;
		}
		if(velocity<0){
			velocity=127;
		}

		// The channel comes from the piano roll, not from the incoming events, so the new messages
		// use that roll's channel.
		channel=parent.getchannel();
		track=parent.getTrack();
		setOpaque(false);
		ShortMessage onmes=new ShortMessage();
		ShortMessage offmes=new ShortMessage();
		try{
			onmes.setMessage(ShortMessage.NOTE_ON,channel,pitch,velocity);
			offmes.setMessage(ShortMessage.NOTE_OFF,channel,pitch,velocity);
			for(int i=0;i<8;i++){
				ShortMessage sm=new ShortMessage();
				sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, parent.getccnum(i), 0);
				controlChange[i]=new MidiEvent(sm, tick);
			}
		}catch(InvalidMidiDataException e){
			e.printStackTrace();
		}
		noteON=new MidiEvent(onmes,tick);
		noteOFF=new MidiEvent(offmes,tick+gatetime);
		setBounds((int)tick/3,1280-pitch*10-9,(int)gatetime/3,9);
		if(midiAdd){
			track.add(noteON);
			track.add(noteOFF);
		}
		for(int i=0;i<8;i++){
			ShortMessage sm=new ShortMessage();
			try {
				sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, parent.ccnum[i], 0);
			} catch (InvalidMidiDataException e) {
				e.printStackTrace();
			}
			controlChange[i]=new MidiEvent(sm, tick);
			velcolor=velocity;
		}
	}

	public Cell(Pack pack) {

		// The track is not set here; setTrack must be called before any method that edits the
		// track.
		noteON = pack.noteon.getMidi();
		noteOFF = pack.noteoff.getMidi();

		for(int i=0;i<8;i++) controlChange[i] = pack.control[i].getMidi();

		effective = pack.effective;
		channel = pack.channel;
		velcolor = noteON.getMessage().getMessage()[2];
		setBounds(pack.r);
	}

	public Cell copy(int ch) throws OutOfMemoryError {
		Cell newcell = null;

		try {
			// ch -1 builds the copy on the piano roll of this cell's own channel; any other value
			// builds it on roll ch.
			if(ch == -1){
				newcell = new Cell(
						Mother.getPianoRoll(channel),
						(byte)getPitch(),
						(byte)getVelocity(),
						getOn().getTick(),
						getGateTime(),
						false);
			}else{
				newcell = new Cell(
						Mother.getPianoRoll(ch),
						(byte)getPitch(),
						(byte)getVelocity(),
						getOn().getTick(),
						getGateTime(),
						false);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw new OutOfMemoryError();
		}
		for(int i=0;i<controlChange.length;i++){
			newcell.controlChange[i] = MidiLogicUtil.copyMidi(controlChange[i]);
			// Rebuilt on the copy's channel while it is not yet effective, so no track takes it.
			newcell.setCCvalue(i, getCCValue(i));
			newcell.effective[i] = effective[i];
		}
		return newcell;
	}

	/**
	 * Track.add ignores an event already in the track, so everything is removed first and then
	 * added back; controllers return only where effective.
	 */
	public void writeMidi(){
		track.remove(noteON);
		track.remove(noteOFF);
		for(int i=0;i<controlChange.length;i++){
			track.remove(controlChange[i]);
		}
		track.add(noteON);
		track.add(noteOFF);
		for(int i=0;i<controlChange.length;i++){
			if(effective[i]){
				track.add(controlChange[i]);
			}
		}
	}

	public MidiEvent getOn(){
		return noteON;
	}

	public MidiEvent getOff(){
		return noteOFF;
	}

	public MidiEvent getCCevent(int bank){
		return controlChange[bank];
	}

	/**
	 * setSongPosition passes false and handles the controllers itself.
	 */
	public void removeMIDI(boolean removecc){
		track.remove(noteON);
		track.remove(noteOFF);
		if(removecc){
			for(int i=0;i<controlChange.length;i++){
				track.remove(controlChange[i]);
			}
		}
	}

	public void select(boolean isselect){
		isSelect=isselect;
	}

	/**
	 * The note and controller messages are set again in place on channel ch; getMessage() of a
	 * message hands out a copy of its bytes, so writing into that would change nothing.
	 */
	public void changeChannel(int ch){
		channel=(byte)ch;
		try{
			for(MidiEvent[] events : new MidiEvent[][]{{noteON, noteOFF}, controlChange}){
				for(MidiEvent me : events){
					ShortMessage sm=(ShortMessage)me.getMessage();
					sm.setMessage(sm.getCommand(), ch, sm.getData1(), sm.getData2());
				}
			}
		}catch(InvalidMidiDataException e){
			e.printStackTrace();
		}
	}

	/**
	 * Pitch is read back from the note-on bytes each time; no field stores it.
	 */
	public int getPitch(){
		return noteON.getMessage().getMessage()[1];
	}

	public int getVelocity(){
		return noteON.getMessage().getMessage()[2];
	}

	/**
	 * Gate time in ticks is the note-off tick minus the note-on tick, cast to int.
	 */
	public int getGateTime(){
		return (int)(noteOFF.getTick()-noteON.getTick());
	}

	public byte getCCValue(int id){
		return controlChange[id].getMessage().getMessage()[2];
	}

	public boolean IsActiveCC(int id){
		return effective[id];
	}

	public void setChannel(byte ch){
		channel = ch;
	}

	/**
	 * Both note events are replaced with new ones at the same ticks. Their status byte, and so
	 * their channel, is kept, and the note-off takes the note-on's velocity. Pitch is held to
	 * 0..127, and the box moves to y = 1280 - pitch*10 - 9.
	 */
	public void setPitch(byte pitch){
		track.remove(noteON);
		track.remove(noteOFF);
		if(pitch>=127)pitch = (byte)127;
		if(pitch<=0)pitch = (byte)0;
		setLocation(getX() , 1280-pitch*10 - 9);
		ShortMessage smon=new ShortMessage();
		ShortMessage smoff=new ShortMessage();
		try{
			smon.setMessage(noteON.getMessage().getStatus(),pitch,noteON.getMessage().getMessage()[2]);
			smoff.setMessage(noteOFF.getMessage().getStatus(),pitch,noteON.getMessage().getMessage()[2]);
		}catch(InvalidMidiDataException e){
			e.printStackTrace();
		}
		MidiEvent me =new MidiEvent(smon,noteON.getTick());
		MidiEvent me2=new MidiEvent(smoff,noteOFF.getTick());
		noteON=me;
		noteOFF=me2;
		track.add(noteON);
		track.add(noteOFF);
	}

	/**
	 * Like setPitch, this swaps in fresh note events at the same ticks; velcolor follows the new
	 * velocity.
	 */
	public void setVelocity(byte velocity){
		track.remove(noteON);
		track.remove(noteOFF);
		ShortMessage smon=new ShortMessage();
		ShortMessage smoff=new ShortMessage();
		try{
			smon.setMessage(noteON.getMessage().getStatus(),noteON.getMessage().getMessage()[1],velocity);
			smoff.setMessage(noteOFF.getMessage().getStatus(),noteOFF.getMessage().getMessage()[1],velocity);
		}catch(InvalidMidiDataException e){
			e.printStackTrace();
		}
		MidiEvent me =new MidiEvent(smon,noteON.getTick());
		MidiEvent me2=new MidiEvent(smoff,noteOFF.getTick());
		noteON=me;
		noteOFF=me2;
		track.add(noteON);
		track.add(noteOFF);

		this.velcolor = velocity;
	}

	public void setSongPosition(long position, boolean rewrite){
		if(position<0)position=0;
		// The track keeps its events in tick order only as they are added, so the note events
		// leave it before their ticks change.
		if(rewrite)removeMIDI(false);
		// The note-off moves first because getGateTime reads both ticks; moving the note-on first
		// would change the gate time. Example: on 100, off 160 and position 400 give off 460 and
		// on 400.
		noteOFF.setTick(position + getGateTime());
		noteON.setTick(position);
		for(int i=0;i<controlChange.length;i++){
			// Controllers are taken out before their tick changes and, like the note events,
			// re-added only with rewrite, and only if effective.
			track.remove(controlChange[i]);
			controlChange[i].setTick(position);
			if(effective[i] && rewrite){
				track.add(controlChange[i]);
			}
		}
		setLocation((int)position/3, getY());
		if(rewrite){
			track.add(noteON);
			track.add(noteOFF);
		}
	}

	public void setGateTime(long gatetime){
		// The MIDI length is at least one tick, while the drawn width never drops below 9 ticks,
		// or 3 pixels: gate time 4 puts the off at on+4 with width 3.
		if(gatetime<1)gatetime=1;
		// The track keeps its events in tick order only as they are added, so the note-off is
		// taken out and put back at its new tick.
		track.remove(noteOFF);
		noteOFF.setTick(noteON.getTick()+gatetime);
		track.add(noteOFF);
		if(gatetime<9)gatetime=9;
		setSize((int)gatetime/3, getHeight());
	}

	public void setTrack(Track t){
		track=t;
	}

	/**
	 * Unlike setActivateCC, this leaves the effective flags unchanged, so a later writeMidi or
	 * setCCvalue follows the flag, not this call.
	 */
	public void setEffectiveCC(boolean effective, int bank){
		if(effective){
			track.add(controlChange[bank]);
		}else if(!effective){
			track.remove(controlChange[bank]);
		}
	}

	/**
	 * The controller event is replaced with the same tick and value. The old event leaves the
	 * track first, and the new one enters only if its slot is effective.
	 */
	public void setCCNumber(int bank, byte ccnumber){
		track.remove(controlChange[bank]);
		long tick=controlChange[bank].getTick();
		byte value=controlChange[bank].getMessage().getMessage()[2];
		ShortMessage sm=new ShortMessage();
		try {
			sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, ccnumber, value);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		controlChange[bank]=new MidiEvent(sm,tick);
		if(effective[bank]){
			track.add(controlChange[bank]);
		}
	}

	/**
	 * Same as setCCNumber, but keeps the controller number and changes the value.
	 */
	public void setCCvalue(int bank, byte value){
		track.remove(controlChange[bank]);
		long tick=controlChange[bank].getTick();
		byte num=controlChange[bank].getMessage().getMessage()[1];
		ShortMessage sm=new ShortMessage();
		try {
			sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, num, value);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		controlChange[bank]=new MidiEvent(sm,tick);
		if(effective[bank]){
			track.add(controlChange[bank]);
		}
	}

	public void setActivateCC(int bank, boolean active){
		if(active){
			effective[bank] = true;
			track.add(controlChange[bank]);
		}else{
			effective[bank] = false;
			track.remove(controlChange[bank]);
		}
	}

	/**
	 * The low eight bits of the result equal those of i: 0x90 gives 0x90.
	 */
	private byte convertStatusByte(int i){
		return (byte)~(i^0xff);
	}

	/**
	 * Selected cells are filled with cellc1; others get an R127 fill and a cellc1 outline.
	 */
	protected void paintComponent(Graphics g){
		super.paintComponent(g);

		if(isSelect){
			g.setColor(ColorBank.cellc1);
			g.fillRect(0, 0, getWidth(), getHeight());
		}else{
			g.setColor(ColorBank.R127);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(ColorBank.cellc1);
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
	}

	/**
	 * Orders by note-on tick, earliest first, and at equal ticks puts the higher pitch first. It
	 * never returns 0, so no two cells compare equal, and a non-Cell or a null note-on gives -1.
	 */
	public int compareTo(Object o) {
		if(!(o instanceof Cell))return -1;
		Cell cell = (Cell) o;
		if( cell.getOn() == null )return -1;
		if( noteON == null )return -1;
		long onp =  cell.getOn().getTick();

		if( noteON.getTick() > onp ) return 1;
		else if( noteON.getTick() < onp ) return -1;

		if(getPitch() > cell.getPitch()) return -1;
		else return 1;
	}
	
	public int getChannel(){
		return channel;
	}

}
