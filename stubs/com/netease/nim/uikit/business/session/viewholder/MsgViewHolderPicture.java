// Stand-in for NIM UIKit's MsgViewHolderPicture (com.netease.nim.uikit.business.session
// .viewholder), not served: an image message, from its local file when there is one, else its URL.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView imageView;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected void inflateContentView() {
        if (contentContainer.getChildCount() == 0) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setMaxWidth(ScreenUtil.dip2px(140));
            image.setMaxHeight(ScreenUtil.dip2px(140));
            contentContainer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        imageView = (ImageView) contentContainer.getChildAt(0);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        Object source = null;
        if (attachment != null) {
            String path = attachment.getPath();
            source = !TextUtils.isEmpty(path) && new File(path).exists() ? new File(path) : attachment.getUrl();
        }
        Glide.with(context.getApplicationContext()).load(source).into(imageView);
    }
}
