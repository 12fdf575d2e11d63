package com.dratavan.cutesound.ui.im.actions;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.luckymoney.LuckyMoneyCreationActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;

/**
 * The red-packet button of a family group chat (shown when the family allows red packets): opens
 * the screen that hands out a red packet in this team.
 */
public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        super(R.drawable.icon_lucky_money_action, R.string.lucky_money_action);
    }

    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity(), getAccount());
    }
}
