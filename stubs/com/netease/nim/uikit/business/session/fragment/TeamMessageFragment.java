// Stand-in for NIM UIKit's TeamMessageFragment (com.netease.nim.uikit.business.session.fragment),
// not served: a team session, which only a member of the team may send to.
package com.netease.nim.uikit.business.session.fragment;

import android.widget.Toast;

import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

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
