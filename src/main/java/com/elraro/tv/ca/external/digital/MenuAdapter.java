/*
 * Manages a stack of menu views drawn from XML menu documents sent by the menu manager, and turns
 * its other messages into digital TV actions for a listener. The menu manager calls onMenuData
 * from any thread, and the handler replays each message on the main looper. A message with what 1
 * carries a document, which drawViewByDoc parses into a new or existing MenuView. Any other
 * message is dispatched on arg1 to the listener. The views and their tags sit in two parallel
 * lists, shown either in a container set through setViewContainer or as panels of the window
 * manager, and user exit and back events pop them again.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.skyworthdigital.menu.MenuData;
import com.skyworthdigital.menu.SkMenuManager;
import com.skyworthdigital.stb.ca.smsx.DVTCA;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton: getInstance builds it once and release clears it, so the next getInstance builds a
 * new adapter from the context it is given.
 */
public class MenuAdapter implements MenuData.OnMenuMsgListener, MenuView.OnMenuExitListener
{
	private static final String TAG = "MenuAdapter";

	private static MenuAdapter mMenuAdapter = null;
	
    private SkMenuManager mSkMenuManager = null;
    
    /**
     * Loader context from the most recent construction, kept in a public static so other classes
     * can reach it.
     */
    public static ExternalApkLoader.ExternalApk mCtx = null;
    
    private MenuView mMenuView = null;

    private Context mContext = null;

    /**
     * Parallel to viewTag: the view at index i was pushed with the tag at index i, and every push
     * and pop changes both lists together to keep the indexes aligned.
     */
    private static ArrayList<MenuView> viewList = null;

    private static ArrayList<String> viewTag = null;

    /**
     * Panel that does not take focus, so key events keep going to the window below it.
     */
    WindowManager.LayoutParams params_notfocus = null;

    /**
     * Focusable fullscreen panel, used for views whose document asks for focus.
     */
    WindowManager.LayoutParams params_focus = null;

    private WindowManager mWindowManager = null;
    
    private View mainView = null;

    /**
     * When non-null, views are added to and removed from this layout instead of the window
     * manager, and the focus flag no longer chooses the layout params.
     */
    private FrameLayout mainLayout = null;

    private SkyTvCAUI.OnDigitalDVBCListener onDigitalDVBCListener = null;
    
    /**
     * One-shot flag: the next parsed document gets it through setShowCaInfoFactory, and the flag
     * is then cleared.
     */
    private boolean isShowCaInfoByFactory = false;
    
    /**
     * Whether the most recent drawn document was of type "Dialog"; the exit and back handlers read
     * it to decide whether to notify the listener.
     */
    private boolean isDialog = false;

    /**
     * The views and window manager come from the loader's apk and host contexts, and the adapter
     * registers itself as the menu manager's message listener, which is how onMenuData gets
     * called.
     */
    private MenuAdapter(ExternalApkLoader.ExternalApk ctx)
    {
    	MenuAdapter.mCtx = ctx;
    	mContext = ctx.apkContext;
        mSkMenuManager = SkMenuManager.getInstance(mContext);
        mSkMenuManager.setOnMenuMsgListener(this);
        viewList = new ArrayList<MenuView>();
        viewTag = new ArrayList<String>();
        mWindowManager = (WindowManager) ctx.hostContext.getSystemService(Context.WINDOW_SERVICE);
        params_notfocus = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, PixelFormat.TRANSPARENT);
        params_focus = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
    }  
    
    /**
     * Sets the container that menu views are added to instead of the window manager.
     * @param layout
     */
    public void setViewContainer(View layout)
    {
    	this.mainView = layout;
    	if(layout != null)
    	{
    		// The view must be a FrameLayout, or this cast throws ClassCastException.
    		this.mainLayout = (FrameLayout)layout;
    	}
    }
    
    public void setOnDigitalDVBCListener(SkyTvCAUI.OnDigitalDVBCListener listener)
    {
        this.onDigitalDVBCListener = listener;
    }
    
    /**
     * Forwards the action to the listener, and drops it when no listener is set.
     */
    public void onDigitalAction(DTVDigitalActionType type, Object obj)
    {
    	if(onDigitalDVBCListener != null)
    	{
    		onDigitalDVBCListener.onDVBCAction(type, obj);
    	}
    }

    /**
     * Removes the view from whichever parent pushView used, then drops it and the first entry
     * equal to des from the two lists.
     */
    private void popView(MenuView view, String des)
    {
    	SkyTVDebug.debug(TAG, "cm popView des: " + des);
        if (view != null)
        {
            view.setVisibility(View.GONE);
            if(mainLayout != null)
            {
            	mainLayout.removeView(view);
            }
            else
            {
                mWindowManager.removeView(view);
            }
            viewList.remove(view);
            viewTag.remove(des);
        }
    }

    /**
     * Pops only the first view whose tag equals des. If that view was not at the bottom of the
     * stack, the view just below it gets focus. For example, with tags [A, B, C], popping B
     * removes index 1 and focuses A.
     */
    public void popViewBydes(String des)
    {
    	SkyTVDebug.debug(TAG, "popViewBydes des:" + des);
        if (des == null || viewTag == null)
        {
            return;
        }
        for (int i = 0; i < viewTag.size(); i++)
        {
            if (viewTag.get(i).equals(des))
            {
                MenuView tmp_view = viewList.get(i);
                SkyTVDebug.debug(TAG, "find view des:" + des);
                popView(tmp_view, des);
                SkyTVDebug.debug(TAG, "popViewBydes i : " + i);
                // The removal has already shifted the lists, but i - 1 is below the popped index,
                // so it still names the view under it.
                if (i != 0)
                {
                    viewList.get(i - 1).setFocus();
                }
                break;
            }
        }
    }

    /**
     * Removes only views whose menu type is "Window" and leaves others, such as dialogs, in place.
     */
    public void popAllWindowView()
    {
    	SkyTVDebug.debug(TAG, "popAllView num is : " + viewList.size());
        int size = viewList.size();
        for (int i = 0; i < size; i++)
        {
            MenuView tmp_view = viewList.get(i);
            if (tmp_view != null)
            {
                String type = tmp_view.getMenuType();
                if (type != null && type.equals("Window"))
                {
                    tmp_view.setVisibility(View.GONE);
                    if(mainLayout != null)
                    {
                    	mainLayout.removeView(tmp_view);
                    }
                    else
                    {
                        mWindowManager.removeView(tmp_view);
                    }
                    // Removing by index and then stepping i and size back one keeps the loop from
                    // skipping the element that slides into slot i.
                    viewList.remove(i);
                    viewTag.remove(i);
                    i--;
                    size--;
                }
            }
        }
    }

    /**
     * Same loop as popAllWindowView, but it removes every view whose menu type is non-null; views
     * with a null type stay.
     */
    public void popAllView()
    {
    	SkyTVDebug.debug(TAG, "popAllView num is : " + viewList.size());
        int size = viewList.size();
        for (int i = 0; i < size; i++)
        {
            MenuView tmp_view = viewList.get(i);
            if (tmp_view != null)
            {
                String type = tmp_view.getMenuType();
                if (type != null)
                {
                    tmp_view.setVisibility(View.GONE);
                    SkyTVDebug.debug(TAG, "popAllView");
                    if(mainLayout != null)
                    {
                    	mainLayout.removeView(tmp_view);
                    }
                    else
                    {
                        mWindowManager.removeView(tmp_view);
                    }
                    viewList.remove(i);
                    viewTag.remove(i);
                    i--;
                    size--;
                }
            }
        }
    }
    
    /**
     * Returns false only for CA id 512 when the DVTCA instance exists and checkUrgencyBroadcast
     * returns non-zero; message case 3 then skips closing windows and locking keys.
     */
    private boolean specialHandlingByCA(int CAId)
    {
    	if(512 == CAId)
    	{
    		DVTCA dvtCA = DVTCA.getInstance(mContext);
    		if(dvtCA != null)
    		{
        		if(dvtCA.checkUrgencyBroadcast() != 0)
        		{
        			return false;
        		}
    		}
    	}
    	return true;
    }

    /**
     * Appends to both lists before adding the view, so the new view becomes the top of the stack.
     * After release has nulled the lists, nothing is added.
     */
    public void pushView(MenuView view, String tag, boolean focus)
    {
    	SkyTVDebug.debug(TAG, "focu : " + focus);
        if (viewList != null)
        {
            viewList.add(view);
            viewTag.add(tag);
            if (focus)
            {
            	SkyTVDebug.debug(TAG, "focus view");
                if(mainLayout != null)
                {
                    mainLayout.addView(view);
                }
                else
                {
                    mWindowManager.addView(view, params_focus);
                }
            }
            else
            {
                if(mainLayout != null)
                {
                    mainLayout.addView(view);
                }
                else
                {
                    mWindowManager.addView(view, params_notfocus);
                }
            }
        }
    }

    /**
     * Returns the first view pushed with tag des, or null if none matches or the lists were
     * released.
     */
    public MenuView getExistView(String des)
    {
        MenuView tmp_view = null;
        if (viewList == null || viewTag == null || mWindowManager == null)
        {
        	SkyTVDebug.error(TAG, "there must be errors ,please check " + " des : !!!" + des);
        }
        else
        {
            for (int i = 0; i < viewTag.size(); i++)
            {
                if (viewTag.get(i).equals(des))
                {
                    tmp_view = viewList.get(i);
                    SkyTVDebug.debug(TAG, "getExistView i : " + i);
                    break;
                }
            }
        }
        return tmp_view;
    }

    /**
     * Parses one menu document into a view. When update is 1, the document may only refresh a view
     * that already exists. A document with no existing view, or one of type "Dialog", gets a fresh
     * view; otherwise the existing view is updated in place. Synchronized, since it replaces the
     * shared mMenuView.
     */
    private synchronized void drawViewByDoc(byte[] data, int update)
    {
    	SkyTVDebug.debug(TAG, "\n\n\n drawViewByDoc...  ");
        boolean menu_focus = false; // whether get focus
        boolean update_menu = false; // if update message
        int menuVisibility = View.VISIBLE; // if draw menu view
        String parent_tag = null; // parent menu TAG
    	isDialog = false;
        if (data != null) {
            String menu_id = getMenuID(data);
            mMenuView = getExistView(menu_id);
            // Reads the document's type through a separate XML pass before the view itself parses
            // it.
            if(getMenuType(data).equals("Dialog"))
            {
            	isDialog = true;
            }
            if (mMenuView == null) // menu data is not exist
            {
                mMenuView = new MenuView(mContext);
            } else
            {
                update_menu = true;// the same menu is exist
                // Dialogs are never updated in place: a new view is always built, and the old one
                // is popped below by its tag.
                if(isDialog)
                {
                	update_menu = false;
                	mMenuView = new MenuView(mContext);
                }
            }
            // For an update-only message about a menu that is not shown, nothing is drawn.
            if (!update_menu && update == 1) // if not exist, do not update menu
            {
                return;
            }

            if (mMenuView != null) {
                mMenuView.parseDocument(data);
                String menu_tag = mMenuView.getMenuTag();
                parent_tag = mMenuView.getParentId();
                menu_focus = mMenuView.getFocusFlag();// focus flag
                menuVisibility = mMenuView.getDocVisibility();// visibility
                mMenuView.setViewFlash();

                if(isShowCaInfoByFactory)
                {
                	isShowCaInfoByFactory = false;
                	mMenuView.setShowCaInfoFactory(true);
                }
				
                // A new view first pops any view that has the same tag or the parent's tag, so a
                // child replaces its parent on screen. An INVISIBLE document stops once these are
                // popped, and it reports the hide to the listener.
                if (menuVisibility == View.INVISIBLE || !update_menu) // delete view
                {
                    popViewBydes(menu_tag);
                    popViewBydes(parent_tag);
                    if (menuVisibility == View.INVISIBLE) {
                    	onPopUpMenuFocusChange(false);
                        return;
                    }

                }

                if (update_menu)
                {
                    mMenuView.updateView();
                }
                else if(mMenuView.getDocVisibility() == View.VISIBLE)// new view
                {
                    // Only a new view whose document visibility is VISIBLE is created, pushed and
                    // reported as shown; any other visibility leaves it parsed but not on screen.
                    mMenuView.createView();
                    pushView(mMenuView, menu_tag, menu_focus);
                    mMenuView.setVisibility(View.VISIBLE);
                    onPopUpMenuFocusChange(true);
                }
            }
            // Runs after updates as well as new views, so whatever view was last drawn reports its
            // exit and back events to this adapter.
            mMenuView.setOnMenuExit(this);
        }
    }
    
    /**
     * Tells the listener that a dialog-like view appeared (true) or was hidden (false), so it can
     * react to the overlay.
     */
    private void onPopUpMenuFocusChange(boolean isShow)
    {
    	SkyTVDebug.debug(TAG, "onPopUpMenuFocus isShow " + isShow);
    	if(onDigitalDVBCListener != null)
    	{
    		if(isShow)
    		{
        		onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DTV_ON_SHOW_DIALOG_LIKE, null);
    		}
    		else
    		{
    			onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DTV_ON_HIDE_DIALOG_LIKE, null);
    		}
    	}
    }

    /**
     * Linear scan of the tag list, and false once release has nulled it.
     */
    private boolean isMenuTagExist(String menu_tag)
    {
        boolean exist = false;
        if (viewTag != null) {
            Iterator<String> iter = viewTag.iterator();
            while (iter.hasNext()) {
                String tag = iter.next();
                if (tag.equals(menu_tag)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }
    
	public static MenuAdapter getInstance(ExternalApkLoader.ExternalApk ctx) 
	{
        if (mMenuAdapter == null)
        	mMenuAdapter = new MenuAdapter(ctx);
        return mMenuAdapter;
    }

    /**
     * Messages may arrive off the main thread, and passing them through the main-looper handler
     * keeps all view work on the UI thread.
     */
    public void onMenuData(Message msg)
    {
        if (msg != null)
        {
            mMenuView_Handler.sendMessage(msg);
        }
    }

    /**
     * Reports the exit to the menu manager before popping the view, and notifies the listener
     * unless the last drawn document was a dialog.
     */
    @Override
    public void onMenuExit(String cur_tag)
    {
    	SkyTVDebug.debug(TAG, "cur_tag:" + cur_tag);
        if (cur_tag != null)
        {
        	mSkMenuManager.sendMenuExitMsg(cur_tag);
            popViewBydes(cur_tag);

        }
        
        if(!isDialog)
        {
            if(onDigitalDVBCListener != null)
            {
            	onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_BACK_PREMENU, null);
            }
        }
        
    }

    /**
     * The listener is told to return to the previous menu only when the parent tag is the literal
     * string "NULL", meaning there is no parent menu, and the last document was not a dialog.
     */
    @Override
    public void onMenuBack(String cur_tag, String parent_tag)
    {
    	SkyTVDebug.debug(TAG, "cur_tag:" + cur_tag + ":parent_tag:" + parent_tag);
        if (cur_tag != null) {
        	mSkMenuManager.sendMenuBackMsg(cur_tag, parent_tag);
            popViewBydes(cur_tag);
        }
        if(parent_tag.equals("NULL"))
        {
        	if(!isDialog)
        	{
	            if(onDigitalDVBCListener != null)
	            {
	            	onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_BACK_PREMENU, null);
	            }
        	}
        }
    }

    private String getMenuID(byte[] bytes)
    {
        return parseMenuAttibute(bytes, "id");
    }

    private String getMenuType(byte[] bytes) {
        return parseMenuAttibute(bytes, "type");
    }

    /**
     * Returns the text of the first element named label, or null if there is none or parsing
     * throws. For example, label "id" on a document containing an id element with text M1 returns
     * "M1".
     */
    private String parseMenuAttibute(byte[] bytes, String label) {
        try {
            InputStream inStream = new ByteArrayInputStream(bytes);
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            xmlFactory.setNamespaceAware(true);
            XmlPullParser pullParser = xmlFactory.newPullParser();
            pullParser.setInput(inStream, "UTF-8");

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                	SkyTVDebug.debug(TAG, "parse start       " + pullParser.getName());
                    if (label.equals(pullParser.getName())) {
                        // The stream is a byte array, so closing it before nextText leaves the
                        // data the parser has already taken still readable.
                        inStream.close();
                        return pullParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Releases the menu manager and drops the lists, listener and singleton. After this, pushView
     * and getExistView do nothing, and the next getInstance builds a new adapter.
     */
    public void release()
    {
    	if(mSkMenuManager != null)
    	{
	    	mSkMenuManager.release();
	    	mSkMenuManager = null;
    	}
        mMenuView = null;
        viewList = null;
        viewTag = null;
        onDigitalDVBCListener = null;
        mMenuAdapter = null;
    }

    public boolean isShowCaInfoByFactory()
	{
		return isShowCaInfoByFactory;
	}

	public void setShowCaInfoByFactory(boolean isShowCaInfoByFactory)
	{
		this.isShowCaInfoByFactory = isShowCaInfoByFactory;
	}

	/**
	 * Bound to the main looper, so draws and listener calls run on the UI thread whichever thread
	 * posted the message.
	 */
	private Handler mMenuView_Handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 carries a menu document in obj and the update flag in arg1; every other
            // message is an action code in arg1, used only when a listener is set.
            if (1 == msg.what) {
                byte[] doc = (byte[]) msg.obj;
                drawViewByDoc(doc, msg.arg1);
            }
            else if(onDigitalDVBCListener == null)
            {
            	SkyTVDebug.debug("onDigitalDVBCListener = null !!!");
            }
            else
            {
            	switch(msg.arg1)
            	{
            		// For CA id 512 the listener first gets a channel switch with -1, and then
            		// every message in this case unlocks the keys.
            		case 4:
            		{
            			if(512 == msg.arg2)
            			{
                        	onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_SWITCH_CHANNEL, Integer.parseInt("-1"));
            			}
            			//发送锁屏/解屏消息
        				onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_LOCK_ALLKEYS, false);
            		}
            		break;
					case 1:
					{
						onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_START_AUTO_SEARCH, null);
					}
					break;
					case 2:
					{
						// msg.obj is turned to text and parsed as an int channel value, so it must
						// hold a decimal integer or the parse throws NumberFormatException.
						onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_SWITCH_CHANNEL, Integer.parseInt(String.valueOf(msg.obj)));
					}
					break;
					case 3:
					{            
						// Closes the window-type views and locks all keys unless
						// specialHandlingByCA returns false.
						if(specialHandlingByCA(msg.arg2))
						{
							// close all window views and lock all keys
		     				popAllWindowView();
							onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DVBC_ON_LOCK_ALLKEYS, true);
			    		}
					}
					break;
					default:
					break;
            	}
            }
        }
    };

	/**
	 * Answers only the "GET_MOBILE_NUMBER" request, by asking the listener; any other request, or
	 * no listener, gives null.
	 */
	public Object onGetData(Object data)
	{
		String request = (String)data;
		if(request != null && request.equals("GET_MOBILE_NUMBER") && onDigitalDVBCListener != null)
		{
			return onDigitalDVBCListener.onDVBCAction(DTVDigitalActionType.SKY_TV_DTV_ON_GET_MOBILE_NUMBER, null);
		}
		return null;
	}
}
