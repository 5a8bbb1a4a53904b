// Stand-in for WeChat's media object type.
package cn.sharesdk.wechat.utils;

public interface WXMediaObject {
}
