// Stand-in for the game's native code (the C++ engine is not rebuilt): a Robolectric shadow of
// OwlAndSdk's native methods. It keeps and prints what the game is told, hands out order ids of
// the form ok_<id>, and answers the charge-ok callback.
package nativestubs;

import com.alrarel.jniComApi.OwlAndSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(OwlAndSdk.class)
public class ShadowOwlAndSdk {
    /** What the game was told, oldest first. */
    public static final List<String> told = new CopyOnWriteArrayList<>();
    /** When set, the next order id request is answered with it instead of a new ok_<id>. */
    public static volatile String nextOrderReply;

    private static final AtomicInteger lastOrderId = new AtomicInteger(1000);

    @Resetter
    public static void reset() {
        told.clear();
        nextOrderReply = null;
    }

    private static void tell(String what) {
        told.add(what);
        System.out.println("[game told] " + what);
    }

    @Implementation
    protected static void nativeCallBackSdkLogin(int ret, String userId, String openId, String openKey, int isAdult) {
        tell("login " + ret + " " + userId + " " + openId + " " + openKey + " " + isAdult);
    }

    @Implementation
    protected static void nativeCallBackSdkPay(int result, String extra, int inFullType) {
        tell("pay " + result + " " + extra + " " + inFullType);
    }

    @Implementation
    protected static String nativeCallBackGetOrderId(int payCode, int goodsId, int payType, String extra, String skey) {
        String reply = nextOrderReply;
        nextOrderReply = null;
        return reply != null ? reply : "ok_" + lastOrderId.incrementAndGet();
    }

    @Implementation
    protected static String nativeCallbackChargeOK(String orderId) {
        tell("chargeOK " + orderId);
        return "ok_" + orderId;
    }

    @Implementation
    protected static void navtiveNotice(int flag, String msg) {
        tell("notice " + flag + " " + msg);
    }

    @Implementation
    protected static void navtivePushMessage(String key, String value, String info) {
        tell("push " + key + " " + value + " " + info);
    }
}
