package jp.valdefen.pop;

import java.awt.Color;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button of the combo boxes and scroll bars, drawn in the palette's colours.
 */
public class RedArrowButton extends BasicArrowButton {
	private static final long serialVersionUID = 1L;

	public RedArrowButton(int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
		super(direction, background, shadow, darkShadow, highlight);
		setFocusable(false);
	}
}
