/*
 * Draws and takes touches for a chain of fixed screens on a MIDP Graphics canvas. draw and
 * TouchEvent both switch on M.GameScreen, so a value set by a touch handler or a frame timer
 * decides what the next draw shows: logo (0), then ad page (2), then splash (4) after Skip, then
 * menu (1). Screens 3, 5 and 6 return to the menu through a back button. Positions are given in
 * world units from -1 to 1 and turned into pixels with XPos and YPos against mGR.mMaxX and
 * mGR.mMaxY.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game
{
	Main mGR;
	/**
	 * Counter counts frames and is reset on some screen changes; sCounter advances once every five
	 * frames.
	 */
	int Counter=0,sCounter=0;
	/**
	 * ScrollY is the pixel top of the schedule image and starts at 50; pressY keeps the y of the
	 * last press so a drag's direction can be told.
	 */
	int ScrollY=50,pressY=0;
	float scal,scalV;
	int restartCounter=0;
	boolean Right=false,Left=false;
	Game(Main m) throws IOException
	{
		mGR=m;
	}
	void drawImg(Graphics gl, Image img,float x,float y)
	{
		gl.drawImage(img, XPos(x), YPos(y),Graphics.HCENTER | Graphics.VCENTER);
	};
	void drawImgInt(Graphics gl, Image img,int x,int y)
	{
		gl.drawImage(img, x, y,Graphics.HCENTER | Graphics.VCENTER);
	};
	public void draw(Graphics gl)
	{
		Counter++;
		if(Counter%5==0)
		sCounter++;
		switch(M.GameScreen)
		{
			case 0:
				drawImg(gl,mGR.mTex_Logo, 0.0f,0.0f);
				// Counter also rises at the top of draw, so here it gains two per frame and the
				// screen changes after about 41 frames (Counter 82 > 80).
				if(Counter>80)
				{M.GameScreen=2;
				Counter=0;}
				Counter++;
				break;
			case 1:
				DrawMenu(gl);
				break;
			case 2:
				drawImg(gl,mGR.mTexAdd, 0.0f,0.0f);
				drawImg(gl, mGR.mTexSkip, 0.80f, -0.850f);
				break;
			case 3:
				DrawAbout(gl);
				break;
			case 4:
				drawImg(gl,mGR.mTex_Splash, 0.0f,0.0f);
				if(Counter>80)
				{M.GameScreen=1;
				Counter=0;}
				Counter++;
				break;
			case 5:
				DrawAllScreen(gl);
				break;
			case 6:
				DrawSchedule(gl);
				break;
		}
	}
	public boolean TouchEvent(int event,int x,int y)
	{
		switch(M.GameScreen)
		{
			case 2:
				HandleADD(event,x,y);
				break;
			case 5:
				HandleAllScreen(event,x,y);
				break;
			case 4:
				if(event==2)
				M.GameScreen=1;
				break;
			case 3:
				HandleAllScreen(event,x,y);
				break;
			case 6:
				HandleAllScreen(event,x,y);
				break;

		};
		return true;
	}
	void DrawAllScreen(Graphics gl)
	{	drawImg(gl,mGR.mTexBg, 0.0f,0.0f);
		drawImg(gl, mGR.mTexBack, 0.85f, -0.9f);
	}
	void DrawSchedule(Graphics gl)
	{
		drawImg(gl,mGR.mTexPlanBg, 0.0f,0.0f);
		// The image is anchored at its top, so changing ScrollY shifts the whole schedule.
		gl.drawImage(mGR.mTexSchedule, mGR.mMaxX/2, ScrollY, Graphics.HCENTER | Graphics.TOP);
		drawImg(gl, mGR.mTexBack, 0.85f, -0.9f);
	}
	// event 0: press, 1: drag (scrolls the schedule), 2: release (back button)
	boolean HandleAllScreen(int event, int x, int y)
	{
		if(event==0)
			pressY=y;
		if(event==1)
		{
			// Finger above the press point scrolls up 25 px per drag event until ScrollY drops
			// below minus four fifths of the image height, e.g. below -800 for a 1000 px image.
			if(pressY>y)
			{
				if(ScrollY>=-mGR.mTexSchedule.getHeight()+mGR.mTexSchedule.getHeight()/5)
					ScrollY-=25;
			}
			else
			{
				// pressY is not updated while dragging, so direction is always measured from the
				// original press; steps of 25 from 50 land back on 50 exactly.
				if(ScrollY!=50)
				ScrollY+=25;
			}
		}
		if(event==2)
		{
			// The hit box is centred where the back image is drawn, with half its size as
			// half-extent plus a 5 px radius.
			if( CircRectsOverlap(XPos(0.85f),YPos(-0.9f ),mGR.mTexBack.getWidth()/2,mGR.mTexBack.getHeight()/2,  x,y,5.0f))
				{
				M.GameScreen=1;
				ScrollY=50;
				}}
		
		return true;
	}
	void DrawMenu(Graphics gl)
	{
		Counter++;
		// Row n of the menu sits at mMaxY/4+12+Dis*(n-1).
		int Dis=mGR.mTexSelGroups.getHeight()+5;
		drawImg(gl, mGR.mTexMenu, 0.0f, 0.0f);
		// The ball turns 10 degrees per Counter step, wrapping at 360.
		gl.drawImage(mGR.rotateImage(mGR.mTexBall, ((Counter*10)%360)), mGR.mMaxX-43,mGR.mMaxY-100, Graphics.HCENTER | Graphics.VCENTER);
		switch(mGR.mMenuSel)
		{
			case 1:
				drawImgInt(gl, mGR.mTexSelGroups, mGR.mMaxX/2-2,mGR.mMaxY/4+12);
				break;
			case 2:
				drawImgInt(gl, mGR.mTexSelSche, mGR.mMaxX/2-2,mGR.mMaxY/4+12+Dis);
				break;
			case 3:
				drawImgInt(gl, mGR.mTexSelPer, mGR.mMaxX/2-2,mGR.mMaxY/4+12+Dis*2);
				break;
			case 4:
				drawImgInt(gl, mGR.mTexSelHis, mGR.mMaxX/2-2,mGR.mMaxY/4+12+Dis*3);
				break;
			case 5:
				drawImgInt(gl, mGR.mTexSelAbtUs, mGR.mMaxX/2-2,mGR.mMaxY/4+12+Dis*4);
				break;
			case 6:
				drawImgInt(gl, mGR.mTexSelExit, mGR.mMaxX/2-2,mGR.mMaxY/4+12+Dis*5);
				break;
		}
	}
	boolean HandleADD(int event, int x, int y)
	{
		if(event==2)
		{
			// Half-extents of 1.5 times the skip image size give a wide touch area.
			if(CircRectsOverlap(XPos(0.8f),YPos(-0.85f),mGR.mTexSkip.getWidth()*1.5f,mGR.mTexSkip.getHeight()*1.5f,x,y,5.0f))
			{
			M.GameScreen=4;
			Counter=0;
			}
			if(CircRectsOverlap(XPos(-0.5f),YPos(-0.32f),mGR.mTexSkip.getWidth()*1.5f,mGR.mTexSkip.getHeight()*1.5f,x,y,5.0f))
			{
			mGR.moregames("http://store.ovi.com/publisher/Sample%20Studio/");
			}
		}
		return true;
	}
	void  DrawAbout(Graphics gl)
	{
		drawImg(gl, mGR.mTexPlanBg, 0.0f,0.0f);
		drawImg(gl, mGR.mTexAbtUtxt, 0.0f,0.0f);
		drawImg(gl, mGR.mTexBack, 0.85f, -0.9f);
	}
	boolean intersectCircleRect(int centerX,int centerY,int radius,
			int RectX,int RectY,int RectDX,int RectDY)
			{
			// Checks each axis separately, so it is a box test and corners just outside the circle
			// still count.
			if(abs(centerX-(RectX+RectDX/2))>RectDX/2+radius)
			{return false;}
			if(abs(centerY-(RectY+RectDY/2))>RectDY/2+radius)
			{return false;}
			return true;
			}
	int abs(int x)
	{
		return (x>0)?x:-x;
	};
	boolean cirInrSect(int x1,int y1,int r1,int x2,int y2,int r2)
	{
		// Circles that only touch (distance equal to r1+r2) do not count.
		int d=sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		if(d<r1+r2)
			return true;
		return false;
	};

	// integer square root, rounded down
	int sqrt(int x)
	{
		// For x=10 the loop sees 4<10, 9<10, then 16>10 and returns 3.
		if(x<3)
			return x<1?0:1;
		for(int i=2;i<=x/2+1;i++){
			if(x==i*i)return i;
			if(x<i*i)return i-1;}
		return x;

	};
	 /**
	  * CRX, CRY are the box centre and CRDX, CRDY its half-width and half-height.
	  */
	 boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius){
	  if (Math.abs(centerX - CRX) <= CRDX + radius
	    && Math.abs(centerY - CRY) <= CRDY + radius)return true;
	  return false;
	 }
	 public  boolean randomBoolean() {
		  Random rand = new Random();
			// Math.abs is needed because nextInt()%2 can be -1.
			int r= Math.abs(rand.nextInt() % 2);
			if(r<1)
				return false;
			else return true;
			}

	// maps world coordinates (-1..1) to screen pixels
	int XPos(float x)
	{
		// For mMaxX 240 and x 0.85: 1.85*240/2 = 222.
		return (int)(((1 + x) * mGR.mMaxX) / 2);
	}
	int YPos(float y)
	{
		// Y is flipped: for mMaxY 320 and y -0.9, 1.9*320/2 = 304, near the bottom.
		return (int)(((1 - y ) * mGR.mMaxY )/ 2);
	}

	double GetAngle(double x, double y)
	{
	    // The x==0 branch avoids dividing by zero; for negative x, PI is added to reach the left
	    // half.
	    if (x == 0) return (y >= 0) ? Math.PI/2 : -Math.PI/2;
	    else if (x>0) return  mMath.atan(y / x);
	    else return mMath.atan(y / x) + Math.PI;		    
	}
	
	// angle in degrees from the start point, chosen per quadrant
	double GetAngle2(double x1,double y1,double start_x,double start_y)
	{
		double p=0,b=0,angle=0;

		// Each quadrant takes atan of one leg over the other and adds 0, 180, 270 or 90; if the
		// divisor leg is zero, angle stays 0.
		double  qx = (x1>start_x)?1f:0f;
		double  qy = (y1>start_y)?1f:0f;
		if(qx == 1 && qy == 1){
			p = x1-start_x;
			b = start_y-y1;
			p = (p<0)?p*-1:p;
			b = (b<0)?b*-1:b;
			if(b!=0){
				angle = mMath.atan(p/b);
				angle  = Math.toDegrees(angle);
			}
		}
		else if(qx == 0 && qy == 1){
			p = start_y-y1;
			b = start_x-x1;
			p = (p<0)?p*-1:p;
			b = (b<0)?b*-1:b;
			if(b!=0){
				angle = mMath.atan(p/b);
				angle  = Math.toDegrees(angle)+180;
			}
		}
		else if(qx == 0 && qy == 0){
			b = y1-start_y;
			p = start_x-x1;
			p = (p<0)?p*-1:p;
			b = (b<0)?b*-1:b;
			if(b!=0){
				angle = mMath.atan(p/b);
				angle  = Math.toDegrees(angle)+270;
			}
		}
		else if(qx == 1 && qy == 0){
			b = x1-start_x;
			p = y1-start_y;
			p = (p<0)?p*-1:p;
			b = (b<0)?b*-1:b;
			if(b!=0){
				angle = mMath.atan(p/b);
				angle  = Math.toDegrees(angle)+90;
			}
		}
		return angle ;
	}


	float screen2worldX(float screenX)
	{
		// Inverse of XPos, without the integer cut.
		return -1 + (screenX / mGR.mMaxX) * 2;
	}

	float screen2worldY(float screenY)
	{
		return 1 - (screenY / mGR.mMaxY)*2;
	}


	boolean Rect2RectIntersection(
		float ax, float ay,
		float adx, float ady,
		float bx, float by,
		float bdx,float bdy
	)
	{
	   // ax, ay is a corner and adx, ady the size; strict comparisons mean edges that only touch
	   // do not intersect.
	   if(ax + adx > bx  &&
	      ay + ady > by  &&
	      bx + bdx > ax  && 
	      by + bdy > ay)return true;
	   return false;
	}
	boolean CirCir(double cx1,double cy1,double r1, double cx2,  double cy2, double r2)
	{
	    // Same test as cirInrSect but in floating point.
	    float bVectMag =(float)Math.sqrt((cx1 - cx2)*(cx1 - cx2)+(cy1 - cy2)*(cy1 - cy2));
	    if(bVectMag < r1 + r2)return true;
	    return false;
	}
	
}
