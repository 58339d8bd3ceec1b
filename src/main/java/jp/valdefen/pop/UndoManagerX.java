/*
 * Keeps two shared static stacks of UndoX records, one for changes that can be undone and one for
 * changes that can be redone, and keeps the undo and redo menu items enabled to match them.
 * Editing code records each change with add. The undo method pops the newest record, reverses it
 * according to its type and command, and pushes it onto the redo stack. The redo method pops it
 * back, reapplies it and returns it to the history through add without clearing redo. The clear
 * method empties both stacks.
 */
package jp.valdefen.pop;

import java.awt.Cursor;
import java.util.Iterator;
import java.util.Stack;

public class UndoManagerX {
	/**
	 * Undo history, with the oldest record at index 0 and the newest on top.
	 */
	private static Stack<UndoX> commands = new Stack<UndoX>();
	/**
	 * Records reversed by undo; add with clearRedo true empties it, so a fresh edit ends the redo
	 * chain.
	 */
	private static Stack<UndoX> redo = new Stack<UndoX>();
	/**
	 * The check runs before the push and drops one record, so the history settles at 31 records:
	 * 31 becomes 30, then the push makes it 31 again.
	 */
	private final static int MEMORY = 30;
	public static void clear() {
		commands.clear();
		redo.clear();
		Mother.undoitem.setEnabled(false);
		Mother.redoitem.setEnabled(false);
		System.gc();
	}
	/**
	 * clearRedo is false when redo hands a record back, so redo can keep stepping through its
	 * remaining records.
	 */
	public static void add(UndoX object,boolean clearRedo) {
		if(commands.size() > MEMORY){
			commands.remove(0);
		}
			
		long m = Runtime.getRuntime().freeMemory();
		if(m < 500000){
		 /* 空きメモリが極端に少なくなった場合、メモリが700000 bytes になるまで候補を消す */
			while(!commands.isEmpty() && m < 700000){
				commands.remove(0);
				// Free memory rises only once the dropped entry has been collected.
				System.gc();
			   m = Runtime.getRuntime().freeMemory();
			}
		}	
		commands.push(object);
		Mother.undoitem.setEnabled(true);
		if(clearRedo){
			redo.clear();
			Mother.redoitem.setEnabled(false);
		}
	}
	/**
	 * An empty history is a no-op. A record whose type and command match no branch below is popped
	 * but pushed onto neither stack.
	 */
	public static void undo() {
		if (commands.empty()) {
			return;
		}
		UndoX u = commands.pop();
		// The roll is also repainted at the end. UndoRec, UndoShift, UndoTranspose and
		// UndoVelocity all report channel 0, so for them channel 0's roll is repainted.
		PianoRoll piano = Mother.getPianoRoll(u.getChannel());
		int type = u.getType();
		if (type == UndoX.EXEVENT) {
			// The command is flipped after acting, and redo runs the same two branches. An ADDED
			// record is removed and becomes REMOVED; redo then adds it back and marks it ADDED
			// again.
			if(u.getCommand() == UndoExEvent.ADDED){
				((UndoExEvent)u).remove();
				((UndoExEvent)u).com = UndoExEvent.REMOVED;
				redo.push(u);
			}else if(u.getCommand() == UndoExEvent.REMOVED){
				((UndoExEvent)u).add();
				((UndoExEvent)u).com = UndoExEvent.ADDED;
				redo.push(u);
			}
		}
		if (type == UndoX.SQCOMMAND) {
			switch(u.getCommand()){
			// Undo of an added sequence entry removes it, and undo of a removal writes it back;
			// redo swaps the two.
			case UndoX.SQADD 		: ((SqCommand)u).remove();break;
			case UndoX.SQREMOVE		: ((SqCommand)u).write();break;
			}
			redo.push(u);
		}
		if(type == UndoX.SHIFTCLOCK){
			((UndoShift)u).undo();
			redo.push(u);
		}
		if(type == UndoX.VELOCITY){
			((UndoVelocity)u).undo();
			redo.push(u);
		}
		if(type == UndoX.REALTIME){
			((UndoRec)u).undo();
			redo.push(u);
		}
		if(type == UndoX.GateTime){
			((UndoGateTime)u).undo();
			redo.push(u);
		}
		if(type == UndoX.TRANSPOSE){
			((UndoTranspose)u).undo();
			redo.push(u);
		}
		if(type == UndoX.CONTROL_CHANGE){
			((UndoControlChageArray)u).undo();
			redo.push(u);
		}
		if (type == UndoX.PLANECELL) {
			switch(u.getCommand()){
			case UndoX.ADDEDCELL 	: piano.removeCell(u.getcell(), true);break;
			case UndoX.DELETECELL	: piano.meshAdd(u.getcell(), false, true);break;
			}
			redo.push(u);
		}
		if (type == UndoX.PARAMCELL) {
			// Redo calls this same doUndo method rather than a separate redo.
			ParamCell p = (ParamCell)u;
			p.doUndo();
			redo.push(u);
		}
		if (type == UndoX.CELLARRAY) {
			// Undoing a paste removes the record's own cells from the grid and the event list,
			// then adds back the cells from getDestoroied. The frame is disabled under a wait
			// cursor while this runs.
			if(u.getCommand() == UndoX.COPYEVENT){
				UndoCellArray uda = (UndoCellArray)u;
				int pastech = uda.getPasteCh();
				uda.copyUndo();
				uda.ccUndo();
				Mother.mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Mother.mainframe.setEnabled(false);
				Iterator<Cell> delete;
				Iterator<Cell> sulvage;
				// The cells are taken from the roll of getPasteCh, which can differ from the
				// channel that piano was resolved from.
				PianoRoll pastedpiano = Mother.getPianoRoll(pastech);
				delete = uda.iterator();
				while (delete.hasNext()) {
					Cell c = delete.next();
					pastedpiano.removeCell_Iteretor(c);
					pastedpiano.getEventListArray().remove(c);
				}
				sulvage = uda.getDestoroied().iterator();
				while (sulvage.hasNext()) {
					Cell c = sulvage.next();
					pastedpiano.meshAdd(c, false, true);
				}
				redo.push(u);
				Mother.mainframe.setCursor(Cursor.getDefaultCursor());
				Mother.mainframe.setEnabled(true);
			}
		}
		if (type == UndoX.CELLARRAY) {
			// Undoing an erase puts each of the record's cells back on its channel's roll with
			// meshAdd.
			if(u.getCommand() == UndoX.ERASEVENT){
				UndoCellArray uda = (UndoCellArray)u;
				int ch = uda.getChannel();
				PianoRoll p = Mother.getPianoRoll(ch);
				Mother.mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Mother.mainframe.setEnabled(false);
				uda.ccUndo();
				Iterator<Cell> sulvage = uda.iterator();
				
				while (sulvage.hasNext()) {
					Cell c = sulvage.next();
					p.meshAdd(c, false, true);
				}
				redo.push(u);
				Mother.mainframe.setCursor(Cursor.getDefaultCursor());
				Mother.mainframe.setEnabled(true);
			}
		}
		if (commands.empty()) {
			Mother.undoitem.setEnabled(false);
		}
		// Redo is enabled whenever a record was popped, even one that no branch pushed.
		Mother.redoitem.setEnabled(true);
		Mother.redrawEventListView();
		piano.repaint();
	}
	/**
	 * Mirrors undo: each branch reapplies the change, and add(u, false) may trim old history but
	 * keeps the rest of the redo stack.
	 */
	public static void redo() {
		if (redo.empty()) {
			return;
		}
		UndoX u = redo.pop();
		int type = u.getType();
		PianoRoll piano = Mother.getPianoRoll(u.getChannel());
		if (type == UndoX.EXEVENT) {
			if(u.getCommand() == UndoExEvent.ADDED){
				((UndoExEvent)u).remove();
				((UndoExEvent)u).com = UndoExEvent.REMOVED;
				UndoManagerX.add(u, false);
			}else if(u.getCommand() == UndoExEvent.REMOVED){
				((UndoExEvent)u).add();
				((UndoExEvent)u).com = UndoExEvent.ADDED;
				UndoManagerX.add(u, false);
			}
		}
		if (type == UndoX.SQCOMMAND) {
			switch(u.getCommand()){
			case UndoX.SQADD 		: ((SqCommand)u).write();break;
			case UndoX.SQREMOVE		: ((SqCommand)u).remove();break;
			}
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.REALTIME){
			((UndoRec)u).redo();
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.SHIFTCLOCK){
			((UndoShift)u).redo();
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.VELOCITY){
			((UndoVelocity)u).redo();
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.GateTime){
			((UndoGateTime)u).redo();
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.TRANSPOSE){
			((UndoTranspose)u).redo();
			UndoManagerX.add(u, false);
		}
		if(type == UndoX.CONTROL_CHANGE){
			((UndoControlChageArray)u).redo();
			UndoManagerX.add(u, false);
		}
		if (type == UndoX.PLANECELL) {
			switch(u.getCommand()){
			case UndoX.ADDEDCELL 	: piano.meshAdd(u.getcell(), false, true);break;
			case UndoX.DELETECELL	: piano.removeCell(u.getcell(), true); break;
			}
			UndoManagerX.add(u, false);
		}
		if (type == UndoX.PARAMCELL) {
			ParamCell p = (ParamCell)u;
			p.doUndo();
			UndoManagerX.add(u, false);
			Mother.mainframe.setCursor(Cursor.getDefaultCursor());
		}
		if (type == UndoX.CELLARRAY) {
			if(u.getCommand() == UndoX.ERASEVENT){
				UndoCellArray uda = (UndoCellArray)u;
				int ch = uda.getChannel();
				PianoRoll p = Mother.getPianoRoll(ch);
				Mother.mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Mother.mainframe.setEnabled(false);
				// Redoing an erase removes the record's cells again from both the grid and the
				// event list.
				uda.ccRedo();
				Iterator<Cell> destroy = uda.iterator();
				
				while (destroy.hasNext()) {
					Cell c = destroy.next();
					p.removeCell_Iteretor(c);
					p.getEventListArray().remove(c);
				}
				UndoManagerX.add(u, false);
				Mother.mainframe.setCursor(Cursor.getDefaultCursor());
				Mother.mainframe.setEnabled(true);
			}
		}
		if (type == UndoX.CELLARRAY) {
			// Redoing a paste removes the getDestoroied cells first and then adds the record's own
			// cells, the reverse of undo's order. It uses getChannel here, where undo uses
			// getPasteCh.
			if(u.getCommand() == UndoX.COPYEVENT){
				UndoCellArray uda = (UndoCellArray)u;
				int ch = uda.getChannel();
				Mother.mainframe.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				Mother.mainframe.setEnabled(false);
				PianoRoll p = Mother.getPianoRoll(ch);
				Iterator<Cell> sulvage;
				uda.ccRedo();
				uda.copyRedo();
				Iterator<Cell> delete2 = uda.getDestoroied().iterator();
				while (delete2.hasNext()) {
					Cell c = delete2.next();
					p.removeCell_Iteretor(c);
					p.getEventListArray().remove(c);
				}
				sulvage = uda.iterator();
				while (sulvage.hasNext()) {
					Cell c = sulvage.next();
					p.meshAdd(c, false, true);
				}
				UndoManagerX.add(u, false);
				Mother.mainframe.setCursor(Cursor.getDefaultCursor());
				Mother.mainframe.setEnabled(true);
			}
		}
		Mother.undoitem.setEnabled(true);
		Mother.redrawEventListView();
		piano.repaint();
		// Redo stays enabled only while records remain on the redo stack.
		if (redo.empty()) {
			Mother.redoitem.setEnabled(false);
		}
		
	}
	
}
