package com.solsatra.glads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solsatra.glads.vast.VASTPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchProbeTest {
	@Test
	public void a() { new MraidVastTest().startGame(); }

	@Test
	public void b() throws Exception {
		new MraidVastTest().startGame();
		android.content.Context c = GLAds.getParentView().getContext();
		c.startActivity(new Intent(c, VASTPlayerActivity.class));
		System.out.println("PRB main " + MraidVastTest.started("vast.VASTPlayerActivity"));
		Thread t = new Thread(() -> c.startActivity(new Intent(c, VASTPlayerActivity.class)));
		t.start(); t.join(2000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PRB bg alive=" + t.isAlive() + " " + MraidVastTest.started("vast.VASTPlayerActivity"));
		t.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("PRB bg2 alive=" + t.isAlive() + " " + MraidVastTest.started("vast.VASTPlayerActivity"));
	}
}
