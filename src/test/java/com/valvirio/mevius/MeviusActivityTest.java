/*
 * Checks the app's manifest as Android reads it: the application id, a launch intent that resolves
 * to MeviusActivity, and the C2D_MESSAGE permission. Starting the activity through setup must
 * leave it resumed, with AppContext.context holding the Application object itself.
 */
package com.valvirio.mevius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.dorlatro.sdk.AppContext;

@RunWith(RobolectricTestRunner.class)
public class MeviusActivityTest {
    /**
     * The application id differs from the Java package com.valvirio.mevius, so package-manager
     * lookups use this value.
     */
    private static final String PACKAGE = "com.valvirio.android_googleplay.mobiusff_ne";

    @Test
    public void launcherStartsMeviusActivityAndHandsContextToSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PACKAGE, app.getPackageName());
        assertNotEquals(0, IconUtilities.getIconId(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(MeviusActivity.class.getName(), launch.getComponent().getClassName());

        MeviusActivity activity = Robolectric.buildActivity(MeviusActivity.class, launch).setup().get();

        assertTrue(activity.isResumed());
        // getApplicationContext returns the Application, so assertSame holds.
        assertSame(app, AppContext.context);
    }

    @Test
    public void manifestDeclaresAndUsesTheC2dmPermission() throws Exception {
        String permission = com.valvirio.android_googleplay.mobiusff_ne.Manifest.permission.C2D_MESSAGE;
        // The same permission name in the app's and both library Manifest classes means the merged
        // manifest carries a single permission.
        assertEquals(permission, com.melvodor.lobi.sdk.Manifest.permission.C2D_MESSAGE);
        assertEquals(permission, com.melvodor.lobi.sdk.rec.Manifest.permission.C2D_MESSAGE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PermissionInfo declared = pm.getPermissionInfo(permission, 0);
        // PROTECTION_MASK_BASE drops the flag bits, so only the base level, signature, is
        // compared.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, declared.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE);
        PackageInfo info = pm.getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS);
        assertTrue(Arrays.asList(info.requestedPermissions).contains(permission));
    }
}
