/*
 * Drives a full-screen overlay for TV signal states: a searching animation with the source name, a
 * dimmed no-signal icon and hint, a background-only screen, and a countdown line that can sit on
 * top of the no-signal screen. Each public method runs its matching private Inner method at once
 * when called on the main thread; otherwise it posts a message to a Handler bound to the main
 * looper, which runs the same Inner method there. The Inner methods share a set of boolean flags
 * that record which state is on screen, and each state method sets all of them so exactly one
 * screen is described. Focus moving onto the hint text or the countdown text, and key presses on
 * the countdown, are reported back through SignalStateListener.
 */
package com.elraro.tv.ui.signalseach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyworth.ui.api.SkyImgLoadingView;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.util.UiManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 显示SignalState的Layout
 */
public class SignalStateMenu extends FrameLayout
{
    /**
     * Callbacks raised by this view: onCountDownExit comes from a key press on the countdown text,
     * and onNoSignal(true/false) comes from the hint text gaining or losing focus, or straight
     * from the no-signal screen when the hint already holds focus.
     */
    public interface SignalStateListener
    {
    	void onCountDownExit();
    	void onNoSignal(boolean isNoSignal);
    	void resetTimer();
    }

	private final int NOSIGNALICON_HEIGHT = 204 ;
	private final int ICON_TEXT_SPACING = 36 ;
	/**
	 * Ten frames are loaded below, so one full cycle of the search animation takes 10 × 150 = 1500
	 * in the units initFrameAnim uses.
	 */
	private final int FrameAnimDuration = 150 ;	//每幅图片的播放时间frame-duration="150"
	private FrameLayout seachIconLayout ;

    @SuppressLint("NewApi")
	public SignalStateMenu(Context context)
    {
        super(context);
        // The view starts hidden, with no background and the flag false, so the first show call of
        // any kind applies the app background exactly once.
        setVisibility(View.GONE);
        isCountDownShowing = false ;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setBackgroundResource(0) ;
        isBackgroundResourceSetted = false ;
        
        
    	this.context = context ;

    	UiManager.initDiv() ;

        //创建信号源名字TextView
        sourceName = new TextView(context) ;
        sourceName.setText("");
        sourceName.setTextSize(UiManager.getScaledValue(42));
        FrameLayout.LayoutParams sourceNameLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sourceNameLp.gravity = Gravity.RIGHT | Gravity.TOP;
        sourceNameLp.topMargin =  UiManager.getScaledValue(30);
        sourceNameLp.rightMargin = UiManager.getScaledValue(30);
        addView(sourceName, sourceNameLp);

        //添加带有效果的LinearLayout
        FrameLayout.LayoutParams signalSeachLayoutLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        signalSeachLayoutLp.gravity = Gravity.CENTER;
        signalSeachLayout = new LinearLayout(context);
        signalSeachLayout.setOrientation(LinearLayout.VERTICAL);
        // The search animation and the no-signal icon share this centred frame and so overlap; the
        // state methods keep at most one of them visible.
        FrameLayout iconLayout = new FrameLayout(context);
        LinearLayout.LayoutParams iconLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutLp.gravity = Gravity.CENTER_HORIZONTAL;
        
        //添加到 iconLayout 中的 seachIcon
        seachIcon = new SkyImgLoadingView(context) ;
		List<Drawable> seachIconFramesList = new ArrayList<Drawable>() ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch1)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch2)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch3)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch4)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch5)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch6)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch7)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch8)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch9)) ;
		seachIconFramesList.add(context.getResources().getDrawable(R.drawable.signalsearch10)) ;
		// The animation is prepared here but stopped and hidden until showSignalSearchMenuInner
		// starts it.
		seachIcon.initFrameAnim(seachIconFramesList, FrameAnimDuration) ;	//初始化帧动画的内容与间隔
		seachIcon.stopAnim() ;				//停止帧动画
		seachIcon.setVisibility(View.GONE) ;
        FrameLayout.LayoutParams seachIconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        seachIconLp.gravity = Gravity.CENTER;
        iconLayout.addView(seachIcon, seachIconLp);
        
        //add nosignalIcon
        nosignalIcon = new ImageView(context) ;
        nosignalIcon.setBackgroundResource(R.drawable.signalsearch_nosignal);
        LinearLayout.LayoutParams nosignalIconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nosignalIconLp.gravity = Gravity.CENTER;
        nosignalIcon.setVisibility(View.GONE) ;
        iconLayout.addView(nosignalIcon, seachIconLp);

        signalSeachLayout.addView(iconLayout, iconLayoutLp);
        
        //添加到 LinearLayout 中的 searchHint
        searchHint = new TextView(context) ;
        searchHint.setTextSize(UiManager.getTextScaledValue(40)) ;
        // The hint text must be able to take focus, because its focus changes are how the
        // no-signal state is reported to the listener.
        searchHint.setOnFocusChangeListener(nosignalOnFocusChangeListener) ;
        searchHint.setOnKeyListener(nosignalOnKeyListener) ;
        
        searchHint.setFocusable(true) ;
        searchHint.setFocusableInTouchMode(true) ;
        searchHint.setText(" ") ;
        // Alpha works out as 255 * 30 / 100 = 76 with integer division, about 30% opaque white;
        // the no-signal screen uses this dimmed colour and the search screen resets it to full
        // white.
        searchHint.setTextColor(Color.argb(0xff * 30 / 100, 255, 255, 255));
        

        countDownText = new TextView(context) ;
        countDownText.setTextSize(UiManager.getTextScaledValue(40)) ;
        countDownText.setText(" ") ;
        countDownText.setTextColor(Color.argb(0xff, 255, 255, 255));
        countDownText.setVisibility(View.GONE) ;
        // Focusable so the countdown can take focus away from the hint, letting its key listener
        // see any key pressed while it is shown.
        countDownText.setFocusable(true) ;
        countDownText.setFocusableInTouchMode(true) ;
        countDownText.setOnKeyListener(countDownOnKeyListener) ;

        LinearLayout.LayoutParams searchHintLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchHintLp.gravity = Gravity.CENTER_HORIZONTAL ;
        searchHintLp.topMargin = UiManager.getScaledValue(ICON_TEXT_SPACING) ;
        
        LinearLayout.LayoutParams countDownTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        countDownTextLp.gravity = Gravity.CENTER_HORIZONTAL ;
        countDownTextLp.topMargin = UiManager.getScaledValue(36) ;
        
        signalSeachLayout.addView(searchHint, searchHintLp);
        signalSeachLayout.addView(countDownText, countDownTextLp);
        addView(signalSeachLayout, signalSeachLayoutLp) ;
        
        //初始化状态，设置所有VIEW都为不可见
        nosignalIcon.setVisibility(View.GONE);
        sourceName.setVisibility(View.GONE);
        searchHint.setVisibility(View.GONE);
        countDownText.setVisibility(GONE) ;
        isCountDownShowing = false ;
    }

    /**
     * State flags, read and written only on the main thread: the animation is running, the
     * no-signal screen is shown, the countdown is shown, and the background-only screen is shown.
     */
    private boolean seachIconAnimed = false ;
    private boolean isNosignalMenuShowing = false ;
    private boolean isCountDownShowing = false ;
    private boolean isBgMenuShowing = false;
    
    //Context
    private Context context ;
    
    //组件-start
	private TextView sourceName;						//信号源名字 
	private SkyImgLoadingView seachIcon ;				//搜索信号的图标
	private ImageView nosignalIcon ;				//无信号的图标
	private LinearLayout signalSeachLayout ;	//搜索信号建议UI的容器，注意内部都是线性布局
	private TextView searchHint ;					//搜索信号时候的提示
	private TextView countDownText ;				//倒计时的显示
	//组件-end
	
    private boolean isBackgroundResourceSetted = false ;

    /**
     * Returns true when run inline on the main thread, otherwise the result of sendMessage, which
     * only says the message was queued, not that the screen has changed.
     */
    public boolean showSignalStateBgMenu()
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		this.showSignalStateBgMenuInner() ;
    	}
    	else{ 
        	//生成信息
        	Message msg = new Message() ;
        	msg.what = SHOW_BACKBG ;
        	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
    	}
    	
    	return tempReturn ;
    }
    
    /**
     * Same dispatch pattern: the title and source name travel in a ShowScreenSaverMessage when the
     * call comes from another thread.
     */
    public boolean showSignalSearchMenu(String title , String sourceName)
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		this.showSignalSearchMenuInner(title, sourceName) ;
    	}
    	else{ 
        	//生成信息
        	Message msg = new Message() ;
        	msg.what = ShowSignalSearchMenu ;
        	msg.obj = new ShowScreenSaverMessage(title,sourceName) ;
        	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
    	}
    	
    	return tempReturn ;
    }

    /**
     * Returns true only if it ran inline and the background-only screen was up; a posted call
     * always returns false, because whether the no-signal screen appears is decided later when the
     * handler checks isBgMenuShowing.
     */
    public boolean getFocusWhenSignalStateBgMenuShowed(String nosignalHint , String sourceNameStr)
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		tempReturn = this.getFocusWhenSignalStateBgMenuShowedInner(nosignalHint, sourceNameStr) ;
    		
    	}
    	else{ 
        	//生成信息
        	Message msg = new Message() ;
        	msg.what = GetFocusWhenSignalStateBgMenuShowed ;
        	msg.obj = new ShowScreenSaverMessage(nosignalHint,sourceNameStr) ;
        	tempReturn = false ;
        	signalStateMenuHandler.sendMessage(msg) ;
    	}
    	
    	return tempReturn ;
    }

    /**
     * Upgrades the background-only screen to the no-signal screen; in any other state it does
     * nothing and returns false.
     */
    private boolean getFocusWhenSignalStateBgMenuShowedInner(String nosignalHint , String sourceNameStr)
    {
    	boolean tempReturn = false ;
    	TVUIDebug.debug("switchScreenSaverHandler ShowNosignalMenu searchHint:" + nosignalHint + "  isBgMenuShowing:" + isBgMenuShowing) ;
		if (isBgMenuShowing)
		{
        	//生成信息
        	TVUIDebug.debug("switchScreenSaverHandler ShowNosignalMenu searchHint:" + nosignalHint) ;
        	this.showNosignalMenuInner(nosignalHint, sourceNameStr) ;
        	tempReturn = true ;
		}
    	return tempReturn ;
    }
    
	public boolean showNosignalMenu(String nosignalHint , String sourceNameStr)
    {
    	boolean tempReturn = true ;
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			this.showNosignalMenuInner(nosignalHint, sourceNameStr) ;
    	}
		else{ 
	    	//生成信息
	    	Message msg = new Message() ;
	    	msg.what = ShowNosignalMenu ;
	    	msg.obj = new ShowScreenSaverMessage(nosignalHint,sourceNameStr) ;
	    	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
		}
    	return tempReturn ;
    }
    
	/**
	 * Takes the same path as showNosignalMenu and runs showNosignalMenuInner again, which rewrites
	 * the hint and source name and redoes the focus step.
	 */
	public boolean updateNosignalMenu(String nosignalHint , String sourceNameStr)
    {
    	boolean tempReturn = true ;
		if (Looper.myLooper() ==  Looper.getMainLooper())
		{
			this.showNosignalMenuInner(nosignalHint, sourceNameStr) ;
    	}
		else{ 
	    	//生成信息
	    	Message msg = new Message() ;
	    	msg.what = ShowNosignalMenu ;
	    	msg.obj = new ShowScreenSaverMessage(nosignalHint,sourceNameStr) ;
	    	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
		}
    	return tempReturn ;
    }
    
    /**
     * The flag is boxed into msg.obj for the cross-thread path; it ends up only in a debug log.
     */
    public boolean hideMenu(boolean isSignalComing)
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		this.hideMenuInner(isSignalComing) ;
    	}
    	else{ 
	    	//生成信息
	    	Message msg = new Message() ;
	    	msg.what = HideMenu ;
	    	msg.obj = Boolean.valueOf(isSignalComing);
	    	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
    	}
    	return tempReturn ;
    }
    
    public boolean showCountdownText(String countdownText)
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		this.showCountdownTextInner(countdownText) ;
    	}
    	else{ 
        	//生成信息
        	Message msg = new Message() ;
        	msg.what = ShowCountdownText ;
        	// The countdown string rides in the title field; the source name slot is unused here
        	// and left null.
        	msg.obj = new ShowScreenSaverMessage(countdownText,null) ;
        	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
    	}
    	
    	return tempReturn ;
    }
    
    public boolean hideCountdownText()
    {
    	boolean tempReturn = true ;
    	if (Looper.myLooper() ==  Looper.getMainLooper())
    	{
    		this.hideCountdownTextInner() ;
    	}
    	else{ 
        	//生成信息
        	Message msg = new Message() ;
        	msg.what = HideCountdownText ;
        	tempReturn = signalStateMenuHandler.sendMessage(msg) ;
    	}
    	
    	return tempReturn ;
    }
    
    /**
     * Message codes for signalStateMenuHandler; each maps to one Inner method in handleMessage.
     */
    private final int ShowSignalSearchMenu = 0x0 ;
    private final int ShowNosignalMenu = 0x1 ;
    private final int HideMenu = 0x2 ;
    private final int ShowCountdownText = 0x3 ; 
    private final int HideCountdownText = 0x4 ;
    private final int SHOW_BACKBG = 0x5 ;
    private final int GetFocusWhenSignalStateBgMenuShowed = 0x6 ;
    /**
     * Only ACTION_DOWN triggers the callback, so a press and release give a single
     * onCountDownExit. Returning false leaves the event unconsumed, so it still reaches the view's
     * other key handling.
     */
    private View.OnKeyListener countDownOnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				TVUIDebug.debug("countDownOnKeyListener keyCode:" + keyCode) ;
				if (signalStateListener != null)
				{
					TVUIDebug.debug("countDownOnKeyListener onCountDownExit:") ;
					signalStateListener.onCountDownExit() ;	//任意按键按下后，退出倒计时
				}
			}			
			return false;
		}
	};
	
    /**
     * Always returns false, so no key is consumed here and the hint text keeps its default key
     * handling.
     */
    private View.OnKeyListener nosignalOnKeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
	};
	
    /**
     * Gaining focus reports onNoSignal(true) only while the no-signal screen is shown. Losing
     * focus reports onNoSignal(false) unless the countdown is showing. Both branches call the
     * listener without a null check, so a listener must be set before the hint can take or lose
     * focus.
     */
    private View.OnFocusChangeListener nosignalOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus)
			{
				TVUIDebug.debug("nosignalOnFocusChangeListener isNosignalMenuShowing:" + isNosignalMenuShowing) ;
				if (isNosignalMenuShowing)
				{
					signalStateListener.onNoSignal(hasFocus);
				}
			}
			else
			{
				
				// When the countdown appears it takes focus from the hint; isCountDownShowing is
				// already true by then, so that move is not reported as the no-signal screen
				// ending.
				if (!isCountDownShowing)
				{
					TVUIDebug.debug("signalStateListener.onNoSignal nothasFocus") ;
					signalStateListener.onNoSignal(hasFocus) ;
				}
				else{
					TVUIDebug.debug("nosignalOnFocusChangeListener\uff0cisCountDownShowing") ;
				}
			}
			
		}
	};
	
	/**
	 * Carries two strings across threads; title holds the hint, search title or countdown text
	 * depending on the message code.
	 */
	private class ShowScreenSaverMessage
	{
		public String title ;
		public String sourceNameStr ;
		
		public ShowScreenSaverMessage(String title_, String sourceNameStr_)
		{
			title = title_ ;
			sourceNameStr = sourceNameStr_;
		}
	}

    
    @SuppressLint("HandlerLeak")
	private Handler signalStateMenuHandler = new Handler(Looper.getMainLooper()) { //主线程循环
        @Override
        @SuppressLint("NewApi")
		public void handleMessage(Message msg)
        {        
        	switch (msg.what)
            {
            	case ShowSignalSearchMenu:
            	{
	            	ShowScreenSaverMessage showSsMsg = (ShowScreenSaverMessage)msg.obj ;	//获取消息内容
	            	TVUIDebug.debug("signalStateMenuHandler ShowSignalSearchMenu title:" + showSsMsg.title) ;
	            	showSignalSearchMenuInner(showSsMsg.title, showSsMsg.sourceNameStr) ;
                    break ;
	            }
	            case ShowNosignalMenu:
	            {
	            	ShowScreenSaverMessage showSsMsg = (ShowScreenSaverMessage)msg.obj ;	//获取消息内容
	            	TVUIDebug.debug("switchScreenSaverHandler ShowNosignalMenu searchHint:" + showSsMsg.title) ;
	            	showNosignalMenuInner(showSsMsg.title, showSsMsg.sourceNameStr) ;
                    break ;
                }
	            case HideMenu:	
		        {
		            	Boolean isSignalComing = (Boolean)msg.obj ;
		            	TVUIDebug.debug("switchScreenSaverHandler HideMenu isSignalComing:" + isSignalComing) ;
		            	hideMenuInner(isSignalComing) ;
			            break ;
		        }
	            case ShowCountdownText:
	            {
	            	ShowScreenSaverMessage msgContent = (ShowScreenSaverMessage)msg.obj ;	//获取消息内容
	            	TVUIDebug.debug("ShowCountdownText,isCountDownShowing:" + isCountDownShowing + "  title:" + msgContent.title) ;
	            	showCountdownTextInner(msgContent.title) ;
	            	break ;
	            }
	            case HideCountdownText:
	            {
	            	hideCountdownTextInner() ;
	            	break ;
	            }
	    		case SHOW_BACKBG:		
	    		{
	    			showSignalStateBgMenuInner() ;
					break ;
	    		}
	            case GetFocusWhenSignalStateBgMenuShowed:
	            {
	            	// isBgMenuShowing is checked again at handling time, because another state
	            	// message handled after this one was sent may have changed the screen.
	            	if (isBgMenuShowing)
	        		{
		            	ShowScreenSaverMessage showSsMsg = (ShowScreenSaverMessage)msg.obj ;	//获取消息内容
		            	TVUIDebug.debug("switchScreenSaverHandler ShowNosignalMenu searchHint:" + showSsMsg.title) ;
		            	showNosignalMenuInner(showSsMsg.title, showSsMsg.sourceNameStr) ;
			            break ;
	        		}
	            	// Returns without reaching super.handleMessage when the background-only screen
	            	// is no longer up, so the request is dropped.
	            	return ;
	            }
	            // An unknown code does not change the views; it only clears the countdown and
	            // no-signal flags.
	            default:
	            	isCountDownShowing = false ;
	            	isNosignalMenuShowing = false;	
    			break ;
        	}
    		super.handleMessage(msg);
        }
    };

	/**
	 * Always returns true. A listener must be set before the no-signal screen is shown, since
	 * showNosignalMenuInner and the focus listener call it without a null check.
	 */
	public boolean setSignalStateListener(SignalStateListener signalStateListener)
	{
		this.signalStateListener = signalStateListener ;
		return true;
	}

	/**
	 * Background-only state: the overlay is visible but every child is hidden, and isBgMenuShowing
	 * is raised so getFocusWhenSignalStateBgMenuShowed can later switch to the no-signal screen.
	 */
	private void showSignalStateBgMenuInner()
	{
		TVUIDebug.debug("signalStateMenuHandler SHOW_BACKBG ") ;
		if (!isBackgroundResourceSetted)
        {
            isBackgroundResourceSetted = true ;
    		setBackgroundResource(R.drawable.ui_sdk_app_bg);
        }
        	
        // The animation is stopped only if it was started, so seachIconAnimed always matches
        // whether startAnim is in effect.
        if (seachIconAnimed)
        {
        	seachIcon.stopAnim() ;
        	seachIcon.setVisibility(View.GONE) ;
        	seachIconAnimed = false ;
        }
        nosignalIcon.setVisibility(View.GONE) ;
        sourceName.setVisibility(View.GONE);
        searchHint.setVisibility(View.GONE) ;
        countDownText.setVisibility(GONE) ;
        countDownText.setFocusable(false) ;
        isCountDownShowing = false ;
        isNosignalMenuShowing = false;
        setVisibility(VISIBLE) ; 
    	isBgMenuShowing = true;
	}

	/**
	 * Search state: the animation runs, the source name shows at top right, and the title shows in
	 * full white; the countdown is hidden and can no longer take focus.
	 */
	private void showSignalSearchMenuInner(String title, String sourceNameStr)
	{
    	TVUIDebug.debug("signalStateMenuHandler ShowSignalSearchMenu title:" + title) ;
    	if (!isBackgroundResourceSetted)
        {
            isBackgroundResourceSetted = true ;
    		setBackgroundResource(R.drawable.ui_sdk_app_bg);
        }
    	setVisibility(VISIBLE) ;
    	
    	// The guard means repeated calls while already searching only update the texts and leave
    	// the running animation alone.
    	if (!seachIconAnimed)
    	{
        	seachIcon.setVisibility(VISIBLE) ;
        	seachIcon.startAnim() ;
        	seachIconAnimed = true ;
    	}
    	sourceName.setText(sourceNameStr);
    	sourceName.setVisibility(VISIBLE) ;
    	nosignalIcon.setVisibility(View.GONE) ;
    	searchHint.setVisibility(VISIBLE) ;
        searchHint.setTextColor(Color.argb(0xff, 255, 255, 255));
    	searchHint.setText(title) ;
    	countDownText.setVisibility(GONE) ;	//隐藏倒计时
        countDownText.setFocusable(false) ;
        isCountDownShowing = false ;
        isNosignalMenuShowing = false;
    	isBgMenuShowing = false;
	}

	/**
	 * No-signal state: the animation stops, the static icon shows, the hint is dimmed to about 30%
	 * alpha, and the source name text is stored but kept hidden.
	 */
	private void showNosignalMenuInner(String title, String sourceNameStr)
	{
    	if (!isBackgroundResourceSetted)
        {
            isBackgroundResourceSetted = true ;
    		setBackgroundResource(R.drawable.ui_sdk_app_bg);
        }
    	setVisibility(VISIBLE) ;
    	
    	TVUIDebug.debug("switchScreenSaverHandler ShowNosignalMenu searchHint:" + title) ;
    	if (seachIconAnimed)
    	{
        	seachIcon.stopAnim() ;
        	seachIcon.setVisibility(View.GONE) ;
        	seachIconAnimed = false ;
    	}
    	nosignalIcon.setVisibility(VISIBLE) ;
    	sourceName.setVisibility(View.GONE) ;
    	sourceName.setText(sourceNameStr) ;
    	searchHint.setVisibility(VISIBLE) ;
        searchHint.setTextColor(Color.argb(0xff * 30 / 100, 255, 255, 255));
    	searchHint.setText(title) ;
    	countDownText.setVisibility(GONE) ;	//隐藏倒计时
        countDownText.setFocusable(false) ;
        isCountDownShowing = false ;
        isNosignalMenuShowing = true;
    	isBgMenuShowing = false;
        // If the hint already holds focus, no focus change will fire, so the listener is told
        // directly. Otherwise focus is requested in a later turn of the main loop; the focus
        // listener then sees isNosignalMenuShowing true and reports onNoSignal(true).
        if (searchHint.hasFocus())
        {
            signalStateListener.onNoSignal(true);
        }
        else
        {
            searchHint.post(new Runnable()
            {
                @Override
                public void run()
                {
                    searchHint.requestFocus();
                }
            });
        }
	}

	/**
	 * Clears every child and flag, then hides the whole overlay; the background stays set for the
	 * next show call.
	 */
	private void hideMenuInner(boolean isSignalComing)
	{
    	TVUIDebug.debug("switchScreenSaverHandler HideMenu isSignalComming:" + isSignalComing) ;
    	if (seachIconAnimed)
    	{
        	seachIcon.stopAnim() ;
        	seachIcon.setVisibility(View.GONE) ;
        	seachIconAnimed = false ;
    	}
    	nosignalIcon.setVisibility(View.GONE) ;
    	sourceName.setVisibility(View.GONE);
    	searchHint.setVisibility(View.GONE) ;
    	countDownText.setVisibility(GONE) ;	//隐藏倒计时
        countDownText.setFocusable(false) ;
        isCountDownShowing = false ;
        isNosignalMenuShowing = false;
    	isBgMenuShowing = false;
    	setVisibility(GONE) ;
	}

	/**
	 * Can be called repeatedly, for example once per tick: the first call shows the line and sets
	 * the flag, and later calls only replace the text.
	 */
	private void showCountdownTextInner(String countdownText)
	{
    	TVUIDebug.debug("ShowCountdownText,isCountDownShowing:" + isCountDownShowing + "  countdownText:" + countdownText) ;
    	if (!isCountDownShowing)
    	{
    		// On the no-signal screen the overlay is already visible; otherwise it is made visible
    		// here so the countdown still appears over the background.
    		if (!isNosignalMenuShowing)
    		{
            	setVisibility(VISIBLE) ;
    		}
    		//搜索界面不可见，那么也应该 显示出来
        	countDownText.setFocusable(true) ;
        	countDownText.setFocusableInTouchMode(true) ;
        	countDownText.setVisibility(VISIBLE) ;
        	isCountDownShowing = true ;
    	}
    	countDownText.setText(countdownText) ;	//设置所显示的文字
    	// The focus request is posted and repeated on every call unless the countdown already has
    	// focus. When it pulls focus off the hint, isCountDownShowing is already true, so the
    	// hint's focus listener skips onNoSignal(false).
    	countDownText.post(new Runnable() {
            @Override
            public void run() {
            	if (!countDownText.hasFocus())
            	{
            		countDownText.requestFocus() ;
            	}
            }
        });
	}

	/**
	 * The overlay stays up only if the no-signal screen is underneath; otherwise the whole view is
	 * hidden along with the countdown.
	 */
	private void hideCountdownTextInner()
	{
    	countDownText.setVisibility(View.GONE) ;//隐藏倒计时
    	isCountDownShowing = false ;
    	if(!isNosignalMenuShowing)
    	{
    	    setVisibility(GONE) ;
    	}
	}

	/**
	 * Stays null until setSignalStateListener is called. Only the countdown key listener checks
	 * for null; the other callers assume a listener is set.
	 */
	private SignalStateListener signalStateListener = null ;
}
