/*
 * Empty abstract base for ITaskHandleListener implementations; subclasses supply all four
 * callbacks.
 */
package com.nordeza.tasksystem;

public abstract class TaskHandleListener<T> implements ITaskHandleListener<T>
{
	
}
