/*
 * Builds a short-lived on-screen message sprite, whose picture is a region cut from a shared
 * sprite sheet and chosen from the message type, a score value or a bonus kind. The constructor
 * picks that region, the scale, the starting countdown and a clamped position, and leaves the
 * sprite hidden. Each later call to visitTempText counts the countdown down. When it reaches zero,
 * the sprite is shown and a per-type scale or fade animation starts, and most of these animations
 * end by calling finishText to raise the ToBeDeleted flag. Achievement messages also carry an
 * optional cup sprite that is positioned, revealed and animated alongside the text.
 */
package nl.selriro.animalflight;

import java.util.Random;

import nl.selriro.animalflight.Bonus.EBonusType;
import nl.selriro.animalflight.EMenuItem.EAchievementColor;
import nl.selriro.animalflight.EMenuItem.ETempTextType;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class TempText extends CCSprite
{
	
	/**
	 * One static rectangle serves every instance: the constructor overwrites it with the chosen
	 * region just before passing it to init, so the region must be set before that call.
	 */
	static CGRect rect =  CGRect.make(487,223,31,18);	
	
	
	boolean		addedToLayer = false;
	boolean		ToBeDeleted = false;
	int			tickCount = 0;
	/**
	 * Number of visitTempText calls before the text appears. The default of 2 reveals it on the
	 * second call; well-done and achievement messages wait 15 and 40 calls.
	 */
	int			Delay = 2;
	ETempTextType		mType;
	EAchievementColor   AchiefColor;
	/**
	 * Stays null unless the message is an achievement with a bronze, silver or gold colour.
	 */
	CCSprite Cup;
	
	public static TempText sprite(CCSpriteSheet spritesheet,float Posx,float Posy,ETempTextType EType,int value,EBonusType Bonus,EAchievementColor Achief){
		return new TempText(spritesheet,Posx,Posy,EType,value,Bonus,Achief);
	}
	
	
	
	public TempText(CCSpriteSheet spritesheet,float Posx,float Posy,ETempTextType EType,int value,EBonusType Bonus,EAchievementColor Achief)
	{		
		mType = EType;
		AchiefColor = Achief;
		Cup = null;
		if (mType == ETempTextType.EValue)
		{			
			// Value thresholds are checked in ascending order, so the first bound the value is
			// under wins. For example, 300 fails the <75, <125, <175 and <250 tests and takes the
			// <350 region, and anything 2250 or above falls through to the last region.
			if (value < 75)	rect.set(487,223,31,18);
			else
			if (value < 125)	rect.set(122,181,39,18);
			else
			if (value < 175)	rect.set(161,181,39,18);
			else
			if (value < 250)	rect.set(201,181,39,18);
			else
			if (value < 350)	rect.set(519,223,41,18);
			else
			if (value < 450)	rect.set(560,223,41,18);
			else
			if (value < 650)	rect.set(242,181,39,18);
			else
			if (value < 875)  rect.set(326,244,38,18);
			else
			if (value < 1250)  rect.set(283,181,47,18);
			else
			if (value < 1750)  rect.set(365,244,48,18);
			else
			if (value < 2250)  rect.set(414,244,49,18);
			else
			  rect.set(465,244,49,18);	                					
			scaleX_ = scaleY_ = 0.6f;	
		}else if (mType == ETempTextType.EBonus)
		{
			if (Bonus == EBonusType.EBonusParachute)
			{
				rect.set(813,124,89,20);
				// Keeps the bonus label's x between 100 and 220 so it stays on screen; a bonus at
				// x = 50 is drawn at 100. The other bonus kinds below use the same bounds.
				if (Posx < 100) Posx = 100;
				if (Posx > 220) Posx = 220;
			}
			else
			if (Bonus == EBonusType.EBonusJetPack)
			{
				rect.set(958,124,66,20);
				if (Posx < 100) Posx = 100;
				if (Posx > 220) Posx = 220;
			}
			else if (Bonus == EBonusType.EBonusHealth)
			{
				rect.set(756,124,56,20);
				if (Posx < 100) Posx = 100;
				if (Posx > 220) Posx = 220;
			}else if (Bonus == EBonusType.EBonusGlider)
			{
				rect.set(903,124,54,20);
				if (Posx < 100) Posx = 100;
				if (Posx > 220) Posx = 220;
			}else if (Bonus == EBonusType.EBonusRocket)
			{
				rect.set(958,124,66,20);
				if (Posx < 100) Posx = 100;
				if (Posx > 220) Posx = 220;
			}
			scaleX_ = scaleY_ = 1.0f;
		}else if (mType == ETempTextType.EWellDone)
		{
			long tim = System.currentTimeMillis();
	        // The generator is seeded with the current millisecond, so two messages created in the
	        // same millisecond get the same phrase. nextInt(5) gives 0 to 4, one for each phrase
	        // below.
	        Random rand = new Random(tim); 			
	        int type = rand.nextInt(5);
			
			if (type == 0)
			{
				rect.set(123,289,78,18);	//"Well done!"
				// Each phrase has its own x bounds, with wider images getting narrower ranges so
				// the whole phrase stays visible.
				if (Posx < 80) Posx = 80;
				if (Posx > 240) Posx = 240;
			}	
			else
			if (type == 1)
			{
				rect.set(209,289,87,18);				//"Good job!"
				if (Posx < 90) Posx = 90;
				if (Posx > 230) Posx = 230;
			}
			else
			if (type == 2)
			{
				rect.set(123,310,62,18);				//"Nice Flying!"
				if (Posx < 60) Posx = 60;
				if (Posx > 260) Posx = 260;
			}
			else
			if (type == 3)
			{
				rect.set(192,310,34,18);				//"Neat!"
				if (Posx < 40) Posx = 40;
				if (Posx > 280) Posx = 280;
			}
	        else
	        {
				rect.set(230,310,79,18);					//"Way to Go!"
				if (Posx < 80) Posx = 80;
				if (Posx > 240) Posx = 240;
	        }
			// Moves the phrase 20 units away from the spawn point: y below 230 becomes y + 20, and
			// 230 or above becomes y − 20.
			if (Posy < 230)	Posy += 20;
			else
				Posy -= 20;

			scaleX_ = scaleY_ = 0.8f;		
			Delay = 15;
		}else if (mType == ETempTextType.EOuch)
		{
			rect.set(627,901,149,118);			//Ouch
			// Starts fully transparent because its reveal animation begins with a fade-in.
			setOpacity(0);
		}else if (mType == ETempTextType.EDodgeBullets)
		{
			rect.set(460,473,111,18);			//"Dodge the Bullets!"
			setScale(0.8f);
		}else if (mType == ETempTextType.EBloodSpatters)
		{
			rect.set(784,864,240,160);		//Blood Spatters
			scaleX_ = scaleY_ = 4.0f;
		}else if (mType == ETempTextType.EDogFight)
		{
			rect.set(420,201,74,19);			//"Dog Fight!"
			setScale(0.8f);
		}else if (mType == ETempTextType.EGoingDn)
		{
			rect.set(482,181,95,18);			//"Going down!"
			setScale(0.8f);
		}else if (mType == ETempTextType.EGoingUp)
		{
			rect.set(494,202,115,18);			//"Going up!"
			setScale(0.8f);
		}else if (mType == ETempTextType.EGeneral1)
		{
			rect.set(338,331,143,18);			//"The General is monitoring you!"
			setScale(0.9f);
		}else if (mType == ETempTextType.EGoodJob)
		{
			rect.set(485,331,87,18);				//"General: Good Job!"
			setScale(0.9f);
		}
		else if (mType == ETempTextType.EAchiefFinisher ||
				 mType == ETempTextType.EAchiefKilling ||
				 mType == ETempTextType.EAchiefSquadron ||
				 mType == ETempTextType.EAchiefUntouchable||
			     mType == ETempTextType.EAchiefKamikaze ||
			     mType == ETempTextType.EAchiefVictory || 
			     mType == ETempTextType.EAchiefStreak	||
			     mType == ETempTextType.EAchiefTankBuster ||
				 mType == ETempTextType.EAchiefPurist)
		{
			if (mType == ETempTextType.EAchiefFinisher)	rect.set(417,309,95,18); 	//"Finisher"
			else if (mType == ETempTextType.EAchiefKilling) rect.set(287,266,123,18);	//"Heavy Metal Mania"
			else if (mType == ETempTextType.EAchiefSquadron) rect.set(417,266,163,19);	//"Squadron"
			else if (mType == ETempTextType.EAchiefUntouchable) rect.set(302,287,133,18);	//"Untouchable"
			else if (mType == ETempTextType.EAchiefKamikaze) rect.set(518,245,73,18);	//"Kamikaze"			
			else if (mType == ETempTextType.EAchiefVictory) rect.set(122,331,106,18);	//"That all ..."
			else if (mType == ETempTextType.EAchiefStreak) rect.set(442,287,113,18);	//"Streak"
			else if (mType == ETempTextType.EAchiefTankBuster) rect.set(316,309,97,18);	//"Tank Buster"
			else if (mType == ETempTextType.EAchiefPurist) rect.set(516,309,84,18);		//"Purist"
			
			
			// Cup icon matching the achievement colour
			if (AchiefColor == EAchievementColor.EBronze)
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498, 71, 35, 34));
			else if (AchiefColor == EAchievementColor.ESilver)
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498, 106, 35, 34));
			else if (AchiefColor == EAchievementColor.EGold)
				Cup = CCSprite.sprite(GameManager.sharedDirector().GameScenePtr.GetTopSpriteMgr(),CGRect.make(498, 141, 35, 34));
						
			setScale(1.0f);
			// The long countdown holds the achievement back for 40 visits before its animation
			// starts.
			Delay = 40;
		}
	    			
		if (mType == ETempTextType.EOuch)
			Delay = 2;
		

		setPosition(Posx,Posy);
		if (Cup != null)
		{			
			// The cup sits 20 units above the text and stays hidden until the text is revealed.
			Cup.setPosition(Posx,20+Posy);
			Cup.setVisible(false);		
		}
		setVisible(false);
		// Binds the sprite to the sheet's texture using the region chosen above; it has to come
		// after every branch that sets rect.
		init(spritesheet.getTexture(),rect);
		useSpriteSheetRender(spritesheet);		
	}
	
	
    /**
     * Used as the callback at the end of the animation sequences; it only sets the flag and
     * removes nothing itself.
     */
    public void finishText()
    {
        ToBeDeleted = true;
    }
	
	/**
	 * Only the call that brings Delay to exactly 0 reveals the sprite and starts an animation.
	 * Calls after that push Delay below zero and are counted in tickCount instead.
	 */
	public void visitTempText()
	{
		Delay--;
		if (Delay == 0)
		{
			setVisible(true);
		
			if (mType == ETempTextType.EBloodSpatters)
			{
		        CCSequence action = CCSequence.actions(CCFadeOut.action(0.5f),CCCallFunc.action(this, "finishText"));				
				runAction(action);
			}
			else
			if (mType == ETempTextType.EOuch)
			{
				setOpacity(0);
		        // Fades in over 0.051 s, grows to 1.2× and then to 0.96× of its start scale (1.2 ×
		        // 0.8), fades out, then flags itself finished.
		        CCSequence action = CCSequence.actions(CCFadeIn.action(0.051f),CCScaleBy.action(0.1f,1.2f),CCScaleBy.action(0.2f,0.8f),CCFadeOut.action(0.1f),CCCallFunc.action(this, "finishText"));				
				runAction(action);
			}
			else
				if (mType == ETempTextType.EGoingDn ||
					mType == ETempTextType.EGoingUp ||
					mType == ETempTextType.EGeneral1 ||
					mType == ETempTextType.EGoodJob)
				{
					CCIntervalAction Scale1 = CCScaleBy.action(0.65f,2.5f);										
			        // reverse undoes the 2.5× growth, so the text returns to its original scale
			        // after 1.3 s before finishing.
			        CCSequence action = CCSequence.actions(Scale1,Scale1.reverse(),CCCallFunc.action(this, "finishText"));				
					runAction(action);

					
				}else if (mType == ETempTextType.EDodgeBullets ||
						  mType == ETempTextType.EDogFight)
				{	
			        CCIntervalAction ActionScaleMin1 = CCScaleBy.action(0.55f,2.0f);
					CCIntervalAction Fadeaction = CCFadeOut.action(0.5f);			        
			        // A zero-offset move does nothing but take up 0.5 s, holding the enlarged text
			        // before it shrinks back.
			        CCIntervalAction MoveAction = CCMoveBy.action(0.5f,CGPoint.make(0,0));				
			        CCIntervalAction delayAction = CCMoveBy.action(0.75f,CGPoint.make(0,0));				
			        CCSequence action1 = CCSequence.actions(ActionScaleMin1,MoveAction,ActionScaleMin1.reverse());
			        CCSequence		action2 = CCSequence.actions(delayAction,Fadeaction);			        
			        // The two sequences run side by side: the fade starts at 0.75 s, while the
			        // text is still held large, and ends at 1.25 s.
			        runAction(action1);			        
			        runAction(action2);			        
			        
			        
				}
				else if (mType == ETempTextType.EAchiefFinisher||
						 mType == ETempTextType.EAchiefKilling ||
						 mType == ETempTextType.EAchiefSquadron||
						 mType == ETempTextType.EAchiefUntouchable||
					     mType == ETempTextType.EAchiefKamikaze||
					     mType == ETempTextType.EAchiefVictory || 
					     mType == ETempTextType.EAchiefStreak	||
					     mType == ETempTextType.EAchiefTankBuster ||
						 mType == ETempTextType.EAchiefPurist)
				{
			        CCIntervalAction Scale1 = CCScaleBy.action(0.50f,2.0f);										
			        // Scaling by 1.0 changes nothing, so this step holds the doubled size for 0.4
			        // s.
			        CCIntervalAction Scale2 = CCScaleBy.action(0.40f,1.0f);										


			        CCSequence action = CCSequence.actions(Scale1,Scale2,Scale1.reverse(),CCCallFunc.action(this, "finishText"));				
					runAction(action);
															
					if (Cup != null)
					{
						Cup.setVisible(true);
				        // The cup gets copies of the actions so that it runs its own instances
				        // with the same timing. Its sequence has no finishText step.
				        CCIntervalAction Scale11 = Scale1.copy();										
				        CCIntervalAction Scale22 = Scale2.copy();										
				        CCSequence action1 = CCSequence.actions(Scale11,Scale22,Scale11.reverse());				
				        Cup.runAction(action1);
					}					
				}
				else
				{				        
			        // Value, bonus and well-done messages grow 2.5× over 0.45 s, shrink back, then
			        // finish.
			        CCIntervalAction Scale1 = CCScaleBy.action(0.45f,2.50f);										
					CCSequence action = CCSequence.actions(Scale1,Scale1.reverse(),CCCallFunc.action(this, "finishText"));				
					runAction(action);					
				}
		}
		
		// Counts only the visits after the reveal, once Delay has gone negative.
		if (Delay < 0) tickCount++;
	}
	
    @Override
    public void cleanup(){
        // After the base cleanup, the type, colour and cup references are cleared.
        super.cleanup();
        mType = null;
        AchiefColor = null;
        Cup = null;
    }

}
