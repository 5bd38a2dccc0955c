/*
 * Handler contract: queue and inspect tasks, run them each frame with a context, and remove them.
 */
package com.nordeza.tasksystem;

import java.util.Deque;

public interface ITaskHandler<T> 
{
	public void AddTask(Task<T> task);
	public Task<T> GetFirstTask();
	public Deque<Task<T>> GetTasks();
	public boolean HasTasks();
	public void act(float delta, T context);
	public void RemoveTasks(T context);
}
