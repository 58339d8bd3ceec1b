/*
 * Declares a comparable event that reports its channel, tick and kind as text, and writes itself
 * into or removes itself from a Track.
 */
package jp.valdefen.pop;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Track;

interface ExEvent extends Comparable {
  String toString();

  String getChannel();

  String getTick();

  Type getType();

  void write(Track track);

  void remove(Track track);

  MidiEvent[] getMidiEvents();

  ;
  enum Type {
    PROGRAMCHANGE, SYSEX, NRPN, CC;
  }
}
