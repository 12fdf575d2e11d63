/*
 * A room's bottom control bar. Every constructor inflates the layout and caches the buttons, and
 * onClick forwards each tap to a BottomViewListener, doing nothing when none is set. Icons and
 * visibility are set from outside through the setters, and from state read from AvRoomDataManager,
 * IMMessageManager and MarketVerifyModel. While attached it is registered on the default EventBus,
 * and recent-contact events refresh the unread-message icon. The gift button spins continuously
 * from construction.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.BottomViewListener;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomView extends RelativeLayout implements View.OnClickListener {

	private ImageView micButton;
	private ImageView sendMsgButton;
	private TextView msgInputText;
	private ImageView faceButton;
	private ImageView sendGiftButton;
	private ImageView remoteMicButton;
	private ImageView moreButton;
	private ImageView gameButton;
	private BottomViewListener listener;
	private LinearLayout sendMsgLayout;
	private LinearLayout faceLayout;
	private LinearLayout micLayout;
	private ImageView messageButton;
	private ImageView micQueueButton;

	public BottomView(Context context) {
		super(context);
		initViews();
	}

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Registers this view as click listener on each button, then sets the starting state: the mic
	 * is disabled and shown closed, the queue button follows the current queuing flag, and the
	 * message icon follows the unread count.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.layout_bottom_view, this);
		micButton = (ImageView) findViewById(R.id.icon_room_open_mic);
		sendMsgButton = (ImageView) findViewById(R.id.icon_room_send_msg);
		msgInputText = (TextView) findViewById(R.id.tv_room_send_msg_input);
		sendMsgLayout = (LinearLayout) findViewById(R.id.ll_send_msg);
		faceButton = (ImageView) findViewById(R.id.icon_room_face);
		sendGiftButton = (ImageView) findViewById(R.id.icon_room_send_gift);
		moreButton = (ImageView) findViewById(R.id.icon_room_more_operation);
		remoteMicButton = (ImageView) findViewById(R.id.icon_room_open_remote_mic);
		gameButton = (ImageView) findViewById(R.id.icon_room_game);
		faceLayout = (LinearLayout) findViewById(R.id.room_face_layout);
		micLayout = (LinearLayout) findViewById(R.id.room_mic_layout);

        micQueueButton = (ImageView) findViewById(R.id.icon_mic_queue);

        messageButton = (ImageView) findViewById(R.id.iv_room_message);

		micButton.setOnClickListener(this);
		sendMsgButton.setOnClickListener(this);
		msgInputText.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		sendGiftButton.setOnClickListener(this);
		remoteMicButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		gameButton.setOnClickListener(this);

        micQueueButton.setOnClickListener(this);

        messageButton.setOnClickListener(this);

		// Removes the mic listener just attached, so the mic stays inert until
		// setMicBtnEnable(true) is called.
		setMicBtnEnable(false);
		setMicBtnOpen(false);
        setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro());

        setRoomMessageUnread(IMMessageManager.get().queryUnreadMsg());

		startGiftAnimation();
	}

	private void startGiftAnimation() {
		// One full turn about the icon's centre every 2000 ms, repeated indefinitely.
		RotateAnimation rotateAnima = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnima.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnima.setDuration(2000);
		sendGiftButton.startAnimation(rotateAnima);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registering here and unregistering on detach means events reach the view only while it
		// is in a window.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public void setMoreBtnEnable(boolean state) {
		if (state) {
			moreButton.setVisibility(View.VISIBLE);

			// Reads the flag that onClick stores as 1 on the first tap of the more button.
			int tag = (int) (SharedPreferenceUtils.get("sh_new_option", 0));
			if (tag == 1) {
				moreButton.setImageResource(R.mipmap.ic_operation_more);
			} else {
				moreButton.setImageResource(R.mipmap.ic_operation_more);
			}

			moreButton.setClickable(true);
			moreButton.setOnClickListener(this);
		} else {
			// Disabling also hides the button and drops its listener.
			moreButton.setClickable(false);
			moreButton.setOnClickListener(null);
			moreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The contact list is ignored and the unread count is queried again. This runs on the main
	 * thread because it changes an image.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveRecentContactChanged(List<RecentContact> contacts) {
        setRoomMessageUnread(IMMessageManager.get().queryUnreadMsg());
	}

	public void setRoomMessageUnread(int unreadCount) {
        // Any count above zero shows the incoming-message icon; zero or a negative count shows the
        // plain one.
        messageButton.setImageResource(unreadCount > 0 ? R.drawable.ic_room_message_income : R.drawable.ic_room_message);
    }



	public void setBottomViewListener(BottomViewListener listener) {
		this.listener = listener;
	}

	public void setMicBtnEnable(boolean state) {
		if (state) {
			micButton.setClickable(true);
			// Re-attaches the listener, since disabling removed it.
			micButton.setOnClickListener(this);
		} else {
			micButton.setClickable(false);
			micButton.setOnClickListener(null);
		}
	}

	public void setMicBtnOpen(boolean state) {
		if (state) {
			micButton.setImageResource(R.mipmap.ic_room_open_mic);
		} else {
			micButton.setImageResource(R.mipmap.ic_room_close_mic);
		}
	}

	public void setRemoteMuteOpen(boolean open){
		if(open){
            remoteMicButton.setImageResource(R.mipmap.ic_room_sound);
		}else{
            remoteMicButton.setImageResource(R.mipmap.ic_room_remote_mute_open);
		}
	}

	public void showFaceAndMicLayouts(){
		faceLayout.setVisibility(View.VISIBLE);
		micLayout.setVisibility(View.VISIBLE);
	}

	public void hideFaceAndMicLayouts(){
		faceLayout.setVisibility(View.GONE);
		micLayout.setVisibility(View.GONE);
	}

	public void setQueuingMicButton(boolean show) {
        // Hidden whenever AvRoomDataManager reports isCpRoom, even while the user is queuing.
        micQueueButton.setVisibility((show && !AvRoomDataManager.get().isCpRoom()) ? VISIBLE : GONE);
    }

    public void setQueuingMicButtonBackground(boolean isEmpty) {
        // true shows the plain queue icon, false the not-empty variant.
        micQueueButton.setImageResource(isEmpty ?
                R.drawable.icon_room_mic_queue : R.drawable.icon_room_mic_queue_not_empty);
    }

    public void updateGameButton() {
        // While market checking is on, the game button is hidden. Otherwise it shows only for the
        // room owner in a room where isCpRoom holds.
        if (MarketVerifyModel.get().isMarketChecking()) {
            gameButton.setVisibility(GONE);
        } else {
            boolean isRoomOwner = AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner();
            gameButton.setVisibility(isRoomOwner ? VISIBLE : GONE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_room_open_mic:
                if (listener != null) {
                    listener.onOpenMicBtnClick();
                }
                break;
            case R.id.icon_room_send_msg:
            // The send icon and the input placeholder both open the message sender.
            case R.id.tv_room_send_msg_input:
                if (listener != null) {
                    listener.onSendMsgBtnClick();
                }
                break;
            case R.id.icon_room_face:
                if (listener != null) {
                    listener.onSendFaceBtnClick();
                }
                break;
            case R.id.icon_room_send_gift:
                if (listener != null) {
                    listener.onSendGiftBtnClick();
                }
                break;
            case R.id.icon_room_more_operation:
                // On the first tap the flag is stored as 1 and the more button is refreshed; later
                // taps skip this step. The listener is notified either way.
                int tag = (int) (SharedPreferenceUtils.get("sh_new_option", 0));
                if (tag != 1) {
                    SharedPreferenceUtils.put("sh_new_option", 1);
                    setMoreBtnEnable(true);
                }
                if (listener != null) {
                    listener.onMoreOperationBtnClick();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                    if(listener!=null){
                        listener.onRemoteMuteBtnClick();
                    }
                    break;
            case R.id.iv_room_message:
                    if(listener!=null){
                        listener.onRoomMessageClick();
                    }
        }
    }

	/**
	 * Text input mode shows the send layout and hides the placeholder; turning it off does the
	 * reverse.
	 */
	public void setTextInputMode(boolean isTextInputMode) {
		msgInputText.setVisibility(isTextInputMode ? GONE : VISIBLE);
		sendMsgLayout.setVisibility(isTextInputMode ? VISIBLE : GONE);
	}

	public View getSendGiftView() {
		return sendGiftButton;
	}
}
