/*
 * Right-aligned text field sized 74 by 20, with a black background and ColorBank.R255 used for its
 * text, caret, selection and one-pixel border; gaining focus selects all of its text.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class CText extends JTextField implements FocusListener,Changable{
	private static final long serialVersionUID = 1009949613398403339L;

	public CText(){
		setPreferredSize(new Dimension(74,20));
		addFocusListener(this);
		setHorizontalAlignment(JTextField.RIGHT);
		setFont(Mother.deffont);
		setBackground(Color.BLACK);
		setForeground(ColorBank.R255);
		setCaretColor(ColorBank.R255);
		setSelectionColor(ColorBank.R255);
		setSelectedTextColor(Color.BLACK);

		Border b=BorderFactory.createLineBorder(ColorBank.R255, 1);
		setBorder(b);
		this.addFocusListener(this);
	}

	public void focusGained(FocusEvent e){
		setSelectionStart(0);
		setSelectionEnd(getText().length());
	}

	public void focusLost(FocusEvent e){}

	/**
	 * The argument is not read; the method reapplies whatever ColorBank.R255 holds now, so the
	 * colour bank must be changed before this call.
	 */
	public void changeColor(int i) {
		setForeground(ColorBank.R255);
		setCaretColor(ColorBank.R255);
		setSelectionColor(ColorBank.R255);
		Border b=BorderFactory.createLineBorder(ColorBank.R255, 1);
		setBorder(b);
		this.repaint();
	}

}
