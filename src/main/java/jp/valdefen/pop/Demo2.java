/*
 * Shows an undecorated 200×200 window centred on a given point, filled by a panel that paints one
 * image and holds sixteen child components. A background thread keeps moving every child by a
 * shared step that drifts between about 5 and 8, repaints the panel, and now and then makes every
 * child pick a new heading. A mouse click on the window ends the program.
 */
package jp.valdefen.pop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class Demo2 extends JWindow implements MouseListener{
	private static final long serialVersionUID = -314284633394612055L;

	private static final int WIDTH = 200;
	private static final int HEIGHT = 200;
	ArrayList<El> list = new ArrayList<El>();

	Color DARK_RED = new Color(10,20,30);
	private Thread thread;

	public Demo2(int x,int y){
		addMouseListener(this);
		Canvas p = new Canvas(null);
		add(p);
		p.setBackground(Color.BLACK);

		p.setDoubleBuffered(true);


		// Offsetting by half the size centres the window on (x, y); for example (200, 200) gives a
		// window spanning 100 to 300 on each axis.
		this.setBounds(x-100, y-100, WIDTH, HEIGHT);

		for(int l = 0;l<16;l = l + 1){
			El el = new El(WIDTH,HEIGHT);
			p.add(el);
			list.add(el);
		}
		this.setVisible(true);
		thread = new Thread(new Thr(p));
		thread.start();
	}

	public static void main(String [] args){
		new Demo2(200,200);
	}

	@Override
	public void mouseClicked(MouseEvent e){
		dispose();
		System.exit(0);
	}

	@Override
	public void mousePressed(MouseEvent e) {		
	}

	@Override
	public void mouseReleased(MouseEvent e) {		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	public void change(){
		Iterator<El> it = list.iterator();
		while(it.hasNext()){
			El e = it.next();
			e.change();
		}
	}


	class Canvas extends JPanel {

		private static final long serialVersionUID = -3983990330342388161L;
		BasicStroke bs = new BasicStroke((float) 0.5);
		Image image;

		public Canvas(LayoutManager layout) {
			super(layout);
			// The image is looked up next to this class in its package. When Mother.Skin is set,
			// the image from CButton.toCyan is used instead.
			ImageIcon ico = new ImageIcon(getClass().getResource("topview2.png"));
			image = ico.getImage();
			if(Mother.Skin != null){
				image = CButton.toCyan(ico);
			}
		}
		protected void paintComponent(Graphics g){
			super.paintComponent(g);
			g.drawImage(image,0,0,null);
		}
	}

	class Thr implements Runnable{
		JComponent comp;
		public Thr(JComponent c){
			this.comp = c;
		}
		@Override
		public void run() {
			double i = 6.0;
			boolean add = true;
			Demo2.this.setVisible(true);
			while(comp.isVisible()){
				for(int j = 0;j<list.size();j+=1 ){
					list.get(j).move(i);
				}
				// The step grows by 0.0001 per pass until it passes 8, then shrinks until it drops
				// below 5. From the start value 6.0 it takes about 20,000 passes, which is at
				// least ten minutes with the 30 ms sleep, before the first turn.
				if(add){
					i+=0.0001;
				}else{
					i-=0.0001;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				comp.repaint();
				double dice = Math.random();
				// About 2% of passes re-aim every child, roughly once in 50 passes.
				if(dice < 0.02){
					change();
				}
				if(i > 8){
					add = false;
				}
				if(i < 5){
					add = true;
				}
			}

		}

	}

}
