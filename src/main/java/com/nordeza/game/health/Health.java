package com.nordeza.game.health;

import java.util.ArrayList;
import java.util.List;

/**
 * Health between 0 and a maximum, halves allowed. Every change is reported; reaching 0 reports
 * onDead, leaving 0 reports onAlive.
 */
public class Health
{
	public interface IHealthListener
	{
		void onMaxHealthChanged(float maxHealth);
		void onHealthPositiveChange(float dif);
		void onHealthNegativeChange(float dif);
		void onHealthChange(float currentHealth);
		void onDead();
		void onAlive();
	}

	private final float _maxHealth;
	private float       _health;
	private final List<IHealthListener> _listeners = new ArrayList<IHealthListener>();

	public Health(float maxHealth)
	{
		_maxHealth = maxHealth;
		_health = maxHealth;
	}

	public void addHealthListener(IHealthListener listener)
	{
		_listeners.add(listener);
	}

	public float getMaxHealth()
	{
		return _maxHealth;
	}

	public float getHealth()
	{
		return _health;
	}

	public void refill()
	{
		// Refilling from 0 brings the owner back, so listeners hear onAlive.
		addHealth(_maxHealth);
	}

	/**
	 * A negative value takes health away; the result is clamped to 0..max.
	 */
	public void addHealth(float value)
	{
		float oldHealth = _health;
		// Example: max 3, health 2.5, add 1 gives 3 and dif 0.5; add -5 gives 0.
		_health = Math.max(0, Math.min(_maxHealth, _health + value));
		float dif = _health - oldHealth;

		// No real change, for example healing at full or hurting at 0, reports nothing.
		if (dif == 0)
			return;

		// A copy is iterated so listeners may add listeners. Each listener hears the new value,
		// then the signed change, then onDead or onAlive.
		for (IHealthListener listener : new ArrayList<IHealthListener>(_listeners))
		{
			listener.onHealthChange(_health);

			if (dif > 0)
				listener.onHealthPositiveChange(dif);
			else
				listener.onHealthNegativeChange(dif);

			if (_health == 0)
				listener.onDead();
			else if (oldHealth == 0)
				listener.onAlive();
		}
	}
}
