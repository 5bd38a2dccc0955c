package com.nordeza.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class ValueChanger<T> {
	private T _prevValue=null;
	
	private List<IValueChangerListener<T>> _changeListener=null;
	
	/**
	 * getValue runs here, before any subclass constructor body, so it must not depend on subclass
	 * fields.
	 */
	public ValueChanger() {
		_changeListener=new ArrayList<>();
		
		_prevValue=getValue();
	}
	
	public void update() {
		
		T value=getValue();
		
		// Compares with equals, so an equal but distinct object is no change. Exit gets the old
		// value before enter gets the new, and either may be null.
		if(!Objects.equals(_prevValue, value)) {
		
			for(IValueChangerListener<T> listener:_changeListener)
				listener._onExit(_prevValue);
			
			_prevValue=value;
			
			for(IValueChangerListener<T> listener:_changeListener)
				listener._onEnter(_prevValue);
		}
			
		// Frame events are skipped while the value is null.
		if(_prevValue!=null)
			for(IValueChangerListener<T> listener:_changeListener)
				listener._onFrame(_prevValue);
	}
	
	public void addChangeListener(IValueChangerListener<T> listener) {
		_changeListener.add(listener);
	}
	
	public void removeChangeListener(IValueChangerListener<T> listener) {
		_changeListener.remove(listener);
	}
	
	public abstract T getValue();
	
	public interface IValueChangerListener<T> {
		public void _onEnter(T value);
		
		public void _onExit(T value);
		
		public void _onFrame(T value);
	}
}
