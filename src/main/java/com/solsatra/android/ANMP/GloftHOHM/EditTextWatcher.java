/*
 * Attached to a game text field, the watcher converts the whole text after every edit. When the
 * conversion changes the text, it replaces the field's text and puts the cursor at the end.
 */
package com.solsatra.android.ANMP.GloftHOHM;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Rewrites numerals of other scripts typed into a game text field as ASCII digits. Text that is
 * already Latin is left alone, so the rewrite does not call itself again.
 */
class EditTextWatcher implements TextWatcher
{
  final EditText editText;

  EditTextWatcher(MainActivity paramMainActivity, EditText paramEditText)
  {
    this.editText = paramEditText;
  }

  public void afterTextChanged(Editable paramEditable)
  {
    String str1 = paramEditable.toString();
    String str2 = MainActivity.convertNumberToLatin(str1);
    if (!str2.equals(str1))
    {
      this.editText.setText(str2);
      // setText moves the selection, so the cursor is put back at the end and further typing
      // continues after the converted text.
      this.editText.setSelection(str2.length());
    }
  }

  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
