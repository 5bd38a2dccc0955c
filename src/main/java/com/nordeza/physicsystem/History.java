/*
 * Keeps a capped list of HistoryEntry objects for one world object. Each new entry is announced on
 * the level's event dispatcher under the entry's name. When _delayedEventTriggering is false, the
 * event fires inside addEntry. When it is true, update must be called, which lets the ListChanger
 * run its enter callback and fire the event from there.
 */
package com.nordeza.physicsystem;

import com.nordeza.eventdispatcher.Event;
import com.nordeza.utils.ListChanger;

import java.util.ArrayList;
import java.util.List;

public class History {
	
	public class HistoryEntryEvent extends Event {
	
		public HistoryEntryEvent(HistoryEntry entry) {
			super(entry.getName(), History.this, entry);
		}
		
		public History getHistory(){
			return (History) getContext();
		}
		
		public HistoryEntry getHistoryEntry(){
			return (HistoryEntry) getUserInfo();
		}
		
	}
	
	/**
	 * Public switch that decides whether addEntry or update sends the events.
	 */
	public boolean _delayedEventTriggering =false;
	
	/**
	 * A value of 0 or less means no limit.
	 */
	private int _maxEntries = 10;
	private List<HistoryEntry> _entries = null;
	private final WorldObject _worldObject;
	private  ListChanger<HistoryEntry> _listChanger;

	public History(WorldObject worldObject) {
		_worldObject = worldObject;
		_entries = new ArrayList<>();
		_listChanger = new ListChanger<HistoryEntry>() {
			
			@Override
			public List<HistoryEntry> getObjects() {
				return History.this._entries;
			}
		};
		_listChanger.addChangeListener(new ListChanger.IListChangerListener<HistoryEntry>() {
			
			@Override
			public void _onFrame(HistoryEntry entry) {
			}
			
			@Override
			public void _onExit(HistoryEntry entry) {
			}
			
			@Override
			public void _onEnter(HistoryEntry entry) {
				History.this.triggerEvent(entry);
				
			}
		});
	}
	
	/**
	 * With the cap of 10, adding an 11th entry drops the oldest one, and the new entry is still
	 * announced.
	 */
	public void addEntry(HistoryEntry entry){
		_entries.add(entry);
		if (_maxEntries > 0) {
			if (_entries.size() > _maxEntries) {
				_entries.remove(0);
			}
		}
		if(!_delayedEventTriggering)
			triggerEvent(entry);
	}
	
	/**
	 * Any failure while dispatching, such as a missing level, is printed and stops here instead of
	 * reaching the caller.
	 */
	private void triggerEvent(HistoryEntry entry){
		try {
			HistoryEntryEvent entryEvent = new HistoryEntryEvent(entry);
			_worldObject.getLevel().GetEventDipatcher().triggerEvent(entryEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		
	}
	
	/**
	 * Returns the live list, so changing it changes the history.
	 */
	public List<HistoryEntry> getEntries(){
		return _entries;
	}

	public WorldObject getWorldObject() {
		return _worldObject;
	}
	public void update() {
		if(_delayedEventTriggering)
			_listChanger.update();
	}

	public void setMaxEntriesAsInfinity() {
		_maxEntries=-1;
		
	}

	public void setMaxEntries(int MaxEntries) {
		
		_maxEntries=MaxEntries;
		// Cuts the oldest entries at once to fit the new limit; 0 or less removes nothing.
		if (_maxEntries > 0 && _entries.size() > _maxEntries) {
			while ( _entries.size() > _maxEntries)
				_entries.remove(0);
		}
		
	}

	/**
	 * name must not be null, since equals is called on it.
	 */
	public boolean hasEntryByName(String name) {
		for(HistoryEntry historyEntry:_entries)
			if(name.equals(historyEntry.getName()))
				return true;
		return false;
	}
	
	
}
