/*
 * Quantize variant of the range form: OK validates the bars, beats and a 1–100 value, converts
 * them to ticks, and passes them with a fixed 120 to JobWorks.quantize for the selected track.
 * showDialog centres a modal window on the given point unless Mother.seq is running.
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

public class QuantizeDlg extends AbstractModifiDialog {

	private static final long serialVersionUID = -8545713649099955496L;

	@Override
	public String getDefaultValue() {
		return "100";
	}

	@Override
	public String getValueText() {
		return "Value";
	}

	/**
	 * Upper bound of the value check in overRideThisAsAction, so only 1–100 is accepted.
	 */
	private int maxVal =100; 
	@Override
	public String gettanni() {
		return "%";
	}
	
	public static void showDialog(Frame parent,int x,int y) {
		if(!Mother.seq.isRunning()){
			dialog = new JDialog(parent,true);
			dialog.setTitle("Psilocin");
			dialog.setMinimumSize(new Dimension(30,120));
			dialog.getMinimumSize().getHeight();
			// Subtracting about half of the 225×190 size (113 and 95) centres the window on (x, y)
			// instead of putting its corner there.
			dialog.setBounds(x - 113
				, y - 95, 225, 190);
			JPanel dlgpnl = new JPanel(new BorderLayout());
			dlgpnl.add(new QuantizeDlg());
			dialog.add(dlgpnl,BorderLayout.CENTER);
		
			
			JLabel lbl = new JLabel("Quantize");
			lbl.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
			lbl.setFont(new Font("Arial",Font.PLAIN,16));
			dlgpnl.add(lbl,BorderLayout.NORTH);
			dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		}
	}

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
		
		// Out-of-range values beep and keep the dialog open.
		if (value < 1 || value > maxVal) {
			PUtil.beep();
			return;
		}
		// Constant last argument to JobWorks.quantize; nothing on the form changes it.
		int quantize_val = 120;
		
		// 1920 ticks per bar, 480 ticks per beat
		long startpoint = 1920 * (stb - 1) + 
			                    480 * (stbt - 1);
		// Bar 1 beat 1 to bar 1 beat 4 gives ticks 0 to 1920, exactly one bar, with the end beat
		// included.
		long endpoint = 1920 * (edb - 1) +
			                             480 * (edbt );

		if (startpoint > endpoint) {
			PUtil.beep();
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		JobWorks.quantize(channelComboBox.getSelectedIndex(), startpoint, endpoint,value, quantize_val);
		setCursor(Cursor.getDefaultCursor());
		// Reached only when parsing, range and ordering checks all pass.
		dialog.dispose();
	}

}
