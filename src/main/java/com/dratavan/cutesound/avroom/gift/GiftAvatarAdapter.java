/*
 * Keeps its own list of mic members, but it holds the same member objects the caller passed, so
 * the selected flags set here are the ones getSelectedMembers reads. Row 0 is the 全麦 switch and
 * row n is member n-1, so row positions are one past list indexes. Tapping 全麦 turns every member
 * on or off, and tapping a member flips only that one and works the type out again. Every change
 * rebinds all rows.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板的收礼人头像行：第一项是"全麦"，其后是麦上的人（房主在前）。
 * <p>
 * Select type 0 means every member is picked (the "全麦" item is on); 1 means the members were
 * picked one by one. A member preselected by the dialog starts the row in type 1, otherwise it
 * starts with everybody picked.
 */
public class GiftAvatarAdapter extends RecyclerView.Adapter<GiftAvatarAdapter.AvatarHolder> {

    public interface OnAvatarScrollListener {
        void scrollAvatarToPosition(int position);
    }

    private final Context context;
    private final List<MicMemberInfo> members = new ArrayList<>();
    private OnAvatarScrollListener scrollListener;
    /**
     * 0 while every member is picked, 1 otherwise; callers read it through getSelectType.
     */
    private int selectType = 0;
    /**
     * Row position of the member the dialog preselected, -1 for none.
     */
    private int preselectedPosition = -1;

    public GiftAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<MicMemberInfo> micMembers) {
        members.clear();
        if (micMembers != null) {
            members.addAll(micMembers);
        }
        // Only the first member flagged selected decides the scroll position; flags on later
        // members are kept as they are.
        int preselected = -1;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).isSelected()) {
                preselected = i;
                break;
            }
        }
        if (preselected < 0) {
            preselectedPosition = -1;
            // Picks every member, which also sets the type to 0.
            selectAll(true);
        } else {
            selectType = 1;
            // The +1 skips the 全麦 row: member 2 in the list is row 3.
            preselectedPosition = preselected + 1;
            // Without a listener the position is only kept; setOnAvatarScrollListener scrolls to
            // it once a listener arrives.
            if (scrollListener != null) {
                scrollListener.scrollAvatarToPosition(preselectedPosition);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A member preselected before the listener was set is scrolled to now.
     */
    public void setOnAvatarScrollListener(OnAvatarScrollListener listener) {
        this.scrollListener = listener;
        // A preselected row is at least 1, so -1, meaning none, is skipped.
        if (listener != null && preselectedPosition > 0) {
            listener.scrollAvatarToPosition(preselectedPosition);
        }
    }

    public List<MicMemberInfo> getSelectedMembers() {
        List<MicMemberInfo> selected = new ArrayList<>();
        for (MicMemberInfo member : members) {
            if (member.isSelected()) {
                selected.add(member);
            }
        }
        return selected;
    }

    public int getSelectType() {
        return selectType;
    }

    private void selectAll(boolean select) {
        for (MicMemberInfo member : members) {
            member.setSelected(select);
        }
        // Picking all gives type 0; clearing all gives type 1 with nobody picked.
        selectType = select ? 0 : 1;
    }

    private void onAllClick() {
        // With type 0 everyone is cleared; with type 1, whether some or nobody is picked, everyone
        // is picked.
        selectAll(selectType != 0);
        notifyDataSetChanged();
    }

    private void onMemberClick(int index) {
        MicMemberInfo member = members.get(index);
        member.setSelected(!member.isSelected());
        // Type 0 comes back once the last unpicked member is tapped: with 3 members and 2 picked,
        // tapping the third makes 3 of 3 and type 0.
        selectType = getSelectedMembers().size() == members.size() ? 0 : 1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        if (position == 0) {
            boolean allOn = selectType == 0;
            holder.avatar.setVisibility(android.view.View.GONE);
            holder.allText.setVisibility(android.view.View.VISIBLE);
            // The 全麦 circle and label are red while every member is picked, and otherwise a faint
            // circle with a white label.
            holder.allText.setBackground(circle(allOn ? 0xFFFF4362 : 0x66FFFFFF));
            holder.label.setText("全麦");
            holder.label.setTextColor(allOn ? 0xFFFF4362 : Color.WHITE);
            // Listeners and visibilities are set on every bind, because a holder is reused between
            // the 全麦 row and member rows.
            holder.itemView.setOnClickListener(v -> onAllClick());
            return;
        }
        int index = position - 1;
        MicMemberInfo member = members.get(index);
        holder.allText.setVisibility(android.view.View.GONE);
        holder.avatar.setVisibility(android.view.View.VISIBLE);
        ImageLoader.loadUserHead(context, member.getAvatar(), holder.avatar);
        // An unpicked member's avatar is drawn at half opacity.
        holder.avatar.setAlpha(member.isSelected() ? 1f : 0.5f);
        // The owner shows 房主; others show their mic position plus one, so position 0 shows 1麦.
        String label = member.isRoomOwnner() ? "房主" : (member.getMicPosition() + 1) + "麦";
        holder.label.setText(TextUtils.isEmpty(label) ? "" : label);
        holder.label.setTextColor(member.isSelected() ? 0xFFFF4362 : Color.WHITE);
        // The index is taken at bind time; every change calls notifyDataSetChanged, so rows are
        // bound again with current indexes.
        holder.itemView.setOnClickListener(v -> onMemberClick(index));
    }

    @Override
    public int getItemCount() {
        // No members shows no rows at all, not even 全麦; otherwise there is one extra row for it.
        return members.isEmpty() ? 0 : members.size() + 1;
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView allText;
        final TextView label;

        AvatarHolder(Context context) {
            // Built in code: a 36dp frame holds both the avatar and the 全 circle, one of them
            // visible at a time, above a small label.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                    context.getResources().getDisplayMetrics());
            FrameLayout frame = new FrameLayout(context);
            avatar = new CircleImageView(context);
            frame.addView(avatar, new FrameLayout.LayoutParams(size, size));
            allText = new TextView(context);
            allText.setText("全");
            allText.setTextColor(Color.WHITE);
            allText.setGravity(Gravity.CENTER);
            frame.addView(allText, new FrameLayout.LayoutParams(size, size));
            root.addView(frame, new LinearLayout.LayoutParams(size, size));
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
