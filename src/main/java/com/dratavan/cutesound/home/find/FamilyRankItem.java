/*
 * Holds the display text for one ranked family row. Calling openFamilyHome opens
 * FamilyHomeActivity for that family's id, using the stored context and family info.
 */
package com.dratavan.cutesound.home.find;

import android.content.Context;
import android.databinding.ObservableField;

import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

public class FamilyRankItem {
    public ObservableField<String> title;
    public ObservableField<String> subtitle;

    private Context context;
    private RankingFamilyInfo familyInfo;

    public final void openFamilyHome() {
        FamilyHomeActivity.start(context, familyInfo.getId());
    }
}
