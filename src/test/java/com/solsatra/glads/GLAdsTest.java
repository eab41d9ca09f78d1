package com.solsatra.glads;

import static org.robolectric.Shadows.shadowOf;

import com.solsatra.android.ANMP.GloftHOHM.MainActivity;
import com.solsatra.android.ANMP.GloftHOHM.installer.GameInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GLAdsTest {
	@Test
	public void probe() throws Exception {
		GameInstaller.sbStarted = true;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(b, true));
		GLAds.setBannerState(2);
		System.setOut(out);
		System.out.println("PROBE captured=[" + b + "]");
		System.out.println("PROBE parent=" + GLAds.getParentView() + " ctx=" + (GLAds.getParentView() == null ? null : GLAds.getParentView().getContext()) + " cache=" + AndroidDevice.GetCachePath());
	}
}
