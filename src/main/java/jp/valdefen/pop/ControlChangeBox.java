/*
 * Builds one control-change lane: a combo box choosing the controller number, a toggle that
 * switches the lane on for the selected cell, plus and minus buttons, a text field and a slider.
 * Every edit is clamped to 0..127 and stored in Commander's current cell through setValue.
 * Dragging the slider sends live CONTROL_CHANGE messages on the channel of the selected tab.
 * Releasing the slider or pressing plus or minus sends the whole cell through Sender when the
 * sequencer is stopped and an output device is set.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.ShortMessage;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class ControlChangeBox extends InfoBox implements MouseInputListener,FocusListener{
	
	private static final long serialVersionUID = 2932569677562003340L;
	private Slider slider;
	private JComboBox cccbx;
	CToggleButton activate;	
	private CButton plus;
	private CButton minus;
	int id;

	ImageIcon plusicn = new ImageIcon(getClass().getResource("plus.gif"));
	ImageIcon minusicn = new ImageIcon(getClass().getResource("minus.gif"));

	private int tempval = 0;	//ControlChangeが連続で送られるのを防ぐ

	/**
	 *Super Class is InfoBox
	 * This Class contains ComboBox, TextField, ToggleButton, Slider.
	 */
	public ControlChangeBox(String name, int id) {

		super(name,5);
		super.showLabel(false);
		
		this.id = id;
		this.setPreferredSize(new Dimension(120,56));
		this.setLayout(new FlowLayout(FlowLayout.LEFT,2,2));
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK,1));

		cccbx = new JComboBox();
		cccbx.setFocusable(false);
		cccbx.setPreferredSize(new Dimension(114,18));
		cccbx.setFocusable(false);
		
		cccbx.setUI(new MyComboBoxUI());
		cccbx.addActionListener(this);
		// getButtonPanel creates activate, plus and minus, so it must run before the lines below
		// that use them.
		this.add(getButtonPanel());
		this.add(cccbx);				
		
		this.getTextField().setText("0");
		// On focus loss the text field shows the cell's stored value again, dropping text not
		// confirmed with Enter.
		this.getTextField().addFocusListener(this);
		
		JPanel slidebass = new JPanel(new FlowLayout(FlowLayout.LEFT,1,1));
		slidebass.setPreferredSize(new Dimension(114,14));
		slidebass.setBackground(Color.BLACK);
		slidebass.setBorder(BorderFactory.createLineBorder(ColorBank.R255,1));
		
		slider = new Slider();
		slider.setColor(ColorBank.R127);
		slider.setPreferredSize(new Dimension(110,10));
		slidebass.add(slider);
		this.add(slidebass);

		slider.addMouseListener(this);
		slider.addMouseMotionListener(this);
		
		
		activate.addActionListener(this);

		// With no cell selected yet, setActive(false) shows NULL and returns before touching any
		// cell.
		this.setActive(false);
		this.setButtonEnabled(false);
		plus.setEnabled(false);
		minus.setEnabled(false);

	}
	
	public JPanel getButtonPanel(){
		JPanel buttonpnl = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		buttonpnl.setOpaque(false);
		buttonpnl.setPreferredSize(new Dimension(130,14));

		plus = new CButton(plusicn,14,14);
		plus.addActionListener(this);
		minus = new CButton(minusicn,14,14);
		minus.addActionListener(this);
		Dimension sp = new Dimension(2,1);
	
		activate = new CToggleButton(null,14,14,null);
		buttonpnl.add(activate);
		
		JPanel sp1 = new JPanel();
		sp1.setPreferredSize(sp);
		sp1.setOpaque(false);
		JPanel sp2 = new JPanel();
		sp2.setPreferredSize(sp);
		buttonpnl.add(sp1);
		buttonpnl.add(plus);
		buttonpnl.add(sp2);
		buttonpnl.add(minus);
		this.getTextField().setFont(Mother.deffontplane);
		this.getTextField().setPreferredSize(new Dimension(32,14));
		JPanel sp3 = new JPanel();
		sp3.setPreferredSize(new Dimension(3,1));
		buttonpnl.add(sp3);
		buttonpnl.add(this.getTextField());
		
		return buttonpnl;
	}
	
	/**
	 * Ignored without a selected cell. Otherwise it clamps, e.g. 200 becomes 127 and -5 becomes 0,
	 * then updates the text field, the slider and the cell, where the value fits a byte unchanged.
	 */
	public void setValue(int b){
		if( null == Commander.getcurcell())return;	//セルが選択されてないので
		if(b<0) b=0;
		if(b>127) b=127;
		super.setValue(b);
		slider.setByte(b);
		Commander.getcurcell().setCCvalue(id, (byte)b);
		
	}
	
	/**
	 * Reads the text field, so text such as NULL yields 0 after a stack trace.
	 */
	public int getValue(){
		try {
			return Integer.parseInt(this.getTextField().getText());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public CToggleButton getToggle(){
		return activate;
	}

	/**
	 * Fires the toggle's listeners, so actionPerformed runs setActive with the new state.
	 */
	public void doClick(){
		activate.doClick();
	}
	
	public void setComboBoxModel(ComboBoxModel cbxm){
		cccbx.setModel(cbxm);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	/**
	 * A press on the slider only moves the value; the cell is sent on release. The text field's
	 * clicks reach here too, and leave the value alone.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getSource() == slider && activate.isSelected()){
			setValue(slider.dragginSlider(e.getX()));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		Cell c = Commander.getcurcell();
		// Sends only from the slider, with a cell selected, the sequencer stopped, this lane
		// switched on and an output device.
		if (e.getSource() != slider || c == null || Mother.seq.isRunning() || !activate.isSelected() || Mother.crntOutDevice == null)return;
		try {
			new Sender(Mother.crntOutDevice.getReceiver(),c);
		} catch (MidiUnavailableException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (activate.isSelected()){
			// setValue stores the clamped value; the second reading is clamped separately for the
			// outgoing message.
			setValue(slider.dragginSlider(e.getX()));
			int val = slider.dragginSlider(e.getX());
			if(val > 127)val = 127;
			if(val < 0)val = 0;
			ShortMessage sm = new ShortMessage();
			try {
				// The channel is the selected tab index, and the controller number comes from the
				// current piano roll's table for this lane.
				sm.setMessage(ShortMessage.CONTROL_CHANGE,Mother.tab.getSelectedIndex(),Commander.getPiano().getccnum(id),val);
			} catch (InvalidMidiDataException e1) {
				e1.printStackTrace();
			}
			// Skips values equal to the last one, so a drag that stays on 64 sends once; tempval
			// updates even with no device.
			if (Mother.crntOutDevice!=null && tempval != val){
				new ReceiverBridge().send(sm, -1);
			}
			tempval = val;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {}

	public void setSelectIndex(int index){
		cccbx.setSelectedIndex(index);
	}
	
	/**
	 * Switching on needs a selected cell and shows its stored value. Switching off updates the
	 * widgets even without a cell and records the state on the cell only if there is one.
	 */
	public void setActive(boolean sw){
		if(sw){
			if( null == Commander.getcurcell())return;
			slider.setColor(ColorBank.R255);
			this.setEnabled(true);
			plus.setEnabled(true);
			minus.setEnabled(true);
			activate.setSelected(true);
			Commander.getcurcell().setActivateCC(id, true);
			this.getTextField().setText(String.valueOf(Commander.getcurcell().getCCValue(id)));
		}else{
			slider.setColor(ColorBank.R127);
			this.setEnabled(false);
			plus.setEnabled(false);
			minus.setEnabled(false);
			activate.setSelected(false);
			this.getTextField().setText("NULL");
			if( null == Commander.getcurcell())return;	//セルが選択されてないので
			Commander.getcurcell().setActivateCC(id, false);
		}
		slider.repaint();
	}
	
	public void setButtonEnabled(boolean sw){
		activate.setEnabled(sw);
		plus.setEnabled(sw);
		minus.setEnabled(sw);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		
		// The toggle's new state decides the lane; returning here keeps it out of the other
		// branches.
		if (e.getSource() == activate) {
			setActive(activate.isSelected());
			return;
		}
		
		if(e.getSource() == plus){
			if(Commander.getcurcell() == null || !plus.isEnabled())return;
			int n;
			try {
				// Text that is not a number, such as NULL, is replaced by the cell's stored value
				// and nothing is sent.
				n = Integer.parseInt(this.getTextField().getText()) + 1;
			} catch (NumberFormatException e1) {
				this.getTextField().setText(String.valueOf(Commander.getcurcell().getCCValue(id)));
				return;
			}
			// At 127, pressing plus gives 128, which is clamped back to 127.
			if(n > 127) n = 127;
			if(n < 0) n = 0;
			setValue(n);
			Cell c = Commander.getcurcell();
			// After storing, the whole cell goes out through Sender, but only while the sequencer
			// is stopped.
			if (c != null && !Mother.seq.isRunning() && Mother.crntOutDevice != null) {
				try {
					new Sender(Mother.crntOutDevice.getReceiver(),c);
				} catch (MidiUnavailableException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}
		
		if(e.getSource() == minus){
			if(Commander.getcurcell() == null || !plus.isEnabled())return;
			int n;
			try {
				n = Integer.parseInt(this.getTextField().getText()) - 1;
			} catch (NumberFormatException e1) {
				this.getTextField().setText(String.valueOf(Commander.getcurcell().getCCValue(id)));
				return;
			}
			// At 0, pressing minus gives -1, which is clamped back to 0.
			if(n > 127) n = 127;
			if(n < 0) n = 0;
			setValue(n);
			Cell c = Commander.getcurcell();
			if (c != null && !Mother.seq.isRunning() && Mother.crntOutDevice != null) {
				try {
					new Sender(Mother.crntOutDevice.getReceiver(),c);
				} catch (MidiUnavailableException e1) {
					e1.printStackTrace();
				}
			}
			return;
		}
		
		// Handles action events from the text field: an unparsable entry reverts to the stored
		// value, and any number is clamped and stored.
		if(e.getSource() == this.getTextField()){
			int n;
			
			if( null == Commander.getcurcell())return;	//セルが選択されてないので
			
			try {
				n = Integer.parseInt(this.getTextField().getText());
			} catch (NumberFormatException e1) {
				this.getTextField().setText(String.valueOf(Commander.getcurcell().getCCValue(id)));
				e1.printStackTrace();
				return;
			}
			
			if(n > 127) n = 127;
			if(n < 0) n = 0;
			setValue(n);
		}
		
		// The selected index is used as the controller number and saved in the piano roll of the
		// selected tab, not in the cell.
		if(e.getSource() == cccbx){	//内部テーブルに書き込む
			Mother.getPianoRoll(Mother.tab.getSelectedIndex()).setccnum(id,(byte)cccbx.getSelectedIndex());
		}

	}

	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		// Without a selected cell, the typed text stays as it is.
		if( null == Commander.getcurcell())return;
		if(e.getSource() == this.getTextField()){	//show the stored CC value again
			this.getTextField().setText(String.valueOf(Commander.getcurcell().getCCValue(id)));
		}
	}


}
