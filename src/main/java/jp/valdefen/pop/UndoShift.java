/*
 * Stores the tick each moved cell had before and after a shift. Undo sets every cell back to its
 * earlier tick, and redo sets it to its later tick, both through setSongPosition with true.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Iterator;

class UndoShift implements UndoX{
	
	ArrayList<CellPack> cp;
	
	class CellPack{
		Cell target;
		/**
		 * The tick before the shift, restored by undo; curTick is the tick after the shift,
		 * restored by redo.
		 */
		long lastTick;
		long curTick;
		
		public CellPack(Cell c,long last,long cur){
			this.target = c;
			this.lastTick = last;
			this.curTick = cur;
		}
		
	}
	
	public UndoShift(){
		cp = new ArrayList<CellPack>();
	}
	
	public void add(Cell cell,long last,long cur){
		cp.add(new CellPack(cell,last,cur));
	}
	
	public void undo(){
		Iterator<CellPack> it = cp.iterator();
		while(it.hasNext()){
			CellPack c = it.next();
			c.target.setSongPosition(c.lastTick, true);
		}
		
	}
	public void redo(){
		Iterator<CellPack> it = cp.iterator();
		while(it.hasNext()){
			CellPack c = it.next();
			c.target.setSongPosition(c.curTick, true);
		}
	}

	public int getChannel() {
		return 0;
	}

	public int getCommand() {
		return 0;
	}

	public int getType() {
		return SHIFTCLOCK;
	}

	public Cell getcell() {
		return null;
	}
}
