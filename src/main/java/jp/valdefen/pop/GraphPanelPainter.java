package jp.valdefen.pop;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JPanel;

/**
 *  {@code GraphPanelPainter} is a panel which has square poins
 * and control change graph in {@code GraphPanel}.
 * @see GraphPanel
 * @see Sq
 */
class GraphPanelPainter extends JPanel implements MouseMotionListener, MouseListener,Serializable{
	/**
	 * Current Square Point. It means represents the point currently selected. 
	 */
	transient Sq cursq;
	/**
	 * the last x position of the mouse.
	 */
	transient int x;
	/**
	 * the last y position of the mouse.
	 */
	transient int y;

	/**
	 * the height of this panel. 
	 */
	static transient int height=68;
	/**
	 * The array for storing the {@link Sq}s.
	 */
	private LinkedList<Sq> sqArray=new LinkedList<>();
	/**
	 * The number of Control Change
	 */
	int ccNo;
	/**
	 * The number of Midi Channel
	 */
	int channel;
	/**
	 * whether interporalation is on or off
	 */
	private boolean interpolation;
	/**
	 * CC name like as "Pan" or "Volume" or "Another"
	 */
	String ccname;
	private static final long serialVersionUID = 1L;
	/**
	 * the rate by height,
	 * it makes square points map some value(0-127).
	 */
	private transient double rate;
	private transient GraphPanel parent;
	/**
	 * Dimension: {@code Mother.getSongLength()/3} (width),{@code height+1} (height).
	 */
	private transient Dimension d=new Dimension((int)Mother.getSongLength()/3,height+1);
	/**
	 * Graph Color
	 * @see ColorBank
	 */
	transient Color c=ColorBank.R191;
	/**
	 * Each instance creates its own new track in Mother.sequence as soon as it is constructed.
	 */
	transient Track track=Mother.sequence.createTrack();
	/**
	 * construct GraphPanelPainter
	 * @param gp the GraphPanel family this itself
	 * @param ch the number of MIDI Channel
	 * @param name the CC name
	 * @param ccNumber the number of Control Change
	 */
	public GraphPanelPainter(GraphPanel gp,int ch,String name,int ccNumber){
		super(null);
		parent=gp;
		channel=ch;
		addMouseListener(this);
		addMouseMotionListener(this);
		setBackground(Color.BLACK);
		setPreferredSize(d);
		// Scale from pixels to controller values: 127/68 ≈ 1.868, so a pixel's distance from the
		// bottom times rate gives a value in 0-127.
		rate=127/(double)height;
		ccname=name;
		ccNo=ccNumber;
		interpolation=true;
	}
	/**
	 * reduce the square points existed. 
	 * A square point is removed if the vertical difference between the point
	 * and the last kept point is less than 5 and the horizontal distance of them is less than 20. 
	 */
	public void reduceControlChange() {
		if(sqArray.size()<2)return;
		int tempX,tempY;
		tempX=0;tempY=0;
		Iterator<Sq> it=sqArray.iterator();
		ArrayList<Sq>undoArray=new ArrayList<>();
		Sq sq;
		while(it.hasNext()){
			sq=it.next();
			int x=sq.getX();
			int y=sq.getY();
			// A point is dropped when it is under 20 px to the right of the last kept point and
			// within ±4 px vertically. tempX and tempY start at 0, so the first point is compared
			// against the top-left corner.
			if(x-tempX<20&&(y-tempY)<5&&(y-tempY>-5)){
				it.remove();
				remove(sq);
				undoArray.add(sq);
			}else {
				tempX=x;tempY=y;
			}
		}
		// The track is rebuilt from the reduced list before the removed points are registered for
		// undo.
		writeTrack(false);
		repaint();
		UndoManagerX.add(new UndoControlChageArray(undoArray,this),false);
	}
	/**
	 * setting interpolation(line drawing) to be enabled.
	 * <br>
	 * This method itself affects on the data graph,showing ways,
	 * and writing ways.
	 * @param interp enable interpolation if true.
	 */
	public void setInterpolation(boolean interp){
		interpolation=interp;
		writeTrack(false);
		repaint();
	}
	/**
	 * get the status of interpolation.
	 * @return set flag in {@link #setInterpolation(boolean)}
	 */
	public boolean getInterporalation(){
		return interpolation;
	}
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.setColor(ColorBank.R255);
		g.drawLine(0, 0, getWidth(),0);
		g.drawLine(0,getHeight()-1, getWidth(), getHeight()-1);
		if(sqArray.isEmpty())return;
		g.setColor(c);
		if(!interpolation){//without interpolation
			int index=0,x=0,y=0,tempX=0,tempY=0;
			for(Sq q:sqArray){
				// Every point is offset by 3 px, both when drawing and when writing events.
				x=q.getX()+3;
				y=q.getY()+3;
				if(index>0){
					g.drawLine(tempX, tempY, x, tempY);//horizontal way
					// The vertical line starts at the higher of the two points (the smaller y) and
					// runs to the bottom edge.
					g.drawLine(x, (y<tempY?y:tempY), x, getHeight());//vertical way
				}else {
					g.drawLine(0, y, x, y);
					g.drawLine(x, y, x,getHeight());
				}
				tempX=x;tempY=y;
				index++;
			}
			// The last value is held out to the right edge.
			Sq lq=sqArray.getLast();
			x=lq.getX()+3;y=lq.getY()+3;
			g.drawLine(x, y,this.getWidth(),y);
		}else{//with interpolation
			if(sqArray.size()>0){
				int x1=sqArray.get(0).getX()+3;
				int y1=sqArray.get(0).getY()+3;
				int x2=sqArray.get(sqArray.size()-1).getX()+3;
				int y2=sqArray.get(sqArray.size()-1).getY()+3;
				g.drawLine(0,y1,x1,y1);
				g.drawLine(x2, y2,this.getWidth(),y2);
				g.drawLine(x2, y2,x2,getHeight());
			}
			for(int i=0;i<sqArray.size()-1;i++){
				Sq q1=sqArray.get(i);
				Sq q2=sqArray.get(i+1);
				int h=q1.getY()-q2.getY();
				double w=q2.getX()-q1.getX();
				g.drawLine(q1.getX()+3, q1.getY()+3, q2.getX()+3, q2.getY()+3);
				double hokan=0;
				if(q1.getY()==q2.getY()){//draw line if two squere points are the same height
					g.drawLine(q1.getX()+3, q1.getY()+3,q1.getX()+3,getHeight());
				}
				else for(int j=q1.getX();j<q2.getX();j+=8){//painting the line
					// This is linear interpolation in 8 px steps. On the first step hokan stays 0.
					// For example, with y1=10, y2=30 and w=40, h is -20, so at 16 px hokan is -8
					// and the drawn y is (int)(13+8.5)=21.
					if(j-q1.getX()!=0)hokan=h*((j-q1.getX())/w);
					g.drawLine(j+3, (int)((q1.getY()+3)-(hokan-0.5)), j+3, getHeight());
				}
			}
		}
	}

	/**
	 * Set the {@code LinkedList<Sq>}
	 * @param ar the LinkedList,make sure even if the list is not sorted, it would sort in this method.
	 */
	public void setArray(LinkedList<Sq> ar){
		for(Sq q : sqArray) remove(q);
		sqArray.clear();
		// This sorts the caller's list in place.
		Collections.sort(ar);
		for(int i=0;i<ar.size();i++){
			// A point read from a song file still names the lane it was saved from.
			ar.get(i).parent=this;
			add(ar.get(i));
			sqArray.add(ar.get(i));
		}
		parent.showFirstcard();
		repaint();
	}
	/**
	 * Obtain the {@code LinkedList<Sq>}
	 * @return {@code LinkedList<Sq>}
	 */
	public LinkedList<Sq> getArray(){
		return sqArray;
	}

	/**
	 * get the Track
	 * @return {@code Track}
	 */
	public Track getTrack(){
		return track;
	}
	/**
	 * set the {@code Track}
	 * @param tr the Track which will be set in {@link #track}
	 */
	public void setTrack(Track tr){
		track=tr;
	}
	/**
	 * Storing the {@link #sqArray} data as the {@code Track} form.
	 * @param sort whether you use Collections#sort or not 
	 * @see Collections#sort(java.util.List)
	 */
	public void writeTrack(boolean sort){
		if(sort)Collections.sort(sqArray);
		// The track is emptied first, so each rewrite replaces events instead of adding to them.
		while(track.size()>0){
			track.remove(track.get(0));
		}
		if(!interpolation){
			for(Sq q:sqArray){
				writeSqData(q);
			}
			return;
		}
		for(int i=0;i<sqArray.size()-1;i++){
			Sq q1=sqArray.get(i);
			Sq q2=sqArray.get(i+1);
			double h=q1.getY()-q2.getY();
			double w=q2.getX()-q1.getX();
			double hokan=0,val;
			if(q1.getY()!=q2.getY())for(int j=q1.getX();j<q2.getX();j+=8){
				if(j-q1.getX()!=0)hokan=h*((j-q1.getX())/w);
				// Converts to a value measured from the bottom; 68 equals height. For example,
				// y=31 gives (68-34)*1.868+0.5, which truncates to 64. The tick is the pixel
				// position times 3.
				val=(68.0-((q1.getY()+3)-hokan));
				val*=rate;
				writeMessage((int)(val+0.5),(j+3)*3,track);
			}else{
				// Two points at equal height need only one event at the first point.
				writeMessage((int)(((68-(q1.getY()+3)))*rate+0.5),q1.getTick(),track);
			}
		}
		// The pair loop never writes the last point, so it is written here.
		if(sqArray.size()>=1){
			Sq q1=sqArray.get(sqArray.size()-1);
			writeMessage((int)(((68-(q1.getY()+3)))*rate+0.5),q1.getTick(),track);
		}
	}
	/**
	 * For making MidiEvent from square point 
	 * @param q1 the square point to be written
	 * @see #writeMessage(int, long, Track)
	 */
	public void writeSqData(Sq q1){
		writeMessage((int)(((68-(q1.getY()+3)))*rate+0.5),q1.getTick(),track);
	}
	/**
	 * put MidiEvent created from ShortMessage which is constructed from given value and tick to the Track.
	 * @param value 0-127
	 * @param tick any number would be ok.
	 * @param tr {@code Track} which the tick and value is written
	 */
	public void writeMessage(int value,long tick,Track tr){
		// Dragging can put points anywhere in the panel, so the value is clamped to the 7-bit MIDI
		// range and the tick to non-negative.
		if(value<0)value=0;
		if(value>127)value=127;
		if(tick<0)tick=0;
		ShortMessage sm=new ShortMessage();
		try {
			sm.setMessage(ShortMessage.CONTROL_CHANGE, channel, ccNo, value);
		} catch (InvalidMidiDataException e) {
			// If the data is rejected, the event is skipped and the rest of the track is still
			// written.
			e.printStackTrace();
			return;
		}
		MidiEvent midievent=new MidiEvent(sm,tick);
		tr.add(midievent);
	}
	@Override
	public void mouseDragged(MouseEvent e) {
		// Points cannot be edited while the sequencer is playing.
		if(Mother.seq.isRunning())return;
		int x=e.getX(),y=e.getY();
		if(cursq!=null){
				// Keeps the dragged point inside the panel.
				if(e.getX()<0)x=0;
				else if(e.getX()>getWidth())x=getWidth();
				if(e.getY() >getHeight()-1)y=getHeight()-1;
				else if(e.getY()<0)y=0;
				cursq.setLocation(x,y);
				parent.setText("　Tick:"
						+MidiLogicUtil.convertTicktoString((long)x*3)
						+"　Val:"+String.valueOf((int)((height-y)*rate+0.5)));
			// Dragging can move a point past its neighbours, so the list is re-sorted to stay in
			// time order.
			Collections.sort(sqArray);
		}
		this.repaint();
	}
	/**
	 * Store the mouse position and repaint.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		x=e.getX();
		y=e.getY();
		this.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
	/**
	 * add the square point
	 * @param sq new square point
	 * @param write store the {@code sq} as midi data to the track or not 
	 */
	public void addSq(Sq sq,boolean write){
		add(sq);
		int i=0;
		for(Sq tempq:sqArray){
			// Inserting by tick keeps the list ordered; a point with an equal tick goes after the
			// existing ones.
			if(sq.getTick()<tempq.getTick())break;
			i++;
		}

		sqArray.add(i, sq);
		if(write)writeSqData(sq);
	}
	/**
	 * Remove the specified square point
	 * @param sq the square point which will be removed.
	 */
	public void removeSq(Sq sq){
		sqArray.remove(sq);
		remove(sq);
	}
	@Override
	public void mousePressed(MouseEvent e) {
		if(Mother.seq.isRunning())return;
		// A click on empty space reaches the panel itself; a click on a point reaches that Sq.
		if(this.getComponentAt(e.getPoint())==this){
			// The equality check requires a plain left button with no modifier keys.
			if(e.getModifiers()==InputEvent.BUTTON1_MASK){
				Sq q=new Sq(this);
				add(q);
				q.setLocation(e.getPoint());
				sqArray.add(q);
				Collections.sort(sqArray);
				UndoX udx=new SqCommand(q,UndoX.SQADD);
				UndoManagerX.add(udx,true);
			}
		}else if(getComponentAt(e.getPoint()) instanceof Sq){
			cursq=(Sq)getComponentAt(e.getPoint());
			if(e.getModifiers()==InputEvent.BUTTON3_MASK||
					(e.getClickCount()==3&&e.getModifiers()==InputEvent.BUTTON1_MASK)){
				remove(cursq);
				sqArray.remove(cursq);
				Collections.sort(sqArray);
				UndoX udx=new SqCommand(cursq,UndoX.SQREMOVE);
				UndoManagerX.add(udx,true);
			}
		}
		else return;
		this.repaint();
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		if(Mother.seq.isRunning())return;
		cursq=null;
		Collections.sort(sqArray);
		parent.setText(null);
		this.repaint();
		// The track is rebuilt once per gesture rather than on every drag event.
		writeTrack(true);
	}
	/**
	 * Set the Control Change Number
	 * @param number the number of Control Change
	 */
	public void setCCNumber(int number){
		ccNo=number;
	}
	/**
	 * get the Control Change Number
	 * @return Control Change Number
	 */
	public int getCCNumber(){
		return ccNo;
	}
	@Override
	public String toString(){
		return ccname;
	}
	/**
	 * @return return the CC name; if it is null, return "null"
	 */
	@Override
	public String getName(){
		if(ccname==null)return "null";
		return ccname;
	}
	@Override
	public void setName(String name){
		super.setName(name);
		// Keeps ccname and the component name in step.
		ccname=name;
	}
}
