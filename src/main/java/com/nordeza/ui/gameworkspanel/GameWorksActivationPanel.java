/*
 * Lays out a confirmation dialog over an atlas background image: a centred header and icon, accept
 * and deny buttons side by side, and a close button at the bottom. Each button reports on release
 * through a caller-supplied listener: yes, no, or the panel listener's close call. A null listener
 * turns the release into a no-op, so listeners can be set at any time after construction.
 * Leaderboard and achievement buttons are shown or hidden together by the signed-in state, and two
 * helpers compute where such buttons sit in columns beside the dialog.
 */
package com.nordeza.ui.gameworkspanel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.nordeza.Assets;
import com.nordeza.actors.ImageActor;
import com.nordeza.ui.INoListener;
import com.nordeza.ui.IYesListener;
import com.nordeza.ui.components.Button;
import com.nordeza.ui.components.TextActor;

public class GameWorksActivationPanel extends Group
{
	private Button _gameWorksAcceptButton = null;
	private Button _gameWorksDeniedButton = null;
	
	private IYesListener  _yesListener = null;
	private INoListener _noListener = null;
	
	private Button _leaderboard_time_btn = null;
	private Button _leaderboard_counter_btn = null;
	private Button _leaderboard_score_btn = null;
	private Button _achievement_btn = null;

	private IGameWorksPanelListener _gameWorksPanelListener = null;

	
	public GameWorksActivationPanel()
	{
				
		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();		
		
		ImageActor ref_image = new ImageActor("gameworks_label", textureAtlas);
		ref_image.setColor(new Color(1,1,1,1));
		addActor(ref_image);
		
		// The group takes the background's size before any child is placed, because the button
		// positions below are computed from getWidth() and would otherwise be based on the group's
		// default width of zero.
		setWidth(ref_image.getWidth());
		setHeight(ref_image.getHeight());

		BitmapFont font = Assets.GetInstance().GetBitmapFont_ttf(14);
		TextActor header_text = new TextActor(font);
		header_text.setAlignment(Align.center);
		header_text.setText("Google Game Works ?");
		// The header is centred on the panel's midline and sits 20 units below the top edge.
		header_text.setX(ref_image.getWidth()/2f);
		header_text.setY(ref_image.getHeight()-20);
		addActor(header_text);
		
		ImageActor left_icon = new ImageActor("GameWorks_64x64", textureAtlas);
		left_icon.setScale(0.25f);
		left_icon.setX(ref_image.getWidth()/2f-(left_icon.getWidth()*left_icon.getScaleX())/2f);
		left_icon.setY(ref_image.getHeight()-(left_icon.getHeight()*left_icon.getScaleY())-25);
		addActor(left_icon);
		
		// Both answer buttons are centred at 0.8 scale, then pushed 35 units left (accept) or
		// right (deny), each with its top 30 units below the panel's top.
		int buttonOffsetX = 35;
		int buttonOffsetY = 30;
		_gameWorksAcceptButton = new Button(textureAtlas, "acceptButton", "acceptButton");
		_gameWorksAcceptButton.setScale(0.8f);
		_gameWorksAcceptButton.setX((getWidth()/2f - (_gameWorksAcceptButton.getWidth() * _gameWorksAcceptButton.getScaleY())/2f) - buttonOffsetX);
		_gameWorksAcceptButton.setY(ref_image.getHeight()-(_gameWorksAcceptButton.getHeight() * _gameWorksAcceptButton.getScaleY())-buttonOffsetY);
		_gameWorksAcceptButton.addButtonListener(new Button.IButtonListener() {				
			
			@Override
			public void OnPressed(Button sender) {
				
			}
			
			@Override
			public void OnHold(Button sender, float deltaTime) {}
			
			@Override
			public void OnDown(Button sender) {
				
			}
			
			// The yes action fires on release, not on press, down or hold.
			@Override
			public void OnUp(Button sender) {
				if(_yesListener != null)
					_yesListener.action();
			}
		});
		addActor(_gameWorksAcceptButton);

		_gameWorksDeniedButton = new Button(textureAtlas, "deniedButton", "deniedButton");
		_gameWorksDeniedButton.setScale(0.8f);
		_gameWorksDeniedButton.setX((getWidth()/2f - (_gameWorksDeniedButton.getWidth() * _gameWorksDeniedButton.getScaleX())/2f) + buttonOffsetX);
		_gameWorksDeniedButton.setY(ref_image.getHeight()-(_gameWorksDeniedButton.getHeight() * _gameWorksDeniedButton.getScaleY())-buttonOffsetY);
		_gameWorksDeniedButton.addButtonListener(new Button.IButtonListener() {				
			
			@Override
			public void OnPressed(Button sender) {
				
			}
			
			@Override
			public void OnHold(Button sender, float deltaTime) {}
			
			@Override
			public void OnDown(Button sender) {
				
			}
			
			@Override
			public void OnUp(Button sender) {
				if(_noListener != null)
					_noListener.action();
			}
		});
		addActor(_gameWorksDeniedButton);
		
		// The close button reuses the deny image at its unscaled size, centred and 5 units above
		// the bottom edge.
		Button button_leave = new Button(textureAtlas, "deniedButton", "deniedButton");
		button_leave.setX(getWidth()/2f-(button_leave.getWidth() * button_leave.getScaleX())/2f);
		button_leave.setY(5);
		button_leave.addButtonListener(new Button.IButtonListener() {				
			
			@Override
			public void OnPressed(Button sender) {
				
			}
			
			@Override
			public void OnHold(Button sender, float deltaTime) {}
			
			@Override
			public void OnDown(Button sender) {
				
			}
			
			@Override
			public void OnUp(Button sender) {
				if(_gameWorksPanelListener != null)
					_gameWorksPanelListener.OnClosePanel();
			}
		});
		addActor(button_leave);
		
	}
	

	/**
	 * Sizes a button to 35 units wide and stacks it in a column left of the panel with a 5-unit
	 * gap. Row 0 is flush with the top edge, and each later row drops by its height plus 8.
	 * Example: a 70 by 70 button gets scale 0.5 and h 35, so row 1 sits at panel height minus 35
	 * minus 43, that is panel height minus 78.
	 */
	private void placeAchievementButton(Button button, int index)
	{
		float scale = (1f/button.getWidth()) * 35f;
		button.setScale(scale);
		button.setX(-(button.getWidth()*button.getScaleX())-5);
		float h = button.getHeight()*button.getScaleY();
		button.setY(getHeight() - h - ((8 + h) * index));
	}
	
	
	/**
	 * Uses the same sizing and row spacing as placeAchievementButton, but the column starts 5
	 * units right of the panel's right edge.
	 */
	private void placeLeaderboardButton(Button button, int index)
	{
		float scale = (1f/button.getWidth()) * 35f;
		button.setScale(scale);
		button.setX(getWidth()+5);
		float h = button.getHeight()*button.getScaleY();
		button.setY(getHeight() - h - ((8 + h) * index));
	}
	

	/**
	 * Adds no behaviour beyond the group's own per-frame update of its children.
	 */
	@Override
	public void act(float delta)
	{
		super.act(delta);
	}


	public Button getAcceptButton()
	{
		return _gameWorksAcceptButton;
	}
	

	public Button getDeniedButton()
	{
		return _gameWorksDeniedButton;
	}


	public void setYesListener(IYesListener listener)
	{
		_yesListener = listener;
	}

	
	public void setNoListener(INoListener listener)
	{
		_noListener = listener;
	}
	
		
	public void setGameWorksPanelListener(IGameWorksPanelListener listener)
	{
		_gameWorksPanelListener = listener;
	}
	

	/**
	 * Each side button is switched only if it exists, so this can be called before any of them are
	 * created.
	 */
	public void setAsSignedIn(boolean value)
	{
		if(_leaderboard_time_btn != null)_leaderboard_time_btn.setVisible(value);
		if(_leaderboard_counter_btn != null)_leaderboard_counter_btn.setVisible(value);
		if(_leaderboard_score_btn != null)_leaderboard_score_btn.setVisible(value);
		if(_achievement_btn != null)_achievement_btn.setVisible(value);
	}


	/**
	 * Callbacks to the owner of the panel; the close button calls OnClosePanel on release.
	 */
	public interface IGameWorksPanelListener
	{
		public abstract void OnClosePanel();
		public abstract void OnShowAchievements();
		public abstract void OnShowLeaderboard(String leaderboardId);
	}
}
