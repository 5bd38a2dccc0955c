package com.nordeza.tasksystem;

import java.util.List;

/**
 * Each task runs in same frame/thread -> In parallel.
 * 
 * @param <T> The context type.
 */
public class ParallelTaskHandler<T> extends TaskHandler<T>
{
	@Override
	protected boolean handleTasks(T _context, float deltaTime)
	{
		boolean completedList = true;
		List<Task<T>> currentList = _taskQueue;
		
		if (!currentList.isEmpty())
		{
			// Walks backwards so that removing the current task does not skip the next one.
			for (int i = currentList.size() - 1; i >= 0; i--)
			{
				Task<T> task = currentList.get(i);

				if (!task.isActive())
				{
					task._isActive = true;

					// firstEnter
					_notifyBegin(task);
					_chainEnter(task);
					task._OnEnter(_context);
				}

				// onFrame
				task._OnFrame(_context, deltaTime);
				_notifyFrame(task);
				_chainFrame(task);

				if (task.Finished(_context))
				{
					// Last exit
					_notifyEnd(task);
					_chainEnd(task);
					task._OnExit(_context);
					task._isActive = false;

					// Remove task if it's removable
					if (!currentList.isEmpty() && task._isRemovable)
					{
						// A finished task whose _isRemovable is false stays in the list, is
						// re-entered next frame and keeps the list from completing.
						currentList.remove(task);
						task._parent = null;
					}
				}
			}

			// finished
			if (currentList.isEmpty())
			{
				// Fires on every frame after the list empties within that frame; an already empty
				// list returns false without notifying.
				_notifyFinished(this);
				_chainFinished(this);
			}
			else
			{
				// At least one task remains.
				completedList = false;
			}
		}
		else
		{
			// Nothing to handle.
			completedList = false;
		}

		return completedList;
	}
}
