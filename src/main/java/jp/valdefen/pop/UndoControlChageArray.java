/*
 * Records a batch of Sq items for one GraphPanelPainter: undo adds each back, redo removes each,
 * and both rewrite the track once after the loop.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

class UndoControlChageArray implements UndoX {
	ArrayList<Sq> array;
	GraphPanelPainter gpp;
	public UndoControlChageArray(ArrayList<Sq> al, GraphPanelPainter target){
		array=al;
		gpp=target;
	}
	public int getChannel(){
		return 0;
	}
	public int getCommand(){
		return 0;
	}
	public int getType(){
		return CONTROL_CHANGE;
	}
	public Cell getcell(){
		return null;
	}
	public void undo(){
		for(Sq sq:array){
			gpp.addSq(sq,false);
		}
		gpp.writeTrack(true);
	}
	public void redo(){
		for(Sq sq:array){
			gpp.removeSq(sq);
		}
		gpp.writeTrack(true);
	}
}
