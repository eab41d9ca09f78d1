/*
 * Has no layout: onCreate does all the work and finishes at once. sbStarted is set before the
 * folder check, so a failed attempt still counts as the one run.
 */
package com.solsatra.android.ANMP.GloftHOHM.installer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Started by MainActivity for request 100 until it has run once. Makes the game's data folder on
 * external storage, keeps its path as "SDFolder" in mPreferencesName and answers 1, or 2 when the
 * folder cannot be made.
 */
public class GameInstaller extends Activity
{
  public static boolean sbStarted = false;
  public static String mPreferencesName = "GameInstallerPrefs";

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    sbStarted = true;
    File localFile = new File(Environment.getExternalStorageDirectory(), "solsatra/games/GloftHOHM");
    // isDirectory is tested first because mkdirs returns false for a folder that already exists,
    // and an existing folder should succeed.
    if ((localFile.isDirectory()) || (localFile.mkdirs()))
    {
      // commit writes synchronously, so the path is stored before the result goes back.
      getSharedPreferences(mPreferencesName, Context.MODE_PRIVATE).edit().putString("SDFolder", localFile.getPath()).commit();
      setResult(1);
    }
    else
    {
      setResult(2);
    }
    finish();
  }
}
