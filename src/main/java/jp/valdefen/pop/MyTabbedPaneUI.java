/*
 * Tab pane UI keeping the basic tab painting but taking its highlight, shadow and focus colours
 * from ColorBank; createUI gives each tabbed pane its own instance.
 */
package jp.valdefen.pop;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * MyLookAndFeel registers it by class name for the track tabs.
 */
public class MyTabbedPaneUI extends BasicTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		return new MyTabbedPaneUI();
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		highlight = ColorBank.R255;
		lightHighlight = ColorBank.R255;
		shadow = ColorBank.R127;
		darkShadow = ColorBank.R127;
		focus = ColorBank.R255;
	}
}
