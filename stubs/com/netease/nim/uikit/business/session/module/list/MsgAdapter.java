// Stand-in for NIM UIKit's MsgAdapter (com.netease.nim.uikit.business.session.module.list), not
// served: the message list adapter; every view holder class the messages need gets its own view
// type, and each row is the frame MsgViewHolderBase builds.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Map<Class<? extends MsgViewHolderBase>, Integer> holder2ViewType = new HashMap<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    @Override
    protected int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = MsgViewHolderFactory.getViewHolderByType(message);
        Integer type = holder2ViewType.get(holder);
        if (type == null) {
            type = holder2ViewType.size() + 1;
            holder2ViewType.put(holder, type);
            addItemType(type, 0, holder);
        }
        return type;
    }

    @Override
    protected String getItemKey(IMMessage item) {
        return item.getUuid();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return MsgViewHolderBase.createItemView(parent.getContext());
    }
}
