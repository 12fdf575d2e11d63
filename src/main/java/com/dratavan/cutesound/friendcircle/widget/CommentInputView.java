package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;

/**
 * The comment bar of the 萌圈 screens, over views of the screen's own layout: the text field
 * (editTextMessage), the send button (buttonSendMessage) and, where the layout has them, the
 * emoticon button and panel (emoji_button, emoticon_picker_view) and the @-friends button
 * (ait_button). Sending hands the trimmed text to the submit listener; the visibility listener
 * hears whether the send button is wanted (text typed or the emoticon panel open).
 */
public class CommentInputView {

    /**
     * Receives the text to send. The screens name the callback differently, so both have a
     * default and both are called.
     */
    public interface OnCommentSubmitListener {

        default void sendComment(String content) {
        }

        default void submitComment(String content) {
        }
    }

    /**
     * Whether the bar is in use: text typed or the emoticon panel open. Both callbacks carry the
     * same value.
     */
    public interface OnInputVisibilityListener {

        default void onInputChanged(boolean hasInputText) {
        }

        default void onInputVisibilityChanged(boolean visible) {
        }
    }

    /**
     * Told when the @-friends button opened the picker.
     */
    public interface OnAitRequestListener {
        void onAitRequested();
    }

    private final Context context;
    private final EditText editText;
    private final View sendButton;
    private final View emojiButton;
    private final View aitButton;
    private final EmoticonPickerView emoticonPanel;
    private final CharSequence defaultHint;

    private IEmoticonSelectedListener emoticonListener;
    private OnCommentSubmitListener submitListener;
    private OnInputVisibilityListener visibilityListener;
    private OnAitRequestListener aitRequestListener;
    private boolean lastActive;

    public CommentInputView(View root) {
        this.context = root.getContext();
        this.editText = root.findViewById(R.id.editTextMessage);
        this.sendButton = root.findViewById(R.id.buttonSendMessage);
        this.emojiButton = root.findViewById(R.id.emoji_button);
        this.aitButton = root.findViewById(R.id.ait_button);
        this.emoticonPanel = root.findViewById(R.id.emoticon_picker_view);
        this.defaultHint = editText.getHint();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyActive();
            }
        });
        editText.setOnClickListener(v -> hideEmoticonPanel());
        if (sendButton != null) {
            sendButton.setOnClickListener(v -> submit());
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(v -> toggleEmoticonPanel());
        }
        if (aitButton != null) {
            aitButton.setOnClickListener(v -> {
                if (aitRequestListener != null) {
                    aitRequestListener.onAitRequested();
                }
                PublicChatHallAitFriendsActivity.start(context);
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    // region listeners

    public void setEmoticonListener(IEmoticonSelectedListener listener) {
        this.emoticonListener = listener;
    }

    public void setInputHandler(IEmoticonSelectedListener listener) {
        this.emoticonListener = listener;
    }

    public void setData(IEmoticonSelectedListener listener) {
        this.emoticonListener = listener;
    }

    public void setOnCommentSubmitListener(OnCommentSubmitListener listener) {
        this.submitListener = listener;
    }

    public void setOnInputVisibilityListener(OnInputVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setOnAitRequestListener(OnAitRequestListener listener) {
        this.aitRequestListener = listener;
    }

    // endregion

    // region text

    public void clearText() {
        editText.setText("");
    }

    /**
     * Empties the field; with resetHint the hint goes back to the layout's (a reply target's
     * "回复…" hint is dropped).
     */
    public void resetInput(boolean resetHint) {
        editText.setText("");
        if (resetHint) {
            editText.setHint(defaultHint);
        }
    }

    public void resetInputState(boolean resetHint) {
        resetInput(resetHint);
    }

    public void clearInput(boolean resetHint) {
        resetInput(resetHint);
    }

    // endregion

    // region showing and hiding

    public void hideEmoticonPanel() {
        if (emoticonPanel != null && emoticonPanel.getVisibility() == View.VISIBLE) {
            emoticonPanel.setVisibility(View.GONE);
            notifyActive();
        }
    }

    public void hideExtraPanel() {
        hideEmoticonPanel();
    }

    /**
     * The keyboard came up: it takes the emoticon panel's place.
     */
    public void onKeyboardShown() {
        hideEmoticonPanel();
    }

    /**
     * Closes the emoticon panel and the keyboard and takes the focus from the field.
     */
    public void collapse() {
        hideEmoticonPanel();
        hideKeyboard();
        editText.clearFocus();
    }

    public void hideInput() {
        collapse();
    }

    /**
     * Collapses the bar; with clearText the typed text goes too.
     */
    public void dismissInput(boolean clearText) {
        collapse();
        if (clearText) {
            clearText();
        }
    }

    /**
     * The bar is open: the field has the focus or the emoticon panel shows.
     */
    public boolean isExpanded() {
        return editText.isFocused() || isEmoticonPanelShowing();
    }

    public boolean isInputShowing() {
        return isExpanded();
    }

    // endregion

    private boolean isEmoticonPanelShowing() {
        return emoticonPanel != null && emoticonPanel.getVisibility() == View.VISIBLE;
    }

    private void toggleEmoticonPanel() {
        if (emoticonPanel == null) {
            return;
        }
        if (isEmoticonPanelShowing()) {
            emoticonPanel.setVisibility(View.GONE);
            showKeyboard();
        } else {
            hideKeyboard();
            emoticonPanel.setVisibility(View.VISIBLE);
            emoticonPanel.show(emoticonListener);
        }
        notifyActive();
    }

    private void submit() {
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        if (submitListener != null) {
            submitListener.sendComment(content);
            submitListener.submitComment(content);
        }
    }

    private void notifyActive() {
        boolean active = editText.length() > 0 || isEmoticonPanelShowing();
        if (active == lastActive) {
            return;
        }
        lastActive = active;
        if (visibilityListener != null) {
            visibilityListener.onInputChanged(active);
            visibilityListener.onInputVisibilityChanged(active);
        }
    }

    private void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
