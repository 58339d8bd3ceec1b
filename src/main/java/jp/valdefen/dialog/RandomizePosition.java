/*
 * Position-randomizing variant of the range form: OK validates the bars, beats and a 1–9999 value,
 * converts them to ticks, and calls JobWorks.randomizePosition for the selected track. The value
 * has no unit label and defaults to 10; showDialog opens the modal window with its corner at the
 * given point.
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

public class RandomizePosition extends AbstractModifiDialog {

	private static final long serialVersionUID = -7268068194150460570L;
	
	
	
	@Override
	public void overRideThisAsAction() {
		int stb, stbt, edb, edbt, value;
		try {
			stb = Integer.parseInt(stbar.getText());// 小節
			stbt = Integer.parseInt(stbeat.getText());// 拍子
			edb = Integer.parseInt(endbar.getText());
			edbt = Integer.parseInt(endbeat.getText());
			value = Integer.parseInt(stlength.getText());
			

		} catch (NumberFormatException e1) {
			PUtil.beep();
			return;
		}
		
		// Reads the maxVal field declared below; it is set before any click, since field
		// initializers finish before the constructor returns.
		if (value < 1 || value > maxVal) {
			PUtil.beep();
			return;
		}

		// 1920 ticks per bar, 480 ticks per beat
		long startpoint = 1920 * (stb - 1) + 
			                    480 * (stbt - 1);
		// Example: bar 4 beat 2 gives 1920·3 + 480·2 = 6720, the end of the second beat.
		long endpoint = 1920 * (edb - 1) +
			                             480 * (edbt );

		if (startpoint > endpoint) {
			PUtil.beep();
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JobWorks.randomizePosition(channelComboBox.getSelectedIndex(), startpoint, endpoint,value);
		setCursor(Cursor.getDefaultCursor());
		dialog.dispose();
	}
	
	

	/**
	 * Accepted values are 1 through 9999.
	 */
	int maxVal = 9999;

	@Override
	public String getDefaultValue() {
		return "10";
	}

	@Override
	public String getValueText() {
		return "Value";
	}

	@Override
	public String gettanni() {
		// Empty unit text leaves the unit label blank.
		return "";
	}

	public static void showDialog(Frame parent,int x,int y){
		// Returns without opening anything while Mother.seq is running.
		if(!Mother.seq.isRunning()){
			dialog = new JDialog(parent,true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30,120));
			dialog.getMinimumSize().getHeight();
			dialog.setBounds(x,
				    y,225, 190);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			dlgpnl.add(new RandomizePosition());
			dialog.add(dlgpnl,BorderLayout.CENTER);
		
			
			JLabel lbl = new JLabel("Randomize Position");
			lbl.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
			lbl.setFont(new Font("Arial",Font.PLAIN,16));
			dlgpnl.add(lbl,BorderLayout.NORTH);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}
}
