/*
 * The shared state of the loading dialog; GLiveWebViewClient sets both fields together and clears
 * them together.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import android.app.ProgressDialog;

final class LoadingDialogHolder
{
  ProgressDialog       dialog  = null;
  boolean              showing = false;

  LoadingDialogHolder( GLLiveActivity activity ){
  }
}
