package jp.valdefen.pop;

import javax.swing.JTextField;

/**
 * Text field of the range-edit dialogs.
 */
public class JTextField2 extends JTextField {
	private static final long serialVersionUID = 1L;

	public JTextField2() {
		super();
	}
}
