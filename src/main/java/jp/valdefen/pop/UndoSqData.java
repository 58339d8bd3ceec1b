/*
 * Holds the Sq entries of one painter's track. Undo removes them and redo re-adds them with false,
 * and each pass ends with a single writeTrack(true) call.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

class UndoSqData {
	
	private ArrayList<Sq> sqList;
	public GraphPanelPainter gpp;
	
	public UndoSqData(GraphPanelPainter g){
		this.sqList = new ArrayList<Sq>();
		gpp = g;
	}
	
	public void addSq(Sq sq){
		sqList.add(sq);
	}
	
	public void undo(){
		for(Sq sq : sqList){
			gpp.removeSq(sq);
		}
		gpp.writeTrack(true);
	}
	
	public void redo(){
		for(Sq sq : sqList){
			gpp.addSq(sq, false);
		}
		gpp.writeTrack(true);
	}
	
}
