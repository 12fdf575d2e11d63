/*
 * Hosts two voice lists as child fragments, the user's works and the works they liked. A tab group
 * switches between them by hiding both and then showing the checked one. Children are looked up by
 * tag first, so ones restored by the fragment manager are reused instead of added twice. Tab
 * labels carry counts, which are queued if they arrive before the binding is ready.
 */
package com.dratavan.cutesound.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.ContentTabsBinding;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.xchat_android_library.annotation.BindingLayout;

import java.util.ArrayList;
import java.util.List;

@BindingLayout(R.layout.fragment_me_voicelist)
public class PersonalVoiceTabFragment extends BaseBindingFragment<ContentTabsBinding> {

    /**
     * The prefix plus the list index forms the tag used both in findOrCreateList and in
     * addFragments, so each index must match its position in fragments.
     */
    private static final String LIST_TAG_PREFIX = "voice_list_";

    private List<Fragment> fragments;
    private boolean isMe;
    private long userId;
    /**
     * Counts waiting for onFindViews to apply them: [0] holds works and [1] holds likes.
     */
    private int[] pendingCounts;

    public static PersonalVoiceTabFragment newInstance(long userId, boolean isMe) {
        Bundle args = new Bundle();
        args.putBoolean("isMe", isMe);
        args.putLong("user_id", userId);
        PersonalVoiceTabFragment fragment = new PersonalVoiceTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            isMe = getArguments().getBoolean("isMe");
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public void initiate() {
        fragments = new ArrayList<>();
        // Index 0 is the works list (liked=false), and index 1 is the liked list; onTabChecked
        // depends on this order.
        fragments.add(findOrCreateList(0, false));
        fragments.add(findOrCreateList(1, true));

        // The children are added, then all hidden, then the works tab is shown; each of these
        // steps commits its own transaction.
        addFragments(fragments);
        hideFragments(fragments);

        onTabChecked(R.id.works_tab);

    }

    private Fragment findOrCreateList(int index, boolean liked) {
        Fragment restored = getChildFragmentManager().findFragmentByTag(LIST_TAG_PREFIX + index);
        // A child restored under the same tag is reused. Otherwise a new list is created with this
        // fragment's uid and isMe.
        return restored != null ? restored : PersonalHomepageVoiceListFragment.newInstance(userId, liked, isMe);
    }

    private void onTabChecked(int id) {
        // Any other id leaves the current visibility unchanged.
        switch (id) {
            case R.id.works_tab:
                showFragment(fragments.get(0));
                break;
            case R.id.like_tab:
                showFragment(fragments.get(1));
                break;
        }
    }

    @Override
    public void onFindViews() {
        mBinding.tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabChecked(checkedId));
        // Applies counts that arrived before the binding existed.
        if (pendingCounts != null) {
            updateTabCounts(pendingCounts[0], pendingCounts[1]);
        }

    }

    private void showFragment(Fragment f) {
        hideFragments(fragments);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(f);
        // commitAllowingStateLoss lets the commit run even after the state has been saved, at the
        // cost that this change may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void addFragments(List<Fragment> fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment page = fragments.get(i);
            // Skips children that are already attached, such as restored ones, so they are not
            // added twice.
            if (!page.isAdded()) {
                transaction.add(R.id.ly_content, page, LIST_TAG_PREFIX + i);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(List<Fragment> fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment page = fragments.get(i);
            transaction.hide(page);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Counts that come before the binding exists are kept and shown once it does. Counts are
     * inserted as strings into the tab label resources.
     */
    public void updateTabCounts(int worksCount, int likeCount) {
        if (mBinding == null) {
            pendingCounts = new int[]{worksCount, likeCount};
            return;
        }
        mBinding.worksTab.setText(getString(R.string.tab_works_conut, String.valueOf(worksCount)));
        mBinding.likeTab.setText(getString(R.string.tab_like_count, String.valueOf(likeCount)));

    }
}
