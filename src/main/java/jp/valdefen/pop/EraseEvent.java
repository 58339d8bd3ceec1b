/*
 * Builds the contents of a modal dialog that erases events from one track over a bar/beat range.
 * The user picks a track in the combo box, types the start bar and beat and the end bar and beat,
 * and ticks notes, control changes or both. OK turns the range into ticks and passes everything to
 * JobWorks.eraseEvent. Each widget is created lazily by its getter, and initialize pulls in the
 * whole tree through getButtonpanel and getJPanel. showDialog creates the dialog and stores it in
 * a static field that the OK and Close handlers dispose, and it does nothing while Mother.seq is
 * running.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * WindowConstants contributes only constants such as DISPOSE_ON_CLOSE, so implementing it adds no
 * methods to implement.
 */
public class EraseEvent
        extends JPanel
        implements WindowConstants {
    private static final long serialVersionUID = 1L;

    /**
     * The grid panel holding the track row, the start and end rows and the toggle row; getXYZ
     * builds it.
     */
    private JPanel XYZ = null;
    private JComboBox channelComboBox = null;
    private JLabel tracklbl1 = null;
    private JLabel startlbl1 = null;
    private JLabel endlbl1 = null;
    /**
     * The OK handler parses these four fields as integers. The bar fields start at the current
     * bar, and the beat fields start at 1 and 4.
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
     * Shared by every instance: showDialog sets it, and both buttons dispose whichever dialog it
     * last referenced.
     */
    private static JDialog dialog;
    /**
     * The notes toggle. Together with ccbtn it decides which kinds of events OK asks to erase.
     */
    private CToggleButton notesbtn = null;
    /**
     * Loaded when the instance is built, so a missing resource makes ImageIcon throw and the panel
     * cannot be created. Only the notes toggle uses these two icons.
     */
    ImageIcon cheked = new ImageIcon(getClass().getResource(
            "cheked.gif"));
    ImageIcon uncheked = new ImageIcon(getClass().getResource(
            "unchecked.gif"));
    private JPanel jPanel1 = null;
    private JLabel noteslbl = null;
    private ImageIcon uncheked1 = null;
    private ImageIcon cheked1 = null;
    private JLabel ctrlcglbl = null;
    private CToggleButton ccbtn = null;
    /**
     * Icons for the control-change toggle, loaded on the first call to their getters.
     */
    private ImageIcon uncheked2 = null;
    private ImageIcon cheked2 = null;
    private JPanel jPanel2 = null;
    private JPanel jPanel21 = null;

    /**
     * This is the default constructor
     */
    public EraseEvent() {
        super();
        // Builds the whole widget tree through the lazy getters, so the four text fields, the
        // combo box and both toggles that the OK handler reads are non-null once this returns.
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Zero gaps make the button strip sit directly under the form.
        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setHgap(0);
        borderLayout.setVgap(0);
        java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(2, 0, 2, 0);
        gridBagConstraints8.gridy = 4;
        java.awt.GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints21.insets = new java.awt.Insets(2, 3, 2, 3);
        gridBagConstraints21.gridx = 1;
        this.setLayout(borderLayout);
        // setSize does not change the preferred size, so the pack in showDialog sizes the dialog
        // from the children instead.
        this.setSize(156, 165);
        // The button strip goes south and the form goes in the centre, so any extra height goes to
        // the form.
        this.add(getButtonpanel(), BorderLayout.SOUTH);
        this.add(getJPanel(), BorderLayout.CENTER);
    }

    /**
     * This method initializes XYZ
     *
     * @return javax.swing.JPanel
     */
    private JPanel getXYZ() {
        // Built once; later calls return the same panel with the same children.
        if (XYZ == null) {
            // Grid cells: column 1 holds the labels, column 2 the combo box and bar fields, and
            // column 3 the beat fields. Row 0 is the track, row 1 the start, row 2 the end, and
            // row 3 holds the toggle panel across all five columns; columns 0 and 4 of row 2 get
            // small fixed-size spacer panels.
            java.awt.GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 4;
            gridBagConstraints6.gridy = 2;
            java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 2;
            // gridwidth 5 makes the toggle panel span every column used by the rows above it.
            java.awt.GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints11.gridwidth = 5;
            gridBagConstraints11.insets = new java.awt.Insets(4, 0, 0, 0);
            gridBagConstraints11.gridy = 3;
            java.awt.GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
            gridBagConstraints51.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints51.insets = new java.awt.Insets(3, 0, 2, 3);
            gridBagConstraints51.gridx = 3;
            gridBagConstraints51.gridy = 2;
            gridBagConstraints51.weightx = 1.0;
            gridBagConstraints51.fill = GridBagConstraints.NONE;
            // Bar fields are anchored east and beat fields west, so each bar/beat pair meets at
            // the border between its two columns. NONE fill keeps both at their preferred widths
            // while weightx 1.0 shares out spare width.
            java.awt.GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
            gridBagConstraints41.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints41.insets = new java.awt.Insets(3, 3, 2, 1);
            gridBagConstraints41.gridx = 2;
            gridBagConstraints41.gridy = 2;
            gridBagConstraints41.weightx = 1.0;
            gridBagConstraints41.fill = GridBagConstraints.NONE;
            java.awt.GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints31.insets = new java.awt.Insets(2, 0, 2, 3);
            gridBagConstraints31.gridx = 3;
            gridBagConstraints31.gridy = 1;
            gridBagConstraints31.weightx = 1.0;
            gridBagConstraints31.fill = GridBagConstraints.NONE;
            java.awt.GridBagConstraints gridBagConstraints211 = new GridBagConstraints();
            gridBagConstraints211.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints211.insets = new java.awt.Insets(2, 3, 2, 1);
            gridBagConstraints211.gridx = 2;
            gridBagConstraints211.gridy = 1;
            gridBagConstraints211.weightx = 1.0;
            gridBagConstraints211.fill = GridBagConstraints.NONE;
            java.awt.GridBagConstraints gridBagConstraints111 = new GridBagConstraints();
            gridBagConstraints111.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints111.gridy = 2;
            gridBagConstraints111.insets = new java.awt.Insets(0, 3, 0, 0);
            gridBagConstraints111.gridx = 1;
            endlbl1 = new JLabel();
            endlbl1.setText("End");
            endlbl1.setFont(new java.awt.Font("Dialog",
                    java.awt.Font.PLAIN,
                    12));
            java.awt.GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
            gridBagConstraints22.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints22.gridy = 1;
            gridBagConstraints22.insets = new java.awt.Insets(0, 3, 0, 0);
            gridBagConstraints22.gridx = 1;
            startlbl1 = new JLabel();
            startlbl1.setText("Start");
            startlbl1.setFont(new java.awt.Font("Dialog",
                    java.awt.Font.PLAIN,
                    12));
            java.awt.GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints12.gridy = 0;
            gridBagConstraints12.insets = new java.awt.Insets(0, 3, 0, 0);
            gridBagConstraints12.gridx = 1;
            tracklbl1 = new JLabel();
            tracklbl1.setText("Track");
            tracklbl1.setFont(new java.awt.Font("Dialog",
                    java.awt.Font.PLAIN,
                    12));
            // The combo box cell is row 0, column 2, stretched vertically to the row height.
            java.awt.GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints9.insets = new java.awt.Insets(2, 3, 2, 0);
            gridBagConstraints9.gridwidth = 1;
            gridBagConstraints9.gridx = 2;
            gridBagConstraints9.gridy = 0;
            gridBagConstraints9.weightx = 1.0;
            gridBagConstraints9.fill = java.awt.GridBagConstraints.VERTICAL;
            XYZ = new JPanel();
            XYZ.setLayout(new GridBagLayout());
            // An explicit preferred size of 132×124 fixes what the form asks of its parent,
            // whatever its children request.
            XYZ.setPreferredSize(new java.awt.Dimension(132, 124));
            // Adding through the getters is what creates these widgets. Each getter is called only
            // here, so each widget belongs to this panel alone.
            XYZ.add(getChannelComboBox(), gridBagConstraints9);
            XYZ.add(tracklbl1, gridBagConstraints12);
            XYZ.add(startlbl1, gridBagConstraints22);
            XYZ.add(endlbl1, gridBagConstraints111);
            XYZ.add(getStbar(), gridBagConstraints211);
            XYZ.add(getStbeat(), gridBagConstraints31);
            XYZ.add(getEndbar(), gridBagConstraints41);
            XYZ.add(getEndbeat(), gridBagConstraints51);
            XYZ.add(getJPanel1(), gridBagConstraints11);
            XYZ.add(getJPanel2(), gridBagConstraints5);
            XYZ.add(getJPanel21(), gridBagConstraints6);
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
            // ChannelComboModel supplies the entries. OK passes on the selected index, not the
            // item shown.
            channelComboBox = new JComboBox(new ChannelComboModel());
            channelComboBox.setPreferredSize(new java.awt.Dimension(36, 18));
            channelComboBox.setUI(new MyComboBoxUI());
            channelComboBox.setFont(new java.awt.Font("Dialog",
                    java.awt.Font.BOLD,
                    12));
            channelComboBox.setAlignmentY((float) 0.5);
            // Starts at the same index as the selection of Mother.tab. JComboBox throws
            // IllegalArgumentException if that index is below -1 or not less than the model's
            // size.
            channelComboBox.setSelectedIndex(Mother.tab.
                    getSelectedIndex());
        }
        return channelComboBox;
    }

    /**
     * This method initializes stbar
     *
     * @return jp.valdefen.pop.JTextField2
     */
    private JTextField2 getStbar() {
        // The initial bar is the 1-based bar containing the current tick. Tick 4000 gives 4000 /
        // 1920 = 2, so bar 3; tick 0 gives bar 1.
        if (stbar == null) {
            stbar = new JTextField2();
            stbar.setPreferredSize(new java.awt.Dimension(48, 16));
            // 1920 ticks per measure
            stbar.setText(String.valueOf(Mother.seq.getTickPosition() / 1920L + 1L));
            stbar.setColumns(3);
            stbar.setHorizontalAlignment(JTextField2.RIGHT);
        }
        return stbar;
    }

    /**
     * This method initializes stbeat
     *
     * @return jp.valdefen.pop.JTextField2
     */
    private JTextField2 getStbeat() {
        if (stbeat == null) {
            stbeat = new JTextField2();
            // Defaulting to beat 1 makes the range begin at the start of the current bar.
            stbeat.setText("1");
            stbeat.setPreferredSize(new java.awt.Dimension(28, 16));
            stbeat.setColumns(1);
            stbeat.setHorizontalAlignment(JTextField2.RIGHT);
        }
        return stbeat;
    }

    /**
     * This method initializes endbar
     *
     * @return jp.valdefen.pop.JTextField2
     */
    private JTextField2 getEndbar() {
        if (endbar == null) {
            endbar = new JTextField2();
            endbar.setPreferredSize(new java.awt.Dimension(48, 16));
            // Same current bar as the start field; with end beat 4, the default range covers
            // exactly that bar.
            endbar.setText(String.valueOf(Mother.seq.getTickPosition() / 1920L + 1L));
            endbar.setColumns(3);
            endbar.setHorizontalAlignment(JTextField2.RIGHT);
        }
        return endbar;
    }

    /**
     * This method initializes endbeat
     *
     * @return jp.valdefen.pop.JTextField2
     */
    private JTextField2 getEndbeat() {
        if (endbeat == null) {
            endbeat = new JTextField2();
            endbeat.setPreferredSize(new java.awt.Dimension(28, 16));
            // Beat 4 is inclusive: the OK handler counts through to the end of this beat.
            endbeat.setText("4");
            endbeat.setColumns(1);
            endbeat.setHorizontalAlignment(JTextField2.RIGHT);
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
            // Mnemonic Y triggers OK from the keyboard, and Close uses N.
            okButton.setMnemonic(java.awt.event.KeyEvent.VK_Y);
            okButton.setPreferredSize(new java.awt.Dimension(64, 20));
            okButton.setText("OK");
            okButton.setFont(new java.awt.Font("Arial",
                    java.awt.Font.PLAIN, 10));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The parsed start bar, start beat, end bar and end beat, in that order.
                    int stb;
                    int stbt;
                    int edb;
                    int edbt;
                    // A field that is empty or not an integer aborts with a console message and
                    // leaves the dialog open. Zero or negative values are accepted at this point.
                    try {
                        stb = Integer.parseInt(stbar.getText());
                        stbt = Integer.parseInt(stbeat.getText());
                        edb = Integer.parseInt(endbar.getText());
                        edbt = Integer.parseInt(endbeat.getText());
                    } catch (NumberFormatException e1) {
                        System.out.println("illegalinput!");
                        return;
                    }
                    // 1920 ticks per measure, 480 ticks per beat
                    long startpoint = 1920 * (stb - 1) +
                                      480 * (stbt - 1);
                    // The end beat counts in full, unlike the start beat. Bar 3 beat 4 gives
                    // 1920·2 + 480·4 = 5760, the tick where bar 4 beat 1 starts, while bar 3 beat
                    // 1 gives 3840, so the default range spans one whole bar. Beats are not capped
                    // at 4: bar 1 beat 5 lands on the same tick as bar 2 beat 1.
                    long endpoint = 1920 * (edb - 1) +
                                    480 * edbt;
                    // An inverted range is dropped silently and the dialog stays open; a start
                    // equal to the end goes through.
                    if (startpoint > endpoint) {
                        return;
                    }
                    // With both toggles off, nothing is erased and the dialog stays open.
                    if (notesbtn.isSelected() || ccbtn.isSelected()) {
                        // The wait cursor is shown only while the erase call runs; that call runs
                        // on the event-dispatch thread before the dialog closes.
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // Arguments are the combo index, the start tick, the end tick, whether to
                        // erase notes, and whether to erase control changes.
                        JobWorks.eraseEvent(channelComboBox.
                                getSelectedIndex(),
                                startpoint,
                                endpoint,
                                notesbtn.isSelected(),
                                ccbtn.isSelected());
                        setCursor(Cursor.getDefaultCursor());
                        // The dialog closes only after an erase request has been made; the blocked
                        // showDialog call returns at this point.
                        dialog.dispose();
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
        if (buttonpanel == null) {
            java.awt.FlowLayout flowLayout = new FlowLayout();
            // Gaps of 10 space the two buttons apart and away from the strip's edges.
            flowLayout.setHgap(10);
            flowLayout.setVgap(10);
            buttonpanel = new JPanel();
            buttonpanel.setLayout(flowLayout);
            buttonpanel.setPreferredSize(new java.awt.Dimension(83, 40));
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
            cancellbtn.setMnemonic(java.awt.event.KeyEvent.VK_N);
            cancellbtn.setPreferredSize(new java.awt.Dimension(64, 20));
            cancellbtn.setText("Close");
            cancellbtn.setFont(new java.awt.Font("Arial",
                    java.awt.Font.PLAIN, 10));
            cancellbtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Closing discards any typed values, because the next showDialog builds a new
                    // panel that is refilled from the current state.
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
            // The flow panel wraps the grid so it keeps its preferred size and is centred rather
            // than stretched across the dialog.
            java.awt.FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(4);
            flowLayout1.setVgap(0);
            jPanel = new JPanel();
            jPanel.setLayout(flowLayout1);
            jPanel.setPreferredSize(new java.awt.Dimension(90, 60));
            jPanel.add(getXYZ(), null);
        }
        return jPanel;
    }

    /**
     * Opens the erase dialog centred on (x, y) unless Mother.seq is running, in which case it
     * returns without showing anything. The dialog is modal, so this call blocks until OK, Close
     * or the window's close button disposes it.
     */
    public static void showDialog(Frame parent, int x, int y) {
        if (!Mother.seq.isRunning()) {
            // Modal to parent. It is stored in the static field so that the button handlers of the
            // panel built below can close it.
            dialog = new JDialog(parent, true);
            dialog.setTitle("Psilocin");
            dialog.setMinimumSize(new java.awt.Dimension(200, 230));
            int h = (int) dialog.getMinimumSize().getHeight();
            // The offsets centre the 200×230 box on (x, y); x 500 and y 400 put its top-left at
            // (400, 285).
            dialog.setBounds(x - 100, y - 115, 200, 230);
            JPanel dlgpnl = new JPanel(new BorderLayout());
            // A new EraseEvent on each call, so the fields are refilled from the current sequencer
            // position and tab selection every time.
            dlgpnl.add(new EraseEvent());
            dialog.add(dlgpnl, BorderLayout.CENTER);
            JLabel lbl = new JLabel("EraseEvent");
            lbl.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 16));
            dlgpnl.add(lbl, BorderLayout.NORTH);
            dialog.
                    setDefaultCloseOperation(WindowConstants.
                                             DISPOSE_ON_CLOSE);
            // pack replaces the size set above with the preferred size, but not below the 200×230
            // minimum. The top-left stays where setBounds put it.
            dialog.pack();
            dialog.setVisible(true);
        }
    }

    /**
     * This method initializes notesbtn
     *
     * @return jp.valdefen.pop.CToggleButton
     */
    private CToggleButton getNotesbtn() {
        if (notesbtn == null) {
            notesbtn = new CToggleButton(uncheked,
                    20,
                    20,
                    cheked);
            notesbtn.setHorizontalTextPosition(javax.swing.SwingConstants.
                    LEFT);
            notesbtn.setPreferredSize(new java.awt.Dimension(20, 20));
            // Selected by default, so OK erases notes unless the user clears this toggle.
            notesbtn.setSelected(true);
            notesbtn.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        }
        return notesbtn;
    }

    /**
     * This method initializes jPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            // A two-by-two grid with the labels in column 0 anchored east and the toggles in
            // column 1. The Notes label uses RELATIVE (-1) placement, which puts it in the
            // top-left cell because it is the first child added.
            java.awt.GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 1;
            gridBagConstraints4.insets = new java.awt.Insets(3, 3, 0, 0);
            gridBagConstraints4.gridy = 1;
            java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.insets = new java.awt.Insets(3, 0, 0, 3);
            gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints3.gridy = 1;
            // The control-change label and its toggle fill row 1, under the Notes pair.
            ctrlcglbl = new JLabel();
            ctrlcglbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            ctrlcglbl.setText("ControlChanges");
            java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 1;
            gridBagConstraints2.insets = new java.awt.Insets(3, 3, 0, 0);
            gridBagConstraints2.gridy = 0;
            java.awt.GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
            gridBagConstraints13.gridx = -1;
            gridBagConstraints13.anchor = java.awt.GridBagConstraints.EAST;
            gridBagConstraints13.insets = new java.awt.Insets(3, 0, 0, 3);
            gridBagConstraints13.gridy = -1;
            noteslbl = new JLabel();
            noteslbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN,
                                              12));
            noteslbl.setText("Notes");
            java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
            gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 0);
            gridBagConstraints.gridx = -1;
            gridBagConstraints.gridy = -1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
            java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 0);
            gridBagConstraints1.gridheight = 1;
            gridBagConstraints1.gridwidth = 1;
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.ipady = 0;
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.fill = GridBagConstraints.NONE;
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            jPanel1.add(noteslbl, gridBagConstraints13);
            jPanel1.add(getNotesbtn(), gridBagConstraints2);
            jPanel1.add(ctrlcglbl, gridBagConstraints3);
            jPanel1.add(getCcbtn(), gridBagConstraints4);
        }
        return jPanel1;
    }

    /**
     * This method initializes uncheked1
     *
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getUncheked1() {
        // Cached after the first call; getResource resolves the name relative to this class's
        // package.
        if (uncheked1 == null) {
            uncheked1 = new ImageIcon(getClass().getResource(
                    "unchecked.gif"));
        }
        return uncheked1;
    }

    /**
     * This method initializes cheked1
     *
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getCheked1() {
        if (cheked1 == null) {
            cheked1 = new ImageIcon(getClass().
                                    getResource("cheked.gif"));
        }
        return cheked1;
    }

    /**
     * This method initializes uncheked2
     *
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getUncheked2() {
        if (uncheked2 == null) {
            uncheked2 = new ImageIcon(getClass().getResource(
                    "unchecked.gif"));
        }
        return uncheked2;
    }

    /**
     * This method initializes cheked2
     *
     * @return javax.swing.ImageIcon
     */
    private ImageIcon getCheked2() {
        if (cheked2 == null) {
            cheked2 = new ImageIcon(getClass().
                                    getResource("cheked.gif"));
        }
        return cheked2;
    }

    /**
     * This method initializes ccbtn
     *
     * @return jp.valdefen.pop.CToggleButton
     */
    private CToggleButton getCcbtn() {
        if (ccbtn == null) {
            // Uses the lazily loaded second icon pair, which are separate instances from the notes
            // toggle's icons.
            ccbtn = new CToggleButton(getUncheked2(),
                    20,
                    20,
                    getCheked2());
            ccbtn.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
            // Selected by default, so OK also erases control changes unless the user clears this
            // toggle.
            ccbtn.setSelected(true);
            ccbtn.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        }
        return ccbtn;
    }

    /**
     * This method initializes jPanel2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        // An empty spacer panel in column 0 of the end row, requesting 13×10.
        if (jPanel2 == null) {
            java.awt.FlowLayout flowLayout2 = new FlowLayout();
            flowLayout2.setHgap(5);
            jPanel2 = new JPanel();
            jPanel2.setLayout(flowLayout2);
            jPanel2.setPreferredSize(new java.awt.Dimension(13, 10));
        }
        return jPanel2;
    }

    /**
     * This method initializes jPanel21
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel21() {
        // An empty spacer panel in column 4 of the end row, requesting 23×10.
        if (jPanel21 == null) {
            jPanel21 = new JPanel();
            jPanel21.setLayout(new FlowLayout());
            jPanel21.setPreferredSize(new java.awt.Dimension(23, 10));
        }
        return jPanel21;
    }
}
