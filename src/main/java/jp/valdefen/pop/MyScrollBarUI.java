/*
 * Scroll bar delegate that MyLookAndFeel maps ScrollBarUI to. It paints a flat thumb, a black
 * track and RedArrowButton end buttons. The thumb is filled in one colour, switched while the
 * mouse is over it, and outlined in black.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class MyScrollBarUI extends BasicScrollBarUI {
	static Color c1 = new Color(98, 98, 98);
	static Color c2 = new Color(56, 56, 56);
	static Color c3 = new Color(48, 48, 48);
	static Color c4 = new Color(111, 111, 111);
	
	/**
	 * UIManager finds this static factory by reflection, and each scroll bar gets its own instance
	 * because the delegate keeps per-bar state.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new MyScrollBarUI();
    }
	
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		int x = thumbBounds.x;
		int y = thumbBounds.y;
		int w = (int) thumbBounds.getWidth();
		int h = (int) thumbBounds.getHeight();
		if (super.isThumbRollover()) g.setColor(ColorBank.R191);
		else g.setColor(ColorBank.R255);
		g.fillRect(x, y, w, h);
		// Orientation 1 is vertical. The outline reaches one pixel past each end of the thumb
		// along the bar's length and stays inside its width.
		if (scrollbar.getOrientation() == 1) {
//			縦方向の枠線
			g.setColor(Color.BLACK);
			g.drawRect(x, y-1, w-1, h+1);
		}
		else{
//			横方向の枠線
			g.setColor(Color.BLACK);
			g.drawRect(x-1, y, w+1, h-1);
		}
	}
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
		super.paintTrack(g, c, trackBounds);
	}
	protected void configureScrollBarColors() {
		LookAndFeel.installColors(scrollbar, "ScrollBar.background", "ScrollBar.foreground");
		// The four thumb fields are set alike, while the track and its highlight are black.
		thumbHighlightColor = ColorBank.R255;
		thumbLightShadowColor = ColorBank.R255;
		thumbDarkShadowColor = ColorBank.R255;
		thumbColor = ColorBank.R255;
		trackColor = new Color(0, 0, 0);
		trackHighlightColor = new Color(0, 0, 0);
	}
	protected JButton createDecreaseButton(int orientation) {
		return new RedArrowButton(orientation, ColorBank.R255, ColorBank.R255, Color.BLACK, ColorBank.R255);
    }
	protected JButton createIncreaseButton(int orientation) {
		return new RedArrowButton(orientation, ColorBank.R255, ColorBank.R255, Color.BLACK, ColorBank.R255);
    }
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
	}
}
