/*
 * Paints a bar whose length is proportional to a 0 to 127 value across the panel's width, filling
 * from the left in the chosen colour.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class Slider extends JPanel{

	private static final long serialVersionUID = -8266823159000456301L;
	int x;
	private Color clr=ColorBank.R63;

	public Slider(){
		super();
		this.setBackground(ColorBank.R63);

	}
	public int dragginSlider(int width){
		// Maps a pixel width to the 0 to 127 scale and truncates: on a 254-pixel panel, 100 pixels
		// give 50.
		double value = (double) width / (double)this.getWidth() * 127;
		return (int)value;
	}

	public void setByte(int b){
		// The inverse of dragginSlider; a value of 127 fills the whole width.
		double temp = ((double)b/127) * this.getWidth();
		x = (int)temp;
		repaint();
	}

	public void setColor(Color color){
		clr=color;
	}

	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		g.setColor(clr);
		g.fillRect(0, 0, x, this.getHeight());
	}

}
