/*
 * A Swing component that only carries an int, a double and a Point.
 */
package jp.valdefen.pop;

import java.awt.Point;

import javax.swing.JComponent;

class Ele extends JComponent{
	int velocity;
	double radun;
	Point p;
}
