/*
 * Serializable holder of a channel number and an x,y pair, all in public mutable fields.
 */
package jp.valdefen.pop;

import java.io.Serializable;

public class XYData implements Serializable{
	
	public int ch;
	public int x;
	public int y;
	
	public XYData(int ch,int x,int y){
		this.ch = ch;
		this.x = x;
		this.y = y;
	}

	private static final long serialVersionUID = 462867901106082293L;

}
