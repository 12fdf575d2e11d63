/*
 * Carries whether the web page wants the navigation bar shown.
 */
package com.dratavan.cutesound.ui.webview;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 是否展现导航栏事件
 *
 */
@AllArgsConstructor
@Data
public class ShowNavEvent {

    private final boolean isShowNav;
}
