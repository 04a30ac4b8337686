/*
 * Segment like LineLeft, but its heights are measured from the right end.
 */
package com.brivevik.MonsterTruck;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineRight {
    public int k;
    public int lx;
    public int ly;
    public int rx;
    public int ry;

  
    public int getHeight(int x)
    {
       // Zero at rx, with the sign flipped left of it: k = 50, rx = 100, x = 60 gives 50*(-40)/100
       // = -20.
       return ((k * (x - rx)) / 100);
    }
        
    public boolean isInField(int x )
    {
       return x >= lx && x <= rx;
    }
        
    public void paint(Canvas g,int color,Paint paint)
    {
    	paint.setColor(color);
    	g.drawLine(lx, ly, rx, ry,paint);
    }

    
    public LineRight(int lx, int ly, int rx, int ry)
    {
       this.lx = lx;
       this.ly = ly;
       this.rx = rx;
       this.ry = ry;
       // Slope times 100, clamped in magnitude to 10..500; rx equal to lx throws
       // ArithmeticException.
       k = ((ry - ly) * 100) / (rx - lx);
       if(Math.abs(k) < 10)
           k = k >= 0 ? 10 : -10;
       if(Math.abs(k) > 500)
           k = k >= 0 ? 500 : -500;
    }
}
