/*
 * Turns the current key frame of a JointAnimation into one scene2d Group per joint key and reports
 * the group lifecycle to a single IGroupListener. On each act, the frame at _stateTime is read.
 * Each joint either creates a Group, announced through OnGroupAdded, or reuses its existing one.
 * Either way the group then gets the joint's name, position and rotation, followed by an
 * OnGroupUpdated call. Groups stay until SetJointAnimation removes them all.
 */
package com.nordeza.jointanimation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.HashMap;

public class JointAnimationDrawable extends Action
{

	private JointAnimation _jointAnimation = null;

	protected float _stateTime = 0;
	protected boolean _flipX = false;
	protected boolean _flipY = false;
	IGroupListener _groupListener = null;

	/**
	 * Groups keyed by joint key; a joint missing from later frames keeps its group here.
	 */
	HashMap<String, Group> _activeJoints = null;

	public JointAnimationDrawable()
	{
		_activeJoints = new HashMap<>();
	}
	public JointAnimationDrawable(JointAnimation jointAnim)
	{
		// The map must exist before SetJointAnimation, because that method iterates it.
		_activeJoints = new HashMap<>();
		SetJointAnimation(jointAnim);
	}

	public void SetJointAnimation(JointAnimation jointAnimation)
	{
		// Remove all joints from scene
		for(Group group : _activeJoints.values())
		{
			// remove() detaches the group from its scene2d parent before the listener hears of it.
			group.remove();
			_onGroupRemoved(group);
		}
		_activeJoints.clear();

		// set the new animation
		_jointAnimation = jointAnimation;
	}
	
	
	@Override
	public boolean act(float delta)
	{

		if (_jointAnimation != null)
		{
			// delta is not used; the frame depends only on _stateTime, which changes through
			// setStateTime.
			JointAtlas.ImageData imgData = _jointAnimation.getKeyFrame(_stateTime);

			if(imgData != null)
			{
				for(JointAtlas.JointData data : imgData.joints)
				{
					_onJointActivated(data);
				}
			}
			
			
		}
		
		
		
		return false;
	}
	
	private void _onJointActivated(JointAtlas.JointData jointData)
	{
		Group group = _activeJoints.get(jointData.key);

		if(!_activeJoints.containsKey(jointData.key))
		{
			group = new Group();
			
			group.setName(jointData.key);
			group.setX(jointData.x);
			group.setY(jointData.y);
			group.setRotation(jointData.rot);

			_activeJoints.put(jointData.key, group);
			// For a new joint, the listener gets OnGroupAdded before OnGroupUpdated.
			_onGroupAdded(group);
		}

		_onGroupUpdate(group, jointData);
	}

	private void _onGroupUpdate(Group group, JointAtlas.JointData jointData)
	{
		group.setName(jointData.key);
		group.setX(jointData.x);
		group.setY(jointData.y);
		group.setRotation(jointData.rot);

		if (_groupListener != null)
		{
			_groupListener.OnGroupUpdated(group);
		}
	}

	private void _onGroupAdded(Group group)
	{
		if(_groupListener != null)
		{
			_groupListener.OnGroupAdded(group);
		}
	}

	private void _onGroupRemoved(Group group)
	{
		if(_groupListener != null)
		{
			_groupListener.OnGroupRemoved(group);
		}
	}

	public int getImageDataKeyFrameIndex()
	{
		return _jointAnimation.getKeyFrameIndex(_stateTime);
	}
	
	public JointAtlas.ImageData getImageDataKeyFrame()
	{
		return (_jointAnimation != null) ? _jointAnimation.getKeyFrame(_stateTime) : null;
	}
	
	/**
	 * Returns the first joint with this key in the current frame, or null when none matches or no
	 * animation is set.
	 */
	public JointAtlas.JointData getJointDataKeyFrame(String key)
	{
		JointAtlas.ImageData imgData = getImageDataKeyFrame();
		if(imgData != null)
		{
			for(JointAtlas.JointData joint : imgData.joints)
			{
				if(joint.key.equals(key))
				{
					return joint;
				}
			}
		}
		return null;
	}
	
	public void setStateTime(float stateTime)
	{
		_stateTime = stateTime;
	}

	public void SetGroupListener(IGroupListener groupListener)
	{
		_groupListener = groupListener;
	}
	


	public interface IGroupListener
	{
		void OnGroupAdded(Group group);
		void OnGroupRemoved(Group group);
		void OnGroupUpdated(Group group);
	}
}
