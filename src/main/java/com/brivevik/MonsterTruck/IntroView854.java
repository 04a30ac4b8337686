/*
 * Draws and handles touch for the menu side of the truck game: splash bar, sound prompt, main and
 * pause menus, mode and truck choice, instructions, local and global score tables, race result and
 * score submission. While a race runs, it overlays the direction pad on the game's own drawing.
 * Which screen shows is chosen by the shared statics MonsterTruck.ingame and
 * MonsterTruck.introState, and a timer repaints every 100 ms. Touch works in two phases:
 * ACTION_DOWN records a hit in selectIndex, homebtnst or CardirSlt, and ACTION_UP acts on it,
 * usually by rewriting introState, then resets it. Global score requests run on a background
 * thread that sets subst while busy, and the score screens read subst to show a waiting message.
 */
package com.brivevik.MonsterTruck;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class IntroView854 extends View
{
	/**
	 * Request kinds passed to doGetAction and switched on in SendActionInfo.sendRequest.
	 */
	public static final int GetScore = 0, SubmitScore = 1;
	static boolean[] dontNeedEncoding = new boolean[256];
	/**
	 * Each array holds two frames of one button: index 0 is drawn normally and index 1 when that
	 * button is highlighted or pressed.
	 */
	public static Bitmap[] btn,btn_home,btn_sound,btn_pause,btn_yes,btn_no,btn_mute,modebtn;
	public static Bitmap[] imgCar;
	public static int levelScore;
	/**
	 * movex is the current horizontal offset of the truck strip on the selection screen. lastMoveX
	 * is the offset where the last slide started, so a slide ends once the two differ by 240, the
	 * spacing between trucks in cxCar.
	 */
	int movex,lastMoveX;
	MonsterTruck midlet;
	byte VCGamemode;
	/**
	 * selectIndex is the item hit on touch-down, or -1 for none; most release handlers fall back
	 * to the corner buttons only when it is -1. homebtnst is 0 for none, 1 for home and 2 for the
	 * sound toggle. status is the step within mode choice: 0 for the challenge/race list, 1 for
	 * challenge modes, 2 for race mode. In sound, 0 shows the sound icon and 1 the mute icon.
	 */
	int status,gameOver,selectIndex,homebtnst,count,gcstatus,count1,sound,subst;//subst 0: a score can be submitted, 1: it can't (a request is under way)
	int w,h;
	/**
	 * tpx holds the x where a finger went down on the truck screen; the release compares against
	 * it to tell a swipe from a tap.
	 */
	int asp,canvasIndex,scoreIndex,newmoving,tpx,tpy;
	boolean gameWin;
	GameBg bg;
	String reply="";
	VCGame game;
	int fontsize=25,gameMode;
	Paint.FontMetrics fm;
	//General text settings
	int menusy=110,menuspace=60;
	/**
	 * The touch code reads two labels in menuItems: index 0 holds "Start Game" or "Continue", and
	 * index 2 holds the sound label. menuItems1 is the list the main menu actually draws. GString
	 * receives up to ten lines of the global scorecard.
	 */
	String menuItems[]={"Start Game","Instructions","Sound ON",
			"Top Score","Global Scorecard","About Gamehouse","Exit"},
			menuItems1[]={"Start Game","Instructions","Top Score",
			"Global Scorecard","About Gamehouse","Exit"},
			GString[]={"" ,"" ,"" ,"" ,"" ,"" ,"","" ,"" ,""};
	Timer timer;
	
	/**
	 * SoundSCitemSt holds the 0/1 pressed state of the yes/no buttons on the sound prompt and is
	 * used directly as the frame index into btn_yes and btn_no.
	 */
	int []SubmitBtnx=new int[2],SoundSCitemx=new int[2],SoundSCitemSt=new int[2];
	String  menuItems2[]={"Continue","New Game","Main menu","Exit"},
		choose2[] = {"Rough","Polished","Jewelry"},
		choose1[]={"Challenge Mode","Race Mode"};
	int playerx[]={25,120,25,120},playery[]={130,130,225,225},
		homex[]=new int[2],homey[]=new int[2];
	/**
	 * Two-line labels for the mode buttons. Rows 0 to 2 are the challenge modes and row 3 is the
	 * race mode, matching the values stored in VCGamemode.
	 */
	String[][] GameModeStr = {{"Collect 100 gold","coins in 5 mins"},{"Destroy 30 cars","in 3 mins"},
			{"Complete course","in 2 mins"},{"First truck to","cross 3 laps wins"}};
	
	/**
	 * Rows are left, right, up and down. drawdirbtn draws column 1 for the selected direction and
	 * column 0 otherwise.
	 */
	int[][] Cardirid = {{R.drawable.arr_l1,R.drawable.arr_l0},{R.drawable.arr_r1,R.drawable.arr_r0},{R.drawable.btn_up1,R.drawable.btn_up0},
			{R.drawable.btn_down1,R.drawable.btn_down0}};
	/**
	 * Bounds of the four direction buttons, in Cardir row order, used both to draw and to hit-test
	 * them.
	 */
	int[] CarDirx=new int[4],CarDiry=new int[4],
					CarDirw=new int[4],CarDirh=new int[4];
	Bitmap[][] Cardir;
	Bitmap imgArrowLEFT, imgArrowRIGHT;
	int indexCar;
	/**
	 * fCarAnimation is true while the truck strip slides; fMoveLEFT picks whether each 20 px step
	 * is negative or positive.
	 */
	boolean fCarAnimation, fMoveLEFT;
	String[] SubmitInfo={"Submit your score","to compete with gamers","all round the globe.","(This feature will","depend on carrier","networks and handset","compatibility.)"},
		AboutInfo={"Did you know that Fugu","is a fatal delicacy?","Now experience the","same heart pounding",
				"but yet deliciously","prepared menu of games","@ www.gamehouse.example.","What are you waiting","for? Get Hooked!"};
	
	String[] InstructionsInfo={"- control your speed","- control your truck once in the air","- Crush as you can",
		"Collect as many gold coins for more points"};
	
	String[] GlobalInfo={"Retrieval of Global","Scorecard will depend","on carrier networks","and handset compatibility"};
	boolean isStart,isTOP,isFoul;
	boolean isPause,isOver;
	int levelCount,newobjx,newobjy,playerCarType;
	/**
	 * CardirSlt is the index of the direction button held during a race, or -1 when none is held.
	 */
	int tscore,man,CardirSlt,pressed;
	Random r;
	Random random = new Random();
	int[] btn_id={R.drawable.menubtn1a,R.drawable.menubtn1b},
			btn_home_id={R.drawable.btn_menu0,R.drawable.btn_menu1},btn_sound_id={R.drawable.btn_sound0,R.drawable.btn_sound1},
			btn_mute_id={R.drawable.btn_mute0,R.drawable.btn_mute1},btn_pause_id={R.drawable.btn_pause0,R.drawable.btn_pause1},
			btn_yes_id={R.drawable.btn_yes0,R.drawable.btn_yes1},btn_no_id={R.drawable.btn_no0,R.drawable.btn_no1},
			modebtn_id={R.drawable.menubtn2a,R.drawable.menubtn2b},
			imgCar_id={R.drawable.rcar,R.drawable.gcar,R.drawable.bcar},
			panelNumber_id={R.drawable.panel0,R.drawable.panel1,R.drawable.panel2,R.drawable.panel3,R.drawable.panel4,R.drawable.panel5,R.drawable.panel6,
			R.drawable.panel7,R.drawable.panel8,R.drawable.panel9};
	public static Bitmap menubg, fugulogo, intro, soundImg;
	int SoundSCitemy;
	int[] GameModey = new int[4];
	int GameModex, GameModew, GameModeh;
	HttpGet httpGet;
	private HttpClient httpClient;
	public HttpParams httpParameters;
	Bitmap[] instl,instr;
	/**
	 * The instr icons pair with the first three InstructionsInfo lines; the instl icons are drawn
	 * in a column beside them.
	 */
	int []instlid={R.drawable.sarr_l1,
			R.drawable.sbtn_up1},instrid={R.drawable.sarr_r1,
			R.drawable.sbtn_down1,R.drawable.sbtn_up1};
	Bitmap locked;
	/**
	 * cxCar holds the resting x centre of each truck on the selection strip.
	 */
	int SubmitBtny,cxCar[];
	/**
	 * Shared by every drawing helper and created on the first onDraw, so no static helper may draw
	 * before that.
	 */
	public static Paint paint = null;
	
	/**
	 * Decodes all bitmaps from MonsterTruck.res and derives button positions from MonsterTruck.w
	 * and MonsterTruck.h, so those must already be set. It then starts the repaint timer.
	 */
	public IntroView854(Context context,final MonsterTruck midlet)
{
	super(context);
	this.midlet=midlet;
	
	w=MonsterTruck.w;
	h=MonsterTruck.h;
	
	r=new Random(); 
	soundImg = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.sound);
	fugulogo = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.fugulogo);
	intro = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.intro);
	menubg = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.menubg);
	btn=new Bitmap[2];
	btn_home=new Bitmap[2];
	btn_sound=new Bitmap[2];
	btn_pause=new Bitmap[2];
	btn_yes=new Bitmap[2];
	btn_no=new Bitmap[2];
	btn_mute=new Bitmap[2];
	modebtn=new Bitmap[2];
	imgCar=new Bitmap[3];
	Cardir=new Bitmap[4][2];
	locked=BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.lock);
	instl=new Bitmap[2];
	instr=new Bitmap[3];
	for(int i=0;i<instl.length;i++)
	{
		instl[i]=BitmapFactory.decodeResource(MonsterTruck.res, instlid[i]);
	}
	for(int i=0;i<instr.length;i++)
	{
		instr[i]=BitmapFactory.decodeResource(MonsterTruck.res, instrid[i]);
	}
	for (int i = 0; i < 4; i++) 
	{
		for (int j = 0; j < 2; j++)
		{
			Cardir[i][j] = BitmapFactory.decodeResource(MonsterTruck.res,
		    Cardirid[i][j]);
		}
		switch(i){
		case 0:
			CarDirx[i]=0;
			// The left arrow sits on the left edge, centred vertically; for example, h=480 and a
			// 100 px image give y=190.
			CarDiry[i]=h/2-Cardir[0][0].getHeight()/2;
			CarDirw[i]=Cardir[0][0].getWidth();
			CarDirh[i]=Cardir[0][0].getHeight();
			break;	
		case 1:
			CarDirx[i]=w-Cardir[1][0].getWidth();
			CarDiry[i]=h/2-Cardir[1][0].getHeight()/2;
			CarDirw[i]=Cardir[1][0].getWidth();
			CarDirh[i]=Cardir[1][0].getHeight();
			break;
		case 2:
			// Up and down sit on the bottom edge with a 40 px gap at the centre: up ends 20 px
			// left of w/2 and down starts 20 px right of it.
			CarDirx[i]=w/2-20-Cardir[2][0].getWidth();
			CarDiry[i]=h-Cardir[2][0].getHeight();
			CarDirw[i]=Cardir[2][0].getWidth();
			CarDirh[i]=Cardir[2][0].getHeight();
			break;
		case 3:
			CarDirx[i]=w/2+20;
			CarDiry[i]=h-Cardir[3][0].getHeight();
			CarDirw[i]=Cardir[3][0].getWidth();
			CarDirh[i]=Cardir[3][0].getHeight();
		}		
	}
	
	imgArrowLEFT = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.arr_l);
	imgArrowRIGHT = BitmapFactory.decodeResource(MonsterTruck.res, R.drawable.arr_r);
	for(int i=0;i<imgCar.length;i++)
	{
		imgCar[i]=BitmapFactory.decodeResource(MonsterTruck.res, imgCar_id[i]);
	}
	for(int i=0;i<btn.length;i++)
	{
		btn[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_id[i]);
		btn_home[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_home_id[i]);
		btn_sound[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_sound_id[i]);
		btn_pause[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_pause_id[i]);
		btn_yes[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_yes_id[i]);
		btn_no[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_no_id[i]);
		btn_mute[i]=BitmapFactory.decodeResource(MonsterTruck.res, btn_mute_id[i]);
		modebtn[i]=BitmapFactory.decodeResource(MonsterTruck.res, modebtn_id[i]);
	}
	// Yes and No on the sound prompt sit 10 px either side of the centre, just below soundImg.
	SoundSCitemx[0]=w/2-btn_yes[0].getWidth()-10;
	SoundSCitemx[1]=w/2+10;
	SoundSCitemy=h/2+soundImg.getHeight()/2+10;
	GameModex=(w-modebtn[0].getWidth())/2;
	GameModeh=modebtn[0].getHeight();
	GameModew=modebtn[0].getWidth();
	// Slot 0 (home) is at the bottom right and slot 1 (sound toggle) at the same x at the top.
	// checkhomebtnst maps a hit on slot k to homebtnst k+1.
	homex[0] = w - btn_home[0].getWidth() - 5;
	homey[0] = h - btn_home[0].getHeight() - 5;
	homex[1] = homex[0];
	homey[1] = 5;
	SubmitBtnx[0] = 5;
	SubmitBtnx[1] = w - 5 - btn_no[0].getWidth();
	SubmitBtny = h - 5 - btn_no[0].getHeight();
	cxCar = new int[imgCar.length];
	// Trucks sit 240 px apart starting at the centre, so shifting movex by -240 brings the next
	// one to the middle; with w=800 the centres are 400, 640 and 880.
	cxCar[0] = w / 2;
	cxCar[1] = cxCar[0] + 240;
	cxCar[2] = cxCar[0] + 480;
	// The three challenge buttons stack with no gap from menusy. Slot 3, the race button, reuses
	// the first row because it is shown alone; with GameModeh=60 the values are 110, 170, 230 and
	// 110.
	for (int i = 0; i < 4; i++) 
	{	if(i<3)GameModey[i] = GameModeh * i +menusy;
		else GameModey[i]=menusy;
	}
	setFocusable(true);
	
	timer = new Timer(); 
	// postInvalidate lets this timer thread request a redraw. The splash bar and truck slide
	// advance once per paint, so their speed follows this 100 ms period.
	timer.schedule(new RepaintTask(), 100, 100);
	
}
/**
 * Timer task that only asks the view to redraw; all the drawing work happens in onDraw.
 */
public class RepaintTask extends TimerTask {

	@Override 
	public void run(){ 
		postInvalidate(); 
	} 
	} 
 @Override
 protected void onDraw(Canvas canvas) {

	 super.onDraw(canvas);
	 // Lazily builds the shared Paint with the bundled font and takes fm from it. Later draws
	 // reuse this instance and change its colour, style and alignment as they go.
	 if(paint == null){
			paint = new Paint();
			paint.setTypeface(Typeface.createFromAsset(MonsterTruck.manager, "aachenb.ttf")); 
			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			fm = paint.getFontMetrics();
			setLongClickable( true );
			
		}
	paint(canvas);
 		

 		}
/**
 * Draws the screen picked by MonsterTruck.ingame, where 0 means menus (sub-picked by introState)
 * and 1 means a race in progress. Several screens also advance small animations here.
 */
public void paint(Canvas g)
{
   switch(MonsterTruck.ingame)
   {
   case 0:
		switch(MonsterTruck.introState)
		{	//splash...
		case 0:
			doSetColorRgb(255,255,255);
			fillRect(g,0,0,w,h);
			// count grows by 5 each frame and reaches exactly 150, the bar width, after 30 frames,
			// about 3 s at the timer rate. The splash then gives way to the sound prompt with
			// nothing selected.
			count += 5;
			MonsterTruck.drawBitmap(g, fugulogo, w/2, h/2, 2 | 1, paint);
			doSetColorRgb(0,0, 0);
			fillRect(g, w/2- 75,h- 20, 150, 8);
			doSetColorRgb(255,0, 0);
			fillRect(g, w/2- 75,h- 20, count, 8);
			if (count == 150) 
				{
				MonsterTruck.introState = 110;selectIndex=-1;
				count = 0;
				}
			break;
		case 1://intro screen
			MonsterTruck.drawBitmap(g, intro, 0, 0, 16 | 4, paint);
			break;
		case 2://main menu
			// Keeps the corner icon in step with the label at menuItems[2]; while it reads Sound
			// OFF, music found playing is paused on each frame.
			if (menuItems[2].equals("Sound OFF")) {
				sound = 1;
				if (midlet.sound1 != null && midlet.sound1.isPlaying()) 
				{
					midlet.sound1.pause();
					sound = 0;
				}
			}
			else sound = 0;
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			doSetColorRgb(255, 255, 255);
			// Draws menuItems1, which has no sound entry; sound is toggled only through the corner
			// button here.
			paintMenu(g, menuItems1, selectIndex, menusy);
			drawSoundBtn(g);
			break;
		case 3://pause menu
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			doSetColorRgb(255, 255, 255);
			paintMenu(g, menuItems2, selectIndex, menusy);
			drawSoundBtn(g);
			drawHomeBtn(g);
			break;
		case 10://mode choice
		{
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			switch(status)
			{
			case 0:
				doSetColorRgb(255, 255, 255);
				paintMenu(g, choose1, selectIndex, menusy);
				break;
			case 1:
				
				// Locked modes, those above MonsterTruck.unlocklevel, are still drawn but get a
				// lock overlay; the release handler refuses them.
				for(int i=0;i<3;i++)
				{
					if(i == selectIndex)
					{
						MonsterTruck.drawBitmap(g, modebtn[1],GameModex,GameModey[i], 16 | 4, paint);
						doSetColorRgb(255, 255, 255);
					}
					else {
						
						MonsterTruck.drawBitmap(g, modebtn[0], GameModex,GameModey[i], 16 | 4, paint);
						doSetColorRgb(0,0,0);
						}
					// Centres the two label lines on the button: shift up by half their total
					// height, then paintString adds fontsize per baseline. With GameModeh=60 and
					// fontsize=25 the first baseline is the top plus 30.
					paintString(g,GameModeStr[i], w / 2, GameModey[i]+GameModeh/2- GameModeStr[i].length * fontsize / 2,fontsize);
					if(i>MonsterTruck.unlocklevel)
					{
						MonsterTruck.drawBitmap(g, locked,w/2,GameModey[i]+modebtn[0].getHeight()/2, 2 | 1, paint);
					}
				}	
			break;
			case 2:
				if(selectIndex == 0)
				{
					MonsterTruck.drawBitmap(g, modebtn[1],GameModex,GameModey[3], 16 | 4, paint);
					doSetColorRgb(255, 255, 255);
				}
				else {
					
					MonsterTruck.drawBitmap(g, modebtn[0], GameModex,GameModey[3], 16 | 4, paint);
					doSetColorRgb(0,0,0);
					}
				paintString(g,GameModeStr[3], w / 2, GameModey[3]+GameModeh/2- GameModeStr[3].length * fontsize / 2,fontsize);
				break;
			}	
		}
		// The corner buttons are drawn for all three steps of mode choice.
		drawSoundBtn(g);
		drawHomeBtn(g);
		break;
		case 11://instructions
		{
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			MonsterTruck.drawBitmap(g, btn[1], w/2,menusy, 16 | 1, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			doSetColorRgb(255, 255, 255);
			g.drawText("Instructions", w / 2, menusy + fontsize + 13, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			for(int i=0;i<instl.length;i++)
			{
			// Icon rows are 65 px apart below the header button: left icons at x=130, right icons
			// at 180, text at 280.
			MonsterTruck.drawBitmap(g, instl[i], 130, i*65+(menusy + btn[1].getHeight() ), 16 | 1, paint);
			}
			for(int i=0;i<instr.length;i++)
			{
			MonsterTruck.drawBitmap(g, instr[i], 180, i*65+(menusy + btn[1].getHeight()), 16 | 1, paint);
			g.drawText(InstructionsInfo[i],280, i*65+(menusy + btn[1].getHeight())+fontsize+7,paint);
			}
			paint.setTextAlign(Paint.Align.CENTER);
			// The fourth instruction line has no icon and is centred below the three icon rows.
			g.drawText(InstructionsInfo[3],w / 2, (menusy + btn[1].getHeight()) + (65*3)+fontsize+7,paint);
		
			drawSoundBtn(g);
			drawHomeBtn(g);
			
		}
		break;	
		case 12://local top scores
		{
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			// strHeight is the first rule below the column headings. Each row draws rank and score
			// fontsize below its rule, then moves down fontsize+5.
			int strHeight=menusy + btn[1].getHeight()+5+fontsize+5;
			MonsterTruck.drawBitmap(g, btn[1], w/2,menusy, 16 | 1, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			doSetColorRgb(255, 255, 255);
			g.drawText("Top Score",w / 2, menusy + fontsize + 13,paint);
			paint.setTextAlign(Paint.Align.LEFT);
			g.drawText("TOP5", 100, menusy + btn[1].getHeight()+5+fontsize,paint);
			g.drawText("Score", w / 2, menusy + btn[1].getHeight()+5+fontsize,paint);
		
			for(int i=0;i<5;i++)
			{
			g.drawText(""+(i+1), 100, strHeight+fontsize,paint);
			g.drawText(""+MonsterTruck.topscore1[i], w / 2, strHeight+fontsize,paint);
			g.drawLine(80, strHeight,w-80, strHeight, paint);
			strHeight=strHeight+fontsize+5;
			}
			drawSoundBtn(g);
			drawHomeBtn(g);
		}
			break;
		case 13://global scorecard
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			MonsterTruck.drawBitmap(g, btn[1], w/2,menusy, 16 | 1, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			doSetColorRgb(255, 255, 255);
			g.drawText("Global Scorecard",w / 2, menusy + fontsize + 13,paint);
			paint.setTextAlign(Paint.Align.CENTER);
			// Shows "Loading" while a request runs (subst 1); otherwise shows the GString lines,
			// which stay empty until a reply is parsed because they are cleared before each fetch.
			if(subst==0)
			{
				for(int i=0;i<GString.length;i++)
		 		{
					g.drawText(GString[i], w / 2, menusy + btn[1].getHeight()+5+fontsize+((fontsize+1)*i), paint);
					if(i < GString.length - 1)
					{
						g.drawLine(80, menusy + btn[1].getHeight()+5+fontsize+((fontsize+1)*i)+2,w-80, menusy + btn[1].getHeight()+5+fontsize+((fontsize+1)*i)+2, paint);
					}
		 		}
			}
			else 
			{
				g.drawText("Loading",w / 2, menusy + btn[1].getHeight()+5+fontsize, paint);
			}
			
			drawSoundBtn(g);
			drawHomeBtn(g);
			break;
		case 14://about
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			MonsterTruck.drawBitmap(g, btn[1], w/2,menusy, 16 | 1, paint);
			paint.setTextAlign(Paint.Align.CENTER);
			doSetColorRgb(255, 255, 255);
			g.drawText("About Gamehouse",w / 2, menusy + fontsize + 13,paint);
			
			paint.setTextAlign(Paint.Align.CENTER);
			paintString(g,AboutInfo,w / 2, menusy + btn[1].getHeight()+5, fontsize);
			
			drawSoundBtn(g);
			drawHomeBtn(g);
			break;
		case 15:
			// Reached from the main menu's last item, since its index 5 maps to state 10+5.
			midlet.onDestroy();
			break;
		case 20://truck selection
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);
			doSetColorRgb(255, 255, 255);
			g.drawText("Choose Truck", w / 2, menusy + fontsize * 2, paint);
			int cx = w / 2;
			int cy = menusy + fontsize * 4;
			// Clips to a 155 px window around the centre so only the truck near the middle shows
			// while the strip slides.
			setClip(g, cx - 80+4,0,
						155, h);
			for (int i = 0; i < imgCar.length; i++)
				MonsterTruck.drawBitmap(g, imgCar[i],cxCar[i]+movex, menusy + fontsize * 4,
					16 | 1, paint);
			restoreSetClip(g);
			// Arrows appear only toward a neighbouring truck: none left of truck 0 and none right
			// of truck 2.
			switch(indexCar) {
			case 0:
				MonsterTruck.drawBitmap(g, imgArrowRIGHT, cx +90,cy + imgCar[0].getHeight()/2,
						2 | 4, paint);
				break;
			case 1:
				MonsterTruck.drawBitmap(g, imgArrowLEFT, cx - 90 - 25,
						cy+ imgCar[0].getHeight()/2, 2 | 4, paint);
				MonsterTruck.drawBitmap(g, imgArrowRIGHT, cx + 90,
						cy + imgCar[0].getHeight()/2, 2 | 4, paint);
				break;
			case 2:
				MonsterTruck.drawBitmap(g, imgArrowLEFT, cx - 90 - 25,
						cy + imgCar[0].getHeight()/2, 2 | 4,
						paint);
				break;
			}
			drawSoundBtn(g);
			drawHomeBtn(g);
			// The slide moves 20 px per frame until it has covered 240 px, which takes 12 frames.
			// lastMoveX then records the new resting offset.
			if (fCarAnimation) {
				if (Math.abs(movex - lastMoveX) >= 240)
				{
					fCarAnimation = false;
					lastMoveX = movex;
				}
				else
					movex += (fMoveLEFT ? -20 : 20);
			}	
			break;
		case 29://race result
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			MonsterTruck.drawBitmap(g, btn[1], w/2,menusy, 16 | 1, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		
			doSetColorRgb(255, 255, 255);
			g.drawText("Scorecard",w / 2, menusy + fontsize + 13,paint);
			g.drawText("RACE TIME",w / 2, menusy + (btn[1].getHeight() * 3/ 2)+ fontsize,paint);
			// Turns milliseconds into minutes:seconds; for example, 135000 ms is 135 s and prints
			// as "2:15".
			g.drawText(MonsterTruck.time / 1000 / 60 + ":"	+ (MonsterTruck.time / 1000- MonsterTruck.time / 1000 / 60 * 60),w / 2,
					menusy + (btn[1].getHeight() * 3/ 2)+ fontsize + fontsize * 3 * 1/ 2, paint);
			g.drawText("YOUR SCORE",w / 2, menusy + (btn[1].getHeight() * 3/ 2)+ fontsize + fontsize * 3 * 2/ 2,paint);
			g.drawText(MonsterTruck.score + "",w / 2, menusy + (btn[1].getHeight() * 3/ 2)+ fontsize + fontsize * 3 * 3/ 2,paint);
			break;
		case 30://score submission
			MonsterTruck.drawBitmap(g, menubg, 0, 0, 16 | 4, paint);	
			doSetColorRgb(255, 255, 255);
			paint.setTextAlign(Paint.Align.CENTER);
			// The info text is replaced while a submission is in progress.
			if(subst==0)paintString(g,SubmitInfo,w / 2, menusy + fontsize, fontsize+1);
			else 
			{
				g.drawText("Submiting",w / 2, menusy + fontsize, paint);
			}
			// The yes/no buttons appear only when MonsterTruck.fCanSubmit is set, and the touch
			// handling for this screen does not check it.
			if(MonsterTruck.fCanSubmit){
			for(int i=0;i<SubmitBtnx.length;i++)
			{
				if(i==selectIndex)
				{
					switch(i)
					{
					case 0:
						MonsterTruck.drawBitmap(g, btn_yes[1],SubmitBtnx[i],SubmitBtny,16 | 4, paint);
						break;
					case 1:
						MonsterTruck.drawBitmap(g, btn_no[1],SubmitBtnx[i],SubmitBtny,16 | 4, paint);
						break;
					}
					
				}
				else 
				{
					switch(i)
					{
					case 0:
						MonsterTruck.drawBitmap(g, btn_yes[0],SubmitBtnx[i],SubmitBtny,16 | 4, paint);
						break;
					case 1:
						MonsterTruck.drawBitmap(g, btn_no[0],SubmitBtnx[i],SubmitBtny,16 | 4, paint);
						break;
					}
				}
				
			}
			}
			
			break;
		case 110://soundSelect
		doSetColorRgb(255, 255, 255);
		// The prompt draws each button with the frame from SoundSCitemSt, so the one under the
		// finger shows pressed.
		fillRect(g, 0,0, w, h);
		MonsterTruck.drawBitmap(g, soundImg,w/2,h/2, 2 | 1, paint);						
		for(int i=0;i<SoundSCitemx.length;i++)
		{
			switch(i)
			{
			case 0:
				MonsterTruck.drawBitmap(g, btn_yes[SoundSCitemSt[i]],SoundSCitemx[i],SoundSCitemy,16 | 4, paint);
				break;
			case 1:
				MonsterTruck.drawBitmap(g, btn_no[SoundSCitemSt[i]],SoundSCitemx[i],SoundSCitemy,16 | 4, paint);
				break;
			}
			
		}
		break;
		}
		break;
	case 1:
		// The game draws itself; the direction pad is overlaid only while VCGame.status is 1.
		game.onPaint(g, paint);
		if(VCGame.status==1)
		{
			drawdirbtn(g);
			
		}
		if (isPause) 
		{
			doSetColorRgb(158,158, 158);
			fillRect(g, 0, MonsterTruck.h / 2, MonsterTruck.w, 20);
			doSetColorRgb(255, 255, 255);
			paint.setTextAlign(Paint.Align.CENTER);
			g.drawText("PAUSE", w / 2, h / 2+fontsize, paint);
		}
		break;
	}
}
/**
 * Resets the truck strip to truck 0 with no slide. It is called before every entry to the truck
 * screen.
 */
public void NewSelectCar() 
	{
		fCarAnimation = false;
		fMoveLEFT = false;
		indexCar = 0;
		lastMoveX = movex = 0;
	}
/**
 * Hit-tests both corner buttons using the home bitmap's size for each. On the race result screen
 * only the home slot counts. A miss leaves homebtnst unchanged.
 */
void checkhomebtnst(float x,float y)
{
	for (int k = 0; k < homex.length; k++)
	{
		if (Rect.isPointInRect(x, y, homex[k], homey[k],
		btn_home[0].getWidth(), btn_home[0].getHeight()))
		{
			if (MonsterTruck.introState != 29) 
			{
			homebtnst = k + 1;
			}
			else 
			{
				if(k==0)homebtnst = k + 1;
			}
		}
	}
}
/**
 * Carries out the corner action recorded on touch-down, then clears homebtnst. Home returns to the
 * main menu. Sound flips the label at menuItems[2], and any exception from pausing the music is
 * ignored.
 */
void dohomebtnst()
	{
		switch (homebtnst)
		{
		case 1:
			MonsterTruck.introState = 2;
			break;
		case 2:
			if (menuItems[2].equals("Sound ON")) 
			{
				sound = 1;
				menuItems[2] = "Sound OFF";
				try {
				midlet.sound1.pause();
				MonsterTruck.sound1pst=0;
				} catch (Exception e) {
				}
			} 
			else 
			{
				sound = 0;
				menuItems[2] = "Sound ON";
				midlet.playsound1();
				}
			break;
		}
		homebtnst = 0;
	}

	/**
	 * Shows the pressed frame only while home is the recorded corner hit.
	 */
	void drawHomeBtn(Canvas g) 
	{
		if (homebtnst == 1)
		{
			MonsterTruck.drawBitmap(g, btn_home[1], homex[0], homey[0], 16 | 4, paint);
		} 
		else 
		{
			MonsterTruck.drawBitmap(g, btn_home[0], homex[0], homey[0], 16 | 4, paint);
		}
	}

	/**
	 * The icon (sound or mute) follows sound, and the frame follows whether this button is the
	 * recorded hit.
	 */
	void drawSoundBtn(Canvas g)
	{
		if (homebtnst == 2)
		{
			switch (sound) 
			{
			case 0:
			MonsterTruck.drawBitmap(g, btn_sound[1], homex[1], homey[1], 16 | 4, paint);
			break;
			case 1:
			MonsterTruck.drawBitmap(g, btn_mute[1], homex[1], homey[1], 16 | 4, paint);
			break;
			}
		} 
		else 
		{
			switch (sound) {
			case 0:
			MonsterTruck.drawBitmap(g, btn_sound[0], homex[1], homey[1], 16 | 4, paint);
			break;
			case 1:
			MonsterTruck.drawBitmap(g, btn_mute[0], homex[1], homey[1], 16 | 4, paint);
			break;
			}
		}
	}
	/**
	 * Fills a red box as wide as the text plus borderwidth on each side, then draws three 1 px
	 * outlines stepping inward. For 100 px text, border 5 and fontsize 25 the box is 110 by 35.
	 */
	void drawBtn(Canvas g, String str, int x, int y, int borderwidth, int fontsize) {
		doSetColorRgb(194,37, 40);
		fillRect(g, x, y, (int) paint.measureText(str) + borderwidth* 2, borderwidth * 2+ fontsize);
		paint.setTextAlign(Paint.Align.LEFT);
		doSetColorRgb(255,255, 255);
		g.drawText(str, x + borderwidth, y + fontsize / 2 + (borderwidth * 2 + fontsize) / 2 - 2, paint);
		doSetColorRgb(0,0, 0);
		drawRect(g, x, y, (int) paint.measureText(str) + borderwidth* 2, borderwidth * 2+ fontsize);
		drawRect(g, x + 1, y + 1, (int) paint.measureText(str) + borderwidth* 2 - 2, borderwidth * 2+ fontsize - 2);
		drawRect(g, x + 2, y + 2, (int) paint.measureText(str) + borderwidth* 2 - 4, borderwidth * 2+ fontsize - 4);
	}
	
	/**
	 * Besides drawing, this sets the held direction's pressed flag on the player car every frame.
	 * Only the in-game touch release clears those flags, so a held button keeps steering.
	 */
	void drawdirbtn(Canvas g)
	 {
		  for (int i = 0; i < CarDirx.length; i++) 
		  {
			  if (i== CardirSlt)MonsterTruck.drawBitmap(g, Cardir[i][1], CarDirx[i],CarDiry[i], 16 | 4, paint); 
		   else MonsterTruck.drawBitmap(g, Cardir[i][0], CarDirx[i],CarDiry[i], 16 | 4, paint);
		  }
		  switch(CardirSlt)
		  {
		  case 0:
			  game.playerCar.fPressedLeft=true;
			  break;
		  case 1:
			  game.playerCar.fPressedRight=true;
			  break;
		  case 2:
			  game.playerCar.fPressedUp=true;
			  break;
		  case 3:
			  game.playerCar.fPressedDown=true;
		  }
 }
	
	/**
	 * Stacks rows menuspace apart from y. The highlighted row uses btn[1] and white text; the
	 * others use btn[0] and black text. With y=110 and i=2, the button top is at 230 and the
	 * baseline at 268 for fontsize 25.
	 */
	public void paintMenu(Canvas g, String[] s, int index, int y) 
	{
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < s.length; i++)
		{
			if (i == index)
			{
				MonsterTruck.drawBitmap(g, btn[1],w/2, y + menuspace * i, 16 | 1, paint);
				doSetColorRgb(255, 255, 255);
				g.drawText(s[i], w / 2, i * menuspace + y + 13 + fontsize,paint);
			}
			else
			{
				MonsterTruck.drawBitmap(g, btn[0],w/2, y + menuspace * i, 16 | 1, paint);
				doSetColorRgb(0, 0, 0);
				g.drawText(s[i], w / 2, i * menuspace + y + 13 + fontsize,paint);
			}
		}
	}
	/**
	 * Forces centre alignment, so x is the centre of each line. Line i's baseline is at y +
	 * i*lineSpace + fontsize.
	 */
	public void paintString(Canvas g, String[] s, int x, int y, int lineSpace) 
	{
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < s.length; i++)
		{
			g.drawText(s[i], x, y + i * lineSpace + fontsize,paint);
		}
	}	
	/**
	 * Acts only when tscore beats the fifth entry, which it then replaces before a descending
	 * bubble sort that stops after a pass with no swaps. For example, [900,700,500,300,100] with
	 * 600 becomes [900,700,600,500,300]. The list is then joined with "|" and saved. Entries are
	 * parsed with Integer.parseInt, so a non-numeric one throws.
	 */
	void checktopscore()
	{
		if(Integer.parseInt(MonsterTruck.topscore1[4])<tscore)
		{
			MonsterTruck.topscore1[4]=""+tscore;
			// bubble sort, highest score first
			for (int i = 0; i < MonsterTruck.topscore1.length; i++)
			{
				int swaps = 0;
				for (int j = 0; j < MonsterTruck.topscore1.length - i - 1; j++)
				{
					if (Integer.parseInt(MonsterTruck.topscore1[j]) < Integer.parseInt(MonsterTruck.topscore1[j+ 1]))
					{
						String temp = MonsterTruck.topscore1[j];
						MonsterTruck.topscore1[j] = MonsterTruck.topscore1[j + 1];
						MonsterTruck.topscore1[j + 1] = temp;
						swaps++;
					}
				}
				if (swaps == 0) {
					break;
				}
			}
			midlet.top5score="";
			for(int i=0;i<MonsterTruck.topscore1.length;i++)
			{
				if( i < MonsterTruck.topscore1.length - 1)midlet.top5score+=MonsterTruck.topscore1[i]+"|";
				else midlet.top5score+=MonsterTruck.topscore1[i];
			}
			midlet.savedata();
		}
		
	}
	/**
	 * Ignores points outside the view and always returns true, so every event is consumed,
	 * including moves, which nothing handles.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	float x = event.getX();
	float y = event.getY();
	int action = event.getAction();
	if (!(x >= 0 && x <= w && y >= 0 && y <= h))
	{		
	}
	else{	
		switch(action){
		case MotionEvent.ACTION_DOWN:
		
			switch(MonsterTruck.ingame)
			{			
			case 0:
				switch(MonsterTruck.introState)
				{
				case 2:
					for (int i = 0; i < menuItems1.length; i++)
					{	
					
						// The hit box matches paintMenu's layout: the button centred horizontally,
						// with rows menuspace apart from menusy.
						if(Rect.isPointInRect(x, y,w/2-(btn[0].getWidth()/2), menusy+ menuspace * i, btn[0].getWidth(), btn[0].getHeight()))
						{
							selectIndex = i;
							break;
						}
					}
					// Corner buttons are tested only when no row was hit; this relies on the
					// previous release having reset selectIndex to -1.
					if(selectIndex==-1)checkhomebtnst(x,y);
					break;
				case 3:
					for(int i=0;i<menuItems2.length;i++)
					{
						// Pause menu rows are hit across the full screen width.
						if (Rect.isPointInRect(x, y,0, menusy + menuspace * i, w, btn[0].getHeight()))
						{
							selectIndex = i;
							break;
						}
					}
					if(selectIndex==-1)checkhomebtnst(x,y);
					break;
				case 10:
					switch(status)
					{
					case 0:
						for (int i = 0; i < choose1.length; i++)
						{	
							if(Rect.isPointInRect(x, y, w/2-(btn[0].getWidth()/2),menusy+ menuspace * i,	btn[0].getWidth(), btn[0].getHeight()))
							{
								selectIndex = i;
								break;
							}
						}
						break;
					case 1:
						for(int j=0;j<3;j++)
						{
							if(Rect.isPointInRect(x, y, GameModex, GameModey[j],GameModew,GameModeh))
							{
								selectIndex =j;
								break;
							}
						}
						break;
					case 2:
						if(Rect.isPointInRect(x, y, GameModex,GameModey[3],
								GameModew,GameModeh))
						{
							// The race step shows a single button, which counts as index 0.
							selectIndex =0;
						}
						break;
					}
					if(selectIndex==-1)checkhomebtnst(x,y);
					break;
				case 11:
				case 12:
				case 13:
				case 14:
					if(selectIndex==-1)checkhomebtnst(x,y);
					break;
				case 20:
					tpx = (int) x;
					if(selectIndex==-1)checkhomebtnst(x,y);
					break;
				case 30:
					for(int i=0;i<SubmitBtnx.length;i++)
					{
						if(Rect.isPointInRect(x, y, SubmitBtnx[i],SubmitBtny,
								btn_yes[0].getWidth(),btn_yes[0].getHeight()))
						{
							selectIndex=i;
							break;
						}
					}
					break;
				case 110:
					for(int i=0;i<SoundSCitemx.length;i++)
					{
						if(Rect.isPointInRect(x, y, SoundSCitemx[i],SoundSCitemy,
								btn_yes[0].getWidth(),btn_yes[0].getHeight()))
						{
							selectIndex=i;
							SoundSCitemSt[selectIndex]=1;
							break;
						}
					}
					break;
				}
				break;
			case 1:
				// The pad responds only while the race runs and the player car's carStatus is 0.
				// If nothing is hit, CardirSlt stays -1 and the corner buttons are tried.
				if(VCGame.status==1 && game.playerCar.carStatus==0)
				{
					for(int i=0;i<CarDirx.length;i++)
					{
						if (Rect.isPointInRect(x, y, CarDirx[i],CarDiry[i],CarDirw[i],CarDirh[i])) 
						{
							CardirSlt = i;
							System.out.println("CardirSlt:"+CardirSlt);
							break;
						}
					}
				}
				if(CardirSlt==-1)checkhomebtnst(x,y);
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			switch(MonsterTruck.ingame)
		{
			
		case 0:
			switch(MonsterTruck.introState)
			{
			
			case 1:			
				MonsterTruck.introState=2;
				break;
			case 2:
				// Routes the main menu choice. -1 means corner buttons. 3 clears GString and
				// starts a background fetch of the scorecard. 0 either goes to mode choice or
				// resumes the game, depending on menuItems[0]. Any other index maps to state
				// 10+index.
				if(selectIndex==-1)dohomebtnst();
				else if(selectIndex==3)
				{
					for(int i=0;i<GString.length;i++)
					{
						GString[i]="";
					}
					doGetAction(GetScore);
					MonsterTruck.introState=13;
				}
				else if(selectIndex==0)
				{
					if(menuItems[0].equals("Start Game"))
					{
						status = 0;
						MonsterTruck.introState=10;
					}
					else{
						MonsterTruck.ingame=1;
					}
				}
				else 
				{
					if(selectIndex==1)tpy=InstructionsInfo.length*(fontsize+1);
					MonsterTruck.introState=10+selectIndex;
				}
				// Both are cleared so the next touch-down starts from no selection.
				homebtnst = 0;
				selectIndex = -1;		
				break;
			case 3:
				switch(selectIndex)
				{
				case 0:
					// Continue pauses the menu music, ignoring any error, and returns to the race.
					try {
					midlet.sound1.pause();
					MonsterTruck.sound1pst=0;
					} catch (Exception e) {
					}
					MonsterTruck.ingame=1;
					break;
				case 1:
					selectIndex = -1;
					status = 0;
					MonsterTruck.introState=10;
					break;
				case 2:
					selectIndex = -1;
					MonsterTruck.introState=2;
					break;
				case 3:
					midlet.onDestroy();
					break;
				}
				// Corner buttons act only when no menu row was chosen.
				if(selectIndex==-1)dohomebtnst();
				break;
			case 10:
				if(selectIndex==-1)dohomebtnst();
				else 
				{
					switch(status)
					{
					case 0:
						switch (selectIndex) 
						{
						case 0:
							status = 1;
							break;
						case 1:
							status = 2;
							break;
						}
						break;
					case 1:
						// Modes above MonsterTruck.unlocklevel are refused through
						// midlet.showalert and the screen stays put.
						if(selectIndex<=MonsterTruck.unlocklevel)
						{
							VCGamemode = (byte)selectIndex;
							NewSelectCar();
							MonsterTruck.introState=20;
						}
						else midlet.showalert();
						break;
					case 2:
						VCGamemode = 3;
						NewSelectCar();
						MonsterTruck.introState=20;
						break;
					}
				}
				selectIndex=-1;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				if(selectIndex==-1)dohomebtnst();
				break;
			case 20:
				if(homebtnst==0)
				{
					if (!fCarAnimation)
					{
						// A release at least a quarter of the truck width to the right of tpx
						// counts as a swipe to the next truck, the same distance to the left as a
						// swipe back. Anything shorter is a tap that starts the race; with a 200
						// px truck the threshold is 50 px.
						if ((int) x - tpx >= (imgCar[0].getWidth() / 4))
						{
							if (indexCar < 2)
							{
								indexCar++;
								fCarAnimation = true;
								fMoveLEFT = true;
							}
						}
						else if (tpx - (int) x >= (imgCar[0].getWidth()/ 4))
						{
							if (indexCar > 0)
							{
								indexCar--;
								fCarAnimation = true;
								fMoveLEFT = false;
							}							
						}
						else
						{
							{
								// The game is configured through VCGame's statics before onSetup.
								// The two enemies take the two truck types the player did not
								// pick, and CardirSlt starts at -1 so no direction is held.
								game = new VCGame();
								VCGame.playerCarType=(byte)indexCar;
								VCGame.mode=VCGamemode;
								switch(VCGame.playerCarType)
								{
								case 0:
									VCGame.enemyCarType0=1;
									VCGame.enemyCarType1=2;
									break;
								case 1:
									VCGame.enemyCarType0=0;
									VCGame.enemyCarType1=2;
									break;
								case 2:
									VCGame.enemyCarType0=0;
									VCGame.enemyCarType1=1;
									break;
								}
								
								game.onSetup();
								CardirSlt=-1;
								MonsterTruck.ingame=1;	
							}
						}
					}
				}
				else dohomebtnst();
				break;
			case 29:
				// Finishing a race saves the top score and the unlock level and resets the start
				// labels, so the main menu starts a new game. It then offers submission if
				// allowed, otherwise the main menu.
				midlet.checktopscore();
				midlet.saveunlocklevel();
				menuItems[0] = "Start Game";
				menuItems1[0] = "Start Game";
				if (MonsterTruck.fCanSubmit)
				{
					MonsterTruck.introState=30;
				}
				else MonsterTruck.introState=2;
				selectIndex=-1;
				break;
			case 30:
				switch(selectIndex)
				{
				case 0:
					// Yes hands off to midlet.showDialog(3) and leaves the screen at 30.
					midlet.showDialog(3);
					break;
				case 1:
					selectIndex=-1;
					MonsterTruck.introState=2;
					break;
				}
				break;
			case 110:
				switch(selectIndex)
				{
				case 0:
					// Yes starts the music and No marks the sound label off; either way the intro
					// screen follows.
					SoundSCitemSt[selectIndex]=0;
					sound = 0;
					try {
					midlet.playsound1();
					} catch (Exception e) {
					}
					MonsterTruck.introState=1;
					break;
				case 1:
					SoundSCitemSt[selectIndex]=0;
					sound = 1;
					menuItems[2]="Sound OFF";
					MonsterTruck.introState=1;
					break;
				}
				selectIndex=-1;
				break;
			}
			break;			
		case 1:
			if(VCGame.status==1)
			{
				// Releasing during a race clears all four pressed flags and the selection; if no
				// direction was held, a recorded corner action runs instead.
				if(CardirSlt!=-1)
				{
					game.playerCar.fPressedLeft = false;
					game.playerCar.fPressedRight = false;
					game.playerCar.fPressedDown = false;
					game.playerCar.fPressedUp = false;
					CardirSlt=-1;
				}
				else dohomebtnst();
				 
			}
	
			break;
		}
		break;
		}
	}
	return true;
}
	/**
	 * Back-navigation. In mode choice, steps 1 and 2 return to step 0 and step 0 returns to the
	 * main menu. The info screens return to the main menu. Truck choice returns to mode choice at
	 * its current step. During a race, back opens the pause menu and relabels item 0 as Continue
	 * so it resumes.
	 */
	void KeyBack()
	{
		switch(MonsterTruck.ingame)
				{
		
		case 0:
			selectIndex=-1;
			switch(MonsterTruck.introState)
			{
			case 10:
				switch(status)
				{
				case 0:
					MonsterTruck.introState=2;		
					break;
				case 1:
				case 2:
					status=0;
					break;
				}
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				MonsterTruck.introState=2;
				break;
			case 20:
				MonsterTruck.introState=10;
				break;
			}
			break;
		case 1:
			selectIndex=-1;
			menuItems[0]="Continue";
			menuItems1[0]="Continue";
			MonsterTruck.introState=3;
			MonsterTruck.ingame=0;
			break;
		}
	}
    /**
     * Saves the canvas state before clipping, so each call must be paired with restoreSetClip;
     * width and height are turned into right and bottom edges.
     */
    public static void setClip(Canvas c,int x,int y, int width, int height)
    {
            c.save();
            c.clipRect(x,y,x+width,y+height);
    }
    public static void restoreSetClip(Canvas c){
            c.restore();
    }
    /**
     * Sets the colour on the shared Paint, so it applies to all later drawing until changed.
     */
    public static void doSetColorRgb(int r, int g, int b) {
            paint.setColor(Color.rgb(r, g, b));
    }
    /**
     * Switches the shared Paint to FILL, and the style persists for later draws.
     */
    public static void fillRect(Canvas c,int x, int y, int width, int height) {
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(x, y, x+width, y+height, paint);
        }
    /**
     * Switches the shared Paint to STROKE, and the style persists for later draws.
     */
    public static void drawRect(Canvas c,int x, int y, int width, int height) {
    	paint.setStyle(Paint.Style.STROKE);
    	c.drawRect(x, y, x+width, y+height, paint);
    }
    /**
     * Each call starts a new thread, keeping the blocking HTTP call off the Android UI thread
     * where touch handling runs.
     */
    void doGetAction(int kind)
	{
		new Thread(new SendActionInfo(kind)).start();
	}
    
  /**
   * Sets subst to 1, sends name, email and score as a GET query, then returns to the main menu
   * with subst back at 0. The catch and finally blocks repeat that reset, so it happens whether
   * the request succeeds or fails.
   */
  public void subscore()
  {
  	subst=1;
  	    InputStream in = null;
  	    BufferedReader reader=null;
  			HttpClient httpClient;
			try 
			{
				httpClient = new DefaultHttpClient();
				// Name and email are URL-encoded; the score is appended as a plain number.
				String url="http://www.gamehouse.example/backend/scoresubmission.asp?game=MonsterTruck_Android"+"&name="+URLEncoder.encode(midlet.name)+"&email="+URLEncoder.encode(midlet.email)+"&score="+MonsterTruck.score;
				
				HttpGet request = new HttpGet(url);

				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
				
				reader = new BufferedReader(new InputStreamReader(in));
				httpClient.getConnectionManager().shutdown();
				MonsterTruck.introState=2;
				subst=0;
			}
			catch(Exception e)
			{
				MonsterTruck.introState=2;
				subst=0;
			}
			finally
			{
				MonsterTruck.introState=2;
				subst=0;
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) 
					{
					}
		        	}
		    }
  }
  /**
   * Fetches the scorecard with 30 s connect and read timeouts and redirects enabled. Only an HTTP
   * 200 body is parsed into GString. subst is reset on every path so screen 13 stops showing
   * Loading.
   */
  public void getscore()
  {
  	try 
  	{
  		subst=1;
  		httpParameters = new BasicHttpParams();
  		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
  		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
  		HttpClientParams.setRedirecting(httpParameters, true);
  		httpClient = new DefaultHttpClient(httpParameters);
  		String url="http://www.gamehouse.example/backend/globalhighscore1.asp?game=MonsterTruck_Android&name="+URLEncoder.encode(midlet.name)+"&email="+URLEncoder.encode(midlet.email);
  		httpGet = new HttpGet(url);
  		HttpResponse response = httpClient.execute(httpGet);
  		reply = "";
  		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
  		{
  			reply = EntityUtils.toString(response.getEntity());
  			formatScore();
  		}
  		subst=0;
  		
  	} 
  	catch (Exception e)
  	{
  		subst=0;
  		e.printStackTrace();
  	} 
  	finally
  	{
  		subst=0;
  		try
  		{
  			// The connection manager is shut down in finally so sockets are released whether or
  			// not the request succeeded; errors here are only printed.
  			httpClient.getConnectionManager().shutdown();
  			System.gc();
  		}
  		catch (Exception ex)
  		{
  			ex.printStackTrace();
  		}
  		}
  	}
  	// splits the "~~"-separated server reply into GString
  	private void formatScore() 
  	{
  		// Each piece ending in "~~" goes to the next slot, and text after the last separator is
  		// dropped, so "A~~B~~C" sets slots 0 and 1 to "A" and "B". k stops at 9, so entries beyond
  		// the tenth keep overwriting slot 9.
  		int k = 0;
  		try 
  		{
  			while (reply.indexOf("~~") != -1)
  			{
  				GString[k] = reply.substring(0, reply.indexOf("~~"));
  				reply = reply.substring(reply.indexOf("~~") + 2);
  				if (k < 9)
  					k++;
  			}
  		}
  		catch (Exception e) 
  		{
  			e.printStackTrace();
  		}
  	}
  /**
   * Runnable started by doGetAction; kind selects a fetch or a submission, and any exception from
   * either is swallowed.
   */
  class SendActionInfo implements Runnable
	{
	private int kind;
		public SendActionInfo(int kind) {
			this.kind = kind;
			}
		public void run() 
		{
			sendRequest();
		}

		public void sendRequest() 
		{
			try 
			{
				switch(kind)
				{
				case GetScore:
					getscore();
					break;
				case SubmitScore:
					subscore();
					break;
				}
			} catch (Exception e) {

			}
		}
	}
}
