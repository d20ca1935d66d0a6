/*
 * Lets the user pick a schedule category from a grid, using a JSON list stored in CategoryPrefs.
 * With nothing stored, CategoryLoadTask fetches the list. With a stored list, it is parsed and
 * shown at once, the category whose title equals the "tag_cat" extra sets categoryId, and
 * CategoryReloadTask then runs with the same prefs. Save starts disabled. The back key asks for
 * confirmation through confirmExit when edited is set and finishes otherwise.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;

import com.funambol.util.v;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;
import com.sollerix.coco.g.CategoryPrefs;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleCategoryActivity extends BaseActivity {
    GridView gridView;

    Context context;
    //确定按钮
    Button rightButton;

    /**
     * @Fields categories 类别列表
     */
    List<Category> categories = null;
    /**
     * @Fields categoryId 选中类别id
     */
    long categoryId = -1;
    /**
     * @Fields adapter 适配器
     */
    ScheduleCategoryAdapter adapter;
    Category selectedCategory;
    /**
     * @Fields tag 选中tag
     */
    String tag;

    /**
     * 是否修改
     */
    boolean edited = false;

    /**
     * 方法功能说明: 解析json
     *
     */
    final List<Category> parseCategories(String value) {
        // When v.a holds for the value, the result is null rather than an empty list.
        // loadCategories checks for null before using it.
        if (v.a(value)) {
            return null;
        }
        List<Category> categories = new ArrayList<Category>();
        try {
            JSONObject json = new JSONObject(value);
            // The expected shape is
            // {"state":"ok","category":[{"id":3,"title":"...","pic":"..."}]}. A missing "state",
            // or any other state value, returns null.
            if (json.has("state") && json.getString("state").equals("ok")) {
                // With org.json, a missing or non-array "category" makes getJSONArray throw. The
                // catch below then returns null as well.
                JSONArray categories_json = json.getJSONArray("category");
                if (categories_json != null) {
                    int count = categories_json.length();
                    for (int i = 0; i < count; i++) {
                        Category category = new Category(this);
                        JSONObject item = categories_json.getJSONObject(i);
                        // Each key is optional, and a missing one leaves that Category field as
                        // constructed. For example, {"id":3} yields id 3 with no title or pic set.
                        if (item.has("id")) {
                            category.setId(item.getInt("id"));
                        }
                        if (item.has("title")) {
                            category.setTitle(item.getString("title"));
                        }
                        if (item.has("pic")) {
                            category.setPic(item.getString("pic"));
                        }
                        categories.add(category);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            // Any parse error discards the whole list, including items already parsed.
            e.printStackTrace();
            return null;
        }
        return categories;
    }

    /**
     * 方法功能说明：初始化标题栏
     *
     */
    private void initTitleBar() {
        rightButton = (Button) findViewById(R.id.title_right_button);
        Button leftButton = (Button) findViewById(R.id.title_left_button);

        Button titleText = (Button) findViewById(R.id.title_text_button);

        leftButton.setText("取消");
        leftButton.setBackgroundDrawable(null);

        rightButton.setText("保存");
        rightButton.setTextColor(getResources().getColor(R.color.schedule_edit_save_unable));
        // Save starts disabled and in the unable colour.
        rightButton.setEnabled(false);

        rightButton.setOnClickListener(
                new CategoryOkClickListener(this));
        leftButton.setOnClickListener(
                new CategoryBackClickListener(this));
        titleText.setText("类别");
    }

    /**
     * 方法功能说明: 载入类别
     *
     */
    private void loadCategories() {
        CategoryPrefs prefs = new CategoryPrefs(context);
        String value = prefs.getList();
        if (v.a(value)) {
            CategoryLoadTask task = new CategoryLoadTask(this, prefs);
            task.execute();
        } else {
            categories = parseCategories(value);
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    // The loop does not stop at the first match. With duplicate titles the last
                    // one sets categoryId, and with no match categoryId stays -1.
                    if (categories.get(i).getTitle().equals(tag)) {
                        categoryId = categories.get(i).getId();
                    }
                }
                adapter = new ScheduleCategoryAdapter(this, context,
                        categories);
                gridView.setAdapter(adapter);
            }
            // A stored list is shown immediately, then the reload task runs with the same prefs.
            CategoryReloadTask task = new CategoryReloadTask(this, prefs);
            task.execute();
        }
    }

    /**
     * 方法功能说明: 弹出确认对话框
     *
     */
    final void confirmExit() {
        // The positive button leaves through CategoryExitDialogListener. The negative button has
        // no listener.
        new AlertDialogBuilder(context)
                .setTitle("确定退出此次编辑？")
                .setMessage("本次编辑将不被保存")
                .setPositiveButton("退出",
                        new CategoryExitDialogListener(this))
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_category_layout);
        // context is this activity, and confirmExit and CategoryPrefs both use it.
        context = ScheduleCategoryActivity.this;
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("tag_cat")) {
            tag = intent.getStringExtra("tag_cat");
        }
        // gridView must be bound before loadCategories, which may set its adapter right away.
        gridView = (GridView) findViewById(R.id.gridview);
        initTitleBar();
        loadCategories();
        gridView.setOnItemClickListener(
                new CategoryItemClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled. Unsaved edits ask for confirmation
        // first. super.onKeyDown is called unless the confirmation is shown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (edited) {
                confirmExit();
                return true;
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
