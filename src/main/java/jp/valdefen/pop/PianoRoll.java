/*
 * Edits one MIDI channel's notes in a piano-roll grid and keeps the cells, the Track and the view
 * in step. Pitch maps to height at 10 px per row (1280 px for 128 notes), and time maps to x at 3
 * ticks per pixel. Mouse presses create, select or delete cells. Drags move a ghost panel or
 * resize a cell, and the release writes the result back through reconstruct. The current cell is
 * shared through Commander, and eventList holds every cell that reconstruct rewrites. Scrolling
 * the view also drags the sequencer position back inside the visible range when playback is
 * stopped.
 */
package jp.valdefen.pop;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Track;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class PianoRoll extends JPanel implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 8512705704377364382L;
	
	byte channel;
	/**
	 * Controller numbers for the eight banks, indexed by bank. The constructor sets them to 0 to
	 * 7, setccnum pushes a change to every cell, and setCCbox copies all eight into the CC boxes.
	 */
	byte[] ccnum;
	Track track;
	JPanelMesh mesh;
	/**
	 * Cells of this channel in insertion order. reconstruct, setccnum and eventList readers depend
	 * on it matching the cells added to mesh.
	 */
	private ArrayList<Cell> eventList;
	
	/**
	 * Drag preview for a moved cell. It is hidden until a drag starts over a cell, and its final
	 * position decides the new pitch and tick in mouseReleased.
	 */
	private JPanel ghost;
	
	private int clickedX;
	/**
	 * Distance from the cell's left edge to the press point, so a dragged ghost keeps the same
	 * grip instead of jumping its left edge to the pointer.
	 */
	private int ofsX;
	
	static final int VRW = 24;
	
	public static Cursor defcursor = new Cursor(Cursor.DEFAULT_CURSOR);
	public static Cursor hrzcusor = new Cursor(Cursor.E_RESIZE_CURSOR);
	
	/**
	 * Cell width captured in mouseMoved when the resize cursor appears; mouseDragged adds the
	 * horizontal drag distance to it.
	 */
	private int defw;
	
	/**
	 * Holds 128 entries cc_0 to cc_127, each paired with its controller number.
	 */
	private DefaultComboBoxModel ccmodel;
	
	private JViewport view;
	private GraphPanel graphpanel;
	private HRouler hrouler;

	
	public String name;
	
	/**
	 * After the track loop, every cell in eventList writes its MIDI again, so the track is rebuilt
	 * from the cell list after a move or gate change.
	 */
	public void reconstruct(){
		int i=0;
		while(track.size()==0){
			track.remove(track.get(i));
			i++;
		}
		for(Cell c:eventList){
			c.writeMidi();
		}
	}
	public void confirm_activate(){
		graphpanel.confirm_activate();
	}
	
	public void interp_activate_off(){
		for(GraphPanelPainter gpp:graphpanel.getArrayCCgaraph()){
			gpp.setInterpolation(false);
		}		
	}
	
	public PianoRoll(Track tr, byte ch) {
		
		ccnum = new byte[] { (byte) 0, (byte) 1, (byte) 2, (byte) 3,
				(byte) 4, (byte) 5, (byte) 6, (byte) 7, };
		eventList = new ArrayList<Cell>(1024);
		ghost = new JPanel();
		ccmodel = new DefaultComboBoxModel();
		name = null;
		
		this.setBackground(Color.BLACK);
		this.setBorder(BorderFactory.createLineBorder(ColorBank.R255, 1));
		this.setLayout(new BorderLayout());

		track = tr;
		channel = ch;
		
		mesh = new JPanelMesh();
		// Width is song length in ticks divided by 3 to give pixels; height 1280 gives 10 px per
		// pitch for 128 pitches.
		mesh.setPreferredSize(new Dimension(
				((int) Mother.getSongLength()) / 3, 1280));
		
		JScrollPane scrl = new JScrollPane(mesh);
		
		scrl.getVerticalScrollBar().setUnitIncrement(10);
		
		scrl.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrl.setRowHeaderView(new VRouler());
		view = scrl.getViewport();

		// Starts scrolled 600 px down, so the view opens on pitches near (1280-600)/10 = 68.
		view.setViewPosition(new Point(0, 600));
		scrl.setBorder(BorderFactory.createLineBorder(Color.BLACK, 0));
		scrl.getViewport().setOpaque(false);
		scrl.setOpaque(false);

		mesh.addMouseListener(this);
		mesh.addMouseMotionListener(this);
		
		JPanel main = new JPanel(new BorderLayout());

		main.add(scrl, BorderLayout.CENTER);

		JPanel graph = new JPanel(new BorderLayout());
		
		graphpanel = new GraphPanel(this);
		graph.add(graphpanel);
		hrouler = new HRouler(this);
		main.add(hrouler, BorderLayout.NORTH);
		main.add(graph,BorderLayout.SOUTH);
		
		this.add(main, BorderLayout.CENTER);
		this.setOpaque(true);
		this.setDoubleBuffered(true);
		
		ghost.setOpaque(true);
		ghost.setBackground(ColorBank.R191);
		ghost.setBounds(0, 0, 40, 9);
		ghost.setVisible(false);

		mesh.add(ghost);
		
		for(int i=0;i<128;i++){
			ccmodel.addElement(new Element("cc_" + String.valueOf(i) , i));
		}
		
	}
	
	public void addGhost() {
		if (mesh == null || ghost == null)
			return;
		mesh.add(ghost);
	}
	
	/**
	 * Looks up this track's index in the sequence, where the last match wins and no match leaves
	 * index 0, and mutes it on the sequencer and the graph panel.
	 */
	public void mute(boolean mute) {
		int i;
		int num = 0;
		for (i = 0; i < Mother.sequence.getTracks().length; i++) {
			if (Mother.sequence.getTracks()[i].equals(track))
				num = i;
		}
		Mother.seq.setTrackMute(num, mute);
		graphpanel.mute(mute);
		
	}

	/**
	 * Detaches the cell from the panel, the list and the track. It clears the selection and info
	 * display only when this cell is the current one.
	 */
	public synchronized void removeCell(Cell cell, boolean redraw) {
		mesh.remove(cell);
		eventList.remove(cell);
		cell.removeMIDI(true);

		if (cell.equals(Commander.getcurcell())) {
			Commander.setcurcell(null);
			Mother.printInfo(null, false);
		}
		
		Mother.redrawEventListView();
		if (redraw)
			mesh.repaint();
	}
	
	/**
	 * Same removal as above, but for whatever cell Commander holds as current; callers must set
	 * that cell first.
	 */
	public synchronized void removeCell(boolean redraw) {
		Cell curcell = Commander.getcurcell();

		if (curcell != null) {
			mesh.remove(curcell);
			eventList.remove(curcell);
			curcell.removeMIDI(true);
			curcell = null;
			Commander.setcurcell(null);
			Mother.printInfo(null, false);
			Mother.redrawEventListView();
			if (redraw)
				mesh.repaint();
		}
		
	}
	
	/**
	 * Removes from panel and track but leaves eventList untouched, so the caller must handle the
	 * list itself.
	 */
	public void removeCell_Iteretor(Cell c) {
		mesh.remove(c);
		c.removeMIDI(true);
	}
	
	public void removeAllCell() {
		mesh.removeAll();
	}
	
	public byte getccnum(int bank) {
		return ccnum[bank];
	}

	public void setccnum(int bank, byte value) {
		ccnum[bank] = value;
		for (Cell c : eventList)
			c.setCCNumber(bank, value);
	}

	public byte getchannel() {
		return channel;
	}
	
	public Track getTrack() {
		return track;
	}
	
	public void setTrack(Track tr) {
		track=tr;
	}
	
	public GraphPanel getGraph(){
		return graphpanel;
	}
	
	public ArrayList<Cell> getEventListArray() {
		return eventList;
	}
	
	/**
	 * Replaces eventList with a fresh list instead of appending. Each cell is bound to this track,
	 * placed on the mesh and written to MIDI.
	 */
	public void loadEventArray(ArrayList<Pack> array){
		eventList=new ArrayList<Cell>();
		Cell cell;
		for(int i=0;i<array.size();i++){
			cell=array.get(i).getCell();
			cell.setTrack(track);
			eventList.add(cell);
			mesh.add(cell);
			cell.writeMidi();
		}
	}
	
	public DefaultComboBoxModel getmodel(){
		return ccmodel;
	}
	
	/**
	 * Scrolls horizontally, clamped at 0, and stores x in Mother.tempX on every path.
	 */
	public void setViewX(int x) {
		if (x < 0)
			x = 0;
		Point p = new Point(x, view.getViewPosition().y);
		view.setViewPosition(p);
		graphpanel.setViewPoint(view.getViewPosition());
		this.repaint();

		// When stopped and the playhead lies left of the view, it is snapped to the next 120-tick
		// boundary past x*3; for example, x=100 gives 300/120*120+120 = 360.
		if (Mother.seq.getTickPosition()/3 < x && !Mother.seq.isRunning()) {
			Mother.seq.setTickPosition(x * 3 / 120 * 120 + 120);
			roulerRepaint();
			Mother.printCurrent();
			Mother.tempX = x;
			return;
		} else if (Mother.seq.getTickPosition()/3 >= getViewRange() && !Mother.seq.isRunning()) {
			// When stopped and the playhead lies at or past the right edge, it is moved one
			// 120-tick step before the edge; for example, range 500 gives 1499/120*120-120 = 1320.
			Mother.seq.setTickPosition((getViewRange()*3-1)/120*120-120);
			roulerRepaint();
			Mother.printCurrent();
			Mother.tempX = x;
			return;
		}
		Mother.tempX = x;
	}
	
	public void setViewYAddValue(int addValue){
		int h = (view.getVisibleRect()).height;
		
		// Clamps y to 0 through 1280 minus the visible height, so the view can't scroll past the
		// grid.
		int y = view.getViewPosition().y + addValue;
		
		if (y < 0)
			y = 0;
		else if (y > 1280 - h)
			y = 1280 - h;
		
		Point p = new Point(view.getViewPosition().x, y);

		view.setViewPosition(p);
		this.repaint();
	}

	public int getViewX() {
		return view.getViewPosition().x;
	}

	/**
	 * Right edge of the visible area in pixels, that is, x plus width.
	 */
	public int getViewRange() {
		Rectangle vrange = view.getViewRect();
		return (int) (vrange.getX() + vrange.getWidth());
	}
	
	public int getViewWidth() {
		Rectangle vrange = view.getViewRect();
		return (int) vrange.getWidth();
	}
	
	/**
	 * Deselects the previous current cell before selecting c; send is passed through to printInfo.
	 */
	public void changeSelectCell(Cell c,boolean send) {
		if (Commander.getcurcell() != null)
			Commander.getcurcell().select(false);
		Cell curcell = c;
		curcell.select(true);
		mesh.repaint();
		Commander.setcurcell(curcell);
		Mother.printInfo(curcell, send);
	}
	
	public void roulerRepaint(){
		hrouler.repaint();
	}
	
	public synchronized void meshAdd(Cell c,boolean shift,boolean addMIDItoTrack){
		if (shift) {
			int offset=0;
			// A shift moves the cell by the quantize step in ticks, or by 120 when qtz is 1; for
			// example, qtz 480 moves a note at tick 960 to 1440.
			if (Mother.qtz == 1 && shift)
				offset = 120;
			else
				if (shift) 
					offset = Mother.qtz;
				else
						offset = 0;
			c.setSongPosition(c.getOn().getTick() + offset , true);
			mesh.repaint();
			Mother.printInfo(c,true);
			Mother.redrawEventListView();
			Commander.setcurcell(c);
			c.select(true);
		}
		mesh.add(c);
		Mother.mainframe.requestFocus();
		eventList.add(c);
		if(addMIDItoTrack)
			c.writeMidi();
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {

	}


	public void mouseExited(MouseEvent e) {

	}


	/**
	 * A left press on empty grid creates a snapped note, and a left press on a cell selects it and
	 * arms a drag. A right press on a cell deletes it. Mother.tie is cleared on every press.
	 */
	public void mousePressed(MouseEvent e) {
		
		Mother.tie=null;
		clickedX=e.getX();
		Point point = e.getPoint();
		if (e.getSource() == mesh && e.getButton() == MouseEvent.BUTTON1) {
			Cell curcell = Commander.getcurcell();
			if (curcell != null)
				curcell.select(false);
			if (mesh.findComponentAt(point) instanceof JPanelMesh) {
				// Row index from the top: y=600 gives pitch (1280-600)/10 = 68. Time is x*3
				// rounded down to the quantize step; for example, x=100 with qtz 120 gives 300-60
				// = 240.
				byte p = (byte) ((1280 - e.getY()) / 10);
				long t = (long) e.getX() * 3;
				t = t - (t % Mother.qtz);

				// Length is qtz times duration, or 120 times duration when qtz is 1; for example,
				// qtz 240 with duration 1.0 gives 240 ticks.
				if(Mother.qtz>1)
					curcell = new Cell(this, p, (byte) Mother.velocity, t,
						(int) (Mother.qtz*Mother.duration), true);
				else
					curcell = new Cell(this, p, (byte) Mother.velocity, t,
							(int) (120.0*Mother.duration), true);
				eventList.add(curcell);
				Commander.setcurcell(curcell);
				Mother.reserveSort();
				mesh.add(curcell);
				curcell.select(true);
				Mother.mainframe.requestFocus();
				// Records an ADDEDCELL undo entry for the new note.
				PlaneCell pc = new PlaneCell(curcell, curcell.getChannel(),
						UndoX.ADDEDCELL);
				UndoManagerX.add(pc, true);
				mesh.repaint();
				roulerRepaint();
				ofsX=clickedX - curcell.getX();
				try {
					if(Mother.crntOutDevice==null)
						return;
					// Sends the new note to the current output device so it is heard; with no
					// device the method returns here, skipping the Sender.
					new Sender(Mother.crntOutDevice.getReceiver(),curcell);				
				} catch (MidiUnavailableException e1) {
					e1.printStackTrace();
				}
				return;
			}
			if (mesh.findComponentAt(point) instanceof Cell) {
				try {
					curcell = (Cell) mesh.findComponentAt(point);
					ofsX=clickedX - curcell.getX();
				} catch (Exception exe) {
					System.out.println("errrrrrer");
					return;
				}
				// Skips the preview when the resize cursor is showing, so starting a resize
				// doesn't sound the note.
				if(Mother.crntOutDevice != null  && PianoRoll.this.getCursor() != hrzcusor)
					try {
						new Sender(Mother.crntOutDevice.getReceiver(),curcell);
					} catch(MidiUnavailableException e1) {
						e1.printStackTrace();
					}
				Commander.setcurcell(curcell);
				curcell.select(true);
				mesh.repaint();
				Mother.printInfo(curcell,false);
				return;
			}
		}
		else if (e.getSource() == mesh && 
				e.getButton() == MouseEvent.BUTTON3 && !ghost.isVisible() && PianoRoll.this.getCursor() != hrzcusor) {
			// A right press is ignored while a drag ghost is visible or the resize cursor is
			// showing.
			Cell curcell = Commander.getcurcell();
			if (curcell != null) {
				curcell.select(false);
				curcell = null;
			}
			if (mesh.findComponentAt(e.getX(), e.getY()) instanceof Cell) {

				try {
					curcell = (Cell) mesh.findComponentAt(e.getX(), e.getY());
				} catch (Exception err) {
					System.out.println("エラー");
				}
				
				// Sends the cell's note-off to the output, so a note still sounding is stopped
				// before removal.
				if(Mother.crntOutDevice != null)
					new ReceiverBridge().send(curcell.getOff().getMessage(), -1);
				
				// Must precede removeCell(true), which deletes whichever cell Commander holds as
				// current.
				Commander.setcurcell(curcell);
				PlaneCell pc = new PlaneCell(curcell, curcell.getChannel(),
						UndoX.DELETECELL);
				UndoManagerX.add(pc, true);
				
				removeCell(true);
				Commander.setcurcell(null);
			} else
				mesh.repaint();
			return;
		}
	}


	/**
	 * Finishes a left-button drag: a visible ghost becomes a pitch and position move, and the
	 * resize cursor becomes a gate-time change.
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		
		Cell curcell = Commander.getcurcell();
		if (ghost.isVisible()) {
			ghost.setVisible(false);
			if (curcell == null)
				return;
			// Converts the ghost's top edge back to a pitch and clamps it to the MIDI range 0 to
			// 127.
			int p = (1280 - ghost.getY()) / 10;
			if (p > 127)
				p = 127;
			if (p < 0)
				p = 0;
			
			// The ParamCell is built while the cell still holds its old pitch and position.
			new ParamCell(curcell, ParamCell.MOVED);
			curcell.setPitch((byte) p);
			
			// Ghost x times 3 gives the new start tick, reversing the 3-ticks-per-pixel mapping.
			curcell.setSongPosition(ghost.getX() * 3, true);
			Mother.reserveSort();
			reconstruct();
		}
		if(this.getCursor() == hrzcusor){
			new ParamCell(curcell, ParamCell.G);
			// New gate time is the resized width times 3; for example, a 40 px cell gets 120
			// ticks.
			curcell.setGateTime(curcell.getWidth() * 3);
			reconstruct();
		}
		Mother.printInfo(curcell,false);
		Mother.reserveSort();
	}

	public void mouseDragged(MouseEvent e) {
		// 16 is the value of InputEvent.BUTTON1_MASK, so only a plain left-button drag with no
		// modifier keys is handled.
		if(e.getModifiers() != 16 ) return;
			
		Cell curcell = Commander.getcurcell();
		if(this.getCursor() == hrzcusor) {
			int move=e.getX()-clickedX;
			// Width follows the pointer from the width captured in mouseMoved, with a floor of 3
			// px.
			int setw=defw + move;
			if(setw<3) setw = 3;
			if (curcell == null)
				return;
			curcell.setSize(setw, curcell.getHeight());
			return;
		}
		
		Point point = e.getPoint();
		
		// The ghost appears once the pointer is over a cell and a cell is current, and it takes
		// the current cell's size.
		if (mesh.findComponentAt(point) instanceof Cell && curcell != null) {
			ghost.setSize(curcell.getSize());
			ghost.setVisible(true);
		}
		
		if(ghost.isVisible() && curcell != null ) {
			// x snaps to multiples of qtz/3 pixels, after ofsX keeps the grip, and y snaps to rows
			// where (y-1)%10 is 0; for example, y=57 becomes 57-6 = 51.
			if (Mother.qtz != 1)
				ghost.setLocation(e.getX() - ofsX
						- ((e.getX() - ofsX) % (Mother.qtz / 3)), e.getY()
						- ((e.getY() - 1) % 10));
			else
				ghost.setLocation(
						e.getX() - ofsX, e.getY()
								- ((e.getY() - 1) % 10));
		}
		
		
		
	}

	public void mouseMoved(MouseEvent e) {
		Cell curcell = Commander.getcurcell();
		
		if(curcell!=null){
			// Shows the resize cursor only inside the current cell's rightmost 3 px, and records
			// its width for the drag.
			if (e.getX() > curcell.getX() + curcell.getWidth()-3 && e
					.getX() < curcell.getX() + curcell.getWidth() && e
					.getY() > curcell.getY() && e.getY() <
					curcell.getY() + curcell.getHeight()) {
				this.setCursor(hrzcusor);
				defw=curcell.getWidth();
			} else this.setCursor(defcursor);
		
		}
		
	}
	
	public ChannelInformation createChannelInformation(){
		return new ChannelInformation(this); 
	}
	
	/**
	 * Copies the bank controller numbers from ci into a fresh array, then applies its program to
	 * its channel through Mother.
	 */
	public void setChannelSetting(ChannelInformation ci){
		ccnum = ci.ccnum.clone();
		name = ci.name;
		Mother.setChannelProgram(ci.channel,ci.program);
	}
	
	public void setCCbox(){
		ControlChangeBox[] ccbx = Mother.getCCBoxes();

		// Selects each of the eight CC boxes by this channel's controller number for that bank.
		for(int i=0;i<8;i++){
			ccbx[i].setSelectIndex(ccnum[i]);
		}
	}

	public void addCell(Cell cell) {
		eventList.add(cell);
		mesh.add(cell);
	}

	public void cellFlush() {
		mesh.repaint();
		Mother.mainframe.requestFocus();
		Mother.reserveSort();
		roulerRepaint();
	}

}
