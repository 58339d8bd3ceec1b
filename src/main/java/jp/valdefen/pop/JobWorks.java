/*
 * Range edits on one channel's piano roll: copy/paste, erase, transpose, time shift, quantize, and
 * velocity, gate-time and position changes. Most methods follow one pattern: deselect the current
 * cell, walk the channel's event list from Mother, act only on cells whose note-on tick lies in
 * the half-open range [st, end), and record each change in an undo object. That object goes to
 * UndoManagerX, then the views are repainted and the current cell is cleared. The public methods
 * that edit are static synchronized, so they lock on JobWorks.class and cannot interleave with
 * each other.
 */
package jp.valdefen.pop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.WindowConstants;

public class JobWorks implements WindowConstants {
    /**
     * Copies notes in [cpyst, cpyend) from channel to targetCh at paste, laid end to end count
     * times, and optionally copies control-change points when both channels are the same. Note and
     * CC changes share one UndoCellArray, so a single undo reverts the whole paste. Always returns
     * 0.
     */
    public static synchronized int copyEvent(int channel, int targetCh,
                                      long cpyst, long cpyend,
                                      long paste, boolean ccngcpy, boolean notecpy,
                                      int count      ) {
        PianoRoll from, to;
        System.gc();

        // Length of the whole pasted block. For example, cpyst 480, cpyend 960 and count 3 give
        // cpyrange 480 and range 1440, so a paste at 1920 clears [1920, 3360).
        long range = (cpyend - cpyst) * count;
        long cpyrange = cpyend - cpyst;
        from = Mother.getPianoRoll(channel);
        to = Mother.getPianoRoll(targetCh);
        ArrayList<Cell> tempArray = new ArrayList<>();
        ArrayList<Cell> cpyCells = from.getEventListArray(); //コピー元トラックのセルArray
        UndoCellArray undoCells = new UndoCellArray(targetCh, UndoX.COPYEVENT);
        undoCells.targetch = targetCh;

        if (notecpy) {
            Iterator<Cell> it = cpyCells.iterator();
            while (it.hasNext()) {
                Cell c = it.next();

                //コピー範囲にあるNoteイベントを保持
                if (c.getOn().getTick() >= cpyst && c.getOn().getTick() < cpyend) {
                    // Copies are rebased to the start of the source range, so a note at tick 600
                    // with cpyst 480 is stored at 120.
                    Cell temp = c.copy(targetCh);
                    temp.setSongPosition(temp.getOn().getTick() - cpyst, false);
                    tempArray.add(temp);
                }
            }

            //コピー先領域を空にする
            ArrayList<Cell> erasedTrack = JobWorks.eraseNotesWithoutUndo(targetCh, paste, paste + range, false);

            //コピー（ペースト）する
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < tempArray.size(); j++) {
                    // Each repetition gets a fresh copy, so no Cell instance is shared between
                    // pasted repetitions.
                    Cell newCell = tempArray.get(j).copy(targetCh);
                    //コピーセルの位置をセット
                    newCell.setSongPosition(newCell.getOn().getTick() + paste + i * cpyrange, false);
                    // Copies that would start at or past the song length are dropped entirely.
                    // They are neither added to the roll nor recorded for undo.
                    if (newCell.getOn().getTick() < Mother.getSongLength()) {
                        undoCells.add(newCell);
                        to.meshAdd(newCell, false, false);
                        newCell.select(false);
                        newCell.writeMidi();
                    }
                }
            }
            // The notes erased from the target area are handed to the undo record here, because
            // eraseNotesWithoutUndo registers nothing itself.
            undoCells.setDestoroied(erasedTrack);
            // Pasted cells are appended after existing ones, so the list is re-sorted by Cell's
            // natural ordering.
            Collections.sort(to.getEventListArray());
        }
        // CC data is copied only within the same channel. With a different target channel, ccngcpy
        // has no effect.
        if (ccngcpy && channel == targetCh) {
            ArrayList<GraphPanelPainter> fromGpArray = Mother.getPianoRoll(channel).getGraph().getArrayCCgaraph();
            // One list per CC graph, in the same index order as fromGpArray, so the paste loop can
            // pair list.get(k) with graph k.
            ArrayList<ArrayList<Sq>> list = new ArrayList<>();
            for (int j = 0; j < fromGpArray.size(); j++) {
                ArrayList<Sq> sqary = new ArrayList<>();
                Iterator<Sq> mtrl = fromGpArray.get(j).getArray().iterator();
                while (mtrl.hasNext()) {
                    Sq q = mtrl.next();
                    //コピー範囲にあるペイントオブジェクトを取得
                    if (q.getTick() >= cpyst && q.getTick() < cpyend) {
                        // The source points are collected before the paste area is cleared. Source
                        // points lying inside the paste area are therefore still copied.
                        sqary.add(q);
                    }
                }
                list.add(sqary);
            }
            // Same end point as the note clearing, so CC and notes are cleared over the same span.
            long endpoint = range + paste;
            ArrayList<GraphPanelPainter> grphArray = Mother.getPianoRoll(targetCh).getGraph().getArrayCCgaraph();
            for (int i = 0; i < grphArray.size(); i++) {
                //貼り付け先の領域にあるペイントオブジェクトを消去
                Iterator<Sq> it = grphArray.get(i).getArray().iterator();
                ArrayList<Sq> array = new ArrayList<>();

                while (it.hasNext()) {
                    Sq q = it.next();
                    // The point is removed through the graph painter and through the iterator. The
                    // iterator's remove drops it from the list being walked without breaking the
                    // loop.
                    if (q.getTick() >= paste && q.getTick() < endpoint) {
                        grphArray.get(i).remove(q);
                        array.add(q);
                        it.remove();
                    }
                }
                grphArray.get(i).writeTrack(false);
                // The removed points are stored with their graph so undo can put them back.
                undoCells.addCtrlChngData(array, grphArray.get(i));
            }
            for (int k = 0; k < fromGpArray.size(); k++) {
                LinkedList<Sq> tgtarray = fromGpArray.get(k).getArray();
                Iterator<Sq> it = list.get(k).iterator();
                ArrayList<Sq> tempsqary = new ArrayList<>();
                while (it.hasNext()) {
                    Sq q = it.next();
                    // Points are copied point by point, with all repetitions of one point at a
                    // time, so tgtarray ends up out of order until the sort below.
                    for (int l = 0; l < count; l++) {
                        Sq newsq = q.copy(fromGpArray.get(k));
                        long tick = q.getTick() - cpyst;
                        tick += paste + cpyrange * l;
                        // Example: a point at 600 with cpyst 480, paste 1920, cpyrange 480 and l =
                        // 2 gets 120 + 1920 + 960 = 3000. Unlike notes, these copies are not
                        // checked against the song length.
                        newsq.setTick(tick);
                        tgtarray.add(newsq);
                        fromGpArray.get(k).add(newsq);
                        newsq.setVisible(true);
                        tempsqary.add(newsq);
                    }
                }
                Collections.sort(tgtarray);
                // The new points are recorded so undo can remove them from this graph.
                undoCells.addAddedCCData(tempsqary, fromGpArray.get(k));
                Mother.getPianoRoll(channel).getGraph().writeData();
            }
        }

        UndoManagerX.add(undoCells, true);

        Mother.redrawEventListView();
        Mother.mainframe.repaint();
        return 0;
    }

    public static void windowDispose() {}

    /**
     * 選択チャンネルのeventArrayから指定した範囲にあるNOTE,ControlChangeを消去します
     */
    public static synchronized ArrayList<Cell> eraseEvent(int channel, long st, long end,
                                                   boolean note, boolean cc) {
        // The current cell may be one of the erased cells, so it is deselected first and cleared
        // to null at the end.
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        ArrayList<Cell> dest = new ArrayList<>();

        UndoCellArray uca = new UndoCellArray(channel, UndoX.ERASEVENT);

        PianoRoll p = Mother.getPianoRoll(channel);

        //ノートイベントの削除ループ
        if (note) {
            ArrayList<Cell> cells = p.getEventListArray();
            Iterator<Cell> it = cells.iterator();
            while (it.hasNext()) {
                Cell c = it.next();
                // The range is half-open. With st 0 and end 480, a note at 479 is erased and one
                // at 480 is kept.
                if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                    uca.add(c);
                    dest.add(c);
                    // The cell is detached from the roll, then dropped from the event list through
                    // the iterator, so the walk continues without error.
                    p.removeCell_Iteretor(c);
                    it.remove();
                }
            }
        }

        //コントロールイベントの削除
        if (cc) {
            ArrayList<GraphPanelPainter> grphArray = Mother.getPianoRoll(channel).getGraph().getArrayCCgaraph();
            for (int i = 0; i < grphArray.size(); i++) {
                Iterator<Sq> it = grphArray.get(i).getArray().iterator();
                ArrayList<Sq> array = new ArrayList<>();
                while (it.hasNext()) {
                    Sq q = it.next();
                    if (q.getTick() >= st && q.getTick() < end) {
                        grphArray.get(i).remove(q);
                        array.add(q);
                        it.remove();
                    }
                }
                grphArray.get(i).writeTrack(false);
                uca.addCtrlChngData(array, grphArray.get(i));
            }
            // Written once after every CC graph has been trimmed.
            Mother.getPianoRoll(channel).getGraph().writeData();
        }

        //PenViewの更新
        p.repaint();

        UndoManagerX.add(uca, true);

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
        return dest;
    }

    /**
     * 指定したチャンネルのeventArrayから指定した範囲にあるNOTEを消去します
     * eventArray[]を直で編集してしまいます。
     * UndoManagerXには登録しません
     */
    private static synchronized ArrayList<Cell> eraseNotesWithoutUndo(int channel, long st, long end,
                                                                      boolean ccerase) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        ArrayList<Cell> dest = new ArrayList<>();

        //ノートイベントの削除
        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        Iterator<Cell> it = cells.iterator();
        while (it.hasNext()) {
            Cell c = it.next();
            // Uses the same half-open range test as eraseEvent.
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                dest.add(c);
                p.removeCell_Iteretor(c);
                it.remove();
            }
        }

        //PenViewの更新
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);


        Commander.setcurcell(null);
        System.gc();
        return dest;
    }

    /**
     * 転調機能
     * @param channel int 転調先のチャンネル
     * @param st long 範囲選択開始点
     * @param end long 範囲選択終了点
     * @param trans int 変化させるべき基本的な音程値
     */
    public static synchronized void transpose(int channel, long st, long end, int trans) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);


        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoTranspose utp = new UndoTranspose();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            // Pitches are clamped to 0..127. For example, pitch 120 with trans +12 gives 132,
            // which is stored as 127.
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                int lastpitch = c.getPitch();
                int curpitch = lastpitch + trans;
                if (curpitch < 0) curpitch = 0;
                if (curpitch > 127) curpitch = 127;

                c.setPitch((byte) curpitch);
                // Undo records the pitch read back from the cell, so it holds the value actually
                // stored.
                utp.add(c, lastpitch, c.getPitch());
            }
        }

        UndoManagerX.add(utp, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    /**
     * 時間シフト機能
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param tick int 変化させるべき時間。負の値でも可
     * @param ccShift boolean 未使用
     */
    public static synchronized void shiftClock(int channel, long st, long end, int tick,
                                               boolean ccShift ) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoShift udsft = new UndoShift();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                long lasttick = c.getOn().getTick();

                // No lower bound is applied here. The new tick is read back from the cell for the
                // undo record, so undo gets whatever position the cell accepted.
                c.setSongPosition( ( c.getOn().getTick() + tick) , true);

                udsft.add(c, lasttick, c.getOn().getTick());
            }
        }

        UndoManagerX.add(udsft, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    /**
     * クオンタイズ機能
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param stlength int Quantizeの強度
     * @param QTZ int Quantize音符粒度（tick）
     */
    public static synchronized void quantize(int channel, long st, long end, int stlength,
                                             int QTZ) {
        // Strength as a fraction: 100 snaps fully onto the grid and 50 moves half the distance.
        float rate = stlength / 100f;

        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoShift udsft = new UndoShift();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                long lasttick = c.getOn().getTick();
                long tick = c.getOn().getTick();

                //グリッドからのずれを求め、近い方のグリッドへ強度に応じて寄せる
                float amari = ((int) tick) % QTZ;
                if (amari > QTZ / 2) {
                    tick += (long) ((QTZ - amari) * rate);
                } else {
                    tick -= (long) (amari * rate);
                }

                c.setSongPosition(tick, true);

                udsft.add(c, lasttick, c.getOn().getTick());

            }
        }

        UndoManagerX.add(udsft, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    //------------------------------------------------------------------------------------------------
    //----  Modify note event parameters  --------------------------------------------------------------
    //------------------------------------------------------------------------------------------------

    /**
     * モディファイバー（ベロシティ）タスク
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param stlength int ベロシティの変化させるべき強さ
     */
    public static synchronized void randomizeVelocity(int channel, long st,
                                                      long end,
                                                      int stlength) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoVelocity udvel = new UndoVelocity();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                int lastVel = c.getVelocity();
                // Adds a uniform offset in [-stlength, +stlength). The +0.5 with the cast rounds
                // the result. For example, velocity 100, stlength 10 and random 0.25 give 95.5,
                // which becomes 95. The clamp keeps velocity in 1..127, so it never reaches 0.
                int curVel = (int) (lastVel + Math.random() * stlength * 2 - stlength + 0.5);
                if (curVel < 1) curVel = 1;
                if (curVel > 127) curVel = 127;

                c.setVelocity((byte) curVel);
                udvel.add(c, lastVel, curVel);
            }
        }

        UndoManagerX.add(udvel, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    /**
     * モディファイバー（ベロシティ）タスク
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param rate int 変化させるベロシティの割合（%）
     */
    public static synchronized void modifyVelocity(int channel, long st,
                                                   long end,
                                                   int rate) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoVelocity udvel = new UndoVelocity();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                double lastVel = c.getVelocity();
                // Scales by a percentage. Velocity 90 at rate 150 gives 135.5, which is cast to
                // 135 and clamped to 127. A rate of 0 yields the minimum of 1.
                int curVel = (int) (lastVel * (rate / 100.0) + 0.5);
                if (curVel < 1) curVel = 1;
                if (curVel > 127) curVel = 127;

                c.setVelocity((byte) curVel);
                udvel.add(c, (int) lastVel, curVel);
            }
        }

        UndoManagerX.add(udvel, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    /**
     * モディファイバー（ゲートタイム）タスク
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param rate int 伸ばすゲートタイムの割合（%）
     */
    public static synchronized void stretchGateTime(int channel, long st,
                                                    long end,
                                                    int rate) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoGateTime udgate = new UndoGateTime();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                double lastGateTime = c.getGateTime();
                // Gate time 240 at rate 50 gives 120.5, which is cast to 120. Results are kept
                // within 1..99999.
                int curGateTime = (int) (lastGateTime * (rate / 100.0) + 0.5);
                if (curGateTime < 1) curGateTime = 1;
                if (curGateTime > 99999) curGateTime = 99999;

                c.setGateTime(curGateTime);
                udgate.add(c, (long) lastGateTime, curGateTime);
            }
        }

        UndoManagerX.add(udgate, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    /**
     * モディファイバー（位置）タスク
     * @param channel int  変更すべきチャンネル
     * @param st long 選択開始点
     * @param end long 選択終了点
     * @param stlength int 位置の変化させるべき強さ
     */
    public static synchronized void randomizePosition(int channel, long st,
                                                      long end,
                                                      int stlength) {
        if (Commander.getcurcell() != null) Commander.getcurcell().select(false);

        PianoRoll p = Mother.getPianoRoll(channel);
        ArrayList<Cell> cells = p.getEventListArray();
        UndoShift udshift = new UndoShift();
        Iterator<Cell> it = cells.iterator();

        while (it.hasNext()) {
            Cell c = it.next();
            if (c.getOn().getTick() >= st && c.getOn().getTick() < end) {
                long lastPos = c.getOn().getTick();
                // The new position is the old one plus or minus up to stlength ticks, rounded and
                // cast to int, then clamped at 0. Undo records the requested curPos rather than a
                // value read back from the cell.
                int curPos = (int) (lastPos + Math.random() * stlength * 2 - stlength + 0.5);
                if (curPos < 0) curPos = 0;

                c.setSongPosition(curPos, true);
                udshift.add(c, lastPos, curPos);
            }
        }

        UndoManagerX.add(udshift, true);
        p.repaint();

        Mother.redrawEventListView();
        Mother.printInfo(null, false);

        Commander.setcurcell(null);
        System.gc();
    }

    public static void reduceControlChange() {}
}
