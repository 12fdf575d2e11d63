/*
 * Builds frame-by-frame face animations and a glow-ring animation off the main thread, then plays
 * the face animation on an ImageView. buildFaceAnimation looks up the face's FaceInfo through
 * DynamicFaceModel and can add three kinds of frames: start frames (one SingleFaceDrawable per
 * animation index), one result frame whose drawable type depends on the display type, and a
 * transparent end frame. It emits the finished AnimationDrawable on the main thread.
 * playFaceAnimation subscribes to that Single, swaps the drawable into the view and plays it once;
 * when the face's repeat count is above 1 it schedules replays spaced by the total frame time plus
 * 300 ms. buildGlowAnimation produces 30 growing, fading GlowCircleDrawable frames on a pooled
 * executor thread.
 */
package com.dratavan.cutesound.ui.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_library.thread.ThreadPoolManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FaceAnimator {

    public static Single<AnimationDrawable> buildFaceAnimation(FaceReceiveInfo faceReceiveInfo,
                                                               Context context, int width, int height, boolean showStart, boolean showMid,
                                                               boolean showEnd) {
        // subscribeOn(io) runs the frame building on a background thread, because each face
        // drawable loads its bitmap by blocking on a Glide future; the result is then delivered on
        // the main thread.
        return Single.create(new SingleOnSubscribe<AnimationDrawable>() {
            @Override
            public void subscribe(SingleEmitter<AnimationDrawable> emitter) throws Exception {
                AnimationDrawable animation = null;
                animation = new AnimationDrawable();

                FaceInfo info = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());

                // An unknown face id ends the Single with an error, so no frames are built at all.
                if (info == null) {
                    // 未找到表情
                    emitter.onError(new Throwable("no face"));
                    return;
                }

                int startIndex = info.getAnimationIndexStart();
                int endIndex = info.getAnimationIndexEnd();
                // This is the gap between the indexes, not the number of frames: indexes 3 to 7
                // give 4 here, while the inclusive loop below adds 5 frames.
                int animationCount = endIndex - startIndex;

                // Splits the total duration over that gap: a duration of 1000 with indexes 0 to 4
                // gives 1000 / 4 = 250 ms per frame, truncated to an int.
                int duration = (int) ((0.0f + info.getAnimationDuration()) / animationCount);

                if (showStart) {
                    for (int i = startIndex; i <= endIndex; i++) {
                        // Each start frame is its own SingleFaceDrawable, and each constructor
                        // loads its bitmap synchronously before the next frame is added.
                        animation.addFrame(new SingleFaceDrawable(context, info.getFacePath(i), width, height), duration);
                    }
                }


                // Faces without results stop after the start frames and get one 10 ms transparent
                // frame; showMid and showEnd have no effect in this case.
                if (info.getResultCount() <= 0) {
                    ColorDrawable none = new ColorDrawable(0);
                    animation.addFrame(none, 10);
                    emitter.onSuccess(animation);
                    return;
                }

                // The result indexes come from the received info rather than from FaceInfo, so the
                // result frame shows the outcome carried by the received info.
                List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();

                // The result frame uses its own duration instead of the per-frame start duration
                // computed above.
                duration = info.getResultDuration();

                if (showMid) {

                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < resultIndexes.size(); i++) {
                        paths.add(info.getFacePath(resultIndexes.get(i)));
                    }


                    // 0:单张 1:多张排列 2:叠加
                    int displayType = info.getDisplayType();
                    Drawable mid;
                    // Display type 0, or exactly one path, uses a single drawable built from
                    // paths.get(0). Types 1 (grid) and 2 (overlap) are used only with more than
                    // one path, and any other type with more than one path fails the Single.
                    if (displayType != 0 && paths.size() != 1) {
                        if (displayType == 1) {
                            mid = new MultiFaceDrawable(context, paths, width, height);
                            mid.setBounds(0, 0, width, height);
                            animation.addFrame(mid, duration);
                        } else if (displayType == 2) {
                            mid = new OverlapFaceDrawable(context, paths, width, height);
                            mid.setBounds(0, 0, width, height);
                            animation.addFrame(mid, duration);
                        } else {
                            // Fails the whole Single instead of emitting the frames built so far.
                            emitter.onError(new Throwable("未知类型,不显示动画"));
                            return;
                        }
                    } else {
                        mid = new SingleFaceDrawable(context, paths.get(0), width, height);
                        animation.addFrame(mid, duration);
                    }
                }

                if (showEnd) {

                    Drawable end = new ColorDrawable(0);
                    end.setBounds(0, 0, width, height);

                    // A 10 ms transparent frame, so that a one-shot run ends on an empty image
                    // instead of holding the result frame.
                    animation.addFrame(new ColorDrawable(0), 10);
                }

                emitter.onSuccess(animation);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Build errors reach the callback as a null drawable and leave the view unchanged.
     */
    @SuppressLint("CheckResult")
    public static void playFaceAnimation(FaceReceiveInfo faceReceiveInfo, ImageView imageView,
                                         Context context, int width, int height, boolean showStart, boolean showMid, boolean showEnd) {
        buildFaceAnimation(faceReceiveInfo, context, width, height, showStart, showMid, showEnd)
                .compose(RxLifecycleAndroid.bindActivity(io.reactivex.subjects.BehaviorSubject.create()))
                .subscribe(((animationDrawable, throwable) -> {
                    if (animationDrawable != null) {
                        if (imageView != null) {
                            final Drawable oldAnimationDrawable = imageView.getDrawable();
                            // Stops an animation already shown in the view before replacing it, so
                            // two sequences don't run on the same view.
                            if (oldAnimationDrawable != null && oldAnimationDrawable instanceof AnimationDrawable) {
                                AnimationDrawable oldAnimation = (AnimationDrawable) oldAnimationDrawable;
                                oldAnimation.stop();
                                imageView.clearAnimation();
                            }
                            imageView.setImageDrawable(animationDrawable);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            final AnimationDrawable finalAnimation = animationDrawable;
                            // One-shot plays the frames once per start(); extra plays come from
                            // the delayed replays below, not from looping.
                            animationDrawable.setOneShot(true);
                            animationDrawable.start();

                            // The replay gap is the total play time plus a 300 ms pause: five 250
                            // ms frames, a 2000 ms result frame and a 10 ms end frame give 3260 +
                            // 300 = 3560 ms.
                            int delay = 0;
                            for (int a = 0; a < animationDrawable.getNumberOfFrames(); a++) {
                                delay += animationDrawable.getDuration(a);
                            }
                            delay += 300;

                            long finalDelay = delay;

                            // The FaceInfo is looked up again because buildFaceAnimation emits
                            // only the drawable; its repeat count decides whether replays follow.
                            FaceInfo info = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                            int repeatCount = info.getRepeatCount();

                            // With repeatCount 3, repeat(2) subscribes to the delayed Single
                            // twice, in sequence. The animation therefore plays at 0, at
                            // finalDelay and at 2 × finalDelay: three times in all.
                            if (repeatCount > 1) {
                                Single.create(new SingleOnSubscribe<AnimationDrawable>() {
                                    @Override
                                    public void subscribe(SingleEmitter<AnimationDrawable> emitter) throws Exception {
                                        if (finalAnimation != null) {
                                            emitter.onSuccess(finalAnimation);
                                        }
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).delay(finalDelay, TimeUnit.MILLISECONDS).repeat(repeatCount - 1)
                                        .compose(RxLifecycleAndroid.bindView(imageView))
                                        .subscribe((Consumer<AnimationDrawable>) animationDrawable1 -> {
                                            if (imageView != null && animationDrawable1 != null) {
                                                imageView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // If the view now shows another drawable, such as a
                                                        // newer animation, this replay is dropped so that it
                                                        // doesn't overwrite it.
                                                        if (imageView.getDrawable() != animationDrawable1) {
                                                            return;
                                                        }
                                                        // Stopping first lets start() rewind to frame 0,
                                                        // since start() does nothing while the animation
                                                        // still counts as running.
                                                        animationDrawable1.stop();
                                                        imageView.clearAnimation();
                                                        imageView.setImageDrawable(animationDrawable1);
                                                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                                                        animationDrawable1.setOneShot(true);
                                                        animationDrawable1.start();
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    }
                }));
    }


    /**
     * 创建光圈效果
     * 一共30帧动画
     */
    public static Single<AnimationDrawable> buildGlowAnimation(Context context, int width, int height, int color, int roomSize, int ring) {
        // Thirty 50 ms frames (1.5 s) of a circle growing from roomSize toward width. The circle
        // fades over the second half and is followed by a 5 ms transparent frame.
        Single<AnimationDrawable> observable = Single.create(new SingleOnSubscribe<AnimationDrawable>() {
            @Override
            public void subscribe(SingleEmitter<AnimationDrawable> emitter) throws Exception {

                int count = 30;

                AnimationDrawable animation = new AnimationDrawable();
                animation.setOneShot(true);

                //每帧往外扩一点
                float delta = (width - roomSize) / (count + 0.0f);

                int alpha;
                // Opaque white is capped at alpha 200; every other colour starts at 255.
                if (Color.argb(255, 255, 255, 255) == color) {
                    alpha = 200;
                } else {
                    alpha = 255;
                }

                for (int a = 0; a < count; a++) {

                    Drawable drawable = new GlowCircleDrawable(context, width, height, color, (int) (roomSize + a * delta),
                            255, (a + 1) / (count + 0.0f), ring);

                    // Frames 0 to 15 keep the start alpha, and after that it falls linearly. With
                    // 255, frame 20 gives (1 − 5/15) × 255 = 170 and frame 29 gives 17.
                    if (a <= 15) {
                        drawable.setAlpha(alpha);
                    } else {
                        drawable.setAlpha((int) ((1 - (a - 15) / (15 + 0.0f)) * alpha));
                    }

                    animation.addFrame(drawable, 50);
                }

                Drawable end = new ColorDrawable(0);
                // The trailing transparent frame leaves the view empty once the one-shot run ends.
                animation.addFrame(end, 5);

                emitter.onSuccess(animation);
            }
        });


        // Unlike buildFaceAnimation, this runs on the shared ThreadPoolManager executor rather
        // than the io scheduler.
        return observable.subscribeOn(Schedulers.from(ThreadPoolManager.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread());
    }

}
