package com.mellerex.smartsite;

import android.content.Intent;

import com.mellerex.smartsite.activitys.WelcomeActivity;
import com.mellerex.smartsite.constant.AppConstant;
import com.mellerex.smartsite.netTools.DefaultNetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsWithTheRealApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SmartSiteApplication);
        AppConstant.setCmsBaseUrl("127.0.0.1", 1);
        AppConstant.setWebBaseUrl("127.0.0.1", 1);
        DefaultNetService.getInstance().changeBaseUrl(AppConstant.CMS_BASE_URL);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mellerex.smartsite");
        WelcomeActivity activity = (WelcomeActivity) Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertFalse(activity.isFinishing());
    }
}
