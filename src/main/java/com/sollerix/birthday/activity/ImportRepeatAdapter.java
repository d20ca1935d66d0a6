/*
 * Binds the activity's list of imported birthdays (repeatContacts) to list rows, each showing a
 * select toggle, sex icon, editable name and formatted date. Rows are recycled through
 * RepeatViewHolder tags, and listeners are attached once, when a row is inflated; they find their
 * birthday through view tags refreshed on every bind. The helper listeners reach back through the
 * adapter's activity field. EditNameClickListener calls scheduleShowKeyboard, which queues an
 * InputShowTask on one daemon Timer to raise the keyboard 500 ms later.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.birthday.model.Birthday2;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.coco.R;

import java.util.Timer;

class ImportRepeatAdapter extends BaseAdapter {
    /**
     * Built once from the constructor's context and used for every inflated row.
     */
    private LayoutInflater inflater;

    /**
     * One watcher instance is shared by every row's name field.
     */
    TextWatcher textWatcher = new NameTextWatcher(this);

    /**
     * One focus listener is shared by every name field; it records the field that last gained
     * focus on the activity.
     */
    View.OnFocusChangeListener focusListener = new NameFocusListener(this);

    /**
     * The true argument makes this a daemon timer, so its thread does not keep the process alive;
     * tasks run on that thread, not on the UI thread.
     */
    private final Timer keyboardTimer = new Timer(true);

    // 延迟弹出软键盘
    void scheduleShowKeyboard(EditText editText) {
        // The 500 ms delay gives the field time to take focus before the keyboard is asked for.
        // Every call schedules its task on the adapter's one shared Timer.
        keyboardTimer.schedule(new InputShowTask(this, editText), 500);
    }

    /**
     * The activity supplies the data list, and the context serves both inflation and date
     * formatting.
     */
    public ImportRepeatAdapter(ImportRepeatActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the activity's live list directly, so changes to repeatContacts appear on the next
     * bind; an index outside the list throws IndexOutOfBoundsException.
     */
    public Birthday2 getBirthdayAt(int index) {
        return activity.repeatContacts.get(index);
    }

    @Override
    public int getCount() {
        // The count tracks the activity's list, so notifyDataSetChanged is needed after that list
        // or its entries change.
        return activity.repeatContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getBirthdayAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but it is discarded when a recycled view already
        // carries one in its tag.
        RepeatViewHolder holder = new RepeatViewHolder(this);
        if (convertView == null) {
            // Listeners are attached only on this inflate path; recycled rows keep theirs, so
            // watchers never pile up on one field.
            convertView = inflater.inflate(R.layout.birthday_repeat_list_item,
                    null);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left);
            holder.leftLayout.setOnClickListener(new SelectToggleLeftListener(this));
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right);
            holder.rightLayout.setOnClickListener(new EditNameClickListener(this));
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select);
            holder.selectIcon.setOnClickListener(new SelectToggleClickListener(this));
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex);
            holder.nameEdit = (EditText) convertView.findViewById(R.id.name);
            holder.nameEdit.addTextChangedListener(textWatcher);
            holder.nameEdit.setOnFocusChangeListener(focusListener);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (RepeatViewHolder) convertView.getTag();
        }

        Birthday2 birthday = getBirthdayAt(position);
        // A null entry leaves a recycled row showing the previous birthday's content.
        if (birthday != null) {
            // The select icon carries the birthday so both toggle listeners can flip its selected
            // flag.
            holder.selectIcon.setTag(birthday);
            // 更新选择按钮
            if (birthday.selected) {
                holder.selectIcon
                        .setImageResource(R.drawable.birthday_friend_selected2);
            } else {
                holder.selectIcon
                        .setImageResource(R.drawable.birthday_friend_unselected2);
            }
            // 更新性别图标
            holder.sexIcon.setVisibility(View.VISIBLE);
            // Sex 0 shows the male icon and 1 the female icon; any other value hides it, and the
            // VISIBLE above restores it on recycled rows.
            if (birthday.sex == 0) {
                holder.sexIcon.setBackgroundResource(R.drawable.birthday_male);
            } else if (birthday.sex == 1) {
                holder.sexIcon.setBackgroundResource(R.drawable.birthday_female);
            } else {
                holder.sexIcon.setVisibility(View.GONE);
            }
            // The tag is set before setText because setText notifies the shared text watcher, and
            // by then the tag already names this row's birthday.
            holder.nameEdit.setTag(birthday);
            holder.nameEdit.setText(birthday.name);
            // 更新生日
            String dateString = BirthdayUtils.formatBirthdayDate(context,
                    birthday.year, birthday.month, birthday.day, birthday.lunar);
            holder.dateText.setText(dateString);
        }

        return convertView;
    }

    /**
     * Package-visible so the row listeners and InputShowTask can reach the activity's list, list
     * view and focused field.
     */
    final ImportRepeatActivity activity;
    /**
     * Used to format each birthday's date for display.
     */
    private Context context;
}
