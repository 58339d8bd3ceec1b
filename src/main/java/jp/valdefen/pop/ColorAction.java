/*
 * Menu action that applies its fixed colour code through ColorBank.changeColor, then repaints the
 * main frame.
 */
package jp.valdefen.pop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ColorAction implements ActionListener {
	private int color;
	public ColorAction(int color){
		this.color = color;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		ColorBank.changeColor(color);
		Mother.mainframe.repaint();
	}

}
