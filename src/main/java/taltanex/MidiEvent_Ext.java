/*
 * Wraps a MidiEvent to read its status group, channel and data bytes, orders events by tick, and
 * turns MIDI messages into text for printing and for the message monitor. The data-byte getters
 * pick a byte purely by message length and return -1 when the length doesn't fit; they do not
 * check the status. getByteArrayString builds one display line per message and returns null for
 * types it does not format. Both println and the monitor thread skip those null results.
 */
package taltanex;

import java.text.DecimalFormat;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequence;
import javax.sound.midi.Track;

/**
 * MidiEventの機能拡張。
 * MidiEventがもっと簡単に解析できるようになります。
 */
public class MidiEvent_Ext extends MidiEvent implements Comparable<MidiEvent>{
    private static DecimalFormat df = new DecimalFormat("000");
    private static DecimalFormat df2 = new DecimalFormat("00");
    /**コントロールチェンジを表す定数(0xB0)<p>*/
    public final static int CC = 0xB0;
    /**ノートオンの定数(0x90)<p>*/
    public final static int ON = 0x90;
    /**ノートオフの定数(0x80)<p>*/
    public final static int OFF = 0x80;    
    /**システムエクスクルーシブ等を表す定数(0xF0)<p>*/
    public final static int META = 0xF0;
    

    /**
     * コンストラクタ。<p>
     * @param message MIDIメッセージ
     * @param tick ティック数
     */
    public MidiEvent_Ext(MidiMessage message, long tick) {
        super(message, tick);
    }
    public boolean isNoteOFF(){
        // True for a 0x80 status, or for a 0x90 status whose velocity is 0, which MIDI treats as a
        // note off.
        if(this.getType()!=OFF&&(this.getType()!=ON||(this.getVelocity() != 0)))
            return false;
        else return true;
    }
    /**MIDIメッセージのステータスbyteの上位4ビット(メッセージの種類)を返す。<p>
     * @return ステータスbyteの上位4ビット
     * */
    public int getType(){
        return this.getMessage().getStatus()&0xF0;
    }
    /**
     * MidiEventのメッセージとティックをもとに生成する。
     * @param me 元のMidiEvent
     */
    public MidiEvent_Ext(MidiEvent me) {
        super(me.getMessage(),me.getTick());
    }

    /**Comparableインターフェースの実装関数です。<p>
     * @return 比較した結果
     */
    @Override
    public int compareTo(MidiEvent me) {
        // Compares by tick only, so events on the same tick compare as 0 whatever their messages.
        if (this.getTick()<me.getTick()) return -1;
        else if (this.getTick()>me.getTick()) return 1;
        else return 0;
    }
    
    //-------------------------------------------------------
    /**
     * MIDIチャンネルを返します(ボイスメッセージ等限定)
     * @return ch
     */
    public int getChannel(){
        return this.getMessage().getStatus()&0x0F;
    }
    
    /**
     * ピッチを返します(NoteOnOff限定)
     * @return ピッチ。他のMIDIメッセージの場合-1。
     */
    public int getPitch() {
        // Data bytes are 0 to 127, so the signed byte is returned as is; any 3-byte message passes
        // this length check, not only notes.
        if (this.getMessage().getMessage().length!=3) return -1;
        else return this.getMessage().getMessage()[1];
    }
    /**
     * プログラムチェンジ番号を返します(プログラムチェンジ限定)
     * @return プログラムチェンジ番号。該当しない場合は-1。
     */
    public int getPcNum(){
        // Length 2 selects two-byte voice messages, so a channel pressure message also passes this
        // check.
        if(this.getMessage().getMessage().length!=2) return -1;
        else return this.getMessage().getMessage()[1];   
    }
    /**
     * ベロシティーの値を返します(NoteOnOff限定)
     * @return ベロシティー。他のMIDIメッセージの場合-1。
     */
    public int getVelocity() {
        if(this.getMessage().getMessage().length!=3) return -1;
        else return this.getMessage().getMessage()[2];
    }
    /**
     * コントロールナンバーを返します(Control Change限定)
     * @return コントロールナンバー。他のMIDIメッセージの場合-1。
     */
    public int getCCNum(){
        if(this.getMessage().getMessage().length!=3) return -1;
        else return this.getMessage().getMessage()[1];
    }
    /**
     * コントロールチェンジ(その他)の量を返します<p>
     * 例えばエクスプレッションやピッチベンドなどの値を取得できます<p>
     * @return 量。他のMIDIメッセージの場合-1
     */
    public int getValue(){
        if(this.getMessage().getMessage().length!=3) return -1;
        else return this.getMessage().getMessage()[2];
    }
    
    /**
     * MIDIイベントが保持するMIDIメッセージをbyte列でコマンドプロンプトにプリントします<p>
     * 開発用デバッグモードみたいな
     * @param e プリントするMIDIイベント
     */
    public static void printData(MidiEvent e){
        byte[] bytes = e.getMessage().getMessage();
        String status = Integer.toHexString(e.getMessage().getStatus()&0xFF);
        String s = "";
        // The message array includes the status byte, so it repeats after the hex status in signed
        // decimal; 0x90 3C 64 prints "90::-112:60:100".
        for(byte b : bytes) s += ":"+b;
        System.out.println(status+":"+s);
    }
    public static void println(MidiMessage mm){
        String s = getByteArrayString(mm);
        if(s!=null) System.out.println(s);
    }
    public static String getByteArrayString(MidiMessage mm){
        // Single-byte messages such as 0xF8 print as their upper-case hex status, e.g. "F8".
        if(mm.getMessage().length==1){
            return Integer.toHexString(mm.getStatus()&0xFF).toUpperCase();
        }
        int status = mm.getStatus()&0xFF;
        StringBuilder s = new StringBuilder();
        switch(status){
        case 0xF0:
            s.append("SystemExclusive : F0");
            byte[] bytes = mm.getMessage();
            // Sysex bytes after F0 follow as unpadded lower-case hex.
            for(int i =1; mm.getMessage().length>i;i++){
                s.append(' ' + Integer.toHexString(bytes[i]&0xFF));
            }
            return s.toString();
        case 0xF1:
        case 0xF2:
        case 0xF3:
        	byte[] bytes2 = mm.getMessage();
        	for(int i =0; mm.getMessage().length>i;i++){
        		// Bytes after the status that are under 0x10 get a leading zero, so 0x05 prints as
        		// "05"; the status itself needs no padding since it is at least 0xF1.
        		if(i!=0 && bytes2[i] < 0x10){
	        		s.append( '0' + Integer.toHexString(bytes2[i]&0xFF).toUpperCase() + ' ');
        		}else{
        			s.append(Integer.toHexString(bytes2[i]&0xFF).toUpperCase()+ ' ');
        		}
        	}
        	return s.toString();
        default:
            break;
        }
        // E.g. status 0x93 becomes group 9, and its channel nibble 3 plus 1 is formatted as "04".
        status = status >> 4;//ステータスを上位4ビットのグループに変換
        
        String ch = df2.format(( mm.getStatus()&0x0F)+1);
        switch(status){
        case 8:
            s.append(ch + " NoteOFF      ");
            break;
        case 9:
            s.append(ch + " NoteON       ");
            break;
        case 0x0A:
            s.append(ch + " Key Pressure ");
            break;
        case 0x0B:
            s.append(ch + " ControlChange");
            break;
        case 0x0C:
            s.append(ch + " ProgramChange");
            break;
        case 0x0D:
            s.append(ch + " Ch Pressure  ");
            break;
        case 0x0E:
            s.append(ch + " PitchBend    ");
            byte[] pbBytes = mm.getMessage();
            //pbBytes[1] = the data byte1 from 0 to 127
            //pbBytes[2] = the data byte2 from 0 to 127
            if( pbBytes.length!=3 ) return null;
            // Joins the 7-bit LSB and MSB into 0..16383; bytes 00 40 give 0 + (64<<7) = 8192, the
            // centre value.
            int pb = (pbBytes[1]) + (pbBytes[2]<<7) ;
            return s.append(" : "+Integer.toString(pb)).toString();
            // Other groups, including multi-byte 0xF4 to 0xFF messages, are not formatted.
            default:
            return null;
        }
        byte[] bytes = mm.getMessage();
        // Each data byte is zero-padded to three digits, so a note on with pitch 60 and velocity
        // 100 ends in ": 060 : 100".
        for(int i=1;i<bytes.length;i++){
            s.append(" : "+df.format(bytes[i]));
        }
        return s.toString();
    }
    
    /**
     * Sequenceが持つトラック上にあるそれぞれのMidiEventにおいて使用されるステータスを調べて表示します。開発用
     * @param sequence 使用するシーケンス
     * @see taltanex.MidiEvent_Ext#printData(MidiEvent)
     */
    public static void printAllStatus(Sequence sequence){
        for(Track ts : sequence.getTracks()){
            for(int i = 0; i<ts.size();i++){
                // Prints each status as unsigned decimal, e.g. 144 for a note on on channel 1.
                System.out.println(ts.get(i).getMessage().getStatus()&0xFF);
            }
        }
    }
    
    /*開発用*/
    public void printThis(){
        byte[] bytes = this.getMessage().getMessage();
        String status = Integer.toHexString(this.getMessage().getStatus()&0xFF);
        String s = "";
        for(byte b : bytes) s += ":"+b;
        // Uses the same format as printData, with the event's tick appended.
        System.out.println(status+":"+s+"  |Loc:"+this.getTick());
    }
}
