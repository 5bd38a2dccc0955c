/*
 * Holds an ordered list of tasks and, being a task itself, runs them one at a time from the front.
 * Each handleTasks call enters the first task if needed and gives it a frame. When that task
 * finishes or nextTask was called, it exits the task, drops it and moves on to the next within the
 * same call. Per-group listeners hear only this group's events. The _chain methods also call the
 * OnTask hooks and the global listeners here and in every ancestor group. Nesting works because
 * OnFrame runs the queue and Finished means the queue is empty.
 */
package com.nordeza.tasksystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TaskGroup<T> extends Task<T> 
{
	public List<Task<T>>										_taskQueue 				= null;					// task lists                            
	/**
	 * Set by nextTask and cleared when the front task ends; it forces that end even while Finished
	 * is false.
	 */
	protected boolean											_next					= false;					// true: goes to the next task

	public List<ITaskHandleListener<T>>							_taskHandleListeners;
	/**
	 * Unlike _taskHandleListeners, these also hear events from the tasks of descendant groups,
	 * through the _chain methods.
	 */
	public List<ITaskHandleListener<T>>							_globalTaskHandleListeners; 					// listeners notified along the parent chain



	public TaskGroup()
	{
		_taskQueue = new ArrayList<Task<T>>();
		_taskHandleListeners = new Vector<ITaskHandleListener<T>>();
		_globalTaskHandleListeners = new Vector<ITaskHandleListener<T>>();
	}
	
	@Override
	public void OnEnter(T context) {}

	@Override
	public void OnFrame(T context, float deltaTime) 
	{
		this.handleTasks(context, deltaTime);
	}

	@Override
	public void OnExit(T context) 
	{
		this.RemoveAllTasks(context);
	}

	@Override
	public boolean Finished(T context) 
	{
		// An empty group counts as finished, so a parent group drops it once its last child has
		// left.
		return (_taskQueue.size() == 0);
	}

	public boolean containsTask(Task<T> task)
	{
		return _taskQueue.contains(task);
	}

	public boolean addTask(Task<T> task)
	{
		boolean added = false;

		// A task already queued here is refused and false is returned. _parent is overwritten, so
		// a task held by another group is not taken out of that group's list.
		if (!this.containsTask(task))
		{
			_taskQueue.add(task);
			task._parent = this;
			added = true;
		}

		return added;
	}

	public boolean addTaskByIndex(int index, Task<T> task)
	{
		boolean added = false;

		if (!this.containsTask(task))
		{
			_taskQueue.add(index, task);
			task._parent = this;
			added = true;
		}

		return added;
	}

	public boolean addTaskLast(Task<T> task)
	{
		return addTaskByIndex(_taskQueue.size(), task);
	}

	public boolean addTaskFirst(Task<T> task)
	{
		return addTaskByIndex(0, task);
	}

	public boolean removeTask(Task<T> task, T context)
	{
		boolean removed = false;

		if (this.containsTask(task))
		{
			// An active task is ended first, with the same notifications as a normal finish.
			if (task.isActive())
			{
				this._notifyEnd(task);
				this._chainEnd(task);
				task._OnExit(context);
				task._isActive = false;
			}

			// A non-removable task is only exited; it stays queued and false is returned.
			if (task._isRemovable)
			{
				_taskQueue.remove(task);
				task._parent = null;
				removed = true;
			}
		}

		return removed;
	}

	public void RemoveAllTasks(T context)
	{
		// OnExit task.
		for (Task<T> task : _taskQueue)
		{
			// Every active task is exited, in list order, before any task is removed.
			if (task.isActive())
			{
				this._notifyEnd(task);
				this._chainEnd(task);
				task._OnExit(context);
				task._isActive = false;
			}
		}
		
		// Remove the removable tasks.
		for (int i = _taskQueue.size() - 1; i >= 0; i--)
		{
			Task<T> task = _taskQueue.get(i);

			// Check Removable.
			if (task._isRemovable)
			{
				// Removing by index while walking from the end keeps the indexes still to be
				// visited stable.
				_taskQueue.remove(i);
				task._parent = null;
			}
		}
	}
	


	public void nextTask()
	{
		// Takes effect at the next check in handleTasks, ending the front task after its current
		// frame.
		_next = true;
	}

	public boolean HasTasks()
	{
		return !_taskQueue.isEmpty();
	}

	public Task<T> GetFirstTask()
	{
		return _taskQueue.isEmpty() ? null : _taskQueue.get(0);
	}

	public List<Task<T>> GetTasks()
	{
		// Returns the live list, so changes made through it skip the _parent bookkeeping.
		return _taskQueue;
	}

	public void ___update(T _context)
	{
		this.___update(_context, 0);
	}

	public void ___update(T _context, float deltaTime)
	{
		this.handleTasks(_context, deltaTime);
	}

	/**
	 * 
	 * @param _context
	 * @param deltaTime
	 * @return TRUE: finished | FALSE: unfinished
	 */
	protected boolean handleTasks(T _context, float deltaTime)
	{
		boolean completedList = true;
		List<Task<T>> currentList = _taskQueue;
		
		if (!currentList.isEmpty())
		{
			Task<T> task = currentList.get(0);

			if (!task.isActive())
			{
				task._isActive = true;

				// firstEnter
				_notifyBegin(task);
				_chainEnter(task);
				task._OnEnter(_context);
			}

			// onFrame
			_notifyFrame(task);
			_chainFrame(task);
			task._OnFrame(_context, deltaTime);

			
			
			// Example: with tasks A and B queued and A reporting Finished, A exits and is removed,
			// then B is entered and given a frame within the same call.
			if (task.Finished(_context) || _next)
			{
				_next = false;
				// _isActive is cleared before the exit listeners run, so they already see the task
				// as inactive.
				task._isActive = false;
				// Last exit
				_notifyEnd(task);
				_chainEnd(task);
				task._OnExit(_context);

				// Remove task if it's removable.
				if (!currentList.isEmpty())
				{
					// The front is read again, so if exit callbacks changed the list, whatever now
					// sits at the front is the task removed.
					Task<T> toRemoveTask = currentList.get(0);
					if (toRemoveTask._isRemovable)
					{
						currentList.remove(toRemoveTask);
						toRemoveTask._parent = null;
					}
				}

				// Check before to avoid infinite recursion.
				if (!currentList.isEmpty())
				{
					// Continue with the next task in the same frame.
					return this.handleTasks(_context, deltaTime);
				}
			}
			
			// finished
			if (currentList.isEmpty())
			{
				// Receives this group, not the last task. It fires when this call leaves the list
				// empty; a call on an already empty list returns false and fires nothing.
				_notifyFinished(this);
				_chainFinished(this);
			}
			else
			{
				completedList = false;
			}
		}
		else
		{
			completedList = false;
		}

		return completedList;
	}

	protected void _notifyBegin(Task<T> task)
	{
		for (ITaskHandleListener<T> listener : _taskHandleListeners)
		{
			listener.OnBegin(task);
		}
	}

	protected void _notifyFrame(Task<T> task)
	{
		for (ITaskHandleListener<T> listener : _taskHandleListeners)
		{
			listener.OnFrame(task);
		}
	}

	protected void _notifyEnd(Task<T> task)
	{
		for (ITaskHandleListener<T> listener : _taskHandleListeners)
		{
			listener.OnEnd(task);
		}
	}
	
	protected void _notifyFinished(Task<T> task)
	{
		for (ITaskHandleListener<T> listener : _taskHandleListeners)
		{
			listener.OnFinished(task);
		}
	}
	
	public void addTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_taskHandleListeners.add(listener);
	}
	
	public void removeTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_taskHandleListeners.remove(listener);
	}
	
	public void addGlobalTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_globalTaskHandleListeners.add(listener);
	}
	
	public void removeGlobalTaskHandleListener(ITaskHandleListener<T> listener)
	{
		_globalTaskHandleListeners.remove(listener);
	}
	
	protected void _chainEnter(Task<T> task)
	{
		// Hook first, then this group's global listeners, then the same in the parent, so events
		// bubble from the innermost group up to the root.
		this.OnTaskEnter(task);
		for (ITaskHandleListener<T> listener : _globalTaskHandleListeners)
		{
			listener.OnBegin(task);
		}
		
		if (_parent != null)
		{
			_parent._chainEnter(task);
		}
	}
	
	protected void _chainFrame(Task<T> task)
	{
		this.OnTaskFrame(task);
		for (ITaskHandleListener<T> listener : _globalTaskHandleListeners)
		{
			listener.OnFrame(task);
		}
		
		if (_parent != null)
		{
			_parent._chainFrame(task);
		}
	}
	
	protected void _chainEnd(Task<T> task)
	{
		this.OnTaskExit(task);
		for (ITaskHandleListener<T> listener : _globalTaskHandleListeners)
		{
			listener.OnEnd(task);
		}
		
		if (_parent != null)
		{
			_parent._chainEnd(task);
		}
	}
	
	protected void _chainFinished(Task<T> task)
	{
		this.OnTaskFinished(task);
		for (ITaskHandleListener<T> listener : _globalTaskHandleListeners)
		{
			listener.OnFinished(task);
		}
		
		if (_parent != null)
		{
			_parent._chainFinished(task);
		}
	}
	
	protected void OnTaskEnter(Task<T> task)
	{
	}
	
	protected void OnTaskFrame(Task<T> task)
	{
	}
	
	protected void OnTaskExit(Task<T> task)
	{
	}
	
	protected void OnTaskFinished(Task<T> task)
	{
	}
	
	public void iterateTask(ITaskIterator<T> taskIterator)
	{
		for (Task<T> task : _taskQueue)
		{
			// Group
			if (task instanceof TaskGroup)
			{
				// Recurses into nested groups depth first, so the iterator sees only leaf tasks
				// and never a group.
				TaskGroup<T> taskGroup = (TaskGroup<T>)task;
				taskGroup.iterateTask(taskIterator);
			}
			// Single task
			else
			{
				taskIterator.onTask(task);
			}
		}
	}
}
