/*
 * Binds team transaction records into a bill list. Each row shows the avatar (a tap opens a user
 * info dialog), nickname, source, the amount formatted and followed by the current family's money
 * name, and the record time. The divider is hidden on the row whose item is the last entry in the
 * adapter data.
 */
package com.dratavan.cutesound.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BaseAdapter;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.dratavan.xchat_android_library.utils.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamWeeklyBillAdapter extends BaseAdapter {
    private Context context;

    /**
     * One formatter is shared by all rows. It prints a two-digit month followed by 月, a two-digit
     * day followed by 日, and 24-hour time with seconds, in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord((BindingViewHolder) helper, (TeamTransactionRecordInfo) item);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindRecord(helper, (TeamTransactionRecordInfo) item);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int bindingVariableId, Context context) {
        super(layoutResId, bindingVariableId);
        this.context = context;
    }

    public TeamWeeklyBillAdapter(Context context) {
        // Uses the default row layout with data-binding variable id 26.
        this(R.layout.item_team_weekly_bill_transcation_record, 26, context);
    }

    protected void bindRecord(BindingViewHolder helper, TeamTransactionRecordInfo item) {
        // A null item returns before any view is touched, so the row keeps whatever it last
        // showed.
        if (item == null) {
            return;
        }
        CircleImageView avatar = helper.getView(R.id.civ_img);
        TextView title = (TextView) helper.getView(R.id.tv_nick);
        TextView type = (TextView) helper.getView(R.id.tv_from);
        TextView data = (TextView) helper.getView(R.id.tv_data);
        TextView time = (TextView) helper.getView(R.id.tv_time);

        GlideApp.with(context).load(item.getAvatar())
                .placeholder(R.drawable.default_avatar).dontAnimate().into(avatar);
        avatar.setOnClickListener((v)-> new UserInfoDialog(context, item.getUid()).show());
        title.setText(item.getNick());
        type.setText(item.getSource());
        // FamilyModel must have a current family here. Its money name is appended directly after
        // the formatted amount, with no separator.
        data.setText(MoneyFormatter.format(item.getAmount()) + FamilyModel.Instance().getMyFamily().getMoneyName());
        // getTime is taken as epoch milliseconds, as java.util.Date expects.
        time.setText(dateFormat.format(new Date(item.getTime())));
        // indexOf scans the list for the first equal element on every bind. For example, with 4
        // records the item at index 3 hides the divider and the others show it. If an equal record
        // appears earlier in the list, its index is used instead.
        if (mData != null && mData.size() > 0 && mData.indexOf(item) == mData.size() - 1) {
            //last line
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }
    }
}
