/*
 * Shows a horizontally scrolling stack of controller graphs, one GraphPanelPainter per card, above
 * a toolbar for choosing, renumbering, adding and deleting them. The cccbx combo holds the
 * painters in the same order as the cards, and its selection drives which card is shown, the
 * controller-number combo and the Interpolate toggle. Horizontal scrolling of the viewport is
 * forwarded to the PianoRoll through stateChanged, and setViewPoint moves this view to match from
 * outside. Adding, deleting and clearing graphs also edits the tracks of Mother.sequence, and mute
 * maps each graph's track to its sequence index for Mother.seq.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphPanel extends JPanel implements ChangeListener, ActionListener,
        Serializable {

    /**
     * Column of the white vertical line drawn across the whole panel in paintComponent;
     * package-visible, and the shown code never assigns it, so it stays at 0 unless set from
     * outside.
     */
    int x,y;
    private static final long serialVersionUID = 1L;
    private JScrollPane scrlpane;
    private JViewport view;

    /**
     * Piano roll that supplies the channel for new graphs and receives this view's horizontal
     * scroll position.
     */
    PianoRoll pre;
    private JLabel statuslbl = new JLabel();
    private JPanel card;
    private JComboBox cccbx;
    private CardLayout cardlayout;
    private JComboBox numbercbx;
    private CButton minusbtn = new CButton(new ImageIcon(
            getClass().getResource("minus.gif")), 18, 18);
    private CButton plusbtn = new CButton(new ImageIcon(
            getClass().getResource("plus.gif")), 18, 18);
    private Dimension prefsize;

    private CToggleButton activate;

    public void selectCard(int index){
        cccbx.setSelectedIndex(index);
    }

    public GraphPanel(PianoRoll pianoRoll) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cardlayout = new CardLayout();
        card = new JPanel(cardlayout);
        card.setOpaque(false);
        pre = pianoRoll;
        // Width is the song length divided by 3, e.g. a length of 3000 gives 1000 px; the height
        // of 114 is kept in prefsize so showhide can restore it after collapsing.
        prefsize = new Dimension((int) Mother.getSongLength() / 3, 114);
        this.setPreferredSize(prefsize);
        // This BorderLayout replaces the FlowLayout passed to super, so the scroll pane fills the
        // center and the toolbar strip can sit in the south.
        this.setLayout(new BorderLayout());
        scrlpane = new JScrollPane(card);
        scrlpane.setBackground(new Color(0, 0, 0));
        // Only horizontal scrolling is possible, which is the one axis shared with the piano roll.
        scrlpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrlpane.setBorder(BorderFactory.createLineBorder(Color.BLACK, 0));
        view = scrlpane.getViewport();
        // Every viewport move reaches stateChanged, which passes the new x on to the piano roll.
        view.addChangeListener(this);
        // As the row header, the ruler stays put while the graphs scroll sideways beneath the time
        // axis.
        scrlpane.setRowHeaderView(new ccruler());
        this.add(scrlpane, BorderLayout.CENTER);
        scrlpane.getHorizontalScrollBar().setUnitIncrement(20);

        // Toolbar whose only custom painting is a one-pixel top line in the R255 colour.
        JPanel tool = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 2)) {
            private static final long serialVersionUID = -9058905190627534881L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(ColorBank.R255);
                g.drawLine(0, 0, this.getWidth(), 0);
            }

        };
        JPanel south = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(ColorBank.R255);
                g.drawLine(0, 0, this.getWidth(), 0);
            }
        };
        south.setBackground(Color.BLACK);
        south.add(tool, BorderLayout.CENTER);
        this.add(south, BorderLayout.SOUTH);
        tool.setPreferredSize(new Dimension(28, 21));
        tool.add(new JLabel());
        tool.setBackground(Color.BLACK);
        tool.repaint();

        Dimension dcb = new Dimension(128, 18);
        JComboBox bank = new JComboBox();
        bank.setPreferredSize(dcb);
        bank.addItem(new Element("ControlChange", 1));
        bank.addItem(new Element("ProgramChange,SysEx,MetaMessage,and Other", 2));
        bank.setUI(new MyComboBoxUI());

        cccbx = new JComboBox();
        cccbx.setPreferredSize(dcb);
        cccbx.setFocusable(false);
        tool.add(cccbx);
        cccbx.addActionListener(this);
        numbercbx = new JComboBox();
        numbercbx.setFocusable(false);

        // zero-padded controller numbers 000-127
        for (int i = 0; i < 128; i++) {
            String s;
            // Pads to three digits, e.g. 7 becomes 007 and 42 becomes 042; the item index equals
            // the controller number, which actionPerformed relies on when it passes
            // getSelectedIndex to setCCNumber.
            if (i < 10)
                s = "00" + String.valueOf(i);
            else if (i < 100)
                s = "0" + String.valueOf(i);
            else
                s = String.valueOf(i);
            Element e = new Element(s, i);
            numbercbx.addItem(e);
        }
        numbercbx.setPreferredSize(new Dimension(48, 18));
        numbercbx.addActionListener(this);
        tool.add(numbercbx);

        statuslbl.setFont(new Font("Modern", Font.PLAIN, 12));
        statuslbl.setForeground(ColorBank.R255);
        statuslbl.setOpaque(false);

        tool.add(plusbtn);
        plusbtn.setToolTipText("add new track");
        tool.add(minusbtn);
        minusbtn.setToolTipText("delete this track");
        plusbtn.setFocusable(false);
        plusbtn.addActionListener(this);
        minusbtn.setFocusable(false);
        minusbtn.addActionListener(this);

        JPanel interp = new JPanel(new BorderLayout());
        JLabel lb = new JLabel("Interpolate");
        lb.setFont(new Font("Modern", Font.PLAIN, 12));
        lb.setForeground(ColorBank.R255);
        lb.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
        interp.setBackground(Color.BLACK);
        interp.add(lb, BorderLayout.CENTER);
        interp.setBorder(BorderFactory.createLineBorder(ColorBank.R255, 1));

        // Its selected state mirrors the interpolation flag of the graph currently chosen in
        // cccbx.
        this.activate = new CToggleButton(null, 14, 14, null);
        activate.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        activate.addActionListener(this);

        JPanel bp = new JPanel();
        bp.setOpaque(false);
        bp.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 1));
        bp.add(activate);
        JPanel interpbase = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        interpbase.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 1));
        interpbase.add(interp);
        interpbase.setOpaque(false);
        interp.add(bp, BorderLayout.EAST);
        south.add(interpbase, BorderLayout.EAST);

        tool.add(statuslbl);
        cccbx.setUI(new MyComboBoxUI());
        numbercbx.setUI(new MyComboBoxUI());

        this.addDefaults();
    }

    /**
     * Seeds the stack with three controller graphs, numbers 7, 10 and 11, and selects the first.
     */
    public void addDefaults() {
        addCardItem("MainVolume", 7);
        addCardItem("Panpot", 10);
        addCardItem("Expression", 11);
        cccbx.setSelectedIndex(0);
    }

    /**
     * Enables or disables just the horizontal scroll bar.
     */
    public void EnableScrollBar(boolean enable) {
        scrlpane.getHorizontalScrollBar().setEnabled(enable);
    }

    /**
     * A name already found by existsCard gets a single '+' appended, e.g. a second Panpot becomes
     * Panpot+, and the suffix is not checked again. The card is registered under the final name
     * and the painter goes into cccbx, keeping the combo and the card stack in step.
     */
    public GraphPanelPainter addCardItem(String name, int number) {
        if (existsCard(name))
            name += '+';
        GraphPanelPainter g = new GraphPanelPainter(this, pre.getchannel(),
                name, number);
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnl.setBackground(Color.BLACK);
        pnl.add(g);
        pnl.setName(name);
        card.add(pnl, name);
        cccbx.addItem(g);
        return g;
    }

    /**
     * Builds a new painter copying the given one's name, controller number, interpolation flag and
     * array; unlike the other overload it adds no '+' suffix and leaves the panel unnamed.
     */
    public void addCardItem(GraphPanelPainter graphpp) {
        GraphPanelPainter g = new GraphPanelPainter(this, pre.getchannel(),
                graphpp.getName(), graphpp.ccNo);
        g.setInterpolation(graphpp.getInterporalation());
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnl.setBackground(Color.BLACK);
        pnl.add(g);
        card.add(pnl, graphpp.getName());
        cccbx.addItem(g);
        g.setArray(graphpp.getArray());
    }

    /**
     * Takes the first combo item each pass, deletes its track from the sequence and then removes
     * it, until the combo is empty; the card stack is emptied afterwards in one call.
     */
    public void clearCardItem() {
        while (cccbx.getItemCount() > 0){
            Mother.sequence.deleteTrack(((GraphPanelPainter)cccbx.getItemAt(0)).getTrack());
            cccbx.removeItem(cccbx.getItemAt(0));
        }
        card.removeAll();
    }

    /**
     * Returns a new list of all painters in combo order, so callers can iterate without touching
     * the combo.
     */
    public ArrayList<GraphPanelPainter> getArrayCCgaraph() {
        ArrayList<GraphPanelPainter> array = new ArrayList<GraphPanelPainter>(10);
        for (int i = 0; i < cccbx.getItemCount(); i++) {
            array.add((GraphPanelPainter) cccbx.getItemAt(i));
        }
        return array;
    }

    public GraphPanelPainter getSelectedGPP() {
        return (GraphPanelPainter) cccbx.getSelectedItem();
    }

    /**
     * For each graph, scans the sequence's tracks for an equal one and mutes or unmutes that track
     * index on the sequencer; the result is true when at least one graph's track was found.
     */
    public boolean mute(boolean mute) {
        ArrayList<GraphPanelPainter> array = getArrayCCgaraph();
        Iterator<GraphPanelPainter> it = array.iterator();
        GraphPanelPainter g;
        boolean result = false;
        while (it.hasNext()) {
            g = it.next();
            for (int num = 0; num < Mother.sequence.getTracks().length; num++) {
                if (Mother.sequence.getTracks()[num].equals(g.getTrack())) {
                    Mother.seq.setTrackMute(num, mute);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Only the x coordinate is used and y is forced to 0, so the panel only ever scrolls sideways.
     */
    public void setViewPoint(Point poinyo) {
        view.setViewPosition(new Point((int) poinyo.getX(), 0));
    }

    /**
     * Collapses the panel to 40 px tall or restores the stored 114 px height, recomputing the
     * width from the current song length each time; revalidate makes the parent lay it out again.
     */
    public void showhide(boolean show) {
        Dimension d;
        if (show) {
            d = new Dimension((int) Mother.getSongLength() / 3, (int) prefsize
                    .getHeight());
            setPreferredSize(d);
            setSize(d);
            this.repaint();
            pre.repaint();
        } else {
            d = new Dimension((int) Mother.getSongLength() / 3, 40);
            setPreferredSize(d);
            setSize(d);
            pre.repaint();
            this.repaint();
        }
        revalidate();
    }

    /**
     * Forwards the viewport's x to the piano roll so both views stay aligned.
     */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == view) {
            int x = view.getViewPosition().x;
            pre.setViewX(x);
            return;
        }
    }

    /**
     * Each card is a JPanel whose first child is the painter, so the name compared is the
     * painter's own component name.
     */
    public boolean existsCard(String name) {
        Component[] cs = card.getComponents();
        for (Component c : cs) {
            String s = ((JPanel) c).getComponent(0).getName();
            if (name.equals(s))
                return true;
        }
        return false;
    }

    /**
     * A non-null name skips the dialog and goes straight to addCardItem. Otherwise the user is
     * asked for a name, and null is returned when the dialog is declined or closed, or when the
     * name already exists, in which case a warning is shown instead of adding a '+' suffix.
     */
    public GraphPanelPainter addNewTrack(int number, String name) {
        if (name != null) {
            return addCardItem(name, number);
        }
        JOptionPane ccop = new JOptionPane();
        ccop.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        ccop.setMessage("SetTrackName");
        ccop.setOptionType(JOptionPane.YES_NO_OPTION);
        ccop.setWantsInput(true);
        JDialog dlg = ccop.createDialog(Mother.mainframe,
                "Add New ControllChange Track");

        dlg.setVisible(true);
        boolean too = false;
        // getValue is null when the dialog is closed without a choice, and 0 is the value of the
        // YES option.
        if (ccop.getValue() != null && ccop.getValue().equals(new Integer(0))) {

            for (int i = 0; i < card.getComponents().length; i++) {
                String str = ((JPanel) card.getComponents()[i]).getComponent(0)
                        .getName();
                if (str.equals((String) ccop.getInputValue())) {
                    too = true;
                    break;
                }
            }
            if (!too)
                return addCardItem((String) ccop.getInputValue(), number);
            else {
                JOptionPane er = new JOptionPane();
                er.setMessageType(JOptionPane.WARNING_MESSAGE);
                er.setMessage("SameNameAlreadyExists.");
                er.setWantsInput(false);
                String[] s = new String[1];
                s[0] = "OK";
                er.setOptions(s);
                JDialog errmes = er.createDialog(Mother.mainframe, "");
                errmes.setVisible(true);
            }
            return null;
        } else
            return null;
    }

    /**
     * Syncs the Interpolate toggle to the selected graph; it expects a selection, since a null
     * item would fail on the cast's result.
     */
    public void confirm_activate() {
        GraphPanelPainter g = (GraphPanelPainter) cccbx.getSelectedItem();
        activate.setSelected(g.getInterporalation());
    }

    /**
     * Handles each source in turn: combo selection switches the card and syncs the toggle and
     * number combo, number change renumbers and rewrites the selected graph's track, plus adds a
     * graph at controller 0, minus deletes one, and the toggle sets interpolation.
     */
    public void actionPerformed(ActionEvent e) {
        // The item-count check means that with a single graph a selection event switches nothing
        // here.
        if (e.getSource() == cccbx && cccbx.getItemCount() > 1) {
            cardlayout.show(card, cccbx.getSelectedItem().toString());
            GraphPanelPainter g = (GraphPanelPainter) cccbx.getSelectedItem();
            activate.setSelected(g.getInterporalation());
            numbercbx.setSelectedIndex(g.ccNo);
            return;
        }
        if (e.getSource() == numbercbx) {
            GraphPanelPainter g = (GraphPanelPainter) cccbx.getSelectedItem();
            g.setCCNumber(numbercbx.getSelectedIndex());
            g.writeTrack(false);
            return;
        }
        if (e.getSource() == plusbtn) {
            addNewTrack(0, null);
        }
        // Requiring more than one item keeps at least one graph in the panel.
        if (e.getSource() == minusbtn && cccbx.getItemCount() > 1) {

            JOptionPane er = new JOptionPane();
            er.setMessageType(JOptionPane.WARNING_MESSAGE);
            er.setOptionType(JOptionPane.YES_NO_OPTION);
            er.setMessage("Really Delete The Track?");
            JDialog errmes = er.createDialog(Mother.mainframe, "");
            errmes.setVisible(true);

            if (er.getValue() == null)
                return;
            if (er.getValue().equals(new Integer(0))) {
                // The track and the card are removed while the painter is still selected; removing
                // the combo item first would change the selection and remove the wrong card.
                Mother.sequence.deleteTrack(getSelectedGPP().getTrack());
                card.remove(getSelectedGPP().getParent());
                cccbx.removeItemAt(cccbx.getSelectedIndex());
                this.repaint();
            }
        }
        if (e.getSource() == activate) {
            GraphPanelPainter g = (GraphPanelPainter) cccbx.getSelectedItem();
            // Writes the toggle's state back to the selected graph's interpolation flag.
            g.setInterpolation(activate.isSelected());
        }

    }

    /**
     * Shows the given text in the status label on the toolbar.
     */
    public void setText(String text) {
        statuslbl.setText(text);
    }

    /**
     * Calls writeTrack(true) on every graph in combo order, whereas a controller-number change
     * rewrites only the selected graph with false.
     */
    public void writeData() {
        for (int i = 0; i < this.cccbx.getItemCount(); i++) {
            GraphPanelPainter c = (GraphPanelPainter) cccbx.getItemAt(i);
            c.writeTrack(true);
        }
    }

    public void repaintPanel() {
        card.repaint();
    }

    /**
     * Expects at least one graph, because with none getItemAt(0) returns null and the call fails.
     */
    public void showFirstcard() {
        cardlayout.show(card, cccbx.getItemAt(0).toString());
        GraphPanelPainter g = (GraphPanelPainter) cccbx.getItemAt(0);
        numbercbx.setSelectedIndex(g.ccNo);
    }

    /**
     * Draws the white marker line at column x over the full height after normal painting.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.WHITE);
        g.drawLine(x, 0, x, getHeight());
    }

}
