/*
 * Base libGDX screen that builds a Stage over a ScreenViewport and shares one SpriteBatch and
 * OrthographicCamera with it. On show, it scales and positions the subclass's actor to the window
 * according to the chosen AutoScaleType, then adds the actor to the stage. Control runs show, then
 * applyScale, then getActor, then applyScaleType, which reads the window size and the values set
 * through the setters. Each frame, render calls the act hook, clears to the background color, then
 * acts and draws the stage. The setters only take effect if called before show, and hide disposes
 * the stage and batch.
 */
package com.nordeza.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.nordeza.utils.Fitter;

/**
 * 実装されたGetActorが必須なAutoScaleScreenクラス.
 */
public abstract class AutoScaleScreen implements Screen {
    /**.
     * AutoScaleのタイプ.
     */
    public enum AutoScaleType {
        NORMAL,
        CENTER,
        FILL_BY_NATIVE,
        FILL,
        FILL_DOWN,
        FIT,
        FIT_DOWN,
    }

    /**
     * Native size is read only by the FILL_BY_NATIVE case, where it replaces the actor's own size
     * as the base for filling.
     */
    private float _nativeWidth = 800;
    private float _nativeHeight = 480;

    private AutoScaleType _autoScaleType = AutoScaleType.FIT;

    private Color _clearColor = null;
    /**
     * Every case except NORMAL applies this factor, so the default of 1 leaves the computed scale
     * unchanged.
     */
    private float _scaleAdd = 1;

    /**
     * Holds the actor from the latest show, so subclasses can reach it after it has been placed.
     */
    protected Actor _actor = null;

    protected final SpriteBatch _spriteBatch;
    protected final OrthographicCamera _camera;
    protected final Stage _stage;

    /**.
     * Constructor.
     * @param bgColor 背景色
     */
    public AutoScaleScreen(Color bgColor) {
        // Must be non-null, because render reads its r, g, b and a fields on every frame.
        _clearColor = bgColor;

        _spriteBatch = new SpriteBatch();
        _camera = new OrthographicCamera();

        // The viewport is bound to the shared camera, so getCamera returns the camera the stage
        // actually draws with.
        Viewport viewport = new ScreenViewport();
        viewport.setCamera(_camera);

        _stage = new Stage(viewport, _spriteBatch);
    }

    /**.
     * Constructor - デフォルト色(0x666666ff)を使う。
     */
    public AutoScaleScreen() {
        this(Color.valueOf("666666ff"));
    }

    // /////////////////////////////////////////////////
    // Screen overrides
    // /////////////////////////////////////////////////
    @Override
    public void render(float delta) {
        // The subclass hook runs before the clear and the stage update, so any changes it makes
        // appear in the same frame.
        act(delta);

        if (_stage != null) {
            Gdx.gl.glClearColor(_clearColor.r, _clearColor.g, _clearColor.b, _clearColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            _stage.act(delta);
            _stage.draw();
        }
    }

    /**.
     * オーバーライドして、必要に応じて処理を追加.
     * @param delta 更新経過時間
     */
    protected void act(float delta) { }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera on the new size; the actor's scale and position stay
        // as they were set in show and are not recomputed here.
        _stage.getViewport().update(width, height, true);
    }

    private void applyScale() {
        Actor actor = getActor();
        // The actor is stored before scaling so the field always points at the object that is
        // placed on the stage.
        _actor = actor;

        applyScaleType(actor);

        _stage.addActor(actor);
    }

    @Override
    public void show() {
        applyScale();
    }

    @Override
    public void hide() {
        // Hiding releases the stage and batch, so this screen is not meant to be drawn again after
        // hide.
        dispose();
    }

    @Override
    public void pause() { }

    @Override
    public void resume() { }

    @Override
    public void dispose() {
        if (_stage != null) {
            _stage.dispose();
        }

        if (_spriteBatch != null) {
            _spriteBatch.dispose();
        }
    }

    /**.
     * NativeWidthのサイズを設定する。デフォルトは800.
     * @param width ネイティブ幅
     */
    public void setNativeWidth(float width) {
        _nativeWidth = width;
    }

    /**.
     * NativeHeightのサイズを設定する。デフォルトは480.
     * @param height ネイティブ高さ
     */
    public void setNativeHeight(float height) {
        _nativeHeight = height;
    }

    /**.
     * オート-スケールのタイプをセット.
     * @param type オート-スケールタイプ
     */
    public void setAutoScaleType(AutoScaleType type) {
        _autoScaleType = type;
    }

    /**.
     * スケール追加値をセット.
     * @param scale スケール
     */
    public void setScaleAdd(float scale) {
        _scaleAdd = scale;
    }

    /**.
     * 自動スケールを適用（非整数位置）.
     * @param main 自動スケールを適用する主要なActor
     */
    private void applyScaleType(Actor main) {
        applyScaleType(main, false);
    }

    /**.
     * 自動スケールを適用.
     * @param actor 自動スケールを適用する主要なActor
     * @param intergerSnap trueの場合、位置を整数に丸める
     */
    private void applyScaleType(Actor actor, boolean intergerSnap) {
        // The window size is read when show runs, so the layout matches the window as it was at
        // that moment.
        switch (_autoScaleType) {
            case NORMAL:
                break;
            case CENTER:
                {
                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // アクターのスケールにスケール追加値を乗じる
                    actor.setScale(
                            actor.getScaleX() * _scaleAdd,
                            actor.getScaleY() * _scaleAdd);

                    // 中央に整列
                    Fitter.centerActorToRectangle(actor, new Rectangle(0, 0, width, height));

                    break;
                }
            // Unlike FILL, this case fills based on the configured native size (800 by 480 by
            // default) rather than on the actor's own width and height.
            case FILL_BY_NATIVE:
                {
                    // ネイティブサイズを対象

                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // Fill with scale add
                    Fitter.fillActorToRectangle(
                            actor,
                            new Rectangle(0, 0, width, height),
                            _nativeWidth,
                            _nativeHeight,
                            _scaleAdd);

                    break;
                }
            case FILL:
                {
                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // Fill with scale add
                    Fitter.fillActorToRectangle(
                            actor,
                            new Rectangle(0, 0, width, height),
                            actor.getWidth(),
                            actor.getHeight(),
                            _scaleAdd);

                    break;
                }
            case FILL_DOWN:
                {
                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // Fill with scale add
                    Fitter.fillActorToRectangle(
                            actor,
                            new Rectangle(0, 0, width, height),
                            actor.getWidth(),
                            actor.getHeight(),
                            _scaleAdd);

                    // Align to bottom
                    actor.setY(0);

                    break;
                }
            case FIT:
                {
                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // Fit with scale add
                    Fitter.fitActorToRectangle(
                            actor,
                            new Rectangle(0, 0, width, height),
                            _scaleAdd);

                    break;
                }
            case FIT_DOWN:
                {
                    float width = Gdx.graphics.getWidth();
                    float height = Gdx.graphics.getHeight();

                    // Fit with scale add
                    Fitter.fitActorToRectangle(
                            actor,
                            new Rectangle(0, 0, width, height),
                            _scaleAdd);

                    // Align to bottom
                    actor.setY(0);

                    break;
                }
            default:
                break;
        }

        if (intergerSnap) {
            // The int cast truncates toward zero, so 3.9 becomes 3 and -2.7 becomes -2, rather
            // than rounding to the nearest value.
            actor.setX((int) actor.getX());
            actor.setY((int) actor.getY());
        }
    }

    /**.
     * ステージを取得.
     * @return ステージ
     */
    public Stage getStage() {
        return _stage;
    }

    /**.
     * スプライトバッチを取得.
     * @return スプライトバッチ
     */
    public SpriteBatch getSpriteBatch() {
        return _spriteBatch;
    }

    /**.
     * カメラを取得.
     * @return カメラ
     */
    public OrthographicCamera getCamera() {
        return _camera;
    }

    /**.
     * 表示する対象を取得する.
     * @return 表示対象となるActor
     */
    public abstract Actor getActor();
}
