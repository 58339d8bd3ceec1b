/*
 * Keeps each cell whose velocity changed, with its value before and after. Undo applies the
 * earlier value and redo the later one through setVelocity.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Iterator;

class UndoVelocity implements UndoX{
	
	ArrayList<CellPack> cp;
	
	class CellPack{
		Cell target;
		int lastVel;
		int curVel;
		
		public CellPack(Cell c,int last,int cur){
			this.target = c;
			// Both values are clamped to 0..127 before they are stored, so the byte cast in undo
			// and redo keeps them unchanged; for example, 140 is stored as 127 and -5 as 0.
			if(last > 127)last = 127;
			if(last < 0)last = 0;
			if(cur > 127)cur = 127;
			if(cur < 0) cur = 0;
			this.lastVel = last;
			this.curVel = cur;
		}
	}
	
	public UndoVelocity(){
		cp = new ArrayList<CellPack>();
	}
	
	public void add(Cell c,int last,int cur){
		cp.add(new CellPack(c,last,cur));
	}


	public int getChannel() {
		return 0;
	}

	public int getCommand() {
		return 0;
	}

	public int getType() {
		return VELOCITY;
	}

	public Cell getcell() {
		return null;
	}

	public void undo() {
		Iterator<CellPack> it = cp.iterator();
		while(it.hasNext()){
			CellPack c = it.next();
			c.target.setVelocity((byte)c.lastVel);
		}
		
	}

	public void redo() {
		Iterator<CellPack> it = cp.iterator();
		while(it.hasNext()){
			CellPack c = it.next();
			c.target.setVelocity((byte)c.curVel);
		}
	}
}
