/*
 * Undo record for one edit of a Cell. The constructor captures pitch, velocity, gate time and
 * note-on tick. doUndo restores only the values its command selects, then stores the values it
 * replaced, so calling it again reverts the revert.
 */
package jp.valdefen.pop;

class ParamCell implements UndoX{

	Cell cell;
	/**
	 * Command codes that choose which values doUndo restores; MOVED restores pitch and position
	 * together.
	 */
	static public final int P=1,G=2,POS=3,V=4,MOVED=5;
	final int cmd;

	int pitch,vel,gatetime;
	long position ;
	public ParamCell(Cell curcell,int command){
		cell = curcell;
		cmd = command;
		pitch = curcell.getPitch();
		vel = curcell.getVelocity();
		gatetime = curcell.getGateTime();
		position = curcell.getOn().getTick();
		// Building the record registers it at once, so it must be created before the cell is
		// changed, while the old values are still current.
		UndoManagerX.add(this,true);
	}

	public void doUndo() {
		int tpitch = cell.getPitch();
		int tvel = cell.getVelocity();
		int tgatetime = cell.getGateTime();
		long tposition = cell.getOn().getTick();
		switch(cmd){
			case P:
				cell.setPitch((byte)pitch);
				break;
			case G:
				cell.setGateTime(gatetime);
				break;
			case POS:
				cell.setSongPosition(position,true);
				break;
			case V:
				cell.setVelocity((byte)vel);
				break;
			case MOVED:
				cell.setPitch((byte)pitch);
				cell.setSongPosition(position,true);
				break;
			default :
				break;
		}
		pitch = tpitch;
		vel = tvel;
		gatetime = tgatetime;
		position = tposition;
		if(Commander.getcurcell() != null)Mother.printInfo(Commander.getcurcell(),false);
	}

	public int getChannel() {
		return cell.getChannel();
	}

	public int getCommand() {
		return cmd;
	}

	public int getType() {
		return PARAMCELL;
	}

	public Cell getcell() {
		return null;
	}
}
