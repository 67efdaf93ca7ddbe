/*
 * Reports whether the device supports two SIM cards and whether every slot holds an active
 * subscription, by comparing SubscriptionManager's active count with its maximum. The result is
 * delivered only through the callback.
 */
package com.belrebex.component.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionManager;

public class SimCardUtil {

    /**
     * onDualSimResult(true, true) 支持双卡，并且两个卡都是打开状态
     * onDualSimResult(true，false) 支持双卡，但有卡未打开
     *
     */
    public static void checkDualSim(Context ctx, DualSimCallback cb) {
        // SubscriptionManager is only used from API level 22; older devices always report (false,
        // false).
        if (Build.VERSION.SDK_INT >= 22) {
            if (ActivityCompat.checkSelfPermission(ctx,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE the method returns without calling the callback at all,
                // so callers must not wait on it.
                return;
            }

            int count = SubscriptionManager.from(ctx).getActiveSubscriptionInfoCount();
            int maxCount = SubscriptionManager.from(ctx).getActiveSubscriptionInfoCountMax();
            if (cb != null) {
                // With maxCount 2 and count 1 this reports (true, false); with count 2 it reports
                // (true, true).
                cb.onDualSimResult(maxCount > 1, count == maxCount);
            }
        } else {
            if (cb != null) {
                cb.onDualSimResult(false, false);
            }
        }
    }

    public interface DualSimCallback {
        void onDualSimResult(boolean supportDualSim, boolean active);
    }
}
