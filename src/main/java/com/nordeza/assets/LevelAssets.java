package com.nordeza.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.SnapshotArray;
import com.nordeza.jointanimation.JointAtlas;
import com.nordeza.jointanimation.JointAtlasLoader;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlas;
import com.nordeza.utils.convexhullreader.hullatlas.HullAtlasLoader;
import com.nordeza.utils.polygon2D.Box2DData;
import com.nordeza.utils.polygon2D.Box2DDataLoader;

/**
 * Asset manager that reports each loading pass to its load listeners: OnBegin on the first update
 * of a pass, OnLoading with the progress on every update, and OnFinished once when everything
 * queued is loaded. A pass starts at construction and again when assets are queued after a
 * finished pass; a pass with nothing queued finishes on its first update. A listener added after a
 * finished pass hears that pass on the next update.
 */
public class LevelAssets extends AssetManager
{
	private final SnapshotArray<ILoadListener> _loadListeners = new SnapshotArray<ILoadListener>(ILoadListener.class);
	/**
	 * Listeners added after a finished pass. On the next update each gets OnBegin, OnLoading(1)
	 * and OnFinished once, if nothing new was queued by then.
	 */
	private final SnapshotArray<ILoadListener> _lateListeners = new SnapshotArray<ILoadListener>(ILoadListener.class);
	private boolean _begun = false;
	private boolean _finished = false;

	public LevelAssets()
	{
		setLoader(JointAtlas.class, new JointAtlasLoader(getFileHandleResolver()));
		setLoader(HullAtlas.class, new HullAtlasLoader(getFileHandleResolver()));
		setLoader(Box2DData.class, new Box2DDataLoader(getFileHandleResolver()));
	}

	public void AddLoadListener(ILoadListener listener)
	{
		_loadListeners.add(listener);
		// A listener added mid-pass is not a late one; it joins the running pass from the next
		// callback on.
		if (_finished) _lateListeners.add(listener);
	}

	public void RemoveLoadListener(ILoadListener listener)
	{
		_loadListeners.removeValue(listener, true);
		_lateListeners.removeValue(listener, true);
	}

	@Override
	public synchronized boolean update()
	{
		if (_finished)
		{
			// Nothing new is queued, so the manager is not updated again and the pass stays
			// finished.
			if (isFinished())
			{
				ILoadListener[] late = _lateListeners.toArray();
				_lateListeners.clear();
				for (ILoadListener listener : late)
				{
					listener.OnBegin();
					listener.OnLoading(1);
					listener.OnFinished();
				}
				return true;
			}
			// assets were queued after the last pass: a new pass begins
			_lateListeners.clear();
			_finished = false;
			_begun = false;
		}

		// Listeners are called on a snapshot, so they may remove themselves inside the callback.
		ILoadListener[] listeners;
		if (!_begun)
		{
			_begun = true;
			listeners = _loadListeners.begin();
			// The count is taken before the loop, so a listener added during a callback is first
			// called on the next round.
			for (int i = 0, n = _loadListeners.size; i < n; i++)
				listeners[i].OnBegin();
			_loadListeners.end();
		}

		// Progress is read after this step; it is 1 on the update that finishes, and also when
		// nothing was queued.
		boolean done = super.update();
		float progress = getProgress();

		listeners = _loadListeners.begin();
		for (int i = 0, n = _loadListeners.size; i < n; i++)
			listeners[i].OnLoading(progress);
		_loadListeners.end();

		if (done)
		{
			_finished = true;
			listeners = _loadListeners.begin();
			for (int i = 0, n = _loadListeners.size; i < n; i++)
				listeners[i].OnFinished();
			_loadListeners.end();
		}
		return done;
	}
}
