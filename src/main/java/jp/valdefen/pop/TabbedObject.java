/*
 * Builds a track header from a name label, a toggle that mutes the piano roll for this object's
 * channel, and a combo of program numbers 000 to 127. The combo's action command controls sending:
 * while it is AUTOSEND, every selection event is ignored. Once setCommandString sets another
 * command, a selection sends a PROGRAM_CHANGE on the stored channel through Sender. The channel is
 * set by the constructor and read by both listeners when they fire.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.ShortMessage;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TabbedObject extends JPanel {
  private static final long serialVersionUID = 1L; 
  private JLabel label = null;
  private CToggleButton muteBtn = null;
  private JComboBox channelcbx = null;
  /**
   * The MIDI channel for muting and program changes. It is set after initialize, which works
   * because the listeners read it only when events arrive.
   */
  private int channel;
  static final String AUTOSEND = "AutoSend";
  
  /**
   * Any command other than AUTOSEND turns on sending in the combo listener, and setting AUTOSEND
   * turns it off again.
   */
  public void setCommandString(String com){
    if(channelcbx!=null) channelcbx.setActionCommand(com);
  }
  public TabbedObject(String name, int ch) {
    initialize();
    label.setText(name);
    channel=ch;
  }
  
  public void setTextColor(Color c){label.setForeground(c);}
  
  /**
   * The selected index equals the program number, since item i is added at index i.
   */
  public int getValue(){return channelcbx.getSelectedIndex();}
  public JComboBox getCbx(){return channelcbx;}
  public boolean isMuted(){return muteBtn.isSelected();}
  public void setValue(int value){
    channelcbx.setSelectedIndex(value);
  }

  /**
   * This method initializes this
   * 
   */
  private void initialize() {
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.weightx = 1.0D;
    gridBagConstraints2.insets = new Insets(0, 1, 1, 3);
    gridBagConstraints2.anchor = GridBagConstraints.CENTER;
    gridBagConstraints2.gridx = 2;
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.insets = new Insets(0, 0, 1, 0);
    gridBagConstraints1.anchor = GridBagConstraints.CENTER;
    gridBagConstraints1.gridy = 0;
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.insets = new Insets(0, 0, 1, 2);
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.gridy = 0;
    label = new JLabel();
    label.setText("TR01");
    label.setFont(new Font("Arial", Font.BOLD, 12));
    this.setLayout(new GridBagLayout());
    this.setOpaque(false);
    this.setSize(new Dimension(96, 22));
    this.setPreferredSize(new Dimension(96, 22));
    this.setRequestFocusEnabled(false);
    this.add(label, gridBagConstraints);
    this.add(getMuteBtn(), gridBagConstraints1);
    this.add(getChannelcbx(), gridBagConstraints2);
  }
  
  /**
   * This method initializes muteBtn	
   * 	
   * @return CToggleButton	
   */
  private CToggleButton getMuteBtn() {
    if (muteBtn == null) {
      muteBtn = new CToggleButton(null, 14,14,null) {
        private static final long serialVersionUID = 270085619628269519L;
        @Override
        protected void paintComponent(Graphics g){
          // Paints a black square, then fills it inset by one pixel with ColorBank.R127 when
          // selected or ColorBank.R255 otherwise. super.paintComponent is not called, so only this
          // drawing shows.
          g.setColor(Color.BLACK);
          g.fillRect(0,0,getWidth()-1,getHeight()-1);
          if(isSelected()){
            g.setColor(ColorBank.R127);
            g.fillRect(1,1,getWidth()-3,getHeight()-3);
          }
          else{
            g.setColor(ColorBank.R255);
            g.fillRect(1,1,getWidth()-3,getHeight()-3);
          }
        }
      };
      muteBtn.setPreferredSize(new Dimension(14,14));
      muteBtn.addActionListener( new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Hands the new selected state to the piano roll looked up by channel on each toggle.
          Mother.getPianoRoll(channel).mute(muteBtn.isSelected());
        }
      });
    }
    return muteBtn;
  }
  /**
   * This method initializes channelcbx	
   * 	
   * @return javax.swing.JComboBox	
   */
  private JComboBox getChannelcbx() {
    if (channelcbx == null) {
      channelcbx = new JComboBox();
      channelcbx.setActionCommand(AUTOSEND);
      channelcbx.setUI(new MyComboBoxUI());
      channelcbx.setPreferredSize(new Dimension(43, 16));
      channelcbx.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Nothing is sent without an output device or while the command is AUTOSEND, so events
          // raised while items are added, or before setCommandString, are ignored.
          if(Mother.crntOutDevice==null) return;
          String com = e.getActionCommand();
          if(com.equals(AUTOSEND)) return;
          ShortMessage sm = new ShortMessage();
          try {
            // The selected index is the program number.
            // setMessage rejects a channel outside 0 to 15 or data outside 0 to 127.
            sm.setMessage(ShortMessage.PROGRAM_CHANGE, channel, channelcbx.getSelectedIndex(), channelcbx.getSelectedIndex());
            try {
              // A new Sender is built with the device's receiver for each change. If no receiver
              // can be had, the trace is printed and no Sender is made.
              new Sender(Mother.crntOutDevice.getReceiver(), sm, false);
            } catch (MidiUnavailableException e1) {
              e1.printStackTrace();
            }
            
          } catch (InvalidMidiDataException e2) {
            e2.printStackTrace();
          }
        }
      });
      channelcbx.setFocusable(false);
      // Item i shows i padded to three digits, for example 7 as 007, 42 as 042 and 127 as 127.
      for(int i=0;i<128;i++){
        String s;
        if(i<10) s="00"+String.valueOf(i);
        else if(i<100) s="0"+String.valueOf(i);
        else s=String.valueOf(i);
        Element e = new Element(s,i);
        channelcbx.addItem(e);
      }
    }
    return channelcbx;
  }
}  //  @jve:decl-index=0:visual-constraint="10,10"
