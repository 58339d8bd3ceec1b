/*
 * Colour codes 0 to 4, passed to changeColor by components that recolour themselves.
 */
package jp.valdefen.pop;

public interface Changable {
	public static int RED=0;
	public static int BLUE=1;
	public static int GREEN=2;
	public static int WHITE=3;
	public static int GRAY=4;

	abstract void changeColor(int i);
}
