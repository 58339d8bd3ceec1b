/*
 * Turns the inherited form into a velocity edit: OK parses the range and value, converts bars and
 * beats to ticks, and calls JobWorks.modifyVelocity for the selected track. showDialog opens it as
 * a modal window whose top-left corner is at the given point, and only when Mother.seq is not
 * running.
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
import javax.swing.WindowConstants;

import jp.valdefen.pop.JobWorks;
import jp.valdefen.pop.Mother;

import taltanex.PUtil;

/**
 * Dialog that modifies the velocity of notes in a range of a track.
 */
public class ModifiVelocity extends AbstractModifiDialog {

	/**
	 * Inclusive upper bound for the value; together with the lower bound of 1 the accepted range
	 * is 1–1000.
	 */
	int maxVal = 1000;
	private static final long serialVersionUID = 5512508256981563059L;

	
	public void overRideThisAsAction() {
		int stb, stbt, edb, edbt, value;
		try {
			stb = Integer.parseInt(stbar.getText());// 小節
			stbt = Integer.parseInt(stbeat.getText());// 拍子
			edb = Integer.parseInt(endbar.getText());
			edbt = Integer.parseInt(endbeat.getText());
			// Any field that is empty or not an integer ends in a beep and leaves the dialog open.
			value = Integer.parseInt(stlength.getText());
			

		} catch (NumberFormatException e1) {
			PUtil.beep();
			return;
		}
		
		if (value < 1 || value > maxVal) {
			PUtil.beep();
			return;
		}

		// 1920 ticks per bar, 480 ticks per beat
		long startpoint = 1920 * (stb - 1) + 
			                    480 * (stbt - 1);
		// The end beat is included: bar 2, beat 4 gives 1920 + 480·4 = 3840, the first tick of bar
		// 3.
		long endpoint = 1920 * (edb - 1) +
			                             480 * (edbt );

		// An equal start and end is allowed; only a reversed range beeps.
		if (startpoint > endpoint) {
			PUtil.beep();
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JobWorks.modifyVelocity(channelComboBox.getSelectedIndex(), startpoint, endpoint,value);
		setCursor(Cursor.getDefaultCursor());
		// The dialog closes only after JobWorks returns; every failed check above keeps it open
		// for correction.
		dialog.dispose();
	}
		

	/**
	 * Does nothing while Mother.seq is running; setVisible blocks here until the modal dialog is
	 * disposed.
	 */
	public static void showDialog(Frame parent,int x,int y) {
		if(!Mother.seq.isRunning()){
			dialog = new JDialog(parent,true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30,120));
			dialog.getMinimumSize().getHeight();
			dialog.setBounds(x,
				y ,225, 190);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			dlgpnl.add(new ModifiVelocity());
			dialog.add(dlgpnl,BorderLayout.CENTER);
		
			
			JLabel lbl = new JLabel("Modify Velocity");
			lbl.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
			lbl.setFont(new Font("Arial",Font.PLAIN,16));
			dlgpnl.add(lbl,BorderLayout.NORTH);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}

	@Override
	public String getDefaultValue() {
		return "100";
	}

	@Override
	public String gettanni() {
		return "%";
	}

	@Override
	public String getValueText() {
		return "Value";
	}

	

	
}
