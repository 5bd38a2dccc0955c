/*
 * Runs a JointAnimationDrawable as a scene2d Action and fans its group events out by group name.
 * It installs one listener on the drawable. That listener looks up the group's name, which the
 * drawable sets to the joint key, in a map filled by AddGroupListener, and it forwards each added,
 * updated or removed event to every listener stored under that key. act only forwards to the
 * drawable.
 */
package com.nordeza.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.jointanimation.JointAnimationDrawable.IGroupListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnimatedJoint extends Action
{

	public boolean _autoSizeAdjust = true;

	private HashMap<String, List<IGroupListener>> _groupListeners = null;
	protected final JointAnimationDrawable _drawable;

	public AnimatedJoint()
	{
		_drawable = new JointAnimationDrawable();
		_groupListeners = new HashMap<>();

		RegisterGroupListener();
	}

	/**
	 * Any group listener already set on the given drawable is replaced by the fan-out listener.
	 */
	public AnimatedJoint(JointAnimationDrawable drawable)
	{
		_drawable = drawable;
		_groupListeners = new HashMap<>();

		RegisterGroupListener();
	}

	private void RegisterGroupListener()
	{
		_drawable.SetGroupListener(new JointAnimationDrawable.IGroupListener()
		{
			@Override
			public void OnGroupAdded(Group group)
			{
				List<IGroupListener> list = _groupListeners.get(group.getName());
				if(list != null)
				{
					for(IGroupListener entry : list)
					{
						entry.OnGroupAdded(group);
					}
				}
			}

			@Override
			public void OnGroupUpdated(Group group)
			{
				List<IGroupListener> list = _groupListeners.get(group.getName());
				if(list != null)
				{
					for(IGroupListener entry : list)
					{
						entry.OnGroupUpdated(group);
					}
				}
			}

			@Override
			public void OnGroupRemoved(Group group)
			{
				List<IGroupListener> list = _groupListeners.get(group.getName());
				if(list != null)
				{
					for(IGroupListener entry : list)
					{
						entry.OnGroupRemoved(group);
					}
				}
			}
		});
	}

	/**
	 * Creates the key's list on first use; adding the same listener twice makes it receive each
	 * event twice.
	 */
	public void AddGroupListener(String key, IGroupListener listener)
	{
		List<IGroupListener> list = _groupListeners.get(key);
		if(!_groupListeners.containsKey(key))
		{
			list = new ArrayList<IGroupListener>();
			_groupListeners.put(key, list);
		}
		list.add(listener);
	}

	public JointAnimationDrawable GetAnimationDrawable()
	{
		return _drawable;
	}
	
	public void SetAnimation(JointAnimation animation)
	{
		_drawable.SetJointAnimation(animation);
	}
	
	public void FlipX(boolean value)
	{
		_drawable._flipX = value;
	}
	public void FlipY(boolean value)
	{
		_drawable._flipY = value;
	}

	@Override
	public boolean act(float delta)
	{
		_drawable.act(delta);
		// Returning false tells scene2d the action is not finished, so it keeps running every
		// frame.
		return false;
	}
}
