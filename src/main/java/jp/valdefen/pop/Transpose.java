/*
 * Builds a small modal dialog that collects a track, a start and end position as bar and beat
 * numbers, and a shift amount, then passes them to JobWorks.transpose. showDialog creates the
 * static JDialog, puts a new panel in it and shows it. Lazy getters build each widget once, and
 * initialize places the button row under the grid of fields. The OK listener parses every field,
 * converts the positions to ticks and disposes the shared dialog, as Close does.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class Transpose extends JPanel implements WindowConstants{

	private static final long serialVersionUID = 1L;
	private JPanel XYZ = null;
	private JComboBox channelComboBox = null;
	private JLabel tracklbl1 = null;
	private JLabel startlbl1 = null;
	private JLabel endlbl1 = null;
	private JTextField2 stbar = null;
	private JTextField2 stbeat = null;
	private JTextField2 endbar = null;
	private JTextField2 endbeat = null;
	private JButton okButton = null;
	private JPanel buttonpanel = null;
	private JButton cancellbtn = null;
	private JPanel jPanel = null;
	/**
	 * Static so the button listeners of a panel instance can close the window that showDialog
	 * built; each showDialog call replaces it, so only the latest dialog is reachable here.
	 */
	private static JDialog dialog;
	ImageIcon cheked=new ImageIcon(getClass().getResource("cheked.gif"));
	ImageIcon uncheked=new ImageIcon(getClass().getResource("unchecked.gif"));
	private JLabel shiftlbl = null;
	private JTextField2 shiftfld = null;

	/**
	 * Builds the whole widget tree at once; the field getters read Mother.seq and Mother.tab, so
	 * both must be ready before construction.
	 */
	public Transpose(){
		super();
		initialize();
	}
	private void  initialize(){
			BorderLayout borderLayout = new BorderLayout();
		    borderLayout.setHgap(0);
		    borderLayout.setVgap(0);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.insets = new Insets(2, 0, 2, 0);
			gridBagConstraints8.gridy = 4;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints21.gridy = 1;
			gridBagConstraints21.weightx = 1.0;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.insets = new Insets(2, 3, 2, 3);
			gridBagConstraints21.gridx = 1;
			this.setLayout(borderLayout);
			this.setSize(156, 150);
			// Buttons take the south edge and the field grid fills the centre; each getter creates
			// its children on first call.
			this.add(getButtonpanel(), java.awt.BorderLayout.SOUTH);
			this.add(getJPanel(), java.awt.BorderLayout.CENTER);
	  }
	/**
	 * Lays out a four-row grid: row 0 holds the Track label and the track combo spanning columns 1
	 * and 2; rows 1 and 2 hold the Start and End labels with a bar field in column 1 and a beat
	 * field in column 2; row 3 holds the Transpose label with the shift field.
	 */
	private JPanel getXYZ(){
		if(XYZ == null){
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.NONE;
			gridBagConstraints3.gridy = 3;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 3;
			shiftlbl = new JLabel();
			shiftlbl.setFont(new Font("Dialog", Font.PLAIN, 12));
			shiftlbl.setPreferredSize(new Dimension(60, 16));
			shiftlbl.setHorizontalAlignment(SwingConstants.RIGHT);
			shiftlbl.setText("Transpose");
			GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
			gridBagConstraints51.anchor = GridBagConstraints.WEST;
			gridBagConstraints51.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints51.gridx = 2;
			gridBagConstraints51.gridy = 2;
			gridBagConstraints51.weightx = 1.0;
			gridBagConstraints51.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.anchor = GridBagConstraints.WEST;
			gridBagConstraints41.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints41.gridx = 1;
			gridBagConstraints41.gridy = 2;
			gridBagConstraints41.weightx = 1.0;
			gridBagConstraints41.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.anchor = GridBagConstraints.WEST;
			gridBagConstraints31.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints31.gridx = 2;
			gridBagConstraints31.gridy = 1;
			gridBagConstraints31.weightx = 1.0;
			gridBagConstraints31.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints211 = new GridBagConstraints();
			gridBagConstraints211.anchor = GridBagConstraints.WEST;
			gridBagConstraints211.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints211.gridx = 1;
			gridBagConstraints211.gridy = 1;
			gridBagConstraints211.weightx = 1.0;
			gridBagConstraints211.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
			gridBagConstraints111.anchor = GridBagConstraints.EAST;
			gridBagConstraints111.gridy = 2;
			gridBagConstraints111.gridx = 0;
			endlbl1 = new JLabel();
			endlbl1.setText("End");
			endlbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			endlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.anchor = GridBagConstraints.EAST;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.gridx = 0;
			startlbl1 = new JLabel();
			startlbl1.setText("Start");
			startlbl1.setHorizontalTextPosition(SwingConstants.RIGHT);
			startlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.anchor = GridBagConstraints.EAST;
			gridBagConstraints12.gridy = 0;
			gridBagConstraints12.gridx = 0;
			tracklbl1 = new JLabel();
			tracklbl1.setText("Track");
			tracklbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			tracklbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(2,3,2,0);
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
			XYZ = new JPanel();
			XYZ.setLayout(new GridBagLayout());
			XYZ.setPreferredSize(new Dimension(130, 103));
			XYZ.add(getChannelComboBox(), gridBagConstraints9);
			XYZ.add(tracklbl1, gridBagConstraints12);
			XYZ.add(startlbl1, gridBagConstraints22);
			XYZ.add(endlbl1, gridBagConstraints111);
			XYZ.add(getStbar(), gridBagConstraints211);
			XYZ.add(getStbeat(), gridBagConstraints31);
			XYZ.add(getEndbar(), gridBagConstraints41);
			XYZ.add(getEndbeat(), gridBagConstraints51);
			XYZ.add(shiftlbl, gridBagConstraints2);
			XYZ.add(getShiftfld(), gridBagConstraints3);
		}
		return XYZ;
	}
	private JComboBox getChannelComboBox(){
		if(channelComboBox == null){
			channelComboBox = new JComboBox(new ChannelComboModel());
			channelComboBox.setPreferredSize(new Dimension(36, 18));
			channelComboBox.setUI(new MyComboBoxUI());
			channelComboBox.setFont(new Font("Dialog", Font.BOLD, 12));
			channelComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
			// Preselects the entry whose index equals the selected tab index, so this relies on
			// the combo model and the tabs sharing index order; an index outside the model's range
			// makes JComboBox throw IllegalArgumentException.
			channelComboBox.setSelectedIndex(Mother.tab.getSelectedIndex());
		}
		return channelComboBox;
	}
	private JTextField2 getStbar(){
		if(stbar == null){
			stbar = new JTextField2();
			stbar.setPreferredSize(new Dimension(48, 16));
			// Starts at the bar that holds the current sequencer tick: integer division by 1920
			// gives a zero-based bar and +1 makes it one-based, so tick 4000 gives 4000/1920+1 =
			// 3.
			stbar.setText(Mother.seq.getTickPosition()/1920+1+"");
			stbar.setColumns(4);
			stbar.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return stbar;
	}
	private JTextField2 getStbeat(){
		if(stbeat == null){
			stbeat = new JTextField2();
			// Beat 1 here and beat 4 in the end field make the default range run from tick
			// (b-1)*1920 to (b-1)*1920+4*480 = b*1920, one whole bar step.
			stbeat.setText("1");
			stbeat.setPreferredSize(new Dimension(28, 16));
			stbeat.setColumns(1);
			stbeat.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return stbeat;
	}
	private JTextField2 getEndbar(){
		if(endbar == null){
			endbar = new JTextField2();
			endbar.setPreferredSize(new Dimension(32, 16));
			// Same bar as the start field, so a fresh dialog targets only the bar holding the
			// current tick.
			endbar.setText(Mother.seq.getTickPosition()/1920+1+"");
			endbar.setColumns(4);
			endbar.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return endbar;
	}
	private JTextField2 getEndbeat(){
		if(endbeat == null){
			endbeat = new JTextField2();
			endbeat.setPreferredSize(new Dimension(28, 16));
			endbeat.setText("4");
			endbeat.setColumns(1);
			endbeat.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return endbeat;
	}
	private JButton getOkButton(){
		if(okButton == null){
			okButton = new JButton();
			okButton.setPreferredSize(new Dimension(64, 20));
			okButton.setText("OK");
			okButton.setFont(new Font("Arial",Font.PLAIN,10));
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					int stb, stbt, edb, edbt, transvalue;
					// An empty or non-integer field abandons the action silently and leaves the
					// dialog open for correction.
					try{
						stb = Integer.parseInt(stbar.getText()); stbt = Integer.parseInt(stbeat.getText());
						edb = Integer.parseInt(endbar.getText()); edbt = Integer.parseInt(endbeat.getText());
						transvalue = Integer.parseInt(shiftfld.getText());
					}catch(NumberFormatException nfe){
						return;
					}
					// Start is the first tick of the start beat, while end adds a full beat count
					// and so lands at the end of the end beat: bar 3 beat 1 gives 2*1920+0 = 3840,
					// bar 3 beat 4 gives 2*1920+4*480 = 5760.
					long startpoint = (stb-1)*1920+ (stbt-1)*480;
					long endpoint =  (edb-1)*1920+ edbt*480;
					// A reversed range skips the transpose but still closes the dialog below;
					// equal points still run, as in start bar 1 beat 2 and end bar 1 beat 1, which
					// both give 480.
					if(startpoint<=endpoint){
						// The wait cursor shows only over this panel, and only while the transpose
						// call runs synchronously on the event thread.
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The combo index is passed as the track number, and transvalue goes
						// through exactly as typed, negative values included.
						JobWorks.transpose(channelComboBox.getSelectedIndex(), startpoint, endpoint, transvalue);
						setCursor(Cursor.getDefaultCursor());
					}
					// Disposing the static dialog ends the blocking setVisible call in showDialog.
					dialog.dispose();
				}
			});
		}
		return okButton;
	}
	private JPanel getButtonpanel(){
		if(buttonpanel == null){
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(10);
		    flowLayout.setVgap(10);
			buttonpanel = new JPanel();
			buttonpanel.setLayout(flowLayout);
			buttonpanel.setPreferredSize(new Dimension(83, 40));
			buttonpanel.add(getOkButton(), null);
			buttonpanel.add(getCancellbtn(), null);
		}
		return buttonpanel;
	}
	private JButton getCancellbtn(){
		if(cancellbtn == null){
			cancellbtn = new JButton();
			cancellbtn.setPreferredSize(new Dimension(64, 20));
			cancellbtn.setText("Close");
			cancellbtn.setFont(new Font("Arial",Font.PLAIN,10));
			cancellbtn.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Closes without running anything, dropping whatever was typed.
					dialog.dispose();
				}
			});
		}
		return cancellbtn;
	}
	private JPanel getJPanel(){
		if(jPanel == null){
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(4);
			flowLayout1.setAlignment(FlowLayout.CENTER);
			flowLayout1.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout1);
			// The centring FlowLayout keeps the grid at its 130x103 preferred size instead of
			// stretching it to the dialog.
			jPanel.setPreferredSize(new Dimension(90, 60));
			jPanel.add(getXYZ(), null);
		}
		return jPanel;
	}
	public static void showDialog(final Frame parent, int x, int y){
		// While Mother.seq reports it is running, the call returns and no dialog appears.
		if(!Mother.seq.isRunning()){
			// Modal, so setVisible(true) below blocks the caller until a button or the window
			// close disposes the dialog.
			dialog = new JDialog(parent, true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30,120));
			dialog.setBounds(x, y, 225, 190);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			// Added without a constraint, so the BorderLayout puts the panel in CENTER while the
			// heading label below takes NORTH.
			dlgpnl.add(new Transpose());
			dialog.add(dlgpnl, BorderLayout.CENTER);
			JLabel lbl=new JLabel("Transpose");
			lbl.setFont(new Font("Arial", Font.PLAIN, 16));
			dlgpnl.add(lbl, BorderLayout.NORTH);
			// Closing the window disposes it just as the buttons do, so a fresh dialog and panel
			// are built on every call.
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}
	private JTextField2 getShiftfld(){
		if(shiftfld == null){
			shiftfld = new JTextField2();
			shiftfld.setPreferredSize(new Dimension(48, 16));
			shiftfld.setColumns(4);
			shiftfld.setHorizontalAlignment(SwingConstants.RIGHT);
			// Defaults to 0, so pressing OK straight away parses cleanly and passes a zero shift.
			shiftfld.setText("0");
		}
		return shiftfld;
	}
}
