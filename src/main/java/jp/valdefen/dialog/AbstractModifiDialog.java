/*
 * Builds the shared Swing form for dialogs that apply an edit to one track over a bar/beat range
 * with a single numeric value: a track combo box, start and end bar/beat fields, a value field
 * with a unit label, and OK/Close buttons. The constructor calls initialize(), which pulls in each
 * component through lazy getters, each of which creates its widget once and returns the same one
 * afterwards. Subclasses supply the value label, unit and default text through the abstract
 * methods and react to OK by overriding overRideThisAsAction(). The static dialog field is shared
 * by all instances; Close disposes whatever window was last stored there, so a subclass must
 * assign it before the panel is shown.
 */
package jp.valdefen.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import jp.valdefen.pop.ChannelComboModel;
import jp.valdefen.pop.Mother;
import jp.valdefen.pop.MyComboBoxUI;

/**
 * Implementing WindowConstants gives subclasses unqualified access to its close-operation
 * constants; the subclasses shown still qualify them.
 */
public abstract class AbstractModifiDialog extends JPanel implements
		WindowConstants {

	protected static final long serialVersionUID = 1L;
	protected JPanel XYZ = null;
	protected JComboBox channelComboBox = null;
	protected JLabel tracklbl1 = null;
	protected JLabel startlbl1 = null;
	protected JLabel endlbl1 = null;
	protected JTextField stbar = null;
	protected JTextField stbeat = null;
	protected JTextField endbar = null;
	protected JTextField endbeat = null;
	protected JButton okButton = null;
	protected JPanel buttonpanel = null;
	protected JButton cancellbtn = null;
	protected JPanel jPanel = null;
	/**
	 * Static and shared by every subclass: each showDialog overwrites it with the newest window,
	 * and both the Close button and a successful OK dispose that window.
	 */
	protected static JDialog dialog;
	protected JLabel stlengthlbl = null;
	protected JTextField stlength = null;
	protected String title = null;
	


	/**
	 * initialize() runs inside the superclass constructor, so the overridden gettanni,
	 * getValueText and getDefaultValue are called before any subclass field initializers run;
	 * implementations must not read subclass instance fields.
	 */
	public AbstractModifiDialog() {
		initialize();
	}

	/**
	 * This method initializes this
	 */
	protected void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(0);
		borderLayout.setVgap(0);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
		gridBagConstraints1.gridy = 4;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 3, 2, 3);
		gridBagConstraints.gridx = 1;
		// The button row sits in the south region and the form panel fills the centre.
		this.setLayout(borderLayout);
		this.setSize(156, 150);
		this.add(getButtonpanel(), java.awt.BorderLayout.SOUTH);
		this.add(getJPanel(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes XYZ
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getXYZ() {
		// Built only on the first call; later calls return the existing panel without re-reading
		// the subclass texts.
		if (XYZ == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.insets = new Insets(0, 3, 0, 0);
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridy = 3;
			jLabel = new JLabel();
			// Unit text comes from the subclass, e.g. "%" for velocity or an empty string for
			// position randomizing.
			jLabel.setText(gettanni());
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(2, 3, 2, 2);
			gridBagConstraints6.gridx = 1;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.NONE;
			gridBagConstraints9.gridy = 3;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints9.gridx = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.anchor = GridBagConstraints.EAST;
			gridBagConstraints5.gridy = 3;
			stlengthlbl = new JLabel();
			stlengthlbl.setFont(new Font("Dialog", Font.PLAIN, 12));
			stlengthlbl.setPreferredSize(new Dimension(32, 16));
			stlengthlbl.setHorizontalAlignment(SwingConstants.RIGHT);
			// The value row's caption is supplied by the subclass.
			stlengthlbl.setText(getValueText());
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(2, 3, 2, 2);
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.anchor = GridBagConstraints.WEST;
			gridBagConstraints22.insets = new Insets(2, 3, 2, 2);
			gridBagConstraints22.gridx = 1;
			gridBagConstraints22.gridy = 1;
			gridBagConstraints22.weightx = 1.0;
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.anchor = GridBagConstraints.EAST;
			gridBagConstraints12.gridy = 2;
			gridBagConstraints12.gridx = 0;
			endlbl1 = new JLabel();
			endlbl1.setText("End");
			endlbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			endlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.EAST;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.gridx = 0;
			startlbl1 = new JLabel();
			startlbl1.setText("Start");
			startlbl1.setHorizontalTextPosition(SwingConstants.RIGHT);
			startlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.anchor = GridBagConstraints.EAST;
			gridBagConstraints31.gridy = 0;
			gridBagConstraints31.gridx = 0;
			tracklbl1 = new JLabel();
			tracklbl1.setText("Track");
			tracklbl1.setHorizontalAlignment(SwingConstants.RIGHT);
			tracklbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			
			GridBagConstraints gridBagConstraints222 = new GridBagConstraints();
			gridBagConstraints222.anchor = GridBagConstraints.WEST;
			gridBagConstraints222.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints222.gridwidth = 2;
			gridBagConstraints222.gridx = 1;
			gridBagConstraints222.gridy = 0;
			gridBagConstraints222.weightx = 1.0;
			gridBagConstraints222.fill = GridBagConstraints.BOTH;
			// Grid rows: 0 is Track with the combo spanning columns 1–2; 1 is Start bar and beat;
			// 2 is End bar and beat; 3 is the value label, field and unit label.
			XYZ = new JPanel();
			XYZ.setLayout(new GridBagLayout());
			XYZ.setPreferredSize(new Dimension(105, 103));
			XYZ.add(getChannelComboBox(), gridBagConstraints222);
			XYZ.add(tracklbl1, gridBagConstraints31);
			XYZ.add(startlbl1, gridBagConstraints11);
			XYZ.add(endlbl1, gridBagConstraints12);
			XYZ.add(getStbar(), gridBagConstraints22);
			XYZ.add(getStbeat(), gridBagConstraints2);
			XYZ.add(getEndbar(), gridBagConstraints3);
			XYZ.add(getEndbeat(), gridBagConstraints4);
			XYZ.add(stlengthlbl, gridBagConstraints5);
			XYZ.add(getStlengthfld(), gridBagConstraints6);
			XYZ.add(jLabel, gridBagConstraints8);
			JLabel tani = new JLabel("%");
			tani.setPreferredSize(new Dimension(20, 20));
			tani.setFont(new Font("Dialog", Font.PLAIN, 12));


		}
		return XYZ;
	}

	/**
	 * This method initializes channelComboBox
	 * 
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getChannelComboBox() {
		if (channelComboBox == null) {
			// Items come from ChannelComboModel; the selected index is what subclasses pass to
			// JobWorks as the track.
			channelComboBox = new JComboBox(new ChannelComboModel());
			channelComboBox.setPreferredSize(new Dimension(36, 18));
			channelComboBox.setUI(new MyComboBoxUI());
			channelComboBox.setFont(new Font("Dialog", Font.BOLD, 12));
			channelComboBox.setAlignmentY(Component.CENTER_ALIGNMENT);
			// The initial selection mirrors Mother.tab's current index, so that index must also be
			// valid in the combo model.
			channelComboBox.setSelectedIndex(Mother.tab.getSelectedIndex());
		}
		return channelComboBox;
	}

	/**
	 * This method initializes stbar
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getStbar() {
		if (stbar == null) {
			// Prefilled with the 1-based bar holding the current tick position: tick 4000 gives
			// 4000 / 1920 = 2 by integer division, plus 1 is bar 3.
			stbar = new JTextField();
			stbar.setPreferredSize(new Dimension(32, 16));
			// 1920 ticks per bar
			stbar.setText(String.valueOf(Mother.seq.getTickPosition()
					/ 1920L + 1L));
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
	protected JTextField getStbeat() {
		if (stbeat == null) {
			stbeat = new JTextField();
			// Start beat 1 and end beat 4 combine with the equal start and end bars so the default
			// range covers one whole bar.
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
	protected JTextField getEndbar() {
		if (endbar == null) {
			endbar = new JTextField();
			endbar.setPreferredSize(new Dimension(32, 16));
			// Same bar as the start field, so with the subclasses' formulas bar 3, beats 1 to 4,
			// maps to ticks 3840 through 5760.
			endbar.setText(String.valueOf(Mother.seq.getTickPosition()
					/ 1920L + 1L));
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
	protected JTextField getEndbeat() {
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
	protected JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton();
			okButton.setPreferredSize(new Dimension(64, 20));
			okButton.setText("OK");
			okButton.setFont(new Font("Arial", Font.PLAIN, 10));
			// OK has no behaviour of its own; it only delegates to the subclass hook.
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					overRideThisAsAction();
				}
			});
		}
		return okButton;
	}

	/**
	 * Default does nothing, so a subclass that does not override it has an OK button with no
	 * effect.
	 */
	public void overRideThisAsAction() {
	};

	/**
	 * This method initializes buttonpanel
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getButtonpanel() {
		if (buttonpanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(10);
			flowLayout1.setVgap(10);
			buttonpanel = new JPanel();
			buttonpanel.setLayout(flowLayout1);
			buttonpanel.setPreferredSize(new Dimension(83, 40));
			// FlowLayout keeps insertion order, placing OK to the left of Close.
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
	protected JButton getCancellbtn() {
		if (cancellbtn == null) {
			cancellbtn = new JButton();
			cancellbtn.setPreferredSize(new Dimension(64, 20));
			cancellbtn.setText("Close");
			cancellbtn.setFont(new Font("Arial", Font.PLAIN, 10));
			cancellbtn.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Disposes the static dialog, which closes the modal window and lets the
					// showDialog call that opened it return.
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
	protected JPanel getJPanel() {
		if (jPanel == null) {
			FlowLayout flowLayout3 = new FlowLayout();
			flowLayout3.setHgap(4);
			flowLayout3.setAlignment(FlowLayout.CENTER);
			flowLayout3.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout3);
			jPanel.setPreferredSize(new Dimension(90, 60));
			// The form panel is nested in a centred FlowLayout panel so it keeps its preferred
			// size rather than stretching.
			jPanel.add(getXYZ(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes stlengthfld
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getStlengthfld() {
		if (stlength == null) {
			stlength = new JTextField();
			stlength.setPreferredSize(new Dimension(32, 16));
			stlength.setColumns(4);
			stlength.setHorizontalAlignment(SwingConstants.RIGHT);
			// Default value text comes from the subclass, and it is parsed as an int when OK is
			// pressed.
			stlength.setText(getDefaultValue());
		}
		return stlength;
	}

	/**
	 * Unit text shown to the right of the value field; called during construction.
	 */
	public abstract String gettanni();

	/**
	 * Caption for the value field; called during construction.
	 */
	public abstract String getValueText();

	/**
	 * Initial contents of the value field; it must parse as an int within the subclass's range for
	 * OK to proceed unedited.
	 */
	public abstract String getDefaultValue();

	/**
	 * Unit label created in getXYZ; its null initializer runs before the constructor body, so it
	 * does not wipe that assignment.
	 */
	private JLabel jLabel = null;

}
