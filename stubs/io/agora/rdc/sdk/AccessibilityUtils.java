// Stand-in for the remote-control SDK: reads the enabled accessibility services, opens their settings.
package io.agora.rdc.sdk;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Arrays;

public class AccessibilityUtils {
    public static boolean isAccessibilityOn(Context context, String serviceClassName) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return enabled != null
                && Arrays.asList(enabled.split(":")).contains(context.getPackageName() + "/" + serviceClassName);
    }

    public static void jumpToSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
