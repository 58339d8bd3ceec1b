/*
 * Static helpers for file checks, the system beep, cursors, locating a file beside the class path
 * entry, and the primary screen's usable size and centre. The windows here use the last two to
 * place and clamp themselves.
 */
package taltanex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

/**
 * 便利なちゃちゃっとUtil
 */
public class PUtil {
    
    //ファイル関係-----------------------------------------------------------------------------------------------
    /**
     * ファイルが読み込み可能なファイルか調べます。
     * 拡張子の判別も行います。
     * @param f 調べるFile
     * @param ext 拡張子
     * @return 出来る(true)/できない(false)
     */
    public static boolean canRead(File f,String ext){
        // Both sides are lower-cased, so ext ".mid" matches "SONG.MID"; ext is matched as a plain
        // suffix of the whole path, and a null ext throws NullPointerException.
        ext = ext.toLowerCase();
        if(f.exists()&&f.canRead()&&f.getPath().toLowerCase().endsWith(ext))
            return true;
        else
            return false;
    }
    /**
     * ファイルが読み込み可能なファイルか調べます。
     * <p>拡張子については考慮しません。
     * @param f 調べるFile
     * @return 出来る(true)/できない(false)
     */
    public static boolean canRead(File f){
        if(f.exists()&&f.canRead())
            return true;
        else
            return false;
    }
    //音/警告-----------------------------------------------------------------------------------------------
    /** 
     * Beep。 
     */
    public static void beep(){
        Toolkit.getDefaultToolkit().beep();
    }
    
    //ファイル-----------------------------------------------------------------------------------------------
    /**
     * 同じディレクトリ内にあるファイルを取得する。<p>
     * Jarファイルとして実行している場合はJarファイルの参照をたどる。
     * @param name 読み込みたいファイル名
     * @return 読み込むファイル
     */
    public static File getLocalFile(String name){
        String classPath = System.getProperties().getProperty("java.class.path");
        // When run as a single jar, java.class.path is that jar's path, so the file is resolved in
        // the jar's directory; if the path has no parent, the name is taken relative to the
        // working directory.
        return new File(new File(classPath).getParent(),name);
    }
    //マウス-----------------------------------------------------------------------------------------------
    /**
     * コンポ—ネントのカーソルをデフォルトに戻す。
     * @param c カーソルを戻すコンポーネント
     */
    public static void setDefaultCursor(Component c){
        c.setCursor(Cursor.getDefaultCursor());
    }
    /**
     * コンポーネントのカーソルを時計マークにする。
     * @param c 時計マークにするコンポーネント
     */
    public static void setWaitCursor(Component c){
        c.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }
    //デスクトップ-----------------------------------------------------------------------------------------------
    /**
     * メインモニターとしての最大のサイズを取得する。<p>
     * @return メインモニターの使用可能なエリアのサイズ。
     * */
    public static Dimension getMonitorSize(){
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Only the size of the usable bounds is kept, so callers treat the area as starting at
        // 0,0.
        return env.getMaximumWindowBounds().getSize();
    }
    /**
     * メインモニターとしての中心座標を取得する。<p>
     * @return メインモニターの使用可能なエリアの中心座標。
     */
    public static Point getMonitorCenterPoint(){
        // Returns the point where windows should be centred, which Alert uses.
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
    }
    
}
