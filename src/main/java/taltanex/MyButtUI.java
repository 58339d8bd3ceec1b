/*
 * Gives a button a look that paints its whole area with ColorBank.R127 while it is pressed.
 */
package taltanex;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonUI;

import jp.valdefen.pop.ColorBank;

class MyButtUI extends BasicButtonUI{
    @Override
    protected void paintButtonPressed(Graphics g,AbstractButton b){
        g.setColor(ColorBank.R127);
        g.fillRect( 0, 0, b.getWidth() , b.getHeight());
    }
}
