/*
 * Lets the user type a system-exclusive message as space-separated hex bytes, with a song
 * position, and adds it as a row of the shared table model. Both buttons report to
 * actionPerformed, which tells them apart by source. Insert checks the bytes and the position,
 * adds a SysEx row and records an undo event. Close hides the owning dialog. addRow adds a row
 * straight from code, with no checks and no undo entry.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.sound.midi.SysexMessage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SysExEditor extends JPanel implements ActionListener {
  private static final long serialVersionUID = 1L; 
  private JPanel jPanel = null;
  private JButton insertbtn = null;
  private JButton closebtn = null;
  private JLabel title1 = null;
  private JTextField datafld = null;
  private JTextField posfld1 = null;
  private JLabel title11 = null;
  private JDialog pr = null;
  private MyTableModel mtm = null;

  /**
   * initialize runs before pr and mtm are set. This works because they are read only from button
   * events and addRow, so a null model or dialog fails only once Insert, Close or addRow is used.
   */
  public SysExEditor(MyTableModel mymodel, JDialog parent) {
    initialize();
    pr=parent;
    mtm=mymodel;
  }

  /**
   * Lays out one column: SongPosition label in row 0, its field in row 1, ByteArray label in row
   * 2, byte field in row 3, and the button strip in row 5 spanning two columns. The grid indexes,
   * not the add order, decide placement.
   */
  private void initialize() {
    GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.anchor = GridBagConstraints.WEST;
    gridBagConstraints12.insets = new Insets(0, 0, 2, 0);
    gridBagConstraints12.gridy = 0;
    title11 = new JLabel();
    title11.setText("SongPosition");
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    gridBagConstraints11.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints11.gridy = 1;
    gridBagConstraints11.weightx = 1.0D;
    gridBagConstraints11.anchor = GridBagConstraints.WEST;
    gridBagConstraints11.insets = new Insets(0, 0, 2, 0);
    gridBagConstraints11.gridx = 1;
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.gridx = 1;
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.insets = new Insets(0, 0, 2, 0);
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.gridy = 2;
    title1 = new JLabel();
    title1.setText("ByteArray");
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx = 1;
    gridBagConstraints2.gridwidth = 2;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(10, 0, 0, 0);
    gridBagConstraints2.gridy = 5;
    this.setSize(210, 110);
    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.add(getJPanel(), gridBagConstraints2);
    this.add(title1, gridBagConstraints1);
    this.add(getDatafld(), gridBagConstraints);
    this.add(getPosfld1(), gridBagConstraints11);
    this.add(title11, gridBagConstraints12);
  }
	private JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			jPanel = new JPanel();
			jPanel.setPreferredSize(new Dimension(200, 20));
			jPanel.setLayout(flowLayout);
			jPanel.add(getInsertbtn(), null);
			jPanel.add(getClosebtn(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes insertbtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInsertbtn() {
		if (insertbtn == null) {
			insertbtn = new JButton();
			insertbtn.setPreferredSize(new Dimension(63, 20));
			insertbtn.setHorizontalTextPosition(SwingConstants.CENTER);
			insertbtn.setText("Insert");
			insertbtn.setMnemonic(KeyEvent.VK_UNDEFINED);
			insertbtn.addActionListener(this);
		}
		return insertbtn;
	}

	/**
	 * This method initializes closebtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClosebtn() {
		if (closebtn == null) {
			closebtn = new JButton();
			closebtn.setPreferredSize(new Dimension(63, 20));
			closebtn.setHorizontalTextPosition(SwingConstants.CENTER);
			closebtn.setText("Close");
			closebtn.setMnemonic(KeyEvent.VK_UNDEFINED);
			closebtn.addActionListener(this);
		}
		return closebtn;
	}

	/**
	 * This method initializes datafld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getDatafld() {
		if (datafld == null) {
			datafld = new JTextField();
			datafld.setPreferredSize(new Dimension(64, 19));
			datafld.setHorizontalAlignment(JTextField.LEADING);
			// The default is the shortest text that passes the F0 and F7 checks in
			// actionPerformed.
			datafld.setText("F0 F7");
		}
		return datafld;
	}

	/**
	 * This method initializes posfld1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPosfld1() {
		if (posfld1 == null) {
			posfld1 = new JTextField();
			posfld1.setPreferredSize(new Dimension(64, 19));
			posfld1.setHorizontalAlignment(JTextField.CENTER);
			posfld1.setText("1:1:000");
		}
		return posfld1;
	}

	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==insertbtn){
			String data = datafld.getText();
			// Splitting on a single space means two spaces in a row leave an empty token, which
			// fails the hex parse below and cancels the insert.
			String[] tokens = data.split(" ");
			byte[] bytearray = new byte[tokens.length];
			// The first token must be F0 and the last F7, ignoring case. Empty text gives one
			// empty token and is rejected here; text of spaces alone gives no token.
			if(tokens.length==0) return;
			if(!tokens[0].toUpperCase().equals("F0")) return;
			if(!tokens[tokens.length-1].toUpperCase().equals("F7")) return;
			// Each token is read as hex. For example, F0 43 10 F7 gives 240, 67, 16 and 247, and
			// the cast stores 240 as -16 and 247 as -9. A token such as -1 parses but fails the
			// range check.
			for(int i =0;i<tokens.length;i++){
				tokens[i].trim();
				int value = 0;
				try{
					value = Integer.parseInt(tokens[i], 16);
				}catch(NumberFormatException d){
					return;
				}
				if(value<0||value>255) return;
				bytearray[i]=(byte)value;
			}
			// A result of -1 means the position text was not accepted, so nothing is added.
			long tick = MidiLogicUtil.convertStringtoClock(posfld1.getText());
			if(tick==-1) return;
			SysEx sysex = new SysEx(bytearray,tick);
			// The row is added first, then an ADDED undo event holding the same SysEx and model
			// goes to UndoManagerX.
			mtm.addRow(sysex);
			UndoExEvent ep = new UndoExEvent(sysex,mtm,UndoExEvent.ADDED);
			UndoManagerX.add(ep,true);
		}
		if(e.getSource()==closebtn){
			// Only hides the dialog, so the typed text is still there the next time it is shown.
			pr.setVisible(false);
		}
	}
	
	/**
	 * Overwrites the caller's first byte with the SysexMessage system-exclusive status, changing
	 * the passed array itself. It skips Insert's checks and undo entry, and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addRow(byte[] bytearray, long tick){
		bytearray[0] = ((byte)SysexMessage.SYSTEM_EXCLUSIVE);
		mtm.addRow(new SysEx(bytearray, tick));
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
