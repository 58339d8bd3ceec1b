/*
 * Metal theme whose six primary and secondary colours are taken from ColorBank as each theme
 * object is built; control, system, user and menu text all use primary1, the brightest shade.
 */
package jp.valdefen.pop;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme drawn from ColorBank's colours, read when the theme is built.
 */
public class MyTheme extends DefaultMetalTheme {
	/**
	 * The palette index last passed to changeColor; 0 until the palette is switched.
	 */
	static int palette = 0;

	/**
	 * Only records r; the colours themselves come from ColorBank.
	 */
	public static void changeColor(int r) {
		palette = r;
	}

	/**
	 * Each ColorUIResource is built from the ColorBank colour's value once, when the theme is
	 * created, so a later change in ColorBank shows only in a theme built afterwards.
	 */
	private final ColorUIResource primary1 = new ColorUIResource(ColorBank.R255);
	private final ColorUIResource primary2 = new ColorUIResource(ColorBank.R191);
	private final ColorUIResource primary3 = new ColorUIResource(ColorBank.R127);
	private final ColorUIResource secondary1 = new ColorUIResource(ColorBank.R127);
	private final ColorUIResource secondary2 = new ColorUIResource(ColorBank.R63);
	private final ColorUIResource secondary3 = new ColorUIResource(ColorBank.c2);

	@Override
	public String getName() {
		return "MyTheme";
	}

	@Override
	protected ColorUIResource getPrimary1() {
		return primary1;
	}

	@Override
	protected ColorUIResource getPrimary2() {
		return primary2;
	}

	@Override
	protected ColorUIResource getPrimary3() {
		return primary3;
	}

	@Override
	protected ColorUIResource getSecondary1() {
		return secondary1;
	}

	@Override
	protected ColorUIResource getSecondary2() {
		return secondary2;
	}

	@Override
	protected ColorUIResource getSecondary3() {
		return secondary3;
	}

	@Override
	public ColorUIResource getControlTextColor() {
		return primary1;
	}

	@Override
	public ColorUIResource getSystemTextColor() {
		return primary1;
	}

	@Override
	public ColorUIResource getUserTextColor() {
		return primary1;
	}

	@Override
	public ColorUIResource getMenuForeground() {
		return primary1;
	}
}
