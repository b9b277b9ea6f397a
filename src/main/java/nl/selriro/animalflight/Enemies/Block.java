/*
 * A scrolling obstacle sprite whose type picks a region of the background sprite sheet, a rotation
 * or stretch, and a top-edge slope. InitBlock must run first: it sets the type and the slope
 * offsets, creates LandedPos and attaches the texture. Each visitEnemy call then shifts the block
 * left. The player code can ask GetYPosOnPosition for the surface height. DetermineHitArea tests
 * the player's hit box, notifies the player of a crash and records the contact point, which
 * GetLandedPos returns.
 */
package nl.selriro.animalflight.Enemies;

import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EBlockType;
import nl.selriro.animalflight.GameManager;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Block extends CCSprite {
	/**
	 * Chooses the texture region and transform in InitBlock and the branch taken in the height and
	 * hit tests; cleanup sets it to null.
	 */
	public EBlockType mBlockType;
	public boolean addedToLayer;
	public boolean ToBeDeleted;
	/**
	 * Vertical offsets, in unscaled content units, added to the top edge at the left and right
	 * ends; only EBlockSmallDn sets one (rightdY = -51).
	 */
	int leftdY;
	int rightdY;
	/**
	 * One object is reused and overwritten on each hit, and GetLandedPos hands out that same
	 * instance.
	 */
	CGPoint LandedPos;
	
	public void InitBlock(float Posx, float Posy, EBlockType EnemyT)
	{
		mBlockType = EnemyT;

		leftdY = 0;
		rightdY = 0;
		LandedPos = CGPoint.ccp(0, 0);
		CGRect rect = CGRect.make(0, 0, 1, 1);
		// Small and SmallUp share one region, turned -90 or 90 degrees, so their on-screen width
		// and height are the content height and width.
		if (mBlockType == EBlockType.EBlockSmall)
		{
			rect.set(0, 824, 400, 200);
			this.setRotation(-90);
		}
		else 
			if (mBlockType == EBlockType.EBlockBig)
			{
				rect.set(12, 12+1472, 900, 360);
			}
		else 
			if (mBlockType == EBlockType.EBlockBigger)
			{
				rect.set(12, 12+1472, 900, 360);
				// Same region as EBlockBig, stretched 1.5 times horizontally.
				this.setScaleX(1.5f);
			}
		else 
			if (mBlockType == EBlockType.EBlockSmallUp)
			{
				rect.set(0, 824, 400, 200);
				this.setRotation(90);
			}
		else 
			if (mBlockType == EBlockType.EBlockSmallDn)
			{
				// Unrotated and stretched 1.5 times, with the right end of the top edge 51 units
				// lower, which makes the top slope downward.
				rect.set(418, 1076, 400, 400);
				rightdY=-51;
				this.setScaleX(1.5f);
			}
		else 
		{
			assert(false);
		}
		
		SetNewPosition(Posx, Posy);

		// The texture comes from the game scene's background sprite manager, so GameScenePtr must
		// already be set.
		init(GameManager.sharedDirector().GameScenePtr.GetBackGroundSpriteMgr().getTexture(), rect);		
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetBackGroundSpriteMgr());
	}
	/**
	 * Returns the surface y at XPos: a constant for flat types, or a straight line between both
	 * ends for the sloped types.
	 */
	public int GetYPosOnPosition(int XPos)
	{
		int ypos = 0;
		// The small blocks are turned 90 degrees, so their on-screen height is the content width.
		float halfHeight = ((mBlockType == EBlockType.EBlockSmall) || (mBlockType == EBlockType.EBlockSmallUp) ? contentSize_.width : contentSize_.height)/2;
		
		if (
			(mBlockType == EBlockType.EBlockSmall) || 
			(mBlockType == EBlockType.EBlockBig)   || 
			(mBlockType == EBlockType.EBlockBigger))
		{
    	   ypos = (int) (position_.y + halfHeight*scaleY_);
		}

		if (
	       (mBlockType == EBlockType.EBlockSmallDn) || 
	       (mBlockType == EBlockType.EBlockSmallUp))
		{
			// interpolate the top edge between the left and right heights
			float x0 = position_.x - (contentSize_.width/2)*scaleX_;
			float x1 = position_.x + (contentSize_.width/2)*scaleX_;
			float y0 = position_.y + halfHeight*scaleY_ + leftdY*scaleY_;
			float y1 = position_.y + halfHeight*scaleY_ + rightdY*scaleY_;
			
			// perc is not clamped, so an XPos outside the block extrapolates the line. Example for
			// SmallDn at (100,50), content 400x400, scaleX 1.5, scaleY 1: x0=-200, x1=400, y0=250,
			// y1=199; XPos=100 gives perc 0.5, ytemp 224.5, result 224.
			float perc = (XPos-x0)/(x1-x0); 
			float ytemp = y0 + ((y1-y0)*perc);
			ypos = (int)ytemp;
		}
		return(ypos);
	}
	public CGPoint GetLandedPos()
	{
		return(LandedPos);
	}
	public void SetNewPosition(float newposx,  float newposy)
	{
		this.setPosition(newposx, newposy);
	}
	public void SetNewPosition(CGPoint newpos)
	{
		this.setPosition(newpos);
	}

	/**
	 * Moves left by the scene scroll speed plus the player's bonus scroll speed, with no time
	 * scaling, so the distance is fixed per call.
	 */
	public void visitEnemy() {
		SetNewPosition((position_.x-GameManager.sharedDirector().GameScenePtr.GetScrollSpeed()-GameManager.sharedDirector().PlayerPtr.GetBonusScrollSpeed()), position_.y);
	}
	@Override
	public void cleanup()
	{
		super.cleanup();
		mBlockType = null;
	}
	/**
	 * Returns 0 for no hit, 1 for a hit on the left side, or 2 for a surface hit, and tells the
	 * player through HasCrashedOnLeft or HasCrashed. Only Small and SmallUp are tested; every
	 * other type returns 0.
	 */
	public int DetermineHitArea(int PlayerPosX, int PlayerPosY)
	{
		// 0: none - 1: left side - 2: top or bottom
		int ReturnVal = 0;
		
		// no hit detection while going up with a bonus active
		if (!((GameManager.sharedDirector().PlayerPtr.GoingUp()) && (GameManager.sharedDirector().GetCurrentBonus()!=EBonusType.EBonusNone)))
		{
			int hitPixelsLeft = GameManager.sharedDirector().PlayerPtr.hitPixelsLeft;
			int hitPixelsRight = GameManager.sharedDirector().PlayerPtr.hitPixelsRight;
			int hitPixelsUp = GameManager.sharedDirector().PlayerPtr.hitPixelsUp;
			int hitPixelsDown = GameManager.sharedDirector().PlayerPtr.hitPixelsDown;
					
			if(mBlockType == EBlockType.EBlockSmall) // not Up or down
			{
		    	// The box overlaps horizontally and the player's lowest point is at or below the
		    	// block's top edge.
		    	if ( (position_.x - ((contentSize_.height/2)*scaleX_)) <= (PlayerPosX + hitPixelsRight) && 
		    		 (position_.x + ((contentSize_.height/2)*scaleX_)) >= (PlayerPosX - hitPixelsLeft) && 
		    		 (position_.y + ((contentSize_.width/2)*scaleY_)) >= (PlayerPosY - hitPixelsDown))
				{
		    		// The player's top is also below the block's top, and the block's left edge is
		    		// at or right of the player's left edge, so contact is with the left side.
		    		if ( (position_.y + ((contentSize_.width/2)*scaleY_)) >= (PlayerPosY + hitPixelsUp) && 
		    			 (position_.x - ((contentSize_.height/2)*scaleX_)) >= (PlayerPosX - hitPixelsLeft))
		    		{
						LandedPos.x = position_.x-(contentSize_.height/2)*scaleX_;				
						LandedPos.y = PlayerPosY;
						
						GameManager.sharedDirector().PlayerPtr.HasCrashedOnLeft((int)LandedPos.x);
						ReturnVal = 1;
		    		}
		    		else
		    		{
		    			LandedPos.y = PlayerPosY;
		    			// The enclosing test already guarantees this, so LandedPos.y ends on the
		    			// block's top edge.
		    			if ((position_.y + ((contentSize_.width/2)*scaleY_)) >= (PlayerPosY - hitPixelsDown))
		    			{						
							LandedPos.y = position_.y+(contentSize_.width/2)*scaleY_;
		    			}
						LandedPos.x = PlayerPosX;
						GameManager.sharedDirector().PlayerPtr.HasCrashed((int)LandedPos.x, (int)LandedPos.y);
						ReturnVal = 2;
		    		}
				}
			}
			else
				if(mBlockType == EBlockType.EBlockSmallUp)
				{
			    	// The mirror of the Small case for a block hanging from above: the player's
			    	// top reaches the block's bottom edge.
			    	if ( (position_.x - ((contentSize_.height/2)*scaleX_)) <= (PlayerPosX + hitPixelsRight) && 
					    	 (position_.x + ((contentSize_.height/2)*scaleX_)) >= (PlayerPosX - hitPixelsLeft) && 
					    	 (position_.y - ((contentSize_.width/2)*scaleY_)) <= (PlayerPosY + hitPixelsUp))		    		
					{
			    		if ( (position_.y - ((contentSize_.width/2)*scaleY_)) <= (PlayerPosY - hitPixelsDown) && 
			    			 (position_.x - ((contentSize_.height/2)*scaleX_)) >= (PlayerPosX - hitPixelsLeft))
			    		{
							LandedPos.x = position_.x-(contentSize_.height/2)*scaleX_;				
							LandedPos.y = PlayerPosY;
							
							GameManager.sharedDirector().PlayerPtr.HasCrashedOnLeft((int)LandedPos.x);
							ReturnVal = 1;
			    		}
			    		else
			    		{
			    			LandedPos.y = PlayerPosY;
			    			// Always true here for the same reason, so LandedPos.y ends on the
			    			// block's bottom edge.
			    			if ((position_.y - ((contentSize_.width/2)*scaleY_)) <= (PlayerPosY + hitPixelsUp))
			    			{
								LandedPos.y = position_.y-(contentSize_.width/2)*scaleY_;
			    			}
							LandedPos.x = PlayerPosX;					
							GameManager.sharedDirector().PlayerPtr.HasCrashed((int)LandedPos.x, (int)LandedPos.y);							
							ReturnVal = 2;
			    		}
					}
				}
		}		
		return(ReturnVal);
	}

}
