/*
 * Shows a one-line message dialog with an OK button, centred on the usable screen area and made
 * visible by the constructor itself; OK disposes it.
 */
package taltanex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Alert extends Dialog implements ActionListener {
    private static final long serialVersionUID = 934333L;
    
   /**
    * メッセージを表示するダイアログ。<p>
    * @param title メッセージのタイトル。ウィンドウのタイトルとなる。
    * @param message メッセージの内容
    */
   public Alert(String title,String message){
       this(null,title,false,message);
   }
  
   /**
    * メッセージを表示するダイアログ。<p>
    * @param owner 親ウィンドウ。nullでも可。<p>
    * @param title メッセージのタイトル。ウィンドウのタイトルとなる。
    * @param modal モーダルにするかどうか
    * @param message メッセージの内容
    */
   public Alert(Frame owner,String title,boolean modal,String message){
       super(owner,title,modal);
       Button ok = new Button("OK");
       ok.addActionListener(this);
       Label label = new Label(message);
       label.setAlignment(Label.CENTER);
       this.add(ok,BorderLayout.SOUTH);
       this.add(label,BorderLayout.CENTER);
       this.pack();
       // Centres the packed dialog on the screen centre point; e.g. centre (960,540) and a 200x80
       // dialog give (860,500). When modal is true, setVisible below blocks until OK disposes the
       // dialog.
       Point p = new Point(PUtil.getMonitorCenterPoint().x - getWidth()/2, PUtil.getMonitorCenterPoint().y - getHeight()/2);
       this.setLocation(p);
       this.setVisible(true);
   }
   @Override public void actionPerformed(ActionEvent e) {
       this.dispose();
   }
}
