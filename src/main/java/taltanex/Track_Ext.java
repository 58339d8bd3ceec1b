/*
 * Empties a MIDI track of every event except End of Track meta events (type 0x2F), walking from
 * the last index down so each removal leaves the indices still to visit unchanged.
 */
package taltanex;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.Track;

/**
 * Trackの機能拡張。
 */
public class Track_Ext {
    /**
     * トラックのイベントをすべて削除する(End of Trackは残る)。
     * @param track 対象のトラック
     */
    public static void ClearALL(Track track) {
        for (int i = track.size() - 1; i >= 0; i--) {
            MidiEvent e = track.get(i);
            if (e.getMessage() instanceof MetaMessage && ((MetaMessage) e.getMessage()).getType() == 0x2F) continue;
            track.remove(e);
        }
    }
}
