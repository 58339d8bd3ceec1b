/*
 * Serializable record of one piano roll's channel, program, eight controller numbers and name,
 * copied when constructed.
 */
package jp.valdefen.pop;

import java.io.Serializable;

class ChannelInformation implements Serializable{
	private static final long serialVersionUID = 1209782600333420963L;
	byte channel, program;
	byte[] ccnum = new byte[8];
	String name;

	public ChannelInformation(PianoRoll p) {
		channel = p.getchannel();
		program =(byte) Mother.getChannelProgram(p.getchannel());
		for(int i=0;i<8;i++)ccnum[i] = p.getccnum(i);
		name = p.getName();
	}

}
