/*
 * Group callbacks for a task's begin, frame and end, and for an emptied group.
 */
package com.nordeza.tasksystem;

public interface ITaskHandleListener<T>
{
	public void OnBegin(Task<T> task);
	public void OnEnd(Task<T> task);
	public void OnFinished(Task<T> task);
	public void OnFrame(Task<T> task);
}
