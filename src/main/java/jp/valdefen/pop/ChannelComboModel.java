/*
 * Combo model holding Integers 1 to 16, so a selected index equals the zero-based MIDI channel.
 */
package jp.valdefen.pop;

import javax.swing.DefaultComboBoxModel;

public class ChannelComboModel extends DefaultComboBoxModel {
	private static final long serialVersionUID = 8872659902108528696L;

	public ChannelComboModel() {
		super();
		for(int i=0;i<16;i++){
			addElement(new Integer(i+1));
		}
	}

}
