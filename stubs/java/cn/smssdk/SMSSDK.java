// Stand-in for Mob SMSSDK: issues a code per phone number (no SMS is sent) and checks what is submitted.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Test hook beyond the SDK: getIssuedCode(phone) is the code the last getVerificationCode issued.
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> issuedCodes = new HashMap<String, String>();
    private static final Random random = new Random();

    /**
     * The app key and secret are ignored here, unlike Mob's SDK, which uses them to authorise its
     * requests.
     */
    public static void initSDK(Context context, String appkey, String appSecrect) {
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static synchronized void getVerificationCode(String country, String phone) {
        issuedCodes.put(phone, String.format("%04d", random.nextInt(10000)));
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    /** A right code completes (and is used up); a wrong one fails with Mob's JSON error text. */
    public static synchronized void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(issuedCodes.get(phone))) {
            issuedCodes.remove(phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"description\":\"验证码错误\"}"));
        }
    }

    public static synchronized String getIssuedCode(String phone) {
        return issuedCodes.get(phone);
    }

    private static void afterEvent(final int event, final int result, final Object data) {
        // Handlers are called on the main looper here, whereas Mob's SDK calls afterEvent on a
        // worker thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<EventHandler> current;
            synchronized (SMSSDK.class) {
                current = new ArrayList<EventHandler>(handlers);
            }
            for (EventHandler handler : current) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
