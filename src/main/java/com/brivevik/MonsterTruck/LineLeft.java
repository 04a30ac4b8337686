/*
 * Straight segment from (lx, ly) to (rx, ry) whose slope, stored in k, gives heights measured from
 * the left end. Slope and height use integer maths with slope times 100.
 */
package com.brivevik.MonsterTruck;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineLeft {
    public int angle;
    public int lx;
    public int ly;
    public int rx;
    public int ry;
    public int k;

    public int getAngle()
    {
    	return 0;
    }
  
    public int getHeight(int x)
    {
       // Height relative to the left end, e.g. k = 30 with lx = 0 gives 30*50/100 = 15 at x = 50.
       return (k * (x - lx)) / 100;
    }
        
    public boolean isInField(int x)
    {
       return x >= lx && x <= rx;
    }
        
    public void paint(Canvas g,int color,Paint paint)
    {
    	paint.setColor(color);
    	g.drawLine(lx, ly, rx, ry,paint);
    }

    public LineLeft(int lx, int ly, int rx, int ry)
    {
       this.lx = lx;
       this.ly = ly;
       this.rx = rx;
       this.ry = ry;
       // k is the slope times 100, and its magnitude is clamped to 10..500; equal lx and rx throws
       // ArithmeticException.
       k = ((ry - ly) * 100) / (rx - lx);
       if(Math.abs(k) < 10)
           k = k >= 0 ? 10 : -10;
       if(Math.abs(k) > 500)
           k = k >= 0 ? 500 : -500;
    }
    
}
