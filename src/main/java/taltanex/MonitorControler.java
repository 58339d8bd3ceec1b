/*
 * Runs a background thread that collects MIDI messages from other threads in a locked queue. About
 * every 30 ms while its owner window stays visible, it converts them to text lines and refreshes
 * the text area. Hiding the owner or interrupting the sleep ends the thread.
 */
package taltanex;

import java.util.LinkedList;

import javax.sound.midi.MidiMessage;
import javax.swing.JWindow;

/**
 * モニタークラスのデータ制御用スレッド。<p>
 * モニターwindowが持つデータを量が多いとき、決まった時間で画面に表示する
 * @see taltanex.MonitorWindow
 */
public class MonitorControler extends Thread {
    private LinkedList<MidiMessage> queue;
    JWindow owner;
    QTexArea qtxa;
    public MonitorControler(JWindow owner,QTexArea tx){
        queue = new LinkedList<MidiMessage>();
        this.owner = owner;
        this.qtxa = tx; 
    }   
    public synchronized void add(MidiMessage mm){
        queue.add(mm);
    }
    public synchronized boolean isEmpty(){
        return queue.isEmpty();
    }
    public synchronized String poll(){
        // Callers must first see isEmpty() return false; on an empty queue poll() returns null,
        // and getByteArrayString would dereference it.
        MidiMessage mm = queue.poll();
        return MidiEvent_Ext.getByteArrayString(mm);
    }
    @Override
    public void run(){
        while(owner.isVisible()){
            try{
               Thread.sleep(30);
            }catch(InterruptedException e){
                return;
            }
            while(!this.isEmpty()){
            String data = this.poll();
            if(data!=null&&data!=""){
                qtxa.addString(data);
            }
            }
            qtxa.show();
        }
    }
}
