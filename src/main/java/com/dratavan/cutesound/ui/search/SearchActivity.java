/*
 * Runs a search screen for SearchRoomInfo results and keeps a keyword history for each user.
 * Tapping search stores the keyword at the front of a JSON string list in DemoCache, capped at ten
 * entries. It also mirrors the keyword as a chip in historyFlowLayout and fetches matches through
 * AvRoomModel.roomSearch into SearchRoomAdapter. Chip order and stored list order are kept in
 * step, so updateHistory can remove the same index from both. Intent flags decide whether a tapped
 * result opens a share-confirm dialog, opens an avatar dialog that sends a room-sharing message,
 * or is left to the adapter's user-page navigation.
 */
package com.dratavan.cutesound.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.family.view.dialog.ShareConfirmDialog;
import com.dratavan.cutesound.family.view.activity.FamilySelectFriendActivity;
import com.dratavan.cutesound.ui.widget.FlowLayout;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView searchButton;
    private EditText searchEdit;
    private SearchRoomAdapter adapter;
    /**
     * Both flags are read from intent extras in initViews. isSelectFriend switches the hint and
     * the adapter's friend-select mode, and isShareFamily picks the share dialog over the
     * room-share dialog when a result is tapped.
     */
    private boolean isSelectFriend;
    private boolean isShareFamily;
    /**
     * carType and the three decoration objects are filled only when the intent carries isSend as
     * true.
     */
    private int carType;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;

    private View clearButton, statusLayout, historyLayout;
    private FlowLayout historyFlowLayout;
    private ViewGroup.MarginLayoutParams historyLayoutParams;

    /**
     * Sets both mode flags but never isSend, so activities started through these helpers always
     * have send mode off.
     */
    public static void startWithFlags(Context context,boolean isSelectFriend,boolean isShareFamily) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSelectFrienStar",isSelectFriend);
        intent.putExtra("isShareFamily",isShareFamily);
        context.startActivity(intent);
    }

    public static void startSelectFriend(Context context,boolean isSelectFriend) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSelectFrienStar",isSelectFriend);
        context.startActivity(intent);
    }

    /**
     * Plain launch: every flag is false, so result taps go to the user page and the hint comes
     * from R.string.search_hint.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        addView(StatusBarUtil.StatusBarLightMode(this));
        initViews();
    }

    private void initViews() {
        // isSend defaults to false; only when it is true are the car type (default 1) and the
        // serializable decoration extras read.
        boolean isSend = getIntent().getBooleanExtra("isSend", false);
        isSelectFriend = getIntent().getBooleanExtra("isSelectFrienStar", false);
        isShareFamily = getIntent().getBooleanExtra("isShareFamily", false);
        if (isSend) {
            carType = getIntent().getIntExtra("isCar", 1);
            carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
            headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
            bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        if (isSelectFriend){
            searchEdit.setHint("搜索昵称、萌声ID");
        }else {
            searchEdit.setHint(R.string.search_hint);
        }
        searchEdit.addTextChangedListener(searchTextWatcher);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, which its getItemCount treats as zero rows until a
        // search succeeds.
        adapter = new SearchRoomAdapter(this, null);
        adapter.setSendMode(isSend);
        adapter.setFriendSelectMode( isSelectFriend);
        // The in-room button enters the room keyed by the found user's uid.
        adapter.setInRoomClickListener(info -> AVRoomActivity.enterRoom(context, info.getUid()));
        adapter.setItemClickListener(resultClickListener);
        recyclerView.setAdapter(adapter);

        searchButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        statusLayout = findViewById(R.id.status_layout);
        historyLayout = findViewById(R.id.cl_history);
        findViewById(R.id.iv_clear_history).setOnClickListener(this);
        historyFlowLayout = (FlowLayout) findViewById(R.id.fl_history);
        // A single params instance is shared by every history chip: wrap-content wide, 30dp high,
        // with 10dp right and bottom margins.
        historyLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ScreenUtil.dip2px(30));
        historyLayoutParams.rightMargin = ScreenUtil.dip2px(10);
        historyLayoutParams.bottomMargin = ScreenUtil.dip2px(10);

        // Chips are appended in stored order, so child index i matches list index i, and
        // updateHistory depends on that match.
        List<String> historyList = GsonUtil.fromJson(DemoCache.readSearchHistory(AuthModel.get().getCurrentUid()),
                new TypeToken<List<String>>() {
                });
        // A null or empty history shows the status area and hides the chip area.
        if (historyList == null || historyList.isEmpty()) {
            statusLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyList.size(); i++) {
                addHistoryView(historyList.get(i), i);
            }
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text disables search and hides the clear button. The chip area comes back only
            // if chips exist; otherwise both areas are hidden.
            if (StringUtil.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
                searchButton.setEnabled(false);
                if (historyFlowLayout.getChildCount() > 0) {
                    statusLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                }
            } else {
                // Non-empty text leaves the visibility of the chip and status areas as it is.
                clearButton.setVisibility(View.VISIBLE);
                searchButton.setEnabled(true);
            }
        }
    };

    /**
     * Inserts a chip at position. Tapping it fills the edit box with the chip's text, puts the
     * cursor at the end, runs the search, and moves the entry to the front through updateHistory
     * with move2top true.
     */
    private void addHistoryView(String historyText, int position) {
        final TextView textView = new TextView(context);
        textView.setText(historyText);
        textView.setTextColor(getResources().getColor(R.color.color_303233));
        textView.setTextSize(13f);
        textView.setPadding(ScreenUtil.dip2px(15), 0, ScreenUtil.dip2px(15), 0);
        textView.setBackgroundResource(R.drawable.bg_search_edit);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(historyLayoutParams);
        historyFlowLayout.addView(textView, position);
        textView.setOnClickListener(v -> {
            String text = textView.getText().toString();
            searchEdit.setText(text);
            searchEdit.setSelection(text.length());
            searchRooms(text);
            updateHistory(historyText, true);
        });
        // Caps the row at ten chips by dropping index 10. When the insert is at 0, that dropped
        // chip is the oldest one.
        if (historyFlowLayout.getChildCount() > 10) {
            historyFlowLayout.removeViewAt(10);
        }
    }

    // Removes the matching history entry; with move2top it is re-inserted at the front,
    // otherwise the first entry is skipped and only a later duplicate is dropped.
    private void updateHistory(String target, boolean move2top) {
        // Handles only the first match and then stops; when nothing matches, nothing is saved and
        // no chip changes.
        long currentUid = AuthModel.get().getCurrentUid();
        List<String> historyList = GsonUtil.fromJson(DemoCache.readSearchHistory(currentUid),
                new TypeToken<List<String>>() {
                });
        if (historyList == null || historyList.isEmpty()) {
            return;
        }

        final int listSize = historyList.size();
        // Example with move2top false: after a search for b, the list is [b,a,b,c]. The scan
        // starts at 1, finds b at index 2, and leaves [b,a,c] in both the chips and storage.
        int start = move2top ? 0 : 1;
        for (int i = start; i < listSize; i++) {
            if (target.equals(historyList.get(i))) {
                View targetTextView = null;
                String targetText = null;
                // Example with move2top true: with [a,b,c], tapping c finds index 2, removes it,
                // and re-inserts it at 0, giving [c,a,b]. The same chip view object is reused.
                if (move2top) {
                    targetTextView = historyFlowLayout.getChildAt(i);
                    targetText = historyList.get(i);
                }
                // Removing the same index from the chip row and the list keeps them aligned.
                historyFlowLayout.removeViewAt(i);
                historyList.remove(i);
                if (move2top) {
                    historyFlowLayout.addView(targetTextView, 0);
                    historyList.add(0, targetText);
                }
                DemoCache.saveSearchHistory(currentUid, GsonUtil.toJson(historyList));
                break;
            }
        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it, reports the uid to the static
     * selectFriendListener if one is set, and then closes this screen.
     */
    private void showShareDialog(final long uid, String avatar, String niceName) {
        ShareConfirmDialog shareConfirmDialog = new ShareConfirmDialog(this);
        shareConfirmDialog.setAvatar(avatar);
        shareConfirmDialog.setNick(niceName);
        shareConfirmDialog.setListener(new ShareConfirmDialog.ShareConfirmListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                dialog.dismiss();
                // The listener is a static field owned elsewhere and may be null, so it is checked
                // before use.
                if (FamilySelectFriendActivity.selectFriendListener != null) {
                    FamilySelectFriendActivity.selectFriendListener.onFriendSelected(SearchActivity.this, uid);
                }
                finish();
            }
        });
        shareConfirmDialog.show();
    }

    /**
     * Fires only in friend-select mode, because the adapter routes item taps here only then.
     */
    private SearchRoomAdapter.OnItemClickListener resultClickListener = new SearchRoomAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, final SearchRoomInfo info) {
            if (isShareFamily){
                showShareDialog(info.getUid(), info.getAvatar(), info.getNick());
            }else {
                getDialogManager().showAvatarOkCancelDialog(info.getAvatar(),
                        info.nick, "", new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onConfirm() {
                                // Confirming sends a sharing message with type 1 and the result's
                                // uid as a string; cancelling does nothing.
                                IMNetEaseManager.get().sendSharingRoomMessage(1, String.valueOf(info.getUid()));
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    };

    /**
     * compose(bindToLifecycle()) ties the request to this activity's lifecycle. Any failure,
     * whether an exception, an unsuccessful response or a null response, goes through
     * showSearchError.
     */
    @SuppressLint("CheckResult") private void searchRooms(String keyword) {
        AvRoomModel.get().roomSearch(keyword).compose(bindToLifecycle())
                .subscribe((response, throwable) -> {
                    if (throwable != null) {
                        showSearchError(throwable.getMessage());
                    } else if (response != null && response.isSuccess()) {
                        showRoomResults(response.getData());
                    } else if (response != null && !response.isSuccess()) {
                        showSearchError(response.getError());
                    } else {
                        showSearchError("未知错误");
                    }
                });
    }

    /**
     * Shows the status area and hides the chips before showRoomList decides between showing rows
     * and the no-data state.
     */
    public void showRoomResults(List<SearchRoomInfo> result) {
        statusLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        showRoomList(result);
    }

    /**
     * Rows are shown only for a non-empty list; a null or empty result shows the no-data message
     * instead.
     */
    private void showRoomList(List<SearchRoomInfo> result) {
        if (result != null && result.size() > 0) {
            hideStatus();
            adapter.setRooms(result);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    /**
     * When the network is available, the error text is toasted and no-data is shown; otherwise the
     * network-error state replaces the toast.
     */
    public void showSearchError(String error) {
        if (NetworkUtils.isNetworkAvailable(this)){
            toast(error);
            showNoData();
        }else {
            showNetworkErr();
        }
    }

    /**
     * Supplies the screen's own no-data string to the base class overload.
     */
    @Override
    public void showNoData() {
        showNoData(getString(R.string.dearch_no_data));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing the text triggers afterTextChanged, which disables search and restores the
            // chip area if any chips exist.
            searchEdit.setText(null);
        } else if (v.getId() == R.id.iv_clear_history) {
            // ClearHistoryListener calls clearHistory only when the dialog is confirmed.
            getDialogManager().showOkCancelDialog("确认清除记录后，您的所有搜索记录将会被清空，确认清除吗？",
                    new ClearHistoryListener(this));
        } else if (v.getId() == R.id.tv_search) {
            // The statistic event is logged before validation, so taps with blank input are
            // counted too.
            StatisticManager.Instance().onEvent("search", "搜索");
            final String text = searchEdit.getText().toString();
            // Text containing only whitespace is rejected, even though the watcher enables the
            // button for it.
            if (TextUtils.isEmpty(text.trim())) {
                toast("请输入搜索内容");
                return;
            }
            showLoading();
            long currentUid = AuthModel.get().getCurrentUid();
            List<String> searchHistoryList = GsonUtil.fromJson(DemoCache.readSearchHistory(currentUid),
                    new TypeToken<List<String>>() {
                    });
            if (searchHistoryList == null) {
                // Missing history starts a fresh list, so the first search creates the stored
                // entry.
                searchHistoryList = new ArrayList<>(1);
            }
            // The new keyword goes to the front, and the list is trimmed to ten before duplicates
            // are removed. Example: ten entries plus a new one gives eleven, and index 10 is
            // dropped.
            searchHistoryList.add(0, text);
            if (searchHistoryList.size() > 10) {
                searchHistoryList.remove(10);
            }
            DemoCache.saveSearchHistory(currentUid, GsonUtil.toJson(searchHistoryList));
            // The chip is inserted at 0 to match the list. updateHistory with move2top false then
            // drops an older duplicate at index 1 or later from both.
            addHistoryView(text, 0);
            updateHistory(text, false);
            searchRooms(text);

        }
    }

    /**
     * Hides the chip area, removes every chip, and stores an empty string as the current user's
     * history.
     */
    final void clearHistory() {
        historyLayout.setVisibility(View.GONE);
        historyFlowLayout.removeAllViews();
        DemoCache.saveSearchHistory(AuthModel.get().getCurrentUid(), "");
    }
}
