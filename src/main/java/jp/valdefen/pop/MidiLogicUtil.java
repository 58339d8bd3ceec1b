/*
 * Static helpers for a MIDI editor that counts 480 ticks per beat and 1920 per bar. They convert
 * between tick counts and bar:beat:tick text, between note names and note numbers, and between
 * signed bytes and 0-255 ints. They also build short system messages (start, stop, continue,
 * timing clock, all-notes-off) and an end-of-track event, and fill a combo box model with the 128
 * controller numbers. The tick conversions undo each other for non-negative clocks, and the note
 * conversions do the same over 0 to 127. A static list of NameTable objects is shared by all
 * instances and gets a default entry the first time it is read while empty.
 */
package jp.valdefen.pop;

import java.util.ArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.DefaultComboBoxModel;

public class MidiLogicUtil {

	/**
	 * tick数を拍単位の文字列に変換
	 * @param clock tick単位の長さ
	 * @return 拍単位の文字列
	 */
	public static String convertTicktoString(long clock) {
		String tick_to_string = new String();
		String bar			= null;
		String beat			= null;
		String tick			= null;
		int modClock;
		// Integer division splits the clock. For 2000, bar = 2000/1920+1 = 2, beat = 80/480+1 = 1
		// and tick = 80, giving "2:1:080"; bars and beats count from 1 and ticks from 0.
		bar = String.valueOf(clock / 1920 + 1);
		beat = String.valueOf(clock % 1920 / 480 + 1);
		modClock = (int) ((clock % 1920) % 480);
		// Pads the tick to three digits, so 5 becomes "005"; the value is below 480 here, so three
		// digits always suffice.
		if (modClock < 10)	tick = "00" + modClock;
		else if (modClock < 100)tick = "0" + modClock;
		else tick = String.valueOf(modClock);
		tick_to_string = new String(bar + ":" + beat + ":" + tick);
		return tick_to_string;
	}

	/**
	 * 拍単位の文字列をtick数に変換
	 * @param beat 拍単位の文字列
	 * @return tick単位の長さ
	 */
	public static Long convertStringtoClock(String beat) {
		long bar_clock = 0;
		int beat_clock = 0;
		int tick_clock = 0;
		String[] timebar;
		Long coLong	= 0L;
		timebar = beat.split(":");	// ":"の２箇所で区切って配列に格納
		//		上で配列の大きさを確定(タイムバー使わない時はtimebar[0]だけ)
		if (timebar.length == 3) {
			try {
				timebar[0] = timebar[0].trim();
				timebar[1] = timebar[1].trim();
				timebar[2] = timebar[2].trim();
				bar_clock	= Long.parseLong(timebar[0]);
				beat_clock = Integer.parseInt(timebar[1]);
				tick_clock = Integer.parseInt(timebar[2]);
				bar_clock	-= 1;
				beat_clock-= 1;
				coLong = bar_clock * 1920L;
				coLong += beat_clock * 480L;
				coLong+= (long) tick_clock;
				if (coLong < 0) coLong = 0L;
			} catch (NumberFormatException e) {
				// -1 marks text that is not three whole numbers; callers can test for it because
				// every accepted input yields zero or more.
				coLong = -1L;
				return coLong;
			}
		} else if (timebar.length == 1) {
			timebar[0] = timebar[0].trim();
			try {
				// A single number is read as a bar number, kept within 1 to 512. For example, "3"
				// gives 3840 and "0" gives 0.
				coLong = Long.parseLong(timebar[0]);
			} catch (Exception e) {
				coLong = -1L;
				return coLong;
			}
			// Out-of-range bars are clamped rather than rejected, so "600" gives 511*1920 =
			// 981120.
			if (coLong < 1) coLong = 1L;
			if (coLong > 512) coLong = 512L;
			coLong = (coLong - 1) * 1920;
		} else {
			// Two parts, or four or more, are rejected; split drops trailing empty fields, so
			// "2:1:" also ends here.
			coLong = -1L;
			return coLong;
		}
		return coLong;
	}

	/**
	 * String型のキー名をノートナンバー(Integer型)に変換
	 * @param henkan 4文字までの半角英数文字列
	 * @return ノートナンバー Integer型 エラー時は-1
	 */
	public static int getNoteNumber(String henkan) {
		// Input is trimmed and upper-cased first, so " c#3 " reads as C#3. Accepted forms are a
		// letter C to B, an optional #, then an octave of one digit or a minus and one digit:
		// "C3", "C#3", "C-1", "C#-1".
		henkan = henkan.trim();
		henkan =henkan.toUpperCase();
		int note			= 0;
		int octave		= 0;
		boolean is_sharp	= false;
		char[] nameword = henkan.toCharArray();

		if ((nameword.length == 3 || nameword.length == 4) && nameword[1] =='#')	//#付きかどうかを判別
			is_sharp = true;
		String octaveword = "0";
		// The octave text is picked by length: the character after the letter for "C3", the last
		// two for "C-1", the last one for "C#3" and the last two for "C#-1".
		switch(nameword.length) {
			case 2:
				octaveword = henkan.substring(1);
				break;
			case 3:
				if (nameword[1] == '-')
					octaveword = henkan.substring(1, 3);

				else if (nameword[1] == '#')
					octaveword = henkan.substring(2);

				break;
			case 4:
				octaveword = henkan.substring(2, 4);
				break;
			default:
				return -1;
		}
		try {
			octave = Integer.parseInt(octaveword);
		} catch (NumberFormatException e) {
			return -1;
		}
		// Offsets are relative to C, with A and B negative, so octave numbers roll over at A
		// rather than C: "A3" is -3 + 12*5 = 57 while "C3" is 0 + 12*5 = 60.
		switch(nameword[0]) {
			case 'C':
				note = 0;
				break;
			case 'D':
				note = 2;
				break;
			case 'E':
				note = 4;
				break;
			case 'F':
				note = 5;
				break;
			case 'G':
				note = 7;
				break;
			case 'A':
				note = -3;
				break;
			case 'B':
				note = -1;
				break;
			default:
				return -1;
		}
		if (is_sharp) note += 1;				//半音あげる
		// Octave -2 starts at 0, so C-2 is 0 and G8 is 7 + 12*10 = 127.
		note = note + 12 * (octave + 2);		//オクターブ分を加える
		// Names past the MIDI range fail here, such as "A-2" (-3) or "G#8" (128).
		if (note < 0 || note > 127) return -1;
		return note;
	}
	/**
	 * ノートナンバー(Integer型)をString型のキー名に変換
	 * @param hensan ノートナンバー Integer型
	 * @return String型のキー名
	 */
	public static String getNoteName(int hensan) {
		String onpu = null;
		String octavestring = null;
		// Expects 0 to 127; the pitch class comes from the remainder by 12.
		switch (hensan % 12) {
			case 0:	onpu ="C";	break;
			case 1:	onpu ="C#";break;
			case 2:	onpu ="D";	break;
			case 3:	onpu ="D#";break;
			case 4:	onpu ="E";	break;
			case 5:	onpu ="F";	break;
			case 6:	onpu ="F#";break;
			case 7:	onpu ="G";	break;
			case 8:	onpu ="G#";break;
			case 9:	onpu ="A";	break;
			case 10:onpu ="A#";break;
			case 11:onpu ="B";	break;
		}
		// Each octave bound ends at a G#, matching getNoteNumber, so 56 gives "G#2" and 57 gives
		// "A3".
		if (hensan <= 8)			octavestring	= "-2";
		else if (hensan <= 20)	octavestring	="-1";
		else if (hensan <= 32)	octavestring	="0";
		else if (hensan <= 44)	octavestring	="1";
		else if (hensan <= 56)	octavestring	="2";
		else if (hensan <= 68)	octavestring	="3";
		else if (hensan <= 80)	octavestring	="4";
		else if (hensan <= 92)	octavestring	="5";
		else if (hensan <= 104)	octavestring	="6";
		else if (hensan <= 116)	octavestring	="7";
		else					octavestring	="8";
		return onpu + octavestring;
	}

	/**
	 * 引数のイベントのステータス・値・時間を コピーしたイベントを返す
	 * @param param コピーするイベント
	 * @return イベントクラス
	 */
	public static MidiEvent copyMidi(MidiEvent param) {
		// Rebuilds the event as a new ShortMessage with the same status, the first two data bytes
		// and the same tick, so changing the copy's message leaves the source event's message
		// alone.
		long tick = param.getTick();
		int status = param.getMessage().getStatus();
		int length = param.getMessage().getLength();
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = param.getMessage().getMessage()[i];
		ShortMessage sm = new ShortMessage();
		try {
			sm.setMessage(status, b[1], b[2]);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return new MidiEvent(sm, tick);
	}

	/**
	 * GM互換を前提とした0~127までのnameとコントロールナンバーを含んだモデルを返す
	 * @return コントロールナンバーのモデル
	 */
	public static DefaultComboBoxModel getGMNameTable() {
		DefaultComboBoxModel dcm = null;
		String string = null;
		if (dcm == null) {
			dcm = new DefaultComboBoxModel();
			// Adds one entry per controller number from 0 to 127 in order, so a list index equals
			// its controller number. Named controllers get a label such as "7: MainVolume"; the
			// rest show just the number.
			for (int i = 0; i < 128; i++) {
				switch (i) {
				case 1: 	string = (String.valueOf(i) + ": Modulation");
							dcm.addElement(new Element(string, i));
				break;
				case 5: 	string = (String.valueOf(i) + ": PortamentoTime");
							dcm.addElement(new Element(string, i));
				break;
				case 7: 	string = (String.valueOf(i) + ": MainVolume");
							dcm.addElement(new Element(string, i));
				break;
				case 10: 	string = (String.valueOf(i) + ": Panpot");
							dcm.addElement(new Element(string, i));
				break;
				case 11: 	string = (String.valueOf(i) + ": Expression");
							dcm.addElement(new Element(string, i));
				break;
				case 64: 	string = (String.valueOf(i) + ": Hold");
							dcm.addElement(new Element(string, i));
				break;
				case 65: 	string = (String.valueOf(i) + ": Portamento");
							dcm.addElement(new Element(string, i));
				break;
				case 71: 	string = (String.valueOf(i) + ": Resonance");
							dcm.addElement(new Element(string, i));
				break;
				case 72: 	string = (String.valueOf(i) + ": ReleaseTime");
							dcm.addElement(new Element(string, i));
				break;
				case 73: 	string = (String.valueOf(i) + ": AttackTime");
							dcm.addElement(new Element(string, i));
				break;
				case 74: 	string = (String.valueOf(i) + ": CutOffFrequency");
							dcm.addElement(new Element(string, i));
				break;
				case 75: 	string = (String.valueOf(i) + ": DecayTime");
							dcm.addElement(new Element(string, i));
				break;
				case 91: 	string = (String.valueOf(i) + ": Reverb");
							dcm.addElement(new Element(string, i));
				break;
				case 93: 	string = (String.valueOf(i) + ": Chorus");
							dcm.addElement(new Element(string, i));
				break;
				case 94: 	string = (String.valueOf(i) + ": Variation");
							dcm.addElement(new Element(string, i));
				break;
				case 120: 	string = (String.valueOf(i) + ": AllSoundOff");
							dcm.addElement(new Element(string, i));
				break;
				case 121: 	string = (String.valueOf(i) + ": ResetAllController");
							dcm.addElement(new Element(string, i));
				break;
				case 123: 	string = (String.valueOf(i) + ": AllNoteOff");
							dcm.addElement(new Element(string, i));
				break;
				default:	string = String.valueOf(i);
							dcm.addElement(new Element(string, i));
				break;
				}
			}
			return dcm;
		}
		return dcm;
	}

	/**
	 * 渡されたモデルの要素を全て削除して返す。
	 * @param dcm 対象のモデル
	 * @return 空にしたモデル
	 */
	public static DefaultComboBoxModel renameCCNameTable(DefaultComboBoxModel dcm) {
		dcm.getIndexOf(dcm.getSelectedItem());
		// Clears the model in place and returns the same instance, so any component holding it
		// sees it empty.
		dcm.removeAllElements();
		return dcm;
	};
	/**
	 * Being static, this one list is shared by every MidiLogicUtil instance; the instance methods
	 * below add to it and read from it.
	 */
	static ArrayList<NameTable> nametableArray = new ArrayList<NameTable>();
	
	public void createNewNameTable(String name) {
		NameTable newtable = new NameTable(name);
		nametableArray.add(newtable);
	}
	public NameTable getNameTable(int index) {
		// On an empty list a "DEFAULT" table is created and index 0 returned, whatever index was
		// asked for; otherwise an index out of range throws from ArrayList.get.
		if (nametableArray.size() == 0) {
			createNewNameTable("DEFAULT");
			return nametableArray.get(0);
		}
		return nametableArray.get(index);
	}

	/**
	 * 渡されたトラックにCLOCK 0~終端まで20ごとに書き込む
	 * @param m 書き込み先のトラック
	 */
	public static void midiClockWrite(Track m) {
		// One timing clock every 20 ticks gives 480 / 20 = 24 per beat.
		// The end tick is included, so a length of 100 yields ticks 0, 20, ..., 100.
		// The start message is added at tick 0 first, so it goes out before the first clock.
		m.add(new MidiEvent(MidiLogicUtil.getSTART_MESSAGE(), 0));
		for (long i = 0; i <= Mother.getSongLength(); i += 20) {
			ShortMessage sm = new ShortMessage();
			MidiEvent me = new MidiEvent(sm, i);
			try {
				sm.setMessage(ShortMessage.TIMING_CLOCK);
				m.add(me);
			} catch (InvalidMidiDataException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * MIDIのスタートメッセージを返す。
	 * @return ShortMessage メッセージ
	 */
	public static ShortMessage getSTART_MESSAGE() {
		ShortMessage sm = new ShortMessage();
		try {
			// null is returned only if it is rejected.
			sm.setMessage(ShortMessage.START);
			return sm;
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * MIDIのRUNSTOPメッセージを返す 
	 * @return ShortMessage メッセージ
	 */
	public static ShortMessage getSTOP_MESSAGE() {
		// Like getSTART_MESSAGE, this returns null only if the status is rejected.
		ShortMessage sm = new ShortMessage();
		try {
			sm.setMessage(ShortMessage.STOP);
			return sm;
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * MIDIのCONTINUEメッセージを返す。
	 * @return ShortMessage メッセージ
	 */
	public  static ShortMessage getCONTINUE_MESSAGE() {
		ShortMessage sm = new ShortMessage();
		try {
			sm.setMessage(ShortMessage.CONTINUE);
			return sm;
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static MidiMessage getALLNOTEOFF(int ch) {
		ShortMessage sm = new ShortMessage();
		try {
			// Sends controller 0x7B (123, listed as AllNoteOff in getGMNameTable) with value 0 on
			// channel ch, which ShortMessage requires to be 0 to 15. The message is returned even
			// when setMessage throws.
			sm.setMessage(ShortMessage.CONTROL_CHANGE, ch, 0x7B, 0x00);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return sm;
	}
	/**
	 * バイト型を変換する
	 * 0~127は0~127に 128~255は-128~-1となるものを
	 * @param param
	 * @return
	 */
	public static byte convertStatusByte(int param) {
		// XOR with 0xff flips the low eight bits and ~ flips every bit back, so the low byte
		// equals param and the cast keeps it: 144 (0x90) gives -112, while 127 stays 127.
		return (byte) ~(param ^ 0xff);
	}

	/**
	 * BYTE型を0~255のINT型で返す
	 * @param param
	 * @return
	 */
	public static int convertBtoI(byte param) {
		int iParam;
		// Masking drops the sign extension, undoing convertStatusByte: -112 gives 144.
		iParam = param & 0xff;
		return iParam;
	}

	public static int hexStringToInteger(String hex) {
		int ret = -1;
		try {
			// Parses base 16, so "7F" gives 127. Text that fails to parse, or a value outside 0 to
			// 255 such as "100" (256) or "-1", yields -1.
			ret = Integer.parseInt(hex, 16);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return -1;
		}
		if (ret > 255 || ret < 0) return -1;
		else return ret;
	}

	public static MidiEvent getEndOfTrack(long tick) {
		MetaMessage mm = new MetaMessage();
		byte[] data = { -1, 47};
		try {
			// data[0] is the meta status; data[1] the end-of-track type, which carries no data.
			mm.setMessage(data[1], new byte[0], 0);
		} catch (InvalidMidiDataException e) {
			e.printStackTrace();
		}
		return new MidiEvent(mm, tick);
	}

	/**
	 * 引数のMidiEventからチャンネルを取得
	 * @param m
	 * @return
	 */
	public static int getChannel(MidiEvent m) {
		// Only the high nibble picks the message kind: for 0x93 it is 0x90 (note on) and the
		// channel is 3. Other kinds, including aftertouch, system and meta messages, give -1.
		int status = (m.getMessage().getStatus() & 0xF0);
		if (status == ShortMessage.CONTROL_CHANGE ||
			status == ShortMessage.NOTE_ON ||
			status == ShortMessage.NOTE_OFF ||
			status == ShortMessage.PROGRAM_CHANGE ||
			status == ShortMessage.PITCH_BEND
			) {
			return (m.getMessage().getStatus() & 0x0F);
		}
		else return -1;
	}
}
