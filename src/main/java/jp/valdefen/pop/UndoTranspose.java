/*
 * Keeps each transposed cell with its pitch before and after the transpose. Undo writes back the
 * earlier pitch and redo the later one, in list order. The pitches are stored as int and narrowed
 * to byte when applied through setPitch.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Iterator;

class UndoTranspose implements UndoX{
	ArrayList<CellPackT> cp;
	
	class CellPackT{
		Cell target;
		int lastPitch;
		int curPitch;
		
		public CellPackT(Cell c,int last,int cur){
			this.target = c;
			this.lastPitch = last;
			this.curPitch = cur;
		}
		
	}
	
	public UndoTranspose(){
		cp = new ArrayList<CellPackT>();
	}
	
	public void add(Cell cell,int last,int cur){
		cp.add(new CellPackT(cell,last,cur));
	}
	
	public void undo(){
		Iterator<CellPackT> it = cp.iterator();
		while(it.hasNext()){
			CellPackT c = it.next();
			c.target.setPitch((byte)c.lastPitch);
		}
		
	}
	public void redo(){
		Iterator<CellPackT> it = cp.iterator();
		while(it.hasNext()){
			CellPackT c = it.next();
			c.target.setPitch((byte)c.curPitch);
		}
	}

	public int getChannel() {
		return 0;
	}

	public int getCommand() {
		return 0;
	}

	public int getType() {
		return TRANSPOSE;
	}

	public Cell getcell() {
		return null;
	}
}
