/*
 * Holds a physical object's systems and attach points and forwards the object's lifecycle to them.
 * Each system is stored in _allSystems and also in one bucket per flag bit it was added with, so a
 * system can sit in several buckets at once. simulate runs the superclass step first, then the
 * systems in the SystemSimulated bucket. flip and __destroy likewise call the superclass before
 * visiting the attach points. Attach points added without a parent are claimed by this machine.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 ** A Machine is a PhysicalObject that holds systems and attach points.
 **
 */
public class Machine extends PhysicalObject
{
	/**
	 * Bit flags for addSystem; they can be OR-ed together, and simulate reads only the
	 * SystemSimulated bucket.
	 */
	public static final int					SystemSimulated		= 0x00000001;
	public static final int					SystemRendered1		= 0x00000002;
	public static final int					SystemRendered2		= 0x00000004;
	public static final int					SystemRendered3		= 0x00000008;

	/**
	 * Keyed by a single flag bit; a bucket is created on first use, so a missing key means no
	 * system was added with that bit.
	 */
	protected Map<Integer, List<System>>	_systems			= new HashMap<Integer, List<System>>();				// info's / systems
	protected List<System>					_allSystems			= new ArrayList<System>();							// info's / systems
	protected List<ActiveAttachPoint>					_activeAttachPoints	= new ArrayList<ActiveAttachPoint>();		// attach points
	protected List<PassiveAttachPoint>					_passiveAttachPoints	= new ArrayList<PassiveAttachPoint>();		// attach points
	
	public Machine( Level pWorld )
	{
		super(pWorld);
	}

	/**
	 * Destroys every system and attach point after the superclass teardown, then empties those
	 * lists; the flag buckets in _systems are not cleared here.
	 */
	public void __destroy()
	{
		super.__destroy();

		// destroy systems
		for(final System pSystem : _allSystems)
		{
			pSystem.__destroy();
		}	
		_allSystems.clear();	
	
		// destroy active attachpoints
		for( final ActiveAttachPoint pPoint : _activeAttachPoints)
		{
			pPoint.__destroy();
		}
		_activeAttachPoints.clear();	
		
		// destroy passive attachpoints
		for( final PassiveAttachPoint pPoint : _passiveAttachPoints)
		{
			pPoint.__destroy();
		}
		_passiveAttachPoints.clear();	
	}

	/**
	 * implements PhysicalObject::simulate
	 */
	public void simulate( final double dt )
	{
		super.simulate(dt);
		
		// run simulations
		List<System> systems = _systems.get(SystemSimulated);
		// null when no simulated systems have been added
		if( systems != null )
		{
			for(final System pSystem : systems )
			{
				pSystem.simulate(dt);
			}
		}
	}

	public void flip( final Vector2 p1, final Vector2 p2)
	{
		super.flip(p1, p2);	
		
		// their are just ActiveAttachPoints, since these can also flip the Passive oppisite object
		// so we don't need to flip all managed PassiveAttachPoint
		for( final ActiveAttachPoint pPoint : _activeAttachPoints)
		{
			pPoint.flip(p1, p2);
		}
		
	}
		
	public void addSystem( final System pSystem, final int flag)
	{
		// Only bits 0 to 7 are examined. For flag 0x5 (SystemSimulated | SystemRendered2) the
		// system goes into buckets 1 and 4, and into _allSystems once.
		for(int i = 0 ; i < 8 ; i++)
		{
			final int currentFlag = 1 << i;	
			if( (flag & currentFlag) != 0)
			{
				List<System> systems;
				if( _systems.containsKey(currentFlag) )
				{
					systems = _systems.get(currentFlag);
				}
				else
				{
					systems = new ArrayList<System>();
					_systems.put(currentFlag, systems);
				}
				systems.add(pSystem);
			}
		}
		
		_allSystems.add(pSystem);
	}

	public void removeSystem(final System pSystem )
	{
		// Searches all eight buckets because the flags used when adding are not stored;
		// List.remove drops only the first occurrence in each list.
		for(int i = 0 ; i < 8 ; i++)
		{
			final int currentFlag = 1 << i;	
		
			List<System> systems = _systems.get(currentFlag);
			if( systems != null)
			{
				systems.remove(pSystem);
			}
		}
		
		_allSystems.remove(pSystem);
	}
	
	public List<System> systems()
	{
		return _allSystems;
	}

	/**
	 * An existing parent is kept; only a point with no parent is claimed by this machine.
	 */
	public void addActiveAttachPoint( final ActiveAttachPoint pPoint)
	{
		if( pPoint.parent() == null)
		{
			pPoint.setParent(this);
		}
		_activeAttachPoints.add(pPoint);		
	}
	
	public void addPassiveAttachPoint( final PassiveAttachPoint pPoint)
	{
		if( pPoint.parent() == null)
		{
			pPoint.setParent(this);
		}
		_passiveAttachPoints.add(pPoint);		
	}

	public List<ActiveAttachPoint> activeAttachPoints()
	{
		return _activeAttachPoints;
	}
	
	public void addSystemMessage(final String message)
	{
		
	}
}
