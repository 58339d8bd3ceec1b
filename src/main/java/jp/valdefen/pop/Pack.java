/*
 * Serializable snapshot of a Cell: note-on, note-off and eight control events wrapped in MidiZip,
 * plus bounds, effective flags and channel. getCell builds a new Cell from it.
 */
package jp.valdefen.pop;

import java.awt.Rectangle;
import java.io.Serializable;

public class Pack implements Serializable{
	private static final long serialVersionUID = -2600250143590341522L;
	MidiZip noteon,noteoff;
	MidiZip[] control = new MidiZip[8];
	Rectangle r;
	boolean effective[] = new boolean[8];
	byte channel;

	public Pack(Cell cell){
		noteon = new MidiZip(cell.getOn());
		noteoff = new MidiZip(cell.getOff());
		for(int i=0;i<8;i++)control[i] = new MidiZip(cell.getCCevent(i));
		r = cell.getBounds();
		// A copy, so later changes to cell.effective do not show here.
		effective = cell.effective.clone();
		channel = cell.channel;
	}
	public Cell getCell(){
		return new Cell(this);
	}
}
