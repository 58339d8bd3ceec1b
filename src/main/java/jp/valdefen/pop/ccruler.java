package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Value ruler at the left of a controller lane: 0 at the bottom, 127 at the top.
 */
class ccruler extends JPanel {

	private static final long serialVersionUID = 1L;

	public ccruler() {
		setBackground(Color.BLACK);
		setPreferredSize(new Dimension(24, GraphPanelPainter.height));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(ColorBank.R255);
		g.setFont(Mother.deffontbold);
		int h = GraphPanelPainter.height;
		// A mark every 32 values, at the height a Sq of that value sits.
		for (int v = 0; v <= 128; v += 32) {
			int value = v > 127 ? 127 : v;
			int y = (int) (h - value * ((double) h / 127));
			if (y >= h) y = h - 1;
			g.drawLine(16, y, 22, y);
			g.drawString(String.valueOf(value), 1, y < 10 ? 10 : y);
		}
		g.drawLine(23, 0, 23, h);
	}
}
