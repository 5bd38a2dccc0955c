/*
 * Runs one level of a Box2D game as a scene2d group. Assets load first, then the subclass init
 * hooks run, and then each frame steps the physics world, updates the actors and checks for the
 * end of the game. World objects are kept in one flat list and in buckets keyed by single class
 * bits. Removing an object only queues it, and its Box2D body is destroyed at the start of the
 * next simulate call. Each frame the layer groups under a main group get the current view
 * rectangle as their culling area. Stage input, gesture input and lifecycle events are forwarded
 * to registered IInputListener and ILevelListener instances.
 */
package com.nordeza.physicsystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.DestructionListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.nordeza.achievements.AchievementEvent;
import com.nordeza.actors.Box2DCullingGroup;
import com.nordeza.actors.CullingGroup;
import com.nordeza.actors.Shape;
import com.nordeza.assets.ILoadListener;
import com.nordeza.assets.LevelAssets;
import com.nordeza.eventdispatcher.EventDispatcher;
import com.nordeza.savegame.SaveGame;
import com.nordeza.tasksystem.Task;
import com.nordeza.tasksystem.TaskHandler;
import com.nordeza.utils.DrawDebugUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The level is also the gesture listener, so a GestureDetector built with it reaches every
 * IInputListener. Every gesture callback returns false, so the detector never treats a gesture as
 * consumed.
 */
public abstract class Level extends Group implements GestureDetector.GestureListener  {

    /**
     * Each class constant is a single bit so callers can OR them in addObject. For example, Player
     * | ObjectSimulated = 0x05 puts the object in both the 0x01 and the 0x04 buckets. Only the
     * ObjectSimulated bucket is stepped in simulate and destroyed in dispose.
     */
    public static final int ObjectSimulated 	= 0x01;		// arbitrary including contact and collision
    public static final int ObjectStatic 		= 0x02;		// arbitrary static bodies
    public static final int Player	 			= 0x04;		// physic bodies which will be controlled by the user input
    public static final int Monster 			= 0x08;		// enemy physic bodies which will be controlled by the AI

    // internal physic
    private WorldContactListener 						_worldContactListener		= null;

    /**
     * This actor's x and y mirror the camera position in pixels, written by updateCameraPos. The
     * level does not add it to any group.
     */
    private Actor 										_cameraPosProxy 			= null;
    /**
     * Cached result of GetViewRectangle, returned as is while _dirty is false.
     */
    private Rectangle 									_worldViewRect 				= null;
    protected Rectangle 								_worldTileViewRect			= null;
    /**
     * act sets this true on every frame that is not frozen, and GetViewRectangle clears it after
     * recomputing. The view rectangle is therefore rebuilt at most once per frame unless a caller
     * forces it.
     */
    private boolean 									_dirty 						= true;
    /**
     * Scratch vector returned directly by GetCameraPosition, so a caller that keeps it sees it
     * overwritten on the next call.
     */
    private Vector2 									_tmpVec0					= new Vector2();
    /**
     * Scratch vector holding the query center in FindNearestPhysicBodyInsideRectangle.
     */
    private Vector2 									_tmpVec1					= new Vector2();

    // culling groups
    private Group 										_mapGroup					= null;
    private Group 										_backgroundGroup_culling	= null;
    private Group 										_backgroundGroup			= null;
    private Group 										_objectGroup				= null;
    /**
     * CullingGroup layer whose culling area is refreshed from the view rectangle each frame.
     */
    private Group 										_objectGroup_culling 		= null;
    /**
     * Built with this level as its argument. updateViewRectangle does not refresh its culling
     * area, so it keeps its zero rectangle unless something else sets it.
     */
    private Group 										_objectGroup_box2Dculling 	= null;
    private Group 										_monsterGroup 				= null;
    private Group 										_playerGroup 				= null;
    private Group 										_enemyGroup_culling 		= null;
    private Group 										_foregroundGroup			= null;
    private Group 										_guiGroup					= null;

    /**
     * When true, _reset removes every world object before calling the subclass Reset.
     */
    protected boolean									_autoRemoveAllObjectsOnReset		= true;

    // rendering
    protected OrthographicCamera 						_camera 					= null;
    protected Batch 									_batch 						= null;
    /**
     * Box2D scale as given to the constructor. The spatial queries below use a fixed factor of
     * 0.025 instead of this value.
     */
    protected float										_scale;		// box2d lib
    /**
     * Converts camera target units into pixels. updateCameraPos multiplies by it and
     * GetCameraPosition divides by it. With _unitScale 2, a target x of 100 puts the camera at
     * 200, and GetCameraPosition reports 100 again.
     */
    protected float										_unitScale;	// tiledmap lib

    /**
     * will disable to move back the view on the x-axis when dir.x < 0
     */
    public boolean 										_enableNoCameraBack 		= false;

    /**
     * A vector which defines the gravity of the world.
     */
    private Vector2 									_gravity					= new Vector2(0,-9.81f);

    /**
     * Auto move camera fixed to the x-axis
     */
    public float 										_autoCameraMoveSpeed		= 0.0f;

    /**
     * Scratch vector that holds the camera target through each updateCameraPos call.
     */
    private Vector2 									_tmpCameraTarget			= new Vector2();
    /**
     * Added to every camera target before lag, no-back and clamping, in target units, so it moves
     * the whole view.
     */
    protected Vector2 									_cameraOffset			= new Vector2(0f,0f);

    /**
     *	A list of all world objects including all object ids
     */
    private List<WorldObject>           				_allObjects 				= new ArrayList<WorldObject>();

    /**
     * A two dimensional list object of game objects
     */
    private Map<Integer, List<WorldObject>>				_objects					= new HashMap<Integer, List<WorldObject>>();

    /**
     * Box2D world
     */
    private World 										_pb2World 					= null;

    /**
     * List of pending objects to destroy
     */
    private LinkedList<WorldObject> 					_objectsToDestroy 			= new LinkedList<WorldObject>();

    /**
     * screen frustum for box2d
     */
    private Rectangle 									_tempRect					= new Rectangle();
    /**
     * Shared by all rectangle queries. Each query overwrites it with the scaled rectangle.
     */
    private Rectangle 									_tempQueryRect					= new Rectangle();
    /**
     * Shared scratch circle for FindGenericPhysicalObjectsInsideCircle.
     */
    private Circle										_tmpCircle0					= new Circle();

    /**
     * Seconds left in a freeze. It counts down by the real delta even while frozen. While it is
     * above zero, physics, actors, shake decay and auto camera movement stop, but tasks still run.
     */
    private float 										_freezeTime 				= 0.0f;
    /**
     * Current shake amplitude in target units. It falls linearly by _shakeSpeed * delta *
     * _slowDown per frame down to zero. For example, power 10 with speed 20 ends after 0.5 s at
     * full speed.
     */
    private float										_shakePower					= 0.0f;
    /**
     * Amplitude lost per second of scaled time.
     */
    private float										_shakeSpeed					= 1.0f;
    /**
     * Unit direction of the shake offset, normalized in Shake.
     */
    private Vector2										_shakeDir					= new Vector2();

    // loading and initializing indicator;
    protected LevelAssets 								_levelAssets 				= null;
    /**
     * Set once by the load listener. It gates act, simulate and isGameFinished.
     */
    private boolean 									_assetsLoaded				= false;
    /**
     * Set by create. act only advances the asset loader after create has run, so loading never
     * progresses without that call.
     */
    private boolean 									_initialized 				= false;

    // signals
    private boolean 									_run 						= true;
    /**
     * When false, draw skips all children while act still runs.
     */
    private boolean 									_render 					= true;

    public boolean 										_showCrashes 				= true;
    /**
     * When true, updateCameraPos leaves the camera unclamped, so it can show space outside the
     * level's width and height.
     */
    public boolean 										_disableBounds 				= false;

    /**
     * Flushed in dispose if set.
     */
    protected SaveGame   								_saveGame 					= null;
    protected SaveGame 									_userSaveGame 				= null;

    /**
     * Furthest camera x reached, in target units. With no-back or auto move enabled, the camera
     * never goes left of it. Auto move pushes it forward each frame even when the target stands
     * still.
     */
    private float										_maxCameraPosX 				= 0.0f;

    // event dispatcher
    private EventDispatcher 							_eventDipatcher;

    // task group
    private TaskHandler<Level> 							_mainTaskGroup 				= null;

    // listener
    private List<ILevelListener> 						_levelListener              = null;
    /**
     * Receives stage input through the anonymous listener and gesture input through the
     * GestureListener methods of this class.
     */
    private List<IInputListener> 						_inputListener              = null;

    private Vector2 									_tmpCameraPos 					= new Vector2();
    /**
     * Stays false until the first updateCameraPos call, which snaps the camera to the target so
     * the lag does not start from the origin. _onRetry does not clear it.
     */
    private boolean										_first						= false;
    /**
     * Scratch vector for the random shake direction.
     */
    private Vector2 									_tmpShakeDir					= new Vector2();

    /**
     * Time factor in [0, 1] set by setSlowMo. It scales the actor delta, the physics step, shake
     * decay and auto camera movement.
     */
    protected float										_slowDown					= 1.0f;

    // camera indices whose updates are currently disabled
    private Set<Integer>								_cameraUpdateIndex			= new HashSet<Integer>();

    /**
     * Marks the level as created, which lets act start updating the asset loader. Later calls
     * change nothing.
     */
    public void create()
    {
        if(_initialized == false){
            _initialized = true;
        }
    }

    /**
     * The standard constructor for a level.
     *
     * @param gravity the gravity of the level. If null, the default gravity is kept
     * @param camera the associated camera
     * @param scale the scale for box2d
     * @param unitScale the scale for tiledmap engine
     * @param batch the associated batch
     */
    public Level(Vector2 gravity, OrthographicCamera camera, float scale, float unitScale, Batch batch )
    {
        // These references are stored as given. The camera is the one moved by updateCameraPos.
        _camera 				= camera;
        _scale 					= scale;
        _unitScale				= unitScale;
        _batch					= batch;

        // set the gravity
        if(gravity != null) {
            // Copied before initialize runs, because initialize builds the Box2D World from
            // _gravity. Changing gravity later needs setGravity.
            _gravity.set(gravity);
        }

        // init level listener
        _levelListener 			= new ArrayList<ILevelListener>();
        // Both lists are created before initialize so that load callbacks and input forwarding
        // always find a list.
        _inputListener			= new ArrayList<IInputListener>();

        // default world view size
        float width 			= Gdx.graphics.getWidth();
        float height 			= Gdx.graphics.getHeight();
        // The visible rectangle starts as the full backbuffer size in pixels.
        setVisibleRectangle(new Rectangle(0,0, width, height));

        // --- INIT ---
        // do custom initialization
        initialize();

        // add general listener
        addListener(new InputListener()
        {

            // Records the key in _keyDowns before forwarding so isKeyDown reflects it. Returning
            // false leaves the event unhandled for other listeners.
            @Override
            public boolean keyDown(InputEvent event, int keycode)
            {
                _keyDowns.add(keycode);

                for(IInputListener tmp : _inputListener){
                    tmp.keyDown(event, keycode);
                }

                return false;
            }

            @Override
            public boolean keyUp(InputEvent event, int keycode)
            {
                // HashSet has no remove(int), so the keycode is boxed and removed by value.
                _keyDowns.remove(keycode);

                for(IInputListener tmp : _inputListener){
                    tmp.keyUp(event, keycode);
                }

                return false;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character)
            {
                for(IInputListener tmp : _inputListener){
                    tmp.keyTyped(event, character);
                }

                return false;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                for(IInputListener tmp : _inputListener){
                    tmp.touchDown(event, x, y, pointer, button);
                }

                // Takes the touch focus without handling the event, so touchUp and touchDragged
                // come here while the touch still goes on to the gesture detector.
                event.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
                return false;
            }

            @Override
            public boolean handle(Event e)
            {
                // InputListener counts every touchUp and touchDragged as handled, which would keep
                // them from the gesture detector.
                super.handle(e);
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                // Reaches here because touchDown took the touch focus for this pointer.
                for(IInputListener tmp : _inputListener){
                    tmp.touchUp(event, x, y, pointer, button);
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                for(IInputListener tmp : _inputListener){
                    tmp.touchDragged(event, x, y, pointer);
                }
            }

            @Override
            public boolean mouseMoved(InputEvent event, float x, float y)
            {
                // Forwarded to every IInputListener without consuming the event.
                for(IInputListener tmp : _inputListener){
                    tmp.mouseMoved(event, x, y);
                }

                return false;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY)
            {
                for(IInputListener tmp : _inputListener){
                    tmp.scrolled(event, x, y, amountX, amountY);
                }

                return false;
            }

        });
    }

    /**
     * The standard constructor for a level with the default gravity.
     *
     * @param camera the associated camera
     * @param scale the scale for box2d
     * @param unitScale the scale for tiledmap
     * @param batch the associated batch
     */
    public Level(OrthographicCamera camera, float scale, float unitScale, Batch batch )
    {
        // A null gravity keeps the default of (0, -9.81).
        this(null, camera, scale, unitScale, batch);
    }

    /* internal init of all objects */
    private void initialize()
    {
        // task group
        _mainTaskGroup = new TaskHandler<Level>();

        // event dispatcher
        _eventDipatcher = new EventDispatcher();

        // level assets loading
        _levelAssets = new LevelAssets();
        // Fires _onAssetsLoaded at most once, guarded by _assetsLoaded. The listener then
        // unregisters itself and clears the field, so a repeated finish signal does nothing.
        _loadListener = new ILoadListener()
        {
            @Override
            public void OnBegin()
            {
            }

            @Override
            public void OnLoading(float value)
            {
            }

            @Override
            public void OnFinished()
            {
                if(!_assetsLoaded)
                {
                    _assetsLoaded = true;
                    _levelAssets.RemoveLoadListener(_loadListener);
                    _loadListener = null;

                    _onAssetsLoaded();
                }
            }

        };
        // Registered before CreateAssets so the loader already reports to it while the subclass
        // queues its assets.
        _levelAssets.AddLoadListener(_loadListener);
        CreateAssets(_levelAssets);

        // init camera position proxy
        _cameraPosProxy = new Actor();

        // view rectangle
        _worldViewRect 				= new Rectangle();
        // Tile view rectangle that subclasses can fill. It is not computed here.
        _worldTileViewRect			= new Rectangle();

        // Physics
        _pb2World = new World(_gravity,  true);

        // Contacts are routed to fixture user data that implements IContactListener. The
        // destruction listener tells PhysicJoint wrappers when Box2D destroys their joint.
        _worldContactListener = new WorldContactListener();
        _pb2World.setContactListener(_worldContactListener);
        _pb2World.setDestructionListener(new WorldDestructionListener());

        // group init
        _mapGroup					= new Group();

        _backgroundGroup 			= new Group();
        // A zero culling area is a placeholder until updateViewRectangle sets the real view each
        // frame.
        _backgroundGroup.setCullingArea(new Rectangle(0, 0, 0, 0));

        _objectGroup 				= new Group();
        _objectGroup.setCullingArea(new Rectangle(0,0,0,0));

        _backgroundGroup_culling	= new CullingGroup();
        _backgroundGroup_culling.setCullingArea(new Rectangle(0,0,0,0));

        _objectGroup_culling 		= new CullingGroup();
        _objectGroup_culling.setCullingArea(new Rectangle(0,0,0,0));

        _objectGroup_box2Dculling	= new Box2DCullingGroup(this);
        _objectGroup_box2Dculling.setCullingArea(new Rectangle(0,0,0,0));

        _enemyGroup_culling 		= new CullingGroup();
        _enemyGroup_culling.setCullingArea(new Rectangle(0,0,0,0));

        _playerGroup 				= new Group();
        _monsterGroup 				= new Group();

        _foregroundGroup 			= new Group();
        _guiGroup					= new Group();

        // main group
        _mainGroup					= new Group();
        // _mainGroup holds every layer. Children are drawn in the order added, so the layers below
        // stack from the map at the back to the GUI at the front.
        addActor(_mainGroup);

        // The map layer is added first, so it draws behind every other layer.
        _mainGroup.addActor(_mapGroup);

        _mainGroup.addActor(_backgroundGroup);
        _mainGroup.addActor(_backgroundGroup_culling);
        _mainGroup.addActor(_objectGroup);
        _mainGroup.addActor(_objectGroup_culling);
        _mainGroup.addActor(_objectGroup_box2Dculling);

        _mainGroup.addActor(_playerGroup);
        _mainGroup.addActor(_monsterGroup);
        _mainGroup.addActor(_enemyGroup_culling);

        _mainGroup.addActor(_foregroundGroup);
        _mainGroup.addActor(_guiGroup);
    }

    /**
     * Called from _onRetry. Removal only queues the bodies, so the subclass Reset runs before they
     * are actually destroyed at the next simulate.
     */
    private void _reset() {

        if (_autoRemoveAllObjectsOnReset) {
            removeAllObjects();
        }

        Reset();
    }

    /**
     * Returns false until assets are loaded, so the subclass check never runs on an unloaded
     * level.
     */
    public boolean isGameFinished() {
        if(!isLoaded()){
            return false;
        }
        return _isGameFinished();
    }

    public float getFinalScore() {
        return 1.0f;
    }

    public void resetSaveGame() {

    }

    // getter: LevelAssets
    public LevelAssets GetLevelAssets()
    {
        return _levelAssets;
    }

    private float _zoom = 1f;
    private Rectangle _visibleRectangle = new Rectangle();

    /**
     * Stored here and written to camera.zoom on each updateCameraPos call for an enabled camera
     * index.
     */
    public void SetZoom(float zoom){
        _zoom = zoom;
    }

    public Actor GetCameraPosProxy(){
        return _cameraPosProxy;
    }

    public Vector2 GetCameraPosition(){
        // Converts the camera's pixel position back to target units by dividing by _unitScale,
        // returning the shared _tmpVec0.
        return _tmpVec0.set(_camera.position.x, _camera.position.y).scl(1f / _unitScale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Only drawing is skipped. act keeps updating the level.
        if(_render)
        {
            super.draw(batch, parentAlpha);
        }
    }


    /* called after assets are loaded from the Loader but before initializing */
    protected void _onAssetsLoaded()
    {
        // notify level listener
        for(int i = 0; i < _levelListener.size(); ++i){
            // The loop uses an index, so a listener added during a callback is also notified in
            // the same pass and no ConcurrentModificationException is thrown.
            ILevelListener listener = _levelListener.get(i);
            listener.onLoaded();
        }

        // do custom init tasks
        __init();
    }

    /* initializing */
    private void __init()
    {
        // do a internal init
        _internalInit();

        // do custom init
        Initialize();

        // notify level listener
        for(int i = 0; i < _levelListener.size(); ++i){
            // onInitialized fires only after both _internalInit and the subclass Initialize have
            // finished.
            ILevelListener listener = _levelListener.get(i);
            listener.onInitialized();
        }
    }

    /**
     * Latch so that the finish handling runs once per play. _onRetry clears it.
     */
    private boolean _isFinished = false;
    @Override
    public void act(float delta) {

        // The loader advances every frame after create, even before loading ends or while the
        // level is stopped.
        if(_initialized)
            _levelAssets.update();

        // Before loading or after Stop, nothing below runs, including tasks.
        if(!isLoaded()  || _run == false){
            return;
        }

        // task group updating
        _mainTaskGroup.OnFrame(this, delta);

        // freeze update
        _freezeTime -= delta;
        // Clamped so that a long frame cannot drive the timer negative and shorten the next
        // freeze.
        if(_freezeTime < 0.0f) {
            _freezeTime = 0.0f;
        }

        // everything below is skipped while the level is frozen
        if(_freezeTime <= 0.0f)
        {
            // Marks the view rectangle stale so the updateViewRectangle call below recomputes it
            // for this frame.
            _dirty = true;

            // camera auto move update
            if(_autoCameraMoveSpeed != 0.0f) {
                // For example, with speed 3, delta 0.5 and no slow motion, the limit grows by 1.5
                // target units. The camera only follows on its next updateCameraPos call.
                _maxCameraPosX += _autoCameraMoveSpeed * delta * _slowDown;
            }

            // shake update
            _shakePower -= _shakeSpeed * delta * _slowDown;
            // Shake power never goes below zero.
            if(_shakePower <= 0.0f){
                _shakePower = 0.0f;
            }

            // update the stage sized groups
            // update the view rectangle
            updateViewRectangle();

            // Physics advances 1/60 s per frame scaled by _slowDown, independent of delta. At 30
            // frames per second, simulated time therefore runs at half of real time.
            simulate(0.01666666667f * _slowDown); // simulation of box2d
            // Actors receive the real delta scaled by slow motion. This runs after the physics
            // step, so actors read the positions from this frame's step.
            super.act(_slowDown * delta);  // update all contents on stage
        }

        // game is on finished state
        if(isGameFinished() && !_isFinished){

            _isFinished = true;

            // The subclass hook runs before the listeners are notified.
            _onGameFinished();

            // notify level listener
            for(int i = 0; i < _levelListener.size(); ++i){
                ILevelListener listener = _levelListener.get(i);
                listener.onFinished();
            }
        }
    }

    protected void _onGameFinished() {

    }

    public void setVisibleRectangle(Rectangle rect){

        // The rectangle is copied, so the caller can reuse its own object.
        _visibleRectangle.set(rect);

    }

    public void ResetCameraPosX(){
        // Drops the no-back limit so the camera may move left again.
        _maxCameraPosX = 0.0f;
    }

    public void updateCameraPos(float x, float y){
        // Uses camera index 0 and a delta of 0.
        updateCameraPos(0, x, y, 0);
    }

    public void updateCameraPos(float x, float y, float delta){
        updateCameraPos(0, x, y, delta);
    }

    public void updateCameraPos(int camIndex, float x, float y){
        updateCameraPos(camIndex, x, y, 0);
    }

    public void enableCameraUpdate(int camIndex){
        // Re-enables updateCameraPos calls for this index.
        _cameraUpdateIndex.remove(camIndex);
    }

    public void disableCameraUpdate(int camIndex){
        // While an index is disabled, updateCameraPos calls with that index return without
        // touching the camera.
        _cameraUpdateIndex.add(camIndex);
    }

    private boolean hasCameraUpdateIndex(int camIndex){
        return _cameraUpdateIndex.contains(camIndex);
    }

    public void updateCameraPos(int camIndex, float x, float y, float delta) {

        // The target runs through these steps in order: offset, first-call snap, lag toward the
        // current camera, no-back limit, shake, scaling to pixels, bounds clamp and integer
        // rounding.
        if(!hasCameraUpdateIndex(camIndex)) {

            // The zoom is applied here, so SetZoom has no effect until the next enabled update.
            _camera.zoom = _zoom;

            Vector2 pos = _tmpCameraTarget.set(x, y);

            pos.add(_cameraOffset);

            if(!_first)
            {
                _first = true;
                // The first call places the camera directly at the target, so the lag below starts
                // from the target and not from the origin. Casting to int truncates toward zero.
                _camera.position.set((int)((pos.x) * _unitScale), (int)((pos.y) * _unitScale), 0.0f);
                _camera.update();

                _cameraPosProxy.setX(pos.x * _unitScale);
                _cameraPosProxy.setY(pos.y * _unitScale);
            }

            // A copy is needed because GetCameraPosition returns the shared _tmpVec0.
            Vector2 camerapos = _tmpCameraPos.set(GetCameraPosition());

            if (_cameraDelay != 0.0f) {
                // Moves a fraction of the way from the current camera to the target on each call.
                // With _cameraDelay 0.1, a camera at 100 and a target at 200, the result is 110.
                // The value 0 disables the lag.
                pos.set(camerapos.lerp(pos, _cameraDelay));
            }

            float shakeX = _shakeDir.x * _shakePower;
            float shakeY = _shakeDir.y * _shakePower;

            if (_enableNoCameraBack || _autoCameraMoveSpeed != 0.0f) {
                // For example, with the limit at 50, a target x of 60 raises the limit to 60,
                // while a target x of 40 is held at 50.
                if (pos.x > _maxCameraPosX) {
                    _maxCameraPosX = pos.x;
                }

                pos.x = Math.max(_maxCameraPosX, pos.x);
            }

            // Shake is added after the no-back step, so shaking never raises _maxCameraPosX.
            pos.add(shakeX, shakeY);

            // to Pixel coordinates
            pos.scl(_unitScale);

            // The clamp runs on pixel values, after scaling.
            if (!_disableBounds) {

                pos.x = handleBoundsX(pos.x);
                pos.y = handleBoundsY(pos.y);
            }

            // The camera is truncated to whole pixels, while the proxy keeps the unrounded
            // position.
            _camera.position.set((int)(pos.x), (int)(pos.y), 0.0f);
            _camera.update();

            _cameraPosProxy.setX(pos.x);
            _cameraPosProxy.setY(pos.y);
        }
    }

    /**
     * Keeps the view's half width inside [0, getWidth() * _unitScale]. With a view width of 400,
     * _unitScale 1 and a level width of 1000, x = 100 becomes 200 and x = 900 becomes 800. When
     * the level is narrower than the view, the right-edge test runs last and decides the result.
     */
    private float handleBoundsX(float x){

        Rectangle rect = GetViewRectangle();
        float width = getWidth();

        if(x - rect.width * _unitScale/2 < 0.0f){
            x = rect.width * _unitScale/2;
        }

        return (x + rect.width * _unitScale/2 > width * _unitScale) ? (width * _unitScale - rect.width * _unitScale/2) : x;
    }

    /**
     * Same clamp as handleBoundsX on the vertical axis, using the view height and the group
     * height.
     */
    private float handleBoundsY(float y){

        Rectangle rect = GetViewRectangle();
        float height = getHeight();

        if(y - rect.height * _unitScale/2 < 0.0f){
            y = rect.height * _unitScale/2;
        }

        return (y + rect.height * _unitScale/2 > height * _unitScale) ? (height * _unitScale - rect.height * _unitScale/2) : y;
    }

    public Rectangle GetViewRectangle()
    {
        return GetViewRectangle(false);
    }

    /**
     * Turns the view rectangle into inclusive cell index ranges: rows (I) come from y and columns
     * (J) from x. With a view x of 130, width 300 and spaceX 64, startJ is 2 and endJ is (int)(430
     * / 64) = 6. The int casts truncate toward zero, so negative coordinates round up.
     */
    public IndexRectangle GetIndexViewRectangle(float spaceX, float spaceY)
    {
        Rectangle viewRectangle = GetViewRectangle();

        int startI = (int) (viewRectangle.getY()/spaceY);
        int startJ = (int) (viewRectangle.getX()/spaceX);

        int endI = (int) ((viewRectangle.getY() + viewRectangle.getHeight())/spaceY);
        int endJ = (int) ((viewRectangle.getX() + viewRectangle.getWidth())/spaceX);

        return new IndexRectangle(startI, startJ, endI, endJ);
    }

    public Rectangle GetViewRectangle(boolean force)
    {
        // The non-short-circuit | gives the same result as || here. The cache is used unless the
        // view is dirty or force is set.
        if(!(_dirty | force))
        {
            return _worldViewRect;
        }

        float screen_width = Gdx.graphics.getWidth();
        float screen_height = Gdx.graphics.getHeight();

        // Screen y grows downward, so screen (0, height) is the bottom-left corner and (width, 0)
        // is the top-right corner. Both are mapped into this group's local coordinates.
        Vector2 resultA = screenToLocalCoordinates(new Vector2(0, screen_height));
        Vector2 resultB = screenToLocalCoordinates(new Vector2(screen_width, 0));

        float x = resultA.x;
        float y = resultA.y;
        float width = resultB.x - resultA.x;
        float height = resultB.y - resultA.y;

        // Enlarges the rectangle by this fraction around its center. A divider of 0.5 with width
        // 800 gives width 1200 and moves x left by 200.
        if(_cullingDivider != 0.0f){

            float diffWidth = width * _cullingDivider;
            float diffHeight = height * _cullingDivider;

            x -= diffWidth/2.0f;
            y -= diffHeight/2.0f;

            width += diffWidth;
            height += diffHeight;
        }

        _worldViewRect.set(x, y, width, height);

        // The cleared flag lets later calls in the same frame return the cached rectangle.
        _dirty = false;

        return _worldViewRect;
    }

    /**
     * Hook that runs before the subclass Initialize once assets are loaded. It does nothing here.
     */
    protected void _internalInit()
    {
    }

    /* private and protected methods */
    protected abstract void CreateAssets(LevelAssets _loader);

    /**
     * Called once after loading finishes, after _internalInit, and before the onInitialized
     * listeners.
     */
    protected abstract void Initialize();

    /**
     * Called on retry, after the optional removal of all objects.
     */
    protected abstract void Reset();

    /**
     * Polled every act frame once loaded, until it first returns true.
     */
    protected abstract boolean _isGameFinished();

    // getter: isLoaded
    public boolean isLoaded()
    {
        // A level counts as loaded once its assets have finished loading.
        return isAssetsLoaded();
    }

    // getter: m_assets_loaded
    private boolean isAssetsLoaded()
    {
        return _assetsLoaded;
    }

    // getter: unitScale
    public float unitScale()
    {
        return _unitScale;
    }

    /* helper variable */
    protected boolean	_enableOrthoSet		= false;
    private Group 		_mainGroup			= null;

    /* debug drawing switches */
    private boolean		_showViewBoundsDebug	= false;
    private boolean		_showGroupDebug			= false;

    /* variables called by setter and getter methods */
    public boolean 		_enableShowBasePanelOnInBase 			= false;
    public boolean 		_enablePeristentSaveBasePanelOnInBase 	= true;
    public boolean 		_allowBaseSwitchOnBasesPanel 			= false;
    public boolean 		_enableLineSelect		 				= true;

    /**
     * Holds the keycodes currently down, kept by the stage key listener.
     */
    public HashSet<Integer> _keyDowns				= new HashSet<Integer>();

    /* classic getter and setter methods*/
    public void DrawDebug(ShapeRenderer shapeRenderer, BitmapFont font, SpriteBatch hudBatch)
    {
        // visible rectangle
        if(_showViewBoundsDebug)
        {
            // The line width is set before begin, so it applies to this batch of lines. The
            // rectangle is in this group's local coordinates, so the renderer's projection must
            // match them.
            Gdx.gl.glLineWidth(2);

            _tempRect.set(GetViewRectangle());
            shapeRenderer.setColor(Color.BLUE);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.rect(_tempRect.x, _tempRect.y, _tempRect.width, _tempRect.height);
            shapeRenderer.end();
        }

        if(_showGroupDebug)
        {
            // The group bounds are outlined with the same line width before the shape batch
            // begins.
            Gdx.gl.glLineWidth(2);

            // group debug bounds
            shapeRenderer.setColor(Color.LIGHT_GRAY);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawDebugUtil.drawGroup(shapeRenderer, _playerGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _monsterGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _enemyGroup_culling, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _backgroundGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _backgroundGroup_culling, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _objectGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _foregroundGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _guiGroup, true);
            DrawDebugUtil.drawGroup(shapeRenderer, _objectGroup_culling, true);
            shapeRenderer.end();
        }

    }

    /* getter: groups */
    public Group getMonsterGroup()
    {
        return _monsterGroup;
    }

    public Group getPlayerGroup()
    {
        return _playerGroup;
    }

    public Group getEnemyGroup_culling()
    {
        return _enemyGroup_culling;
    }

    public Group getObjectGroup()
    {
        return _objectGroup;
    }

    public Group getObjectGroup_culling()
    {
        return _objectGroup_culling;
    }

    public Group getBackgroundGroup()
    {
        return _backgroundGroup;
    }

    public Group getBackgroundGroup_culling()
    {
        return _backgroundGroup_culling;
    }

    public Group getObjectLayer_box2Dculling()
    {
        return _objectGroup_box2Dculling;
    }

    public Group getForegroundGroup()
    {
        return _foregroundGroup;
    }

    public Group getGuiGroup()
    {
        return _guiGroup;
    }

    public Group getMapGroup()
    {
        return _mapGroup;
    }

    /**
     * The Box2D world that every body and joint of this level belongs to.
     */
    public World b2world()
    {
        return _pb2World;
    }

    // check if a object is currently in destroy list
    public boolean isInDestroyList(WorldObject object)
    {
        // Linear search through the pending destroy queue.
        return _objectsToDestroy.contains(object);
    }

    public void simulate(double dt)
    {
        // Returns before the destroy queue is processed, so objects queued before loading stay
        // pending.
        if (_assetsLoaded == false) {
            return;
        }

        // iterate over the objects to destroy list
        for (int i = _objectsToDestroy.size() -1; i >= 0; --i) {

            // Destruction happens here, outside the world step, because Box2D does not allow
            // bodies to be destroyed while the world is locked during a step. The bound actor is
            // removed from the stage before the body is destroyed.
            WorldObject worldObject = _objectsToDestroy.get(i);
            Actor actor = (Actor)worldObject.getUserObject();

            if(actor != null) {
                actor.remove(); // remove the actor bound to the physical object
            }

            // destroy the physical object
            worldObject.__destroy();
        }

        // Cleared in one go after all queued objects are destroyed.
        _objectsToDestroy.clear();

        // simulate the world
        float timestep = (float)dt;
        // Uses 6 velocity iterations and 2 position iterations per step.
        _pb2World.step(timestep, 6, 2); // 2D

        // Only objects registered with the ObjectSimulated bit get a per-object simulate call.
        List<WorldObject> objects = _objects.get(Level.ObjectSimulated);

        if(objects != null)
        {
            // update all physic objects
            for (int i =  objects.size() -1; i >= 0; --i)
            {
                // Reverse order keeps the loop valid if an object removes itself from the bucket
                // during its own simulate.
                WorldObject worldObject = objects.get(i);
                worldObject.simulate(timestep);
            }

            for (int i =  objects.size() -1; i >= 0; --i)
            {
                WorldObject worldObject = objects.get(i);
                // _prevPos is recorded only after every object has simulated. During simulate it
                // therefore still holds the position from the previous frame.
                worldObject._prevPos.set(worldObject.position());
            }
        }

    }

    /**
     * Linear scan of all objects. It returns the first one with a matching id, or null if there is
     * none.
     */
    public WorldObject getObjectById(int id)
    {
        for(Iterator<WorldObject> iterator = _allObjects.iterator(); iterator.hasNext(); ) {
            WorldObject pObject = iterator.next();
            if(pObject.id() == id)
            {
                return pObject;
            }
        }

        return null;
    }

    /**
     * Buckets are keyed by single bits, so a combined mask such as 0x05 returns null, as does a
     * class that never received an object.
     */
    public List<WorldObject> getObjects(int objectClass)
    {
        return _objects.get(objectClass);
    }

    // add a world object; it is registered under every class bit set in objectClass
    public void addObject(WorldObject pObject, int objectClass)
    {
        // Added to the flat list even when objectClass is 0, in which case it joins no bucket.
        // Adding the same object twice stores it twice.
        _allObjects.add(pObject);

        for(int i = 0; i < 32; ++i){
            // Tests all 32 bits. Player | Monster = 0x0C matches bits 0x04 and 0x08 and adds the
            // object to both buckets.
            int bit = (1 << i);
            if((objectClass & bit) != 0){

                List<WorldObject> objects = null;

                if(_objects.containsKey(bit) == false){
                    objects = new ArrayList<WorldObject>();
                }else {
                    objects = _objects.get(bit);
                }

                // Re-putting an existing list changes nothing. For a new bit it stores the fresh
                // list.
                _objects.put(bit, objects);
                objects.add(pObject);

            }
        }

        Object data = pObject.worldPrivateData;

    }

    public boolean removeObject(WorldObject pObject)
    {
        // destroy it by default
        return removeObject(pObject, true);
    }

    /**
     * Internal method for removing an {@link WorldObject}
     */
    public boolean removeObject(WorldObject pObject, boolean destroy)
    {
        // Removes one occurrence. If the object is not in the list, nothing else happens and false
        // is returned.
        boolean success = _allObjects.remove(pObject);

        if(success)
        {
            // Walks every bucket, not only the bits the object was added with, because the
            // original class mask is not stored.
            for(int i = 0; i < 32; ++i){
                int bit = (1 << i);

                if(_objects.containsKey(bit)){
                    // Removes at most one occurrence from each bucket.
                    _objects.get(bit).remove(pObject);
                }
            }

            // only add it to the remove objects if we want to destroy it
            if(destroy) {
                _objectsToDestroy.add(pObject); // destroyed later, at the start of the next simulation step
            }
        }

        return success;
    }

    /**
     * Removes all Objects of the world.
     */
    public void removeAllObjects()
    {
        // iterate over the objects list
        for (int i = _allObjects.size() -1; i >= 0; --i) {
            WorldObject worldObject = _allObjects.get(i);
            // Reverse index order keeps the loop valid if removeSelf takes the object out of
            // _allObjects.
            worldObject.removeSelf();
        }
    }

    // getter: timestep
    public double timestep()
    {
        // A float literal of 1/60 widened to double. simulate uses its own literal for the step
        // instead of this value.
        return 0.016666666816192f;
    }

    /**
     * Returns a list of PhysicBody objects which are inside the current visible rectangle.
     * @return
     */
    public List<PhysicBody> FindPhysicBodiesInsideViewRectangle(){

        // The view rectangle is in this group's coordinates and is passed on as pixels.
        return FindPhysicBodiesInsideRectangle(GetViewRectangle());
    }

    public<T> List<T> FindGenericPhysicalObjectsInsideViewRectangle(Class<T> type){

        return FindGenericPhysicalObjectsInsideRectangle(type, GetViewRectangle());
    }

    /**
     * Returns a list of PhysicBody objects which are inside a specific rectangle (world units in pixel).
     * @param rectangle
     * @return
     */
    public List<PhysicBody> FindPhysicBodiesInsideRectangle(Rectangle rectangle)
    {
        // The pixel rectangle is scaled by 0.025 (1/40) into Box2D units before the query. The
        // result shares the _tempQueryRect scratch rectangle, so it is only valid until the next
        // query.
        Rectangle rectangle1 = _tempQueryRect.set(rectangle);
        rectangle1.x 		*= 0.025f;
        rectangle1.y 		*= 0.025f;
        rectangle1.width 	*= 0.025f;
        rectangle1.height 	*= 0.025f;

        // Box2D reports every fixture whose bounding box overlaps the query box, not exact shapes,
        // so bodies near the edges can be included. A body with several fixtures is reported
        // several times, which the contains check filters out.
        final List<PhysicBody> physicBodies = new ArrayList<PhysicBody>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                Body hitBody = fixture.getBody();
                Object userData = hitBody.getUserData();
                if(userData != null) {
                    PhysicBody physicBody = (PhysicBody)userData;
                    if(!physicBodies.contains(physicBody)) {
                        physicBodies.add(physicBody);
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        // The query box runs from the lower-left corner to the upper-right corner, both in Box2D
        // units.
        _pb2World.QueryAABB(callback, rectangle1.x, rectangle1.y, rectangle1.x + rectangle1.width, rectangle1.y + rectangle1.height);

        return physicBodies;
    }

    /**
     * Same query as FindPhysicBodiesInsideRectangle, but it collects each body's parent
     * PhysicalObject once and skips bodies without a parent.
     */
    public List<PhysicalObject> FindPhysicalObjectsInsideRectangle(Rectangle rectangle)
    {
        Rectangle rectangle1 = _tempQueryRect.set(rectangle);
        rectangle1.x 		*= 0.025f;
        rectangle1.y 		*= 0.025f;
        rectangle1.width 	*= 0.025f;
        rectangle1.height 	*= 0.025f;

        final List<PhysicalObject> physicalObjects = new ArrayList<PhysicalObject>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                Body hitBody = fixture.getBody();
                Object userData = hitBody.getUserData();
                if(userData != null) {
                    PhysicBody physicBody = (PhysicBody)userData;
                    PhysicalObject physicalObject = physicBody.parent();
                    if(physicalObject != null && !physicalObjects.contains(physicalObject)) {
                        physicalObjects.add(physicalObject);
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        _pb2World.QueryAABB(callback, rectangle1.x, rectangle1.y, rectangle1.x + rectangle1.width, rectangle1.y + rectangle1.height);

        return physicalObjects;
    }

    /**
     * Matches the exact runtime class only, so subclasses of tClass are not returned.
     */
    public<T> List<T> FindGenericPhysicalObjectsInsideRectangle(final Class<T> tClass, Rectangle rectangle)
    {
        Rectangle rectangle1 = _tempQueryRect.set(rectangle);
        rectangle1.x 		*= 0.025f;
        rectangle1.y 		*= 0.025f;
        rectangle1.width 	*= 0.025f;
        rectangle1.height 	*= 0.025f;

        final List<T> physicalObjects = new ArrayList<T>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                if(fixture != null) {
                    Body hitBody = fixture.getBody();

                    Object userData = hitBody.getUserData();
                    if(userData != null) {
                        PhysicBody physicBody = (PhysicBody)userData;

                        PhysicalObject physicalObject = physicBody.parent();
                        if(physicalObject != null && physicalObject.getClass() == tClass) {

                            T physicalObject_t = (T)physicalObject;
                            if(physicalObject_t != null && !physicalObjects.contains(physicalObject)){
                                physicalObjects.add(physicalObject_t);
                            }
                        }
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        // Triggers QueryCallback for each fixture inside the aabb
        _pb2World.QueryAABB(callback, rectangle1.x, rectangle1.y, rectangle1.x + rectangle1.width, rectangle1.y + rectangle1.height);

        return physicalObjects;

    }


    /**
     * Finds the nearest PhysicBody inside a rectangle.
     * @param rectangle
     * @return
     */
    public PhysicBody FindNearestPhysicBodyInsideRectangle(Rectangle rectangle) {

        // The rectangle is scaled to Box2D units inside that call, while the distances below use
        // pixel positions.
        List<PhysicBody> physicBodies = FindPhysicBodiesInsideRectangle(rectangle);

        PhysicBody nearestActor = null;

        // Pixels, like PhysicBody.position().
        _tmpVec1.set(rectangle.x + (rectangle.width / 2.0f), rectangle.y + (rectangle.height / 2.0f));

        // An empty result returns null.
        if(physicBodies.size() == 0) {
            return nearestActor;
        }

        float nearestDistance = Float.MAX_VALUE;

        for(int i = 0; i < physicBodies.size(); i++)
        {
            Object object = physicBodies.get(i);

            if(object instanceof PhysicBody) {
                PhysicBody physicBody = (PhysicBody)object;
                Vector2 pos = physicBody.position();

                // Distance from the rectangle's center in pixels. On a tie, the first body found
                // wins because the comparison is strict.
                float distance = _tmpVec1.dst(pos.x, pos.y);
                if (distance < nearestDistance)
                {
                    nearestActor = physicBody;
                    nearestDistance = distance;
                }
            }
        }

        if(!(nearestActor instanceof PhysicBody))
        {
            nearestActor = null;
        }

        return nearestActor;
    }

    public<T> List<T> FindGenericPhysicalObjectsInsideCircle(final Class<T> tClass, Circle circle){

        // The scaled copy in the shared circle is used only for the query box. The callback
        // measures against the unscaled parameter.
        Circle circle1 = _tmpCircle0;
        circle1.set(circle);
        circle1.x 			*= 0.025f;
        circle1.y 			*= 0.025f;
        circle1.radius 		*= 0.025f;

        final List<T> physicalObjects = new ArrayList<T>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                if(fixture != null) {
                    Body hitBody = fixture.getBody();

                    Object userData = hitBody.getUserData();
                    if(userData != null) {
                        PhysicBody physicBody = (PhysicBody)userData;

                        PhysicalObject physicalObject = physicBody.parent();
                        if(physicalObject != null && physicalObject.getClass() == tClass) {

                            T physicalObject_t = (T)physicalObject;
                            if(physicalObject_t != null && !physicalObjects.contains(physicalObject)){

                                Vector2 pos = physicalObject.position();

                                float diffX = pos.x - circle.x;
                                float diffY = pos.y - circle.y;
                                // The box query is followed by an exact distance test. For a
                                // circle of radius 100 at (0,0), an object at (80,80) lies inside
                                // the box, but its distance of about 113 excludes it.
                                float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);

                                // check if we are inside the radius

                                if(distance < circle.radius) {
                                    physicalObjects.add(physicalObject_t);
                                }
                            }
                        }
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        // Triggers QueryCallback for each fixture inside the aabb
        _pb2World.QueryAABB(callback, circle1.x - circle1.radius, circle1.y - circle1.radius, circle1.x + circle1.radius, circle1.y + circle1.radius);

        return physicalObjects;
    }

    /**
     * The element type is not checked, so every result is an Actor cast to T.
     */
    public<T> List<T> FindGenericActorsInsideCircle(final Circle circle)
    {
        final List<T> _actors = new ArrayList<T>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                Body hitBody = fixture.getBody();
                Object userData = hitBody.getUserData();
                // The actor is the user object of the body's PhysicalObject.
                PhysicalObject physicalObject = userData != null ? ((PhysicBody)userData).parent() : null;
                if(physicalObject != null && physicalObject.getUserObject() instanceof Actor) {
                    Actor actor = (Actor)physicalObject.getUserObject();
                    if(_actors.contains(actor) == false) {

                        // Measures from the actor's x and y in its parent's coordinates, not from
                        // its center.
                        float diffX = actor.getX() - circle.x;
                        float diffY = actor.getY() - circle.y;
                        float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);

                        // check if we are inside the radius

                        if(distance < circle.radius) {
                            _actors.add((T)actor);
                        }
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        // Triggers QueryCallback for each fixture inside the aabb
        _pb2World.QueryAABB(callback, (circle.x - circle.radius) * 0.025f, (circle.y - circle.radius) * 0.025f, (circle.x + circle.radius) * 0.025f, (circle.y + circle.radius) * 0.025f);

        return _actors;
    }

    /**
     * Finds all actors which attached to bodies inside a specific radius. Only bodies which have an actor attached will be considered.
     * @param circle
     * @return
     */
    public List<Actor> FindActorsInsideCircle(final Circle circle){

        // Same query and radius filter as FindGenericActorsInsideCircle, with results typed as
        // Actor.
        final List<Actor> _actors = new ArrayList<Actor>();

        QueryCallback callback = new QueryCallback() {
            public boolean reportFixture (Fixture fixture) {
                Body hitBody = fixture.getBody();
                Object userData = hitBody.getUserData();
                PhysicalObject physicalObject = userData != null ? ((PhysicBody)userData).parent() : null;
                if(physicalObject != null && physicalObject.getUserObject() instanceof Actor) {
                    Actor actor = (Actor)physicalObject.getUserObject();
                    if(_actors.contains(actor) == false) {

                        float diffX = actor.getX() - circle.x;
                        float diffY = actor.getY() - circle.y;
                        float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);

                        // check if we are inside the radius

                        if(distance < circle.radius) {
                            _actors.add(actor);
                        }
                    }
                }

                // return true - to continue searching
                return true;
            }
        };

        // Triggers QueryCallback for each fixture inside the aabb
        _pb2World.QueryAABB(callback, (circle.x - circle.radius) * 0.025f, (circle.y - circle.radius) * 0.025f, (circle.x + circle.radius) * 0.025f, (circle.y + circle.radius) * 0.025f);
        return _actors;
    }

    /**
     * Accessor for the main group of this level.
     *
     * @return the group holding all layer groups of this level.
     */
    public Group mainGroup(){
        return _mainGroup;
    }

    /** dispose */
    public void dispose()
    {
        // flush the save game if required
        if(_saveGame != null){
            // Save games are flushed first, then assets, bodies of simulated objects, the world
            // and finally the lazily made shape are released.
            _saveGame.Flush();
        }

        if(_userSaveGame != null){
            _userSaveGame.Flush();
        }

        _levelAssets.dispose();

        List<WorldObject> objects = _objects.get(Level.ObjectSimulated);

        if(objects != null)
        {
            for(WorldObject pObject : objects) {
                // Only objects in the ObjectSimulated bucket get __destroy before the world is
                // disposed.
                pObject.__destroy();
            }
        }

        _pb2World.dispose();

        if(_shape != null) {
            _shape.dispose();
        }
    }

    public Vector2 gravity(){
        return _pb2World.getGravity();
    }

    public void setGravity(Vector2 gravity){

        // Only the Box2D world changes. The _gravity field keeps its constructor value.
        _pb2World.setGravity(gravity);

    }

    /**
     * Returns the desired color of the background
     * @return
     */
    public Color getBackgroundColor(){
        return null;
    }

    public float getZoom(){

        return 1f;
    }

    public void updateViewRectangle()
    {
        // update all our culling groups
        _tempRect.set(GetViewRectangle());

        // The same _tempRect object is handed to every culling layer below.
        _enemyGroup_culling.setCullingArea(_tempRect);

        _backgroundGroup.setCullingArea(_tempRect);
        _backgroundGroup_culling.setCullingArea(_tempRect);

        _objectGroup.setCullingArea(_tempRect);
        _objectGroup_culling.setCullingArea(_tempRect);
        _foregroundGroup.setCullingArea(_tempRect);
    }

    public void Freeze(float time){
        // Replaces any remaining freeze instead of adding to it. A time of 0 ends the freeze on
        // the next frame.
        _freezeTime = time;
    }

    public void ShakeRandomDir(float power, float speed){

        Vector2 dir = _tmpShakeDir.set(1,0);
        // The int overload of MathUtils.random gives a whole-degree angle between 0 and 360
        // inclusive.
        dir.rotate(MathUtils.random(0, 360));

        Shake(dir.x, dir.y, power, speed);
    }

    public void Shake(float dirX, float dirY, float power, float speed){

        // The direction is normalized so power alone sets the offset size. Power 5 shifts the
        // target by 5 units, which is 10 pixels at _unitScale 2.
        _shakeDir.set(dirX, dirY).nor();
        _shakePower = power;
        _shakeSpeed = speed;
    }

    public void Shake(Vector2 dir, float power, float speed){

        Shake(dir.x, dir.y, power, speed);
    }

    public void _onRetry()
    {
        // Slow motion and the finish latch are reset before the camera limit and the objects.
        _slowDown = 1.0f;
        _isFinished = false;

        ResetCameraPosX();

        _reset();
    }

    public void Run()
    {
        // Resumes act after Stop.
        _run = true;
    }

    public void Stop()
    {
        // Stops tasks, physics and actors, while the asset loader keeps updating.
        _run = false;
    }

    public void StartRender()
    {
        _render = true;
    }

    public void StopRender()
    {
        _render = false;
    }

    public void setSaveGame(SaveGame saveGame){
        _saveGame = saveGame;
    }

    public void setUserSaveGame(SaveGame saveGame){
        _userSaveGame = saveGame;
    }

    // getter: save game
    public SaveGame getSaveGame(){
        return _saveGame;
    }

    // getter: user save game
    public SaveGame getUserSaveGame(){
        return _userSaveGame;
    }

    // the identifier of this level
    public abstract String uri();

    // social ids

    static public final String GameWorks            = "GameWorks";
    static public final String LeaderboardSet       = "LeaderboardSet";
    static public final String AchievementIncrement = "AchievementIncrement";
    static public final String AchievementUnlock    = "AchievementUnlock";
    static public final String AchievementSet       = "AchievementSet";

    public void triggerLeaderboardScore(String name, int score){

        AchievementEvent achievementEvent = new AchievementEvent(LeaderboardSet, name, score);
        try{
            // Any exception from dispatch is printed instead of thrown, so a failing handler does
            // not break the calling game code.
            GetEventDipatcher().triggerEvent(achievementEvent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void triggerAchievementIncrement(String name){

        // Increments by 1.
        triggerAchievementIncrement(name, 1);
    }

    public void triggerAchievementIncrement(String name, int value){

        AchievementEvent achievementEvent = new AchievementEvent(AchievementIncrement, name, value);
        try{
            GetEventDipatcher().triggerEvent(achievementEvent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void triggerAchievementUnlock(String name){

        AchievementEvent achievementEvent = new AchievementEvent(AchievementUnlock, name);
        try{
            GetEventDipatcher().triggerEvent(achievementEvent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void triggerAchievementSet(String name, int value){

        AchievementEvent achievementEvent = new AchievementEvent(AchievementSet, name, value);
        try{
            GetEventDipatcher().triggerEvent(achievementEvent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Lerp fraction for the camera lag. 0 means no lag and 1 moves straight to the target.
     */
    protected float			_cameraDelay			= 0.0f;

    /**
     * Camera offset for gui positioning
     * @param x
     * @param y
     */
    public void setCameraOffset(float x, float y){

        // The offset is in target units and is applied on the next updateCameraPos.
        _cameraOffset.set(x, y);

    }

    public boolean HitPos(Vector2 result, Actor object, Actor wall, boolean invertY)
    {
        int inv = 1;

        if(invertY){
            inv = -1;
        }

        float x = 0.0f;
        float y = 0.0f;

        // The object's center is taken in its own local space, then moved to stage space and into
        // the wall's local space.
        Vector2 objectCenter = new Vector2(x + object.getWidth() / 2f, y + object.getHeight() / 2f);
        Vector2 objectStageSpace = object.localToStageCoordinates(objectCenter);
        Vector2 objectWallSpace = wall.stageToLocalCoordinates(new Vector2(objectStageSpace));

        if(inv == -1){
            // With invertY, the wall's y range is treated as [-height, 0] by shifting y up before
            // the clamp and back down after it.
            objectWallSpace.y += wall.getHeight();
        }

        x = 0.0f;
        y = 0.0f;
        float width = wall.getWidth();
        float height = wall.getHeight();

        Vector2 clampedObjectWallSpace = new Vector2();
        // Clamps the center to the wall's rectangle, giving the point on the wall nearest to it.
        // For a 100x50 wall, a center at (120, 20) becomes (100, 20).
        clampedObjectWallSpace.x = clamp(objectWallSpace.x, x, width);
        clampedObjectWallSpace.y = clamp(objectWallSpace.y, y, height);

        if(inv == -1){
            clampedObjectWallSpace.y -= wall.getHeight();
        }

        Vector2 newObjectStageSpace = wall.localToStageCoordinates(new Vector2(clampedObjectWallSpace));
        // result is that nearest point, expressed in the foreground group's local coordinates.
        result.set(_foregroundGroup.stageToLocalCoordinates(new Vector2(newObjectStageSpace)));

        // object position inside wall
        x = 0.0f;
        y = 0.0f;
        width = wall.getWidth();
        height = wall.getHeight();

        // True only when the unclamped center is strictly inside the wall. The earlier example
        // point at x 120 returns false.
        return (objectWallSpace.x > x && objectWallSpace.x < width && objectWallSpace.y > y && objectWallSpace.y < height);
    }

    private float clamp(float value, float min, float max){

        // Returns min below the range, max above it, and the value itself otherwise.
        return value < min ? min : (value > max ? max : value);
    }

    public EventDispatcher GetEventDipatcher(){
        return _eventDipatcher;
    }

    private Shape _shape = null;
    public Shape getShape(){

        // Created on first request and added directly to the level after _mainGroup, so it draws
        // on top of every layer. dispose releases it.
        if(_shape == null) {
            _shape = new Shape();
            addActor(_shape);
        }

        return _shape;
    }

    public void setSlowMo(float value){

        if(value < 0.0f)
            value = 0.0f;

        // Clamped to [0, 1], so 2 gives 1 and -1 gives 0. At 0, actors and physics stop moving
        // while tasks keep running.
        _slowDown = value > 1.0f ? 1.0f : value;
    }

    public float slowMo(){
        return _slowDown;
    }

    // task group, functions
    public void AddTask(Task<Level> task){
        // Adding a task that is already held does nothing.
        if( !_mainTaskGroup.containsTask(task) ) {
            _mainTaskGroup.addTask(task);
        }
    }

    public void RemoveAllTasks(){
        _mainTaskGroup.RemoveAllTasks(this);
    }

    public boolean HasTasks(){
        return _mainTaskGroup.HasTasks();
    }

    public Task<Level> GetCurrentExecutedTask(){
        return _mainTaskGroup.GetCurrentExecutedTask();
    }

    public List<Task<Level>> GetTasks(){
        return _mainTaskGroup.GetTasks();
    }

    public boolean AbortTasks(){

        // Tasks are removed only when the current task can be aborted, or when no task is running.
        boolean ok = IsFirstTaskAbortable();

        if(ok) {
            RemoveAllTasks();
        }

        return ok;
    }

    public boolean IsFirstTaskAbortable(){

        boolean ok = false;

        Task<Level> firstTask = GetCurrentExecutedTask();

        if(firstTask != null){
            if(firstTask.isAbortable()){
                ok = true;
            }
        }else{
            // With no current task, aborting is allowed.
            ok = true;
        }

        return ok;
    }

    public TaskHandler<Level> GetTaskHandler(){
        return _mainTaskGroup;
    }

    public void addLevelListener(ILevelListener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice.
        _levelListener.add(listener);
    }

    public void removeLevelListener(ILevelListener listener)
    {
        _levelListener.remove(listener);
    }

    public void addInputListener(IInputListener listener)
    {
        _inputListener.add(listener);
    }

    public void removeInputListener(IInputListener listener)
    {
        _inputListener.remove(listener);
    }

    public <T> List<T> findObjectByClass(Class<T> type)
    {
        List<T> result = new ArrayList<T>();

        for(WorldObject pObject : _allObjects)
        {
            if(pObject.getClass() == type)
            {
                result.add((T)pObject);
            }
        }

        return result;

    }

    // level listener
    public interface ILevelListener {

        /**
         * Called once assets finish loading, before initialization.
         */
        public void onLoaded();
        /**
         * Called after _internalInit and the subclass Initialize.
         */
        public void onInitialized();
        /**
         * Called once each time the game reaches its finished state.
         */
        public void onFinished();

    }

    private ILoadListener _loadListener = null;

    // box2D world contact listener
    class WorldContactListener implements ContactListener
    {

        /**
         * A single instance is reused for every callback, so a listener must not keep it, because
         * the next contact overwrites it.
         */
        private ContactInfo tmp_contactInfo = new ContactInfo();

        @Override
        public void beginContact(Contact contact)
        {
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();

            // A
            Object userDataA = fixtureA.getUserData();

            // Only fixture user data that implements IContactListener gets callbacks. Fixture A's
            // listener is called first, with 0 passed to set.
            if(userDataA != null && userDataA instanceof IContactListener)
            {
                IContactListener contactListener = (IContactListener)userDataA;
                ContactInfo contactInfo = tmp_contactInfo.set(0, contact);
                contactListener.beginContact(contactInfo);
            }

            // B
            Object userDataB = fixtureB.getUserData();

            // Fixture B's listener receives the same shared info, set with 1.
            if(userDataB != null && userDataB instanceof IContactListener)
            {
                IContactListener contactListener = (IContactListener)userDataB;
                ContactInfo contactInfo = tmp_contactInfo.set(1, contact);
                contactListener.beginContact(contactInfo);
            }
        }

        @Override
        public void endContact(Contact contact)
        {
            Fixture fixtureA = contact.getFixtureA();
            Fixture fixtureB = contact.getFixtureB();

            // A
            Object userDataA = fixtureA.getUserData();

            // Ending contacts use the same A-then-B order and side indices as beginContact.
            if(userDataA != null && userDataA instanceof IContactListener)
            {
                IContactListener contactListener = (IContactListener)userDataA;
                ContactInfo contactInfo = tmp_contactInfo.set(0, contact);
                contactListener.endContact(contactInfo);
            }

            // B
            Object userDataB = fixtureB.getUserData();

            if(userDataB != null && userDataB instanceof IContactListener)
            {
                IContactListener contactListener = (IContactListener)userDataB;
                ContactInfo contactInfo = tmp_contactInfo.set(1, contact);
                contactListener.endContact(contactInfo);
            }
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {

        }
        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {

        }

    }

    // box2D world destruction listener
    class WorldDestructionListener implements DestructionListener
    {

        public void sayGoodbye(Joint joint)
        {
            // Box2D calls this when it destroys a joint implicitly because one of the joint's
            // bodies was destroyed. The PhysicJoint wrapper is told so it can drop its joint.
            PhysicJoint pJoint = (PhysicJoint)joint.getUserData();
            if(pJoint != null)
            {
                pJoint.jointDestroyed();
            }
        }

        public void sayGoodbye(Fixture fixture)
        {
        }
    }

    /**
     * Fraction by which GetViewRectangle enlarges the view. 0 leaves it unchanged.
     */
    private  float		_cullingDivider			= 0.0f;

    // stage input from the level handling
    public abstract class IInputListener extends InputListener implements GestureDetector.GestureListener {


    }

    public boolean isKeyDown(int code){
        // Reads the key set kept by the stage key listener.
        return _keyDowns.contains(code);
    }

    // gesture input from the level handling
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {


        // Gesture coordinates come from the GestureDetector, which reports screen coordinates
        // rather than stage coordinates.
        for(IInputListener tmp : _inputListener){
            tmp.touchDown(x, y, pointer, button);
        }

        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {

        for(IInputListener tmp : _inputListener){
            tmp.tap(x, y, count, button);
        }

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {

        for(IInputListener tmp : _inputListener){
            tmp.longPress(x, y);
        }

        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {

        for(IInputListener tmp : _inputListener){
            tmp.fling(velocityX, velocityY, button);
        }

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        for(IInputListener tmp : _inputListener){
            tmp.pan(x, y, deltaX, deltaY);
        }

        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {

        for(IInputListener tmp : _inputListener){
            tmp.panStop(x, y, pointer, button);
        }

        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {

        for(IInputListener tmp : _inputListener){
            tmp.zoom(initialDistance, distance);
        }

        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

        for(IInputListener tmp : _inputListener){
            tmp.pinch(initialPointer1, initialPointer2, pointer1, pointer2);
        }

        return false;
    }

    @Override
    public void pinchStop() {

        // pinchStop has no return value, so it only forwards the event.
        for(IInputListener tmp : _inputListener){
            tmp.pinchStop();
        }

    }

}
