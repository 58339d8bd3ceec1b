/*
 * Keeps the newest 19 lines in a queue and redraws them all as the text when show() is called.
 * Both adding and rebuilding lock the queue, since lines arrive from the monitor thread.
 */
package taltanex;

import java.awt.Font;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JTextArea;

/**
 * 一定の行数を超えると古い行から削除されるテキストエリア<p>
 * MIDIメッセージモニタで使う<p>
 */
public class QTexArea extends JTextArea {
    LinkedList<String> q;
    int max;
    public QTexArea(){
        q = new LinkedList<String>();
        max = 19;
        this.setMargin(new Insets(3,5,3,5));
        this.setFont(new Font("ＭＳ ゴシック", Font.PLAIN, 12));
    }
    public void addString(String s){
        synchronized(q){
            q.add(s);
            // Adding the 20th line drops the oldest, keeping 19.
            if(q.size()>max){
                q.poll();
            }
        }
    }
    @Override
    public void show(){
        StringBuilder temp = new StringBuilder();
        synchronized(q){
        	Iterator<String> it = q.iterator();
	        while(it.hasNext()){
	        	temp.append(it.next()+'\n');
	        }
        }
        this.setText(temp.toString());
    }
}
