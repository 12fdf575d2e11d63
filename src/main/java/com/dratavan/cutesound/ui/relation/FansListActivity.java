/*
 * Hosts FansFragment under the my-fans title and logs a fans event on create. The fragment is
 * added, tagged with its class name, only when no fragment with that tag exists, so a recreated
 * activity keeps the restored fragment rather than adding a second. The fragment is created with
 * page type 101 and type 102.
 */
package com.dratavan.cutesound.ui.relation;

import android.os.Bundle;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_fan));
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_FANS,"粉丝");
        if (getSupportFragmentManager().findFragmentByTag(FansFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, FansFragment.newInstance(101,102), FansFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
