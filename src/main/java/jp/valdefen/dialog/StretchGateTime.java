/*
 * Fills in the OK action and string overrides of AbstractModifiDialog for changing gate time. The
 * action parses the inherited start, end and value fields, checks them, converts bars and beats to
 * ticks, and calls JobWorks.stretchGateTime with the selected track index. showDialog opens it
 * modally only when Mother.seq is not running.
 */
package jp.valdefen.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.valdefen.pop.JobWorks;
import jp.valdefen.pop.Mother;

import taltanex.PUtil;

public class StretchGateTime extends AbstractModifiDialog {

	private static final long serialVersionUID = -1408854250383747909L;
	/**
	 * Inclusive upper bound for the value; the lower bound of 1 is fixed in overRideThisAsAction.
	 */
	private int maxVal = 1000;
	

	@Override
	public void overRideThisAsAction() {
		int stb, stbt, edb, edbt, value;
		try {
			stb = Integer.parseInt(stbar.getText());
			stbt = Integer.parseInt(stbeat.getText());
			edb = Integer.parseInt(endbar.getText());
			edbt = Integer.parseInt(endbeat.getText());
			value = Integer.parseInt(stlength.getText());
		} catch (NumberFormatException nfe) {
			PUtil.beep();
			return;
		}
		if (value < 1 || value > maxVal) {
			PUtil.beep();
			return;
		}
		// Start bar 1 beat 1 gives tick 0, and end bar 1 beat 4 gives 4 * 480 = 1920, so the end
		// beat is included in the range.
		long startpoint = (stb - 1) * 1920 + (stbt - 1) * 480;
		long endpoint = (edb - 1) * 1920 + edbt * 480;
		if (startpoint > endpoint) {
			PUtil.beep();
			return;
		}
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JobWorks.stretchGateTime(
				channelComboBox.getSelectedIndex(),
				startpoint, endpoint, value);
	    setCursor(Cursor.getDefaultCursor());
	    // Disposes the static dialog that showDialog last assigned, only after the stretch call
	    // returns.
	    dialog.dispose();
	}

    public static void showDialog(Frame parent, int x, int y) {
        if (!Mother.seq.isRunning()){
		    dialog = new JDialog(parent, true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30, 120));
			dialog.getMinimumSize().getHeight();
			dialog.setBounds(x,y,225,190);

			JPanel dlgpnl = new JPanel(new BorderLayout());
			dlgpnl.add(new StretchGateTime());
			dialog.add(dlgpnl, BorderLayout.CENTER);
            JLabel lbl = new JLabel("Modify GateTime");
            lbl.setBorder(BorderFactory.createEmptyBorder(2,2,0,0));
            lbl.setFont(new Font("Arial", Font.PLAIN, 16));
            dlgpnl.add(lbl, BorderLayout.NORTH);

			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			//表示
			dialog.setVisible(true);

        }
    }

	@Override
	public String getDefaultValue() {
		// Returns "100", which lies inside the accepted range of 1 to maxVal.
		return "100";
	}

	@Override
	public String getValueText() {
		return "Value";
	}

	@Override
	public String gettanni() {
		return "%";
	}
}
