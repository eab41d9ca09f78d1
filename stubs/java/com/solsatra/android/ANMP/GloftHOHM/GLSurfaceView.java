/*
 * Stand-in for the game's renderer surface (an OpenGL ES surface view with its own render thread).
 * No EGL here: a plain View whose renderer is driven by a loop thread capped at maxFps; the
 * surface is created once, its size is passed on when layout changes it, and onPause/onResume
 * stop and restart the loop.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.content.Context;
import android.view.View;

public class GLSurfaceView extends View {

	public static int maxFps = 60;

	public interface Renderer {
		void onSurfaceCreated();

		void onSurfaceChanged(int width, int height);

		void onDrawFrame();
	}

	private Renderer renderer;
	private Thread loop;
	private volatile boolean running;
	private volatile int width;
	private volatile int height;
	private boolean created;
	private int reportedWidth;
	private int reportedHeight;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}

	public void onResume() {
		if (running)
			return;
		running = true;
		loop = new Thread(this::runLoop, "GLThread");
		loop.setDaemon(true);
		loop.start();
	}

	public void onPause() {
		running = false;
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		loop = null;
	}

	private void runLoop() {
		while (running) {
			// created is never reset, so onSurfaceCreated runs once per view, even across onPause
			// and onResume; android.opengl.GLSurfaceView calls it again whenever its EGL context
			// is lost.
			if (!created) {
				renderer.onSurfaceCreated();
				created = true;
			}
			int w = width, h = height;
			if (w > 0 && h > 0 && (w != reportedWidth || h != reportedHeight)) {
				renderer.onSurfaceChanged(w, h);
				reportedWidth = w;
				reportedHeight = h;
			}
			renderer.onDrawFrame();
			try {
				Thread.sleep(1000 / Math.max(1, maxFps));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
