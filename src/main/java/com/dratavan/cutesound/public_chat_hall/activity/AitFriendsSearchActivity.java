/*
 * Lets the user search contacts by keyword and shows the matches in a list, then closes once a
 * result is picked. The IME search action, the Enter key and the search button all run the same
 * path: reject empty text, hide the keyboard, then call searchFriends, whose result goes to
 * showSearchResult. The activity registers on the EventBus in onCreate and unregisters in
 * onDestroy, so handleSelected receives AitFriendSelectEvent only while the screen exists. When a
 * selection arrives, handleSelected posts SearchCompleteEvent, which the mention-picker screen
 * handles, and then finishes.
 */
package com.dratavan.cutesound.public_chat_hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ActivityPublicChatHallSearchFriendsBinding;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.public_chat_hall.model.SearchContactsItem;
import com.dratavan.cutesound.public_chat_hall.adapter.AitFriendsSearchAdapter;
import com.dratavan.cutesound.public_chat_hall.event.SearchCompleteEvent;
import com.dratavan.cutesound.public_chat_hall.event.AitFriendSelectEvent;
import com.dratavan.xchat_android_core.bean.SearchContactsInfo;
import com.dratavan.xchat_android_core.contacts.ContactModel;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人搜索界面
 */
@BindingLayout(value = R.layout.activity_public_chat_hall_search_friends)
public class AitFriendsSearchActivity extends BaseBindingActivity<ActivityPublicChatHallSearchFriendsBinding> {
    private AitFriendsSearchAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private RecyclerView recyclerView;
    private EditText searchEdit;
    private ImageView backButton;
    private TextView searchButton;
    private ImageView clearButton;
    /**
     * Keeps the clear button in step with the text: hidden when the field is empty, shown
     * otherwise. It also runs when the clear button sets the text to "", so the button hides
     * itself.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AitFriendsSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        searchEdit = (EditText)findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key; event can be null for IME
                // actions, hence the null check. Returning true consumes the action even when the
                // text is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = v.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(v.getContext(), "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                    } else {
                        LoginUtils.hideKeyboard(AitFriendsSearchActivity.this, searchButton);
                        searchFriends(content);
                    }

                    return true;
                }
                return false;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data until the first search returns.
        adapter = new AitFriendsSearchAdapter(this, null);
        recyclerView.setAdapter(adapter);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Starts hidden because the field starts empty, and the watcher only fires on later
        // changes.
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Turns a raw result into list rows, each wrapped as an unselected SearchContactsItem. A null
     * list and an empty list are treated the same: the adapter data is cleared and the no-data
     * state is shown. For example, two results become two unselected rows and the status view is
     * hidden.
     */
    public void showSearchResult(List<SearchContactsInfo> result) {
        if (result != null && result.size() > 0) {
            List<SearchContactsItem> items = new ArrayList<>();
            for (SearchContactsInfo info : result) {
                SearchContactsItem item = new SearchContactsItem();
                item.setSearchContactsInfo(info);
                item.setSelected(false);

                items.add(item);
            }

            hideStatus();
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData();
        }
    }

    /**
     * Routes clicks from the back, search and clear views, all registered in init. The search
     * branch repeats the empty-text check used by the keyboard action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backButton.getId()) {
            finish();
        } else if (id == searchButton.getId()) {
            String content = searchEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(AitFriendsSearchActivity.this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                return;
            }

            LoginUtils.hideKeyboard(AitFriendsSearchActivity.this, searchButton);
            searchFriends(content);
        } else if (id == clearButton.getId()) {
            searchEdit.setText("");
        }
    }

    /**
     * 搜索联系人
     * @param keyword
     */
    @SuppressLint("CheckResult")
    public void searchFriends(String keyword) {
        // Runs the contact search for the keyword and handles both outcomes in one callback, where
        // exactly one of result or throwable is set. On success the list in result.getData() is
        // shown; on failure the error message is toasted. The returned subscription is not kept,
        // which is why CheckResult is suppressed.
        ContactModel.get().searchContacts(keyword)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable == null) {
                        showSearchResult(result.getData());
                    } else {
                        toast(throwable.getMessage());
                    }
                });
    }

    /**
     * Runs on the main thread. SearchCompleteEvent makes PublicChatHallAitFriendsActivity confirm
     * its own selection and close, so both screens close after one pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelected(AitFriendSelectEvent event) {
        EventBus.getDefault().post(new SearchCompleteEvent());

        finish();
    }
}
