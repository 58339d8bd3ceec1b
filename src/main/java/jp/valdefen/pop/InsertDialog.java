/*
 * Dialog with two insert editors built on the same table model: a program-change PGeditor and a
 * SysExEditor. They are CardLayout cards, and a combo box switches between them. Each time the
 * dialog is shown, it centres on the main frame and loads the program-change editor with the
 * sequencer's position and the selected tab's channel.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**トラックまたはＰＧエディタにイベント挿入するダイアログです	 */
public class InsertDialog extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = -219824270442683884L;
	private PGeditor pgeditor;
	private CardLayout card;
	private JPanel mainp;
	private JComboBox select=new JComboBox();
	private SysExEditor sysexedt;
	
	public InsertDialog(MyTableModel model,Frame f,boolean modal){
		super(f,"InsertEvent",modal);
		
		select.setUI(new MyComboBoxUI());
		// The item texts match the card names added below, so actionPerformed can show a card by
		// the selected string.
		select.addItem("ProgramChange");
		select.addItem("SystemExclusive");
		select.addActionListener(this);
		
		JPanel panel=new JPanel(new BorderLayout());
		
		card=new CardLayout();
		mainp=new JPanel(card);
		pgeditor=new PGeditor(model,this);
		JPanel pp=new JPanel();
		pp.add(pgeditor);
		mainp.add("ProgramChange",pp);
		
		sysexedt=new SysExEditor(model,this);
		JPanel p=new JPanel();
		p.add(sysexedt);
		mainp.add("SystemExclusive",p);
		
		panel.add(mainp,BorderLayout.CENTER);
		panel.add(select,BorderLayout.NORTH);
		
		card.show(mainp, "ProgramChange");
		
		add(panel);
		setTitle("Psilocin");
		pack();
	}
	
	public void setVisible(boolean b){
		Rectangle r=Mother.mainframe.getBounds();
		int x=(int)r.getCenterX() - getWidth()/2;
		int y=(int)r.getCenterY() - getHeight()/2;
		// Centring uses the size set by pack(). The editor is refilled even when b is false.
		setLocation(x,y);
		
		pgeditor.setPosText(MidiLogicUtil.convertTicktoString(Mother.seq.getTickPosition()));
		pgeditor.setChannel(Mother.tab.getSelectedIndex());
		super.setVisible(b);
	}
	public void actionPerformed(ActionEvent e) {
		card.show(mainp,(String)select.getSelectedItem());
		
		// Calling pack() after a switch resizes the dialog to fit the card just shown.
		pack();
		repaint();
	}
	public PGeditor getPGEditor(){
		return pgeditor;
	}
	public SysExEditor getSysExEdit(){
		return sysexedt;
	}
	public void clearALL(){
		pgeditor.clearALL();
	}
}
