package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * It is a roler for Horizontal axis. <br>
 * It draws the bar numbers, the mark for current position and the loop range.
 */
class HRouler extends JPanel {

	private static final long serialVersionUID = -2765269842036963143L;

	PianoRoll prl;

	public HRouler(PianoRoll parent){
		super();
		prl=parent;
		setBackground(Color.BLACK);
		this.setPreferredSize(new Dimension(20, 20));
		setDoubleBuffered(true);
	}
	/**
	 * paint
	 * @param g Graphics
	 */
	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		g.setColor(ColorBank.R255);
		g.drawLine(0, getHeight()-1, getWidth(), +getHeight()-1);
		int curx=prl.getViewX();
		// A bar is 1920 ticks and a pixel is 3 ticks, so a bar is 640 px. For example, curx=700 is
		// tick 2100, which gives bar 1 and hyoji=(1920-180)/3=580.
		int bar=curx*3/1920;
		int hyoji=1920-curx*3%1920;//Vewport上での小節の始まる位置
		hyoji/=3;

		// Three bar numbers are drawn 640 px apart, each shifted by the 24 px margin.
		g.drawString((bar+1)+"", hyoji-640+24, 18);
		g.drawString((bar+2)+"", hyoji+24, 18);
		g.drawString((bar+3)+"", hyoji+640+24, 18);
		//現在位置表示
		long xx=Mother.seq.getTickPosition();
		// Converts ticks to pixels relative to the view, plus the 24 px margin.
		xx=xx/3-curx+24;
		g.fillRect((int)xx, 0, 5, this.getHeight());
		//loop start & end 表示
		int ls=((int)(Mother.seq.getLoopStartPoint()/3L-curx+24l+1l));
		g.drawLine(ls, 0, ls, 10);
		g.drawString("<<LoopStart",ls+2,10);
		int le=(int)(Mother.seq.getLoopEndPoint()/3L-curx+24L+1l);
		g.drawLine(le-1, 0, le-1, 10);
		// The end label is right-aligned so that it ends at the loop end line.
		int ofs=g.getFontMetrics().stringWidth("<<LoopEnd");
		g.drawString("LoopEnd>>", le-ofs-1, 10);
	}
}
