// Stand-in for WeChat's message.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public WXMediaObject mediaObject;
}
