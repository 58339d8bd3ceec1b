/*
 * Draws a plain 12-point label as a left edge line, a bottom line and the stored title text, all
 * in ColorBank.R255, in place of the usual JLabel painting.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;

class Title extends JLabel{
  private static final long serialVersionUID = 6650091024949971561L;
  String title;

  public Title(String text) {
    title=text;
    setPreferredSize(new Dimension(74,12));
    setOpaque(false);
    Font f = new Font(Mother.deffont.getFamily(), Font.PLAIN, 12);
    setFont(f);
    setForeground(ColorBank.R255);
  }
  
  @Override
  protected void paintComponent(Graphics g){
    g.setColor(ColorBank.R255);
    g.drawLine(0,0,0,this.getHeight());
    g.drawLine(0,this.getHeight()-1,this.getWidth(),this.getHeight()-1);
    g.drawString(title,2,this.getHeight()-2);
  }
}
