// Stand-in for the host's MIDI interface: registers "Stub MIDI Out" and "Stub MIDI In".
package stubs;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.spi.MidiDeviceProvider;

public class StubProvider extends MidiDeviceProvider {
    static final MidiDevice.Info OUT = new Info("Stub MIDI Out", "prints what it receives");
    static final MidiDevice.Info IN = new Info("Stub MIDI In", "sends what it reads on standard input");
    private static final StubDevice out = new StubDevice(OUT, false);
    private static final StubDevice in = new StubDevice(IN, true);

    static class Info extends MidiDevice.Info {
        Info(String name, String description) {
            super(name, "stub", description, "1.0");
        }
    }

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] { OUT, IN };
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info == OUT) return out;
        if (info == IN) return in;
        throw new IllegalArgumentException("not a stub device: " + info);
    }
}
