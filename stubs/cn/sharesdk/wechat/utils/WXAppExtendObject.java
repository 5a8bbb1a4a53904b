// Stand-in for WeChat's app-extend media object.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaObject {
    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
