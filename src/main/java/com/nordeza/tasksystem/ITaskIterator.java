/*
 * Visitor that TaskGroup.iterateTask calls for each task that is not a group.
 */
package com.nordeza.tasksystem;

public interface ITaskIterator<T>
{
	public void onTask(Task<T> task);
}
