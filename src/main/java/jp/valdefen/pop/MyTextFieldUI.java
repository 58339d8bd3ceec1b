/*
 * Text field delegate whose background and text painting pass straight to BasicTextFieldUI.
 */
package jp.valdefen.pop;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextFieldUI;

public class MyTextFieldUI extends BasicTextFieldUI{
    protected void paintBackground(Graphics g) {
    	super.paintBackground(g);
    }
    protected void paintSafely(Graphics g) {
    	super.paintSafely(g);
    }
}
