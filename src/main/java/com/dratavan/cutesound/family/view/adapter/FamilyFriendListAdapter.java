/*
 * Binds each UserInfo friend to a family_list_item_friend row: the nickname, an "ID:" label
 * followed by the erban number, and an avatar loaded through ImageLoader with the context passed
 * to the constructor. A null item returns before any view is touched.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public class FamilyFriendListAdapter extends BaseQuickAdapter {
    private Context context;
    public FamilyFriendListAdapter(Context context, @Nullable List<UserInfo> data) {
        super(R.layout.family_list_item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFriend(helper, (UserInfo) item);
    }

    protected void bindFriend(BaseViewHolder helper,UserInfo myfriend) {
        if (myfriend == null) {
            return;
        }
        TextView tvTitle = helper.getView(R.id.tv_userName);
        tvTitle.setText(myfriend.getNick());
        // The prefix is concatenated directly, so erban number 10086 shows as "ID:10086".
        helper.setText(R.id.tv_id, "ID:" + myfriend.getErbanNo());
        ImageView headwear_im = helper.getView(R.id.avatar_view);
        ImageLoader.loadImage(context, myfriend.getAvatar(), headwear_im);
    }


}
