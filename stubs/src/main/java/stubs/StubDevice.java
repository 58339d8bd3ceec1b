// Stand-in for a MIDI port. The output prints each message it receives as one line of hex
// bytes on standard output; the input reads such lines from standard input while open and sends
// them to its transmitters' receivers.
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

class StubDevice implements MidiDevice {
    private final Info info;
    private final boolean input;
    private volatile boolean open;
    private final List<Receiver> receivers = new CopyOnWriteArrayList<>();
    private final List<Transmitter> transmitters = new CopyOnWriteArrayList<>();
    private Thread reader;

    StubDevice(Info info, boolean input) {
        this.info = info;
        this.input = input;
    }

    public Info getDeviceInfo() { return info; }

    public synchronized void open() {
        if (open) return;
        open = true;
        if (input && reader == null) {
            // Standard input is read by one thread for the life of the program.
            reader = new Thread(this::readInput, "Stub MIDI In");
            reader.setDaemon(true);
            reader.start();
        }
    }

    public synchronized void close() {
        open = false;
        receivers.clear();
        transmitters.clear();
    }

    public boolean isOpen() { return open; }
    public long getMicrosecondPosition() { return -1; }
    public int getMaxReceivers() { return input ? 0 : -1; }
    public int getMaxTransmitters() { return input ? -1 : 0; }

    public Receiver getReceiver() throws MidiUnavailableException {
        if (input) throw new MidiUnavailableException("Stub MIDI In has no receivers");
        Receiver r = new Receiver() {
            public void send(MidiMessage message, long timeStamp) {
                // After a receiver is closed, its send still prints while the device is open, and
                // sends to a closed device are dropped silently. The Receiver contract instead has
                // send throw IllegalStateException once the receiver is closed.
                if (open) System.out.println(hex(message));
            }
            public void close() { receivers.remove(this); }
        };
        receivers.add(r);
        return r;
    }

    public List<Receiver> getReceivers() { return new ArrayList<>(receivers); }

    public Transmitter getTransmitter() throws MidiUnavailableException {
        if (!input) throw new MidiUnavailableException("Stub MIDI Out has no transmitters");
        Transmitter t = new Transmitter() {
            private Receiver receiver;
            public void setReceiver(Receiver r) { receiver = r; }
            public Receiver getReceiver() { return receiver; }
            public void close() { transmitters.remove(this); }
        };
        transmitters.add(t);
        return t;
    }

    public List<Transmitter> getTransmitters() { return new ArrayList<>(transmitters); }

    static String hex(MidiMessage message) {
        StringBuilder sb = new StringBuilder();
        byte[] b = message.getMessage();
        for (int i = 0; i < message.getLength(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    static MidiMessage parse(String line) throws InvalidMidiDataException {
        String[] parts = line.trim().split("\\s+");
        byte[] b = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) b[i] = (byte) Integer.parseInt(parts[i], 16);
        int status = b[0] & 0xFF;
        if (status == SysexMessage.SYSTEM_EXCLUSIVE || status == SysexMessage.SPECIAL_SYSTEM_EXCLUSIVE) return new SysexMessage(b, b.length);
        ShortMessage sm = new ShortMessage();
        sm.setMessage(status, b.length > 1 ? b[1] : 0, b.length > 2 ? b[2] : 0);
        return sm;
    }

    private void readInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!open || line.isBlank()) continue;
                MidiMessage m;
                try {
                    m = parse(line);
                } catch (InvalidMidiDataException | NumberFormatException e) {
                    System.err.println("Stub MIDI In: not a MIDI message: " + line);
                    continue;
                }
                for (Transmitter t : transmitters) {
                    Receiver r = t.getReceiver();
                    if (r != null) r.send(m, -1);
                }
            }
        } catch (java.io.IOException e) {
            System.err.println("Stub MIDI In: " + e.getMessage());
        }
    }
}
