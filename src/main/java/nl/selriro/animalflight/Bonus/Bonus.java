/*
 * A collectible bonus sprite drawn from a shared sprite sheet. After construction, InitBonus
 * stores the bonus type, sets a level-dependent lifetime, builds a looping frame animation and
 * places the sprite. Each later call to visitBonus moves the sprite left by the scene's scroll
 * speed plus the player's bonus scroll speed. DoHitPlayer only raises a deletion flag. InitBonus
 * and visitBonus read GameManager's GameScenePtr, and visitBonus also reads its PlayerPtr, so both
 * must be set before these methods run.
 */
package nl.selriro.animalflight.Bonus;

import nl.selriro.animalflight.GameManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Bonus extends CCSprite
{
	/**
	 * This class never changes addedToLayer, and it sets ToBeDeleted only in DoHitPlayer. Neither
	 * flag is read here.
	 */
	public boolean addedToLayer = false; 
	public boolean ToBeDeleted = false;
	EBonusType mType;
	float mSpeedY;
	float mSpeedX;
	/**
	 * This value is set in InitBonus and is never decremented in this class.
	 */
	int BonusLifeTicks;
		
	/**
	 * Returns a Bonus, typed as a CCSprite, by delegating to createBonus.
	 */
	public static CCSprite sprite(CCSpriteSheet sheet, CGRect rect ) { 
		return createBonus(sheet,rect);
	}
	
	public static Bonus createBonus(CCSpriteSheet spritesheet,CGRect rect ){
		return new Bonus(spritesheet,rect);
	}
	
	/**
	 * Uses the sheet's texture cropped to rect and renders through the sheet. mSpeedX and mSpeedY
	 * are zeroed here but are not read anywhere in this class.
	 */
	public Bonus(CCSpriteSheet spritesheet,CGRect rect ){
			init(spritesheet.getTexture(),rect );
            useSpriteSheetRender(spritesheet);	
            mSpeedY = 0;
            mSpeedX = 0;
	}
	public Bonus(){
		mSpeedY = 0;
        mSpeedX = 0;
	}
	public void InitBonus (CGPoint Pos, EBonusType  EType)
	{
	    mType = EType;
	    // Level 5 gives 420 - 100 = 320 ticks and level 21 gives 0. Higher levels give negative
	    // values.
	    BonusLifeTicks = 420 - GameManager.sharedDirector().Level * 20; 

		CCAnimation animation;
		CCIntervalAction actionC;
		

		//Attach motion to this bullit
		animation = CCAnimation.animation("bonus",0.05f);

	    // Glider and Rocket get a single still frame that is the same as health's first frame.
	    // EBonusNone adds no frames.
	    switch (mType)
	    {
	        case EBonusParachute:

        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(716,105,37,50));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(674,105,41,50));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(628,105,45,50));
        		// The fourth frame repeats the first rect, so the loop plays frames 1-2-3-1.
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(716,105,37,50));

	            break;
	        case EBonusJetPack:
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(716,2,37,50));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(674,2,41,50));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(628,2,45,50));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(716,2,37,50));

	            break;
	        case EBonusGlider:
	    		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(750,75,29,28));
	            break;
	        case EBonusRocket:
	    		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(750,75,29,28));
	            break;
	        case EBonusHealth:
	    		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(750,75,29,28));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(720,75,29,28));
        		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(690,75,29,28));
	    		animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetBullitSpriteMgr().getTexture(), CGRect.make(720,75,29,28));
	    		
	    		// At 0.6 scale, a 29x28 frame draws at about 17x17.
	    		this.setScale(0.6f);
	    		
	            break;
	        default:           
	            break;
	    }
	    
		actionC = CCAnimate.action(animation);
		runAction( CCRepeatForever.action(actionC));

	    setPosition(Pos);
	}

	public void DoHitPlayer() {
		ToBeDeleted = true;
	}
	
	public EBonusType GetBonusType()
	{
	    return mType;
	}

		
	/**
	 * Only x changes. For example, x = 300 with a scroll speed of 4 and a bonus scroll speed of 2
	 * gives 294.
	 */
	public void visitBonus()
	{
		//Move bonus left, with scroll speed and player motion direction
		SetNewPosition(CGPoint.ccp(position_.x - GameManager.sharedDirector().GameScenePtr.GetScrollSpeed()
				- GameManager.sharedDirector().PlayerPtr.GetBonusScrollSpeed(), position_.y));
	}

	private void SetNewPosition(CGPoint newpos)
	{
	    setPosition(newpos);
	}
	
	/**
	 * GetBonusType returns null after this call.
	 */
	public void cleanup(){
	    super.cleanup();
	    mType = null;
	}
	
}
