/*
 * Builds a modal form for copying sequencer events. The user picks a source track and a bar/beat
 * range, then a target track and start position, a repeat count, and whether notes and control
 * changes are included. Components are created lazily by getters: the constructor adds the button
 * row and a wrapper panel, and the wrapper pulls in the grid getter, which builds all the fields,
 * combo boxes and toggles. showDialog creates the shared static dialog and puts a fresh panel in
 * it, and both buttons dispose that same dialog. On OK the bar/beat fields become tick positions
 * (1920 ticks per bar, 480 per beat) and are handed to JobWorks.copyEvent.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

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
 * <p>
 * This class makes panel and using in dialog. This input some info to copy event.
 * </p>
 */
public class CopyEvent extends JPanel implements WindowConstants, KeyListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Grid panel holding both input columns. The copy source sits on the left (columns 0–2) and
	 * the paste target on the right (columns 3–5), with the Notes/ControlChanges toggle row
	 * spanning all six columns below them.
	 */
	private JPanel XYZ = null;

	private JLabel tracklbl1 = null;

	private JLabel startlbl1 = null;

	private JLabel endlbl1 = null;

	/**
	 * Source range fields: start bar and beat, then end bar and beat. Bars are entered counting
	 * from 1, and beats from 1 within a four-beat bar.
	 */
	private JTextField2 stbar = null;

	private JTextField2 stbeat = null;

	private JTextField2 endbar = null;

	private JTextField2 endbeat = null;

	private JButton okButton = null;

	private JPanel buttonpanel = null;

	private JButton cancellbtn = null;

	private JPanel jPanel = null;
	/**
	 * Shared by every instance and assigned only by showDialog. The OK and Close handlers dispose
	 * whatever this currently points to, so the dialog must be created through showDialog before
	 * either button is pressed.
	 */
	private static JDialog dialog;

	private JLabel tracklbl11 = null;

	private JLabel startlbl11 = null;

	/**
	 * Paste position, in the same bar/beat form as the source start; the copied block begins here.
	 */
	private JTextField2 targetstbar = null;

	private JTextField2 targetstbeat = null;

	private JLabel loopCountlbl11 = null;

	/**
	 * Repeat count; OK does nothing unless it parses to at least 1.
	 */
	private JTextField2 count = null;

	private JLabel from = null;

	private JLabel jLabel = null;

	private JLabel from1 = null;
	private JLabel tracklbl12 = null;

	private JLabel startlbl12 = null;

	private JLabel repeatlbl11 = null;

	/**
	 * Source track selector; its selected index is passed to copyEvent as the copy channel.
	 */
	private JComboBox targetChannelbx = null;

	/**
	 * Target track selector; its selected index is passed to copyEvent as the paste channel.
	 */
	private JComboBox targetChannelbx2 = null;

	/**
	 * Toggle placed after the ControlChanges label. Its state is the first boolean passed to
	 * copyEvent, and it starts selected.
	 */
	private CToggleButton ccbtn = null;

	private ImageIcon uncheked = null;

	private ImageIcon cheked = null;

	private JLabel notelbl = null;

	private JLabel notelbl1 = null;

	/**
	 * Toggle placed after the Notes label. Its state is the second boolean passed to copyEvent,
	 * and it starts selected.
	 */
	private CToggleButton notebtn = null;

	private ImageIcon uncheked1 = null;

	private ImageIcon cheked1 = null;

	private JPanel jPanel1 = null;
	public CopyEvent() {
		initialize();
	}

	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(0);
		borderLayout.setVgap(0);
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 1;
		gridBagConstraints21.anchor = GridBagConstraints.WEST;
		gridBagConstraints21.insets = new Insets(2, 0, 2, 0);
		gridBagConstraints21.gridy = 4;
		GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
		gridBagConstraints32.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints32.gridy = 1;
		gridBagConstraints32.weightx = 1.0;
		gridBagConstraints32.anchor = GridBagConstraints.WEST;
		gridBagConstraints32.insets = new Insets(2, 3, 2, 3);
		gridBagConstraints32.gridx = 1;
		this.setLayout(borderLayout);
		this.setSize(217, 163);
		this.setPreferredSize(new Dimension(230, 170));
		// The order of these two adds does not matter to the OK listener, which reads the fields
		// only when clicked; by then getJPanel has built every input.
		this.add(getButtonpanel(), java.awt.BorderLayout.SOUTH);
		this.add(getJPanel(), java.awt.BorderLayout.CENTER);
		// Registering on the panel itself covers key presses while the panel holds focus. The
		// paste fields, count, combos and toggles each register separately.
		this.addKeyListener(this);
	}


	/**
	 * Builds the grid once and caches it. notelbl and notelbl1 are created here before getJPanel1
	 * runs at the end, and they must be, since that panel adds them directly.
	 */
	private JPanel getXYZ() {
		if(XYZ == null) {
			// Row 4, six columns wide and filled both ways, holds the Notes/ControlChanges toggle
			// row.
			GridBagConstraints gridBagConstraints151 = new GridBagConstraints();
			gridBagConstraints151.gridx = 0;
			gridBagConstraints151.gridwidth = 6;
			gridBagConstraints151.fill = GridBagConstraints.BOTH;
			gridBagConstraints151.gridheight = 1;
			gridBagConstraints151.anchor = GridBagConstraints.CENTER;
			gridBagConstraints151.gridy = 4;
			notelbl1 = new JLabel();
			notelbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			notelbl1.setText("  ControlChanges");
			notelbl = new JLabel();
			notelbl.setFont(new Font("Dialog", Font.PLAIN, 12));
			notelbl.setText("Notes");
			GridBagConstraints gridBagConstraints131 = new GridBagConstraints();
			gridBagConstraints131.fill = GridBagConstraints.NONE;
			gridBagConstraints131.gridy = 1;
			gridBagConstraints131.weightx = 1.0;
			gridBagConstraints131.anchor = GridBagConstraints.WEST;
			gridBagConstraints131.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints131.gridwidth = 2;
			gridBagConstraints131.gridx = 4;
			GridBagConstraints gridBagConstraints117 = new GridBagConstraints();
			gridBagConstraints117.fill = GridBagConstraints.NONE;
			gridBagConstraints117.gridy = 1;
			gridBagConstraints117.weightx = 1.0;
			gridBagConstraints117.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints117.anchor = GridBagConstraints.WEST;
			gridBagConstraints117.gridwidth = 2;
			gridBagConstraints117.gridx = 1;
			GridBagConstraints gridBagConstraints83 = new GridBagConstraints();
			gridBagConstraints83.gridx = 3;
			gridBagConstraints83.insets = new Insets(0, 13, 0, 0);
			gridBagConstraints83.anchor = GridBagConstraints.EAST;
			gridBagConstraints83.gridy = 3;
			repeatlbl11 = new JLabel();
			repeatlbl11.setFont(new Font("Dialog", Font.PLAIN, 12));
			repeatlbl11.setText("Repeat");
			GridBagConstraints gridBagConstraints67 = new GridBagConstraints();
			gridBagConstraints67.gridx = 3;
			gridBagConstraints67.anchor = GridBagConstraints.EAST;
			gridBagConstraints67.gridy = 2;
			startlbl12 = new JLabel();
			startlbl12.setFont(new Font("Dialog", Font.PLAIN, 12));
			startlbl12.setText("Start");
			GridBagConstraints gridBagConstraints55 = new GridBagConstraints();
			gridBagConstraints55.gridx = 3;
			gridBagConstraints55.anchor = GridBagConstraints.EAST;
			gridBagConstraints55.gridy = 1;
			tracklbl12 = new JLabel();
			tracklbl12.setFont(new Font("Dialog", Font.PLAIN, 12));
			tracklbl12.setText("Track");
			GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
			gridBagConstraints45.gridx = 3;
			gridBagConstraints45.anchor = GridBagConstraints.EAST;
			gridBagConstraints45.gridy = 0;
			from1 = new JLabel();
			from1.setText("Paste");
			GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
			gridBagConstraints42.anchor = GridBagConstraints.WEST;
			gridBagConstraints42.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints42.gridx = 5;
			gridBagConstraints42.gridy = 2;
			gridBagConstraints42.weightx = 1.0;
			gridBagConstraints42.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.anchor = GridBagConstraints.WEST;
			gridBagConstraints41.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints41.gridx = 4;
			gridBagConstraints41.gridy = 3;
			gridBagConstraints41.weightx = 1.0;
			gridBagConstraints41.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
			gridBagConstraints37.anchor = GridBagConstraints.WEST;
			gridBagConstraints37.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints37.gridx = 4;
			gridBagConstraints37.gridy = 2;
			gridBagConstraints37.weightx = 1.0;
			gridBagConstraints37.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints76 = new GridBagConstraints();
			gridBagConstraints76.anchor = GridBagConstraints.EAST;
			gridBagConstraints76.gridy = 3;
			gridBagConstraints76.insets = new Insets(0, 13, 0, 0);
			gridBagConstraints76.gridx = 3;
			GridBagConstraints gridBagConstraints68 = new GridBagConstraints();
			gridBagConstraints68.anchor = GridBagConstraints.EAST;
			gridBagConstraints68.gridy = 2;
			gridBagConstraints68.gridx = 3;
			GridBagConstraints gridBagConstraints56 = new GridBagConstraints();
			gridBagConstraints56.anchor = GridBagConstraints.EAST;
			gridBagConstraints56.gridy = 1;
			gridBagConstraints56.gridx = 3;
			GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
			gridBagConstraints46.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints46.gridy = 0;
			gridBagConstraints46.gridx = 3;
			GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
			gridBagConstraints35.gridx = 0;
			gridBagConstraints35.anchor = GridBagConstraints.SOUTHEAST;
			gridBagConstraints35.gridy = 0;
			from = new JLabel();
			from.setText("Copy:");
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints27.gridx = 2;
			gridBagConstraints27.gridy = 3;
			gridBagConstraints27.weightx = 1.0;
			gridBagConstraints27.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.anchor = GridBagConstraints.WEST;
			gridBagConstraints26.insets = new Insets(3, 3, 2, 0);
			gridBagConstraints26.gridx = 1;
			gridBagConstraints26.gridy = 3;
			gridBagConstraints26.weightx = 1.0;
			gridBagConstraints26.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.anchor = GridBagConstraints.WEST;
			gridBagConstraints25.insets = new Insets(2, 0, 2, 3);
			gridBagConstraints25.gridx = 2;
			gridBagConstraints25.gridy = 2;
			gridBagConstraints25.weightx = 1.0;
			gridBagConstraints25.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.anchor = GridBagConstraints.WEST;
			gridBagConstraints24.insets = new Insets(2, 3, 2, 0);
			gridBagConstraints24.gridx = 1;
			gridBagConstraints24.gridy = 2;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.fill = GridBagConstraints.NONE;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.anchor = GridBagConstraints.EAST;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.gridx = 0;
			endlbl1 = new JLabel();
			endlbl1.setText("End");
			endlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints21h = new GridBagConstraints();
			gridBagConstraints21h.anchor = GridBagConstraints.EAST;
			gridBagConstraints21h.gridy = 2;
			gridBagConstraints21h.gridx = 0;
			startlbl1 = new JLabel();
			startlbl1.setText("Start");
			startlbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.anchor = GridBagConstraints.EAST;
			gridBagConstraints15.gridy = 1;
			gridBagConstraints15.gridx = 0;
			tracklbl1 = new JLabel();
			tracklbl1.setText("Track");
			tracklbl1.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Insertion order below does not affect placement; each cell comes from its
			// constraint's gridx/gridy.
			XYZ = new JPanel();
			XYZ.setLayout(new GridBagLayout());
			XYZ.setPreferredSize(new Dimension(214, 116));
			XYZ.add(tracklbl1, gridBagConstraints15);
			XYZ.add(startlbl1, gridBagConstraints21h);
			XYZ.add(endlbl1, gridBagConstraints1);
			XYZ.add(getStbar(), gridBagConstraints24);
			XYZ.add(getStbeat(), gridBagConstraints25);
			XYZ.add(getEndbar(), gridBagConstraints26);
			XYZ.add(getEndbeat(), gridBagConstraints27);
			XYZ.add(from, gridBagConstraints35);
			XYZ.add(getTargetstbar(), gridBagConstraints37);
			XYZ.add(getCount(), gridBagConstraints41);
			XYZ.add(getTargetstbeat(), gridBagConstraints42);
			XYZ.add(from1, gridBagConstraints45);
			XYZ.add(tracklbl12, gridBagConstraints55);
			XYZ.add(startlbl12, gridBagConstraints67);
			XYZ.add(repeatlbl11, gridBagConstraints83);
			XYZ.add(getTargetChannelbx(), gridBagConstraints117);
			XYZ.add(getTargetChannelbx2(), gridBagConstraints131);
			XYZ.add(getJPanel1(), gridBagConstraints151);
		}
		return XYZ;
	}

	/**
	 * Defaults to the bar under the sequencer's current tick: integer division by 1920 ticks per
	 * bar, plus 1 because bars are shown from 1. For example, tick 5000 gives 5000 / 1920 = 2, so
	 * bar 3.
	 */
	private JTextField2 getStbar() {
		if(stbar == null) {
			stbar = new JTextField2();
			stbar.setPreferredSize(new Dimension(48, 16));
			stbar.setText(String.valueOf((Mother.seq.getTickPosition() / 1920) + 1));
			stbar.setColumns(3);
			stbar.setHorizontalAlignment(JTextField.RIGHT);
		}
		return stbar;
	}

	private JTextField2 getStbeat() {
		if(stbeat == null) {
			stbeat = new JTextField2();
			stbeat.setText("1");
			stbeat.setPreferredSize(new Dimension(28, 16));
			stbeat.setColumns(1);
			stbeat.setHorizontalAlignment(JTextField.RIGHT);
		}
		return stbeat;
	}

	/**
	 * Starts on the same current bar as the start field, so the default range stays within one
	 * bar.
	 */
	private JTextField2 getEndbar() {
		if(endbar == null) {
			endbar = new JTextField2();
			endbar.setPreferredSize(new Dimension(48, 16));
			endbar.setText(String.valueOf((Mother.seq.getTickPosition() / 1920) + 1));
			endbar.setColumns(3);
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
		// Defaults to beat 4. Because the end beat is inclusive, start beat 1 through end beat 4
		// covers the whole current bar by default.
		if(endbeat == null) {
			endbeat = new JTextField2();
			endbeat.setPreferredSize(new Dimension(28, 16));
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
		if(okButton == null) {
			okButton = new JButton();
			okButton.setMnemonic('Y');
			okButton.setPreferredSize(new Dimension(64, 20));
			okButton.setText("OK");
			okButton.setMnemonic('Y');
			okButton.setFont(new Font("Arial", Font.PLAIN, 10));
			// Converts the form into ticks and runs the copy. Any rejected input leaves the dialog
			// open without feedback.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int cpychannel = targetChannelbx.getSelectedIndex();
					int pastechannel = targetChannelbx2.getSelectedIndex();
					int stb, stbt, edb, edbt, tgtbar, tgtbeat, countval;
					// An empty or non-integer value in any of the seven fields makes the click a
					// silent no-op.
					try {
						stb = Integer.parseInt(stbar.getText());
						stbt = Integer.parseInt(stbeat.getText());
						edb = Integer.parseInt(endbar.getText());
						edbt = Integer.parseInt(endbeat.getText());
						tgtbar = Integer.parseInt(targetstbar.getText());
						tgtbeat = Integer.parseInt(targetstbeat.getText());
						countval = Integer.parseInt(count.getText());
					} catch (NumberFormatException e1) {
						return;
					}
					// Start and paste positions point at the beginning of their beat, while the
					// end points at the end of its beat. Example: start bar 2 beat 3 gives 1920 +
					// 960 = 2880, and end bar 2 beat 4 gives 1920 + 1920 = 3840, covering beats 3
					// and 4 of bar 2.
					long startpoint = 1920 * (stb - 1) + 480 * (stbt - 1);
					long endpoint = 1920 * (edb - 1) + 480 * (edbt);
					long pastestart = 1920 * (tgtbar - 1) + 480 * (tgtbeat - 1);
					// Proceeds only when startpoint is not after endpoint and at least one
					// repetition is asked for; otherwise the dialog simply stays open.
					if(startpoint <= endpoint && countval >= 1) {
						if(countval > 0) {
							// The wait cursor is shown while copyEvent is called from this
							// listener on the event dispatch thread, and is restored before the
							// dialog closes.
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							// Arguments in order: source and target combo indices, the three tick
							// positions, the ControlChanges toggle, the Notes toggle, then the
							// repeat count.
							JobWorks.copyEvent(cpychannel, pastechannel, startpoint, endpoint, pastestart, ccbtn.isSelected(), notebtn.isSelected(), countval);
							setCursor(Cursor.getDefaultCursor());
							// Disposing the modal dialog also lets setVisible in showDialog
							// return.
							dialog.dispose();
						}
					}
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
		// Bottom row with OK and Close side by side, each 64×20 with a 10-pixel gap.
		if(buttonpanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setHgap(10);
			flowLayout1.setVgap(10);
			buttonpanel = new JPanel();
			buttonpanel.setOpaque(false);
			buttonpanel.setLayout(flowLayout1);
			buttonpanel.setPreferredSize(new Dimension(230, 40));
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
		if(cancellbtn == null) {
			cancellbtn = new JButton();
			cancellbtn.setPreferredSize(new Dimension(64, 20));
			cancellbtn.setText("Close");
			// N is also the keyPressed shortcut that clicks this button.
			cancellbtn.setMnemonic('N');
			cancellbtn.setFont(new Font("Arial", Font.PLAIN, 10));
			cancellbtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Closes without copying; nothing entered in the form is kept.
					dialog.dispose();
				}
			});
		}
		return cancellbtn;
	}

	/**
	 * Centre wrapper whose FlowLayout keeps the grid at its preferred 214×116 size instead of
	 * stretching it.
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setVgap(0);
			jPanel = new JPanel();
			jPanel.setLayout(flowLayout);
			jPanel.setPreferredSize(new Dimension(230, 60));

			jPanel.add(getXYZ(), null);
		}
		return jPanel;
	}

	/**
	 * Does nothing while the sequencer is running. Otherwise each call builds a new modal dialog
	 * and panel, replaces the shared static reference, and blocks in setVisible until the dialog
	 * is disposed.
	 */
	public static void showDialog(java.awt.Frame parent, int x, int y) {
		if(!Mother.seq.isRunning()) {
			dialog = new JDialog(parent, true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(240, 230));
			int h = (int) dialog.getMinimumSize().getHeight();
			// Centres a 240×230 box on (x, y); for example, x = 500 and y = 400 put the top-left
			// corner at 380, 285. The later pack call resizes to the contents but keeps this
			// position.
			dialog.setBounds(x - 120, y - 115, 240, 230);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			dlgpnl.add(new CopyEvent());
			dialog.add(dlgpnl, "Center");
			JLabel lbl = new JLabel("CopyEvent");
			lbl.setFont(new Font("Arial", Font.PLAIN, 16));
			dlgpnl.add(lbl, "North");
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.pack();
			dialog.setVisible(true);
		}
	}

	/**
	 * This method initializes targetstbar
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTargetstbar() {
		// Defaults to the current bar, like the source start, so an untouched form pastes at the
		// playhead's bar.
		if(targetstbar == null) {
			targetstbar = new JTextField2();
			targetstbar.setPreferredSize(new Dimension(48, 16));
			targetstbar.setColumns(3);
			targetstbar.setHorizontalAlignment(JTextField.RIGHT);
			targetstbar.setText(String.valueOf((Mother.seq.getTickPosition() / 1920) + 1));
			targetstbar.addKeyListener(this);
		}
		return targetstbar;
	}

	/**
	 * This method initializes targetstbeat
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTargetstbeat() {
		if(targetstbeat == null) {
			targetstbeat = new JTextField2();
			targetstbeat.setPreferredSize(new Dimension(28, 16));
			targetstbeat.setColumns(1);
			targetstbeat.setHorizontalAlignment(JTextField.RIGHT);
			targetstbeat.setText("1");
			targetstbeat.addKeyListener(this);
		}
		return targetstbeat;
	}

	/**
	 * This method initializes count
	 *
	 * @return JTextField2
	 */
	private JTextField2 getCount() {
		// Defaults to a single repetition.
		if(count == null) {
			count = new JTextField2();
			count.setPreferredSize(new Dimension(48, 16));
			count.setColumns(3);
			count.setHorizontalAlignment(JTextField.RIGHT);
			count.setText("1");
			count.addKeyListener(this);
		}
		return count;
	}

	/**
	 * This method initializes targetChannelbx
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTargetChannelbx() {
		// Starts on the index of the tab selected in Mother.tab; that index is what OK passes on
		// as the copy channel.
		if(targetChannelbx == null) {
			targetChannelbx = new JComboBox(new ChannelComboModel());
			targetChannelbx.setUI(new MyComboBoxUI());
			targetChannelbx.setFont(new Font("Dialog", Font.BOLD, 12));
			targetChannelbx.setPreferredSize(new Dimension(36, 18));
			targetChannelbx.setSelectedIndex(Mother.tab.getSelectedIndex());
			targetChannelbx.addKeyListener(this);
		}
		return targetChannelbx;
	}


	/**
	 * This method initializes targetChannelbx2
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTargetChannelbx2() {
		if(targetChannelbx2 == null) {
			targetChannelbx2 = new JComboBox(new ChannelComboModel());
			targetChannelbx2.setPreferredSize(new Dimension(36, 18));
			targetChannelbx2.setFont(new Font("Dialog", Font.BOLD, 12));
			targetChannelbx2.setUI(new MyComboBoxUI());
			targetChannelbx2.setSelectedIndex(Mother.tab.getSelectedIndex());//選択したタブ
			targetChannelbx2.addKeyListener(this);
		}
		return targetChannelbx2;
	}

	/**
	 * The resource is looked up relative to this class's package.
	 */
	private ImageIcon getUncheked() {
		if(uncheked == null) {
			uncheked = new ImageIcon(getClass().getResource("unchecked.gif"));
		}
		return uncheked;
	}

	private ImageIcon getCheked() {
		if(cheked == null) {
			cheked = new ImageIcon(getClass().getResource("cheked.gif"));
		}
		return cheked;
	}

	/**
	 * Built with the unchecked icon as the normal image and the checked icon as the second, both
	 * 20×20.
	 */
	private CToggleButton getCcbtn() {
		if(ccbtn == null) {
			ccbtn = new CToggleButton(getUncheked(), 20, 20, getCheked());
			ccbtn.setPreferredSize(new Dimension(20, 20));
			ccbtn.setHorizontalTextPosition(SwingConstants.LEFT);
			ccbtn.setSelected(true);
			ccbtn.setHorizontalAlignment(SwingConstants.LEFT);
			ccbtn.addKeyListener(this);
		}
		return ccbtn;
	}

	/**
	 * A separate pair of icon instances for the Notes toggle, loaded from the same two resources.
	 */
	private ImageIcon getUncheked1() {
		if(uncheked1 == null) {
			uncheked1 = new ImageIcon(getClass().getResource("unchecked.gif"));
		}
		return uncheked1;
	}

	private ImageIcon getCheked1() {
		if(cheked1 == null) {
			cheked1 = new ImageIcon(getClass().getResource("cheked.gif"));
		}
		return cheked1;
	}

	private CToggleButton getNotebtn() {
		if(notebtn == null) {
			notebtn = new CToggleButton(getUncheked1(), 20, 20, getCheked1());
			notebtn.setPreferredSize(new Dimension(20, 20));
			notebtn.setHorizontalTextPosition(SwingConstants.LEFT);
			notebtn.setSelected(true);
			notebtn.setHorizontalAlignment(SwingConstants.LEFT);
			notebtn.addKeyListener(this);
		}
		return notebtn;
	}

	/**
	 * Centered row of label–toggle pairs: Notes, then ControlChanges.
	 */
	private JPanel getJPanel1() {
		if(jPanel1 == null) {
			FlowLayout flowLayout4 = new FlowLayout();
			flowLayout4.setHgap(5);
			flowLayout4.setAlignment(FlowLayout.CENTER);
			flowLayout4.setVgap(5);
			jPanel1 = new JPanel();
			jPanel1.setLayout(flowLayout4);
			jPanel1.setPreferredSize(new Dimension(100, 32));
			jPanel1.add(notelbl, null);
			jPanel1.add(getNotebtn(), null);
			jPanel1.add(notelbl1, null);
			jPanel1.add(getCcbtn(), null);
		}
		return jPanel1;
	}

	/**
	 * Enter clicks OK unless either track combo's popup is open, so Enter inside an open popup
	 * only confirms the choice there. An N press in any listening component clicks Close,
	 * including inside the paste and count text fields. The four source range fields are not
	 * registered here, so these shortcuts never fire from them.
	 */
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			if(!targetChannelbx.isPopupVisible()) {
				if(!targetChannelbx2.isPopupVisible()) {
					okButton.doClick();
				}
			}
		}
		if(e.getKeyCode() == KeyEvent.VK_N) {
			cancellbtn.doClick();
		}
	}

	/**
	 * The release and typed events are unused; only key presses drive the shortcuts.
	 */
	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

}
