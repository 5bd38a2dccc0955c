/*
 * Builds one atlas-skinned button, shrunk to 35 percent, inside a small group whose own size
 * matches the button's drawn size so a parent can lay it out. Callers reach the button through its
 * getter and switch its visibility to show whether the feature is offered.
 */
package com.nordeza.ui.gameworkspanel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.nordeza.Assets;
import com.nordeza.ui.components.Button;

public class GameWorksAccessPanel extends Group
{
	private Button _gameWorks_btn;
	

	public GameWorksAccessPanel()
	{
		init();
	}
	
	
	private void init()
	{		
		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();		
		
		_gameWorks_btn = new Button(textureAtlas, "GameWorks_64x64","GameWorksp_64x64");
		_gameWorks_btn.addButtonListener(new Button.IButtonListener() {				
			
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
			}
		});
		_gameWorks_btn.setScale(0.35f);
		_gameWorks_btn.setX(0);
		_gameWorks_btn.setY(0);
		addActor(_gameWorks_btn);
		
		// The group size is the button's scaled size, so the scale must be set first: a 100 by 60
		// button gives a 35 by 21 group.
		setWidth(_gameWorks_btn.getWidth()*_gameWorks_btn.getScaleX());
		setHeight(_gameWorks_btn.getHeight()*_gameWorks_btn.getScaleY());
	}
	
	
	public Button getGameWorksButton()
	{
		return _gameWorks_btn;
	}
	

	/**
	 * Hides or shows only the button; the group keeps its size either way.
	 */
	public void setAsAvaibleGameWorks(boolean value)
	{
		
		if(_gameWorks_btn != null)_gameWorks_btn.setVisible(value);
	}

}
