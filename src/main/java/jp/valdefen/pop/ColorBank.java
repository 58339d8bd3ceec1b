/*
 * Keeps the program's palette as public static Color fields that other classes read directly, and
 * switches the look at runtime. changeColor overwrites those fields, passes r to MyTheme, writes
 * Swing defaults from the new shades, installs a fresh MyTheme, then tells every registered
 * Changable to recolor. The fields are reassigned before anything reads them, so the UIManager
 * entries and the components pick up the new shades.
 */
package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class ColorBank {
	/**
	 * Components that changeColor notifies, in registration order; entries are never removed, so
	 * each stays reachable for the life of the program.
	 */
	private static ArrayList<Changable> components = new ArrayList<Changable>();

	public static Color cellc1 = new Color(255,0,0);
	public static Color cellc2 = new Color(128,0,0);
	/**
	 * Alpha 103 of 255 makes this shade roughly 40% opaque, so whatever lies beneath shows
	 * through.
	 */
	public static Color c0 = new Color(255,0,0,103);
	public static Color c1 = new Color(48,0,0);
	public static Color c2 = new Color(0,0,0);
	public static Color c3 = new Color(96,0,0);
	public static Color c4 = new Color(128,0,0);
	public static Color c5 = new Color(255,0,0);
	public static Color R255 = new Color(255,0,0);
	public static Color R212 = new Color(212,0,0);
	public static Color R191 = new Color(191,0,0);
	public static Color R127 = new Color(127,0,0);
	public static Color R63  = new Color(63,0,0);
	public static Color WHITE = new Color(255,255,255);

	/**
	 * Every field gets a fixed cyan shade whatever r is; r reaches MyTheme and the registered
	 * components. Color objects already handed to other components keep their old value, since
	 * only the static fields are replaced.
	 */
	public static void changeColor(int r){
		cellc1 = new Color(0,255,255);
		cellc2 = new Color(0,128,128);
		R255 = new Color(0,255,255);
		R212 = new Color(0,212,212);
		R191 = new Color(0,191,191);
		R127 = new Color(0,127,127);
		R63  = new Color(0,63,63);
		c0 = new Color(0,255,255,103);
		c1 = new Color(0,48,48);
		c2 = new Color(0,0,0);
		c3 = new Color(0,96,96);
		c4 = new Color(0,128,128);
		c5 = new Color(0,255,255);
		cellc1 = new Color(0,255,255);
		cellc2 = new Color(0,128,128);
		
		MyTheme.changeColor(r);	//色を変えるのはここが最初


		// UIManager.put only sets defaults, so these entries reach components whose UI is created
		// or updated after this call.
		UIManager.put("TabbedPane.contentAreaColor",Color.BLACK);
		UIManager.put("TabbedPane.selected",Color.BLACK);

		UIManager.put("ComboBox.background",Color.BLACK);
		// Uses the freshly assigned R255, which is why the field updates must come first.
		UIManager.put("ComboBox.foreground",R255);
		UIManager.put("ComboBox.border",BorderFactory.createLineBorder(R255,1));
		UIManager.put("ComboBox.selectionBackground",R127);
		UIManager.put("ComboBox.selectionForeground",R255);
		
		//Chooser Button text
		UIManager.put("OptionPane.okButtonText", "OK");         
        UIManager.put("OptionPane.yesButtonText", "Yes");       
        UIManager.put("OptionPane.noButtonText", "No");    
        UIManager.put("OptionPane.cancelButtonText", "Cancel");   

        UIManager.put("TextField.foreground",R255);
		UIManager.put("TextField.foreground",R255);
		UIManager.put("TextField.foreground",R255);
		UIManager.put("TextField.background",Color.BLACK);
		UIManager.put("TextField.selectionBackground",R255);
		UIManager.put("TextField.selectionForeground",Color.BLACK);
		UIManager.put("TextField.border",BorderFactory.createEmptyBorder());
		UIManager.put("TextFieldUI","jp.valdefen.pop.MyTextFieldUI");
		UIManager.put("TextField.font",new Font("Dialog",Font.BOLD,12));
		UIManager.put("TextField.margin",new Insets(4,4,4,4));

		UIManager.put("Table.background",Color.BLACK);
		UIManager.put("Table.foreground",R255);

		UIManager.put("TextField.caretBlinkRate",(Integer)(300));
		UIManager.put("TextField.caretForeground",R255);

		// The theme is created only after MyTheme has received r.
		MyLookAndFeel.setCurrentTheme(new MyTheme());

		// Runs last so each component reads the already updated fields and defaults.
		for(Changable co : components) co.changeColor(r);
	}

	/**
	 * No duplicate check: a component added twice is recolored twice per changeColor call.
	 */
	public static void add(Changable co) {
		components.add(co);
	}

}
