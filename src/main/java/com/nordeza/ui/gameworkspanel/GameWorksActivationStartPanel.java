/*
 * Builds the first-run prompt form of the dialog: a background image, a centred header, a larger
 * icon, a tinted note that the feature can be turned on later, and accept and deny buttons along
 * the bottom. The two buttons call the caller-supplied yes and no listeners on release. Until a
 * listener is set, the matching button does nothing.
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

public class GameWorksActivationStartPanel extends Group
{
	private Button _gameWorksAcceptButton = null;
	private Button _gameWorksDeniedButton = null;
	
	private IYesListener  _yesListener = null;
	private INoListener _noListener = null;
	
	public GameWorksActivationStartPanel()
	{
				
		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();		
		
		ImageActor ref_image = new ImageActor("gameworks_label", textureAtlas);
		ref_image.setColor(new Color(1,1,1,1));
		addActor(ref_image);
		
		// The size comes from the background first, because the text and button positions below
		// read getWidth() and getHeight().
		setWidth(ref_image.getWidth());
		setHeight(ref_image.getHeight());

		BitmapFont font = Assets.GetInstance().GetBitmapFont_ttf(14);
		TextActor header_text = new TextActor(font);
		header_text.setAlignment(Align.center);
		header_text.setText("Google Game Works ?");
		header_text.setX(ref_image.getWidth()/2f);
		header_text.setY(ref_image.getHeight()-20);
		addActor(header_text);
		
		ImageActor left_icon = new ImageActor("GameWorks_64x64", textureAtlas);
		// The icon is drawn at half size, centred horizontally, with its top 25 units below the
		// panel's top.
		left_icon.setScale(0.5f);
		left_icon.setX(ref_image.getWidth()/2f-(left_icon.getWidth()*left_icon.getScaleX())/2f);
		left_icon.setY(ref_image.getHeight()-(left_icon.getHeight()*left_icon.getScaleY())-25);
		addActor(left_icon);
		
		TextActor sub_text = new  TextActor(font);
		sub_text.setColor(new Color(1, 0.8f, 0.6f, 1));
		sub_text.setAlignment(Align.center);
		// The line breaks give three centred lines anchored 35 units above the bottom, just above
		// the buttons at 5.
		sub_text.setText("Or you can activate \nGame Works later  \nover the symbol");
		sub_text.setX(ref_image.getWidth()/2f);
		sub_text.setY(35);
		addActor(sub_text);

		// Here the buttons keep their unscaled width and sit 30 units either side of centre, both
		// 5 units above the bottom edge.
		int buttonOffsetX = 30;
		_gameWorksAcceptButton = new Button(textureAtlas, "acceptButton", "acceptButton");
		_gameWorksAcceptButton.setX((getWidth()/2f - _gameWorksAcceptButton.getWidth()/2f) - buttonOffsetX);
		_gameWorksAcceptButton.setY(5);
		_gameWorksAcceptButton.addButtonListener(new Button.IButtonListener() {				
			
			@Override
			public void OnPressed(Button sender) {
				
			}
			
			@Override
			public void OnHold(Button sender, float deltaTime) {}
			
			@Override
			public void OnDown(Button sender) {
				
			}
			
			// Only release triggers the yes action; press, down and hold are ignored.
			@Override
			public void OnUp(Button sender) {
				if(_yesListener != null)
					_yesListener.action();
			}
		});
		addActor(_gameWorksAcceptButton);

		_gameWorksDeniedButton = new Button(textureAtlas, "deniedButton", "deniedButton");
		_gameWorksDeniedButton.setX((getWidth()/2f - _gameWorksDeniedButton.getWidth()/2f) + buttonOffsetX);
		_gameWorksDeniedButton.setY(5);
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
	}
	

	/**
	 * Delegates unchanged to the group's per-frame update.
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
}
