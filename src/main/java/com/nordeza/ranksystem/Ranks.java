/*
 * Keeps an ascending list of experience thresholds in which the list index is the rank, and
 * converts between experience and rank. Thresholds are added either as an offset from the last one
 * or as an absolute value that must exceed it. getRankByExp and getExpByRank do the lookups, and
 * the min, max and normed helpers build on them. getRankByExp needs at least one threshold, since
 * its upper clamp reads the last entry.
 */
package com.nordeza.ranksystem;

import java.util.ArrayList;
import java.util.List;

public class Ranks {
	
	private List<Integer>	_rankArray = null;
	
	public Ranks() {
		
		_rankArray = new ArrayList<Integer>();
	}
	
	public void addRankByOffset(int relativeValue) {
		
		// Negative offsets are ignored; the first offset counts from 0, and an offset of 0 repeats
		// the last threshold.
		if (relativeValue >= 0) {
		
			int lastValue = 0;
			
			if (_rankArray.size() > 0) {
				
				lastValue = _rankArray.get(_rankArray.size() - 1);
			}
			
			int points = lastValue + relativeValue;		
			_rankArray.add(points);
		}
	}
	
	public void addRank(int absoluteValue) {
		
		if (absoluteValue >= 0) {
			
			// Starting at -1 lets 0 be accepted as the first threshold; later values equal to or
			// below the last one are dropped.
			int lastAbsoluteValue = -1;
			
			int size = _rankArray.size();
			
			if (size != 0) {
			
				lastAbsoluteValue = _rankArray.get(size-1);
			}
			
			if (absoluteValue > lastAbsoluteValue) {
				
				_rankArray.add(absoluteValue);
			}
		}
	}
	
	public int getMinExpByExp(int exp) {
		
		int currentRank = getRankByExp(exp);		
		int result = getExpByRank(currentRank);		
		return result;
	}
	
	public int getMaxExpByExp(int exp) {
		
		int currentRank = getRankByExp(exp);		
		// At the top rank the index is clamped, so this returns the top threshold itself.
		int result = getExpByRank(currentRank + 1);		
		return result;
	}
	
	public int getMinRankByExp(int exp) {
		
		int result = getRankByExp(exp);
		return result;
	}
	
	public int getMaxRankByExp(int exp) {
		
		int result = getRankByExp(exp);
		return result + 1;
	}
	
	public int getRankByExp(int exp) {
		
		// return index of rank
		
		int result = 0;
				
		// Subtracting one makes reaching a threshold still count as the rank below: with
		// thresholds 0, 100, 250, exp 100 gives rank 0, exp 101 gives rank 1, and exp 300 is
		// clamped to 250 and falls through to rank 2.
		int _exp = exp - 1;
		
		if (_exp < 0) {
			
			_exp = 0;			
		}
		
		int size = _rankArray.size();
		
		if (_exp > _rankArray.get(size-1)) {
			
			_exp = _rankArray.get(size-1);
		}
		
		for(int i=1; i<size; i++) {
			
			int lastValue = _rankArray.get(i-1);
			int currentValue = _rankArray.get(i);
			
			if (_exp >= lastValue &&
				_exp < currentValue) {
				
				int maxExp = getMaxExp();				
				
				if (_exp >= maxExp) {
					
					result = size-1;
				}
				else {
				
					result = i-1;
				}
				
				return result;
			}
		}
		
		
		result = size-1;
		
		return result;
	}
	
	public int getExpByRank(int rank) {
		
		int result = -1;
		
		int _rank = rank;
		
		if (_rank < 0) {
			
			_rank = 0;			
		}
		
		int size = _rankArray.size();
		
		if (_rank > size - 1) {
			
			_rank = size - 1;
		}
		
		if (_rank >= 0) {			
			
			result = _rankArray.get(_rank);
		}
		
		return result;
	}
	
	public int GetMaxRank() {
		
		// Returns the count of thresholds, one more than the highest rank index that isMaxRank
		// checks for.
		return _rankArray.size();
	}
	
	public int getMaxExp() {
		
		return getExpByRank(_rankArray.size()-1);
	}
	
	public boolean isMaxRank(int rank) {
		
		return _rankArray.size()-1 == rank;
	}
	
	public float getNormedByExp(float exp) {
		
		float result = (1.0f / getMaxExp()) * exp;
		return result;
	}
	
	public float getNormedByRank(int rank) {
		
		// Divides by the count, not the top index: rank 2 of 3 thresholds gives about 0.67.
		float result = (1.0f / GetMaxRank()) * rank;
		return result;
	}
	
	public void print() {
		
		System.out.println("---rank: ");
		for (int i=0; i<_rankArray.size(); i++) {
			
			int v = _rankArray.get(i);
			
			System.out.println(v + " (" + i + ")");
		}
	}
}
