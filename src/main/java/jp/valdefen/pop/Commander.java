/*
 * Holds the shared selection state, the current cell and the current piano roll, as static fields
 * used across the program. setcurcell deselects the previous cell and enables or disables the
 * toggles of the eight CC boxes. checkCursolInView and warp scroll the current piano roll to the
 * sequencer position, so setPiano must have run before them.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

public class Commander {

	static Cell curcell = null;
	static PianoRoll currentpiano = null;

	static Cell getcurcell(){
		return curcell;
	}

	static ArrayList<Cell> getEventListArray(){
		return getPiano().getEventListArray();
	}

	public static void setcurcell(Cell c){

		// Deselects the old cell first; with a null argument this still clears the old selection.
		if (null != curcell)curcell.select(false);
		
		curcell = c;

		if (null == c) {
			for(int t = 0 ; t < 8 ; t++){
				Mother.getCCBoxes()[t].getToggle().setEnabled(false);
			}	//set all Button unabled
			return;
		}
		
		for(int t = 0 ; t < 8 ; t++){
			Mother.getCCBoxes()[t].getToggle().setEnabled(true);
		}	//set all Button abled
	}

	public static PianoRoll getPiano(){
		return currentpiano;
	}

	public static void setPiano(PianoRoll p){currentpiano = p;}

	public static void checkCursolInView(){
		// View positions count one unit per three ticks: tick 300 is x 100, and reaching the view
		// range jumps the view there.
		if( Mother.seq.getTickPosition() / 3 >= currentpiano.getViewRange() ){
			currentpiano.setViewX((int)Mother.seq.getTickPosition() / 3);
		}

		if( Mother.seq.getTickPosition() / 3 < currentpiano.getViewX() ){
			// Scrolling back puts the cursor 40 units left of the right edge of the view.
			currentpiano.setViewX((int)Mother.seq.getTickPosition() / 3 - currentpiano.getViewWidth() + 40);
		}
		if(!Mother.seq.isRunning())currentpiano.roulerRepaint();
	}

	public static void warp(){
		currentpiano.setViewX((int)Mother.seq.getTickPosition() / 3);
		if(!Mother.seq.isRunning())currentpiano.roulerRepaint();
	}

}
