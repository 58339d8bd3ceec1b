/*
 * Metal look and feel that reports a fixed name. Through getDefaults it maps Swing UI class ids to
 * this package's delegates for scroll bars, menu bars, tabbed panes and combo boxes, and maps
 * buttons to the basic delegate.
 */
package jp.valdefen.pop;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MyLookAndFeel extends MetalLookAndFeel{
	private static final long serialVersionUID = 1L;
	
	@Override
	public String getDescription() {
		return "This is My Look & Feel.";
	}

	@Override
	public String getID() {
		return "This is My Look & Feel.";
	}

	@Override
	public String getName() {
		return "This is My Look & Feel.";
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}
	
	@Override
	public UIDefaults getDefaults() {
		UIDefaults defaults = super.getDefaults();
		defaults.put("ScrollBarUI", "jp.valdefen.pop.MyScrollBarUI");
		defaults.put("MenuBarUI", "jp.valdefen.pop.MyMenuBarUI");
		defaults.put("ComboBoxUI", "javax.swing.plaf.basic.BasicComboBoxUI");
		defaults.put("ButtonUI", "javax.swing.plaf.basic.BasicButtonUI");
		defaults.put("TabbedPaneUI", "jp.valdefen.pop.MyTabbedPaneUI");
		// This second ComboBoxUI entry replaces the one three lines up, so combo boxes get
		// MyComboBoxUI.
		defaults.put("ComboBoxUI", "jp.valdefen.pop.MyComboBoxUI");
		return defaults;
	}
}
