/*
 * Reverses and replays a recorded batch of cells together with its sequence data. Undo removes
 * each cell from the piano roll and event list of that cell's own channel, then undoes each
 * UndoSqData; redo adds the cells back with meshAdd and then redoes the sequence data.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Iterator;

class UndoRec implements UndoX{
	
	private ArrayList<Cell> data;
	private ArrayList<UndoSqData> cc;
	
	public UndoRec(ArrayList<Cell> cells,ArrayList<UndoSqData> cc){
		this.data = cells;
		this.cc = cc;
	}
	public int getChannel() {
		// Always 0; undo and redo go by each cell's own channel instead.
		return 0;
	}

	public int getCommand() {
		return 0;
	}

	public int getType() {
		return REALTIME;
	}

	public Cell getcell() {
		return null;
	}

	public void undo(){
		Iterator<Cell> it = data.iterator();
		while(it.hasNext()){
			Cell c = it.next();
			int ch = c.getChannel();
			Mother.getPianoRoll(ch).removeCell_Iteretor(c);
			Mother.getPianoRoll(ch).getEventListArray().remove(c);
		}
		for(UndoSqData usd : cc){
			usd.undo();
		}
		
	}
	public void redo(){
		Iterator<Cell> it = data.iterator();
		while(it.hasNext()){
			Cell c = it.next();
			Mother.getPianoRoll(c.getChannel()).meshAdd(c, false, true);
		}
		for(UndoSqData usd : cc){
			usd.redo();
		}
	}
	
	
}
