package app.im.shell.ui.input;

import android.content.Intent;

import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.ui.view.JKIMSoftKeyboardSizeWatchLayout;

import app.im.shell.listener.OnChatEventListener;

/**
 * What a chat screen asks of its input area.
 */
public interface ChatInputContract {

    interface InputView {
        /** The conversation the input sends to, the two users, and who hears of what it sends. */
        void setConversation(JKIMUIConversation conversation, JKIMUserInfo selfInfo, JKIMUserInfo targetInfo,
                             OnChatEventListener listener);

        /** Puts the recording indicator on the window, above the screen. */
        void addAnimationViewToWindow();

        void setVisibility(int visibility);

        void showMoreFunction(boolean show);

        void showEmojiView(boolean show);

        void addOnResizeListener(JKIMSoftKeyboardSizeWatchLayout.OnResizeListener listener);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }
}
