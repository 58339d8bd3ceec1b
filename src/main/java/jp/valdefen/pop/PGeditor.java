/*
 * Form panel for entering a MIDI program change, optionally with bank MSB and LSB, inside a dialog
 * the caller supplies. initialize lays out labelled text fields for song position, channel, MSB,
 * LSB and program, plus a row with Insert and Close buttons; each widget is created lazily by its
 * getter. On Insert, actionPerformed validates every field, builds a ProgramChange, adds it to the
 * shared MyTableModel and registers an ADDED UndoExEvent. Any invalid field ends the insert
 * without a message to the user. Close only hides the dialog.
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

import javax.sound.midi.Track;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PGeditor extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JTextField channelfld = null;
	private JTextField msbfld = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel11 = null;
	private JTextField lsbfld = null;
	private JTextField pgmchangefld = null;
	private JLabel title1 = null;
	private JLabel jLabel2 = null;
	private JTextField posfld = null;
	private JPanel jPanel = null;
	private JButton insertbtn = null;
	private JButton closebtn = null;
	/**
	 * Owning dialog; Close hides it rather than disposing of it.
	 */
	private JDialog dlg;

	/**
	 * Table model that inserted program changes are added to.
	 */
	private MyTableModel model;
	public PGeditor(MyTableModel tablemodel,JDialog parent) {
		super();
		// Every field is created inside initialize, so setPosText and setChannel can be used as
		// soon as the constructor returns.
		initialize();
		model = tablemodel;
		dlg = parent;
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// GridBag rows: 0 is song position, 2 channel, 3 bank MSB, 4 LSB, 5 program, and 6 the
		// button panel spanning both columns. Labels sit in column 0 anchored east, and fields sit
		// in column 1 anchored west.
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.weightx = 0.0D;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints11.gridy = 6;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.weightx = 1.0;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(0, 0, 2, 0);
		gridBagConstraints9.gridx = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints.gridy = 0;
		jLabel2 = new JLabel();
		jLabel2.setText("SongPosition");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.anchor = GridBagConstraints.EAST;
		gridBagConstraints8.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints8.gridy = 5;
		title1 = new JLabel();
		title1.setText("ProgramChange");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints7.gridy = 5;
		gridBagConstraints7.weightx = 1.0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints7.gridx = 1;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints6.gridy = 4;
		gridBagConstraints6.weightx = 1.0;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.insets = new Insets(0, 0, 2, 0);
		gridBagConstraints6.gridx = 1;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints5.gridy = 4;
		jLabel11 = new JLabel();
		jLabel11.setText("LSB");
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints4.gridy = 3;
		jLabel1 = new JLabel();
		jLabel1.setText("BankSelect MSB");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.weightx = 1.0D;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(0, 0, 2, 0);
		gridBagConstraints3.gridx = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(0, 0, 2, 0);
		gridBagConstraints2.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints1.gridy = 2;
		jLabel = new JLabel();
		jLabel.setText("Channel");
		this.setSize(162, 143);
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		this.add(jLabel, gridBagConstraints1);
		this.add(getChannelfld(), gridBagConstraints2);
		this.add(getMsbfld(), gridBagConstraints3);
		this.add(jLabel1, gridBagConstraints4);
		this.add(jLabel11, gridBagConstraints5);
		this.add(getLsbfld(), gridBagConstraints6);
		this.add(getPgmchangefld(), gridBagConstraints7);
		this.add(title1, gridBagConstraints8);
		this.add(jLabel2, gridBagConstraints);
		this.add(getPosfld(), gridBagConstraints9);
		this.add(getJPanel(), gridBagConstraints11);
	}

	/**
	 * This method initializes channelfld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getChannelfld() {
		// Created on the first call and reused after that; initialize makes that first call.
		if (channelfld == null) {
			channelfld = new JTextField();
			channelfld.setPreferredSize(new Dimension(40, 19));
			// The channel is shown 1-based, so the default "1" becomes channel 0 in
			// actionPerformed.
			channelfld.setText("1");
			channelfld.setHorizontalAlignment(JTextField.CENTER);
		}
		return channelfld;
	}

	/**
	 * This method initializes msbfld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getMsbfld() {
		if (msbfld == null) {
			msbfld = new JTextField();
			msbfld.setPreferredSize(new Dimension(40, 19));
			// An empty MSB means no bank value; actionPerformed turns it into -1.
			msbfld.setText("");
			msbfld.setHorizontalAlignment(JTextField.CENTER);
		}
		return msbfld;
	}

	/**
	 * This method initializes lsbfld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getLsbfld() {
		if (lsbfld == null) {
			lsbfld = new JTextField();
			lsbfld.setPreferredSize(new Dimension(40, 19));
			lsbfld.setText("");
			lsbfld.setHorizontalAlignment(JTextField.CENTER);
		}
		return lsbfld;
	}

	/**
	 * This method initializes pgmchangefld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPgmchangefld() {
		if (pgmchangefld == null) {
			pgmchangefld = new JTextField();
			pgmchangefld.setPreferredSize(new Dimension(40, 19));
			// The program number is taken as typed, from 0 to 127, with no 1-based shift unlike
			// the channel.
			pgmchangefld.setText("0");
			pgmchangefld.setHorizontalAlignment(JTextField.CENTER);
		}
		return pgmchangefld;
	}

	/**
	 * This method initializes posfld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getPosfld() {
		if (posfld == null) {
			posfld = new JTextField();
			posfld.setHorizontalAlignment(JTextField.CENTER);
			posfld.setPreferredSize(new Dimension(64, 19));
			// Default position text in the colon-separated form passed to
			// MidiLogicUtil.convertStringtoClock.
			posfld.setText("1:1:000");
		}		
		return posfld;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout);
			// Its 20-pixel height and zero vertical gap match the 20-pixel buttons.
			jPanel.setPreferredSize(new Dimension(10, 20));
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
			insertbtn.setText("Insert");
			insertbtn.setHorizontalTextPosition(SwingConstants.CENTER);
			insertbtn.setMnemonic(KeyEvent.VK_UNDEFINED);
			insertbtn.setPreferredSize(new Dimension(63, 20));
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

	public void setPosText(String pos){
		// posfld is always set by the time this runs, because the constructor calls initialize.
		posfld.setText(pos);
	}
	
	public void setChannel(int ch){
		// Clamps to 0..15 and shows the value 1-based: 16 becomes 15 and shows "16", and -3
		// becomes 0 and shows "1".
		if(ch < 0)ch = 0;
		if(ch > 15)ch = 15;
		channelfld.setText(Integer.toString(ch + 1));
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == closebtn){
			// Only hides the dialog, so the fields keep their text for the next time it is shown.
			dlg.setVisible(false);
			return ;
		}
		if(e.getSource() == insertbtn){
			int ch = 0,msb,lsb,pgm;
			try{
				// The typed text is 1-based, so "17" becomes 16, fails the range check and ends
				// the insert silently.
				ch = Integer.parseInt(channelfld.getText()) - 1;
				if(ch < 0 || ch > 15)return ;
			}catch(NumberFormatException e1){
				e1.printStackTrace();
				return ;
			}
			// An empty MSB or LSB becomes -1, meaning not given; non-numeric or out-of-range text
			// ends the insert without printing anything.
			if(!msbfld.getText().equals("")){
				try{msb = Integer.parseInt(msbfld.getText());}catch(NumberFormatException e1){return ;}
				if(msb < 0 || msb > 127)return ;
			}else msb = -1;
			if(!lsbfld.getText().equals("")){
				try{lsb = Integer.parseInt(lsbfld.getText());}catch(NumberFormatException e1){return ;}
				if(lsb < 0 || lsb > 127)return ;
			}else lsb = -1;
			try{
				pgm = Integer.parseInt(pgmchangefld.getText());
			}catch(NumberFormatException e1){
				e1.printStackTrace();
				return ;
			}
			// A program outside 0..127 skips the insert silently, while a parse failure above
			// prints a stack trace.
			if(pgm >= 0 && pgm <= 127){
				long tick = MidiLogicUtil.convertStringtoClock(posfld.getText());
				// A -1 from convertStringtoClock ends the insert before anything is added to the
				// model.
				if(tick == -1)return ;
				ProgramChange pgmm;
				// Bank values are used only when both are given. With MSB "0" and LSB empty, lsb
				// is -1, so the constructor without bank values is used and the MSB is dropped.
				if(msb != -1 && lsb != -1){
					pgmm = new ProgramChange(ch,msb,lsb,pgm,tick);
					model.addRow(pgmm);
				}else{
					pgmm = new ProgramChange(ch,pgm,tick);
					model.addRow(pgmm);
				}
				// Each successful insert pushes one ADDED undo record for the event just added.
				UndoExEvent uxe = new UndoExEvent(pgmm,model,UndoExEvent.ADDED);
				UndoManagerX.add(uxe, true);
			}
		}
	}
	public void clearALL(){
		// Clears the model's list field as well as its table rows and data vector.
		model.list.clear();
		model.setRowCount(0);
		model.getDataVector().clear();
	}
	/**
	 * Adds a program change without bank values to the model and writes it to tr. Unlike the
	 * Insert button, it does no range checks and records no undo entry.
	 */
	public void add(int ch,int pgm,long tick,Track tr){
		ProgramChange pgmm = new ProgramChange(ch,pgm,tick);
		model.addRow(pgmm);
		pgmm.write(tr);
	}
}
