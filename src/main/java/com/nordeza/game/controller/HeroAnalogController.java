/*
 * Steers a hero from an on-screen analog stick. added() asks the hero's level, cast to DojoLevel,
 * to show the stick and keeps it, and each update copies the stick's value into the hero's
 * direction; before a stick is obtained, update does nothing.
 */
package com.nordeza.game.controller;

import com.badlogic.gdx.math.Vector2;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.game.objects.Hero;
import com.nordeza.ui.analogstick.AnalogStick;

public class HeroAnalogController implements IController
{
	public boolean            _stay = false;
	private AnalogStick       _analogStick;
	private final Hero        _hero;
	public HeroAnalogController(Hero hero)
	{
		_hero = hero;
	}
	@Override public void update(float delta)
	{
		if (_analogStick != null)
		{
			Vector2 dir = _analogStick.getValue();
			_hero.setDirection(dir);
		}
	}
	@Override public void added()
	{
		DojoLevel level = (DojoLevel) _hero.getLevel();
		if (level != null)
		{
			_analogStick = level.showAnalogStick(true);
		}
	}
	@Override public void removed()
	{}
}
