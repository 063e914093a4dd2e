/*
 * Turns an XML menu document, given as bytes, into a LinearLayout of widgets, and manages how long
 * it stays up and how it answers remote keys. parseDocument fills menuAttribute and two parallel
 * lists, widgetAttributeList and widgetValueList, with one entry per Widget tag, then schedules a
 * timed exit on mShowTimeHandler. createView then picks a MenuBuilder by menu type to build the
 * views. updateView later pushes values from a newer parse into the views already built, matched
 * by index. Focus moves through viewList by mFocusIndex. dispatchKeyEvent tracks digit sequences
 * in static flags shared by every instance, and reports exit or back to the OnMenuExitListener.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skyworthdigital.menu.MenuData;
import com.skyworthdigital.menu.SkMenuManager;
import com.elraro.tv.ca.external.digital.ui.MenuBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuCommonBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuComplexPopUpWindowBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuDialogBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuFingerBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuImageBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuRollingSubtitleBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuSimplePopUpWindowBuilder;
import com.elraro.tv.ca.external.digital.ui.MenuSubtitleBuilder;
import com.elraro.tv.ca.external.digital.ui.SkyScrollTextView;
import com.elraro.tv.ca.external.digital.ui.TimePickerView;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MenuView extends LinearLayout {

    private static final String TAG = "MenuView";

    /**
     * Callbacks to the owner. onMenuExit gets the menu id when the timed exit fires or when HOME,
     * MENU or TV_INPUT closes the menu. onMenuBack is used for BACK.
     */
    public interface OnMenuExitListener {
        /**
         * this method will be called when menu exit.
         */
        public void onMenuExit(String id);

        /**
         * Called from dispatchKeyEvent on BACK with this menu's id and parent id. It is not called
         * for the menu tagged 000400, or while isShowCaInfoFactory is set, which exits instead.
         */
        public void onMenuBack(String id, String parentId);
    }

    /**
     * When set, the next BACK key ends the menu through onMenuExit instead of onMenuBack, and the
     * flag is cleared.
     */
    private boolean isShowCaInfoFactory = false;

    private Context mContext = null;

    /**
     * Filled by parseDocument in step with widgetValueList: index i of both lists describes the
     * same Widget tag.
     */
    private List<WidgetAttribute> widgetAttributeList = null;
    private List<WidgetValue> widgetValueList = null;
    /**
     * Every view the builder made, taken from getAllViewList in createView. updateView indexes it
     * by the same widget position as the two lists above.
     */
    private List<View> lastAllViewList;
    public List<View> getLastAllViewList() {
		return lastAllViewList;
	}

	/**
	 * Replaced by parseDocument whenever a Menu tag is seen. createView, updateView and the key
	 * handlers read it directly, so a document must be parsed first.
	 */
	private MenuAttribute menuAttribute = null;
    /**
     * Count of Widget tags in the last parse. It is reset to 0 when a Widgets tag opens.
     */
    private int widgetNum = 0;
    /**
     * Sized in createView from the menu's integer width and height.
     */
    ViewGroup.LayoutParams params = null;

    /**
     * Views that focus moves through, as returned by the builder's buildUI. mFocusIndex indexes
     * into this list.
     */
    private List<View> viewList = null;
    /**
     * Position that setFocus focuses. updateFocus and createView keep it between 0 and
     * focusWidgetsSize - 1.
     */
    private int mFocusIndex = 0;
    /**
     * Zero means no focusable widget. In that case dispatchKeyEvent consumes digit, arrow and
     * centre keys instead of passing them to the children.
     */
    private int focusWidgetsSize = 0;

    /**
     * Progress through the digit sequences in doCleanKey, doTweakUIKey and doBackMenuKey. Being
     * static, a sequence begun in one MenuView carries on in another.
     */
    private static int cleanFlag = 0;
    private static int menuCMDFlag = 0;
    private static int backMenuFlag = 0;
    /**
     * Static, so every instance shares it. It guards countdown between countdownTask and
     * updateView.
     */
    private static Object lock = new Object();

    private OnMenuExitListener mOnMenuExitListener = null;
    /**
     * Set to null by countdownTask when its loop ends.
     */
    private Timer countdownTimer;

    /**
     * Created anew by each createView. It also supplies the tip info, the data list sent on
     * confirm, the mail text target and the image views that freeImage clears.
     */
    private ViewGenerator viewGenerator = null;
    /**
     * Built in parallel with mWidgetNameList from the generator's tip info. The colour key value
     * at index i selects the widget name at index i for sendMenuConfirmDataByIndex.
     */
    private List<String> mKeyValueList = null;
    private List<String> mWidgetNameList = null;

    /**
     * Only the context and an empty viewList are set here. parseDocument and createView must
     * follow before the view shows anything.
     */
    public MenuView(Context context) {
        super(context);
        mContext = context;
        viewList = new ArrayList<View>();
    }

    public MenuAttribute getMenuAttribute() {
        return menuAttribute;
    }

    public void setMenuAttribute(MenuAttribute menuAttribute) {
    	this.menuAttribute = menuAttribute;
    }

    public String getMenuType() {
        return (menuAttribute == null) ? null : menuAttribute.getType();
    }
    
    public int getWidgetNum() {
        return widgetNum;
    }

    public void setOnMenuExit(OnMenuExitListener listener) {
        mOnMenuExitListener = listener;
    }

    /**
     * Null until a document with a Menu tag has been parsed.
     */
    public String getMenuTag() {
        if (menuAttribute == null) {
            return null;
        } else {
            return menuAttribute.getId();
        }
    }

    public String getParentId() {
        if (menuAttribute == null) {
            return null;
        } else {
            return menuAttribute.getParentId();
        }
    }

    /**
     * Menu-level tag names. Each is honoured only while parse_what_flag is PARSE_MENU, that is,
     * after a Menu tag and before the first Widgets or Widget tag.
     */
    private static final String MENU_TAG = "Menu";
    private static final String MENU_ID_TAG = "id";
    private static final String MENU_PARENTID_TAG = "parentid";
    private static final String MENU_TYPE_TAG = "type";
    private static final String MENU_DURATION_TAG = "durationtime";
    private static final String MENU_FOCUS_TAG = "focusable";
    private static final String MENU_UPDATE_TAG = "updatetime";
    private static final String MENU_LAYOUTX_TAG = "layoutx";
    private static final String MENU_LAYOUTY_TAG = "layouty";
    private static final String MENU_WIDTH_TAG = "width";
    private static final String MENU_HEIGHT_TAG = "height";
    private static final String MENU_VISIBILITY_TAG = "visibility";
    private static final String MENU_TIMES_TAG = "times";
    private static final String MENU_BACKGROUND_TAG = "background";

    /**
     * Widget-level tag names. id, type, width, height and visibility have the same text as the
     * menu tags, so parse_what_flag decides whether menuAttribute or the current widgetAttribute
     * receives them.
     */
    private static final String WIDGET_TAG = "Widgets";
    private static final String WIDGET_CHILD_TAG = "Widget";
    private static final String WIDGET_ID_TAG = "id";
    private static final String WIDGET_TYPE_TAG = "type";
    private static final String WIDGET_NAME_TAG = "name";
    private static final String WIDGET_URL_TAG = "url";
    private static final String WIDGET_INPUT_TAG = "input";
    private static final String WIDGET_ENABLE_TAG = "enable";
    private static final String WIDGET_MARGINLEFT_TAG = "margin_left";
    private static final String WIDGET_MARGINTOP_TAG = "margin_top";
    private static final String WIDGET_WIDTH_TAG = "width";
    private static final String WIDGET_HEIGHT_TAG = "height";
    private static final String WIDGET_TEXTSIZE_TAG = "textsize";
    private static final String WIDGET_TEXTGRAVITY_TAG = "gravity";
    private static final String WIDGET_FOCUS_URL_TAG = "focus_url";
    private static final String WIDGET_NORMAL_URL_TAG = "normal_url";
    private static final String WIDGET_INPUT_LENGTH_TAG = "inputlength";
    private static final String WIDGET_VISIBILITY_TAG = "visibility";

    /**
     * Value tags are matched regardless of parse_what_flag. They go to the latest widgetValue or
     * to one of its typed holders.
     */
    private static final String WIDGET_ITEM_TAG = "Item";
    private static final String WIDGET_CMD_TAG = "Cmd";
    private static final String WIDGET_CHINESE_TEXT_TAG = "ChineseText";
    private static final String WIDGET_ENGLISH_TEXT_TAG = "EnglishText";
    private static final String WIDGET_HOUR_TEXT_TAG = "HourText";
    private static final String WIDGET_MINUTE_TEXT_TAG = "MinuteText";
    private static final String WIDGET_SECOND_TEXT_TAG = "SecondText";
    private static final String WIDGET_KEY_VALUE_TAG = "KeyValue";
    private static final String WIDGET_CURINDEX_TAG = "CurIndex";

    /**
     * ChineseContent and EnglishContent choose where later Item tags go. Content starts a new row
     * inside a ListView.
     */
    private static final String WIDGET_CHINESE_CONTENT_TAG = "ChineseContent";
    private static final String WIDGET_ENGLISH_CONTENT_TAG = "EnglishContent";
    private static final String WIDGET_CONTENT_TAG = "Content";

    /**
     * Passed to MenuRollingSubtitleBuilder by createView to pick where a rolling subtitle sits.
     */
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;
    public static final int GRAVITY_TOP = 3;
    public static final int GRAVITY_BOTTOM = 4;
    public static final int GRAVITY_CENTER = 5;

    /**
     * Records whether a Menu or a widget element was opened last, so that shared tag names reach
     * the right object.
     */
    private static final int PARSE_MENU = 0;
    private static final int PARSE_WIDGET = 1;

    /**
     * Parser sub-states; -1 means none is active. The text flag is cleared at the end of a
     * ChineseText or EnglishText tag. The content and item flags persist until another tag changes
     * them, even across later widgets.
     */
    private static final int PARSE_CONTENT_CHINESE = 2;
    private static final int PARSE_CONTENT_ENGLISH = 3;
    private static final int PARSE_CONTENT_INVALID = -1;

    private static final int PARSE_TEXT_CHINESE = 4;
    private static final int PARSE_TEXT_ENGLISH = 5;
    private static final int PARSE_TEXT_INVALID = -1;

    private static final int PARSE_INVALID = -1;
    private static final int PARSE_SPINNER_ITEM = 6;
    private static final int PARSE_LISTVIEW_ITEM = 7;
    private static final int PARSE_INVALID_ITEM = -1;
    /**
     * Characters per page when pagingMailKey splits mMailContent.
     */
    private static final int MAIL_LENGTH = 500;

    private static final int MSG_SHOW_TIME = 1;

    /**
     * Seconds left before the timed exit, or -1 for infinite.
     */
    private int countdown = 0;

    /**
     * Counts countdown down once per second under lock, which updateView also takes when it resets
     * the value. -1 means infinite: it is never decremented, so the loop keeps sleeping until
     * updateView sets a finite value. When it ends, the exit goes through mShowTimeHandler so the
     * listener runs on the handler's thread, not the timer thread.
     */
    TimerTask countdownTask = new TimerTask() {

        @Override
        public void run() {
            while (countdown > 0 || countdown == -1) {
                synchronized (lock) {
                    if (countdown != -1)
                        countdown--;
                    SkyTVDebug.debug(TAG, "TimerTask :countdown = " + countdown);
                }
                try {

                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mShowTimeHandler.sendEmptyMessage(MSG_SHOW_TIME);
            countdownTimer = null;

        }

    };

    /**
     * Created with the no-argument Handler constructor, so MSG_SHOW_TIME is handled on the looper
     * of the thread that built the view. parseDocument and countdownTask post the message. It is
     * removed on GONE, on a HOME, MENU or TV_INPUT exit, on BACK and on each new parse.
     */
    private Handler mShowTimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg != null) {
                switch (msg.what) {
                case MSG_SHOW_TIME:
                    if (mOnMenuExitListener != null)
                        mOnMenuExitListener.onMenuExit(getMenuTag());
                    break;
                default:
                    break;
                }

                super.handleMessage(msg);
            }
        };
    };

    /**
     * Parses the XML in pDoc as a flat event stream rather than a tree. Each start tag is tested
     * against the names above in order, the first match wins, and nextText reads the element's
     * text into menuAttribute or the current widget holders. A parse exception is logged and
     * leaves whatever was filled so far. The timed exit is then set from the duration. A null pDoc
     * is only logged and changes nothing.
     */
    public void parseDocument(byte[] pDoc) {

        if (pDoc == null) {
            SkyTVDebug.debug(TAG, "byte[] is null");
        } else {

            String widgetType = "";
            int parse_what_flag = PARSE_INVALID;

            int parse_text_flag = PARSE_TEXT_INVALID;

            int parse_content_flag = PARSE_CONTENT_INVALID;
            int parse_item_flag = PARSE_INVALID_ITEM;

            WidgetAttribute widgetAttribute = null;
            WidgetValue widgetValue = null;
            EditTextWidgetAttribute editTextWidgetAttribute = null;
            SpinnerWidgetValue spinnerWidgetValue = null;

            List<String> spinnerChineseContentList = null;
            List<String> spinnerEnglishContentList = null;

            List<String> chineseTextList = null;
            List<String> englishTextList = null;

            List<List<String>> chineseContentList = null;
            List<List<String>> englishContentList = null;
            List<String> chineseContent = null;
            List<String> englishContent = null;
            
            TipWidgetAttribute tipWidgetAttribute = null;
            TipWidgetValue tipWidgetValue = null;

            TimerWidgetValue timerWidgetValue = null;

            // Cleared first, so a document with no Widgets or Widget tag leaves both lists null
            // rather than keeping an earlier parse's widgets.
            widgetAttributeList = null;
            widgetValueList = null;

            SkyTVDebug.debug(TAG, "parseDocument=============");

            try {

                // The bytes are read as UTF-8 with namespaces on, so getName gives the local tag
                // name compared below.
                InputStream is = new ByteArrayInputStream(pDoc);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(is, "UTF-8");

                int eventType = xpp.getEventType();

                // One pass over the events. START_TAG routes by name, END_TAG only clears the
                // ListView header flag, and all other events are ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:

                        // Every Menu tag replaces menuAttribute, so the getters reflect only the
                        // latest document.
                        if (MENU_TAG.equals(xpp.getName())) {
                            menuAttribute = new MenuAttribute();
                            parse_what_flag = PARSE_MENU;
                            break;

                        }
                        else if (WIDGET_TAG.equals(xpp.getName())) {

                            // A Widgets tag restarts both lists and the widget count.
                            widgetAttributeList = new ArrayList<WidgetAttribute>();
                            widgetValueList = new ArrayList<WidgetValue>();
                            widgetNum = 0;
                            parse_what_flag = PARSE_WIDGET;
                            break;

                        }
                        else if (WIDGET_CHILD_TAG.equals(xpp.getName())) {
                            // A Widget tag with no enclosing Widgets tag still gets lists, created
                            // on first use.
                            if (widgetAttributeList == null) {
                                SkyTVDebug.debug(TAG, "widgetAttributeList == null");
                                widgetNum = 0;
                                widgetAttributeList = new ArrayList<WidgetAttribute>();
                            }
                            if (widgetValueList == null) {
                                SkyTVDebug.debug(TAG, "widgetValueList == null");
                                widgetValueList = new ArrayList<WidgetValue>();
                            }

                            parse_what_flag = PARSE_WIDGET;

                            // The new holders are appended at once and filled in place by later
                            // tags, so index i stays aligned in both lists.
                            widgetAttribute = new WidgetAttribute();
                            widgetValue = new WidgetValue();
                            widgetAttributeList.add(widgetAttribute);
                            widgetValueList.add(widgetValue);

                            // The previous widget's typed holders are dropped so its tags cannot
                            // reach this widget. widgetType, parse_content_flag and
                            // parse_item_flag are not reset here.
                            editTextWidgetAttribute = null;
                            spinnerWidgetValue = null;
                            spinnerChineseContentList = null;
                            spinnerEnglishContentList = null;

                            chineseTextList = null;
                            englishTextList = null;

                            chineseContentList = null;
                            englishContentList = null;
                            chineseContent = null;
                            englishContent = null;
                            
                            tipWidgetAttribute = null;
                            tipWidgetValue = null;
                            timerWidgetValue = null;

                            widgetNum++;

                            break;

                        } else if (MENU_ID_TAG.equals(xpp.getName()) && parse_what_flag == PARSE_MENU) {

                            // A menu-level tag reached after a Widget tag falls through these
                            // branches, because parse_what_flag is then PARSE_WIDGET.
                            menuAttribute.setId(xpp.nextText());
                            break;

                        }

                        else if (MENU_PARENTID_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setParentId(xpp.nextText());
                            break;

                        }

                        else if (MENU_TYPE_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setType(xpp.nextText());
                            break;

                        }

                        else if (MENU_DURATION_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setDurationTime(xpp.nextText());
                            break;

                        }

                        else if (MENU_FOCUS_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setFocusable(xpp.nextText());
                            break;

                        }

                        else if (MENU_UPDATE_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setUpdatetime(xpp.nextText());
                            break;

                        }

                        else if (MENU_LAYOUTX_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setLayoutX(xpp.nextText());
                            break;

                        }

                        else if (MENU_LAYOUTY_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setLayoutY(xpp.nextText());
                            break;

                        }

                        else if (MENU_WIDTH_TAG.equals(xpp.getName()) && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setWidth(xpp.nextText());
                            break;

                        } else if (MENU_HEIGHT_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                            menuAttribute.setHeight(xpp.nextText());
                            break;

                        } else if (MENU_VISIBILITY_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                           menuAttribute.setVisibility(xpp.nextText());
                            break;

                        } else if (MENU_TIMES_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                           menuAttribute.setTimes(xpp.nextText());
                            break;

                        }

                        else if (MENU_BACKGROUND_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_MENU) {

                           menuAttribute.setBackground(xpp.nextText());
                            break;

                        } else if (WIDGET_ID_TAG.equals(xpp.getName()) && parse_what_flag == PARSE_WIDGET) {

                            // With parse_what_flag at PARSE_WIDGET, an id tag goes to the widget
                            // rather than the menu.
                            widgetAttribute.setId(xpp.nextText());
                            break;

                        } else if (WIDGET_TYPE_TAG.equals(xpp.getName())
                                && parse_what_flag == PARSE_WIDGET) {

                            // The type tag must come before the widget's other data tags, because
                            // the EditText, Spinner, ListView, Tip and TimerPicker holders are
                            // created here and earlier tags find them null. widgetType keeps
                            // the last type seen; ChineseText and EnglishText below test it.
                            widgetType = xpp.nextText();
                            SkyTVDebug.debug(TAG, "widgetType is" + widgetType);
		                    widgetAttribute.setType(widgetType);

		                    // Type names are matched case-sensitively here, while updateView
		                    // compares them ignoring case.
		                    if (widgetType.equals("EditText")) {

		                        editTextWidgetAttribute = new EditTextWidgetAttribute();
		                        widgetAttribute.setEditTextWidgetAttribute(editTextWidgetAttribute);

		                    } else if (widgetType.equals("Spinner")) {

		                        spinnerWidgetValue = new SpinnerWidgetValue();
		                        spinnerChineseContentList = new ArrayList<String>();
		                        spinnerEnglishContentList = new ArrayList<String>();
		                        spinnerWidgetValue.setChineseContentList(spinnerChineseContentList);
		                        spinnerWidgetValue.setEnglishContentList(spinnerEnglishContentList);

		                        widgetValue.setSpinnerWidgetValue(spinnerWidgetValue);
                                // Spinner items then go to the Chinese or English option list,
                                // whichever ChineseContent or EnglishContent tag came last.
                                parse_item_flag = PARSE_SPINNER_ITEM;

		                    } else if (widgetType.equals("ListView")) {

		                        ListViewWidgetValue listViewWidgetValue = new ListViewWidgetValue();
		                        chineseTextList = new ArrayList<String>();
		                        englishTextList = new ArrayList<String>();

		                        chineseContentList = new ArrayList<List<String>>();
		                        englishContentList = new ArrayList<List<String>>();

		                        listViewWidgetValue.setChineseTextList(chineseTextList);
		                        listViewWidgetValue.setEnglishTextList(englishTextList);
		                        listViewWidgetValue.setChineseContentList(chineseContentList);
		                        listViewWidgetValue.setEnglishContentList(englishContentList);

		                        widgetValue.setListViewWidgetValue(listViewWidgetValue);
                                parse_item_flag = PARSE_LISTVIEW_ITEM;
		                    }
                            else if (widgetType.equals("Tip")) {

                                SkyTVDebug.debug(TAG,"widgetType is Tip");
								tipWidgetAttribute = new TipWidgetAttribute();
								tipWidgetValue = new TipWidgetValue();
		                        
								widgetAttribute.setTipWidgetAttribute(tipWidgetAttribute);
								widgetValue.setTipWidgetValue(tipWidgetValue);
								

		                    }
                            else if (widgetType.equals("TimerPicker")) {

		                        timerWidgetValue = new TimerWidgetValue();
		                        widgetValue.setTimerWidgetValue(timerWidgetValue);
		                    }

		                    break;
		                } else if (WIDGET_NAME_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setName(xpp.nextText());
		                    break;

		                } else if (WIDGET_URL_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setUrl(xpp.nextText());
		                    break;

		                } else if (WIDGET_INPUT_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setInput(xpp.nextText());
		                    break;

		                } else if (WIDGET_ENABLE_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setEnable(xpp.nextText());
		                    break;

		                } else if (WIDGET_MARGINLEFT_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setLayoutMarginLeft(xpp.nextText());
		                    break;

		                } else if (WIDGET_MARGINTOP_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setLayoutMarginTop(xpp.nextText());
		                    break;

		                } else if (WIDGET_WIDTH_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setLayoutWidth(xpp.nextText());
		                    break;

		                } else if (WIDGET_HEIGHT_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setLayoutHeight(xpp.nextText());
		                    break;

		                } else if (WIDGET_TEXTSIZE_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setCurTextSize(xpp.nextText());
		                    break;

		                } else if (WIDGET_TEXTGRAVITY_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setCurTextGravity(xpp.nextText());
		                    break;

		                } else if (WIDGET_FOCUS_URL_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setFocusImageUrl(xpp.nextText());
		                    break;
		                } else if (WIDGET_NORMAL_URL_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {

		                    widgetAttribute.setNormalImageUrl(xpp.nextText());
		                    break;
		                } else if (WIDGET_INPUT_LENGTH_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {
		                    // inputlength counts only for an EditText whose type tag came earlier.
		                    // Otherwise the element's text is left unread, and its text and end
		                    // events pass through the loop unused.
		                    if (editTextWidgetAttribute != null)
		                        editTextWidgetAttribute.setLength(xpp.nextText());
		                    break;
		                }
		                else if (WIDGET_VISIBILITY_TAG.equals(xpp.getName())
		                        && parse_what_flag == PARSE_WIDGET) {
		                    // visibility inside a widget is stored only for a Tip. Other widget
		                    // types ignore it.
		                    if (tipWidgetAttribute != null){
		                    	tipWidgetAttribute.setVisibility(xpp.nextText());
		                    	SkyTVDebug.debug(TAG, "set Tip visibi");
		                    }
		                    break;
		                }

		                else if (WIDGET_CMD_TAG.equals(xpp.getName())) {

		                    widgetValue.setCmd(xpp.nextText());
		                    break;

		                } else if (WIDGET_CHINESE_TEXT_TAG.equals(xpp.getName())) {
		                    // For a ListView the tag opens a header list whose Item children the
		                    // Item branch collects. For any other type its text becomes the
		                    // widget's Chinese text directly.
		                    if (widgetType.equals("ListView")) {
		                        parse_text_flag = PARSE_TEXT_CHINESE;
		                        break;
		                    } else {
		                        widgetValue.setChineseText(xpp.nextText());
		                    }
		                    break;
		                } else if (WIDGET_ENGLISH_TEXT_TAG.equals(xpp.getName())) {
		                    if (widgetType.equals("ListView")) {
		                        parse_text_flag = PARSE_TEXT_ENGLISH;
		                        break;
		                    } else {
		                        widgetValue.setEnglishText(xpp.nextText());
		                    }
		                    break;
		                } else if (WIDGET_HOUR_TEXT_TAG.equals(xpp.getName())) {

		                    // Hour, minute and second texts, KeyValue and CurIndex count only when
		                    // the matching TimerPicker, Tip or Spinner holder was created by an
		                    // earlier type tag.
		                    if (timerWidgetValue != null) {
		                        timerWidgetValue.setHourText(xpp.nextText());
		                    }
		                    break;

		                } else if (WIDGET_MINUTE_TEXT_TAG.equals(xpp.getName())) {

		                    if (timerWidgetValue != null) {
		                        timerWidgetValue.setMinuteText(xpp.nextText());
		                    }
		                    break;

		                } else if (WIDGET_SECOND_TEXT_TAG.equals(xpp.getName())) {

		                    if (timerWidgetValue != null) {
		                        timerWidgetValue.setSecondText(xpp.nextText());
		                    }
		                    break;

		                } else if (WIDGET_KEY_VALUE_TAG.equals(xpp.getName())) {
		                    if(tipWidgetValue !=null)
		                    {
		                        tipWidgetValue.setKeyValue(xpp.nextText());
		                    }
		                    break;
		                } else if (WIDGET_CURINDEX_TAG.equals(xpp.getName())) {
		                    if (spinnerWidgetValue != null) {
		                        spinnerWidgetValue.setCurIndex(xpp.nextText());
		                    }
		                    break;

		                }
		                else if (WIDGET_CHINESE_CONTENT_TAG.equals(xpp.getName())) {
		                    // These only set a flag, which stays set until the other content tag
		                    // is seen.
		                    parse_content_flag = PARSE_CONTENT_CHINESE;
		                    break;
		                } else if (WIDGET_ENGLISH_CONTENT_TAG.equals(xpp.getName())) {
		                    parse_content_flag = PARSE_CONTENT_ENGLISH;
		                    break;
		                } else if (WIDGET_CONTENT_TAG.equals(xpp.getName())) {
                            // Each Content tag starts a new row and adds it to the Chinese or
                            // English row list, chosen by the last content tag.
                            if (parse_content_flag == PARSE_CONTENT_CHINESE) {
		                        chineseContent = new ArrayList<String>();
		                        chineseContentList.add(chineseContent);
		                    } else if (parse_content_flag == PARSE_CONTENT_ENGLISH) {
		                        englishContent = new ArrayList<String>();
		                        englishContentList.add(englishContent);
		                    }
		                    break;

		                }
		                else if (WIDGET_ITEM_TAG.equals(xpp.getName())) {

		                    // For a ListView an Item inside ChineseText or EnglishText goes to that
		                    // header list, and one after a Content tag to the current content row.
		                    // For a Spinner it goes to the Chinese or English option list.
		                    String itemText = xpp.nextText();
                            // Example for a ListView:
                            // <ChineseText><Item>A</Item></ChineseText><ChineseContent><Content><Item>x</Item><Item>y</Item></Content></ChineseContent>
                            // gives chineseTextList [A] and chineseContentList [[x, y]]. A header
                            // Item is not added to a row, because chineseContent is still null
                            // from the Widget tag.
                            if (parse_item_flag == PARSE_LISTVIEW_ITEM) {
		                        if (parse_text_flag == PARSE_TEXT_CHINESE) {
		                            if (chineseTextList != null)
		                                chineseTextList.add(itemText);
		                        } else if (parse_text_flag == PARSE_TEXT_ENGLISH) {
		                            if (englishTextList != null)
		                                englishTextList.add(itemText);

		                        }

                                if (parse_content_flag == PARSE_CONTENT_CHINESE) {
		                            if (chineseContent != null) {
		                                chineseContent.add(itemText);
		                            }
		                        } else if (parse_content_flag == PARSE_CONTENT_ENGLISH) {
		                            if (englishContent != null) {
		                                englishContent.add(itemText);
		                            }
		                        }

                            } else if (parse_item_flag == PARSE_SPINNER_ITEM) {

                                if (parse_content_flag == PARSE_CONTENT_CHINESE) {
		                            spinnerChineseContentList.add(itemText);
                                } else if (parse_content_flag == PARSE_CONTENT_ENGLISH) {
		                            spinnerEnglishContentList.add(itemText);
		                        }
		                    }

		                    break;

		                }

		                
                    // A start tag matching none of the names above is skipped, and its text events
                    // are ignored.
                    break;
                case XmlPullParser.END_TAG:
                    // A ListView header ends here, so the content Items that follow stay out of it.
                    if (WIDGET_CHINESE_TEXT_TAG.equals(xpp.getName()) || WIDGET_ENGLISH_TEXT_TAG.equals(xpp.getName())) {
                        parse_text_flag = PARSE_TEXT_INVALID;
                    }
                    break;

                }

                // After a nextText call the parser already stands on that element's END_TAG, so
                // this step moves past it. Only elements left open, such as a ListView's
                // ChineseText, reach the END_TAG case.
                eventType = xpp.next();

            }
            is.close();

        } catch (Exception e) {
            SkyTVDebug.error(TAG, "pullParser error");
            e.printStackTrace();
        }

        SkyTVDebug.debug(TAG, "widgetNum:" + widgetNum);

        int show_time;
        // A visible menu with a finite duration gets a timed exit. An invisible or infinite one
        // has every pending message dropped in the else branch instead. A duration that is neither
        // infinite nor an integer throws NumberFormatException here, outside the catch.
        if (!menuAttribute.getDurationTime().equals("infinite") && menuAttribute.isVisible())

        {
            // InitCountDownTimer
            show_time = Integer.valueOf(menuAttribute.getDurationTime());
            SkyTVDebug.debug(TAG, "show_time:" + show_time);
            // Milliseconds are cut to whole seconds. A duration of 2500 gives countdown 2 and an
            // exit 2000 ms later, and anything under 1000 gives 0, so no exit is posted.
            countdown = show_time / 1000;
            // An update restarts the timing, so an exit still pending from an earlier parse goes.
            mShowTimeHandler.removeMessages(MSG_SHOW_TIME);
            if (countdown != -1) {
                if (countdown > 0) {
                    mShowTimeHandler.sendEmptyMessageDelayed(MSG_SHOW_TIME, countdown * 1000);
                }
            }
        } else {
            SkyTVDebug.debug(TAG, "removeCallbacksAndMessages");
            // removeCallbacksAndMessages(null) drops every pending message of this handler,
            // including an exit left from an earlier parse.
            mShowTimeHandler.removeCallbacksAndMessages(null);
        }

        // For the menu tagged 020201, the third widget's Chinese text is kept whole for
        // pagingMailKey, so that document needs at least three widgets.
        if (menuAttribute.getId().equals("020201")) {
            WidgetValue widgetvalue = widgetValueList.get(2);
             mMailContent = widgetvalue.getChineseText();
             SkyTVDebug.debug(TAG, mMailContent);

        }
    }
}

private static final int VIEW_FLASH_INTERVAL_MS = 1000;
private static final int VIEW_FLASH = 6;

/**
 * Toggles visibility once a second: each VIEW_FLASH message reposts itself. Only
 * removeCallbacksAndMessages, in setViewFlash or on GONE, stops it. Each switch to VISIBLE also
 * runs setFocus through the setVisibility override.
 */
private Handler mSetViewFlashHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
            case VIEW_FLASH:

                viewFlash();

                mSetViewFlashHandler.sendEmptyMessageDelayed(VIEW_FLASH,
                        VIEW_FLASH_INTERVAL_MS);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }
};

/**
 * Switches only between VISIBLE and INVISIBLE; a GONE view becomes INVISIBLE.
 */
public void viewFlash() {
    if ( View.INVISIBLE == getVisibility() ) {
        setVisibility( View.VISIBLE );
    } else {
        setVisibility( View.INVISIBLE );
    }
}

/**
 * Restarts flashing. Old flash messages are dropped and the view is made visible. Only a document
 * visibility of exactly flash schedules the first toggle, one second later. With no document or no
 * visibility value, the view simply stays visible.
 */
public void setViewFlash() {
    mSetViewFlashHandler.removeCallbacksAndMessages(null);
    
    setVisibility( View.VISIBLE );
    
    if (null == menuAttribute) {
        SkyTVDebug.debug(TAG, "null == menuAttribute");
        return;
    } else {
        if (null == menuAttribute.getVisibility()) {
            SkyTVDebug.debug(TAG, "menuAttribute.getVisibility()=" + menuAttribute.getVisibility());
            return;
        }
    }
    
    String docVisibility = menuAttribute.getVisibility();
    if (docVisibility.equals("flash")) {
        SkyTVDebug.debug(TAG, "This View is set to flash.");
        mSetViewFlashHandler.sendEmptyMessageDelayed(VIEW_FLASH, VIEW_FLASH_INTERVAL_MS);
    }
}

/**
 * Builds the widget views for the parsed document and needs parseDocument to have set
 * menuAttribute. Each call replaces the generator, the key lists, viewList and the views of an
 * earlier call.
 */
public void createView () {
    SkyTVDebug.debug(TAG, "createView start...");
    // A rebuild keeps the layout params that its container gave it; the builders set their own.
    ViewGroup.LayoutParams containerParams = getLayoutParams();
    // Old children are removed before the builder adds new ones to this view.
    removeAllViews();
    mKeyValueList = new ArrayList<String>();
    mWidgetNameList = new ArrayList<String>();
    
    // Width and height come from the menu attribute's integer getters.
    params = new ViewGroup.LayoutParams(menuAttribute.getIntWidth(), menuAttribute.getIntHeight());
    viewGenerator = new ViewGenerator(menuAttribute);

    viewList.clear();
    focusWidgetsSize = 0;

    String type = menuAttribute.getType();
    SkyTVDebug.debug(TAG, "type:" + type + " focusable = " + menuAttribute.getFocusable());

    // A focusable menu reports it through MenuAdapter before any widget is built.
    String focusable = menuAttribute.getFocusable();
    if ((focusable != null) && focusable.equalsIgnoreCase("true")) {
        MenuAdapter.getInstance(MenuAdapter.mCtx).onDigitalAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DTV_ON_SHOW_FOCUSUI_STATUS, true);     
    }

    
    MenuBuilder menuBuilder = null;

    // Types are compared ignoring case, and any other type falls to MenuCommonBuilder. type must
    // not be null here.
    if (type.equalsIgnoreCase("Dialog")) {
        menuBuilder = new MenuDialogBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    } else if (type.equalsIgnoreCase("RollingSubtitle")) {
        // The position comes from layouty: below 200 is the top, above 500 the bottom, otherwise
        // the centre. For example, 150 gives GRAVITY_TOP and 350 gives GRAVITY_CENTER. A layouty
        // that is not an integer makes parseInt throw.
        int layouty = Integer.parseInt(menuAttribute.getLayoutY());
        SkyTVDebug.debug(TAG, "createView    layouty :" + layouty);

        if (layouty < 200) {
            menuBuilder = new MenuRollingSubtitleBuilder(
                    this, mContext, viewGenerator, widgetAttributeList, widgetValueList, GRAVITY_TOP);
        } else if (layouty > 500) {
            menuBuilder = new MenuRollingSubtitleBuilder(
                    this, mContext, viewGenerator, widgetAttributeList, widgetValueList, GRAVITY_BOTTOM);
        } else {
            menuBuilder = new MenuRollingSubtitleBuilder(
                    this, mContext, viewGenerator, widgetAttributeList, widgetValueList, GRAVITY_CENTER);
        }
    } else if (type.equalsIgnoreCase("Subtitle")) {
        menuBuilder = new MenuSubtitleBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    } else if (type.equalsIgnoreCase("SimplePopUpWindow")) {
        menuBuilder = new MenuSimplePopUpWindowBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    } else if (type.equalsIgnoreCase("ComplexPopUpWindow")) {
        menuBuilder = new MenuComplexPopUpWindowBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    } else if (type.equalsIgnoreCase("Finger")) {
        menuBuilder = new MenuFingerBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    } else if(type.equalsIgnoreCase("Image")) {
        menuBuilder = new MenuImageBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList,menuAttribute);
    } else {
        menuBuilder = new MenuCommonBuilder(this, mContext, viewGenerator, widgetAttributeList, widgetValueList);
    }
    
    if (menuBuilder != null) {
        // buildUI supplies the views setFocus and updateFocus work through, and getAllViewList
        // supplies one view per widget for updateView.
        viewList = menuBuilder.buildUI();
        lastAllViewList = menuBuilder.getAllViewList();
        List<TipInfo> tipInfoList = viewGenerator.getMTipInfoList();
        
        // Each tip's key value and name are copied in order, which keeps the two lists parallel
        // for the colour keys.
        if (tipInfoList.size() != 0) {
            for(TipInfo tipInfo: tipInfoList) {
                mKeyValueList.add(tipInfo.getKeyValue());
                mWidgetNameList.add(tipInfo.getName());
            }
        }
        
        // Example: mFocusIndex 4 with three focusable widgets becomes 2, and with none it becomes
        // 0.
        focusWidgetsSize = viewList.size();
        // A rebuild with fewer focusable widgets moves the last tracked position onto the last one.
        mFocusIndex = Math.min(mFocusIndex, Math.max(focusWidgetsSize - 1, 0));
        SkyTVDebug.debug(TAG, "createView focusWidgetsSize=" + focusWidgetsSize);
    }
    if (containerParams != null) {
        setLayoutParams(containerParams);
    }
}

/**
 * Refreshes the existing widget views from the latest parseDocument instead of rebuilding them,
 * and resets countdown from the document duration. A Dialog is always rebuilt first. Any menu
 * whose widget count differs from lastAllViewList is rebuilt as well, so the loop can index both
 * by the same position. createView must have run once before, because lastAllViewList is read
 * directly.
 */
public void updateView() {
    SkyTVDebug.debug(TAG, "updateView start...");
    
    String type = menuAttribute.getType();
    String duration = menuAttribute.getDurationTime();
    
    if (duration.equalsIgnoreCase("infinite")) {
        SkyTVDebug.debug(TAG, "countdown === -1...");
        synchronized (lock) {
            countdown = -1;
        }
    } else {
        synchronized (lock) {
            // Converted as in parseDocument: 3000 gives 3. A non-numeric duration throws here.
            countdown = Integer.parseInt(duration) / 1000;
        }
    }
    SkyTVDebug.debug(TAG, "type:" + type);

    
    if (type.equalsIgnoreCase("Dialog")) {
        createView();
    }
    SkyTVDebug.debug(TAG, "updateView viewList=" + widgetAttributeList.size());

    if (widgetAttributeList.size() != lastAllViewList.size()) {
        createView();
        SkyTVDebug.debug(TAG, "newViewList.size() != viewList.size()  viewList.size()=" + widgetAttributeList.size());
    }
    
    for (int i = 0; i < widgetAttributeList.size(); i++) {
        View oldView = lastAllViewList.get(i);
        WidgetAttribute widgetAttribute = widgetAttributeList.get(i);
        String widgetType = widgetAttribute.getType();
        // Each view is cast to the class its widget type implies, so the builder's view at index i
        // must match the type of widget i. Titles and text views take the new Chinese text; the
        // English text is not used.
        if (widgetType.equalsIgnoreCase("title")) {
            TitleItem oldTitleItem = (TitleItem)oldView;
            SkyTVDebug.debug(TAG, "oldValue:" + oldTitleItem.getText() + " new Value:" + widgetValueList.get(i).getChineseText());
            oldTitleItem.setText(widgetValueList.get(i).getChineseText());
        } else if (widgetType.equalsIgnoreCase("tip") || widgetType.equalsIgnoreCase("TextView")) {
            final TextView oldTextView = (TextView)oldView;
            SkyTVDebug.debug(TAG, "oldValue:" + oldTextView.getText() + " new Value:" + widgetValueList.get(i).getChineseText());
            oldTextView.setText(widgetValueList.get(i).getChineseText());
            
            // A scrolling text restarts with the menu's times value, or with -1 when the document
            // gives none.
            if(oldView instanceof SkyScrollTextView){
                String times = menuAttribute.getTimes();
                if (times == null) {
                    ((SkyScrollTextView)oldView).updateScroll(-1);
                } else {
                    ((SkyScrollTextView)oldView).updateScroll(Integer.parseInt(times));
                }
                
            }
            else{
	            // Posted so the text is laid out before it is measured. When lineCount times
	            // lineHeight exceeds the view height, for example 8 lines of 30 px in a 200 px
	            // view, the view takes focus and gets a key listener that returns true, which
	            // consumes every key sent to it.
	            oldTextView.post(new Runnable() {
					
					@Override
					public void run() {
		            	if ((oldTextView.getLineCount() * oldTextView.getLineHeight()) > oldTextView.getHeight()) {
		            		oldTextView.setFocusable(true);
		            		oldTextView.requestFocus();
		            		oldTextView.setOnKeyListener(new OnKeyListener() {
		    
		            			@Override
		            			public boolean onKey(View v, int keyCode, KeyEvent event) {
		            				return true;
		            			}
		            		});
		            	}
					}
				});
            
            }
            
        } else if (widgetType.equalsIgnoreCase("EditText")) {
            ((InputItem) oldView).getEditText().setHint(widgetValueList.get(i).getChineseText());
        } else if (widgetType.equalsIgnoreCase("TimerPicker")) {
            // The hour and minute texts are joined into one string, so 12 and 30 give 1230. A
            // second text of NULL, in any letter case, picks hour-minute mode; any other value is
            // appended in hour-minute-second mode.
            TimerWidgetValue timerWidgetValue = widgetValueList.get(i).getTimerWidgetValue();
            TimePickerView oldTimePicker = (TimePickerView)oldView;
            String secondText = timerWidgetValue.getSecondText();
            if (secondText.equalsIgnoreCase("NULL")) {
                oldTimePicker.setTime(
                        timerWidgetValue.getHourText() + timerWidgetValue.getMinuteText(), TimePickerView.HOUR_MINUTE_MODE);
            } else {
                oldTimePicker.setTime(timerWidgetValue.getHourText() + timerWidgetValue.getMinuteText() + timerWidgetValue.getSecondText(),
                          TimePickerView.HOUR_MINUTE_SECOND_MODE);
            }
        } else if (widgetType.equalsIgnoreCase("CommonButton") 
                || widgetType.equalsIgnoreCase("YesOrNoButton")) {
            // buttons keep their current text
        } else if (widgetType.equalsIgnoreCase("listView")) {
            SkyTVDebug.debug(TAG, "update listview");
            GeneralListView oldSkyListView = (GeneralListView)oldView;
            
            ArrayList<IDtvListViewAdapter.ListViewRow> dataList = new ArrayList<IDtvListViewAdapter.ListViewRow>();
            // Each Chinese content row becomes one ListViewRow with one cell per item, each cell
            // holding the text and three zeros. The English rows are not used here.
            List<List<String>> listContent = widgetValueList.get(i).getListViewWidgetValue().getChineseContentList();
            for (List<String> row : listContent) {
                int column_index = 0;
                IDtvListViewAdapter.ListViewCell[] cells = new IDtvListViewAdapter.ListViewCell[row.size()];
                for (String content : row) {
                    cells[column_index++] = new IDtvListViewAdapter.ListViewCell(content, 0, 0, 0);
                }
                dataList.add(new IDtvListViewAdapter.ListViewRow(cells));
            }
            SkyTVDebug.debug("menudev MenuTag = " + getMenuTag());
            // Every menu except 010109 marks the list for update before the new contents are set
            // and notifyDataSetChanged is called.
            if (!getMenuTag().equals("010109")) 
                oldSkyListView.setUpdateView(true);
            oldSkyListView.getAdapter().setListContents(dataList);
            oldSkyListView.getAdapter().notifyDataSetChanged();
            
        }
    }
}

/**
 * False when no document has been parsed; otherwise the document's focusable setting.
 */
public boolean getFocusFlag() {
    return (menuAttribute == null) ? false
            : menuAttribute.isFocusable();
}

/**
 * Focusing the chosen widget is posted, so it runs later on this view's thread and reads
 * mFocusIndex as it is at that time. A menu that is not focusable gives up focus instead.
 */
public void setFocus() {
    if (getFocusFlag()) {
        setFocusable(true);
        requestFocus();

        if (focusWidgetsSize >= 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    SkyTVDebug.debug("focusdev", "focus widgt index:" + mFocusIndex);
                    viewList.get(mFocusIndex).requestFocus();
                }
            });
        }
    } else {
        SkyTVDebug.debug(TAG, "not focus!!");
        setFocusable(false);
        clearFocus();
    }

}

enum CONTROL_DIRECTION {
    CONTRL_UP, CONTRL_DOWN
}

/**
 * Moves the index by one and clamps it. With 3 widgets, DOWN from 2 stays at 2 and UP from 0 stays
 * at 0. Nothing changes when there is no focusable widget. Only the index changes; the arrow key
 * itself goes on through dispatchKeyEvent.
 */
public synchronized void updateFocus(CONTROL_DIRECTION direction) {
    SkyTVDebug.debug(TAG, "updatefocus ======");
    if (focusWidgetsSize > 0) {
        switch (direction) {
        case CONTRL_UP:
            mFocusIndex--;
            break;
        case CONTRL_DOWN:
            mFocusIndex++;
            break;
        }

        if (mFocusIndex < 0) {
            mFocusIndex = 0;
        } else if (mFocusIndex >= focusWidgetsSize) {
            mFocusIndex = focusWidgetsSize - 1;
        }
    }
}

/**
 * Every change to VISIBLE, each flash cycle included, moves focus again through setFocus. GONE is
 * set only by MenuAdapter as it takes the view off the screen, so its timed exit and flash stop.
 */
@Override
public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    if (visibility == VISIBLE) {
        setFocus();
    } else if (visibility == GONE) {
        mShowTimeHandler.removeCallbacksAndMessages(null);
        mSetViewFlashHandler.removeCallbacksAndMessages(null);
    }
}

/**
 * check if the document has visibility property, and get the visibility value,
 * then set/unset the visibility flag.
 */
public int getDocVisibility() {
    // INVISIBLE only when the document gives a visibility that isVisible rejects. A missing
    // visibility value means VISIBLE.
    if (menuAttribute.getVisibility() != null) {
        if (!menuAttribute.isVisible()) {
            return View.INVISIBLE;
        }
    }
    return View.VISIBLE;
}

/**
 * Whole mail text, set by parseDocument for the menu tagged 020201. mMailPageNum is the page now
 * shown, counted from 0 and reset by BACK.
 */
private String mMailContent = "";
private int mMailPageNum = 0;

// key sequence 0, 8, 5, 2 opens the tweak UI
private void doTweakUIKey(int keyCode) {
    SkyTVDebug.debug(TAG, "doTweakUIKey keyCode :" + keyCode + ":getMenuTag():" + getMenuTag()
            + ":menuCMDFlag:" + menuCMDFlag);

    // Counts only on these five menus, and keys on other menus leave menuCMDFlag as it was. 0
    // always restarts at step 1, and 8 or 5 out of order reset to 0. A 2 out of order leaves
    // progress unchanged, while any other key resets it. For example, 0, 8, 5, 2 steps through 1,
    // 2 and 3, then sends the command.
    if (getMenuTag().equals("030101")
        || getMenuTag().equals("010104")
        || getMenuTag().equals("020104")
        || getMenuTag().equals("040102")
		|| getMenuTag().equals("050106")) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_0:
            menuCMDFlag = 1;
            break;
        case KeyEvent.KEYCODE_5:
            if (menuCMDFlag == 2) {
                menuCMDFlag = 3;
            } else {
                menuCMDFlag = 0;
            }
            break;
        case KeyEvent.KEYCODE_2:
            if (menuCMDFlag == 3) {
                menuCMDFlag = 0;
                // The final 2 resets progress before asking SkMenuManager to open the tweak UI.
                SkMenuManager.getSkMenuManager().doMenuCMD(MenuData.MenuCMD.OpenTweakUI);
            }
            break;

        case KeyEvent.KEYCODE_8:
            if (menuCMDFlag == 1) {
                menuCMDFlag = 2;
            } else {
                menuCMDFlag = 0;
            }
            break;
        default:
            menuCMDFlag = 0;
            break;
        }
    }
}

// key sequence 1, 3 clears the CA data
private void doCleanKey(int keyCode) {
    SkyTVDebug.debug(TAG, "doCleanKey keyCode :" + keyCode + ":getMenuTag():" + getMenuTag()
            + ":cleanFlag:" + cleanFlag);

    // On these four menus, 1 sets step 1 and a 3 right after it sends CleanCAData. Any other key
    // resets progress, and so does any key on other menus. 1, 1, 3 still works because each 1 sets
    // step 1 again.
    if (getMenuTag().equals("010104")
		 || getMenuTag().equals("020104")
        || getMenuTag().equals("040102")
            || getMenuTag().equals("050106")) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_1:
            cleanFlag = 1;
            break;
        case KeyEvent.KEYCODE_3:
            if (cleanFlag == 1) {
                cleanFlag = 0;
                SkMenuManager.getSkMenuManager().doMenuCMD(MenuData.MenuCMD.CleanCAData);
            }
            break;
        default:
            cleanFlag = 0;
            break;
        }
    } else
        cleanFlag = 0;
}

private static final int MSG_VIEW_FLASH_EVERY_ONE_SECOND = 6;
/**
 * Pages mMailContent for the menu tagged 020201 by handing a slice to
 * viewGenerator.setMailContent. It runs before the key switch in dispatchKeyEvent, so the same
 * DPAD key still reaches updateFocus afterwards.
 */
private void pagingMailKey(int keyCode) {
    SkyTVDebug.debug(TAG, "pagingMailKey keyCode ");
    if (getMenuTag().equals("020201")) {
        // Paging applies only to mail of at least MAIL_LENGTH characters. With 1200 characters:
        // DOWN from page 0 shows characters 500 to 999, DOWN again shows 1000 to the end because
        // 1200 is below 1500, and a third DOWN does nothing since page 2 is not below
        // (1200 - 1) / 500 = 2. UP from page 2 shows 500 to 999 again.
        if (mMailContent.length() / MAIL_LENGTH > 0) { // too long mail
         SkyTVDebug.debug(TAG, "read long mail" + mMailContent.length());
        String showMailString = "";
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mMailPageNum < (mMailContent.length() - 1) / MAIL_LENGTH) {
                    if (mMailContent.length() < ((mMailPageNum + 2) * MAIL_LENGTH))
                        showMailString = mMailContent.substring((mMailPageNum + 1) * MAIL_LENGTH);
                    else
                        showMailString = mMailContent.substring((mMailPageNum + 1) * MAIL_LENGTH,
                                    (mMailPageNum + 2) * MAIL_LENGTH);
                    SkyTVDebug.debug(TAG, "showMail = " + showMailString);
                    viewGenerator.setMailContent(showMailString);
                    mMailPageNum++;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Going up always shows a full page, because every page before the last holds
                // exactly MAIL_LENGTH characters.
                if (mMailPageNum > 0) {
                    showMailString = mMailContent.substring((mMailPageNum - 1) * MAIL_LENGTH,
                                mMailPageNum * MAIL_LENGTH);
                    SkyTVDebug.debug(TAG, "showMail = " + showMailString);
                    viewGenerator.setMailContent(showMailString);
                    mMailPageNum--;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                mMailPageNum=0;
                break;
            }

        }
    }
}

// key sequence 2, 5, 8, 0 opens the back door menu
private void doBackMenuKey(int keyCode) {
    SkyTVDebug.debug(TAG, "doBackMenuKey keyCode :" + keyCode + ":getMenuTag():" + getMenuTag()
            + ":backMenuFlag:" + backMenuFlag);

    // SkMenuManager.getBackDoorMenuFlag decides per menu id whether the sequence applies. 2 always
    // restarts at step 1, 5 and 8 advance only in order and otherwise reset, and 0 after step 3
    // opens the menu. A 0 out of order leaves progress unchanged. For example, 2, 5, 8, 0 goes 1,
    // 2, 3, then opens.
    if (SkMenuManager.getSkMenuManager().getBackDoorMenuFlag(getMenuTag())) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_2:
            backMenuFlag = 1;
            break;
        case KeyEvent.KEYCODE_5:
            if (backMenuFlag == 1) {
                backMenuFlag = 2;
            } else
                backMenuFlag = 0;
            break;
        case KeyEvent.KEYCODE_8:
            if (backMenuFlag == 2) {
                backMenuFlag = 3;
            } else
                backMenuFlag = 0;
            break;
        case KeyEvent.KEYCODE_0:
            if (backMenuFlag == 3) {
                backMenuFlag = 0;
                SkMenuManager.getSkMenuManager().openBackMenu(getMenuTag());
            }
            break;
        default:
            backMenuFlag = 0;
            break;
        }
    } else {
        backMenuFlag = 0;
        SkyTVDebug.debug(TAG, "no need back menu");
    }

}

/**
 * Acts only on ACTION_DOWN when a listener is set and the menu is focusable. Every such key first
 * feeds the four sequence handlers. The switch then ends the menu, goes back, consumes the key, or
 * breaks so super passes it to the children. Key-up events, and keys arriving without a listener
 * or focus, are consumed when there is no focusable widget and passed on otherwise.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event) {
    SkyTVDebug.debug(TAG, "dispatchKeyEvent " + event.getKeyCode());
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
        if(mOnMenuExitListener != null && menuAttribute.isFocusable()) {

            doTweakUIKey(event.getKeyCode());
            doCleanKey(event.getKeyCode());

            pagingMailKey(event.getKeyCode());
            doBackMenuKey(event.getKeyCode());

            SkyTVDebug.debug("getMenuTag " + getMenuTag());
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_TV_INPUT:
                	// Menus whose id starts with 0004 swallow these keys, which needs an id of at
                	// least four characters. Other menus cancel the timed exit, report onMenuExit,
                	// and still pass the key on through the break.
                	if (getMenuTag().substring(0, 4).equals("0004")) {
                		//im界面不做处理
                		return true;
                	} else {
						mShowTimeHandler.removeCallbacksAndMessages(null);
                    	mOnMenuExitListener.onMenuExit(getMenuTag());
					}
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // The timed exit is cancelled before deciding what BACK does, and BACK is
                    // always consumed.
                    mShowTimeHandler.removeCallbacksAndMessages(null);

                    if (isShowCaInfoFactory) {
                        isShowCaInfoFactory = false;
                        mOnMenuExitListener.onMenuExit(getMenuTag());
                        return true;
                    }

                    // On the menu tagged 000400, BACK is consumed with no callback.
                    if (!getMenuTag().equals("000400")) {
                        mOnMenuExitListener.onMenuBack(getMenuTag(), getParentId());
                    }
                    return true;
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    // Digits reach the children only when a focusable widget exists. Otherwise
                    // they are consumed after the sequence handlers have seen them.
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // On the menu tagged 010304 the arrows are remapped before reaching the
                    // children, and updateFocus is skipped. Up and down become channel up and
                    // channel down; left and right become up and down.
                    if (getMenuTag().equals("010304")) {
                        KeyEvent event_tmp = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_CHANNEL_UP); // 按遥控器P+键
                        return super.dispatchKeyEvent(event_tmp);
                    }
                    // mFocusIndex moves before the key goes on to the children, so it follows each
                    // arrow press.
                    updateFocus(CONTROL_DIRECTION.CONTRL_UP);
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (getMenuTag().equals("010304")) {
                        KeyEvent event_tmp = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_CHANNEL_DOWN); // 按遥控器P-键
                        return super.dispatchKeyEvent(event_tmp);
                    }
                    updateFocus(CONTROL_DIRECTION.CONTRL_DOWN);
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (getMenuTag().equals("010304")) {
                        KeyEvent event_tmp = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_UP); // 按遥控器上方向键
                        return super.dispatchKeyEvent(event_tmp);
                    }
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (getMenuTag().equals("010304")) {
                        KeyEvent event_tmp = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DPAD_DOWN); // 按遥控器下方向键
                        return super.dispatchKeyEvent(event_tmp);
                    }
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (focusWidgetsSize > 0) {
                        break;
                    }
                    return true;

                // Each colour key sends a confirm for the first tip whose key value matches. For
                // example, KEY_RED at index 1 of mKeyValueList sends the widget name at index 1 of
                // mWidgetNameList. The key is then passed on.
                case KeyEvent.KEYCODE_PROG_RED:
                    if (mKeyValueList != null && mKeyValueList.contains("KEY_RED")) {
                        int index = mKeyValueList.indexOf("KEY_RED");
                        sendMenuConfirmDataByIndex(index);
                    }
                    break;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    if (mKeyValueList != null && mKeyValueList.contains("KEY_GREEN")) {
                         int index = mKeyValueList.indexOf("KEY_GREEN");
                         sendMenuConfirmDataByIndex(index);
                      }
                    break;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (mKeyValueList != null && mKeyValueList.contains("KEY_YELLOW")) {
                         int index = mKeyValueList.indexOf("KEY_YELLOW");
                         sendMenuConfirmDataByIndex(index);
                      }
                    break;
                case KeyEvent.KEYCODE_PROG_BLUE:
                      if (mKeyValueList != null && mKeyValueList.contains("KEY_BLUE")) {
                         int index = mKeyValueList.indexOf("KEY_BLUE");
                         sendMenuConfirmDataByIndex(index);
                      }
                    break;
                default:
                    break;
            }
        } else if (focusWidgetsSize <= 0) {
            return true;
        }
    } else if (focusWidgetsSize <= 0) {
        return true;
    }

    return super.dispatchKeyEvent(event);

}

/**
 * True for exactly these six menu ids.
 */
private boolean doFilterKey() {
    if (getMenuTag().equals("000301")
        || getMenuTag().equals("030101")
        || getMenuTag().equals("010104")
        || getMenuTag().equals("020104")
        || getMenuTag().equals("040102")
        || getMenuTag().equals("050106"))
        return true;
    else
        return false;
}

/**
 * Detaches the bitmap from the ImageView when it has one that is not yet recycled, then requests a
 * garbage collection. The drawable must be a BitmapDrawable, or the cast throws.
 */
private void recycleBitmap(ImageView iv) {
       if(iv == null)
           return ;
        BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
  
        if(bd == null)
            return ;
        
        Bitmap bmp = bd.getBitmap();
         
        if(bmp != null && !bmp.isRecycled()){
            iv.setImageDrawable(null);
            iv.setImageBitmap(null);
        }
        
        System.gc();
      }   
  
   /**
    * Needs viewGenerator from createView. Clears every image view the generator tracked.
    */
   public void freeImage() {
       ArrayList<ImageView> list = viewGenerator.getImageViewList();
       for (int i=0; i< list.size(); ++i) {
           recycleBitmap(list.get(i));
       }      
   }


    /**
     * Sends SkMenuManager a confirm request with the tip widget's name at index, this menu's id
     * and the generator's data list. index must be valid in mWidgetNameList, which createView
     * keeps parallel to mKeyValueList.
     */
    private void sendMenuConfirmDataByIndex(int index) {
         MenuData.MenuRequreData data = new MenuData.MenuRequreData();
         data.setCmd_ctrl_name(mWidgetNameList.get(index));
         data.setM_menu_id(menuAttribute.getId());
         data.setM_data_list(viewGenerator.getDataList());
         SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
      }

    public boolean isShowCaInfoFactory() {
        return isShowCaInfoFactory;
    }

    public void setShowCaInfoFactory(boolean isShowCaInfoFactory) {
        this.isShowCaInfoFactory = isShowCaInfoFactory;
    }
}
