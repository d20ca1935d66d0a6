/*
 * Confirms deletion of the edited note: marks it deleted through NoteDao by the fragment's nodeId,
 * logs an analytics event and closes the activity.
 */
package com.sollerix.coco.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.R;

class NoteEditDeleteDialogListener implements DialogInterface.OnClickListener {
    final NoteEditFragment fragment;

    NoteEditDeleteDialogListener(NoteEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // 删除
            NoteDao dao = new NoteDao(fragment.getActivity());
            dao.markDeleted(fragment.nodeId);

            MobclickAgent.onEvent(fragment.getActivity(), "600_NoteEditFragment", "删除成功");

            // finish() runs only after markDeleted returns; any exception from the delete skips it
            // and shows a short delete-failed toast instead, leaving the editor open.
            fragment.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.delete_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
