package com.nordeza.tasksystem;

/**
 * Runs tasks one after another and tracks the currently executed task.
 *
 * @param <T> The context type.
 */
public class TaskHandler<T> extends TaskGroup<T> 
{
	private Task<T>												_currentTask			= null; // first/current execution task in series task

	public Task<T> GetCurrentExecutedTask()
	{
		return _currentTask;
	}
	
	@Override
	protected void OnTaskEnter(Task<T> task)
	{
		// Tasks of nested groups chain their enter up to this handler too, but only this handler's
		// own task is tracked, so the group that runs them stays the current task.
		if (task._parent == this)
		{
			_currentTask = task;
		}
	}
	
	@Override
	protected void OnTaskExit(Task<T> task)
	{
		// Cleared only if the exiting task is the tracked one, so a nested exit does not clear an
		// outer task.
		if (_currentTask == task)
		{
			_currentTask = null;
		}
	}
	
	@Override
	public String toString()
	{
		return "<TaskHandler>";
	}

	/**
	 * Removes all tasks if the current task is abortable.
	 * 
	 * @param context
	 * @return
	 */
	public boolean AbortTasks(T context)
	{
		boolean ok = this.IsFirstTaskAbortable();

		if (ok)
		{
			this.RemoveAllTasks(context);
		}

		return ok;
	}

	/**
	 * @return {boolean} TRUE: abortable. | FALSE: don't abort.
	 */
	public boolean IsFirstTaskAbortable()
	{
		boolean ok = false;

		if (_currentTask != null)
		{
			if (_currentTask.isAbortable())
			{
				ok = true;
			}
		}
		else
		{
			// With no running task, aborting is always allowed.
			ok = true;
		}

		
		return ok;
	}
}
