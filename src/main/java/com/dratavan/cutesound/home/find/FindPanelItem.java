/*
 * Holds observable fields for one find-page panel slot: visibility, icon, name and click callback.
 * Bound layouts update whenever the view model sets a new value.
 */
package com.dratavan.cutesound.home.find;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class FindPanelItem {
    public ObservableBoolean visible = new ObservableBoolean();
    public ObservableField<String> icon = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<PanelClickListener> clickListener = new ObservableField<>();

    public interface PanelClickListener {
        void onClick();
    }
}
