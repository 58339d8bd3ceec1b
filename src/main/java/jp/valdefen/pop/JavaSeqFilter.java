package jp.valdefen.pop;

import java.util.Timer;
import java.util.TimerTask;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;

	class JavaSeqFilter implements Receiver,Transmitter,MetaEventListener{
		Receiver r;
		boolean filterON=true;
		public JavaSeqFilter(){
			try {
				Mother.seq.getTransmitter().setReceiver(this);
			} catch (MidiUnavailableException e) {
				e.printStackTrace();
			}
		}
		public void close() {
			r.close();
			}
		public void send(MidiMessage message, long timeStamp) {
			if(r!=null && Mother.crntOutDevice.isOpen()){
				
				//プログラムチェンジ受信時処理
				int status=(message.getStatus()>>4);
				// Program change (status 0xC). The tab's combo box is set while its action command
				// reads "AutoSend", then switched back to "Manual".
				if(status==12){
					int ch = ( message.getStatus() & 0x0F );
					byte pc = message.getMessage()[1];
					if(Mother.tabobject==null) return;
					Mother.tabobject[ch].getCbx().setActionCommand(TabbedObject.AUTOSEND);
					Mother.tabobject[ch].getCbx().setSelectedIndex(pc);
					Mother.tabobject[ch].getCbx().setActionCommand("Manual");
				}
				
				// フィルターON時の制御
				if(filterON){
					//ピッチベンドと一部のコントロールチェンジを通さない
					if(message.getLength()>1){
						int bit = (message.getStatus()>>4);
						if(bit==14) return;
						
						if(bit==11){
							switch(message.getMessage()[1]){
							case 64:return;
							case 121:return;
							case 123:return;
							}
						}
					}
				}
				
				switch(message.getStatus()){
					case MetaMessage.META:
						return;//メタメッセージは送らない
					default:
					r.send(message, timeStamp);
					Mother.sendLAN(message);
					// The loop end's last All Notes Off comes just before the sequencer jumps back to
					// the loop start, so the filter is on for the resets of the jump.
					if(message==Mother.notesOff[15].getMessage()) filterON();
				}
				
			}
		}
		Timer timer=new Timer(true);
		TimerTask off;
		// A later call starts the 800 ms again: the window an earlier call began is cancelled.
		public synchronized void filterON(){
			filterON=true;
			if(off!=null) off.cancel();
			off=new OFFTask();
			timer.schedule(off,800);//800ms後にフィルタ解除
		}
		class OFFTask extends TimerTask{
			public void run() {
				filterON=false;
			}
		}
		public Receiver getReceiver() {
			return r;
		}
		public void setReceiver(Receiver receiver) {
			this.r=receiver;
		}
		
		public void meta(MetaMessage meta) {
			// A type-8 meta event while looping without end (loop count -1) marks the jump back to
			// the loop start, which the sequencer makes itself at its loop end point.
			if(meta.getType()==8){
				if(Mother.seq.getLoopCount()==-1){
					Mother.mother.recReceiver.jumpBack(meta);
				}
			}
			if(meta.getType()==81){
				byte[] data = meta.getData();
				
				int f = MidiLogicUtil.convertBtoI(data[0]) << 16;
				int s = MidiLogicUtil.convertBtoI(data[1]) << 8;
				int t = MidiLogicUtil.convertBtoI(data[2]);
				
				// Set-tempo data is 3 bytes of microseconds per quarter note. For example, 500000
				// gives 60000000/500000 = 120 BPM.
				float tempo = 60000000 / ((float)(f + s + t));
				Mother.seq.setTempoInBPM(tempo);
			}
			
			// Every meta event turns the filter back on, and a timer clears it 800 ms later.
			filterON();
		}

	}
