/*
 * Draws a 7-pixel square marker on a graph panel, with the horizontal position standing for a tick
 * and the vertical position for a 0 to 127 value. setLocation shifts by 3 so callers pass the
 * square's centre, and getTick and setTick convert between that centre and ticks at 3 ticks per
 * pixel.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPanel;

class Sq extends JComponent implements Comparable, Serializable{

	private static final long serialVersionUID = 1L;
	JPanel parent;

	Sq(JPanel panel){
		super();
		setBounds(10,10,7,7);
		setPreferredSize(new Dimension(7,7));
		parent=panel;
	}
	Sq(JPanel panel,long tick, int value){
		super();
		setBounds(10,10,7,7);
		setPreferredSize(new Dimension(7,7));
		parent=panel;
		setData(tick,value);
	}

	/**
	 * Returns the panel given at construction rather than the Swing container, so the panel can
	 * still be reached after the square is removed from it.
	 */
	@Override
	public JPanel getParent(){
		return parent;
	}

	public Sq copy(JPanel parentobject){
		Sq newsq=new Sq(parentobject);
		newsq.setBounds((Rectangle) this.getBounds().clone());
		return newsq;
	}

	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		g.setColor(ColorBank.R255);
		g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
	}

	@Override
	public void setLocation(int x, int y){
		super.setLocation(x-3, y-3);
	}

	public long getTick(){
		return ((super.getX()+3)*3);
	}

	public void setTick(long tick){
		// Adds 3 back to y because setLocation subtracts it, leaving the height unchanged. Tick
		// 301 gives a centre x of 100, which reads back as tick 300.
		setLocation((int)tick/3,this.getY()+3);
	}

	public void setData(long tick,int value){
		// Value 127 maps to y 0 at the top, and value 0 maps to the full height at the bottom.
		double y = GraphPanelPainter.height  - (value * ((double)GraphPanelPainter.height / (double)127));
		// Rounded to the nearest pixel, as writeTrack rounds the value it reads back.
		setLocation((int)tick/3, (int)(y+0.5));
	}

	@Override
	public int compareTo(Object o){
		final int o_x = ((Sq) o).getX();
		if (o_x > this.getX()) {
			return -1;
		} else if (o_x < this.getX()) {
			return 1;
		} else {
			return 0;
		}
	}


}
