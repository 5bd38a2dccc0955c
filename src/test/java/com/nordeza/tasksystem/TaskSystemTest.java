/*
 * Checks the task system with Step tasks that log their enter, frame and exit calls into the list
 * passed as context. TaskIndexGroup runs its tasks one after another in the order they were added,
 * and keeps its place when tasks are removed from outside. TaskHandler holds a nested
 * non-abortable group, and ParallelTaskHandler calls a task's listeners before the task's own
 * method of the same kind.
 */
package com.nordeza.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TaskSystemTest
{
	/** Logs E(nter), F(rame) and X(exit) with its name and finishes after its first frame. */
	private static class Step extends Task<List<String>>
	{
		private final String _name;
		private boolean _framed = false;

		Step(String name) { _name = name; }

		public boolean Finished(List<String> log) { return _framed; }
		public void OnEnter(List<String> log) { log.add("E" + _name); }
		public void OnFrame(List<String> log, float deltaTime) { _framed = true; log.add("F" + _name); }
		public void OnExit(List<String> log) { log.add("X" + _name); }
	}

	@Test
	public void indexGroupEntersTheTaskThatMovesIntoTheRemovedSlot()
	{
		List<String> log = new ArrayList<String>();
		TaskIndexGroup<List<String>> group = new TaskIndexGroup<List<String>>();
		for (String name : new String[] {"A", "B", "C"})
			group.addTask(new Step(name));

		for (int frame = 0; frame < 3; frame++)
			group.___update(log);

		assertEquals(Arrays.asList("EA", "FA", "XA", "EB", "FB", "XB", "EC", "FC", "XC"), log);
		assertFalse(group.HasTasks());
	}

	@Test
	public void indexGroupKeepsItsPlaceWhenTasksAreRemovedFromOutside()
	{
		List<String> log = new ArrayList<String>();
		TaskIndexGroup<List<String>> group = new TaskIndexGroup<List<String>>();
		Step a = new Step("A"), b = new Step("B"), c = new Step("C") { public boolean Finished(List<String> context) { return false; } };
		// A and B are made non-removable, so finishing does not take them out of the group; B is
		// run again at the end. C never finishes.
		a._isRemovable = b._isRemovable = false;
		group.addTask(a);
		group.addTask(b);
		group.addTask(c);
		for (int frame = 0; frame < 3; frame++)
			group.___update(log);

		a._isRemovable = true;
		// Removing A, which sits before the current slot, must neither skip C nor restart it: the
		// next update only frames C again.
		group.removeTask(a, log);
		group.___update(log);
		// Removing C, the current task, exits it at once. The next update enters B, which now
		// holds the slot.
		group.removeTask(c, log);
		group.___update(log);

		assertEquals(Arrays.asList("EA", "FA", "XA", "EB", "FB", "XB", "EC", "FC", "FC", "XC", "EB", "FB", "XB"), log);
	}

	@Test
	public void aNestedTaskThatEndsLeavesItsNonAbortableGroupRunning()
	{
		TaskIndexGroup<List<String>> group = new TaskIndexGroup<List<String>>();
		group.setAbortable(false);
		group.addTask(new Step("A"));
		group.addTask(new Step("B"));
		TaskHandler<List<String>> handler = new TaskHandler<List<String>>();
		handler.addTask(group);

		handler.___update(new ArrayList<String>());

		// The group is not abortable, so AbortTasks reports false and the handler keeps the group,
		// even though A finished in the first update.
		assertFalse(handler.AbortTasks(new ArrayList<String>()));
		assertTrue(handler.HasTasks());
	}

	@Test
	public void parallelHandlerTellsTheTaskListeners()
	{
		List<String> log = new ArrayList<String>();
		Step step = new Step("A");
		step.addTaskListener(new Task.ITaskListener<List<String>>()
		{
			public void onEnter(List<String> context) { context.add("heard enter"); }
			public void onFrame(List<String> context, float deltaTime) { context.add("heard frame"); }
			public void onExit(List<String> context) { context.add("heard exit"); }
		});
		ParallelTaskHandler<List<String>> handler = new ParallelTaskHandler<List<String>>();
		handler.addTask(step);

		handler.___update(log);

		// Each listener call comes just before the task's own method of the same kind.
		assertEquals(Arrays.asList("heard enter", "EA", "heard frame", "FA", "heard exit", "XA"), log);
	}
}
