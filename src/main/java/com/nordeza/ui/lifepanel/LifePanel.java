/*
 * Draws a row of life slots in a table, one per point of max life, each shown empty, half or full.
 * Mutators change max or current life and then call updateLifes, which clamps both, rebuilds the
 * table with fresh slot renderers and assigns each slot's state. Whole points fill slots from the
 * left; a fractional remainder makes the next slot half full and pumping. The atlas must be
 * reachable through Assets before construction.
 */
package com.nordeza.ui.lifepanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.nordeza.Assets;
import com.nordeza.actors.AnimatedActor;
import com.nordeza.ui.lifepanel.Life.LifeState;

public class LifePanel extends Group {
	
	

	private LifeAnimation _lifeAnimation = null;
	
	private int _lifeWidth = 0;
	private int _lifeHeight = 0;
	
	/**
	 * Read only in the constructor, so setting it later does not toggle the table's debug lines.
	 */
	boolean _debugDraw = false;
	
	/**
	 * Both values are clamped by updateLifes: max life to at least 0, life to between 0 and max
	 * life.
	 */
	private int _maxLife = 0;
	private float _life = 0f;
	
	/**
	 * Gap after each slot, added as right spacing to its cell and counted into the table width.
	 */
	private float _space = 1f;
	
	private Table _lifeTable;
	
	public LifePanel(){
		this(0, 0f);
	}
	
	public LifePanel(int p_maxLife){
		this(p_maxLife, 0f);
	}
	
	/**
	 * A starting life above p_maxLife or below zero is clamped by the updateLifes call at the end.
	 */
	public LifePanel(int p_maxLife, float p_life){
		
		_maxLife = p_maxLife;
		_life = p_life;
		
		// Prepare stuff to have access to
		TextureAtlas textureAtlas = Assets.GetInstance().GetImageTextureAtlas();
		
		_lifeAnimation = new LifeAnimation(textureAtlas);
		// Slot size is taken from the region at time 0 of the single-frame empty idle animation.
		_lifeWidth = ((TextureRegion) _lifeAnimation.GetEmptyIdle().getKeyFrame(0f)).getRegionWidth();
		_lifeHeight = ((TextureRegion) _lifeAnimation.GetEmptyIdle().getKeyFrame(0f)).getRegionHeight();
		
		// Lets make the height this one!
		this.setHeight(_lifeHeight);
		
		// Setup table
		_lifeTable = new Table();
		
		updateTable();		
		
		if(_debugDraw)
		_lifeTable.debug();
		
		TextureRegion lifeLabel_tr = textureAtlas.findRegion("lifelabel");
		
		Actor lifeLabel = new Actor(){
			
			@Override
			public void draw(Batch batch, float alpha){
				batch.draw(lifeLabel_tr, 
						this.getX(), 
						this.getY(), 
						this.getOriginX(), 
						this.getOriginY(), 
						this.getWidth(), 
						this.getHeight(), 
						this.getScaleX(), 
						this.getScaleY(), 
						this.getRotation());
			}
			
		};
		
		lifeLabel.setBounds(0, 0, lifeLabel_tr.getRegionWidth(), lifeLabel_tr.getRegionHeight());
		lifeLabel.setScale(2f);
		lifeLabel.setY(20);
		
		// Add lifestuff
		addActor(_lifeTable);
		
		updateLifes();
		
		
		
	}
	
	/**
	 * reset clears the table's cells and children, so updateLifes recreates every slot afterwards.
	 * Width example: slots 16 wide, space 1, max life 3 gives (16 + 1) * 3 = 51.
	 */
	private void updateTable(){
		
		_lifeTable.reset();
		
		_lifeTable.setX(0);
		_lifeTable.setY(0);
		_lifeTable.setWidth((_lifeWidth + _space) * _maxLife);
		_lifeTable.setHeight(_lifeHeight);		
		
		_lifeTable.row();
		
	}
	
	/**
	 * May take max life below zero; updateLifes then raises it to 0 and lowers life to fit.
	 */
	public void removeMaxLife(){
		
		this._maxLife = this._maxLife - 1;
		
		updateLifes();
	}
	
	/**
	 * An equal value skips the rebuild.
	 */
	public void setMaxLife(int p_maxLife){
		
		if(p_maxLife != _maxLife){
			_maxLife = p_maxLife;
			updateLifes();
		}
		
	}
	
	/**
	 * Increases the max life by 1
	 */
	public void addMaxLife(){
		
		this._maxLife = this._maxLife + 1;
		
		updateLifes();
		
	}
	
	/**
	 * Increases the max life by p_amount
	 * @param p_amount
	 */
	public void addMaxLife(int p_amount){
		
		this._maxLife = this._maxLife + p_amount;
		
		updateLifes();
		
	}
	
	/**
	 * Decreases the max life by p_amount
	 * @param p_amount
	 */
	public void removeMaxLife(int p_amount){
		
		this._maxLife = this._maxLife - p_amount;
		
		updateLifes();
		
	}
	
	/**
	 * Increases the life by p_amount
	 * @param p_amount
	 */
	public void addLife(float p_amount){
		
		this._life = this._life + p_amount;
		
		updateLifes();
		
	}
	
	/**
	 * Fills every slot: life becomes the integer max, so no slot is left half.
	 */
	public void setLifeAll(){
		
		_life = _maxLife;
		
		updateLifes();
		
	}
	
	/**
	 * Sets the life to p_life
	 * @param p_life
	 */
	public void setLife(float p_life){
		
		// An unchanged value skips the rebuild; any other is clamped afterwards by updateLifes.
		if(p_life != _life){
			this._life = p_life;
			updateLifes();
		}
		
	}
	
	public void removeLife(float p_amount){
		
		this._life = this._life - p_amount;
		
		updateLifes();
		
	}
	
	public void removeLifeAll(){
		
		_life = 0f;
		
		updateLifes();
		
	}
	
	public int GetMaxLife(){
		return _maxLife;
	}
	
	public float GetLife(){
		return _life;
	}
	
	/**
	 * Rebuilds all slots from the two values after clamping them.
	 */
	private void updateLifes() {

		// If life was manually set under 0. 
		if(this._maxLife < 0){
			_maxLife = 0;
		}
		
		if(this._life < 0){
			_life = 0f;
		}

		// If amount of lifes if bigger than max life, set to max life
		if(this._life > _maxLife){
			_life = _maxLife;
		}

		updateTable();
		
		// updateTable has just emptied the table, so lifeCount is 0 and diffLifes equals max life,
		// making all slots new empty renderers.
		int lifeCount = GetLifeCount();
		
		// 3. Check difference between life and maxlife.
		int diffLifes = this._maxLife - lifeCount;
		
		
		// 4. If difference < 0, remove lifes from back
		if(diffLifes < 0){
			
			int count = Math.abs(diffLifes);
			
			for(int i=0; i<count; i++){
				RemoveLifeBack();
			}
			
		}

		// 5. if difference > 0, add lifes to back
		if(diffLifes > 0){
			
			int count = Math.abs(diffLifes);
			
			for(int i=0; i<count; i++){
				AddLifeBack();
			}
			
		}
		
		// 6. Set all the lifes
		
		// 7. Set half life
		int fullLifeCount = (int)_life;
		// Example: life 2.5 with max 4 gives fullLifeCount 2 and halfLifeCount ceil(0.5) = 1, so
		// slots 0 and 1 are full, slot 2 is half and pumps, slot 3 is empty.
		int halfLifeCount = (int)Math.ceil(_life - (int)_life);
		
		
		for(int i=0; i<_maxLife; i++){
			
			LifeRenderer lifeRenderer = GetLifeRenderer(i);
			
			if(i < fullLifeCount){
				
				lifeRenderer.GetLife()._state = LifeState.FULL;
				
			}else{
				
				lifeRenderer.GetLife()._state = LifeState.EMPTY;
				
			}
			
			lifeRenderer.SetPump(false);
			
		}
		
		// After clamping, a fractional life stays below max life, so fullLifeCount is a valid slot
		// index; a whole life gives no half slot.
		if(halfLifeCount != 0){
			
			LifeRenderer lifeRenderer = GetLifeRenderer(fullLifeCount);
			lifeRenderer.GetLife()._state = LifeState.HALF;
			lifeRenderer.SetPump(true);
			
		}
		
	}
	
	/**
	 * Adds empty life to the back
	 * @return LifeRenderer
	 */
	private LifeRenderer AddLifeBack(){
		
		return AddLifeBack(LifeState.EMPTY);
		
	}

	/**
	 * Determines state by p_state and adds one life
	 * @param p_state - State of the life
	 * @return LifeRenderer
	 */
	private LifeRenderer AddLifeBack(LifeState p_state){
		
		// Each slot gets its own Life but shares the panel's animation set.
		LifeRenderer lifeRenderer = new LifeRenderer(new Life(p_state), this._lifeAnimation, _lifeWidth, _lifeHeight);
		_lifeTable.add(lifeRenderer).spaceRight(_space);
		return lifeRenderer;
		
		
	}
	
	private LifeRenderer RemoveLifeBack(){
		return (LifeRenderer)_lifeTable.getChildren().removeIndex(_lifeTable.getChildren().size - 1);
	}
	
	public int GetLifeCount(){
		return _lifeTable.getChildren().size;
	}
	
	/**
	 * p_ix must be below GetLifeCount; every child is a LifeRenderer because only AddLifeBack adds
	 * to the table.
	 */
	public LifeRenderer GetLifeRenderer(int p_ix){
		return (LifeRenderer)_lifeTable.getChildren().get(p_ix);
	}
		
	public Life GetLife(int p_ix){
		LifeRenderer lifeRenderer = (LifeRenderer)_lifeTable.getChildren().get(p_ix);
		return lifeRenderer.GetLife();
	}
	
	public void setSpace(float p_space){
		
		this._space = p_space;
		
		// Rebuilding the table empties it, so the slots are built again with the new space.
		updateLifes();
		
	}
	
	
	
	/**
	 * Draws one slot, choosing on each act the animation matching its Life's state and pump flag.
	 */
	public class LifeRenderer extends AnimatedActor {
	
		private LifeAnimation _lifeAnimation = null;
		
		private boolean _pump = false;
		
		private Life _life = null;
		
		public LifeRenderer(Life _life, LifeAnimation p_lifeanimation, int p_sizeX, int p_sizeY) {
	
			this.setWidth(p_sizeX);
			this.setHeight(p_sizeY);
			
			this._lifeAnimation = p_lifeanimation;
			
			this._life = _life;
			
		}
	
		@Override
		public void act(float delta) {
			
			this.updateAnimation();
			
			super.act(delta);
		}
	 
		public void resetTime(){
			this.resetStateTime();
		}
		
		public Life GetLife(){
			return _life;
		}
		
		/**
		 * Resets the state time from AnimatedActor before the flag changes; updateLifes calls this
		 * for every slot on each rebuild.
		 */
		public void SetPump(boolean p_value){
			resetTime();
			_pump = p_value;
		}
		
		/**
		 * Only the branch for the current state acts, and setAnimation runs only when
		 * isAnimationPlaying reports the target is not current.
		 */
		private void updateAnimation()
		{
			
			if(_life._state == LifeState.EMPTY){
				if(_pump){
					if(!isAnimationPlaying(_lifeAnimation.GetEmptyPump())){
						setAnimation(_lifeAnimation.GetEmptyPump());
					}
				}else{
					if(!isAnimationPlaying(_lifeAnimation.GetEmptyIdle())){
						this.setAnimation(_lifeAnimation.GetEmptyIdle());
					}
				}	
			}
			
			if(_life._state == LifeState.HALF){
				if(_pump){
					if(!isAnimationPlaying(_lifeAnimation.GetHalfPump())){
						setAnimation(_lifeAnimation.GetHalfPump());
					}
				}else{
					if(!isAnimationPlaying(_lifeAnimation.GetHalfIdle())){
						this.setAnimation(_lifeAnimation.GetHalfIdle());
					}
				}	
			}
			
			if(_life._state == LifeState.FULL){
				if(_pump){
					if(!isAnimationPlaying(_lifeAnimation.GetFullPump())){
						setAnimation(_lifeAnimation.GetFullPump());
					}
				}else{
					if(!isAnimationPlaying(_lifeAnimation.GetFullIdle())){
						this.setAnimation(_lifeAnimation.GetFullIdle());
					}
				}	
			}
			
			if(_life._state == LifeState.HARDENDED){
				if(_pump){
					if(!isAnimationPlaying(_lifeAnimation.GetHardendedPump())){
						setAnimation(_lifeAnimation.GetHardendedPump());
					}
				}else{
					if(!isAnimationPlaying(_lifeAnimation.GetHardendedIdle())){
						this.setAnimation(_lifeAnimation.GetHardendedIdle());
					}
				}	
			}
			
			
		}
		
		
	
	}
	
}
