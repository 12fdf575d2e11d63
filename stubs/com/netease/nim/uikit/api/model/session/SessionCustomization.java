// Stand-in for NIM UIKit's SessionCustomization (com.netease.nim.uikit.api.model.session), not
// served: what a chat screen's input panel offers. It travels in the screen's start Intent.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    /** The action buttons under the input, in order. */
    public ArrayList<BaseAction> actions;
    /** Whether the input panel offers the emoticon picker. */
    public boolean withSticker;
}
