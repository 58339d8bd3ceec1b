/*
 * Contract shared by every undo record: getType selects the branch in UndoManagerX, getCommand
 * selects the action within it, getChannel selects the piano roll, and getcell supplies the single
 * cell that PLANECELL records act on.
 */
package jp.valdefen.pop;

/** Undo処理用 */
public interface UndoX {
	 static final int ADDEDCELL = 1;
	 static final int DELETECELL = 2;
	 static final int PLANECELL = 11;
	 static final int CELLARRAY = 12;
	 static final int PARAMCELL = 13;
	 static final int SQCOMMAND = 14;
	 static final int SHIFTCLOCK = 15;
	 static final int VELOCITY = 16;
	 static final int GateTime = 17;
	 static final int REALTIME = 18;
	 static final int CONTROL_CHANGE = 19;
	 static final int COPYEVENT = 21;
	 static final int ERASEVENT = 22;
	 static final int SQADD = 23;
	 static final int SQREMOVE = 24;
	 static final int TRANSPOSE = 25;
	 static final int EXEVENT = 26;
	public int getCommand();
	public int getType();
	public int getChannel();
	public Cell getcell();
}
