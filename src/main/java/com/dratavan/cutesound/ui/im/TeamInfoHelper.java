/*
 * Resolves a NIM Team by id as an RxJava Single, trying the UIKit team cache first and a remote
 * fetch second. The Single is bound to the given lifecycle provider, so its subscription ends when
 * that lifecycle ends the binding.
 */
package com.dratavan.cutesound.ui.im;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class TeamInfoHelper {

    public static <E> Single<Team> getTeamInfo(LifecycleProvider<E> lifecycleProvider, final String teamId) {
        // A null or empty id fails at once. This error Single is returned before compose, so it is
        // not tied to the lifecycle.
        if (TextUtils.isEmpty(teamId)) {
            return Single.error(new Throwable("群ID为空"));
        }
        return Single.create(new SingleOnSubscribe<Team>() {
            @Override
            public void subscribe(final SingleEmitter<Team> emitter) throws Exception {
                // Use the cached team if present, otherwise fetch it
                Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
                if (team != null) {
                    emitter.onSuccess(team);
                } else {
                    // The fetch answers asynchronously. A reported success with a null result is
                    // treated as a failure.
                    NimUIKit.getTeamProvider().fetchTeamById(teamId, (success, result, code) -> {
                        if (success && result != null) {
                            emitter.onSuccess(result);
                        } else {
                            emitter.onError(new Throwable("获取群信息失败"));
                        }
                    });
                }
            }
        })
                .compose(lifecycleProvider.<Team>bindToLifecycle());
    }
}
