/*
 * Shows incoming MIDI messages as scrolling text in an undecorated window that can be dragged by
 * its title strip and closed by a button. Messages enter through addmm, which drops clock and
 * active-sensing messages and hands the rest to a MonitorControler thread. That thread formats
 * them into the QTexArea while the window is visible. Each setVisible(true) starts a new
 * controller, and hiding the window lets the current one finish its loop.
 */
package taltanex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.sound.midi.MidiMessage;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import jp.valdefen.pop.ColorBank;

/**
 * MIDIメッセージを表示するウィンドウ
 */
public class MonitorWindow extends JWindow implements MouseMotionListener, MouseListener {
    private static final long serialVersionUID = 7938242184632302741L;
    private QTexArea text = new QTexArea();
    private int pressX;
    private int pressY;
    private Dimension area = PUtil.getMonitorSize();
    private MonitorControler mc;
    public MonitorWindow(Frame owner,ActionListener listener,String title){
        super(owner);
        JPanel base = new JPanel();
        base.setBorder(BorderFactory.createLineBorder(ColorBank.R127, 1));
        this.add(base);
        JPanel p = new JPanel();
        JLabel lbl = new JLabel(title);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        
        // The owner must be non-null here; the window sits 30 pixels right of and below the
        // owner's inner top-left corner, with a fixed 180x272 size.
        int x = owner.getX() + owner.getInsets().left;
        int y = owner.getY() + owner.getInsets().top;
        setBounds(30+x,30+y,180,272);
        base.setLayout(new BorderLayout());
        base.add(text,BorderLayout.CENTER);
        text.setFocusable(false);
        text.setBackground(new Color(0,0,0));
        text.setForeground(ColorBank.R255);
        PUtil.setDefaultCursor(text);
        p.setLayout(new BorderLayout());
        p.add(lbl,BorderLayout.CENTER);
        p.addMouseMotionListener(this);
        p.addMouseListener(this);
        p.setPreferredSize(new Dimension(16,16));
        Button2 btn = new Button2(14,14);
        btn.setFocusable(false);
        btn.addActionListener(listener);
        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.RIGHT,1,1));
        bp.add(btn);
        p.add(bp,BorderLayout.EAST);
        base.add(p,BorderLayout.NORTH);
    }
    public void interrupt(){
        // Only an existing, running controller is interrupted; an interrupt during its sleep makes
        // run() return.
        if(mc!=null&&mc.isAlive()){
            mc.interrupt();
        }
    }
    @Override
    public void setVisible(boolean b){
        super.setVisible(b);
        if(b){
            mc = new MonitorControler(this,text);
            mc.start();
        }
    }
    /**
     * MIDIメッセージを表示キューに追加する。
     * タイミングクロック(0xF8)とアクティブセンシング(0xFE)は無視する。
     * @param mm 表示するMIDIメッセージ
     */
    public void addmm(MidiMessage mm){
        if((mm.getStatus()&0xFF)==0xF8){
            return;
        }
        else if((mm.getStatus()&0xFF)==0xFE){
            return;
        }
        // Before the first setVisible(true) there is no controller, so messages are dropped.
        if(mc!=null) mc.add(mm);
    }
    
    //ドラッグしたときの挙動
    @Override
    public void mouseDragged(MouseEvent e) {
        //ドラッグ中のマウス位置
        int x = e.getX();
        int y = e.getY();
        //親コンポーネント内でのマウスの移動距離を以前の位置に足す
        int locX = getLocation().x + (x-pressX);
        int locY = getLocation().y + (y-pressY);
        if(locX<0){  locX=0; }
        if(locY<0){ locY=0; }
        // Clamps against the usable screen size, taking its origin as 0,0; e.g. screen width 1920,
        // window width 180 and locX 1800 give 1740.
        if(locX + getWidth() > area.width){ locX = area.width-getWidth(); }
        if(locY + getHeight() > area.height){ locY = area.height - getHeight(); }
        setLocation(locX,locY);
    }
    @Override
    public void mouseMoved(MouseEvent e) {}
    @Override
    public void mouseClicked(MouseEvent e) {}
    @Override
    public void mouseEntered(MouseEvent e) {}
    @Override
    public void mouseExited(MouseEvent e) {}
    @Override
    public void mousePressed(MouseEvent e) {
        toFront();
        pressX = e.getX();
        pressY = e.getY();
    }
    @Override
    public void mouseReleased(MouseEvent e) {}
}
