// Stand-in for NIM UIKit's AitTextChangeListener (com.netease.nim.uikit.business.ait), not served:
// how an @-mention helper edits the input text.
package com.netease.nim.uikit.business.ait;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
