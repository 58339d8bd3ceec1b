package jp.valdefen.pop;

/**
 * Undo record for a whole cell. PianoRoll uses command ADDEDCELL when a note is created and
 * DELETECELL when one is deleted.
 */
class PlaneCell implements UndoX {
	
	int command;
	int channel;
	Cell cell;
	
	public PlaneCell(Cell c , int ch, int cmd) {
		cell = c;
		channel = ch;
		command = cmd;
	}

	public int getChannel() {
		return channel;
	}

	public int getCommand() {
		return command;
	}

	public int getType() {
		return PLANECELL;
	}

	public Cell getcell() {
		return cell;
	}

	public void setCommand(int cmd) {
		command = cmd;
	}
	
	public void setStatus(int cmd, int datatype, int channel) {}
	
}
