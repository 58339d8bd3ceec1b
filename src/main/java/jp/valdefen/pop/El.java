/*
 * A component that paints nothing and moves inside a 200×200 area. It keeps an integer position
 * and a heading T in degrees, steps along that heading on each move call, and on change either
 * turns away from a nearby edge or picks a random heading.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JComponent;

class El extends JComponent implements Comparable{
	private static final long serialVersionUID = 2751416511471510510L;
	private int w =5,h=5;
	private double velocity;
	private double T = 0;
	private Point p;
	private double templ = 0;

	public El(int WIDTH,int HEIGHT) {
		super();
		this.setPreferredSize(new Dimension(w,h));
		// x starts at 97 plus a random offset in [-100, 100), and y starts at 97.
		p = new Point(WIDTH/2-3+(int)(Math.random()*200-100),HEIGHT/2-3);
		this.setVisible(false);
		velocity = Math.random();
		T = Math.random()*360;
	}

	public void move(double time){
		time = time*2;
		// Doubling time and then halving the offsets leaves a net step of time along T; time 6 at
		// T = 0 moves x by 6. Point stores ints, so each step is rounded.
		double t = ((this.T*Math.PI)/180.0);
		double movex = Math.cos(t)*time;
		double movey = Math.sin(t)*time;
		double xx = p.getX()+(movex/2.0);
		double yy = p.getY()+(movey/2.0);
		p.setLocation(xx,yy);
		this.setLocation(p);
	}

	public void change(){
		int range = 5;
		// Edges are tested in this order: top, left, right, bottom. T = 90 moves down because
		// screen y grows downward.
		if(getYp() < range){
			T = 90;
			return;
		}
		if(getXp() < range){
			T = 0;
			return;
		}
		if(getXp() > 201-range){
			T = 180;
			return;
		}
		if(getYp() > 202-range){
			T = -90;
			return;
		}
		T = Math.random()*360;
	}

	@Override
	protected void paintComponent(Graphics g) {
	}

	@Override
	public int compareTo(Object o) {
		if(((El)o).getXp() < getXp())
			return 1;
		else
			return -1;
	}

	int getXp(){
		return this.getX()+2;
	}

	int getYp(){
		return this.getY()+2;
	}




}
