/*
 * Combo box for picking a MIDI device. The string "NULL" is added first as the no-device choice,
 * followed by MidiDevice.Info entries. The constructor fills the list once from the devices read
 * when the object is created: output devices that accept receivers, or input devices that offer
 * transmitters. The getters turn the selection back into a MidiDevice or its info and return null
 * for "NULL", and setDevice restores a selection by device name.
 */
package jp.valdefen.pop;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.swing.JComboBox;

/*
 * Midiデバイスをセットするクラス
 */
public class MidiSetting extends JComboBox{
	private static final long serialVersionUID = 1L;
	/**
	 * Read once when the object is created and used by the constructor; showStatus replaces it
	 * with a fresh list.
	 */
	private MidiDevice.Info deviceinfo[] = MidiSystem.getMidiDeviceInfo();
	public MidiDevice getDevice()throws MidiUnavailableException {
		//選択されたのが「NULL」またはNULL受け取った時
		if (getSelectedItem() != null && !getSelectedItem().equals("NULL")) return MidiSystem.getMidiDevice((MidiDevice.Info) getSelectedItem());
		
		else return null;
	}
	public MidiDevice getDevice(int i) throws MidiUnavailableException {
		if (getSelectedItem() == null) System.out.println("ぬるぽ");
		if (getItemAt(i).equals("NULL")) return null;
		return MidiSystem.getMidiDevice((MidiDevice.Info) this.getItemAt(i));
	}
	public MidiDevice.Info getDeviceInfo()throws MidiUnavailableException {
		return (MidiDevice.Info) getSelectedItem();
	}


	public MidiDevice.Info setDevice(String name) {
		if (name != null) {
			// Starts at 1 to skip the "NULL" string, which cannot be cast to MidiDevice.Info. No
			// match, or a null name, selects "NULL" and returns null.
			for (int i = 1;i < this.getItemCount(); i++){
				String n = ((MidiDevice.Info)getItemAt(i)).getName();
				if (n.equals(name)){
					setSelectedIndex(i);
					return (MidiDevice.Info)getItemAt(i);
				}
			}
		}
		setSelectedIndex(0);
		return null;
	}
	public Receiver getSelectedReceiver() throws MidiUnavailableException {
		MidiDevice device = MidiSystem.getMidiDevice((MidiDevice.Info) getSelectedItem());
		if (getSelectedItem() == null) System.out.println("ぬるぽ");
		return device.getReceiver();
	}
	public void initializeAllDevice() throws MidiUnavailableException {
		// Closes every device known when this box was built or last refreshed by showStatus, not
		// only the one selected.
		for (int i = 0; i < deviceinfo.length;i++){
			MidiDevice temp = MidiSystem.getMidiDevice(deviceinfo[i]);
			temp.close();
		}
	}

	public String showEffectiveDevice() throws MidiUnavailableException{
		String result = new String();
		result = getDeviceInfo().getName()+ " " + getDeviceInfo().getVersion() + '\n'+ getDeviceInfo().getVendor() + '\n' + getDeviceInfo().getDescription();
		return result;
	}
	public void showStatus() {
		deviceinfo = MidiSystem.getMidiDeviceInfo();
		for (int i = 0; i < deviceinfo.length;i++){
			try {
				// getMaxReceivers is -1 for unlimited, so any nonzero value means the device can
				// take input.
				if (MidiSystem.getMidiDevice(deviceinfo[i]).getMaxReceivers() != 0) System.out.println(deviceinfo[i]);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * MidiDeviceをセットする
	 * @param out_or_in 出力ならtrue入力ならfalse 先頭にはNULLを入れる
	 */
	public MidiSetting(boolean out_or_in) {
		setUI(new MyComboBoxUI());
		setFocusable(false);
		addItem("NULL");
		if (out_or_in) {
			for (int i = 0; i < deviceinfo.length;i++){
				//シーケンサ,JavaSoundsynthesizer,Real Time Sequencerの時に入れない
				int hash = deviceinfo[i].getName().hashCode();
				try {
					if (MidiSystem.getMidiDevice(deviceinfo[i]).getMaxReceivers() != 0 && //Receiverのない入力デバイス
							hash != -848601370 && hash != 387321312 && hash != -687945383) addItem(deviceinfo[i]);
				} catch (MidiUnavailableException e) {
					e.printStackTrace();
				}
			}
			return;
		}
		for (int i = 0; i < deviceinfo.length;i++){
			try {
				// A nonzero getMaxTransmitters, including -1 for unlimited, marks a device that
				// can send.
				if (MidiSystem.getMidiDevice(deviceinfo[i]).getMaxTransmitters() != 0 && !"Real Time Sequencer".equals(deviceinfo[i].getName())) addItem(deviceinfo[i]);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
			}
		}
	}
}
