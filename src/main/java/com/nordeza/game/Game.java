/*
 * Runs the dojo game's rules on top of a DojoLevel: each simulate call advances a timer and turns
 * elapsed time into cannon settings, pausing the cannons while the hero is stunned or hit. Hero
 * callbacks record per-run rewards and hits and add persisted experience, which a ValueChanger
 * turns into a rank that colors the hero's costume. Level events are forwarded as achievement and
 * leaderboard requests, while experience, rounds and best results live in the level's SaveGame.
 */
package com.nordeza.game;

import com.badlogic.gdx.graphics.Color;
import com.nordeza.eventdispatcher.Event;
import com.nordeza.eventdispatcher.EventListener;
import com.nordeza.game.actors.HeroActor;
import com.nordeza.game.gui.RewardType;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.game.objects.CanonTrigger;
import com.nordeza.game.objects.Hero;
import com.nordeza.physicsystem.ConcretWorldObject;
import com.nordeza.physicsystem.History;
import com.nordeza.physicsystem.ISimulationAction;
import com.nordeza.physicsystem.Level;
import com.nordeza.ranksystem.Ranks;
import com.nordeza.savegame.SaveGame;
import com.nordeza.timer.Timer;
import com.nordeza.utils.Interpolator;
import com.nordeza.utils.ValueChanger;

import java.util.ArrayList;
import java.util.List;

public class Game extends ConcretWorldObject implements ISimulationAction
{
	/**
	 * Costume color per rank index, seven entries to match _totalRanks; any index outside 0..6
	 * falls back to black.
	 */
	public static final Color [] ColorOrder = new Color[]
	{
		Color.WHITE,
		Color.YELLOW,
		Color.ORANGE,
		Color.GREEN,
		Color.BLUE,
		Color.RED,
		Color.BLACK,
	};
	
	/**
	 * Keys under which persisted values are read and written in the level's SaveGame.
	 */
	private static final String EXP            = "exp";
	private static final String ROUNDS         = "rounds";
	private static final String BEST_COUNT     = "bestcount";
	private static final String BEST_TIME      = "besttime";
	private static final String BEST_SCORE     = "bestscore";
	
	private DojoLevel _dojoLevel = null; 
	private Timer     _timer     = null;
	
	/**
	 * Timer frame count over which difficulty ramps from its minimum to its maximum; frame 15
	 * gives a fraction of 0.5.
	 */
	private int   _maxTime           = 30;
	private float _minIntervalSpeed  = 0.5f;
	private float _maxIntervalSpeed  = 1.5f;
	
	private float _minCanonsSpeed    = 50f;
	private float _maxCanonsSpeed    = 50f;
	
	private Ranks _ranks = null;
	
	private int   _hitCount 		 = 0;
	private List<RewardType> _rewardHistory = null;
	
	private final int _totalRanks = 7;
	/**
	 * Tracks the hero's rank derived from experience and reapplies the costume color when it
	 * reports a new rank; updated each simulate.
	 */
	private ValueChanger<Integer> _valueChanger;
	
	public Game (Level pWorld)
	{
		super(pWorld);
		
		_dojoLevel   = (DojoLevel)pWorld;
		_timer       = new Timer();
		
		_timer.setAsStartZero(true);
		
		_timer.addCounterListener(new Timer.ICounterListener()
		{
			
			@Override
			public void OnFinished() {
				
			}
			
			@Override
			public void OnCount(long currentFrame, long frames) 
			{
				// Checked on every count, so from frame 30 on the unlock request is sent on each
				// later count as well.
				if (currentFrame >= 30)
				{
					_dojoLevel.triggerAchievementUnlock("YOUR_ACHIEVEMENT_ID_1");
				}
			}
		});
		
		// Created before config so the hero callbacks registered there have a list to append to.
		_rewardHistory = new ArrayList<RewardType>();
		
		// config runs before registering as a simulation action because simulate uses
		// _valueChanger, which config creates through initRanks.
		config();
		
		addSimulationAction(this);
		
		// Registration stops at the first addListener that throws; the exception is only printed,
		// and listeners after it stay unregistered.
		try
		{
			_dojoLevel.GetEventDipatcher().addListener("BallHitsGround", new EventListener()
			{
				@Override
				public void handleEvent(Event e) throws Exception 
				{
					// The event must be a HistoryEntryEvent whose context is a History; any other
					// type throws ClassCastException to the dispatcher.
					History.HistoryEntryEvent historyEvent = (History.HistoryEntryEvent)e;
					History history = (History)historyEvent.getContext();
								
					boolean hasBallOverPlayer = history.hasEntryByName("BallPassedPlayer");
					boolean hasBallHitPlayer = history.hasEntryByName("BallHitsPlayer");
					
					// Awards only when the history records the ball passing the player and holds
					// no hit on the player.
					if (hasBallOverPlayer && !hasBallHitPlayer)
					{
						_dojoLevel.triggerAchievementUnlock("YOUR_ACHIEVEMENT_ID_2");
						_dojoLevel.triggerAchievementIncrement("YOUR_ACHIEVEMENT_ID_3");
					}
				}
			});
			
			_dojoLevel.GetEventDipatcher().addListener("BallHitsShield", new EventListener() 
			{
				@Override
				public void handleEvent(Event e) throws Exception 
				{
					History.HistoryEntryEvent historyEvent = (History.HistoryEntryEvent)e;
					historyEvent.getHistoryEntry();
								
					_dojoLevel.triggerAchievementIncrement("YOUR_ACHIEVEMENT_ID_4");
				}
			});
			
			_dojoLevel.GetEventDipatcher().addListener("NEW_ROUND", new EventListener() 
			{
				@Override
				public void handleEvent(Event e) throws Exception 
				{
					addRound();
					
					_dojoLevel.triggerAchievementIncrement("YOUR_ACHIEVEMENT_ID_5");
				}
			});
			
			_dojoLevel.GetEventDipatcher().addListener("GAME_OVER", new EventListener() 
			{
				@Override
				public void handleEvent(Event e) throws Exception 
				{
					// Submits the persisted best values, not this run's results, to the three
					// leaderboards.
					int count = getBestCount();
					int score = getBestScore();
					int time  = getBestTime();
					
					_dojoLevel.triggerLeaderboardScore("YOUR_LEADERBOARD_ID_1", count);
					_dojoLevel.triggerLeaderboardScore("YOUR_LEADERBOARD_ID_2", score);
					_dojoLevel.triggerLeaderboardScore("YOUR_LEADERBOARD_ID_3", time);
				}
			});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void config()
	{
		_ranks = new Ranks();
		initRanks();
		
		final Hero hero = _dojoLevel.getHero();
		
		hero.addHeroListener(new Hero.IHeroListener() 
		{
			
			@Override
			public void onStandUp() 
			{
				
			}
			
			@Override
			public void onHitShield() 
			{
				// A shield hit adds a BALL01 reward and counts toward this run's total; the
				// experience added below may change the rank the ValueChanger reports on the next
				// simulate.
				_dojoLevel.triggerAchievementIncrement("YOUR_ACHIEVEMENT_ID_4");
				_rewardHistory.add(RewardType.BALL01);
				_hitCount ++;
				
				// every hit on shield rise experience about 1
				addExp(1);
			}
			
			@Override
			public void onFallDown() 
			{
				_rewardHistory.add(RewardType.HEART);
			}
			
			@Override
			public void onDead() 
			{
				// Pausing the timer freezes the difficulty ramp and the value returned by getTime.
				_timer.pause();
				_rewardHistory.add(RewardType.GRAVE);
			}
		});
		
		_dojoLevel.addLevelListener(new Level.ILevelListener()
		{
			@Override
			public void onLoaded() 
			{
				
			}
			
			@Override
			public void onInitialized() 
			{
				// The costume is colored from saved experience, so play starts in the current rank
				// color.
				int exp = getExp();
				int rank = _ranks.getRankByExp(exp);
				HeroActor heroActor = hero.getHeroActor();
				
				// apply costume color to hero
				applyCostumeColor(heroActor, rank);
			}
			
			@Override
			public void onFinished() 
			{
				
			}
		});
	}
	
	/**
	 * One addRank(0) call, then six addRankByOffset(25) calls, seven ranks in total to match the
	 * seven ColorOrder entries.
	 */
	private void initRanks()
	{
		_ranks.addRank(0);
		
		int distance = 25;
		for (int i = 0; i < _totalRanks - 1; i++)
		{
			_ranks.addRankByOffset(distance);
		}
		
		_valueChanger = new ValueChanger<Integer>() 
		{
			@Override
			public Integer getValue() 
			{
				int exp = getExp();
				return _ranks.getRankByExp(exp);
			}
		};
		
		_valueChanger.addChangeListener(new ValueChanger.IValueChangerListener<Integer>() 
		{
			@Override
			public void _onExit(Integer object) 
			{
				
			}
			
			@Override
			public void _onEnter(Integer object) 
			{
				Hero hero = _dojoLevel.getHero();
				HeroActor heroActor = hero.getHeroActor();
				int rank = object;
				applyCostumeColor(heroActor, rank);
			}
			
			@Override
			public void _onFrame(Integer object) 
			{
				
			}
		});
	}
	
	/**
	 * Colors by index into ColorOrder; rank 3 gives green, and a negative or too-large rank, such
	 * as 7, gives black.
	 */
	private void applyCostumeColor(HeroActor heroActor, int rank)
	{
		// apply color
		if (rank >= 0 && rank < ColorOrder.length)
		{
			Color nextColor = ColorOrder[rank];
			heroActor.initAnimations(nextColor);
		}
		else
		{
			heroActor.initAnimations(Color.BLACK);
		}
	}
	
	@Override
	public void simulate(float delta) 
	{
		_timer.update(delta);
		
		long frame = _timer.getCurrentFrame();
		// Fraction of _maxTime elapsed: with _maxTime 30, frame 15 gives 0.5 and frame 45 gives
		// 1.5, clamped to 1 below.
		float value = (1f / _maxTime) * frame;
		
		// check if value lower then zero
		if (value < 0){ value = 0;}
		
		// check if value higher then one
		if (value > 1){ value = 1;}
		
		float intervalSpeed = Interpolator.Interpolate(0, 1, _minIntervalSpeed, _maxIntervalSpeed, value);
		float canonsSpeed = Interpolator.Interpolate(0, 1, _minCanonsSpeed, _maxCanonsSpeed, value);
		
		CanonTrigger canonTrigger = _dojoLevel.getCanonTrigger();
		if (canonTrigger != null)
		{
			Hero hero = _dojoLevel.getHero();
			// Cannons are paused while the hero is stunned or hit and resume once
			// isStunnedOrHitted returns false.
			canonTrigger.setPause(hero.isStunnedOrHitted());
			// apply values from timer
			canonTrigger.setIntervalSpeed(intervalSpeed);
			canonTrigger.setCanonsSpeed(canonsSpeed);
		}
		
		// update changer
		_valueChanger.update();
	}
	
	public Timer getTimer()
	{
		return _timer;
	}
	
	public int getCount()
	{
		return _hitCount;
	}
	
	public Ranks getRanks()
	{
		return _ranks;
	}
	
	/**
	 * Starts a new run: clears per-run hit count and rewards, restarts the timer and refills
	 * health, but leaves experience, rounds and best values in SaveGame untouched.
	 */
	public void reset()
	{
		_hitCount = 0;
		_timer.start();
		_rewardHistory.clear();
		Hero hero = _dojoLevel.getHero();
		hero.getHealth().refill();
	}
	
	/**
	 * Returns the live list, so callers see later additions and the clear done by reset.
	 */
	public List<RewardType> getRewardHistory()
	{
		return _rewardHistory;
	}
	
	public int getRounds()
	{
		return _dojoLevel.getSaveGame().GetSavedIntegerValue(Game.ROUNDS);
	}
	
	/*
	 * Get current experience points of hero
	 */
	public int getExp()
	{
		return _dojoLevel.getSaveGame().GetSavedIntegerValue(Game.EXP);
	}
	
	public int getBestCount()
	{
		return _dojoLevel.getSaveGame().GetSavedIntegerValue(Game.BEST_COUNT);
	}
	
	public int getBestTime()
	{
		return _dojoLevel.getSaveGame().GetSavedIntegerValue(Game.BEST_TIME);
	}
	
	public int getBestScore()
	{
		return _dojoLevel.getSaveGame().GetSavedIntegerValue(Game.BEST_SCORE);
	}
	
	/*
	 * Add new played round in this game
	 */
	public void addRound()
	{
		SaveGame saveGame = _dojoLevel.getSaveGame();
		saveGame.SaveIntegerValue(Game.ROUNDS, saveGame.GetSavedIntegerValue(Game.ROUNDS) + 1);
	}
	
	/*
	 * Add experience points to current value
	 */
	public void addExp(int value)
	{
		SaveGame saveGame = _dojoLevel.getSaveGame();
		// Adds to the saved value; a negative value lowers it, and any rank change shows up on the
		// next simulate.
		saveGame.SaveIntegerValue(Game.EXP, saveGame.GetSavedIntegerValue(Game.EXP) + value);
	}
	
	/*
	 * Set experience points
	 */
	public void setExp(int value)
	{
		_dojoLevel.getSaveGame().SaveIntegerValue(Game.EXP, value);
	}
	
	/*
	 * Set best time as long you have survived
	 */
	public void setBestTime(int value)
	{
		// Stores the value as given, with no comparison to the previous best.
		_dojoLevel.getSaveGame().SaveIntegerValue(Game.BEST_TIME, value);
	}
	
	/*
	 * Set best hit count which you have reached
	 */
	public void setBestHit(int value)
	{
		_dojoLevel.getSaveGame().SaveIntegerValue(Game.BEST_COUNT, value);
	}
	
	/*
	 * Set best score which you have reached
	 */
	public void setBestScore(int value)
	{
		_dojoLevel.getSaveGame().SaveIntegerValue(Game.BEST_SCORE, value);
	}
	
	public int getTime()
	{
		return (int)_timer.getCurrentFrame();
	}
}
