/*
 * Stores old and new gate times for many cells; undo sets each cell's old value and redo its new
 * one, in insertion order.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

class UndoGateTime implements UndoX {
	class CellPack {
		Cell target;
		long lastGate;
		long curGate;
		public CellPack(Cell c,long last,long cur){
			target = c;
			// Negative values are stored as 0, so a recorded gate of -5 comes back as 0.
			if(last<0) last=0;
			if(cur<0) cur=0;
			lastGate = last;
			curGate = cur;

		}
	}
	ArrayList<CellPack> cp;
	public void add(Cell c,long last,long cur){
		cp.add(new CellPack(c,last,cur));
	}
	public UndoGateTime(){
		cp = new ArrayList<CellPack>();
	}
	@Override
	public int getChannel() {
		return 0;
	}
	@Override
	public int getCommand() {
		return 0;
	}
	@Override
	public int getType() {
		return GateTime;
	}
	@Override
	public Cell getcell() {
		return null;
	}
	public void undo(){
		for(CellPack c:cp){
			c.target.setGateTime(c.lastGate);
		}
	}
	public void redo(){
		for(CellPack c:cp){
			c.target.setGateTime(c.curGate);
		}
	}

}
