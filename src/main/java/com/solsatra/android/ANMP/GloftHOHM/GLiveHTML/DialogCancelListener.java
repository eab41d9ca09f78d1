/*
 * A cancel listener for the activity's dialog that does nothing on cancel.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
  DialogCancelListener( GLLiveActivity activity ){
  }

  public void onCancel( DialogInterface dialog ){
  }
}
