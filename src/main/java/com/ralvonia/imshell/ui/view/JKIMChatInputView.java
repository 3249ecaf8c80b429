/*
 * Builds the chat input area in code and turns what the user enters into messages. A text row with
 * emoji, more and send buttons sits above an emoji panel and a more panel, stacked vertically in
 * that order. setConversation must supply the conversation and the listener before send delivers
 * anything. Text, emoji taps and pictures picked through the more panel all pass through send,
 * which addresses the content to the conversation's target and hands it to
 * OnChatEventListener.onMessageSend. The emoji panel, the more panel and the soft keyboard are
 * kept mutually exclusive when a panel opens.
 */
package com.ralvonia.imshell.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.extmsg.model.JKIMImageMessage;

import app.im.shell.listener.OnChatEventListener;
import app.im.shell.ui.input.ChatInputContract;
import sdk.shared.imshell.listener.AudioCallCheckListener;
import sdk.shared.imshell.ui.chat.ChatLayouts;

/**
 * The chat input area: a text field with send button, an emoji panel and a "more" panel (pick a
 * picture). What the user enters becomes a message to the conversation's target, handed to the
 * screen through its OnChatEventListener, which shows and sends it.
 */
public class JKIMChatInputView extends JKIMSoftKeyboardSizeWatchLayout implements ChatInputContract.InputView,
        ChatLayouts.ChatLayout {

    /** Request code of the picture picker the "more" panel opens. */
    public static final int REQUEST_PICK_IMAGE = 0x3A01;

    /**
     * The emoji panel gets one tappable item per entry, in this order.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE4F", "\uD83D\uDC4D", "\uD83D\uDC4C",
            "\uD83C\uDF39", "\u2764\uFE0F", "\uD83D\uDCAA", "\uD83D\uDE37"
    };

    /**
     * These fields stay null until setConversation is called; until then send drops every message.
     */
    protected JKIMUIConversation conversation;
    protected JKIMUserInfo selfInfo;
    protected JKIMUserInfo targetInfo;
    protected OnChatEventListener chatEventListener;
    protected AudioCallCheckListener audioCallCheckListener;

    protected EditText inputEditText;
    protected Button sendButton;
    protected TextView emojiButton;
    protected TextView moreButton;
    protected LinearLayout emojiPanel;
    protected GridLayout morePanel;
    /**
     * Created lazily by addAnimationViewToWindow and attached to the activity's content view, not
     * to this layout; onDestroy removes it.
     */
    private TextView recordingIndicator;

    public JKIMChatInputView(Context context) {
        this(context, null);
    }

    public JKIMChatInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKIMChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The children are added in order, so the input row sits at the top and the two panels
        // below it.
        buildViews(context);
    }

    private void buildViews(Context context) {
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(inputRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputEditText = new EditText(context);
        inputEditText.setMaxLines(4);
        // Width 0 with weight 1 gives the field all of the row's width that the buttons leave
        // over.
        inputRow.addView(inputEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        emojiButton = new TextView(context);
        emojiButton.setText("\uD83D\uDE00");
        emojiButton.setPadding(12, 12, 12, 12);
        // Toggles the panel: it passes true only while the panel is hidden. The lambda reads
        // emojiPanel when clicked, so the field being assigned later in buildViews is fine.
        emojiButton.setOnClickListener(v -> showEmojiView(emojiPanel.getVisibility() != VISIBLE));
        inputRow.addView(emojiButton);

        moreButton = new TextView(context);
        moreButton.setText("+");
        moreButton.setPadding(12, 12, 12, 12);
        moreButton.setOnClickListener(v -> showMoreFunction(morePanel.getVisibility() != VISIBLE));
        inputRow.addView(moreButton);

        sendButton = new Button(context);
        sendButton.setText("发送");
        // Stays disabled until the field holds non-blank text; for example, "  " leaves it off
        // after trimming.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v -> sendText());
        inputRow.addView(sendButton);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Tapping the field closes both panels. The false branch of showEmojiView and
        // showMoreFunction leaves the keyboard alone.
        inputEditText.setOnClickListener(v -> {
            showEmojiView(false);
            showMoreFunction(false);
        });

        emojiPanel = new LinearLayout(context);
        emojiPanel.setOrientation(HORIZONTAL);
        emojiPanel.setVisibility(GONE);
        for (final String emoji : EMOJIS) {
            TextView item = new TextView(context);
            item.setText(emoji);
            item.setTextSize(22);
            item.setPadding(8, 8, 8, 8);
            // Inserts the emoji at the cursor without replacing any selected text.
            // getSelectionStart returns -1 when the field has no cursor, and Math.max turns that
            // into 0, so the emoji then goes first.
            item.setOnClickListener(v -> inputEditText.getText().insert(Math.max(inputEditText.getSelectionStart(), 0), emoji));
            emojiPanel.addView(item);
        }
        addView(emojiPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        morePanel = new GridLayout(context);
        morePanel.setColumnCount(4);    // four entries a row, as wide as a phone allows
        morePanel.setVisibility(GONE);
        addView(morePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addMoreEntry("图片", v -> pickImage());
    }

    /** Adds an entry to the "more" panel. */
    protected TextView addMoreEntry(String label, View.OnClickListener clickListener) {
        TextView entry = new TextView(getContext());
        entry.setText(label);
        entry.setGravity(Gravity.CENTER);
        entry.setPadding(8, 24, 8, 24);
        entry.setOnClickListener(clickListener);
        // A column spec with weight 1 and width 0 gives every entry an equal share of the row's
        // width.
        GridLayout.LayoutParams cell = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        cell.width = 0;
        morePanel.addView(entry, cell);
        return entry;
    }

    @Override
    public void setConversation(JKIMUIConversation conversation, JKIMUserInfo selfInfo, JKIMUserInfo targetInfo,
                                OnChatEventListener listener) {
        this.conversation = conversation;
        this.selfInfo = selfInfo;
        this.targetInfo = targetInfo;
        this.chatEventListener = listener;
    }

    @Override
    public void addAnimationViewToWindow() {
        // The indicator is built at most once, and only under an Activity context, whose content
        // view it joins.
        if (recordingIndicator != null || !(getContext() instanceof Activity)) {
            return;
        }
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        recordingIndicator = new TextView(getContext());
        recordingIndicator.setText("正在处理...");
        recordingIndicator.setTextColor(Color.WHITE);
        recordingIndicator.setBackgroundColor(0x99000000);
        recordingIndicator.setGravity(Gravity.CENTER);
        recordingIndicator.setPadding(32, 32, 32, 32);
        // Hidden until showIndicator(true) makes it visible.
        recordingIndicator.setVisibility(GONE);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        content.addView(recordingIndicator, params);
    }

    /** Shows or hides the indicator over the screen while the input prepares a message. */
    protected void showIndicator(boolean show) {
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void showMoreFunction(boolean show) {
        // Showing this panel hides the emoji panel and the keyboard; hiding it touches only this
        // panel.
        morePanel.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            emojiPanel.setVisibility(GONE);
            showSoftKeyBoard(false);
        }
    }

    @Override
    public void showEmojiView(boolean show) {
        emojiPanel.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            morePanel.setVisibility(GONE);
            showSoftKeyBoard(false);
        }
    }

    @Override
    public void showSoftKeyBoard(boolean show) {
        // getSystemService may return null here; in that case nothing happens.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            inputEditText.requestFocus();
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hides the keyboard by the field's window token, which works whichever view currently
            // has focus.
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    @Override
    public EditText getInputEditView() {
        return inputEditText;
    }

    @Override
    public void checkToSwitchEditText() {
        // Only makes the field visible again; its text and focus are untouched.
        inputEditText.setVisibility(VISIBLE);
    }

    @Override
    public boolean checkVideoCall() {
        // Reports false when no listener has been set.
        return audioCallCheckListener != null && audioCallCheckListener.isCallBusy();
    }

    @Override
    public void setOnCheckAudioCallListener(AudioCallCheckListener listener) {
        this.audioCallCheckListener = listener;
    }

    private void pickImage() {
        // Starting an activity for a result needs an Activity context. The result returns to that
        // Activity, so this view only sees it when the Activity passes it to onActivityResult
        // below.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and results that carry no uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Nothing is sent when no file path can be found for the uri.
        String path = pathOf(data.getData());
        if (!TextUtils.isEmpty(path)) {
            sendImage(path);
        }
    }

    private String pathOf(Uri uri) {
        // A file uri already holds the path. Any other uri is queried for the media DATA column,
        // and the path is the first row's value. The result is null when there is no row, the
        // cursor is null or the query throws, and try-with-resources closes the cursor either way.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContext().getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no readable path for this picture
        }
        return null;
    }

    private void sendText() {
        // The trimmed text is what gets sent; for example, "  hi " goes out as "hi".
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        send(JKIMTextMessage.obtain(text, pushTitle(), text));
        // The field is cleared once send has been called, even when send dropped the message.
        inputEditText.setText("");
    }

    /** Sends a picture from a local file. */
    public void sendImage(String imagePath) {
        JKIMImageMessage content = new JKIMImageMessage();
        content.setFilePath(imagePath);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the picture's size into outWidth and
        // outHeight and builds no bitmap.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(imagePath, options);
        content.width = options.outWidth;
        content.height = options.outHeight;
        content.setPushData(pushTitle(), "[图片]");
        send(content);
    }

    protected String pushTitle() {
        // The push title is the sender's display name, or null when setConversation gave no self
        // info.
        return selfInfo != null ? selfInfo.getDisplayName() : null;
    }

    /** Builds the message to the conversation's target and hands it to the screen, which shows and sends it. */
    protected void send(JKIMMessageContent content) {
        // Without a conversation the message has no target, so the content is dropped.
        if (conversation == null || content == null) {
            return;
        }
        // A user info already set on the content is kept, as when a caller sends on another user's
        // behalf.
        if (selfInfo != null && content.getUserInfo() == null) {
            content.setUserInfo(selfInfo);
        }
        JKIMMessage message = JKIMMessage.obtain(conversation.getTargetId(), conversation.getTargetSystem(),
                conversation.getTarget(), conversation.getConversationType(), content);
        // Without a listener the message is built but goes nowhere; the screen is what shows and
        // sends it.
        if (chatEventListener != null) {
            chatEventListener.onMessageSend(message);
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard, takes the indicator out of the activity's content and drops the
        // listener. Clearing the indicator field lets addAnimationViewToWindow build a new one
        // later, and later sends reach no screen.
        showSoftKeyBoard(false);
        if (recordingIndicator != null && recordingIndicator.getParent() instanceof ViewGroup) {
            ((ViewGroup) recordingIndicator.getParent()).removeView(recordingIndicator);
        }
        recordingIndicator = null;
        chatEventListener = null;
    }
}
