/*
 * An undo entry for one graph square. remove detaches the square from its panel and from the
 * panel's list, write adds it back, and both then rewrite the track.
 */
package jp.valdefen.pop;

class SqCommand implements UndoX {

	int command;
	Sq target;

	public SqCommand(Sq sq, int com){
		target=sq;
		command=com;
	}

	public void remove(){
		target.getParent().remove(target);
		// Still works after the Swing removal above, because Sq.getParent returns the stored
		// panel.
		final GraphPanelPainter gpp = (GraphPanelPainter) target.getParent();
		gpp.getArray().remove(target);
		gpp.repaint();
		gpp.writeTrack(false);
	}

	public void write(){
		final GraphPanelPainter gpp = (GraphPanelPainter) target.getParent();
		gpp.addSq(target,false);
		gpp.repaint();
		gpp.writeTrack(false);
	}

	@Override
	public int getChannel(){
		return 0;
	}

	@Override
	public int getCommand(){
		return command;
	}

	@Override
	public Cell getcell(){
		return null;
	}

	@Override
	public int getType(){
		return SQCOMMAND;
	}

}
