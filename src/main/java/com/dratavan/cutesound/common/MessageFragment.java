package com.dratavan.cutesound.common;

/**
 * The app's chat session fragment (message list over the input panel), as the chat screens
 * create it: their start extras ("account", "type", "customization", "hidegift") are its
 * arguments and setContainerId names the view it goes into. It is the UIKit's session fragment.
 */
public class MessageFragment extends com.netease.nim.uikit.business.session.fragment.MessageFragment {
}
