/*
 * Wraps a given SSLContext as an Apache HttpClient socket factory and adds nothing further.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TlsSocketFactory extends SSLSocketFactory
{
  TlsSocketFactory( SSLContext context ){
    super(context);
  }
}
