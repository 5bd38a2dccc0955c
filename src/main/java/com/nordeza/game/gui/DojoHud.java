/*
 * Builds a 16-unit-tall bar across the dojo level's width that shows the hero's life, a frame
 * timer, a count labelled DEF and an experience bar toward the next rank. The constructor sizes
 * the bar, and init() creates and adds the children. A never-finishing Action then calls update on
 * every act to refresh the texts and the experience bar's colour, while life is pushed in by a
 * health listener instead of being polled.
 */
package com.nordeza.game.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.nordeza.Assets;
import com.nordeza.actors.Graphics;
import com.nordeza.actors.Shape;
import com.nordeza.game.Game;
import com.nordeza.game.health.Health;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.game.objects.Hero;
import com.nordeza.ranksystem.Ranks;
import com.nordeza.ui.components.ProgressBar;
import com.nordeza.ui.components.TextActor;
import com.nordeza.ui.lifepanel.LifePanel;

public class DojoHud extends Group
{
	private TextActor       _textActor_frame;
	private TextActor       _textActor_hits;
	private RankGainEnergyPanel _rankGainEnergyPanel;
	private Shape           _background;
	private final DojoLevel _dojoLevel;
	final LifePanel         _lifePanel;

	public DojoHud(final DojoLevel dojoLevel)
	{
		super();

		_dojoLevel = dojoLevel;
		_lifePanel = new LifePanel();

		final float width  = Gdx.app.getGraphics().getWidth();
		final float height = Gdx.app.getGraphics().getHeight();
		// The screen's far corner converted to level coordinates gives the visible width in level
		// units.
		Vector2 screenCorner = dojoLevel.screenToLocalCoordinates(new Vector2(width, height));
		setWidth(screenCorner.x);
		setHeight(16f);

		init();

		addAction(new Action() {

			@Override
			public boolean act(float delta)
			{
				DojoHud.this.update(delta);
				// Returning false keeps the action attached, so update runs on every act for the
				// HUD's lifetime.
				return false;
			}
		});

	}
	private void init()
	{
		Hero hero = _dojoLevel.getHero();
		
		Shape background = new Shape();
		this._background = background;
		Graphics graphics = background.graphics();
		graphics.setColor(Color.valueOf("414141"));
		graphics.beginFilled();
		
		graphics.rect(0, 0,  getWidth(), getHeight() + 1);
		graphics.end();
		Health health = hero.getHealth();
		
		health.addHealthListener(new Health.IHealthListener() {
			
			@Override
			public void onMaxHealthChanged(float maxHealth)
			{
				_lifePanel.setMaxLife((int) maxHealth);
			}
			
			@Override
			public void onHealthPositiveChange(float dif)
			{
				
			}
			
			@Override
			public void onHealthNegativeChange(float dif)
			{
			
			}
			
			@Override
			public void onHealthChange(float currentHealth)
			{
				_lifePanel.setLife(currentHealth);
			}
			
			@Override
			public void onDead()
			{
			
			}
			
			@Override
			public void onAlive()
			{
				
			}
		});
		
		
		// Seeds the panel with the current values; the listener above handles later changes.
		_lifePanel.setMaxLife((int) hero.getHealth().getMaxHealth());
		_lifePanel.setLife(hero.getHealth().getHealth());
		_lifePanel.setX(1f);
		// Centres the panel vertically in the bar, raised by 1. For example, a panel 10 tall gives
		// 8 - 5 + 1 = 4.
		_lifePanel.setY(getHeight() / 2f - _lifePanel.getHeight() / 2f + 1);
		
		Group time_group = new Group();
		
		final float uiScale        = 1f;
		final BitmapFont bitmapFont = Assets.GetInstance().GetBitmapFont_ttf(16);
		final TextActor textActor   = new TextActor(bitmapFont);
		textActor.setAlignment(Align.right);
		textActor.setColor(Color.WHITE);
		textActor.setScale(uiScale);
		textActor.setText("TIME:");
		textActor.setX(0);
		textActor.setY(0);

		final TextActor textActor_frame = new TextActor(bitmapFont);
		this._textActor_frame               = textActor_frame;
		textActor_frame.setAlignment(Align.left);
		textActor_frame.setColor(Color.BLUE);
		textActor_frame.setScale(uiScale);
		textActor_frame.setText("" + _dojoLevel.getGame().getTimer().getCurrentFrame());
		textActor_frame.setX(5);
		textActor_frame.setY(0);

		time_group.addActor(textActor);
		time_group.addActor(textActor_frame);
		// Anchors the timer 20 units from the right edge, with the label at x 0 and the frame
		// number at x 5 of this group.
		time_group.setX(getWidth() - 20);
		time_group.setY(4);
		
		final TextActor textActor_hits = new TextActor(bitmapFont);
		this._textActor_hits = textActor_hits;
		textActor_hits.setAlignment(Align.center);
		textActor_hits.setColor(Color.YELLOW);
		textActor_hits.setScale(uiScale);
		textActor_hits.setText("DEF " + _dojoLevel.getGame().getCount());
		textActor_hits.setX(getWidth() / 2f);
		textActor_hits.setY(4f);

		Ranks ranks = _dojoLevel.getGame().getRanks();
		// The anonymous subclass reads experience from the game on each poll, and the bar is 2
		// units tall.
		this._rankGainEnergyPanel = new RankGainEnergyPanel(ranks, getWidth(), 2f, "EXP", Color.YELLOW, Color.LIGHT_GRAY)
		{
			@Override
			public int getExp()
			{
				Game game = _dojoLevel.getGame();
				int  exp  = game.getExp();
				return exp;
			}
		};

		// Only the bar is shown; its caption and numbers stay hidden.
		_rankGainEnergyPanel.showText(false);
		
		addActor(background);
		addActor(_lifePanel);
		addActor(time_group);
		addActor(_rankGainEnergyPanel);
		addActor(_textActor_hits);
	}
	/**
	 * Releases the background shape and the experience panel's bar; the owner must call this.
	 */
	public void dispose()
	{
		_background.dispose();
		_rankGainEnergyPanel.dispose();
	}
	protected void update(float delta)
	{
		_textActor_frame.setText("" + _dojoLevel.getGame().getTimer().getCurrentFrame());
		_textActor_hits.setText("DEF " + _dojoLevel.getGame().getCount());

		final Game game            = _dojoLevel.getGame();
		final Ranks ranks          = game.getRanks();
		final int   exp            = game.getExp();
		final int   rank           = ranks.getRankByExp(exp);
		final ProgressBar progress = _rankGainEnergyPanel.getProgressBar(); 
		
		// rank + 1 picks the next rank's colour. When there is no next colour, for example rank 4
		// with 5 colours, the background turns black and the foreground keeps its last colour.
		if (rank + 1 >=0 && rank + 1 < Game.ColorOrder.length) 
		{
			final Color nextRankColor  = Game.ColorOrder[rank + 1];
			progress.setForegroundColor(nextRankColor);
		} 
		else 
		{
			progress.setBackgroundColor(Color.BLACK);
		}
	}
}
