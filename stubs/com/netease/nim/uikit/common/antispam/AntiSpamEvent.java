// Stand-in for NIM UIKit's AntiSpamEvent (com.netease.nim.uikit.common.antispam), not served: the
// EventBus event posted when a message hits the local anti-spam word list.
package com.netease.nim.uikit.common.antispam;

public class AntiSpamEvent {
}
