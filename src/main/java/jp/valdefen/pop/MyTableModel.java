/*
 * Table model that keeps a list of ExEvent objects in step with a MIDI Track; each row shows the
 * channel, the tick and the event itself, and no cell can be edited. Adding writes the event to
 * the track, appends it, re-sorts the list and rebuilds every row, so row order follows list
 * order. Removal takes the event off the track, the list and the table together. Saving and
 * loading go through SavableExEv copies.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.sound.midi.Track;
import javax.swing.table.DefaultTableModel;

class MyTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 7574802930083106498L;
	Track track;
	ArrayList<ExEvent> list = new ArrayList<ExEvent>();



	public MyTableModel(Track tr) {
		track = tr;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public void addRow(ExEvent event) {
		event.write(track);

		list.add(event);
		// Sorting uses ExEvent's own ordering; every row is rebuilt because the new event can land
		// anywhere in the list.
		Collections.sort(list);
		super.setRowCount(0);
		for (ExEvent e : list) {
			Vector<Object> v = new Vector<Object>();
			v.add(e.getChannel());
			v.add(e.getTick());
			v.add(e);
			super.addRow(v);
		}
	}


	public ExEvent remove(int index) {

		//		トラックから削除
		getMesageAt(index).remove(track);
		//		配列から削除
		ExEvent ex = list.get(index);
		// The list and the rows share indexes, so the same index is removed from both.
		list.remove(index);
		//		画面の行から削除
		super.removeRow(index);

		return ex;
	}



	public ExEvent getMesageAt(int row) {
		if (row == -1) return null;
		if (super.getValueAt(row, 2) instanceof ExEvent) return (ExEvent) super.getValueAt(row, 2);
		else return null;
	}



	public ArrayList<SavableExEv> getSavableArray() {
		ArrayList<SavableExEv> savelist = new ArrayList<SavableExEv>();
		for (ExEvent event: list) savelist.add(new SavableExEv(event));
		return savelist;
	}



	/**
	 * オブジェクトをアレイリストにキャストに関数
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public void loadArray(Object obj) {
		if (obj instanceof ArrayList) {
			ArrayList<SavableExEv> svlist = (ArrayList<SavableExEv>) obj;
			while(track.size() != 0)	track.remove(track.get(0));
			super.setRowCount(0);
			list.clear();
			for (SavableExEv svee : svlist) {
				addRow(svee.getExEvent());
			}
		}else {
			System.out.println("ExEvent CastError");
		}
	}
}
