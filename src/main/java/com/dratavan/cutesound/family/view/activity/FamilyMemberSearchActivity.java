/*
 * Searches the members of a family by a typed keyword and lets the user act on each result. The
 * IME search action and the search button both check for non-empty text, store it in keyword and
 * call search(), which subscribes to the presenter's searchMember Single and hands the returned
 * list to showMembers. Row callbacks from FamilyMemberListAdapter open a remove dialog, a currency
 * transfer dialog, the member's homepage or FamilyMemberCurrencyActivity. After a removal
 * succeeds, the stored keyword is searched again so the list reflects the change. The search and
 * removal subscriptions are added to the base class's mCompositeDisposable when it is present.
 */
package com.dratavan.cutesound.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.family.contract.view.FamilyMemberSearchView;
import com.dratavan.cutesound.family.presenter.FamilyMemberSearchPresenter;
import com.dratavan.cutesound.family.view.dialog.RemoveMemberDialog;
import com.dratavan.cutesound.family.view.dialog.TransferCurrencyDialog;
import com.dratavan.cutesound.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.cutesound.user.PersonalHomepageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 搜索家族成员
 *
 */
@BindPresenter(value = FamilyMemberSearchPresenter.class)
public class FamilyMemberSearchActivity extends BaseMvpActivity<FamilyMemberSearchView, FamilyMemberSearchPresenter> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, FamilyMemberSearchView {
    private RecyclerView recyclerView;
    private FamilyMemberListAdapter adapter;
    private EditText searchEdit;
    private ImageView backButton;
    private TextView searchButton;
    private ImageView clearButton;
    /**
     * Read from the launching intent in onCreate and passed to the adapter when it is built, so it
     * must be set before initView runs.
     */
    private int familyType;
    /**
     * Last non-empty text that was searched. Rows only come from a search result, so by the time a
     * remove dialog can open this is already set and can be searched again.
     */
    private String keyword;

    /**
     * Writes familyType under "KEY_EXTRA_1", the same key onCreate reads back.
     */
    public static void start(Context context, int familyType) {
        Intent intent = new Intent(context, FamilyMemberSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_EXTRA_1", familyType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the intent carries no "KEY_EXTRA_1" extra.
        familyType = getIntent().getIntExtra("KEY_EXTRA_1", 1);

        // The layout has to be set before initView, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_family_member_search);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this passes on the IME search action, or on a
                // non-null key event whose code is Enter. The null check matters because IME
                // actions can arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String s = v.getText().toString();
                    // Empty text still returns true: the action is consumed and a toast is shown,
                    // but no search runs and keyword keeps its previous value.
                    if (TextUtils.isEmpty(s)) {
                        Toast.makeText(v.getContext(), "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // keyword is stored before the search starts, so the refresh after a removal
                    // reuses exactly this text.
                    keyword = s;
                    search(s);

                    hideIME();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds the spacing decoration only when none is attached yet, so the spacing cannot stack.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getColor(R.color.white), 0, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15f), false));
        }
        // The adapter starts with no data; rows appear only once showMembers receives a non-empty
        // result.
        adapter = new FamilyMemberListAdapter(this, null, familyType);
        // The adapter reports a FamilyMemberInfo for each gesture: remove and row clicks open
        // dialogs, while avatar and select clicks start other screens with the member's uid.
        adapter.setListener(new FamilyMemberListAdapter.OnMemberActionListener() {
            @Override
            public void onRemoveClick(FamilyMemberInfo familyMember) {
                showRemoveDialog(familyMember);
            }

            @Override
            public void onItemClick(FamilyMemberInfo familyMember) {
                showTransferDialog(familyMember);
            }

            @Override
            public void onAvatarClick(FamilyMemberInfo familyMember) {
                PersonalHomepageActivity.Launcher.launch(FamilyMemberSearchActivity.this, familyMember.getUid());
            }

            @Override
            public void onSelectClick(FamilyMemberInfo familyMember) {
                FamilyMemberCurrencyActivity.start(FamilyMemberSearchActivity.this, familyMember.getUid());
            }
        });
        recyclerView.setAdapter(adapter);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        // Hidden at start because the field starts empty; afterwards searchTextWatcher keeps its
        // visibility in step with the text.
        clearButton.setVisibility(View.GONE);
    }

    /**
     * Only afterTextChanged does any work: the clear button is visible exactly when the field
     * holds text.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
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

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view's id with the ids of the three buttons
        // this activity registered.
        int id = v.getId();
        if (id == backButton.getId()) {
            finish();
        } else if (id == searchButton.getId()) {
            // Applies the same empty-text check as the IME path, so both entry points search under
            // identical rules.
            String s = searchEdit.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
                return;
            }
            keyword = s;
            search(s);

            hideIME();
        } else if (id == clearButton.getId()) {
            // Clearing the text fires the watcher, which hides the clear button. The list and
            // keyword are left as they were.
            searchEdit.setText("");
        }
    }

    /**
     * No empty check is made here; callers are expected to pass non-empty text. On success the
     * list goes to showMembers, and on failure the error message is shown as a toast.
     */
    private void search(String s) {
        getMvpPresenter().searchMember(s).subscribe(new SingleObserver<List<FamilyMemberInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the disposable to the base class's composite lets the request be disposed
                // together with the others it holds.
                if (mCompositeDisposable != null && d != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onSuccess(List<FamilyMemberInfo> familyMemberInfos) {
                showMembers(familyMemberInfos);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });
    }

    public void showMembers(List<FamilyMemberInfo> familyMemberInfos) {

        // A null or empty result does not replace the adapter data; only the no-data status is
        // shown. For example, a search that returns 3 rows followed by one that returns none still
        // leaves those 3 rows in the adapter.
        if (familyMemberInfos != null && familyMemberInfos.size() > 0) {
            hideStatus();
            adapter.setNewData(familyMemberInfos);
            adapter.notifyDataSetChanged();
        } else {
            showNoData();
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    private void showTransferDialog(FamilyMemberInfo familyMemberInfo) {
        // The dialog gets the presenter's family info along with the tapped member. On confirm it
        // is dismissed before the transfer request starts.
        TransferCurrencyDialog dialog = new TransferCurrencyDialog(this, getMvpPresenter().getFamilyInfo(), familyMemberInfo);
        dialog.setListener(new TransferCurrencyDialog.OnDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo money, double selectMoney) {
                dialog.dismiss();

                // Passes the member and the chosen amount to the presenter. A success only shows a
                // toast; the member list is not searched again.
                getMvpPresenter().transferCurrency(money, selectMoney).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        toast(getResources().getString(R.string.family_transfer_currency_success));
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    private void showRemoveDialog(FamilyMemberInfo familyMember) {
        RemoveMemberDialog removeDialog = new RemoveMemberDialog(this, familyMember);
        removeDialog.setListener(new RemoveMemberDialog.OnDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, FamilyMemberInfo familyMemberInfo) {
                dialog.dismiss();

                // The dialog is dismissed first. The removal request then runs, and on success it
                // shows a toast and reloads the results.
                getMvpPresenter().removeMember(familyMemberInfo).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null && d != null) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast("移除成功");

                        // Re-runs the last search so the removed member drops out of the displayed
                        // list.
                        search(keyword);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }
        });
        removeDialog.show();
    }
}
