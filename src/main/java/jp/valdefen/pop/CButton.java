/*
 * Flat image button that paints its own one-pixel frame and centred icon in ColorBank.R255, and
 * fills its whole area in that colour while the mouse is held down. Its own mouse listener sets
 * and clears the pressed flag, and each change triggers a repaint. When Mother.Skin is set, the
 * icon is recoloured once at construction, with each pixel's brightest channel used as both green
 * and blue.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CButton extends JButton implements Accessible,MouseListener,MouseMotionListener{
	private static final long serialVersionUID = -7041611565461980112L;

	private boolean ispressed=false;
	ActionListener listener;
	Image image;
	/**
	 * Icon size, used to centre the image in the button; both stay 0 when no icon is given.
	 */
	int w,h;

	public CButton(ImageIcon icon,int width,int height){
		if(icon!=null){
			image=icon.getImage();
			w=icon.getIconWidth();
			h=icon.getIconHeight();
		}
		this.setPreferredSize(new Dimension(width,height));
		this.setOpaque(false);
		this.setFocusable(false);
		this.addMouseListener(this);
		repaint();

		// tint the icon cyan when a skin is active
		if( Mother.Skin != null && image != null){
			BufferedImage bfimg=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
			bfimg.createGraphics().drawImage(image,0,0,null);
			int iy,ix,col;
			for(iy=0;iy<bfimg.getHeight();iy++){
				for(ix=0;ix<bfimg.getWidth();ix++){
					col=bfimg.getRGB(ix, iy);
					bfimg.setRGB(ix, iy, toCyan(col));
					}
				}
			image=(Image)bfimg;
		}
	}

	/**
	 * Copies the icon into an ARGB image and maps each pixel to (0, max, max, alpha), where max is
	 * its largest colour channel: (200, 50, 100, 255) becomes (0, 200, 200, 255).
	 */
	public static Image toCyan(ImageIcon icon){
		Image image=icon.getImage();
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		BufferedImage bfimg=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
		bfimg.createGraphics().drawImage(image,0,0,null);
		int iy,ix,col;
		for(iy=0;iy<bfimg.getHeight();iy++) for(ix=0;ix<bfimg.getWidth();ix++) {
			col=bfimg.getRGB(ix, iy);
			Color c = new Color(col, true);
			int max = Math.max( c.getRed(), Math.max(c.getGreen(), c.getBlue()) );
			int a = c.getAlpha();

			c = new Color(0, max, max, a);
			int ci = c.getRGB();
			bfimg.setRGB(ix, iy, ci);
		}
		return (Image)bfimg;
	}

	/**
	 * While the button is pressed and enabled, the fill covers the icon; a disabled button always
	 * shows the frame and icon.
	 */
	protected void paintComponent(Graphics g){
		if(ispressed && isEnabled()){
			g.setColor(ColorBank.R255);
			g.fillRect(0, 0, getWidth()-1, getHeight()-1);
			g.setColor(ColorBank.R255);
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
		else{
			g.setColor(ColorBank.R255);
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
			if(image!=null)g.drawImage(image,getWidth()/2-w/2,getHeight()/2-h/2,this);
		}
	}

	public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}

	public void mouseExited(MouseEvent e){}

	public void mousePressed(MouseEvent e){
		this.ispressed=true;
		repaint();
	}

	public void mouseReleased(MouseEvent e){
		this.ispressed=false;
		repaint();
	}

	public void mouseDragged(MouseEvent e){}

	public void mouseMoved(MouseEvent arg0) {}

	/**
	 * Left empty so no Swing border is drawn over the custom frame.
	 */
	protected void paintBorder(Graphics g){}

	protected int toCyan(int col){
		Color c = new Color(col, true);

		int max = Math.max( c.getRed(), Math.max(c.getGreen(), c.getBlue()) );
		int a = c.getAlpha();

		if(max<0) c = new Color(0, 0, 0, 0);
		else c = new Color(0, max, max, a);

		return c.getRGB();
	}
}
