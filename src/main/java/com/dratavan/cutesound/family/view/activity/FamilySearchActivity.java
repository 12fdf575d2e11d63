/*
 * Searches families by a typed key and lists the results. A search starts from the keyboard's
 * search or Enter key, or from the search button; search() trims the key, refuses an empty one,
 * and asks FamilyModel for matches. showFamilies then fills the list or shows the empty state.
 * Tapping a row opens that family's home by its id. The clear button is shown only while the field
 * holds text.
 */
package com.dratavan.cutesound.family.view.activity;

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

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.family.view.adapter.FamilyWeeklyRankBoardAdapter;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;

import java.util.List;

/**
 * Finds families by name or id; a tap on a result opens its home.
 */
public class FamilySearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private ImageView clearButton;
    /**
     * The rank-board adapter, reused for the result rows with its rank badge hidden.
     */
    private FamilyWeeklyRankBoardAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilySearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_search);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.family_search_hint);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A search runs for the IME search action, or for an Enter key event from keyboards that
        // send no search action. Returning true consumes the action; returning false lets other
        // keys act as usual.
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                search();
                return true;
            }
            return false;
        });
        // clearButton is assigned further down in onCreate. The watcher runs only on later edits,
        // so by then the field is set.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A search result has no weekly rank, so the rank badge stays hidden.
        adapter = new FamilyWeeklyRankBoardAdapter(this, null) {
            @Override
            protected void bindRankItem(BaseViewHolder helper, RankingFamilyInfo family) {
                super.bindRankItem(helper, family);
                helper.getView(R.id.rank).setVisibility(View.GONE);
            }
        };
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The row is read from the adapter's current data, so it is always the family the
            // tapped row shows.
            RankingFamilyInfo info = (RankingFamilyInfo) baseQuickAdapter.getData().get(position);
            FamilyHomeActivity.start(this, info.getId());
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        clearButton = findViewById(R.id.iv_clear_text);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search();
        } else if (id == R.id.iv_clear_text) {
            // Emptying the text fires the watcher, which hides the clear button again.
            searchEdit.setText("");
        }
    }

    @SuppressLint("CheckResult")
    private void search() {
        // Trimming the key means input that is only spaces counts as empty and is refused with a
        // toast.
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            toast("请输入搜索内容!");
            return;
        }
        hideIME();
        // bindToLifecycle ties the request to this activity's lifecycle, so a late result is not
        // delivered to a closed screen. On failure, the error's message is shown as a toast.
        FamilyModel.Instance().searchFamily(key)
                .compose(bindToLifecycle())
                .subscribe(this::showFamilies, e -> toast(e.getMessage()));
    }

    private void showFamilies(List<RankingFamilyInfo> families) {
        if (families.isEmpty()) {
            // Clearing the old rows first means an empty result never leaves the previous search's
            // families on screen.
            adapter.setNewData(null);
            showNoData();
        } else {
            hideStatus();
            adapter.setNewData(families);
        }
    }
}
