/*
 * Builds the room's operation sheet: a four-column grid of actions whose presence, icon and label
 * depend on the user's role and the room state, read from AvRoomDataManager and SuperAdminUtil.
 * initOptionList runs from onCreate and calls one add method per action. Each add method either
 * returns without adding anything or appends an OperationItem whose action forwards to the
 * RoomOperationListener. Tapping an item runs its action and then dismisses the sheet. onStop
 * releases the view binding and drops the listener, so taps do nothing after that until
 * setListener is called again.
 */
package com.dratavan.cutesound.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.cutesound.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.dratavan.cutesound.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.utils.SuperAdminUtil;

import java.util.List;

public class RoomOperationDialog extends BottomSheetDialog {

    @BindView(R.id.rv_opt_list)
    RecyclerView rvOPtList;
    private Context context;

    private OperationAdapter adapter;

    private Unbinder binder;
    /**
     * Receives the chosen action. It may be null, and every item action checks for that before
     * calling it.
     */
    private RoomOperationListener listener;

    /**
     * Callbacks the sheet invokes for each action. The sheet changes no room state itself and
     * leaves every effect to the implementation.
     */
    public interface RoomOperationListener {
        void toggleGiftValue();

        void toggleGiftEffect();

        void togglePublicScreen();

        void openMicTimer();

        void openSettings();

        void openReport();

        void openRoomLimit();

        /**
         * hasLuckyBag carries the open state that was read when the sheet was built, not at tap
         * time.
         */
        void toggleLuckyBag(boolean hasLuckyBag);

        void openManage();
    }

    public RoomOperationDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_operation);
        binder = ButterKnife.bind(this);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen.
        layoutParams.width = -1;
        layoutParams.height = -1;
        getWindow().setAttributes(layoutParams);

        // This must run after ButterKnife.bind, because it uses rvOPtList.
        initOptionList();
    }

    private void initOptionList() {
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, DensityUtils.dip2px(getContext(), 10), DensityUtils.dip2px(getContext(), 20), true);
        rvOPtList.addItemDecoration(itemDecoration);
        // Four columns: items fill rows left to right in the order they were added.
        rvOPtList.setLayoutManager(new FullyGridLayoutManager(getContext(), 4));

        // The order of the add calls is the grid order. For example, a room owner never gets the
        // mic timer or report entries, whatever those methods would check.
        adapter = new OperationAdapter(null);
        addRoomLimitOption(adapter);
        addGiftEffectOption(adapter);
        addPublicScreenOption(adapter);
        addGiftValueOption(adapter);
        addSettingOption(adapter);
        if (!AvRoomDataManager.get().isRoomOwner()) {
            addMicTimerOption(adapter);
            addReportOption(adapter);
        }
        addManageOption(adapter);

        // The lucky-bag entry also needs the global switch on and a current room;
        // addLuckyBagOption then applies its role checks.
        if (AvRoomDataManager.get() != null&&AvRoomDataManager.get().isGlobalRebSwitch()&&AvRoomDataManager.get().mCurrentRoomInfo!=null) {
            // 幸运气泡全局开关
            addLuckyBagOption(adapter);
        }
        rvOPtList.setAdapter(adapter);
    }

    private void addRoomLimitOption(OperationAdapter adapter) {
        // Only the owner of a CP room gets the entry-limit action.
        if (!AvRoomDataManager.get().isRoomOwner()||!AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        adapter.addData(new OperationItem(
                R.drawable.icon_room_limit,
                "进房限制",
                new OperationItem.OperationItemAction() {
                    @Override
                    public void onSelected() {
                        if (listener != null) {
                            listener.openRoomLimit();
                        }
                    }
                }));
    }

    private void addGiftEffectOption(OperationAdapter adapter) {
        // When mIsNeedGiftEffect is true, the label and icon offer closing gift effects; otherwise
        // they offer opening them.
        final boolean isCloseGiftEffect =
                AvRoomDataManager.get().mIsNeedGiftEffect;

        String label = isCloseGiftEffect
                ? context.getResources().getString(R.string.close_my_effect)
                : context.getResources().getString(R.string.open_my_effect);
        int iconRes = isCloseGiftEffect
                ? R.mipmap.ic_close_my_effect
                : R.mipmap.ic_open_my_effect;
        adapter.addData(new OperationItem(iconRes, label, new OperationItem.OperationItemAction() {
            @Override
            public void onSelected() {
                if (listener != null) {
                    listener.toggleGiftEffect();
                }
            }
        }));
    }

    private void addLuckyBagOption(OperationAdapter adapter) {
        // 超级管理员或非管理员不展示福袋开关
        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }
        // Super admins have already returned above, so only managers who are not super admins
        // reach the code below.
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        // isOpen is captured when the sheet is built. An open bag shows the close label with the
        // luckybag_off icon, and the same value is passed to toggleLuckyBag.
        boolean isOpen = AvRoomDataManager.get().isOpenRedPacket();
        String label = isOpen
                ? context.getResources().getString(R.string.close_luckybag)
                : context.getResources().getString(R.string.open_luckybagt);
        int iconRes = isOpen
                ? R.mipmap.luckybag_off
                : R.mipmap.luckybag_open;
        adapter.addData(new OperationItem(iconRes, label, new OperationItem.OperationItemAction() {
            @Override
            public void onSelected() {
                if (listener != null) {
                    listener.toggleLuckyBag(isOpen);
                }
            }
        }));
    }

    private void addPublicScreenOption(OperationAdapter adapter) {
        //只有管理员和房主才有开关公屏权限
        if (AvRoomDataManager.get().isUserInFoSuperAdmin() || AvRoomDataManager.get().isManager()) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // With no current room, the public-screen entry is skipped, and the remaining options
            // are still added.
            if (roomInfo == null) return;
            boolean isclose = roomInfo.isCloseScreen();
            // The label names the opposite action: a closed screen offers opening, and an open one
            // offers closing.
            String label = isclose
                    ? context.getResources().getString(R.string.open_public_screen)
                    : context.getResources().getString(R.string.close_public_screen);
            int iconRes = isclose
                    ? R.mipmap.ic_open_public_screen
                    : R.mipmap.ic_close_public_screen;
            adapter.addData(new OperationItem(iconRes, label, new OperationItem.OperationItemAction() {
                @Override
                public void onSelected() {
                    if (listener != null) {
                        listener.togglePublicScreen();
                    }
                }
            }));
        }
    }

    private void addGiftValueOption(OperationAdapter adapter) {
        // Gift value is never offered in CP rooms. Elsewhere, only managers get it.
        if (AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }

        boolean isOpenGiftValue = AvRoomDataManager.get().isShowGiftValue();
        adapter.addData(new OperationItem(
                isOpenGiftValue ? R.drawable.icon_close_gift_value : R.drawable.icon_open_gift_value,
                getContext().getResources().getString(isOpenGiftValue ? R.string.close_gift_value_text : R.string.open_gift_value_text),
                () -> {
                    if (listener != null) {
                        listener.toggleGiftValue();
                    }
                }));
    }

    private void addMicTimerOption(OperationAdapter adapter) {
        // Added only when isOwnerOnMic returns true, on top of initOptionList's check that the
        // user is not the owner.
        if (!AvRoomDataManager.get().isOwnerOnMic()) {
            return;
        }

        adapter.addData(new OperationItem(
                R.mipmap.ic_room_mic_position_timer,
                getContext().getString(R.string.room_mic_position_timer),
                () -> {
                    if (listener != null) {
                        listener.openMicTimer();
                    }
                }));
    }

    private void addSettingOption(OperationAdapter adapter) {
        // Room settings are offered only to managers.
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }

        adapter.addData(new OperationItem(
                R.mipmap.ic_room_setting,
                getContext().getResources().getString(R.string.room_setting),
                () -> {
                    if (listener != null) {
                        listener.openSettings();
                    }
                }));
    }

    private void addReportOption(OperationAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            // 如果是超级管理员则不显示举报按钮
            return;
        }
        // Together with addManageOption, a user gets either report or official management, never
        // both, since one needs isSuperAdmin false and the other needs it true.
        adapter.addData(new OperationItem(R.mipmap.ic_room_report, "举报", () -> {
            if (listener != null) {
                listener.openReport();
            }
        }));
    }

    private void addManageOption(OperationAdapter adapter) {
        if (!SuperAdminUtil.isSuperAdmin()) {
            // 如果不是超级管理员则不显示官方管理按钮
            return;
        }

        adapter.addData(new OperationItem(R.mipmap.room_more_manage, "官方管理", () -> {
            if (listener != null) {
                listener.openManage();
            }
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check and reset let onStop run more than once without unbinding twice, which
        // would throw.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
        // Dropping the listener means any item tapped after the sheet stops reaches no callback.
        listener = null;
    }


    public void setListener(RoomOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Binds each OperationItem to the item layout's name text and icon, and wires its tap.
     */
    private class OperationAdapter extends BaseQuickAdapter<OperationItem, BaseViewHolder> {

        OperationAdapter(@Nullable List<OperationItem> data) {
            super(R.layout.item_room_opt_dialog, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OperationItem item) {
            helper.setText(R.id.tv_name, item.label)
                    .setImageResource(R.id.iv_icon, item.iconRes);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action runs before dismiss, so it still sees the listener; dismissing
                    // leads to onStop, which would null the listener first.
                    item.action.onSelected();
                    dismiss();
                }
            });
        }
    }

    /**
     * Holds a fixed icon, label and action chosen at build time, so labels do not refresh while
     * the sheet stays open.
     */
    static class OperationItem {
        private int iconRes;
        private String label;
        private OperationItemAction action;

        interface OperationItemAction {
            void onSelected();
        }


        public OperationItem(int iconRes, String label, OperationItemAction action) {
            this.iconRes = iconRes;
            this.label = label;
            this.action = action;
        }
    }
}
