package com.nordeza.tasksystem;

import java.util.List;

public class TaskIndexGroup<T> extends TaskGroup<T> 
{
	int _currIndex = 0; 																			// default 0
	int _prevIndex = -1; 
	private boolean _enableRecursiveHandleTask = false;
	
	
	@Override
	protected boolean handleTasks(T _context, float deltaTime)
	{
		boolean completedList = true;
		List<Task<T>> currentList = _taskQueue;
		
		// An empty queue or an index of -1 does nothing and counts as unfinished.
		if ((_currIndex == -1) || (currentList.isEmpty()))
		{
			return false;
		}

		// Removing the current task, or RemoveAllTasks, moves another task under the index: an index
		// past the end wraps to the first task, and a task that is not active is entered.
		if (_currIndex >= currentList.size())
		{
			_currIndex = 0;
		}

		// Enter
		if ((_currIndex != _prevIndex) || !currentList.get(_currIndex).isActive())
		{
			_prevIndex = _currIndex;

			Task<T> task = currentList.get(_currIndex);

			if (!task.isActive())
			{
				task._isActive = true;

				// firstEnter
				_notifyBegin(task);
				_chainEnter(task);
				task._OnEnter(_context);
			}
		}

		if (_currIndex != -1)
		{
			Task<T> task = currentList.get(_currIndex);

			// onFrame
			_notifyFrame(task);
			_chainFrame(task);
			task._OnFrame(_context, deltaTime);

			boolean finished = task.Finished(_context);

			if (finished || _next)
			{
				_next = false;
				task._isActive = false;
				// Last exit
				_notifyEnd(task);
				_chainEnd(task);
				task._OnExit(_context);

				// Remove task if it's removable.
				if (!currentList.isEmpty())
				{
					Task<T> toRemoveTask = currentList.get(_currIndex);
					if (toRemoveTask._isRemovable)
					{
						currentList.remove(toRemoveTask);
						toRemoveTask._parent = null;
						// The following task has shifted into this slot: stay on it and enter it.
						_currIndex--;
						_prevIndex = -1;
					}
				}

				this.nextIndex();
				
				// Recursion is off by default, so normally at most one task ends per frame.
				if ((_enableRecursiveHandleTask) && (!currentList.isEmpty()))
				{
					// Continue with the next task in the same frame.
					return this.handleTasks(_context, deltaTime);
				}
			}

			// finished
			if (currentList.isEmpty())
			{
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
	
	private void nextIndex()
	{
		if (_taskQueue.size() != 0)
		{
			// Wraps around, so non-removable tasks are cycled in turn; with three tasks, index 2
			// goes to 0.
			_currIndex = (_currIndex + 1) % _taskQueue.size();
		}
		else
		{
			_currIndex = 0;
			_prevIndex = -1;
		}
	}
	
	@Override
	public boolean removeTask(Task<T> task, T context)
	{
		int index = _taskQueue.indexOf(task);
		boolean removed = super.removeTask(task, context);

		// A removed task before the current one shifts it down a slot; the index follows it.
		if (removed && (index < _currIndex))
		{
			_currIndex--;
		}

		return removed;
	}
	
	public Task<T> getCurrentTask()
	{
		return ((_currIndex >= 0) && (_currIndex <= _taskQueue.size()-1)) ? _taskQueue.get(_currIndex) : null;
	}
}
