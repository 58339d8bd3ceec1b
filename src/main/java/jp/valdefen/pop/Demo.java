/*
 * Creates a 100×100 borderless window placed at the screen's top-left corner; its main method does
 * nothing.
 */
package jp.valdefen.pop;

import javax.swing.JWindow;

public class Demo extends JWindow {
	//フレームや部品のサイズをここで定義
	private final int WIDTH = 100;
	private final int HEIGHT = 100;
	private final int CENTER_X = 50;
	private final int CENTER_Y = 50;

	public Demo() {// コンストラクタ
		//フレームの表示位置とウィンドウサイズの設定
		this.setBounds(0, 0, WIDTH, HEIGHT);
	}
	private static final long serialVersionUID = 4413094302967276038L;

	public static void main(String[] args) {
	}
}
