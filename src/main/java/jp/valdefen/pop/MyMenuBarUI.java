/*
 * Menu bar delegate mapped in MyLookAndFeel's defaults; it keeps BasicMenuBarUI behaviour
 * unchanged.
 */
package jp.valdefen.pop;

import javax.swing.plaf.basic.BasicMenuBarUI;

public class MyMenuBarUI extends BasicMenuBarUI {
}
