/*
 * An animated enemy sprite that scrolls left with the scene and damages the player at most once.
 * InitEnemy positions it and starts a looping four-frame animation. visitEnemy then shifts it each
 * call. DoHitPlayer applies one point of damage the first time only, and didDamage reports whether
 * that has happened.
 */
package nl.selriro.animalflight.Enemies;

import nl.selriro.animalflight.GameManager;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Enemy extends CCSprite {
	int mEnemyType;
	public boolean addedToLayer;
	public boolean ToBeDeleted;
	/**
	 * Set only by DoHitPlayer and never cleared in this class, including by InitEnemy, so each
	 * instance deals damage once.
	 */
	boolean HasHadPlayerContact;
	
	public void InitEnemy(float Posx, float Posy, int EnemyT)
	{
		mEnemyType = EnemyT;
				
		addedToLayer = false;
		ToBeDeleted = false;
		CGRect rect = CGRect.make(0, 0, 1, 1);
		CCIntervalAction action;
		rect.set(0, 1, 135, 32);

		CCAnimation animation = CCAnimation.animation("spearanim", 0.07f);
		int y=1;
		// Frames are 135x32 and start at y = 1, 41, 81 and 121 of the top sprite manager's
		// texture. At 0.07 s each, one cycle lasts 0.28 s, and CCRepeatForever loops it.
		for(int i=0; i<4; i++)
		{
			animation.addFrame(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr().getTexture(), CGRect.make(0, y, 135, 32));
			y+=40;
		}
		action = CCAnimate.action(animation);
		
		SetNewPosition(Posx, Posy);
		init(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr().getTexture(), rect);
		
		useSpriteSheetRender(GameManager.sharedDirector().GameScenePtr.GetEnemieSpriteMgr());
		runAction( CCRepeatForever.action(action) );
	}
	public void DoHitPlayer()
	{
		
		if (!HasHadPlayerContact)
		{
			HasHadPlayerContact = true;
			GameManager.sharedDirector().PlayerPtr.DoDamage(1);
		}
		
	}
	public boolean didDamage()
	{
		return(HasHadPlayerContact);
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
	 * Uses the same leftward step as Block, so enemies and blocks keep pace with each other.
	 */
	public void visitEnemy() {
		SetNewPosition((position_.x-GameManager.sharedDirector().GameScenePtr.GetScrollSpeed()-GameManager.sharedDirector().PlayerPtr.GetBonusScrollSpeed()), position_.y);
	}
	@Override
	public void cleanup()
	{
		super.cleanup();
	}
	
}
