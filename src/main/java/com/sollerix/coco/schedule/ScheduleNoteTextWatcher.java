/*
 * Caps the fragment's note field at 1000 characters, trimming overflow at the cursor and pointing
 * the user to the description editor for longer text. After every change it passes the full text
 * to fragment.onTitleEdited.
 */
package com.sollerix.coco.schedule;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollerix.coco.view.AlertDialogBuilder;

class ScheduleNoteTextWatcher implements TextWatcher {

    private CharSequence previousText;
    int selectionStart;
    int selectionEnd;

    final ScheduleFragment fragment;

    ScheduleNoteTextWatcher(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s;

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = fragment.noteEdit.getSelectionStart();
        selectionEnd = fragment.noteEdit.getSelectionEnd();
        // This is the same trimming as the description watcher with a 1000 limit. With 1002
        // characters and the cursor at 500, the text from 498 up to the selection end is removed.
        if (previousText.length() > 1000) {
            s.delete(selectionStart - (previousText.length() - 1000), selectionEnd);
            int tempSelection = selectionStart;
            fragment.noteEdit.setText(s);
            fragment.noteEdit.setSelection(tempSelection);
            new AlertDialogBuilder(fragment.getActivity()).setTitle("字数上限1000字")
                    .setMessage("点击“更多-备注”在备注信息内添加更多内容").setPositiveButton("我知道了",null).create().show();
        }
        // This runs whether or not anything was trimmed, so the fragment sees every edit.
        fragment.onTitleEdited(s.toString());
    }
}
