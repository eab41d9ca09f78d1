/*
 * Caches the icon and header images once each. A file already in the cache is not downloaded
 * again, and a failed download saves nothing, so the next run tries again.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.graphics.Bitmap;

final class PageLoadTask implements Runnable
{
  PageLoadTask( GLLiveActivity activity ){
  }

  public void run(){
    cache("GLIcon.png");
    cache("GLHeader.png");
  }

  private static void cache( String name ){
    if( GLLiveActivity.isCachedFile(name) )
      return;
    Bitmap bitmap = GLLiveActivity.downloadBitmap("https://webapp.example/glive3d/" + name);
    if( bitmap != null )
      GLLiveActivity.saveBitmapToCache(bitmap, name);
  }
}
