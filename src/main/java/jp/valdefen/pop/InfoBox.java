/*
 * Shows one labelled value in a small panel and writes edits back to the current note cell or to
 * the sequencer. The type passed to the constructor picks the value. Position, gate time, pitch
 * and velocity read and change Commander.getcurcell(); current position, loop start, loop end and
 * BPM act on Mother.seq. The field's action event or a middle click commits through enter(), which
 * clamps the input, puts the old value back on bad input and then returns focus to the main frame.
 * Losing focus only rewrites the box from the model.
 */
package jp.valdefen.pop;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.sound.midi.InvalidMidiDataException;
import javax.swing.JPanel;

/**
 * これは1ノートの情報（位置、音の高さ、ノートオンの強さ、ノートオンの長さ）
 * ＋コントローラの設定値　をパネル上に表示するコンポーネントです。
 */

public class InfoBox extends JPanel implements  ActionListener , FocusListener 
				,Changable,MouseListener,MouseWheelListener{

	private static final long serialVersionUID = -8027614338225738703L;
	public static final int POSITION=0;
	public static final int GATETIME=1;
	public static final int PITCH=2;
	public static final int VELOCITY=4;
	public static final int CONTROLCHANGE=5;
	public static final int CURRENTPOS=7;
	public static final int LOOPSTART=8;
	public static final int LOOPEND=9;
	public static final int BPM=10;
	
	/**
	 * Static, so a single flag is shared by every InfoBox; whichever box's field last gained or
	 * lost focus sets it.
	 */
	public static boolean isFocus=false;
	private CText textbox=new CText();
	private int type;
	private Title title;

	public InfoBox(String label,int messagetype){
		this.setLayout(new FlowLayout(FlowLayout.LEFT,0,2));
		this.setPreferredSize(new Dimension(76,36));
		title=new Title(label);
		this.add(title);
		this.add(textbox);
		// The field's action event and a middle click both lead to enter(). The panel listens for
		// clicks too, so a middle click outside the field also commits.
		textbox.addActionListener(this);		
		textbox.addFocusListener(this);
		textbox.addMouseListener(this);
		setOpaque(false);
		type=messagetype;
		
		//ノート情報系は選択セルができるまで無効
		if(type==POSITION || type==GATETIME || type==PITCH || type==VELOCITY ){
			// setEnabled is overridden below and touches title and textbox, so this call must come
			// after both are created. A disabled box shows NULL in grey, and enabling it again
			// does not replace that text.
			setEnabled(false);
		}
		
		// Wheel events over the text field reach this listener, since AWT passes them to the
		// nearest ancestor that listens for them.
		this.addMouseWheelListener(this);
		addMouseListener(this);
	}
	public void showLabel(boolean isVisible){
		title.setVisible(isVisible);
	}
	public CText getTextField(){
		return textbox;
	}
	public void setSongLocation(long location){
		textbox.setText(MidiLogicUtil.convertTicktoString(location) );
	}
	
	public void setText(String text){
		if(text!=null) textbox.setText(text);
	}
	public void setTick(long tick){
		textbox.setText(String.valueOf(tick));
	}
	/**
	 * Clamps to 0..127 first, so 200 shows as 127. A pitch box shows the note name, a colon and
	 * the number; enter() and the wheel split that text at the colon.
	 */
	public void setValue(int value){
		if(value<=0) value=0;
		if(value>=127) value=127;
		if(type!=PITCH){
			textbox.setText(String.valueOf(value));
		}
		else{
			textbox.setText(MidiLogicUtil.getNoteName(value)+" : "+value);
		}
	}
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if(enabled){
			textbox.setEditable(true);
			textbox.setFocusable(true);
			textbox.setForeground(ColorBank.R255);
			title.setForeground(ColorBank.R255);
		}
		else{
			textbox.setEditable(false);
			textbox.setFocusable(false);
			textbox.setText("NULL");
			textbox.setForeground(ColorBank.R127);
			title.setForeground(ColorBank.R127);
		}
	}

	@Override
	public boolean isFocusOwner() {
		return textbox.isFocusOwner();
	}
	//1.そのフィールドがエンターされた場合は値更新
	public void actionPerformed(ActionEvent e) {
		enter();
	}


	//フィールドで入力orコントロール＋マウスホイールをしたのち
	//エンターした場合の処理。
	public void enter(){
		//操作対象となっているセルが存在しないときはそれ系の
		//フィールド編集をリジェクト
		if(Commander.getcurcell()==null && type!=CURRENTPOS && type!=LOOPSTART && type!=LOOPEND && type!=BPM ){
			Mother.mainframe.requestFocusInWindow();
			return;
		}
		switch(type){
		case POSITION:
			Long pos=MidiLogicUtil.convertStringtoClock(textbox.getText());
			// convertStringtoClock gives -1 for text it cannot read, and the box then shows the
			// cell's note-on tick again.
			if(pos == -1){
				textbox.setText(MidiLogicUtil.convertTicktoString(Commander.getcurcell().noteON.getTick()));
			}
			else{
			// The ParamCell is built before setSongPosition, while the cell still has its old
			// values. Gate, pitch and velocity keep the same order.
			new ParamCell(Commander.getcurcell(),ParamCell.POS);
			Commander.getcurcell().setSongPosition(pos,true);
			textbox.setText(MidiLogicUtil.convertTicktoString(pos));
			Mother.reserveSort();
			}
			break;
		case GATETIME:
			int g;
			try{
				g=Integer.parseInt(textbox.getText());
			}
			catch(NumberFormatException e2){
				textbox.setText(String.valueOf(Commander.getcurcell().getGateTime()));
				break;
			}
			// Gate time is held in 1..99999: 0, 1 and negatives become 1, and 150000 becomes
			// 99999.
			if(g<2) g=1;
			if(g>99999) g=99999;
			new ParamCell(Commander.getcurcell(),ParamCell.G);
			Commander.getcurcell().setGateTime(g);
			textbox.setText(String.valueOf(Commander.getcurcell().getGateTime()));
			Mother.reserveSort();
			break;
		case PITCH:
			String input=textbox.getText();
			// Only the part before the first colon is used, so the number after the colon in the
			// displayed text is ignored.
			String[] inputs=input.split(":");
			input=inputs[0].trim();
			int p=MidiLogicUtil.getNoteNumber(input);
			// A negative lookup means the part is not a note name, so it is read as an integer. If
			// that also fails, the box shows the current pitch as a bare number.
			if(p<0){
				try{
					p=Integer.parseInt(input);
				}
				catch(NumberFormatException e1){
					textbox.setText(String.valueOf(Commander.getcurcell().getPitch()));
					break;
				}
			}
			// Clamping before the byte cast keeps 300 at 127 instead of letting it wrap; velocity
			// does the same.
			if(p>127) p=127;
			if(p<0) p=0;
			new ParamCell(Commander.getcurcell(),ParamCell.P);
			Commander.getcurcell().setPitch((byte)p);
			Mother.printInfo(Commander.getcurcell(), true);
			Mother.reserveSort();
			break;
		case VELOCITY:
			int v;
			try{
				v=Integer.parseInt(textbox.getText());
			}
			catch(NumberFormatException e1){
				textbox.setText(String.valueOf(Commander.getcurcell().getVelocity()));
				break;
			}
			if(v>127) v=127;
			if(v<0) v=0;
			new ParamCell(Commander.getcurcell(),ParamCell.V);
			Commander.getcurcell().setVelocity((byte)v);
			textbox.setText(String.valueOf(Commander.getcurcell().getVelocity()));
			Mother.reserveSort();
			Mother.printInfo(Commander.getcurcell(), true);
			break;
		case CURRENTPOS:
			long cp = MidiLogicUtil.convertStringtoClock(textbox.getText());
			
			if(cp == -1){
				String s = MidiLogicUtil.convertTicktoString(Mother.seq.getTickPosition());
				textbox.setText(s);
				break;
			}
			else{
				Mother.seq.setTickPosition(cp);
				Commander.warp();
			}
			break;
		case LOOPSTART:
			int ls;
			try{
				ls=Integer.parseInt(textbox.getText());
			}
			catch(NumberFormatException e3){
				// Loop start is shown 1-based in units of 1920 ticks: a start of 3840 shows as 3,
				// and entering 3 sets 3840.
				textbox.setText(String.valueOf(Mother.seq.getLoopStartPoint()/1920+1));
				break;
			}
			if(ls>512) ls=512;
			else if(ls<1) ls=1;
			
			// The start may not pass the end's count, loopEnd/1920. With the end at 7680, starts
			// 1..4 are accepted, and entering 5 puts the old start back in the box.
			if(ls<=Mother.seq.getLoopEndPoint()/1920){
				Mother.seq.setLoopStartPoint((ls-1)*1920);
			}
			else{
				long lops=Mother.seq.getLoopStartPoint();
				setText(String.valueOf(lops/1920+1));
			}
			break;
			
		case LOOPEND:
			int le;
			try{
				le=Integer.parseInt(textbox.getText());
			}
			catch(NumberFormatException e3){
				textbox.setText(String.valueOf(Mother.seq.getLoopEndPoint()/1920));
				break;
			}
			if(le>512) le=512;
			else if(le<0) le=0;
			
			
			// The end must be at least the start's box number. With the start at 3840 (shown as
			// 3), entering 4 gives the marker tick 7679, the sequencer end 7680 and the notes-off
			// point 7670.
			if(le>=Mother.seq.getLoopStartPoint()/1920+1){
				Mother.loopEnd.setTick(le*1920-1);
				Mother.seq.setLoopEndPoint(le*1920);
				Mother.setLoopEndNotesOff(le*1920-10);
			}
			else{
				long m=Mother.seq.getLoopEndPoint()/1920;
				setText(String.valueOf(m));
			}
			break;
		case BPM:
			double bpm;
			try{
				bpm=Double.parseDouble(textbox.getText());
			}
			catch(NumberFormatException e2){
				float tempo = Mother.seq.getTempoInBPM();
				textbox.setText(String.valueOf(tempo));
				Mother.seq.setTempoInBPM(tempo);
				// Bad text puts the current tempo back into the box and the sequencer and then
				// returns, so the repaint and the focus request below are skipped.
				return;
			}
			// Tempo is kept in 1..999 BPM; setBPM refuses one under about 3.6, which its event
			// can't hold.
			if(bpm > 999) bpm = 999;
			else if(bpm < 1) bpm = 1;
			
			try {
				Mother.setBPM(bpm);
			} catch (InvalidMidiDataException e) {
				// Refused: the box shows the tempo in force again.
				textbox.setText(String.valueOf(Mother.seq.getTempoInBPM()));
			}
			break;
		}
		
		Commander.getPiano().roulerRepaint();
		Mother.mainframe.requestFocusInWindow();
	}

	@Override
	public void focusGained(FocusEvent e) {
		isFocus=true;
	}
	//こいつはフィールド入力内容を確定することはせず
	//元々のセル、適切な値に書き戻すだけ
	public void focusLost(FocusEvent e) {
		// Each case rewrites the box from the model and commits nothing. Note fields with no
		// current cell, and the control-change box, keep their text.
		isFocus=false;
		switch(type){
		case POSITION:
			if(Commander.getcurcell()==null){
				break;
			}
			long tick=Commander.getcurcell().getOn().getTick();
			String pos=MidiLogicUtil.convertTicktoString(tick);
			textbox.setText(pos);
			break;
		case GATETIME:
			if(Commander.getcurcell()==null){
				break;
			}
			int gt=Commander.getcurcell().getGateTime();
			textbox.setText(Integer.toString(gt));
			break;
		case PITCH:
			if(Commander.getcurcell()==null){
				break;
			}
			int p=Commander.getcurcell().getPitch();
			String s=MidiLogicUtil.getNoteName(p);
			s=s+" : "+p;
			textbox.setText(s);
			break;
		case VELOCITY:
			if(Commander.getcurcell()==null){
				break;
			}
			String num=Integer.toString( Commander.getcurcell().getVelocity()); 
			textbox.setText(num);
			break;
		case CONTROLCHANGE:
			break;
		case LOOPSTART:
			textbox.setText(String.valueOf(Mother.seq.getLoopStartPoint()/1920+1));
			break;
		case LOOPEND:
			textbox.setText(String.valueOf(Mother.seq.getLoopEndPoint()/1920));
			break;
		case CURRENTPOS:
			textbox.setText(MidiLogicUtil.convertTicktoString(Mother.seq.getTickPosition()));
			break;
		case BPM:
			textbox.setText(String.valueOf(Mother.seq.getTempoInBPM()));
			break;
		}
	}
	public void changeColor(int color){
		textbox.changeColor(color);
		repaint();
	}
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Only a focused field reacts. Every branch except the current position only edits the
		// text and waits for enter().
		if(!textbox.isFocusOwner()) return;
		
		if(type==VELOCITY || type==GATETIME){
			String text=textbox.getText();
			int value=0;
			try{
				value=Integer.parseInt(text);
			}
			catch(NumberFormatException e1){
				return;
			}
			// Rotation is negated so that rolling up raises the value: a rotation of -2 turns 64
			// into 66.
			int count=(e.getWheelRotation()) * -1;
			value+=count;
			if(type==VELOCITY && value>127) value=127;
			if(type==GATETIME && value>999999) value=999999;
	
			if(value<0){
				value=0;
			}
			textbox.setText(Integer.toString(value));
		}
		
		if(type==PITCH){
			String p=textbox.getText();
			p=p.split(":")[0].trim();
			int num=MidiLogicUtil.getNoteNumber(p);
			
			if(num<0){
				// If the name does not look up, stepping starts from the cell's pitch. The result
				// is written as a note name alone, which enter() looks up again.
				num=Commander.getcurcell().getPitch();
			}
			
			num += e.getWheelRotation() * -1;
			if(num>127) num=127;
			if(num<0) num=0;
			
			p=MidiLogicUtil.getNoteName(num);
			

			textbox.setText(p);
		}
		else if(type==LOOPEND || type==LOOPSTART){
			String text=textbox.getText();
			int value=0;
			try{
				value=Integer.parseInt(text);
			}
			catch(NumberFormatException e1){
				return;
			}
			int count=(e.getWheelRotation()) * -1;
			value+=count;
			if(value>512) value=512;
			if(value<1) value=1;
			textbox.setText(Integer.toString(value));
		}
		else if(type==POSITION){
			//---ConvertStringToLong-->値が-1の場合はnullではなくエラーの扱い
			String text=textbox.getText();
			long pos= MidiLogicUtil.convertStringtoClock(text);
			
			if(pos < 0){
				// Unreadable text starts from the cell's note-on tick; each notch moves one tick,
				// and the value never goes below 0.
				pos=Commander.getcurcell().getOn().getTick();
			}
			pos += e.getWheelRotation() * -1;
			
			if(pos < 0) pos=0;
			
			text=MidiLogicUtil.convertTicktoString(pos);
			textbox.setText(text);
		}
		
		// This branch moves the sequencer at once and uses the rotation without negating it. Each
		// notch is 480 ticks, or 1 tick when the modifiers are exactly Ctrl, so one notch down
		// turns 960 into 1440.
		if(type==CURRENTPOS){
			long cp = MidiLogicUtil.convertStringtoClock(textbox.getText());
			
			if(cp == -1){
				String s = MidiLogicUtil.convertTicktoString(Mother.seq.getTickPosition());
				textbox.setText(s);
				return;
			}
			else{
				//Ctrl押下時は1tick単位、通常は480tick単位
				if(e.getModifiers()==MouseWheelEvent.CTRL_MASK) 
					cp += e.getWheelRotation() * 1;
				else
					cp += e.getWheelRotation() * 480;
				
				if(cp < 0) cp=0;
				Mother.seq.setTickPosition(cp);
				textbox.setText(MidiLogicUtil.convertTicktoString(cp));
				Commander.warp();
			}
		}
		
		textbox.setSelectionStart(0);
		textbox.setSelectionEnd(textbox.getText().length());
		
		
	}
	public void mouseClicked(MouseEvent e) {
		if(e.getButton()==MouseEvent.BUTTON2){
			enter();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}



	
}
