package com.dratavan.cutesound.team.view;

import android.widget.Toast;

import com.dratavan.cutesound.common.MessageFragment;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * The session fragment of a team chat, which only a member of the team may send to. The screen
 * hands it the team as it loads and updates it.
 */
public class TeamMessageFragment extends MessageFragment {
    private Team team;

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    protected boolean isAllowSendMessage(IMMessage message) {
        Team current = team != null ? team : TeamDataCache.getInstance().getTeamById(sessionId);
        if (current == null || !current.isMyTeam()) {
            Toast.makeText(getActivity(), "您已不在该群，不能发送消息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return super.isAllowSendMessage(message);
    }
}
