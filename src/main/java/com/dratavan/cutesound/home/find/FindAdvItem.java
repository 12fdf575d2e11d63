/*
 * Holds observable fields for one advert entry on the find page: its icon, name, expired flag and
 * click callback. Layouts bind to these fields, and the view model fills them.
 */
package com.dratavan.cutesound.home.find;

import android.databinding.ObservableField;

public class FindAdvItem {
    public ObservableField<String> icon = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<Boolean> expired = new ObservableField<>();

    public ObservableField<AdvClickListener> clickListener = new ObservableField<>();

    public interface AdvClickListener {
        void onClick();
    }
}
