/*
 * Draws the in-game HUD on an Android Canvas from values pushed in by proc(). The constructor
 * loads every panel bitmap, and reset() then sets the starting values: three lives and all other
 * counters at zero. paint() draws the time, life, speed and score panels each frame, plus one
 * bottom-right target panel picked by VCGame.mode. All numbers go through a single shared Number
 * built from the ten digit bitmaps. The speed bar is the only stateful drawing: its shown value
 * trails the real one by one step per paint call.
 */
package com.brivevik.MonsterTruck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GameUI {

    /**
     * Shown only when VCGame.mode is 1; coinTarget plays the same part for mode 0.
     */
    int carTarget;

    int coinTarget;

    private int lapAll;


    private int lapCurrent;

    private int life;

    private int score;

    private int speedPercent;

    /**
     * Value the speed bar actually shows; it is kept apart from speedPercent so the bar animates
     * instead of jumping.
     */
    private int speedPercentShow;

    public int usedTime;

    /**
     * Digit bitmaps for 0 through 9, in order; every numeric panel here draws through the single
     * Number built from them.
     */
    int panelNumber_id[]={R.drawable.panel0,R.drawable.panel1,R.drawable.panel2,R.drawable.panel3,R.drawable.panel4,R.drawable.panel5,R.drawable.panel6,R.drawable.panel7,R.drawable.panel8,R.drawable.panel9};
    Number number=new Number(panelNumber_id);

    Bitmap imgTime;
    Bitmap imgSpeed;
    Bitmap imgSpeedBg0;
    Bitmap imgSpeedBg1;
    Bitmap imgScore;
    Bitmap imgLife;
    Bitmap imgX;
    Bitmap imgSlash;
    Bitmap imgLap;

    Bitmap imgCars;
    Bitmap imgCoin;


    public GameUI(){
    	number.setSpace(-1);

        imgTime = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panelttime);
        imgSpeed = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.paneltspeed);
        imgSpeedBg0 = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panelsp0);
        imgSpeedBg1 = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panelsp1);
        imgScore = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.paneltscore);
        imgLife = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panellife);
        imgX = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panelx);
        imgSlash =  BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.panel10);
        imgLap =  BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.paneltlap);

        imgCars =  BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.paneltcars);
        imgCoin =  BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.paneltcoins);
        // Runs after the bitmaps are loaded, so the HUD starts with three lives (no crosses) and
        // zeroed counters.
        reset();
    }
    public void reset(){
        score = 0;
        speedPercent = 0;
        speedPercentShow = 0;
        life = 3;
        lapCurrent = 0;
        lapAll = 0;
        usedTime = 0;
        coinTarget = 0;
    	carTarget = 0;
    }
    /* proc() - 
     * Stores the values shown by the panels:
     * score, speed percentage, remaining lives, elapsed time,
     * total and current lap, coin target and car target
     */
    public void proc(int score, int speedPercent,int life,int usedTime,int lapAll,int lapCurrent,int coinTarget,int carTarget){
    	this.score=score;
    	this.speedPercent=speedPercent;
    	this.life=life;
    	this.usedTime= usedTime;
    	this.lapAll=lapAll;
    	this.lapCurrent=lapCurrent;
    	this.coinTarget=coinTarget;
    	this.carTarget=carTarget;
    }

    /* paint() - 
     * Draws the game panels; the target panel depends on the game mode
     */
    public void paint(Canvas g, Paint paint){
    	// Later draws paint over earlier ones. In modes 0, 1 and 3 a target panel is added, and in
    	// any other mode none is.
    	paintTime(g,paint);
        paintLife(g,paint);
    	paintSpeedBar(g,paint);
    	switch(VCGame.mode){
    		case 0:
    	    	paintTargetCollectCoin(g,paint);
    	        break;
    		case 1:
    			paintTargetCrashCar(g,paint);
    			break;
    		case 3:
    	    	paintLap(g,paint);
    	        break;
    		default:
    			break;
    	}
        paintScore(g,paint);
    }
    
    /*
     * Draw the score frame and score 
     */
    private void paintScore(Canvas g, Paint paint){ 	
        MonsterTruck.drawBitmap(g, imgScore, MonsterTruck.SCORE_X, MonsterTruck.SCORE_Y, 24,paint);
        // The digits sit directly below the score frame, starting half a frame width left of
        // SCORE_X.
        number.paint(g,score, MonsterTruck.SCORE_X-imgScore.getWidth()/2, MonsterTruck.SCORE_Y+imgScore.getHeight(), 17,paint);
    }
    
    /*
     * Draw elapsed time panel and time frame 
     */

    private void paintTime(Canvas g, Paint paint){
        MonsterTruck.drawBitmap(g, imgTime, MonsterTruck.TIME_X+4, MonsterTruck.TIME_Y, 20,paint);
        // PanelTime lays out usedTime with the same shared Number, directly under the time frame.
        PanelTime.paint(g, usedTime,number,MonsterTruck.TIME_X, MonsterTruck.TIME_Y+imgTime.getHeight(),paint);
    }
    
    /*
     * Draw car life count solid frames and red crosses
     */
    
    private void paintLife(Canvas g, Paint paint){
        // All three life frames are drawn first, and then 3 - life crosses go over the leftmost
        // slots. For example, life = 1 crosses out slots 0 and 1. A life of 3 or more draws no
        // crosses.
        for (int i = 0; i < 3; i++) {
            MonsterTruck.drawBitmap(g, imgLife, MonsterTruck.CAR_LIFE_X + imgLife.getWidth() * i, MonsterTruck.CAR_LIFE_Y, 36,paint);
        }
        for (int i = 0; i < 3 - life; i++) {
            MonsterTruck.drawBitmap(g, imgX, MonsterTruck.CAR_LIFE_X + imgLife.getWidth() * i, MonsterTruck.CAR_LIFE_Y, 36,paint);
        }
    }
    
    /* paintSpeedBar() -
     * Draws speedometer and status bar; the shown speed percentage
     * moves one step per call towards speedPercent
     */
    private void paintSpeedBar(Canvas g,Paint paint)
    {
    	
        MonsterTruck.drawBitmap(g, imgSpeed, MonsterTruck.SPEED_X, MonsterTruck.SPEED_Y, 17,paint);
        MonsterTruck.drawBitmap(g, imgSpeedBg0, MonsterTruck.SPEED_X, MonsterTruck.SPEED_Y+imgSpeed.getHeight(), 17,paint);
        
        // Moves one unit per paint call. A jump from 0 to 60 therefore takes 60 frames to show
        // fully.
        if(speedPercentShow > speedPercent)
        {
        	speedPercentShow --;
        }
        else if(speedPercentShow < speedPercent)
        {
        	speedPercentShow ++;
        }

        // The clip width is the fraction of the background width, so a 200-px background at 45%
        // reveals 200*45/100 = 90 px of imgSpeedBg1.
        setClip(g, MonsterTruck.SPEED_X - imgSpeedBg0.getWidth()/2, MonsterTruck.SPEED_Y + imgSpeed.getHeight(), imgSpeedBg0.getWidth() * speedPercentShow / 100, imgSpeedBg0.getHeight());
        MonsterTruck.drawBitmap(g, imgSpeedBg1, MonsterTruck.SPEED_X, MonsterTruck.SPEED_Y + 1+imgSpeed.getHeight(), 17,paint);
        
        // Pops the save() made in setClip; without it the clip would cut off every later HUD draw.
        restoreSetClip(g);
    }
    /**
     * Pushes the canvas state before clipping, so every call must be matched by restoreSetClip.
     */
    public static void setClip(Canvas c,int x, int y, int width, int height) {
    	c.save();
		c.clipRect(x, y, x+width, y+height);
		
	}

	public static void restoreSetClip(Canvas c) {
		c.restore();
	}
    private void paintTargetCollectCoin(Canvas g,Paint paint){   	
    	// Room is reserved for the width of 888 rather than coinTarget itself, so the panel's left
    	// edge does not move as the target changes.
    	int width=number.getWidth(888)+imgCoin.getWidth();
    	int left=MonsterTruck.w-width;
        MonsterTruck.drawBitmap(g, imgCoin, left, MonsterTruck.h-4, 36,paint);   
        left+=imgCoin.getWidth();
        number.paint(g,coinTarget, left, MonsterTruck.h-16-MonsterTruck.numberHeight, 20,paint);
    }
    
    private void paintTargetCrashCar(Canvas g,Paint paint){  	
    	// Uses the same fixed 888-width reservation as the coin panel.
    	int width=number.getWidth(888)+imgCars.getWidth();
    	int left=MonsterTruck.w-width;
        MonsterTruck.drawBitmap(g, imgCars,left, MonsterTruck.h-4, 36,paint);
        left+=imgCars.getWidth();
        number.paint(g,carTarget, left, MonsterTruck.h-16-MonsterTruck.numberHeight, 20,paint); 
    }
    
    private void paintLap(Canvas g,Paint paint)
    {

    	// Total width is the current lap digits, an 8-px gap, the lap label, the slash and the
    	// total lap digits. Unlike the target panels, it does change with the lap numbers.
    	int width=number.getWidth(lapCurrent)+8+imgLap.getWidth()+imgSlash.getWidth()+number.getWidth(lapAll);
    	// Leaves an 8-px margin at the right screen edge; the running left offset then walks
    	// through each piece in drawing order.
    	int left=MonsterTruck.w-width-8;
    	int top=MonsterTruck.h-16-MonsterTruck.numberHeight;
        MonsterTruck.drawBitmap(g, imgLap, left, MonsterTruck.h-4, 36,paint);      
        left+= imgLap.getWidth() + 8;
        number.paint(g, lapCurrent, left, top, 20,paint); 
        left+= number.getWidth(lapCurrent);
        MonsterTruck.drawBitmap(g, imgSlash, left,top, 20,paint);
        left+=imgSlash.getWidth();
        number.paint(g, lapAll, left, top, 20,paint);
    }
    
}
