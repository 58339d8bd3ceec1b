/*
 * Holds one undoable cell edit: the list itself carries the affected cells, destroied keeps a
 * second cell list, and two SqArray lists remember Sq batches erased from or added to
 * GraphPanelPainter targets. ccUndo and copyRedo write batches back, ccRedo and copyUndo remove
 * them.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

@SuppressWarnings("serial")
class UndoCellArray extends ArrayList<Cell> implements UndoX {

	int command;
	int fromch;
	/**
	 * Pairs a batch of Sq items with their painter; a null painter makes both methods do nothing.
	 */
	class SqArray{

		ArrayList<Sq> sqarray;
		GraphPanelPainter gpp;
		public SqArray(ArrayList<Sq> array,GraphPanelPainter target){
			sqarray=array;
			gpp=target;
		}
		public void writeSq(){
			if(gpp==null) return ;
			for(Sq sq:sqarray){
				gpp.addSq(sq,false);
			}
			gpp.writeTrack(true);
		}

		public void removeSq(){
			if(gpp==null) return ;
			for(Sq sq:sqarray){
				gpp.remove(sq);
				// Drops each item from both the painter and its backing array, then rewrites the
				// track once after the loop.
				gpp.getArray().remove(sq);
			}
			gpp.writeTrack(true);
		}
	}
	ArrayList<Cell> destroied = new ArrayList<Cell>();
	ArrayList<SqArray> erasedCCData = new ArrayList<SqArray>();
	ArrayList<SqArray> addedCCData = new ArrayList<SqArray>();
	public void addCtrlChngData(ArrayList<Sq> array,GraphPanelPainter target){
		erasedCCData.add(new SqArray(array,target));
	}
	public void addAddedCCData(ArrayList<Sq> array,GraphPanelPainter target){
		addedCCData.add(new SqArray(array,target));
	}
	public void ccUndo(){
		for(SqArray app:erasedCCData) app.writeSq();
	}
	public void ccRedo(){
		for(SqArray app:erasedCCData) app.removeSq();
	}
	public void copyUndo(){
		for(SqArray app:addedCCData) app.removeSq();
	}

	public void copyRedo(){
		for(SqArray app:addedCCData) app.writeSq();
	}
	int targetch;
	public UndoCellArray(int channel, int cmd){
		super();
		fromch=channel;
		command = cmd;
	}


	/**
	 * Moves cells in: this list is cleared and refilled, then the caller's list is emptied.
	 */
	public void setArrayList(ArrayList<Cell> cells, int channel){
		fromch=channel;
		clear();
		for(Cell p:cells) add(p);
		cells.clear();
	}
	public String toString(){
		if(command==ERASEVENT) return "U=EraseEvent";
		else if(command==COPYEVENT) return "U=CopyEvent";
		return "OTHER";
	}

	public void addDestroied(Cell c){
		destroied.add(c);
	}
	/**
	 * Stores the reference, so later changes through either holder show in both.
	 */
	public void setDestoroied(ArrayList<Cell> cells){
		destroied=cells;
	}
	public ArrayList<Cell> getDestoroied(){
		return destroied;
	}
	public int getCommand(){
		return command;
	}
	public int getType(){
		return CELLARRAY;
	}
	public int getChannel(){
		return fromch;
	}
	public Cell getcell(){
		return null;
	}
	public int getPasteCh(){
		return targetch;
	}


}
