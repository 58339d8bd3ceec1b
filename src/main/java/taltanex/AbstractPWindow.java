/*
 * Builds an undecorated window whose top strip shows a title and a close button and can be dragged
 * to move the window. The constructor lays out a bordered base panel with that strip at its north
 * edge, centres the window over its owner and packs it. Subclasses put their content into the same
 * base panel. Pressing the strip records the press point and raises the window. Each drag then
 * shifts the window by the movement from that point, clamped to the screen's usable area.
 */
package taltanex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import jp.valdefen.pop.ColorBank;

/**
 * タイトル部分をドラッグして移動できるJWindow。<p>
 * 閉じるボタン付きのタイトルバーを持つ。
 * */
public abstract class AbstractPWindow extends JWindow implements MouseMotionListener,MouseListener{
    private static final long serialVersionUID = 7128886660231934332L;
    private int pressX;
    private int pressY;
    private Dimension area;
    protected JPanel base;
    
    /**
     * 
     * @param owner このJWindowの親ウィンドウ。ない場合はnull
     * @param listener 閉じるボタンに付与するリスナー
     * @param title ウィンドウのタイトル。
     * @param size ウィンドウのサイズ。
     */
    public AbstractPWindow(Frame owner,ActionListener listener,String title,Dimension size){
        super(owner);
        // A null owner is replaced here by a new Frame, used only for the centring arithmetic
        // below; the window's real owner was already set by the super call.
        if(owner == null) { owner = new Frame(); };
        area = PUtil.getMonitorSize();
        base = new JPanel();
        base.setBorder(BorderFactory.createLineBorder(ColorBank.R127,1));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(base);
        JPanel p = new JPanel();
        JLabel lbl = new JLabel(title);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        
        //親ウィンドウの中央に配置するロケーションを計算する。
        int ownerInsetsX = owner.getX() + owner.getInsets().left;
        int ownerInsetsY = owner.getY() + owner.getInsets().top;
        // Centres by offsetting half the requested size from the owner's centre; e.g. an owner at
        // x=100 with left inset 8 and width 800, and size.width 300, gives -150+400+108 = 358. The
        // size argument only feeds this position; the window's actual size comes from pack().
        int x = -size.width/2 + owner.getWidth()/2 + ownerInsetsX; 
        int y = -size.height/2 + owner.getHeight()/2 + ownerInsetsY;
        this.setLocation( x , y );
        
        base.setLayout(new BorderLayout());
        p.setLayout(new BorderLayout());
        p.add(lbl,BorderLayout.CENTER);
        p.addMouseMotionListener(this);
        p.addMouseListener(this);
        p.setPreferredSize(new Dimension(40,16));
        Button2 btn = new Button2(14,14);
        btn.setFocusable(false);
        btn.addActionListener(listener);
        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.RIGHT,1,1));
        bp.add(btn);
        p.add(bp,BorderLayout.EAST);
        base.add(p,BorderLayout.NORTH);
        this.pack();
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
    
    /**ここポイント<p>
     * このウィンドウにコンポーネントを追加して内容を変更するとき
     * このメソッドで取得したパネルに対して行う！
     * @return ベースパネル
     */
    protected JPanel getBasePanel(){
        return base;
    }
}
