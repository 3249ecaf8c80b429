/*
 * Runs a chat input bar with a text field, an emoji toggle, a send button and a tap-to-close
 * background. It inflates the bar itself and pins it to the bottom of an Activity's content
 * FrameLayout, moving it above the soft keyboard by setting its bottom margin. The constructor
 * inflates and wires the views, and attachToActivity must run before showInput or hideInput, since
 * only then are the bar's layout params FrameLayout params. A global layout listener measures the
 * keyboard height, stores it per orientation, reports it to sizeListener and hides the bar when
 * the keyboard closes outside emoji mode. Sending builds an optional reply prefix, calls
 * sendListener, then clears and hides the bar.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.live.KeyValue;

import cn.ralvonia.hospital.R;

public class EmojiInputView{

    private EditText            editText;
    private ImageView           emojiButton;
    private TextView            sendButton;
    public Activity             activity;
    public  Context             context;
    private View                rootView;
    private View                bgView;

    /**
     * True while emoji mode is requested; it stops the layout listener from hiding the bar when
     * the keyboard closes.
     */
    private boolean             isExpanded        = false;
    /**
     * Set in the constructor from DisplayHelper.hasNavigationBar, not from orientation; when true
     * and savedHeight is positive, savedHeight is subtracted from every measured keyboard height.
     */
    private boolean             isLandscapeMode   = false;
    private static final String TAG               = "InputView";
    private int                 savedHeight       = 0;
    /**
     * Last keyboard height in pixels measured by the layout listener, used as the bar's bottom
     * margin.
     */
    private int                 lastKeyboardHeight = 0;
    /**
     * Only reported by getMaxLength until setMaxLength is called, since no length filter is
     * installed before then.
     */
    private int                 maxLength         = 280;
    private OnHideListener      hideListener;
    /**
     * Created by each hideInput call; adjustInputPosition removes its pending message 1 so that a
     * delayed hide cannot undo a later show.
     */
    private Handler             hideHandler;
    public  OnSendListener      sendListener;

    public  OnSizeChangedListener sizeListener;

    /**
     * Bottom margins in pixels for each orientation, filled by the layout listener. A value of 0
     * means the keyboard has not been measured yet, and adjustInputPosition then falls back to 800
     * in portrait or 840 in landscape.
     */
    private int                 portraitMargin        = 0;
    private int                 landscapeMargin   = 0;
    /**
     * Set by showInput. Clicks on the emoji button or the text field pass null, so either click
     * clears the reply target.
     */
    private KeyValue replyTo = null;

    public interface OnSendListener{
        void onSend(String text,KeyValue replyTo);
    }

    public interface OnSizeChangedListener{
        void onSizeChanged(int orientation,int keyBoardHeight);
    }

    public interface OnHideListener{
        void onHide();
    }

    public void setSendListener(OnSendListener sendListener){
        this.sendListener = sendListener;
    }

    public void showInput(boolean isEmoji,KeyValue valueTo){
        replyTo = valueTo;
        if(replyTo != null){
            String replyString = "@"+replyTo.value +":";
            editText.setText(replyString);
            editText.setSelection(editText.getText().length());
        }
        editText.requestFocus();
        isExpanded = isEmoji;
        if(!isEmoji){//显示键盘
            adjustInputPosition();
        }
    }

    /**
     * 将EmojiView附加到当前Activity的根布局
     */
    public void attachToActivity(Activity activity){
        this.activity = activity;
        // The bar is added to the content FrameLayout at full width and bottom gravity, so its
        // bottom margin alone sets its height above the screen edge.
        FrameLayout root = (FrameLayout)activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        root.addView(rootView,layoutParams);
        // Each call registers another layout listener on the new activity's decor view.
        observeKeyboard(activity);
    }

    /**
     * A screen shown in portrait takes the portrait path, whatever orientation it requested; any
     * other uses the landscape margin.
     */
    private void adjustInputPosition(){
        // Without this, a hide posted less than 200 ms earlier would set the bar to GONE right
        // after it is shown.
        if(hideHandler != null) hideHandler.removeMessages(1);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // With no measured height yet, the bar first sits 800 px up while the keyboard opens.
            // After 300 ms it takes portraitMargin as read at that moment, which the layout
            // listener may have filled in meanwhile.
            if(portraitMargin == 0){
                layoutParams.setMargins(0,0,0,800);
                rootView.setLayoutParams(layoutParams);
                DisplayHelper.showKeyboard(editText,activity);
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        layoutParams.setMargins(0,0,0,portraitMargin);
                        rootView.setLayoutParams(layoutParams);
                        emojiButton.setImageResource(R.mipmap.inputview_icon_emoji);
                        rootView.setVisibility(View.VISIBLE);
                    }
                },300);
                return;
            }else{
                layoutParams.setMargins(0,0,0,portraitMargin);
            }
        }else{
            // The landscape fallback is written into the field, so later landscape shows reuse 840
            // until the listener measures a real height.
            if(landscapeMargin == 0) landscapeMargin = 840;
            layoutParams.setMargins(0,0,0,landscapeMargin);
        }
        // A bar that is already visible takes the new margin at once, with no delay.
        if(rootView.getVisibility() == View.VISIBLE){
            rootView.setLayoutParams(layoutParams);
            emojiButton.setImageResource(R.mipmap.inputview_icon_emoji);
            rootView.setVisibility(View.VISIBLE);
            DisplayHelper.showKeyboard(editText,activity);
            DisplayHelper.showKeyboard(editText,activity);
        }else{
            // A hidden bar is shown only after 300 ms.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    rootView.setLayoutParams(layoutParams);
                    emojiButton.setImageResource(R.mipmap.inputview_icon_emoji);
                    rootView.setVisibility(View.VISIBLE);
                    DisplayHelper.showKeyboard(editText,activity);
                }
            },300);
        }
    }

    /**
     * Returns at once if the bar is already GONE. Otherwise the keyboard is hidden now and the bar
     * is removed 200 ms later.
     */
    public void hideInput(){
        if(rootView.getVisibility() == View.GONE)
            return;
        DisplayHelper.hideKeyboard(editText,activity);
        isExpanded = false;
        // Only the newest handler is kept in hideHandler, so adjustInputPosition can cancel only
        // the most recent pending hide.
        hideHandler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
                // Resetting the margin to 0 means the next show starts from the bottom edge until
                // a margin is applied.
                layoutParams.setMargins(0,0,0,0);
                rootView.setLayoutParams(layoutParams);
                emojiButton.setImageResource(R.mipmap.inputview_icon_emoji);
                rootView.setVisibility(View.GONE);
                if(hideListener != null){
                    hideListener.onHide();
                }
            }
        };
        hideHandler.sendEmptyMessageDelayed(1,200);
    }

    public View getView(){
        return rootView;
    }

    public EditText getEditText(){
        return editText;
    }

    public int getMaxLength(){
        return maxLength;
    }

    /**
     * Called by the constructor, so the views exist before attachToActivity; the bar starts GONE.
     */
    public void initViews(){
        rootView = View.inflate(context,R.layout.emoji_inputview_layout,null);
        emojiButton = rootView.findViewById(R.id.iv_emoji);
        editText = rootView.findViewById(R.id.et_content);
        sendButton = rootView.findViewById(R.id.tv_send);
        rootView.setVisibility(View.GONE);
        bgView = rootView.findViewById(R.id.view_bg);
        bgView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                hideInput();
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling and then calling showInput with true only records emoji mode, while
                // false reopens the keyboard path.
                isExpanded = !isExpanded;
                showInput(isExpanded,null);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = false;
                showInput(isExpanded,null);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // With no sendListener set, a send click does nothing and the typed text stays in
                // the field.
                if(sendListener != null){
                    String str = editText.getText().toString();
                    // When replying, text holding both '@' and ':' loses everything up to the
                    // first ':'. The reply prefix is then rebuilt from replyTo, so "@user:hi"
                    // becomes "hi" and then "@user:hi" again.
                    if(replyTo != null && str.contains("@") && str.contains(":")){
                        int index = str.indexOf(":");
                        str = str.substring(index + 1);//截取
                    }
                    if (replyTo != null){
                        String replyString = "@"+replyTo.value +":";
                        str = replyString + str;
                    }
                    sendListener.onSend(str,replyTo);
                    // Clearing before hideInput leaves the field empty for the next showInput.
                    editText.setText("");
                    hideInput();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action and the Enter key both go through the send button's click
                // handler, so they share its reply handling; returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    sendButton.performClick();
                    return true;
                }
                return false;
            }
        });
        editText.setHint("我来说两句");
    }

    public void observeKeyboard(Activity hostActivity) {
        final View decorView = hostActivity.getWindow().getDecorView();

        // 判断键盘开启关闭的事件及真实高度
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Starts at -1, so the first layout pass always counts as a change.
                    private int lastHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();

                        decorView.getWindowVisibleDisplayFrame(rect);

                        // Keyboard height is the decor height minus the visible frame height minus
                        // its top inset. For example, with a decor height of 2000, top 60 and
                        // bottom 1200, visible is 1140 and the height is 2000 - 1140 - 60 = 800,
                        // or 680 if savedHeight is 120.
                        int visibleHeight = rect.bottom - rect.top;
                        int totalHeight = decorView.getHeight();

                        if (isLandscapeMode && savedHeight > 0) {
                            lastKeyboardHeight = totalHeight - visibleHeight - rect.top - savedHeight;
                        } else {
                            lastKeyboardHeight = totalHeight - visibleHeight - rect.top;
                        }

                        // Only a changed height is acted on, which stops repeated layout passes
                        // from hiding or moving the bar again.
                        if (lastHeight != lastKeyboardHeight) {
                            // A visible share above 0.8 counts as the keyboard being closed; in
                            // the example above 1140 / 2000 = 0.57, so the keyboard counts as
                            // open.
                            double rate = visibleHeight / (double)totalHeight;
                            boolean keyboardHidden = rate > 0.8 ? true : false;

                            // In emoji mode the bar stays up when the keyboard closes.
                            if(keyboardHidden && !isExpanded){
                                hideInput();
                            }
                            if (!keyboardHidden) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
                                // The orientation the screen is shown in picks the margin stored
                                // and reported to sizeListener. An undefined one just re-applies
                                // the current params.
                                if(hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                                    portraitMargin = lastKeyboardHeight;
                                    if(sizeListener != null){
                                        sizeListener.onSizeChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,portraitMargin);
                                    }
                                    layoutParams.setMargins(0,0,0,lastKeyboardHeight);
                                }else if(hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                                    landscapeMargin = lastKeyboardHeight;
                                    if(sizeListener != null){
                                        sizeListener.onSizeChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,landscapeMargin);
                                    }
                                    layoutParams.setMargins(0,0,0,lastKeyboardHeight);
                                }
                                rootView.setLayoutParams(layoutParams);
                            }
                        }
                        // Updated on every pass, whether or not the height changed.
                        lastHeight = lastKeyboardHeight;
                    }
                });
    }

    public void setHideListener(OnHideListener hideListener){
        this.hideListener = hideListener;
    }

    public void setEditText(EditText editText){
        this.editText = editText;
    }

    /**
     * Replaces every filter on the field with a single ChineseLengthFilter, so maxLength becomes a
     * GB18030 byte limit rather than a character count.
     */
    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
        editText.setFilters(new InputFilter[]{new ChineseLengthFilter(maxLength)});
    }

    public void setSizeListener(OnSizeChangedListener sizeListener){
        this.sizeListener = sizeListener;
    }

    /**
     * Margins of 0 mean the keyboard height is unknown until the layout listener measures it.
     */
    public EmojiInputView(Context context,int portraitMargin,int landscapeMargin){
        this.context = context;
        this.portraitMargin = portraitMargin;
        this.landscapeMargin = landscapeMargin;
        initViews();
        // The navigation bar height is read only when one is reported; otherwise savedHeight stays
        // 0 and no correction is applied.
        isLandscapeMode = DisplayHelper.hasNavigationBar(context);
        if(isLandscapeMode){
            savedHeight = DisplayHelper.getNavigationBarHeight(context);
        }
    }

}
