/*
 * Keeps one ExEvent with its table model; add appends it as a row and remove deletes the first
 * matching row, doing nothing when it is absent.
 */
package jp.valdefen.pop;

class UndoExEvent implements UndoX {
	ExEvent exeevent;
	MyTableModel m;
	static final int ADDED=1;
	static final int REMOVED=2;
	int com;
	public UndoExEvent(ExEvent e, MyTableModel model, int command){
		exeevent = e;
		m = model;
		com=command;
	}
	public void add(){
		m.addRow(exeevent);
	}
	public void remove(){
		int i=m.list.indexOf(exeevent);
		if(i!=-1) m.remove(i);
	}
	public int getChannel(){
		return 0;
	}
	public int getCommand(){
		return com;
	}
	public int getType(){
		return EXEVENT;
	}
	public Cell getcell(){
		return null;
	}
}
