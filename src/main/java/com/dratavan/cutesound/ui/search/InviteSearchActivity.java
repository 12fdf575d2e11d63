/*
 * Lets the user search for a member by text and pick one to hand back to the calling screen. Each
 * text change disposes the previous search request. Empty text clears the list; any other text
 * runs a room search whose results go to RecyclerListHelper. A tapped result is returned only if
 * local room data shows the user is a chat-room member and not on a mic; otherwise a toast
 * explains why.
 */
package com.dratavan.cutesound.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.ui.paging.RecyclerListHelper;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class InviteSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.search_edit)
    EditText searchEdit;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private InviteSearchAdapter adapter;
    private RecyclerListHelper<SearchRoomInfo> listHelper;
    /**
     * In-flight search, kept so the next keystroke can dispose it; null until the first text
     * change that starts a search.
     */
    private Disposable searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before initView, which uses the bound searchEdit and recyclerView.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        searchEdit.addTextChangedListener(searchWatcher);
        searchEdit.setHint("搜索昵称/萌声号");
        adapter = new InviteSearchAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listHelper = new RecyclerListHelper.Builder<SearchRoomInfo>()
                .setAdapter(adapter)
                .setLayoutManager(linearLayoutManager)
                .setDataStatus(this)
                .setRecyclerView(recyclerView)
                .build();

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can yield null for a position outside the data, so the tap is ignored then.
            SearchRoomInfo select = (SearchRoomInfo) adapter.getItem(position);
            if (select == null) {
                return;
            }
            // Membership is checked first, so a non-member gets the not-in-room toast even if the
            // mic check would also fail.
            if(AvRoomDataManager.get().getChatRoomMember(String.valueOf(select.getUid())) != null){
                if(AvRoomDataManager.get().isOnMic(select.getUid())) {
                    ToastUtil.show("该用户已经在麦上了!");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("account", String.valueOf(select.getUid()));
                // The caller receives result code 100 with the uid as a string under the key
                // "account".
                setResult(100, intent);
                finish();
            }else{
                ToastUtil.show("该用户不在房间内!");
            }
        });
    }


    private TextWatcher searchWatcher = new TextWatcher() {
        @SuppressLint("CheckResult")
        @Override
        public void afterTextChanged(Editable s) {
            // Disposing the old request keeps a slow earlier search from overwriting results for
            // newer text.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            if (TextUtils.isEmpty(s)) {
                // Empty text clears the list instead of searching.
                listHelper.setData(null);
                return;
            }
            searchDisposable = AvRoomModel.get().roomSearch(s.toString())
                    .compose(bindToLifecycle())
                    .compose(RxHelper.handleBeanData())
                    .doOnError(throwable -> {
                        // Errors switch the list helper into its error state. The empty error
                        // consumer below only keeps RxJava from treating the error as unhandled.
                        listHelper.handleError(true);
                    })
                    .subscribe(todayNewsInfos -> {
                        listHelper.setData(todayNewsInfos);
                    }, throwable -> {
                    });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

}
