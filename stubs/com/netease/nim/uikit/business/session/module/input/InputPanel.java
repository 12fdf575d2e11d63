// Stand-in for NIM UIKit's InputPanel (com.netease.nim.uikit.business.session.module.input), not
// served: the input under a message list, built in code - text box with emoticon picker and send
// button, and a row of action buttons (the session's actions, then the gift action unless hidden).
package com.netease.nim.uikit.business.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class InputPanel implements IEmoticonSelectedListener {
    private final Container container;
    private final Context context;
    private final LinearLayout view;
    private final List<BaseAction> actions = new ArrayList<>();
    private boolean giftHidden;
    private boolean withSticker;

    private EditText messageEditText;
    private TextView emojiButton;
    private EmoticonPickerView emoticonPickerView;
    private LinearLayout actionLayout;

    /** view is the (empty, vertical) layout the panel builds itself into. */
    public InputPanel(Container container, LinearLayout view, SessionCustomization customization, boolean hideGift) {
        this.container = container;
        this.context = view.getContext();
        this.view = view;
        this.giftHidden = hideGift;
        buildViews();
        reload(customization);
    }

    /** Takes the actions and emoticon setting of a new customization. */
    public void reload(SessionCustomization customization) {
        withSticker = customization != null && customization.withSticker;
        emojiButton.setVisibility(withSticker ? View.VISIBLE : View.GONE);
        if (!withSticker) {
            emoticonPickerView.setVisibility(View.GONE);
        }
        actions.clear();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        buildActions();
    }

    public void hideGift() {
        giftHidden = true;
        buildActions();
    }

    /** Results of an action's startActivityForResult (see BaseAction.makeRequestCode). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        List<BaseAction> shown = shownActions();
        if (index < 0 || index >= shown.size()) {
            return;
        }
        BaseAction action = shown.get(index);
        action.setContainer(container);
        action.setIndex(index);
        action.onActivityResult(requestCode & 0xff, resultCode, data);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable text = messageEditText.getText();
        if (EmoticonPickerView.DELETE_KEY.equals(key)) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        int start = Math.max(messageEditText.getSelectionStart(), 0);
        int end = Math.max(messageEditText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), key);
    }

    /**
     * An empty body in this stub, so a chosen sticker is dropped; the UIKit input panel builds a
     * sticker message through the session customization and sends it.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    private List<BaseAction> shownActions() {
        List<BaseAction> shown = new ArrayList<>(actions);
        BaseAction gift = NimUIKitImpl.getGiftAction();
        if (!giftHidden && gift != null) {
            shown.add(gift);
        }
        return shown;
    }

    private void buildViews() {
        int pad = ScreenUtil.dip2px(6);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(pad, pad, pad, pad);
        view.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        emojiButton = new TextView(context);
        emojiButton.setText("\u263A");
        emojiButton.setTextSize(24);
        emojiButton.setContentDescription("表情");
        emojiButton.setPadding(pad, 0, pad, 0);
        emojiButton.setOnClickListener(v -> toggleEmoticons());
        inputRow.addView(emojiButton);

        messageEditText = new EditText(context);
        messageEditText.setHint("说点什么吧…");
        messageEditText.setMaxLines(4);
        messageEditText.setOnClickListener(v -> emoticonPickerView.setVisibility(View.GONE));
        messageEditText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(context, s, start, count);
            }
        });
        inputRow.addView(messageEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> sendText());
        inputRow.addView(sendButton);

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setPadding(pad, 0, pad, pad);
        view.addView(actionLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        emoticonPickerView = new EmoticonPickerView(context);
        emoticonPickerView.setVisibility(View.GONE);
        view.addView(emoticonPickerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void buildActions() {
        actionLayout.removeAllViews();
        List<BaseAction> shown = shownActions();
        int pad = ScreenUtil.dip2px(8);
        for (int i = 0; i < shown.size(); i++) {
            final BaseAction action = shown.get(i);
            final int index = i;
            TextView button = new TextView(context);
            button.setText(action.getTitle(context));
            button.setTextSize(12);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            if (action.getIconResId() != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            }
            button.setOnClickListener(v -> {
                // Actions are shared by all chat screens, so each tap hands over this session.
                action.setContainer(container);
                action.setIndex(index);
                action.onClick();
            });
            actionLayout.addView(button);
        }
        actionLayout.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void toggleEmoticons() {
        if (emoticonPickerView.getVisibility() == View.VISIBLE) {
            emoticonPickerView.setVisibility(View.GONE);
        } else {
            emoticonPickerView.show(this);
        }
    }

    private void sendText() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
        }
    }
}
