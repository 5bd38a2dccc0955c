/*
 * Base task driven by a group. The group sets _isActive, calls _OnEnter once, calls _OnFrame each
 * frame until Finished returns true, and then calls _OnExit. Each wrapper first notifies the
 * task's listeners in the order they were added, then calls the subclass hook. _parent is set and
 * cleared by the group that holds the task.
 */
package com.nordeza.tasksystem;

import java.util.ArrayList;
import java.util.List;

/**
 * A task which can be executed in a task handler.
 * Attributes: OnEnter(), OnFrame(), OnExit()
 *
 * @param <T>
 */
public abstract class Task<T> 
{
	public TaskGroup<T>								_parent					= null;								// ref: main task handler (root) or parent task

	
	
	private List<ITaskListener<T>>					_taskListener			= null;
	public boolean									_isActive;
	public boolean									_abortable;
	public boolean									_isRemovable;

	
	
	public Task()
	{
		_taskListener = new ArrayList<ITaskListener<T>>();
		_isActive = false;
		_abortable = true;
		// Tasks start removable, so a group drops them once they end; false keeps an ended task in
		// its group's list.
		_isRemovable = true;
	}
	
	public boolean isActive()
	{
		return _isActive;
	}
	
	public boolean isAbortable()
	{
		return _abortable;
	}
	
	public void setAbortable(boolean abortable)
	{
		_abortable = abortable;
	}
	
	/**
	 * Does nothing for a task without a group. Otherwise the group exits the task if it is active
	 * and removes it if it is removable.
	 */
	public void removeFromParent(T context)
	{
		if (_parent != null)
		{
			_parent.removeTask(this, context);
		}
	}
	
	public TaskGroup<T> getParent()
	{
		return _parent;
	}
	
	public void _OnEnter(T context)
	{
		for (ITaskListener<T> listener : _taskListener)
		{
			listener.onEnter(context);
		}
		this.OnEnter(context);
	}

	public void _OnFrame(T context, float deltaTime)
	{
		for (ITaskListener<T> listener : _taskListener)
		{
			listener.onFrame(context, deltaTime);
		}
		this.OnFrame(context, deltaTime);
	}

	public void _OnExit(T context)
	{
		for (ITaskListener<T> listener : _taskListener)
		{
			listener.onExit(context);
		}
		this.OnExit(context);
	}
	
	
	
	public void addTaskListener(ITaskListener<T> taskListener)
	{
		_taskListener.add(taskListener);
	}
	
	public void removeTaskListener(ITaskListener<T> taskListener)
	{
		_taskListener.remove(taskListener);
	}
	
	public abstract boolean Finished(T context);
	public abstract void OnEnter(T context);
	public abstract void OnFrame(T context, float deltaTime);
	public abstract void OnExit(T context);
	
	
	
	public interface ITaskListener<T>
	{
		public void onEnter(T context);
		public void onFrame(T context, float deltaTime);
		public void onExit(T context);
	}
}
