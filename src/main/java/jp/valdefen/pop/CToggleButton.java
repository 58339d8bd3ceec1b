/*
 * Toggle button painted like CButton: a one-pixel frame, a centred icon, and a full fill while the
 * mouse is held. JToggleButton keeps the selected state. When selected, the button shows the
 * selected image or, if none was given, a gray fill crossed by two diagonals. With Mother.Skin
 * set, both images are recoloured through CButton.toCyan.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.accessibility.Accessible;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class CToggleButton extends JToggleButton implements Accessible,MouseListener,MouseMotionListener{
	private static final long serialVersionUID = -7041611565461980112L;
	private boolean ispressed=false;
	private ActionListener listener;
	private Image image, selectedimage;
	/**
	 * Taken from the unselected icon only; the selected image is centred using the same size, and
	 * both stay 0 when no icon is given.
	 */
	private int iconwidth,iconheight;

	public CToggleButton(ImageIcon icon,int width,int height,ImageIcon selected){
		if(icon!=null){

			image=icon.getImage();
			if(Mother.Skin!=null)image=CButton.toCyan(icon);
			iconwidth=icon.getIconWidth();
			iconheight=icon.getIconHeight();
		}

		if(selected!=null){
			selectedimage=selected.getImage();
			if(Mother.Skin!=null)selectedimage=CButton.toCyan(selected);
		}
		this.setPreferredSize(new Dimension(width,height));
		this.setOpaque(false);
		this.addMouseListener(this);
		this.setFocusable(false);
	}

	protected void paintComponent(Graphics g){

		// The cross is drawn before the pressed branch below, so a held mouse paints over it.
		if(this.isSelected()&&this.selectedimage==null){
			g.setColor(ColorBank.R127);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(ColorBank.R255);
			g.drawLine(0, 0, getWidth()-1, getHeight()-1);
			g.drawLine(getWidth()-1, 0, 0, getHeight()-1);
		}

		if(ispressed&&this.isEnabled()){
			g.setColor(ColorBank.R255);
			g.fillRect(0, 0, getWidth()-1, getHeight()-1);
		}else{
			g.setColor(ColorBank.R255);
			g.drawRect(0, 0, getWidth()-1, getHeight()-1);
			if(!this.isSelected()&&image!=null)g.drawImage(image,getWidth()/2-iconwidth/2,getHeight()/2-iconheight/2,this);
			if(this.isSelected()&&selectedimage!=null)g.drawImage(selectedimage,getWidth()/2-iconwidth/2,getHeight()/2-iconheight/2,this);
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
	 * Empty so no Swing border covers the custom frame.
	 */
	protected void paintBorder(Graphics g){}
}
