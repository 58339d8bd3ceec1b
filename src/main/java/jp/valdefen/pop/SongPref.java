/*
 * A serializable record of a song's tempo, its loop start and end, and a velocity fix flag.
 */
package jp.valdefen.pop;

import java.io.Serializable;

class SongPref implements Serializable{

	private static final long serialVersionUID = -3352119755740573908L;
	public float bpm;
	public int loops,loope;
	public boolean velfix;

	public SongPref(float tempo, int start, int end, boolean fix){
		bpm=tempo;
		loops=start;
		loope=end;
		velfix=fix;
	}

}
