/*
 * Four public int bounds, a start pair and an end pair, set by the constructor and open to change
 * afterwards.
 */
package com.nordeza.physicsystem;

public class IndexRectangle {
	public int _startI;
	public int _startJ;
	public int _endI;
	public int _endJ;
	
	
	public IndexRectangle(int startI,int startJ,int endI,int endJ){
		_startI=startI;
		_startJ=startJ;
		_endI=endI;
		_endJ=endJ;
	}
}
