/*
 * A serializable name–value pair whose toString returns only the name, so lists display it.
 */
package jp.valdefen.pop;

import java.io.Serializable;

class Element  implements Serializable{
	private static final long serialVersionUID = 7742992274204673164L;
	String name;
	int value;
	public Element(String n,int i){
		this.name = n;
		this.value = i;
	}
	public int getValue(){return this.value;}
	public String toString(){return this.name;}
}
