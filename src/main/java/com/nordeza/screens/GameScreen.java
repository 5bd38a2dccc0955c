/*
 * Builds the game's 320x200 scene: a DojoLevel, a PhysicsRenderer over its Box2D world, and back
 * and front overlay groups stacked above them, all inside _mainGroup. Level events are forwarded
 * to the GameWorksResolver as achievement and leaderboard calls, and GAME_OVER is passed on to
 * screen listeners. When the level reports onInitialized, saved flags decide whether the
 * first-start panel is shown and whether the resolver logs in. The access panel's button then
 * opens and closes the activation panel. Both modal panels stop the level and show the blank-out
 * shape while open, and run the level again when closed.
 */
package com.nordeza.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.achievements.AchievementEvent;
import com.nordeza.actors.ColorBox;
import com.nordeza.eventdispatcher.Event;
import com.nordeza.eventdispatcher.EventListener;
import com.nordeza.game.gui.DojoHud;
import com.nordeza.game.levels.DojoLevel;
import com.nordeza.physicsystem.Level;
import com.nordeza.renderer.PhysicsRenderer;
import com.nordeza.resolver.GameWorksResolver;
import com.nordeza.savegame.SaveGame;
import com.nordeza.ui.INoListener;
import com.nordeza.ui.IYesListener;
import com.nordeza.ui.components.Button;
import com.nordeza.ui.gameworkspanel.GameWorksAccessPanel;
import com.nordeza.ui.gameworkspanel.GameWorksActivationPanel;
import com.nordeza.ui.gameworkspanel.GameWorksActivationStartPanel;
import com.nordeza.utils.GeoUtil;

import java.util.ArrayList;
import java.util.List;

public class GameScreen extends AutoScaleScreen{
	/**
	 * Save-game key. While it reads false, the first-start panel is shown on level initialization.
	 * Either answer on that panel sets it to true.
	 */
	public static final String FIRST_START = "__firststart";
	/**
	 * Save-game key holding the user's last activation choice. It is read at start to log in again
	 * automatically, and written by every activateGameWorks call.
	 */
	public static final String GAMEWORKS_ACTIVATED = "__gameworks";
	
	private Group _mainGroup = null;
	/**
	 * Holds the blank-out shape, the GameWorks button row and the access panel. It is added before
	 * _overlayGroupFront, so it draws below the modal panels.
	 */
	private Group _overlayGroupBack = null;
	private Group _overlayGroupFront = null;
	
	private PhysicsRenderer _physicsRenderer = null;
	private GameWorksActivationStartPanel _gameWorksActivationStartPanel = null;
	private GameWorksActivationPanel _gameWorksActivationPanel = null;
	private GameWorksAccessPanel _gameWorksAccessPanel = null;
	private ColorBox _blankOutShape = null;
	/**
	 * Null while the GameWorks buttons are hidden. showGameWorksElements uses this to build the
	 * buttons at most once.
	 */
	private Group _gameWorksElementGroup;
		
	private final DojoLevel _level;
	private final InputMultiplexer _inputMultiplexer;
	private final GameWorksResolver _gameWorksResolver;
	private String _saveGameName = "dojolevel";
	private List<IGameScreenListener> _listeners;
	
	
	public GameScreen(GameWorksResolver gameWorksResolver){
		this(gameWorksResolver, 0);
	}
	
	/**
	 * bannerPixelHeight is handed unchanged to the level. The one-argument constructor passes 0.
	 */
	public GameScreen(GameWorksResolver gameWorksResolver, int bannerPixelHeight){
		super(Color.valueOf("31c8ee"));
		
		_gameWorksResolver = gameWorksResolver;
		this.setAutoScaleType(AutoScaleType.FILL_DOWN);
				
		_inputMultiplexer = new InputMultiplexer();
		_listeners = new ArrayList<IGameScreenListener>();
		
		// 320x200 is the design size used by the level, and by the centring maths in the two panel
		// methods.
		_mainGroup= new Group();
		_mainGroup.setWidth(320.0f);
		_mainGroup.setHeight(200.0f);
		
		DojoLevel level = new DojoLevel(this.getCamera(),1,1,this.getSpriteBatch());
		level.addLevelListener(new Level.ILevelListener() {
			@Override
			public void onLoaded() {
			}
			@Override
			public void onFinished() {}
			
			@Override
			public void onInitialized() {
				// The desktop flag is computed here but never read.
				boolean desktop = false;
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) desktop = true;
								
				// The panels are placed against the level's hud, so the level must be initialized
				// before this call.
				GameScreen.this.initGameWorksOnStart();
				// showGameWorksAccessPanel returns a non-null panel only when none existed yet, so
				// this relies on onInitialized creating it for the first time.
				GameWorksAccessPanel panel = GameScreen.this.showGameWorksAccessPanel(true);
				panel.setAsAvaibleGameWorks(true);
				
			}
		});
		// addListener can throw a checked exception. It is caught and printed, so construction
		// continues without the game-over hook.
		try {
			level.GetEventDipatcher().addListener("GAME_OVER", new EventListener() {
				@Override
				public void handleEvent(Event e) throws Exception {
					GameScreen.this._onGameOver();
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		_level = level;
		_level.setWidth(320.0f);
		_level.setHeight(200.0f);
		_level.setBannerPixelHeight(bannerPixelHeight);
		
		// The save-game name is fixed, so every GameScreen reads and writes the same stored
		// values.
		SaveGame saveGame = new SaveGame(_saveGameName);
		_level.setSaveGame(saveGame);
		_mainGroup.addActor(_level);
		_level.create();
		
		// The renderer is built after create(), so that b2world() is available to it.
		_physicsRenderer = new PhysicsRenderer(_level.b2world());
		_physicsRenderer.setActive(false);
		_mainGroup.addActor(_physicsRenderer);
		
		_overlayGroupBack = new Group();
		_mainGroup.addActor(_overlayGroupBack);
		
		_overlayGroupFront = new Group();
		_mainGroup.addActor(_overlayGroupFront);
				
		//Level-Achievements
		try {
			// Each of the three handlers ignores events that are not AchievementEvents, and does
			// nothing when no resolver was supplied.
			_level.GetEventDipatcher().addListener("AchievementIncrement", new EventListener() {
				@Override
				public void handleEvent(Event e) throws Exception {
					if (e instanceof AchievementEvent){
						AchievementEvent ae = (AchievementEvent)e;
						String name = ae.getAchievementName();
						int value = ae.getValue();
						if (_gameWorksResolver != null) _gameWorksResolver.incrementAchievement(name, value);
					}
				}
			});
			_level.GetEventDipatcher().addListener("AchievementUnlock", new EventListener() {
				@Override
				public void handleEvent(Event e) throws Exception {
					if (e instanceof AchievementEvent){
						AchievementEvent ae = (AchievementEvent)e;
						String name = ae.getAchievementName();
						if (_gameWorksResolver != null) _gameWorksResolver.unlockAchievement(name);
					}
				}
			});
			// The event's achievement name is used as the leaderboard id, and its value as the
			// score.
			_level.GetEventDipatcher().addListener("LeaderboardSet", new EventListener() {
				@Override
				public void handleEvent(Event e) throws Exception {
					if (e instanceof AchievementEvent){
						AchievementEvent ae = (AchievementEvent)e;
						String name = ae.getAchievementName();
						int value = ae.getValue();
						if (_gameWorksResolver != null) _gameWorksResolver.submitScoreToLeaderboard(name, value);
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Converts the window corners (0,0) and (width,height) into _mainGroup's local space. The box
	 * therefore spans the whole window under any scaling, including areas outside the 320x200
	 * design rectangle.
	 */
	private ColorBox createBlankOutShape(){
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		
		Vector2 screenposA = _mainGroup.screenToLocalCoordinates(new Vector2(0,0));
		Vector2 screenposB = _mainGroup.screenToLocalCoordinates(new Vector2(w,h));
		
		ColorBox colorBox = new ColorBox(screenposB.x-screenposA.x, screenposB.y-screenposA.y,Color.valueOf("aaaaaaaa"));
		colorBox.setPosition(screenposA.x, screenposA.y);
		
		return colorBox;
	}
	
	/**
	 * Every registered listener gets onDoInterstitial with type 0, in the order the listeners were
	 * added.
	 */
	public void _onGameOver(){
		for (IGameScreenListener l : _listeners){
			l.onDoInterstitial(0);
		}
	}
	
	/**
	 * Only valid after show(), because the shape is created there and is null until then.
	 */
	public void enableBlankOutShape(boolean value){
		_blankOutShape.setVisible(value);
	}
	
	@Override
	public void show (){
		super.show();
    	Gdx.input.setInputProcessor(_inputMultiplexer);
    	// The InputMultiplexer offers each event to the stage first. The GestureDetector only sees
    	// events that the stage did not consume.
    	_inputMultiplexer.addProcessor(_level.getStage());  
    	_inputMultiplexer.addProcessor(new GestureDetector(_level));  
    	
		// The shape is sized from the current window size, so it is created in show() rather than
		// in the constructor. It starts hidden.
		ColorBox blankOutShape = createBlankOutShape();
		_blankOutShape = blankOutShape;
		_overlayGroupBack.addActor(_blankOutShape);
		this.enableBlankOutShape(false);
    	
	}
	
	@Override
	protected void act(float delta){
		super.act(delta);		
	}
	
	@Override
	public void render (float delta) {		
		super.render(delta);	
		
		// On desktop, drawDebug runs every frame and keeps the physics renderer inactive.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop){
			this.drawDebug();
			}
	}
	
	private void drawDebug(){
		_physicsRenderer.setActive(false);
	}
	
	@Override
	public Actor getActor() {
		return _mainGroup;
	}

	@Override
	public void hide() {
		super.hide();
		// Both hide and pause flush the save game, so flag changes made through the panels are
		// written out when the screen leaves or the app pauses.
		_level.getSaveGame().Flush();
	}
	
	@Override
	public void pause() {
		super.pause();
		_level.getSaveGame().Flush();
	}
	
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void dispose(){
		super.dispose();
		_level.dispose();
		// This null check is needed because the shape only exists once show() has run.
		if (_blankOutShape != null) _blankOutShape.dispose();
		_physicsRenderer.dispose();
	}
	

	public void addGameScreenListener(IGameScreenListener listener){
		this._listeners.add(listener);
	}
	
	public void removeGameScreenListener(IGameScreenListener listener){
		this._listeners.remove(listener);
	}
	
	private void initGameWorksOnStart(){
		// Runs zero-length updates of the level and the actor tree before the first-start and
		// auto-login checks create and position any panels.
		_level.simulate(0);
		_mainGroup.act(0);
		this.handleShowGameWorksOnFirstStart();
		this.handleGameWorksAutoAccepted();
	}
	

	/**
	 * This runs before handleGameWorksAutoAccepted. On a first start, the start panel is therefore
	 * open even if a stored activation flag also triggers login.
	 */
	private void handleShowGameWorksOnFirstStart(){
		boolean firstGame = _level.getSaveGame().GetSavedBooleanValue(GameScreen.FIRST_START);
		if (firstGame == false){
			this.showGameWorksActivationStartPanel(true);
		}
	}
	private void handleGameWorksAutoAccepted(){
		boolean ok = _level.getSaveGame().GetSavedBooleanValue(GameScreen.GAMEWORKS_ACTIVATED);
		if (ok) this.activateGameWorks(true);
	}
	/**
	 * Logs in or out through the resolver when one exists. The choice is persisted and the button
	 * row is shown or hidden to match, even when no resolver was supplied.
	 */
	private void activateGameWorks(boolean value){
		if (_gameWorksResolver != null){
			if (value){
				_gameWorksResolver.login();
			}else{
				_gameWorksResolver.logout();
			}
		}
		_level.getSaveGame().SaveBooleanValue(GAMEWORKS_ACTIVATED, value);
		this.showGameWorksElements(value);
	}
	

	/**
	 * Idempotent: showing twice keeps the single existing group, and hiding when nothing is shown
	 * does nothing. Returns the current group, or null after hiding.
	 */
	public Group showGameWorksElements(boolean value){
		if (value){
			if (_gameWorksElementGroup == null){
				Group gameworks_group = new Group();
				_gameWorksElementGroup = gameworks_group;
				List<Button> _buttons = new ArrayList<Button>();
				
		        TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();
		        Button achievement_btn = new Button(atlas, "achievement_icon_64x64", "achievement_icon_64x64");
				achievement_btn.addButtonListener(new Button.IButtonListener() {
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {}
					@Override
					public void OnUp(Button button) {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerAchievements();
					}

					@Override
					public void OnHold(Button button, float deltaTime) {}
				});
				_buttons.add(achievement_btn);
				
		        Button leaderboard_time_btn = new Button(atlas, "leaderboard_icon_time_64x64", "leaderboard_icon_time_64x64");
		        leaderboard_time_btn.addButtonListener(new Button.IButtonListener() {
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {}
					@Override
					public void OnUp(Button button) {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerLeaderboard("YOUR_LEADERBOARD_TIME_ID");
					}

					@Override
					public void OnHold(Button button, float deltaTime) {}
				});
				_buttons.add(leaderboard_time_btn);
				
				Button leaderboard_counter_btn = new Button(atlas, "leaderboard_icon_counter_64x64", "leaderboard_icon_counter_64x64");
				leaderboard_counter_btn.addButtonListener(new Button.IButtonListener() {
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {}
					@Override
					public void OnUp(Button button) {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerLeaderboard("YOUR_LEADERBOARD_COUNTER_ID");
					}

					@Override
					public void OnHold(Button button, float deltaTime) {}
				});
				_buttons.add(leaderboard_counter_btn);
				
				Button leaderboard_score_btn = new Button(atlas, "leaderboard_icon_score_64x64", "leaderboard_icon_score_64x64");
				leaderboard_score_btn.addButtonListener(new Button.IButtonListener() {
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {}
					@Override
					public void OnUp(Button button) {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerLeaderboard("YOUR_LEADERBOARD_SCORE_ID");
					}

					@Override
					public void OnHold(Button button, float deltaTime) {}
				});
				_buttons.add(leaderboard_score_btn);
				
				for (Button b : _buttons){
					gameworks_group.addActor(b);
				}
				
				// The buttons are first laid out in a row 5 units apart. The group's own size is
				// then set to the achievement button's, so the vertical offset below uses one
				// button's height.
				float space = 5;
				GeoUtil.ApplyGroupXPosions(gameworks_group, space);
				GeoUtil.ApplyGroupDimension(gameworks_group);
				gameworks_group.setWidth(achievement_btn.getWidth());
				gameworks_group.setHeight(achievement_btn.getHeight());
				float scale =0.4f;
				gameworks_group.setScale(scale);
				
				Vector2 canvazPos =null;
				
				DojoHud dojoHud = _level.getDojoHud();				
				// Overlay-local x of the window's left edge, so the row hugs the visible left
				// border rather than the design rectangle.
				canvazPos = _overlayGroupBack.screenToLocalCoordinates(new Vector2(0,0));
				float x = canvazPos.x;
				// The scaled group hangs just under the hud. With a button 64 high and scale 0.4,
				// y is the hud's y minus 25.6, then 1 more unit lower.
				float y = dojoHud.getY() - gameworks_group.getHeight() * gameworks_group.getScaleY();
				
				space = 1;
				gameworks_group.setX(space + x);
				gameworks_group.setY(y-space);
				
				_overlayGroupBack.addActor(gameworks_group);
			}
		}else{
			if (_gameWorksElementGroup != null){
				_gameWorksElementGroup.remove();
				_gameWorksElementGroup = null;
			}
		}
		
		return _gameWorksElementGroup;
		
	}
	
	/**
	 * Unlike showGameWorksElements, this returns the panel only on the call that creates it. It
	 * returns null when the panel already exists, and always null when hiding.
	 */
	public GameWorksAccessPanel showGameWorksAccessPanel(boolean value){
		GameWorksAccessPanel panel = null;
		if (value){
			if (_gameWorksAccessPanel == null){
				GameWorksAccessPanel gwap = new GameWorksAccessPanel();
				_gameWorksAccessPanel = gwap;
				
				Button button = gwap.getGameWorksButton();
				button.addButtonListener(new Button.IButtonListener() {
					@Override
					public void OnPressed(Button button) {}
					@Override
					public void OnDown(Button button) {}
					@Override
					public void OnUp(Button button) {
						//Wenn der Startscreen angezeigt wird, soll nichts gehen!!
						if (_gameWorksActivationStartPanel == null){
							// Toggles the activation panel: it opens if absent and closes if
							// present.
							showGameWorksActivationPanel((_gameWorksActivationPanel==null));
						}						
					}
					@Override
					public void OnHold(Button button, float deltaTime) {}
				});
				
				DojoHud dojoHud = _level.getDojoHud();				
				int screenWidth = Gdx.graphics.getWidth();
				
				// The window's right edge is converted into overlay coordinates. Subtracting the
				// scaled panel width then right-aligns the panel against it, below the hud like
				// the button row.
				Vector2 screenPosA = _overlayGroupBack.screenToLocalCoordinates(new Vector2(screenWidth, 0));
				
				float x = screenPosA.x - gwap.getWidth()*gwap.getScaleX();
				float y = dojoHud.getY() - gwap.getHeight() * gwap.getScaleY();
				
				gwap.setX(x);
				gwap.setY(y);
				
				_overlayGroupBack.addActor(gwap);	
				
				panel = _gameWorksAccessPanel;
			}
		}else{
			if (_gameWorksAccessPanel != null){
				_gameWorksAccessPanel.remove();
				_gameWorksAccessPanel = null;
			}
		}
		return panel;
	}
	
	
	/**
	 * Modal first-start prompt. Opening it calls Stop on the level and shows the blank-out shape.
	 * Closing calls Run and hides the shape. A repeated open or close is ignored, so Stop and Run
	 * stay paired.
	 */
	public GameWorksActivationStartPanel showGameWorksActivationStartPanel(boolean value){
		GameWorksActivationStartPanel panel = null;
		if (value){
			if (_gameWorksActivationStartPanel == null){
				GameWorksActivationStartPanel gwasp = new GameWorksActivationStartPanel();
				_gameWorksActivationStartPanel = gwasp;
				
				gwasp.setYesListener(new IYesListener() {
					@Override
					public void action() {
						// Both answers set FIRST_START to true, so the prompt is not offered
						// again. They differ only in whether GameWorks is activated or
						// deactivated.
						SaveGame sg = _level.getSaveGame();
						boolean ok = sg.GetSavedBooleanValue(FIRST_START);
						if (ok == false) sg.SaveBooleanValue(FIRST_START, true);
						
						GameScreen.this.activateGameWorks(true);
						GameScreen.this.showGameWorksActivationStartPanel(false);
					}
				});
				gwasp.setNoListener(new INoListener() {
					@Override
					public void action() {
						SaveGame sg = _level.getSaveGame();
						boolean ok = sg.GetSavedBooleanValue(FIRST_START);
						if (ok == false) sg.SaveBooleanValue(FIRST_START, true);
						
						GameScreen.this.activateGameWorks(false);
						GameScreen.this.showGameWorksActivationStartPanel(false);
					}
				});
				
				// Centres the scaled panel in the 320x200 group. For example, a 200-wide panel at
				// scale 1 gets x = 160 - 100 = 60.
				float x = _mainGroup.getWidth()/2 - gwasp.getWidth()*gwasp.getScaleX()/2;
				float y = _mainGroup.getHeight()/2 - gwasp.getHeight()*gwasp.getScaleY()/2;
				
				gwasp.setX(x);
				gwasp.setY(y);
				
				// Added to the front overlay so the panel draws above the blank-out shape in the
				// back overlay.
				_overlayGroupFront.addActor(gwasp);	
				_level.Stop();
				this.enableBlankOutShape(true);				
				panel = _gameWorksActivationStartPanel;
			}
		}else{
			if (_gameWorksActivationStartPanel != null){
				_level.Run();
				this.enableBlankOutShape(false);
				_gameWorksActivationStartPanel.remove();
				_gameWorksActivationStartPanel = null;
			}
		}		
		return panel;
	}
	
	
	/**
	 * Same modal open and close pattern as the start panel, with the same Stop/Run pairing. Yes
	 * and no both persist the choice through activateGameWorks and then close the panel.
	 */
	public GameWorksActivationPanel showGameWorksActivationPanel(boolean value){
		GameWorksActivationPanel panel = null;
		if (value){
			if (_gameWorksActivationPanel == null){
				GameWorksActivationPanel gwap = new GameWorksActivationPanel();
				_gameWorksActivationPanel = gwap;
				boolean signedIn = false;
				if (_gameWorksResolver != null){
					// The resolver's sign-in state is queried, but the value is overwritten on the
					// next line.
					signedIn = _gameWorksResolver.isSignedIn();
				}
				// The panel is always shown in the signed-in state.
				signedIn = true;
				gwap.setAsSignedIn(signedIn);
				
				gwap.setYesListener(new IYesListener() {
					@Override
					public void action() {
						GameScreen.this.activateGameWorks(true);
						GameScreen.this.showGameWorksActivationPanel(false);
					}
				});
				gwap.setNoListener(new INoListener() {
					@Override
					public void action() {
						GameScreen.this.activateGameWorks(false);
						GameScreen.this.showGameWorksActivationPanel(false);
					}
				});
				
				// Leaderboard and achievement requests from the panel go straight to the resolver.
				// Closing the panel this way leaves the activation state unchanged.
				gwap.setGameWorksPanelListener(new GameWorksActivationPanel.IGameWorksPanelListener() {
					@Override
					public void OnShowLeaderboard(String board) {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerLeaderboard(board);
					}
					@Override
					public void OnShowAchievements() {
						if (_gameWorksResolver != null) _gameWorksResolver.triggerAchievements();
					}
					@Override
					public void OnClosePanel() {
						GameScreen.this.showGameWorksActivationPanel(false);
					}
				});
				
				float x = _mainGroup.getWidth()/2 - gwap.getWidth()*gwap.getScaleX()/2;
				float y = _mainGroup.getHeight()/2 - gwap.getHeight()*gwap.getScaleY()/2;
				
				gwap.setX(x);
				gwap.setY(y);
				
				_overlayGroupFront.addActor(gwap);	
				_level.Stop();
				this.enableBlankOutShape(true);				
				panel = _gameWorksActivationPanel;
			}
		}else{
			if (_gameWorksActivationPanel != null){
				_level.Run();
				this.enableBlankOutShape(false);
				_gameWorksActivationPanel.remove();
				_gameWorksActivationPanel = null;
			}
		}
		return panel;
	}
	
	public GameWorksActivationStartPanel getGameWorksActivationStartPanel(){
		return this._gameWorksActivationStartPanel;
	}
	
	public GameWorksActivationPanel getGameWorksActivationPanel(){
		return this._gameWorksActivationPanel;
	}
	
	/**
	 * onDoInterstitial is called from _onGameOver. The type passed there is always 0.
	 */
	public static interface IGameScreenListener{
		public void onDoInterstitial(int type);
	}
}
