/*
 * Hosts the room's mic-seat RecyclerView with one face ImageView per seat placed over it. init
 * chooses a CP or normal MicSeatAdapter, and 500 ms later setMicCenterPoint measures each seat to
 * place the face views and writes window-coordinate gift target points into AvRoomDataManager.
 * While attached, the view receives face events from EventBus, which play on the matching seat's
 * face view, and room events from ChatRoomEventNotice, whose speak-queue updates start a glow on
 * each speaking seat. In KTV mode outside CP rooms, child index and mic position differ and are
 * converted through realPositions in both directions.
 */
package com.dratavan.cutesound.avroom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.CpMicAdapter;
import com.dratavan.cutesound.avroom.adapter.MicActionListener;
import com.dratavan.cutesound.avroom.adapter.MicSeatAdapter;
import com.dratavan.cutesound.avroom.adapter.NormalMicAdapter;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.face.FaceAnimator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.event.SpeakQueueUpdateEvent;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MicroView extends RelativeLayout {
    private static final String TAG = "MicroView";

    public RecyclerView recyclerView;
    private Context mContext;
    /**
     * Keyed by mic position; bindAdapter replaces the whole array once the seats have been
     * measured.
     */
    private SparseArray<ImageView> faceImageViews;
    /**
     * Gift image size (80 dp each way) and glow corner radius (15 dp), set in init.
     */
    private int giftWidth, giftHeight, corner;
    private Disposable subscribe;
    /**
     * Child index i maps to mic position realPositions[i]: child 0 is mic 1 and child 4 is mic 0.
     */
    private int[] realPositions = {1, 5, 2, 6, 0, 3, 7, 4, 8};
    private boolean isKtvMode;//ktv模式
    private MicActionListener onMicroItemClickListener;
    /**
     * Subtracted from window y values so that gift points are measured below the status bar.
     */
    private int statusBarHeight = 0;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnMicroItemClickListener(MicActionListener onMicroItemClickListener) {
        this.onMicroItemClickListener = onMicroItemClickListener;
        // The adapter is already bound in init, so a listener set later must be passed into it
        // here.
        if (recyclerView != null && recyclerView.getAdapter() instanceof MicSeatAdapter) {
            ((MicSeatAdapter) recyclerView.getAdapter()).setActionListener(onMicroItemClickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is undone in onDetachedFromWindow, together with disposing the room event
        // subscription.
        EventBus.getDefault().register(this);
        subMsg();
    }

    private void subMsg() {
        subscribe = ChatRoomEventNotice.getInstance()
                .getChatRoomEventObservable().onBackpressureBuffer().subscribe(this::onReceiveRoomEvent, e -> subMsg());
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDetachedFromWindow();
    }

    private void onReceiveRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0)
            return;
        // Only event code 13 is handled, and its mic position list drives the glow update.
        if (event.getEvent() == 13) {
            List<Integer> micPositionList = event.getMicPositionList();
            onSpeakQueueUpdate(micPositionList);
        }
    }

    private int getFaceSize(int position) {
        // Integer maths: 4 * 65 / 3 = 86 dp for child 0 in normal mode, 73 dp for the others; in
        // KTV mode child 4 gets 73 dp and the rest 60 dp.
        return isKtvMode ?
                UIUtil.dip2px(mContext, 4 * (position == 4 ? 55 : 45) / 3)
                : UIUtil.dip2px(mContext, 4 * (position == 0 ? 65 : 55) / 3);
    }

    //计算各麦位的中心坐标，并为每个麦位创建表情视图
    public SparseArray<ImageView> setMicCenterPoint() {
        SparseArray<ImageView> imageViews = new SparseArray<>(9);
        SparseArray<Point> areaCenterPoints = new SparseArray<>();
        // Only children already laid out are counted, so before layout no seats are measured.
        int size = recyclerView.getChildCount();
        for (int i = 0; i < size; i++) {
            int mic_position = getRealPosition(i);

            View smallView = recyclerView.getChildAt(i);
            int[] position = new int[2];
            //有头像布局时以头像布局为准
            View microLayoutView = smallView.findViewById(R.id.micro_layout);
            // A seat with a micro_layout avatar area is measured by that area instead of the whole
            // item.
            if (microLayoutView != null)
                smallView = microLayoutView;
            smallView.getLocationInWindow(position);
            //左上角坐标+图片的一半宽度-礼物宽度的一半
            int x = position[0] + smallView.getWidth() / 2 - giftWidth / 2;
            //左上角坐标+图片的一半高度-礼物高度的一半-状态栏高度
            int y = position[1] + smallView.getHeight() / 2 - giftHeight / 2 - statusBarHeight;
            // The face size is chosen by child index i, not by the mapped mic position.
            int faceSize = getFaceSize(i);

            // Each mic position gets one face view; a second child mapping to the same position
            // only updates its centre point.
            if (imageViews.get(mic_position) == null) {
                //判断这个位置是否绘制过了，这里设置脸图图标的大小和位置
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(faceSize, faceSize);
                smallView.getLocationInWindow(position);
                int[] parentPositon = new int[2];
                getLocationInWindow(parentPositon);
                // Subtracting this view's own window location turns the seat's window position
                // into margins inside this RelativeLayout.
                lp.leftMargin = position[0] - parentPositon[0] + smallView.getWidth() / 2 - faceSize / 2;
                lp.topMargin = position[1] - parentPositon[1] + smallView.getHeight() / 2 - faceSize / 2;

                ImageView faceImageView = new ImageView(mContext);
                faceImageView.setLayoutParams(lp);
                imageViews.put(mic_position, faceImageView);
                addView(faceImageView);
            }
            //记录麦位的中心坐标（窗口坐标）
            areaCenterPoints.put(mic_position, new Point(x, y));
        }

        //房主位置（-1）的坐标
        int childHeight = ScreenUtil.dip2px(34) / 2;
        int x = ScreenUtil.dip2px(15) + childHeight - giftWidth / 2;
        int y = ScreenUtil.dip2px(5) + childHeight - giftHeight / 2;
        areaCenterPoints.put(-1, new Point(x, y));

        // Replaces the shared map of gift target points, with key -1 for the owner.
        AvRoomDataManager.get().mMicPointMap = areaCenterPoints;
        return imageViews;
    }

    public MicSeatAdapter getAdapter() {
        return (MicSeatAdapter) recyclerView.getAdapter();
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_micro_view, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter type is chosen once, from the room type at construction time.
        if (AvRoomDataManager.get().isCpRoom()) {
            bindAdapter(new CpMicAdapter(mContext));
        }else {
            bindAdapter(new NormalMicAdapter(mContext));
        }

        giftWidth = UIUtil.dip2px(mContext, 80);
        giftHeight = UIUtil.dip2px(mContext, 80);
        faceImageViews = new SparseArray<>(9);

        statusBarHeight = TitleBar.getStatusBarHeight();

        corner = UIUtil.dip2px(mContext, 15);
    }

    public void updateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (TextUtils.isEmpty(roomInfo.getRoomDesc())) {
            AvRoomDataManager.get().isManager();
        }
        AvRoomDataManager.get().isManager();
    }

    //通过获得的麦序位置获取麦位的View
    public void onSpeakQueueUpdate(List<Integer> micPositionList) {
        // Positions are checked against the current child count before a child is fetched.
        int recyclerSize = recyclerView.getChildCount();
        for (int i = 0; i < micPositionList.size(); i++) {
            int originPosition = micPositionList.get(i);

            // Positions past the last child are skipped; -1 always passes this check.
            if (originPosition >= recyclerSize) {
                continue;
            }
            // The owner seat has no child here, so only an event is posted for it.
            if (originPosition == -1) {
                //房主上麦，这里更新视图
                EventBus.getDefault().post(new SpeakQueueUpdateEvent());
            } else {
                // Turns the mic position into the child index that shows it.
                int position = getWavePosition(originPosition);
                View view = recyclerView.getChildAt(position);

                //光圈动画呈现
                View microLayoutHalo = view.findViewById(R.id.iv_halo);
                // Seats without a halo view get no glow.
                if (microLayoutHalo != null) {
                    // The queue is looked up by the original mic position, not by the child index.
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition
                            (micPositionList.get(i));
                    if (roomQueueInfo != null) {
                        // The glow colour comes from the member's noble "halo" resource.
                        String halo = (String) NobleUtil.getResource("halo", roomQueueInfo.mChatRoomMember);
                        int color = NobleUtil.getColor(halo);
                        // The glow matches the halo view's size, with three quarters of its width
                        // passed as an extra size argument and the 15 dp corner.
                        FaceAnimator.buildGlowAnimation(mContext, microLayoutHalo.getWidth(),
                                        microLayoutHalo.getHeight(), color, microLayoutHalo.getWidth() * 3 / 4,
                                        corner)
                                .subscribe((pair, e) -> {
                                    AnimationDrawable animationDrawable;
                                    // With no AnimationDrawable yet, isLast stays true; with one,
                                    // the new glow replaces it only on its last frame, so a
                                    // running glow is not cut short.
                                    boolean isLast = true;
                                    Drawable background = microLayoutHalo.getBackground();
                                    if (background != null && microLayoutHalo.getBackground() instanceof AnimationDrawable) {
                                        animationDrawable = (AnimationDrawable) microLayoutHalo.getBackground();
                                        isLast = animationDrawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
                                    }
                                    if (isLast) {
                                        if (pair != null) {
                                            microLayoutHalo.setBackground(pair);
                                            pair.start();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread, since it touches face views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> list = event.getFaceReceiveInfos();
        // A null or empty list plays nothing.
        if (list == null || list.size() <= 0) return;

        // All three playback flags are passed as true for received faces.
        faceAnima(list, true, true, true);
    }

    public void release() {
        //取消掉所有正在播放的动画
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof MicSeatAdapter.MicViewHolder) {
                ((MicSeatAdapter.MicViewHolder) holder).reset();
            }
        }
        // Face images are cleared but the views stay attached, unlike in removeFaceAndDragonView.
        for (int i = 0; i < faceImageViews.size(); i++) {
            ImageView view = faceImageViews.valueAt(i);
            if (view != null) {
                view.setImageDrawable(null);
                view.clearAnimation();
            }
        }
    }

    @SuppressLint("CheckResult")
    private void faceAnima(List<FaceReceiveInfo> list, boolean animation, boolean isSvgPlaying, boolean isFullScreen) {
        for (FaceReceiveInfo info : list) {
            // A position of -1 or lower means the sender is not on a mic.
            int position = AvRoomDataManager.get().getMicPosition(info.getUid());
            if (position <= -1) continue;
            ImageView faceImageView = faceImageViews.get(position);
            // A seat has no face view until the delayed measurement in bindAdapter has run.
            if (faceImageView == null) continue;
            FaceAnimator.playFaceAnimation(info, faceImageView, mContext, faceImageView.getWidth(),
                    faceImageView.getHeight(), animation, isSvgPlaying, isFullScreen);
        }
    }

    //remove表情
    private void removeFaceAndDragonView(SparseArray<ImageView> mFaceImageViews) {
        if (mFaceImageViews == null) return;
        for (int i = 0; i < mFaceImageViews.size(); i++) {
            // Reads by key at each index, so it walks every stored view whatever the keys are.
            ImageView view = mFaceImageViews.get(mFaceImageViews.keyAt(i));
            if (view != null) {
                view.setImageDrawable(null);
                view.clearAnimation();
                // Only views that are children of this layout are removed.
                if (this == view.getParent()) removeView(view);
            }
        }
    }

    private void bindAdapter(MicSeatAdapter adapter) {
        adapter.setupLayoutManager(recyclerView);
        adapter.setActionListener(onMicroItemClickListener);
        // The 500 ms delay lets the RecyclerView lay out its children first; the old face views
        // are removed before new ones are added, so views are not stacked.
        recyclerView.postDelayed(() -> {
            removeFaceAndDragonView(faceImageViews);
            faceImageViews = setMicCenterPoint();
        }, 500);
    }

    private int getRealPosition(int i) {
        // Outside KTV mode, or in a CP room, child index and mic position are the same.
        return isKtvMode && !AvRoomDataManager.get().isCpRoom() ? realPositions[i] : i;
    }

    /**
     * Inverse of getRealPosition: mic 0 gives child 4; a position not in the table is returned
     * unchanged.
     */
    private int getWavePosition(int originPosition) {
        int position = originPosition;
        if (isKtvMode && !AvRoomDataManager.get().isCpRoom()) {
            for (int j = 0; j < realPositions.length; j++) {
                int realPosition = realPositions[j];
                if (originPosition == realPosition) {
                    position = j;
                    break;
                }
            }
        }
        return position;
    }

}
