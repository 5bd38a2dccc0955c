package com.nordeza.game.levels;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.actions.SquashEffect;
import com.nordeza.assets.LevelAssets;
import com.nordeza.eventdispatcher.Event;
import com.nordeza.game.Game;
import com.nordeza.game.ObjectCreator;
import com.nordeza.game.actors.BackgroundActor;
import com.nordeza.game.actors.PostProgressGroup;
import com.nordeza.game.controller.HeroTouchController;
import com.nordeza.game.gui.DojoGameOverPanel;
import com.nordeza.game.gui.DojoHud;
import com.nordeza.game.gui.RewardType;
import com.nordeza.game.objects.Ball;
import com.nordeza.game.objects.CanonTrigger;
import com.nordeza.game.objects.Hero;
import com.nordeza.physicsystem.Level;
import com.nordeza.ui.analogstick.AnalogStick;
import com.nordeza.ui.gameoverpanel.GameOverPanel;

/**
 * The dojo: the hero in the middle of the floor, three canons on each side at the three guard
 * heights, the HUD on top. A round ends when the hero is dead; a tap after the game-over count
 * starts the next one.
 */
public class DojoLevel extends Level
{
	public static final float GROUND_Y = 40;

	/**
	 * Each layer is its own bit, so layers can be ORed into a mask.
	 */
	public static final short LAYER_GROUND = 0x01;
	public static final short LAYER_HERO   = 0x02;
	public static final short LAYER_SHIELD = 0x04;
	public static final short LAYER_BALL   = 0x08;

	/** Canon heights above the ground, matching the hero's low, middle and high guard. */
	private static final float[] CANON_HEIGHTS = { 6, 17, 28 };

	private Hero                _hero;
	private Game                _game;
	private CanonTrigger        _canonTrigger;
	private DojoHud             _dojoHud;
	private HeroTouchController _heroTouchController;
	private AnalogStick         _analogStick;
	private DojoGameOverPanel   _gameOverPanel;
	private int                 _bannerPixelHeight = 0;

	public DojoLevel(OrthographicCamera camera, float scale, float unitScale, Batch batch)
	{
		super(camera, scale, unitScale, batch);

		// the Game object and its listeners live across rounds
		_autoRemoveAllObjectsOnReset = false;

		// the playfield is drawn through the CRT screen effect, the GUI flat on top of it
		Group mainGroup = mainGroup();
		PostProgressGroup postProgressGroup = new PostProgressGroup();
		// The effect group takes mainGroup's place among the level's children first; adding
		// mainGroup to it then moves it out of the level.
		addActorAt(mainGroup.getZIndex(), postProgressGroup);
		postProgressGroup.addActor(mainGroup);
		// The GUI group is moved right after the effect group; before it, the GUI would be drawn
		// underneath.
		addActorAfter(postProgressGroup, getGuiGroup());
	}

	/**
	 * Runs inside Level's constructor; everything the dojo shows comes from Assets.
	 */
	@Override
	protected void CreateAssets(LevelAssets loader)
	{
	}

	@Override
	protected void Initialize()
	{
		getBackgroundGroup().addActor(new BackgroundActor());

		ObjectCreator.createGround(this, 0, GROUND_Y);

		// Centered on the floor: with width 200 and FRAME_WIDTH 32, x is 84.
		_hero = ObjectCreator.createHero(this, getWidth() / 2 - Hero.FRAME_WIDTH / 2, GROUND_Y);

		// The shield goes under the hero's right hand so it moves with it. Its 0,0 position then
		// counts from the hand group.
		Actor shieldActor = (Actor) ObjectCreator.createShield(this, 0, 0).getUserObject();
		_hero.getHeroActor().getRightHandGroup().addActor(shieldActor);

		// Six canons: at x 0 and at the full width, each at y 46, 57 and 68.
		for (float x : new float[] { 0, getWidth() })
		{
			for (float height : CANON_HEIGHTS)
				ObjectCreator.createBallCanon(this, x, GROUND_Y + height);
		}

		_canonTrigger = ObjectCreator.createCanonTrigger(this, 0, 0);

		_game = new Game(this);
		addObject(_game, Level.ObjectSimulated);

		_dojoHud = new DojoHud(this);
		// at the top of what the screen shows of the playfield
		_dojoHud.setY(screenToLocalCoordinates(new Vector2(0, 0)).y - _dojoHud.getHeight());
		getGuiGroup().addActor(_dojoHud);

		_heroTouchController = new HeroTouchController(_hero);
		// The banner height may be set before Initialize; setBannerPixelHeight covers a later one.
		_heroTouchController.setScreenOffsetHeight(_bannerPixelHeight);
		_hero.setController(_heroTouchController);

		triggerEvent("NEW_ROUND");
	}

	@Override
	protected void Reset()
	{
		// Objects are not removed automatically on reset, so the balls still in flight are removed
		// here.
		for (Ball ball : findObjectByClass(Ball.class))
			ball.removeSelf();

		// refilling the hearts stands the hero up
		_game.reset();

		if (_gameOverPanel != null)
		{
			_gameOverPanel.remove();
			_gameOverPanel = null;
		}

		// Sent only once the panel is gone, so listeners find a clean round.
		triggerEvent("NEW_ROUND");
	}

	@Override
	protected boolean _isGameFinished()
	{
		return _hero != null && _hero.isDead();
	}

	/**
	 * Stores the new records, sends "GAME_OVER" and shows the panel that counts the round.
	 */
	@Override
	protected void _onGameFinished()
	{
		int hits = _game.getCount();
		int time = _game.getTime();
		int score = RewardType.getPoints(_game.getRewardHistory());

		// Strictly greater: matching a record does not count as a new best.
		boolean bestHit = hits > _game.getBestCount();
		boolean bestTime = time > _game.getBestTime();
		boolean bestScore = score > _game.getBestScore();

		// Records are stored before GAME_OVER and before the panel reads them back, so both see
		// the new values.
		if (bestHit) _game.setBestHit(hits);
		if (bestTime) _game.setBestTime(time);
		if (bestScore) _game.setBestScore(score);

		triggerEvent("GAME_OVER");

		final DojoGameOverPanel panel = new DojoGameOverPanel();
		_gameOverPanel = panel;
		panel.setBestHit(_game.getBestCount(), bestHit);
		panel.setBestTime(_game.getBestTime(), bestTime);
		panel.setBestScore(_game.getBestScore(), bestScore);
		// The panel starts at 0, and OnScore raises it while the panel counts.
		panel.setScore(0);
		panel.setPosition(getWidth() / 2 - panel.getWidth() / 2, getHeight() / 2 - panel.getHeight() / 2);
		// Centered origin, so the squash scales the panel about its middle.
		panel.setOrigin(panel.getWidth() / 2, panel.getHeight() / 2);
		panel.addGameOverPanelListener(new GameOverPanel.IGameOverPanelListener()
		{
			@Override public void OnScore(int score) { panel.setScore(score); }
			@Override public void OnFinished(int score) {}
			@Override public void OnRetry() { _onRetry(); }
			@Override public void OnNext() {}
			@Override public void OnReturn() {}
		});
		getGuiGroup().addActor(panel);

		SquashEffect squashEffect = new SquashEffect();
		panel.addAction(squashEffect);
		squashEffect.start(0.5f);

		// The history must be set before compute(), which counts it.
		panel.setHistory(_game.getRewardHistory());
		panel.compute();
	}

	/**
	 * A tap on the game-over panel asks for the next round; the panel takes it once its count is
	 * done.
	 */
	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		if (_gameOverPanel != null)
			_gameOverPanel.Retry();

		// The tap still reaches Level either way.
		return super.tap(x, y, count, button);
	}

	private void triggerEvent(String type)
	{
		try
		{
			// A listener's exception is printed and swallowed, so the round goes on.
			GetEventDipatcher().triggerEvent(new Event(type));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String uri()
	{
		return "dojolevel";
	}

	public Hero getHero()
	{
		return _hero;
	}

	public Game getGame()
	{
		return _game;
	}

	public CanonTrigger getCanonTrigger()
	{
		return _canonTrigger;
	}

	public DojoHud getDojoHud()
	{
		return _dojoHud;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		_dojoHud.dispose();
	}

	public void setBannerPixelHeight(int bannerPixelHeight)
	{
		_bannerPixelHeight = bannerPixelHeight;

		// Before Initialize there is no controller; the value is kept and applied there.
		if (_heroTouchController != null)
			_heroTouchController.setScreenOffsetHeight(bannerPixelHeight);
	}

	/**
	 * The stick is made once, in the lower left corner of the playfield.
	 */
	public AnalogStick showAnalogStick(boolean show)
	{
		if (_analogStick == null)
		{
			// Built on the first call even when it is hidden, so the stick returned is never null.
			_analogStick = new AnalogStick(Assets.GetInstance().GetImageTextureAtlas(), 16, "analogstickb", "analogstickt");
			_analogStick.setPosition(8, 8);
			getGuiGroup().addActor(_analogStick);
		}

		if (show)
			_analogStick.Show();
		else
			_analogStick.Hide();

		return _analogStick;
	}
}
