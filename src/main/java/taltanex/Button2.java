/*
 * A borderless black button of the given size whose painting adds, over the normal painting, a
 * one-pixel frame and an X of two diagonals inset 3 pixels, in ColorBank.R255.
 */
package taltanex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

import jp.valdefen.pop.ColorBank;

/**
 * Close button of a window's title bar.
 */
public class Button2 extends JButton {
    private static final long serialVersionUID = 1L;

    public Button2(int width, int height) {
        setUI(new MyButtUI());
        setPreferredSize(new Dimension(width, height));
        setBackground(Color.BLACK);
        setBorderPainted(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(ColorBank.R255);
        // drawRect covers width+1 by height+1 pixels, so the -1 keeps the frame inside the
        // component.
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawLine(3, 3, getWidth() - 4, getHeight() - 4);
        g.drawLine(getWidth() - 4, 3, 3, getHeight() - 4);
    }
}
