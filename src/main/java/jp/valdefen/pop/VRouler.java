/*
 * Black vertical strip that draws a red line every 10 pixels, each with a note name just above it.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class VRouler extends JPanel {

	private static final long serialVersionUID = 6409879826669760524L;

	public VRouler() {
		setBackground(Color.BLACK);
		setPreferredSize(new Dimension(24,1280));
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for(int i = 10; i < this.getHeight()+5;i+=10){
			g.setColor(ColorBank.R255);
			g.drawLine(0, i, 22,i );
			// Counts up from the bottom of a 1280-pixel height: y=10 gives note 127, and y=1280
			// gives 0.
			int num = (  1280 - i)/10;
			g.setFont(Mother.deffontbold);
			g.drawString(MidiLogicUtil.getNoteName(num),2,i-1);
		}
	}
	
}
