/*
 * Builds a modal dialog panel where the user picks a channel, a start and an end position as bar
 * and beat, and a shift amount, then passes the converted tick range to JobWorks.shiftClock.
 * showDialog creates the shared static dialog and puts a new panel inside it. The constructor
 * builds the button panel and the form panel through the get methods, each of which creates its
 * widget on the first call and returns the cached one after that. The OK and Close listeners both
 * dispose the static dialog, so the panel depends on showDialog having set it first.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Implementing WindowConstants lets showDialog name DISPOSE_ON_CLOSE without a class prefix.
 */
public class ShiftClock extends JPanel implements WindowConstants{

	private static final long serialVersionUID = 1L;
	private JPanel XYZ = null;
	private JComboBox channelComboBox = null;
	private JLabel tracklbl1 = null;
	private JLabel startlbl1 = null;
	private JLabel endlbl1 = null;
	private JTextField stbar = null;
	private JTextField stbeat = null;
	private JTextField endbar = null;
	private JTextField endbeat = null;
	private JButton okButton = null;
	private JPanel buttonpanel = null;
	private JButton cancellbtn = null;
	private JPanel jPanel = null;
	/**
	 * Static and shared by every panel: showDialog assigns a new dialog on each call, and both
	 * buttons dispose whichever dialog it holds at the moment they are clicked.
	 */
	private static JDialog dialog;
	/**
	 * Both icons are loaded from resources beside this class each time a panel is created.
	 */
	ImageIcon cheked = new ImageIcon(getClass().getResource("cheked.gif"));
	ImageIcon uncheked = new ImageIcon(getClass().getResource("unchecked.gif"));
	private JLabel shiftlbl = null;
	private JTextField shiftfld = null;

	/**
	 * This is the default constructor
	 */
	public ShiftClock() {
		super();
		// Builds the whole widget tree at once, so every widget field is non-null by the time the
		// constructor returns.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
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
		// Under BorderLayout the buttons keep their preferred height at the bottom and the form
		// takes the remaining space.
		this.add(getButtonpanel(), BorderLayout.SOUTH);
		this.add(getJPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes XYZ
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getXYZ() {
		if (XYZ == null) {
			// The form is a four-row grid. Row 0 holds the Track label and the combo box, which
			// spans two columns. Rows 1 and 2 hold the Start and End labels, with bar in column 1
			// and beat in column 2. Row 3 holds the Shift label and its field.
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
			shiftlbl.setPreferredSize(new Dimension(32, 16));
			shiftlbl.setHorizontalAlignment(SwingConstants.RIGHT);
			shiftlbl.setText("Shift");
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
			gridBagConstraints9.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.fill = GridBagConstraints.VERTICAL;
			XYZ = new JPanel();
			XYZ.setLayout(new GridBagLayout());
			XYZ.setPreferredSize(new Dimension(103, 103));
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

	/**
	 * This method initializes channelComboBox
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getChannelComboBox() {
		if (channelComboBox == null) {
			channelComboBox = new JComboBox(new ChannelComboModel());
			channelComboBox.setPreferredSize(new Dimension(36, 18));
			channelComboBox.setUI(new MyComboBoxUI());
			channelComboBox.setFont(new Font("Dialog", Font.BOLD, 12));
			channelComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
			// Starts on the entry matching the tab selected in Mother.tab, so the model needs at
			// least as many entries as there are tabs; setSelectedIndex throws on an index outside
			// the model.
			channelComboBox.setSelectedIndex(Mother.tab.getSelectedIndex());
		}
		return channelComboBox;
	}

	/**
	 * This method initializes stbar
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getStbar() {
		if (stbar == null) {
			stbar = new JTextField();
			stbar.setPreferredSize(new Dimension(48, 16));
			// Defaults to the bar containing the current tick position, counting from 1 with 1920
			// ticks per bar: tick 4000 gives 4000/1920 = 2, shown as bar 3.
			stbar.setText(String.valueOf(Mother.seq.getTickPosition()/1920+1));
			stbar.setColumns(4);
			stbar.setHorizontalAlignment(JTextField.RIGHT);
		}
		return stbar;
	}

	/**
	 * This method initializes stbeat
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getStbeat() {
		if (stbeat == null) {
			stbeat = new JTextField();
			// Beat 1 here and beat 4 in the end field make the default range cover the whole
			// current bar.
			stbeat.setText("1");
			stbeat.setPreferredSize(new Dimension(28, 16));
			stbeat.setColumns(1);
			stbeat.setHorizontalAlignment(JTextField.RIGHT);
		}
		return stbeat;
	}

	/**
	 * This method initializes endbar
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getEndbar() {
		if (endbar == null) {
			endbar = new JTextField();
			endbar.setPreferredSize(new Dimension(32, 16));
			// Uses the same bar as the start field, so start and end agree by default.
			endbar.setText(String.valueOf(Mother.seq.getTickPosition()/1920+1));
			endbar.setColumns(4);
			endbar.setHorizontalAlignment(JTextField.RIGHT);
		}
		return endbar;
	}

	/**
	 * This method initializes endbeat
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getEndbeat() {
		if (endbeat == null) {
			endbeat = new JTextField();
			endbeat.setPreferredSize(new Dimension(28, 16));
			// Four beats of 480 ticks fill one 1920-tick bar in the OK handler's arithmetic.
			endbeat.setText("4");
			endbeat.setColumns(1);
			endbeat.setHorizontalAlignment(JTextField.RIGHT);
		}
		return endbeat;
	}

	/**
	 * This method initializes okButton
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setPreferredSize(new Dimension(64, 20));
			okButton.setText("OK");
			okButton.setFont(new Font("Arial", Font.PLAIN, 10));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int stb;
					int stbt;
					int edb;
					int edbt;
					int tick;
					// Any field that is not a plain integer, including an empty one, makes
					// parseInt throw.
					try{
						stb=Integer.parseInt(stbar.getText());
						stbt=Integer.parseInt(stbeat.getText());
						edb=Integer.parseInt(endbar.getText());
						edbt=Integer.parseInt(endbeat.getText());
						tick=Integer.parseInt(shiftfld.getText());
					}catch(NumberFormatException nfe){
						// Returning here skips dispose, so the dialog stays open and the text can
						// be corrected.
						return;
					}
					// Start is the first tick of the start beat: bar 2, beat 1 gives 1920*1 +
					// 480*0 = 1920.
					final long startpoint = 1920*(stb-1)+480*(stbt-1);
					// End multiplies by the beat number itself, not the beat minus one, so it
					// lands on the tick just after the end beat: bar 2, beat 4 gives 1920 + 1920 =
					// 3840, the first tick of bar 3.
					final long endpoint = 1920*(edb-1)+480*(edbt);
					// A start after the end skips the shift but still closes the dialog. Equal
					// bounds still call shiftClock.
					if(startpoint <= endpoint){
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The call runs inside the listener on the event dispatch thread, so the
						// cursor reset and dispose happen only after it returns.
						JobWorks.shiftClock(channelComboBox.getSelectedIndex(),
								startpoint,endpoint, tick, false);
						ShiftClock.this.setCursor(Cursor.getDefaultCursor());
					}
					dialog.dispose();
				}
			});
		}
		return okButton;
	}

	/**
	 * This method initializes buttonpanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonpanel() {
		if (buttonpanel == null) {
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

	/**
	 * This method initializes cancellbtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getCancellbtn() {
		if (cancellbtn == null) {
			cancellbtn = new JButton();
			cancellbtn.setPreferredSize(new Dimension(64, 20));
			cancellbtn.setText("Close");
			cancellbtn.setFont(new Font("Arial", Font.PLAIN, 10));
			cancellbtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Close only disposes the dialog; nothing typed into the fields is applied.
					dialog.dispose();
				}
			});
		}
		return cancellbtn;
	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(4);
			flowLayout1.setAlignment(FlowLayout.CENTER);
			flowLayout1.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout1);
			jPanel.setPreferredSize(new Dimension(90, 60));
			// A centred FlowLayout keeps the grid panel at its preferred size instead of
			// stretching it to fill the centre region.
			jPanel.add(getXYZ(), null);
		}
		return jPanel;
	}

	/**
	 * Opens a modal dialog at (x, y) holding a new panel under a title label, but only while
	 * Mother.seq reports it is not running; otherwise it does nothing.
	 */
	public static void showDialog(Frame parent,int x, int y){
		if(Mother.seq.isRunning() == false){
			// Assigned here so the buttons, which read the static field when clicked, close this
			// dialog.
			dialog=new JDialog(parent,true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30, 120));
			int h=(int) dialog.getMinimumSize().getHeight();
			dialog.setBounds(x, y, 225, 190);
			JPanel dlgpnl=new JPanel(new BorderLayout());
			// Added without a constraint, so the panel takes the centre of dlgpnl and the label
			// takes the north.
			dlgpnl.add(new ShiftClock());
			dialog.add(dlgpnl,BorderLayout.CENTER);
			final JLabel lbl=new JLabel("ShiftClock");
			lbl.setFont(new Font("Arial",Font.PLAIN,16));
			dlgpnl.add(lbl, BorderLayout.NORTH);
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Because the dialog is modal, this call blocks the caller until a button or the
			// window's close control disposes the dialog.
			dialog.setVisible(true);
		}
	}

	/**
	 * This method initializes shiftfld
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getShiftfld() {
		if (shiftfld == null) {
			shiftfld = new JTextField();
			shiftfld.setPreferredSize(new Dimension(48, 16));
			shiftfld.setColumns(4);
			shiftfld.setHorizontalAlignment(JTextField.RIGHT);
			// Defaults to 0, and the OK handler passes the parsed value to shiftClock as it is.
			shiftfld.setText("0");
		}
		return shiftfld;
	}

}
