/*
 * Serializable snapshot of app settings: device names, panel visibility, clock sending, fixed
 * velocity and tempo. create fills every field, returns this, and leaves a device name unchanged
 * when that device is null.
 */
package jp.valdefen.pop;

import java.io.Serializable;

import javax.sound.midi.MidiDevice;

class AppPrefferences implements Serializable{
	private static final long serialVersionUID = 7379233296255152833L;

	String inDevice, outDevice;
	boolean listVisible, emccVisible, sendclock;
	boolean fixvel = false;
	float bpm = 120f;

	public AppPrefferences create(MidiDevice in, MidiDevice out, boolean eventlist, boolean embeded, boolean clock, boolean fix, float f){
		if(in != null)this.inDevice = in.getDeviceInfo().getName();
		if(out != null)this.outDevice = out.getDeviceInfo().getName();
		this.listVisible = eventlist;
		this.emccVisible = embeded;
		this.sendclock = clock;
		bpm = f;
		fixvel = fix;

		return this;
	}

}
