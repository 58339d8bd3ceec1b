/*
 * Swing panel that lists ExEvent rows of a MIDI Track in a three-column table (channel, position,
 * message), with insert and delete buttons above it. The table is backed by a MyTableModel held in
 * a static field, so each new panel replaces the model reached through the class. Insert opens an
 * InsertDialog built on that same model. Delete removes the selected row and records the removal
 * with UndoManagerX.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.Track;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import taltanex.Track_Ext;

public class OtherEventList extends JPanel implements ActionListener{
	private static final long serialVersionUID = -5654699593118515851L;
	Track track;
	private JTable table;
	public static MyTableModel tablemodel;
	private JButton deletebtn;
	private JButton insertbtn;
	public InsertDialog dlg;
	/**
	 * Passes the outgoing track to Track_Ext.ClearALL before replacing it, then points the shared
	 * model at the new track so later table edits go there.
	 */
	public void setTrack(Track tr){
		Track_Ext.ClearALL(track);
		track = tr;
		tablemodel.track = tr;
	}
	public Track getTrack(){
		return track;
	}
	
//	リストなどもすべてクリアされる。
	public void clearALL(){
		dlg.clearALL();
		Track_Ext.ClearALL(track);
	}
	
	
	public OtherEventList(Track t){
		track = t;
		// Model and dialog are built before any component, so the dialog works on the same model
		// the table shows.
		tablemodel = new MyTableModel(track);
		dlg = new InsertDialog(tablemodel,Mother.mainframe,true);
		
		setLayout(new BorderLayout());
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT,0,2));
		insertbtn = new CButton(new ImageIcon(getClass().getResource("insert.gif")),54, 14);
		deletebtn = new CButton(new ImageIcon(getClass().getResource("delete.gif")),55, 14);
		JButton edit = new JButton("Edit");
		insertbtn.addActionListener(this);
		deletebtn.addActionListener(this);
		edit.addActionListener(this);
		north.add(insertbtn);
		JPanel p = new JPanel();
		// A transparent 2x2 spacer leaves a small gap between the insert and delete buttons.
		p.setPreferredSize(new Dimension(2,2));
		p.setOpaque(false);
		north.add(p);
		north.add(deletebtn);
		north.setBackground(Color.BLACK);
		add(north,BorderLayout.NORTH);
		table = new JTable(tablemodel);
		table.setPreferredScrollableViewportSize(new Dimension(600, 600));
		JScrollPane scr = new JScrollPane(table);
		scr.setPreferredSize(new Dimension(100, 160));
		scr.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    add(scr,BorderLayout.CENTER);
		// Columns are added only after the JTable exists, and the table then builds its column
		// model from them, so the getColumn calls below depend on this line coming first.
		tablemodel.addColumn("Ch");tablemodel.addColumn("Pos");tablemodel.addColumn("Message");
		TableColumn col = table.getColumnModel().getColumn(0);
		// Ch and Pos get fixed widths of 20 and 60 pixels; only Message can be resized.
		col.setMaxWidth(20);col.setMinWidth(20);
		col = table.getColumnModel().getColumn(1);
		col.setMaxWidth(60);col.setMinWidth(60);
	    col = table.getColumnModel().getColumn(2);
	  	col.setResizable(true);
	  	DefaultTableCellRenderer rd = new DefaultTableCellRenderer();
	  	rd.setHorizontalTextPosition(SwingConstants.LEFT);
		col.setCellRenderer(rd);
		col.setPreferredWidth(160);
		scr.getViewport().setBackground(Color.BLACK);
		scr.setBorder(BorderFactory.createLineBorder(ColorBank.R255,1));
		table.setFocusable(false);
		table.setSelectionForeground(Color.BLACK);
		table.setSelectionBackground(ColorBank.R255);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the widths add up to about 240 pixels (20 + 60 + 160), and the
		// rest of the viewport shows its black background.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
	    dtcr.setHorizontalAlignment(SwingConstants.RIGHT);
	    DefaultTableCellRenderer dtcr2 = new DefaultTableCellRenderer();
	    dtcr2.setHorizontalAlignment(SwingConstants.LEFT);
	    // Right-aligns every column whose class matches column 0's and that has no renderer of its
	    // own; Message keeps the renderer set above.
	    table.setDefaultRenderer(table.getColumnClass(0), dtcr);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == insertbtn){
			dlg.setVisible(true);
		}
		if(e.getSource() == deletebtn){
			// getSelectedRow gives -1 when nothing is selected, so nothing is removed; a null from
			// remove also skips the undo record.
			int index = table.getSelectedRow();
			ExEvent ex = null;
			if(index != -1)ex = tablemodel.remove(index);
			if(ex != null){
				UndoExEvent uex = new UndoExEvent(ex,tablemodel,UndoExEvent.REMOVED);
				UndoManagerX.add(uex,true);
			}
		}
	}
}
