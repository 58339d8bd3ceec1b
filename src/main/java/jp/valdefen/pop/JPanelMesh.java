/*
 * Paints a grid of 10-pixel rows and 40-pixel columns. While the mouse is inside, nothing is
 * moving and the sequencer is stopped, it highlights the row under the mouse.
 */
package jp.valdefen.pop;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

class JPanelMesh extends JPanel implements MouseMotionListener,MouseListener {
	private static final long serialVersionUID = 1L;
	int Ｘ座標,Ｙ座標;

	long currentPoint=0;
	boolean moving=false;
	boolean マウスオーバー=false;
	public JPanelMesh(){
		setOpaque( true );
		setBackground( ColorBank.c2 );
		setLayout(null);
		addMouseMotionListener(this);
		this.addMouseListener(this);
		setDoubleBuffered(true);
	}
	void eraseGuide(){
		Ｙ座標 = -100;
		repaint();
	}
	void setPoint(long cp){
		currentPoint = cp;
		repaint();
	}
	public void paintComponent(Graphics g){
		super.paintComponent( g );
		int mod;
		
		//濃影
		for(int i=0;i<getHeight();i+=10){
			// The pattern repeats every 120 pixels. At i=20 the value is 60, so the 10 pixels
			// above y=20 are filled.
			mod=(1280-i)%120;
			//白鍵部分のみ影つける
			if(mod==10||mod==30||mod==60||mod==80||mod==100){
				g.setColor( ColorBank.c1 );
				g.fillRect(0,i-10,getWidth(),10);
			}
		}
		
		//音程単位メッシュ
		for(int i=0;i<getHeight();i+=10){
			// Darker lines fall where i is 110 mod 120: at i=110, 1280-80=1200, which divides by
			// 120.
			if( (1280 - (i-30) ) % 120 == 0){
				g.setColor( ColorBank.c4 );
				g.drawLine(0, i, getWidth(), i);
			}
			else{
				g.setColor( ColorBank.c3 );
				g.drawLine(0, i, getWidth(), i);
			}
		}
		
		

		double qtyd;
		int qty;
		//クォンタイズ補正
		qtyd = Ｙ座標 - (Ｙ座標 - 1) % 10;
		qty = (int)qtyd;

		//マウスポインタのある音程の行をハイライト
		if( マウスオーバー && !moving && !Mother.seq.isRunning() ){
			g.setColor( ColorBank.c0 );
			g.fillRect( 0, qty ,getWidth(), 9);
		}
		
		//拍子単位メッシュ
		for(int i=0;i<this.getWidth();i+=40){
			// Every 640 px except x=0 uses c5, the other multiples of 160 use c4, and the rest use
			// c3.
			if(i % 640 == 0 && i != 0)	g.setColor( ColorBank.c5 );
			else if(i%160 == 0 )			g.setColor( ColorBank.c4 );
			else								g.setColor( ColorBank.c3 );

			g.drawLine(i, 0, i, getHeight());
		}

	}


	public void mouseDragged(MouseEvent e) {
		Ｙ座標=e.getY();
		repaint();
	}


	public void mouseMoved(MouseEvent e) {
		Ｙ座標=e.getY();
		// While the sequencer runs, a move only records Y, because no highlight is drawn then.
		if( !Mother.seq.isRunning() )
			repaint();
	}

	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Ｙ座標=e.getY();
		repaint();
		マウスオーバー=true;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		Ｙ座標=e.getY();
		マウスオーバー=false;
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}


	@Override
	public void mouseReleased(MouseEvent e) {
	}	


}
