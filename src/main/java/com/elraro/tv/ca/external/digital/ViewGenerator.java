/*
 * Builds Android widgets for a menu described by a MenuAttribute, one widget for each createView
 * call, using the WidgetAttribute and WidgetValue passed to setWidgetParam just before that call.
 * Input widgets (EditText, TimerPicker, Spinner and ListView) each add an InputWidgetData entry to
 * a shared list, and their listeners overwrite that entry as the user edits or selects. Button
 * presses, spinner changes and list clicks build a MenuRequreData holding the menu id and a
 * control name, and send it through SkMenuManager. For ON_SELECT commands that message also
 * carries the gathered input list. Tip widgets are recorded so that left and right keys in a
 * ListView can fire the commands of matching tips.
 */
package com.elraro.tv.ca.external.digital;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.skyworthdigital.menu.MenuData.ControlMenuData;
import com.skyworthdigital.menu.MenuData.MenuRequreData;
import com.skyworthdigital.menu.SkMenuManager;
import com.elraro.tv.ca.external.digital.IDtvListViewAdapter.ListViewCell;
import com.elraro.tv.ca.external.digital.IDtvListViewAdapter.ListViewRow;
import com.elraro.tv.ca.external.digital.ui.MenuImageBuilder;
import com.elraro.tv.ca.external.digital.ui.SkyScrollTextView;
import com.elraro.tv.ca.external.digital.ui.TimePickerView;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.ui.R;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners on later widgets read the input list and tip list filled by earlier createView calls,
 * so they see only the inputs and tips built by the same instance.
 */
public class ViewGenerator {
	private static final String TAG = "ViewGenerator";
    
	/**
	 * Static, so it is shared by every instance; each constructor call replaces it with an empty
	 * list, and ImageView widgets are appended to whichever list is current.
	 */
	private static ArrayList<ImageView> imageViewList = null;

    private MenuAttribute mMenuAttribute = null;
    private WidgetAttribute mWidgetAttribute = null;
    private WidgetValue mWidgetValue = null;
    /**
     * Holds one entry per input widget, in creation order; listeners replace entries in place by
     * position, and getDataList turns the list into ControlMenuData for confirm messages.
     */
    private List<InputWidgetData> mInputWidgetDataList = null;
    /* 使用tip 布局实现左右键的PopView切换能力*/
    private List<TipInfo> mTipInfoList = null;
    /**
     * Rebuilt on every getDataList call and used there only as a carrier for the list.
     */
    private MenuRequreData data = null;
    
    /**
     * Set only when a plain TextView named dvt_email_info_content is built; until then
     * setMailContent only logs.
     */
    private TextView mailContentTxtv = null;
    
    /**
     * Next id for CommonButton, EditText and Spinner widgets; it starts at 1 and is
     * post-incremented, so the first three such widgets get ids 1, 2 and 3.
     */
    private int widgetID = 1;
    private String white_60 = "#66FFFFFF";
    /**
     * Key-down times used by the CommonButton key listener; they are shared by all CommonButtons
     * built by this instance, so the 300 ms window spans buttons.
     */
    private long preClickTime = 0;
	private long curClickTime = 0;
	
	/**
	 * Handed to items, input fields, pickers and select views, and moved by ListView selection;
	 * setFocusFrame must run before a ListView row is selected, because onItemSelected calls
	 * isShown on it.
	 */
	private MyFocusFrame myFocusFrame = null;
	
    /**
     * 构造方法
     * @param attribute
     */
    public ViewGenerator(MenuAttribute attribute) {
        // Only the menu attribute is fixed per instance; the widget attribute and value arrive
        // later through setWidgetParam.
        mMenuAttribute = attribute;
        mInputWidgetDataList = new ArrayList<InputWidgetData>();
        mTipInfoList = new ArrayList<TipInfo>();
       
        // Resets the static image list, so getImageViewList no longer returns the images of any
        // earlier instance.
        imageViewList = new ArrayList<ImageView>();
    }
    
    public void setFocusFrame(MyFocusFrame myFocus) {
    	myFocusFrame = myFocus;
    }
    
    public void setMailContent(String contentStr){
    	// Lets the mail body be filled in after the view exists; createView must already have
    	// built the named TextView, or the text is dropped and a debug line is written.
    	if(mailContentTxtv != null)
    		mailContentTxtv.setText(contentStr);
    	else
    		SkyTVDebug.debug(TAG, "mailContentTxtv is null !");
    }
    
    /**
     * 获取指定路径图片的资源
     * 
     * @param source
     *            图片路径
     * @return Drawable
     */
    private Drawable getDrawable(String source) {
        // A null path gives null at once; otherwise Drawable.createFromPath loads the file, and it
        // returns null when the file cannot be decoded.
        if (null == source)
            return null;
        return Drawable.createFromPath(source);
    }

    /**
     * 获取当前控件的字体大小
     */
    private int getTextSize() {
        // -1 means no size was given. Most callers skip setTextSize on -1, while EditText and
        // Spinner pass the value straight to their item constructors. Integer.parseInt throws
        // NumberFormatException on a non-numeric size.
        int font_size = -1;
        String textDes = mWidgetAttribute.getCurTextSize();
        if (textDes != null) {
            font_size = Integer.parseInt(textDes);
        }

        return font_size;
    }

    
    public List<TipInfo> getMTipInfoList() {
		return mTipInfoList;
	}

    
	/**
	 * 动态设置每个控件对应的控件属性和控件值
	 * 
	 * @param attribute
	 */
    public void setWidgetParam(WidgetAttribute attribute, WidgetValue value) {
        // Must be called before each createView; listeners copy the current values into final
        // locals, so later calls do not change widgets that are already built.
        mWidgetAttribute = attribute;
        mWidgetValue = value;
    }
    
    /*获取数据列表*/
    public ArrayList<ControlMenuData> getDataList() {
    	// Makes a fresh MenuRequreData on each call; with no inputs its list is never set, so the
    	// result is whatever a new MenuRequreData returns. With inputs, each entry becomes a
    	// ControlMenuData of name and data: entries (pin,"1234") and (mode,"1") give two items in
    	// that order.
    	data = new MenuRequreData();
		if(mInputWidgetDataList.size() == 0) {
			
		} else {
			ArrayList<ControlMenuData> dataList = new ArrayList<ControlMenuData>();
			for(int i= 0; i< mInputWidgetDataList.size(); i++) {
				ControlMenuData controlMenuData = new ControlMenuData();
				controlMenuData.setM_control_name(mInputWidgetDataList.get(i).getName());
				controlMenuData.setM_control_data(mInputWidgetDataList.get(i).getData());
				dataList.add(controlMenuData);
			}
			data.setM_data_list(dataList);
		}
		return data.getM_data_list();
    }
    
       
    
    /**
     * 根据控件属性和控件值设置显示View并同时为该View设置属性
     * 
     * @param context
     * @return
     */
    public View createView(Context context) {

        View view = null;
        // Dispatches on the widget type string. Title, TextView, Tip, ImageView, EditText,
        // TimerPicker, Spinner and ListView match case-sensitively, the two button types ignore
        // case, and any other type returns null.
        String type = mWidgetAttribute.getType();
        int font_size = getTextSize();

        if (type.equals("Title")) {
            TitleItem titleItem = new TitleItem(context, -1, mWidgetValue.getChineseText(), 36);
            view = titleItem;
            
        } else if (type.equals("TextView")) {
        	/*特殊处理 公告菜单*/
        	if(mMenuAttribute.getType().equals("RollingSubtitle") && type.equals("TextView")) {
        		SkyScrollTextView tv = new SkyScrollTextView(context);
        		view = tv;
        		
        		if (font_size != -1){
        			tv.setTextSize(font_size);
        		}
        		
        		tv.setText(mWidgetValue.getChineseText());
        		// init runs after setText and before startScroll. A null times value calls
        		// startScroll with no argument; otherwise the string is parsed as an int and
        		// passed in, and a non-numeric value throws.
        		tv.init();
        		
        		if(mMenuAttribute.getTimes() == null) {
        			tv.startScroll();
        		} else {
        			tv.startScroll(Integer.parseInt(mMenuAttribute.getTimes()));
        		}
        	} else {
        		TextView tv = new TextView(context);
                view = tv;
                SkyTVDebug.debug(TAG, "text is : " + mWidgetValue.getChineseText());
                if (font_size != -1)
                    tv.setTextSize(font_size);
                // Plain TextViews get the fixed white_60 colour and a scrolling movement method so
                // long text can scroll; whether they can take focus follows the attribute's enable
                // flag.
                tv.setTextColor(Color.parseColor(white_60));
                tv.setText(mWidgetValue.getChineseText());
                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv.setFocusable(mWidgetAttribute.isEnable());
            	// Keeps this TextView so that setMailContent can fill it later.
            	if(mWidgetAttribute.getName().equals("dvt_email_info_content")){
            		mailContentTxtv = tv;
            	}

                String gravity = mWidgetAttribute.getCurTextGravity();
                // Only center_x is recognised, and it maps to full CENTER; any other gravity value
                // keeps the default.
                if (gravity != null) {
                    if (gravity.equals("center_x")) {
                        tv.setGravity(Gravity.CENTER);
                    }
                }
        	}		
        } else if (type.equals("Tip")) {
            TextView tip = new TextView(context);
            view = tip;
            SkyTVDebug.debug(TAG, "text is : " + mWidgetValue.getChineseText());
            if (font_size != -1)
                tip.setTextSize(font_size);
            tip.setText(mWidgetValue.getChineseText());
            
            //set tip初始 invisible
            if(!mWidgetAttribute.getTipWidgetAttribute().isVisible()) {
        		tip.setVisibility(View.INVISIBLE);
        	}
            
            //set tip
            TipInfo tipInfo = new TipInfo();
            tipInfo.setName(mWidgetAttribute.getName());
			tipInfo.setKeyValue(mWidgetValue.getTipWidgetValue().getKeyValue());
			mTipInfoList.add(tipInfo);
			
        } else if (type.equals("ImageView")) {
        	ImageView imageView = new ImageView(context);
        	
        	// Every ImageView, including the fixed icons, is appended to the static list.
        	imageViewList.add(imageView);
        	
			// The listed menu ids show the email icon resource and one further id shows the
			// detitle icon; in both cases the url is ignored.
			if(mMenuAttribute.getId().equals("010305") || mMenuAttribute.getId().equals("020305") || 
					mMenuAttribute.getId().equals("030304") || mMenuAttribute.getId().equals("040306")) {
				imageView.setImageResource(R.drawable.ca_email_icon);
			} else if(mMenuAttribute.getId().equals("010306")) {
				imageView.setImageResource(R.drawable.ca_detitle_icon);
			} else {
				String url = mWidgetAttribute.getUrl();
				// Only the exact string NULL skips loading; if decodeFile cannot read the path it
				// returns null and the image stays empty.
				if (!url.equals("NULL")) {
					Bitmap bm = BitmapFactory.decodeFile(url);
					imageView.setImageBitmap(bm);
				}
			}
			
			view = imageView;
        } else if (type.equalsIgnoreCase("CommonButton")) {
        	// Copied into final locals so the listeners keep this widget's attribute and value
        	// after setWidgetParam is called for the next widget.
        	final WidgetAttribute widgetAttribute = mWidgetAttribute;
            final WidgetValue widgetValue = mWidgetValue;
          
            final GeneralItem item;
      
            item = new GeneralItem(context, R.drawable.ui_sdk_arrow_right,
                    mWidgetValue.getChineseText(), 42, myFocusFrame);
            item.setId(widgetID++);
            item.setFocusable(mWidgetAttribute.isEnable());
            // Handles clicks in three cases. ON_SELECT sends the widget name plus all collected
            // inputs, an empty cmd sends nothing, and any other cmd is sent as the control name
            // with no data list.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                	if (widgetValue.getCmd().equals("ON_SELECT")) {
                    	SkyTVDebug.debug(TAG, "Button onClick name : " + widgetAttribute.getName());
                		MenuRequreData data = new MenuRequreData();
                		
                		data.setCmd_ctrl_name(widgetAttribute.getName());
                		data.setM_menu_id(mMenuAttribute.getId());
    					// getDataList runs at click time, so the message carries the latest values
    					// of every input widget built by this instance.
    					data.setM_data_list(getDataList());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
    				} else if(widgetValue.getCmd().equals("")) {
    				} else {
    	        		MenuRequreData data = new MenuRequreData();
    	        		
    	        		data.setCmd_ctrl_name(widgetValue.getCmd());
    	        		data.setM_menu_id(mMenuAttribute.getId());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
    				}
                }
              
            });
            item.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					
        			// Only key-down events are handled, and a key-down within 300 ms of the last
        			// accepted one is consumed. Example: with downs at 1000, 1200 and 1350 ms,
        			// 1200 is swallowed (200 < 300) without moving preClickTime, and 1350 is
        			// accepted (350 >= 300).
        			if (event.getAction() == KeyEvent.ACTION_DOWN) {
        				curClickTime =  System.currentTimeMillis();
        				SkyTVDebug.debug("langlang v " + v.getId() + " " + event.getKeyCode()+ " " + curClickTime + " " + preClickTime);
    					if(Math.abs(curClickTime - preClickTime) < 300) {
    						return true;
    					} else {
    						preClickTime = curClickTime;
    					}
	        			// DPAD_RIGHT and DPAD_CENTER both run the same three-way command dispatch
	        			// as onClick.
	        			switch(event.getKeyCode()) {
	        			case KeyEvent.KEYCODE_DPAD_RIGHT:
	        			case KeyEvent.KEYCODE_DPAD_CENTER:
	        				if (widgetValue.getCmd().equals("ON_SELECT")) {
        						SkyTVDebug.debug(TAG, "item onkey name : " + widgetAttribute.getName());
	        					MenuRequreData data = new MenuRequreData();
	        					
	        					data.setCmd_ctrl_name(widgetAttribute.getName());
	        					data.setM_menu_id(mMenuAttribute.getId());
	        					data.setM_data_list(getDataList());
	        					
	        					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
	        				} else if(widgetValue.getCmd().equals("")) {
	        				} else {
	        	        		MenuRequreData data = new MenuRequreData();
	        	        		
	        	        		data.setCmd_ctrl_name(widgetValue.getCmd());
	        	        		data.setM_menu_id(mMenuAttribute.getId());
	        					
	        					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
	        				}
	        				break;
	        			}
        			}

					// Returns false even after sending, so the event still reaches the view's
					// other key handling.
					return false;
				}
			});

            view = item;
        } else if (type.equalsIgnoreCase("YesOrNoButton")) {
        	
            final Button button = new Button(context);
            final WidgetAttribute widgetAttribute = mWidgetAttribute;
            final WidgetValue widgetValue = mWidgetValue;
            SkyTVDebug.debug(TAG, "text is : " + mWidgetValue.getChineseText()
                    + " font_size = " + font_size);

            // Without a configured size, the text size is 40 divided by UIViewService.getDipDiv().
            if (font_size != -1)
                button.setTextSize(font_size);
            else
                button.setTextSize(40.0F / UIViewService.getDipDiv());

            String focus_url = mWidgetAttribute.getFocusImageUrl();
            final String unfocus_url = mWidgetAttribute.getNormalImageUrl();
            SkyTVDebug.debug("langlang >>>>>>> " + focus_url + " " + unfocus_url);
            // When the normal image url is null or "null" in any case, the built-in unfocused
            // background is used instead.
            if (unfocus_url == null 
            		|| unfocus_url.equalsIgnoreCase("null")) {
                button.setBackgroundResource(R.drawable.ui_sdk_btn_unfocuse);
            }
            else {
            	button.setBackgroundDrawable(Drawable.createFromPath(unfocus_url));
            }
            // Focus swapping is installed only when both urls are real; otherwise the background
            // stays the same on focus changes.
            if(unfocus_url == null 
            		|| unfocus_url.equalsIgnoreCase("null")
            		|| focus_url == null 
            		|| focus_url.equalsIgnoreCase("null")) {
        		
            } else {
            	button.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus) {
							// Gaining focus first hides the MenuImageBuilder focus frame; on every
							// focus change the image is loaded again from its file.
							MenuImageBuilder.hideImageFocusFrame();
							button.setBackgroundDrawable(Drawable.createFromPath(focus_url));
						} else {
							button.setBackgroundDrawable(Drawable.createFromPath(unfocus_url));
						}
					}
				});
            }

            button.setText(mWidgetValue.getChineseText());
            button.setFocusable(mWidgetAttribute.isEnable());

            button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					SkyTVDebug.debug(TAG, "Button onClick");
                	if (widgetValue.getCmd().equals("ON_SELECT")) {
                		SkyTVDebug.debug(TAG, "Button onClick name : " + widgetAttribute.getName());
						
                    	// For this control name, the SKY_TV_DVBC_ON_BACK_PREMENU digital action is
                    	// sent through MenuAdapter first, then the confirm message.
                    	if(widgetAttribute.getName().equals("bootguide_wellcom_menu_end")) {
                    		MenuAdapter.getInstance(MenuAdapter.mCtx).onDigitalAction(SkyTvCaActionDefine.DTVDigitalActionType.SKY_TV_DVBC_ON_BACK_PREMENU,null);
                    	
                    	}
                    	
                		MenuRequreData data = new MenuRequreData();
                		
                		data.setCmd_ctrl_name(widgetAttribute.getName());
                		data.setM_menu_id(mMenuAttribute.getId());
    					data.setM_data_list(getDataList());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
    					/*由于有的cmd无文本，故没有cmd 不要走@KeyEvent 回调和发送信息*/
    				} else if(widgetValue.getCmd().equals("")) {
    				} else {
    	        		MenuRequreData data = new MenuRequreData();
    	        		
    	        		data.setCmd_ctrl_name(widgetValue.getCmd());
    	        		data.setM_menu_id(mMenuAttribute.getId());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
    				}
				}
			});
            
            button.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					
					SkyTVDebug.debug(TAG, "Button onClick name : " + widgetAttribute.getName());
					boolean handled = false;
					switch(keyCode) {
					case KeyEvent.KEYCODE_DPAD_CENTER:
						
						// DPAD_CENTER is left to the button's own key handling, which clicks it
						// on key-up. Every other key, including key-up events, goes to the
						// parent's onKeyDown.
						handled = false;
						break;
					default:
						// The parent is cast to View, and the result of its onKeyDown decides
						// whether the key counts as handled here.
						handled = ((View)button.getParent()).onKeyDown(keyCode, event);
					}
					
					return handled;
				}
			});
            view = button;
        } else if (type.equals("EditText")) {

        	// A placeholder "" entry is added first so the listener can overwrite it at a known
        	// index; a field the user never edits is sent as "".
        	final InputWidgetData inputWidgetData = new InputWidgetData();
            inputWidgetData.setName(this.mWidgetAttribute.getName());
            inputWidgetData.setData("");
            this.mInputWidgetDataList.add(inputWidgetData);

            InputItem etv;
            SkyTVDebug.debug(TAG, "input = " + mWidgetAttribute.getInput());

            // The input mode is matched ignoring case: PassWord, Common, or anything else
            // (including null) picks the boolean flags passed to InputItem.
            if ("PassWord".equalsIgnoreCase(mWidgetAttribute.getInput())) {
                etv = new InputItem(context, mWidgetValue.getChineseText(),
                        true, true, font_size,myFocusFrame);
            } else if ("Common".equalsIgnoreCase(mWidgetAttribute.getInput())) {
                etv = new InputItem(context, mWidgetValue.getChineseText(),
                        false, true, font_size, myFocusFrame);
            }

            else {
                etv = new InputItem(context, mWidgetValue.getChineseText(),
                        false, false, font_size, myFocusFrame);
            }

            // After its id is set the container is made unfocusable, so focus goes to the inner
            // EditText, whose focusability follows the enable flag.
            etv.setFocusable(mWidgetAttribute.isEnable());
            etv.setId(widgetID++);
            final EditText editText = etv.getEditText();
            etv.setFocusable(false);
            editText.setFocusable(mWidgetAttribute.isEnable());

            // Limits typed text to getIntLength characters.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    this.mWidgetAttribute.getEditTextWidgetAttribute()
                            .getIntLength()) });

            final WidgetAttribute widgetAttribute = mWidgetAttribute;
            // The index is looked up once here and reused by every later text change.
            int index = mInputWidgetDataList.indexOf(inputWidgetData);
            editText.addTextChangedListener(new TextWatcher() {
                // onTextChanged saves the whole current text here, and afterTextChanged then
                // replaces the list entry with a new InputWidgetData holding that text.
                String input = null;

                @Override
                public void afterTextChanged(Editable data) {
                    SkyTVDebug.debug(TAG, "afterTextChanged");

                    InputWidgetData inputWidgetData = new InputWidgetData();
                    inputWidgetData.setName(widgetAttribute.getName());
                    inputWidgetData.setData(input);
                    mInputWidgetDataList.set(index, inputWidgetData);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                     SkyTVDebug.debug(TAG, "beforeTextChanged:" + s + "-" + start
                     + "-" + count + "-" + after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                    SkyTVDebug.debug(TAG, "onTextChanged:" + s + "--" + start + "-"
                            + before + "-" + count);
                    input = String.valueOf(s);

                }

            });
            view = etv;
        } else if (type.equals("TimerPicker")) {
            // Adds a placeholder entry, which is replaced below by the time the picker first
            // shows.
            InputWidgetData inputWidgetData = new InputWidgetData();
            inputWidgetData.setName(this.mWidgetAttribute.getName());
            inputWidgetData.setData("");
            this.mInputWidgetDataList.add(inputWidgetData);

            TimePickerView timerPicker = new TimePickerView(context, myFocusFrame);
            WidgetAttribute widgetAttribute = mWidgetAttribute;
            WidgetValue widgetValue = mWidgetValue;
            timerPicker.setFocusable(mWidgetAttribute.isEnable());

            int index = mInputWidgetDataList.indexOf(inputWidgetData);

            TimerWidgetValue timerWidgetValue = widgetValue
                    .getTimerWidgetValue();
            String secondText = timerWidgetValue.getSecondText();
            SkyTVDebug.debug(TAG, "oldSecondText is : " + secondText);

            // Hour-minute mode is used only when the second text is NULL in any case; a null
            // second text still selects hour-minute-second mode.
            if (secondText == null) {
                timerPicker.setMode(TimePickerView.HOUR_MINUTE_SECOND_MODE);
            } else if (secondText.equalsIgnoreCase("NULL")) {
                timerPicker.setMode(TimePickerView.HOUR_MINUTE_MODE);
            } else {
                timerPicker.setMode(TimePickerView.HOUR_MINUTE_SECOND_MODE);
            }

            timerPicker.createView();
  
            timerPicker.setMark(widgetValue.getChineseText());
  
            String hourText = timerWidgetValue.getHourText();
            SkyTVDebug.debug(TAG, "oldHourText is : " + hourText);
            // A null, empty or NULL hour shows as "00"; minutes and seconds below follow the same
            // rule, and seconds are set even in hour-minute mode.
            if (hourText != null && hourText.length() != 0 && !hourText.equalsIgnoreCase("NULL")){
            	timerPicker.setHourValue(hourText);
            } else {
            	timerPicker.setHourValue("00");
            }

              
            String minuteText = timerWidgetValue.getMinuteText();
            SkyTVDebug.debug(TAG, "oldHourText is : " + hourText);

            if (minuteText != null && minuteText.length() != 0 && !minuteText.equalsIgnoreCase("NULL")){
            	timerPicker.setMinuteValue(minuteText);
            } else {
            	timerPicker.setMinuteValue("00");
            }


            if (secondText != null && secondText.length() != 0 && !secondText.equalsIgnoreCase("NULL")){
            	timerPicker.setSecondValue(secondText);
            } else {
            	timerPicker.setSecondValue("00");
            }

            InputWidgetData initialData = new InputWidgetData();
            initialData.setName(widgetAttribute.getName());
            // The initial data is the time the picker shows, for example "123045", or "1230" in
            // hour-minute mode; a missing or NULL part is "00" as shown.
            String initialTime = timerPicker.getTime();
            initialData.setData(initialTime);
            SkyTVDebug.debug(TAG, "inputWidgetData.set init Data(input): initialTime ="+initialTime);
            // Replaces the "" placeholder, so a confirm sent before any edit already carries the
            // time that is shown.
            mInputWidgetDataList.set(index, initialData);
            

            timerPicker.addTextChangedListener(new TextWatcher() {
                // onTextChanged reads the full time from the picker rather than the changed text
                // s.
                String input = null;

                @Override
                public void afterTextChanged(Editable data) {
                    SkyTVDebug.debug(TAG, "afterTextChanged");

                    InputWidgetData inputWidgetData = new InputWidgetData();

                    inputWidgetData.setName(widgetAttribute.getName());
                    // An empty time falls back to zeros of the mode's width: "000000" for
                    // hour-minute-second and "0000" otherwise.
                    if (input == null || input.length() == 0 ) {
                    	if ( timerPicker.getMode() == TimePickerView.HOUR_MINUTE_SECOND_MODE){
                    		input = "000000";
                    	}else{
                    		input = "0000";
                    	}
                    }
                    inputWidgetData.setData(input);
                    SkyTVDebug.debug(TAG, "inputWidgetData.setData(input): input="+input);
                    mInputWidgetDataList.set(index, inputWidgetData);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                      
                    input = timerPicker.getTime();
                    SkyTVDebug.debug(TAG, "input is : " + input);
 
                }

            });

            view = timerPicker;
        } else if (type.equals("Spinner")) {
            
        	InputWidgetData inputWidgetData = new InputWidgetData();
            inputWidgetData.setName(this.mWidgetAttribute.getName());
            SkyTVDebug.debug(TAG, "input = " + mWidgetAttribute.getInput());

            // curIndex is parsed with parseInt, which throws on non-numeric text; the initial data
            // is that index as text, for example "2".
            int curIndex = Integer.parseInt(mWidgetValue.getSpinnerWidgetValue()
                    .getCurIndex());
            List<String> options = mWidgetValue.getSpinnerWidgetValue()
                    .getChineseContentList();
            final GeneralSelectView selectView = new GeneralSelectView(context,
                    mWidgetValue.getChineseText(), curIndex, options, font_size, myFocusFrame);
            selectView.setId(widgetID++);
            final EditText editText = selectView.getEditText();
            editText.setFocusable(mWidgetAttribute.isEnable());

            final WidgetAttribute widgetAttribute = mWidgetAttribute;
            final WidgetValue widgetValue = mWidgetValue;

            inputWidgetData.setData(String.valueOf(curIndex));
            mInputWidgetDataList.add(inputWidgetData);

            final int index = mInputWidgetDataList.indexOf(inputWidgetData);

            // The stored data is the index of the shown text among the options: with options Off
            // and On and text On it is "1", and a text not in the list gives "-1". With cmd
            // ON_SELECT, each change sends a confirm at once that carries all inputs.
            editText.addTextChangedListener(new TextWatcher() {
                String input = null;

                @Override
                public void afterTextChanged(Editable data) {
                    SkyTVDebug.debug(TAG, "afterTextChanged");
                    InputWidgetData inputWidgetData = new InputWidgetData();
                    inputWidgetData.setName(widgetAttribute.getName());
                    int optionIndex = options.indexOf(input);
                    inputWidgetData.setData(String.valueOf(optionIndex));
                    
                    mInputWidgetDataList.set(index, inputWidgetData);
                    
                    if (widgetValue.getCmd().equals("ON_SELECT")) {
                    	SkyTVDebug.debug(TAG, "Spinner afterTextChanged name : " + widgetAttribute.getName());
                		MenuRequreData confirmData = new MenuRequreData();
                		
                		confirmData.setCmd_ctrl_name(widgetAttribute.getName());
                		confirmData.setM_menu_id(mMenuAttribute.getId());
    					confirmData.setM_data_list(getDataList());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(confirmData);
				}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                     SkyTVDebug.debug(TAG, "beforeTextChanged:" + s + "-" + start
                     + "-" + count + "-" + after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                    SkyTVDebug.debug(TAG, "onTextChanged:" + s + "--" + start + "-"
                            + before + "-" + count);
                    input = String.valueOf(s);

                }

            });

            view = selectView;
        } else if (type.equals("ListView")) {
        	
            final InputWidgetData inputWidgetData = new InputWidgetData();
            inputWidgetData.setName(this.mWidgetAttribute.getName());
            inputWidgetData.setData("");
            // A placeholder "" stays in the list until a row is selected or clicked.
            this.mInputWidgetDataList.add(inputWidgetData);

            final int index = mInputWidgetDataList.indexOf(inputWidgetData);

            GeneralListView gListView = new GeneralListView(context, true);
            gListView.setFocusable(false);
            ListView listView = gListView.getListView();
            
            // One header cell is made per header text. Each row's cells are sized by that row's
            // own text list, so the cell count can differ from the header count.
            int columnCount = mWidgetValue.getListViewWidgetValue().getChineseTextList().size();
            ListViewCell[] headerCells = new ListViewCell[columnCount];
            int i = 0;
    		for (String headerText : mWidgetValue.getListViewWidgetValue().getChineseTextList()) {
    			headerCells[i++] = new ListViewCell(headerText, 0, 0, ListViewCell.STRING);
    		}
    		gListView.setHeaders(headerCells);
    		
    		
    		
            
            ArrayList<ListViewRow> rows = new ArrayList<ListViewRow>();
            for (List<String> rowTexts : mWidgetValue.getListViewWidgetValue().getChineseContentList()) {
            	ListViewCell[] cells = new ListViewCell[rowTexts.size()];
            	
            	i = 0;
    			for (String cellText : rowTexts) {
    				SkyTVDebug.debug("wxf ......" + cellText);
    				cells[i++] = new ListViewCell(cellText, 0, 0, ListViewCell.STRING);
    			}
    			rows.add(new ListViewRow(cells));
    		}
    		IDtvListViewAdapter listAdapter = new IDtvListViewAdapter(context, rows);
			// The same adapter is set on the inner ListView and on the wrapper, with column widths
			// taken from the wrapper's coefficients.
			listAdapter.setColumnWidthCoef(gListView.getColumnWidthCoef());
			listView.setAdapter(listAdapter);
			gListView.setAdapter(listAdapter);
			
			
            final WidgetAttribute widgetAttribute = mWidgetAttribute;
            final WidgetValue widgetValue = mWidgetValue;
            
			listView.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Selection stores the row position as text, so moving through rows changes
					// the data but sends nothing; only a click with ON_SELECT sends a message.
					InputWidgetData inputWidgetData = new InputWidgetData();
					inputWidgetData.setName(widgetAttribute.getName());
					inputWidgetData.setData(String.valueOf(position));
					mInputWidgetDataList.set(index, inputWidgetData);
					
					 // On the first selection, while the frame is hidden, it is placed, shown and
					 // the row is handed to gListView; later selections only move it. The top is
					 // the sum of the wrapper, list and row tops plus 29: 100, 20 and 60 give 209.
					 if(!myFocusFrame.isShown()) {
					    	myFocusFrame.initStarPosition(gListView.getLeft() +listView.getLeft()+view.getLeft(), 
					    			gListView.getTop()+listView.getTop()+view.getTop()+29, view.getWidth(), view.getHeight());
					 		myFocusFrame.setVisibility(View.VISIBLE);
					 		gListView.setFristItemView(view);
					 		gListView.setFocusFrame(myFocusFrame);
					    } else {
					    	myFocusFrame.changeFocusPos(gListView.getLeft() +listView.getLeft()+view.getLeft(),
					    			gListView.getTop()+listView.getTop()+view.getTop()+29, view.getWidth(), view.getHeight());
					    }
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			listView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SkyTVDebug.debug(TAG, "" + gListView.getWidth() + ":" + gListView.getHeight());

					InputWidgetData inputWidgetData = new InputWidgetData();
					inputWidgetData.setName(widgetAttribute.getName());
					inputWidgetData.setData(String.valueOf(position));
					mInputWidgetDataList.set(index, inputWidgetData);
					SkyTVDebug.debug(
							TAG,
							"ListView onItemClick:" + String.valueOf(position)
									+ ":name:" + widgetAttribute.getName());

					// A click sends only for ON_SELECT; any other cmd value sends nothing here.
					if (widgetValue.getCmd().equals("ON_SELECT")) {
                		MenuRequreData data = new MenuRequreData();
                		
                		data.setCmd_ctrl_name(widgetAttribute.getName());
                		data.setM_menu_id(mMenuAttribute.getId());
    					data.setM_data_list(getDataList());
    					
    					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
					}
				}
			});

			/**
			 * LEFT RIGHT 控制焦点控制listview切换
			 */
			listView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					SkyTVDebug.debug(TAG, "ListView onKey: " + keyCode + " " + v);
					// UP on the first row and DOWN on the last row go to the parent's onKeyDown so
					// focus can leave the list; elsewhere the method returns false so the ListView
					// moves its selection.
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (listView.getSelectedItemPosition() == 0) {
								return ((View)v.getParent()).onKeyDown(keyCode,
										event);
							} else {

							}
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (listView.getSelectedItemPosition() == listView.getCount() - 1) {
								return ((View)v.getParent()).onKeyDown(keyCode,
										event);
							} else {

							}
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							
		            		// Every tip whose key value contains KEY_LEFT sends its own confirm,
		            		// so two matching tips send two messages; the key-down is consumed
		            		// even when no tip matches.
		            		for(int i= 0; i<mTipInfoList.size(); i++) {
		            			if(mTipInfoList.get(i).getKeyValue().contains("KEY_LEFT")) {
		            				MenuRequreData data = new MenuRequreData();
		            				
		            				data.setCmd_ctrl_name(mTipInfoList.get(i).getName());
		            				data.setM_menu_id(mMenuAttribute.getId());
		        					data.setM_data_list(getDataList());
		        					
		        					SkMenuManager.getSkMenuManager().sendMenuConfirmMsg(data);
		            			}
		            		}
						
							return true;
						}
						break;

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							
							// Works the same as the left case, but matches KEY_RIGHT.
							for (int i = 0; i < mTipInfoList.size(); i++) {
								if (mTipInfoList.get(i).getKeyValue()
										.contains("KEY_RIGHT")) {
									MenuRequreData data = new MenuRequreData();

									data.setCmd_ctrl_name(mTipInfoList.get(i)
											.getName());
									data.setM_menu_id(mMenuAttribute.getId());
									data.setM_data_list(getDataList());

									SkMenuManager.getSkMenuManager()
											.sendMenuConfirmMsg(data);
								}
							}

							return true;
						}
						// Key-up events for LEFT and RIGHT reach the final return false, so they
						// are not consumed.
						break;

					default:
						return false;
					}

					return false;
				}
			});

            view = gListView;
        }

        return view;
    }

    public MenuAttribute getMenuAttribute() {
        return mMenuAttribute;
    }
    
    /**
     * Returns the static list, which holds the ImageViews created since the last constructor call
     * of any instance.
     */
    public ArrayList<ImageView> getImageViewList() {
		return imageViewList;
	}
}
