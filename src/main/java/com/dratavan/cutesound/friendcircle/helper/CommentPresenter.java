package com.dratavan.cutesound.friendcircle.helper;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dratavan.cutesound.friendcircle.widget.CommentInputView;
import com.dratavan.cutesound.public_chat_hall.event.SelectedAitFriendsEvent;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What a comment or a work's description carries besides its text: the friends @-mentioned in it
 * and the emoticons typed from the panel. The friends come from the @-friends picker
 * (PublicChatHallAitFriendsActivity, which answers with a SelectedAitFriendsEvent) and are put
 * into the text as "@nick "; a mention whose text is deleted is dropped. The text is edited
 * through the attached comment bar or, for a screen with its own field, its AitTextChangeListener.
 * <p>
 * init before use and release when the screen goes.
 */
public class CommentPresenter {

    private static final class Mention {
        final String uid;
        final String text;

        Mention(String uid, String nick) {
            this.uid = uid;
            this.text = "@" + nick + " ";
        }
    }

    private final List<Mention> mentions = new ArrayList<>();
    private CommentInputView inputView;
    private AitTextChangeListener textChangeListener;
    /**
     * A comment bar takes the picker's answer only after its own @ button opened the picker; a
     * screen attached with attach opens the picker itself and takes every answer.
     */
    private boolean aitRequested;
    private String currentText = "";

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            currentText = s.toString();
            Iterator<Mention> iterator = mentions.iterator();
            while (iterator.hasNext()) {
                if (!currentText.contains(iterator.next().text.trim())) {
                    iterator.remove();
                }
            }
        }
    };

    private final IEmoticonSelectedListener emoticonListener = new IEmoticonSelectedListener() {
        @Override
        public void onEmojiSelected(String key) {
            if (EmoticonPickerView.DELETE_KEY.equals(key)) {
                deleteBeforeCursor();
            } else {
                insert(key);
            }
        }

        @Override
        public void onStickerSelected(String categoryName, String stickerName) {
            // A comment is text: stickers are not sent.
        }
    };

    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (inputView != null) {
            inputView.getEditText().removeTextChangedListener(textWatcher);
            inputView.setOnAitRequestListener(null);
        }
        inputView = null;
        textChangeListener = null;
        mentions.clear();
    }

    // region attaching

    /**
     * For a screen with its own text field: mentions and emoticons are written through listener,
     * and the field must carry getTextWatcher.
     */
    public void attach(AitTextChangeListener listener) {
        this.textChangeListener = listener;
        this.aitRequested = true;
    }

    public void attachInputView(CommentInputView view) {
        this.inputView = view;
        view.getEditText().addTextChangedListener(textWatcher);
        view.setOnAitRequestListener(() -> aitRequested = true);
    }

    public void attachView(CommentInputView view) {
        attachInputView(view);
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Handles the emoticon panel: a picked emoticon goes in at the cursor, the delete key removes
     * the character before it.
     */
    public IEmoticonSelectedListener getEmoticonListener() {
        return emoticonListener;
    }

    public IEmoticonSelectedListener getInputHandler() {
        return emoticonListener;
    }

    public IEmoticonSelectedListener getData() {
        return emoticonListener;
    }

    // endregion

    // region the mentions

    /**
     * The uids of the friends still mentioned in the text, joined with commas; null when none.
     */
    public String getAtUserIds() {
        if (mentions.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Mention mention : mentions) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(mention.uid);
        }
        return builder.toString();
    }

    public String getAttachments() {
        return getAtUserIds();
    }

    public String getReplyTarget() {
        return getAtUserIds();
    }

    public String getAitMembers() {
        return getAtUserIds();
    }

    /**
     * Forgets the mentions, after the text was sent.
     */
    public void reset() {
        mentions.clear();
        aitRequested = textChangeListener != null;
    }

    public void refresh() {
        reset();
    }

    public void clear() {
        reset();
    }

    /**
     * The picker answers through SelectedAitFriendsEvent, not as an activity result, so there is
     * nothing to take from here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedAitFriends(SelectedAitFriendsEvent event) {
        if (!aitRequested || event.getIds() == null || event.getNames() == null) {
            return;
        }
        if (textChangeListener == null) {
            aitRequested = false;
        }
        int count = Math.min(event.getIds().size(), event.getNames().size());
        for (int i = 0; i < count; i++) {
            String uid = event.getIds().get(i);
            if (TextUtils.isEmpty(uid) || isMentioned(uid)) {
                continue;
            }
            Mention mention = new Mention(uid, event.getNames().get(i));
            mentions.add(mention);
            insert(mention.text);
        }
    }

    // endregion

    private boolean isMentioned(String uid) {
        for (Mention mention : mentions) {
            if (mention.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private void insert(String text) {
        if (inputView != null) {
            EditText editText = inputView.getEditText();
            int start = Math.max(editText.getSelectionStart(), 0);
            editText.getEditableText().insert(start, text);
        } else if (textChangeListener != null) {
            textChangeListener.onTextAdd(text, currentText.length(), text.length());
        }
    }

    private void deleteBeforeCursor() {
        if (inputView != null) {
            EditText editText = inputView.getEditText();
            int end = editText.getSelectionStart();
            if (end > 0) {
                editText.getEditableText().delete(end - 1, end);
            }
        } else if (textChangeListener != null && currentText.length() > 0) {
            textChangeListener.onTextDelete(currentText.length() - 1, 1);
        }
    }
}
