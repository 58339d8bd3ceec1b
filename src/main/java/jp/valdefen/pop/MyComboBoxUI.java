/*
 * Combo box delegate whose arrow button is a RedArrowButton, given the name "ComboBox.arrowButton"
 * as in the basic delegate.
 */
package jp.valdefen.pop;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class MyComboBoxUI extends BasicComboBoxUI{


	protected JButton createArrowButton() {
		JButton b = new RedArrowButton(5, ColorBank.R255, ColorBank.R255, Color.BLACK, ColorBank.R255);
        b.setName("ComboBox.arrowButton");
        return b;
    }
}
