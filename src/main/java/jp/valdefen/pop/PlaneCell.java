package jp.valdefen.pop;

/**
 * Undo record for a whole cell. PianoRoll uses command 1 when a note is created and 2 when one is
 * deleted.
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
		return 11;
	}

	public Cell getcell() {
		return cell;
	}

	public void setCommand(int cmd) {
		command = cmd;
	}
	
	public void setStatus(int cmd, int datatype, int channel) {}
	
}
