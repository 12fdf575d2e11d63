// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WXMediaMessage), not served: a message from the
// WeChat client. No WeChat client sends any here.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
