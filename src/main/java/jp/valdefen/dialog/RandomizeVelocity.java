/*
 * Builds a panel with a track selector, start and end bar and beat fields and a value field, and
 * shows it in a modal dialog. On OK, the entered positions become a tick range, which is passed
 * with the selected track index and the value to JobWorks.randomizeVelocity. showDialog creates
 * the shared static dialog and a fresh panel, and the constructor assembles the components through
 * lazy getters that each build their component once. Both button listeners dispose the dialog
 * stored by showDialog, so the panel only works inside the dialog that method opens. Input that
 * fails to parse or fails a range check beeps and leaves the dialog open.
 */
package jp.valdefen.dialog;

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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import jp.valdefen.pop.ChannelComboModel;
import jp.valdefen.pop.JobWorks;
import jp.valdefen.pop.Mother;
import jp.valdefen.pop.MyComboBoxUI;

import taltanex.PUtil;

public class RandomizeVelocity extends JPanel implements WindowConstants {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds the grid panel built by getXYZ; like the other component fields it stays null until
	 * its getter first runs.
	 */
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
	 * Static, so it refers to the dialog most recently opened by showDialog; both button listeners
	 * dispose whatever it points to when they fire.
	 */
	private static JDialog dialog;
	private JLabel stlengthlbl = null;
	/**
	 * Value field read by the OK listener, which accepts only 0 to 127 inclusive.
	 */
	private JTextField stlength = null;

	public RandomizeVelocity() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(0);
		borderLayout.setVgap(0);
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints13.gridy = 4;
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.weightx = 1.0D;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(2, 3, 2, 3);
		gridBagConstraints12.gridx = 1;
		this.setLayout(borderLayout);
		this.setSize(156, 150);
		
        // Calling getButtonpanel and getJPanel here triggers the lazy construction of every child
        // component, so all component fields are set once the constructor returns.
        this.add(getButtonpanel(), BorderLayout.SOUTH);
		this.add(getJPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes XYZ
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getXYZ() {
		// Builds a four-row grid: row 0 holds the track combo spanning columns 1 and 2, rows 1 and
		// 2 hold the start and end bar fields in column 1 and beat fields in column 2, and row 3
		// holds the value field, with the labels in column 0.
		if (XYZ == null) {
			GridBagConstraints gridBagConstraintsd = new GridBagConstraints();
			gridBagConstraintsd.fill = GridBagConstraints.NONE;
			gridBagConstraintsd.gridy = 3;
			gridBagConstraintsd.weightx = 1.0D;
			gridBagConstraintsd.anchor = GridBagConstraints.WEST;
			gridBagConstraintsd.insets = new Insets(2, 3, 2, 0);
			gridBagConstraintsd.gridx = 1;
            GridBagConstraints gridBagConstraintse = new GridBagConstraints();
            gridBagConstraintse.gridx = 0;
			gridBagConstraintse.anchor = GridBagConstraints.EAST;
		    gridBagConstraintse.gridy = 3;
			stlengthlbl = new JLabel();
			stlengthlbl.setFont(new Font("Dialog", Font.PLAIN, 12));
			stlengthlbl.setPreferredSize(new Dimension(32, 16));
			stlengthlbl.setHorizontalAlignment(SwingConstants.RIGHT);
			stlengthlbl.setText("Value");
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints12.gridx = 2;
			gridBagConstraints12.gridy = 2;
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints11.gridx = 1;
			gridBagConstraints11.gridy = 2;
			gridBagConstraints11.weightx = 1.0D;
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints10.gridx = 2;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.gridx = 0;
			endlbl1 = new JLabel();
			endlbl1.setText("End");
			endlbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			endlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = GridBagConstraints.EAST;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.gridx = 0;
			startlbl1 = new JLabel();
			startlbl1.setText("Start");
			startlbl1.setHorizontalTextPosition(SwingConstants.RIGHT);
			startlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = GridBagConstraints.EAST;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.gridx = 0;
			tracklbl1 = new JLabel();
			tracklbl1.setText("Track");
			tracklbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			tracklbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.D;
			gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
			XYZ = new JPanel();
			XYZ.setLayout(new GridBagLayout());
			XYZ.setPreferredSize(new Dimension(103, 103));
			XYZ.add(getChannelComboBox(), gridBagConstraints1);
			XYZ.add(tracklbl1, gridBagConstraints2);
			XYZ.add(startlbl1, gridBagConstraints3);
			XYZ.add(endlbl1, gridBagConstraints4);
			XYZ.add(getStbar(), gridBagConstraints7);
			XYZ.add(getStbeat(), gridBagConstraints10);
			XYZ.add(getEndbar(), gridBagConstraints11);
			XYZ.add(getEndbeat(), gridBagConstraints12);
			XYZ.add(stlengthlbl, gridBagConstraintse);
			XYZ.add(getStlengthfld(), gridBagConstraintsd);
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
			// Preselects the same index as Mother.tab's current selection;
			// JComboBox.setSelectedIndex throws IllegalArgumentException if that index is outside
			// the model's range.
			channelComboBox.setSelectedIndex(
					Mother.tab.getSelectedIndex());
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
			// Integer division gives a 1-based bar number: a tick position of 4000 gives 4000 /
			// 1920 = 2, shown as bar 3.
			stbar.setText(String.valueOf(
					Mother.seq.getTickPosition() / 1920 + 1));
			stbar.setColumns(4);
			stbar.setHorizontalAlignment(SwingConstants.RIGHT);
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
			// Start beat 1 with end beat 4 makes the default range cover the whole current bar:
			// for bar 3 the OK listener computes start 3840 and end 5760.
			stbeat.setText("1");
			stbeat.setPreferredSize(new Dimension(28, 16));
			stbeat.setColumns(1);
			stbeat.setHorizontalAlignment(SwingConstants.RIGHT);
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
			endbar.setText(String.valueOf(
					Mother.seq.getTickPosition() / 1920 + 1));
			endbar.setColumns(4);
			endbar.setHorizontalAlignment(SwingConstants.RIGHT);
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
			endbeat.setText("4");
			endbeat.setColumns(1);
			endbeat.setHorizontalAlignment(SwingConstants.RIGHT);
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
					int stb, stbt, edb, edbt, stl;
					try {
						// An empty or non-integer field makes parseInt throw, which beeps and
						// returns without changing anything or closing the dialog.
						stb = Integer.parseInt(stbar.getText());
						stbt = Integer.parseInt(stbeat.getText());
						edb = Integer.parseInt(endbar.getText());
						edbt = Integer.parseInt(endbeat.getText());
						stl = Integer.parseInt(stlength.getText());
					} catch (NumberFormatException nfe) {
						PUtil.beep();
						return;
					}
					// A value below 0 or above 127 is rejected the same way.
					if (stl < 0 || stl > 127) {
						PUtil.beep();
						return;
					}
					// The start beat counts from its beginning and the end beat through its end:
					// start bar 2 beat 3 gives 1920 + 960 = 2880, and end bar 2 beat 4 gives 1920
					// + 1920 = 3840. Beats are not limited to 1 to 4, so end beat 5 reaches one
					// beat into the next bar.
					long startpoint = (stb - 1) * 1920 + (stbt - 1) * 480;
					long endpoint = (edb - 1) * 1920 + edbt * 480;
					// Equal points are accepted; for example, start beat 2 and end beat 1 in the
					// same bar give the same tick.
					if (startpoint > endpoint) {
						PUtil.beep();
						return;
					}
				    // The wait cursor is set on this panel around the direct call to
				    // JobWorks.randomizeVelocity and is reset before the dialog is disposed.
				    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					JobWorks.randomizeVelocity(
							channelComboBox.getSelectedIndex(),
							startpoint, endpoint, stl);
				    setCursor(Cursor.getDefaultCursor());
				    // Disposal happens only after the call, so every rejected input leaves the
				    // dialog open for correction.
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
			FlowLayout gridLayout = new FlowLayout();
			gridLayout.setHgap(10);
			gridLayout.setVgap(10);
			buttonpanel = new JPanel();
			buttonpanel.setLayout(gridLayout);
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
				    // Disposes without reading any field, so nothing is applied.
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
		// Wraps the grid panel in a centred FlowLayout, which keeps it at its preferred 103 by 103
		// size instead of stretching it to fill the BorderLayout centre.
		if (jPanel == null) {
            FlowLayout jPanelFlowLayout = new FlowLayout();
            jPanelFlowLayout.setHgap(4);
            jPanelFlowLayout.setAlignment(FlowLayout.CENTER);
            jPanelFlowLayout.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(jPanelFlowLayout);
			jPanel.setPreferredSize(new Dimension(90, 60));
			jPanel.add(getXYZ(), null);
		}
		return jPanel;
	}

	public static void showDialog(Frame parent, int x, int y) {
		// Nothing opens while Mother.seq.isRunning() returns true.
		if (!Mother.seq.isRunning()) {
			// The dialog is modal, so setVisible(true) below blocks the caller until a button or
			// the window's close control disposes it.
			dialog = new JDialog(parent, true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30, 120));
			dialog.getMinimumSize().getHeight();
			dialog.setBounds(x, y, 225, 190);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			// A new panel is built on every call, so the fields are seeded afresh from the current
			// tab index and tick position each time the dialog opens.
			dlgpnl.add(new RandomizeVelocity());
			dialog.add(dlgpnl, BorderLayout.CENTER);
            JLabel lbl = new JLabel("Randomize Velocity");
            lbl.setFont(new Font("Arial", Font.PLAIN, 16));
            dlgpnl.add(lbl, BorderLayout.NORTH);
			dialog.setDefaultCloseOperation(
								JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}

	/**
	 * This method initializes stlengthfld	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getStlengthfld() {
		if (stlength == null) {
			stlength = new JTextField();
			stlength.setPreferredSize(new Dimension(48, 16));
			stlength.setColumns(4);
			stlength.setHorizontalAlignment(SwingConstants.RIGHT);
			stlength.setText("0");
		}
		return stlength;
	}

}
