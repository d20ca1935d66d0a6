/*
 * Alert dialog showing twelve emoji views from emoji_layout, with static tables that turn
 * bracketed tokens into drawables. The three parallel arrays share indices with the order in which
 * views are added in initViews, so index i names, draws and tags the same emoji. Every touch
 * passes through dispatchTouchEvent to a gesture detector. While emojiPreviewShown is true, move
 * events call updateToast to float the hovered emoji's name near the finger, and lifting or
 * cancelling hides it.
 */
package com.sollerix.coco.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sollerix.coco.R;

import java.util.ArrayList;

public class EmojiDialog extends AlertDialog {
	
	static String[] emojiNames = new String[] {"[删除]",
		"[聚会]",
		"[银行]",
		"[运动]",
		"[汽车]",
		"[火车]",
		"[飞机]",
		"[会议]",
		"[药丸]",
		"[购物]",
		"[礼物]",
		"[宠物]"};

	/**
	 * Index 0 holds 0 instead of a drawable; every lookup loop starts at 1, so it is never
	 * resolved.
	 */
	static int[] emojiIcons = new int[] {0,
		R.drawable.emoji_12,
		R.drawable.emoji_13,
		R.drawable.emoji_14,
		R.drawable.emoji_21,
		R.drawable.emoji_22,
		R.drawable.emoji_23,
		R.drawable.emoji_24,
		R.drawable.emoji_31,
		R.drawable.emoji_32,
		R.drawable.emoji_33,
		R.drawable.emoji_34
		};
	
	static int[] checkedEmojiIcons = new int[] {0,
		R.drawable.checked_emoji_12,
		R.drawable.checked_emoji_13,
		R.drawable.checked_emoji_14,
		R.drawable.checked_emoji_21,
		R.drawable.checked_emoji_22,
		R.drawable.checked_emoji_23,
		R.drawable.checked_emoji_24,
		R.drawable.checked_emoji_31,
		R.drawable.checked_emoji_32,
		R.drawable.checked_emoji_33,
		R.drawable.checked_emoji_34};
	
	private View.OnClickListener emojiClickListener;
	private TextView toastView;
	ArrayList<View> emojiViews;
	Rect[] emojiRects;
	boolean emojiPreviewShown;

	/**
	 * Returns the length of a known token at the very start of the text, or 0. Example: "[宠物]abc"
	 * has its first ']' at index 3, the prefix "[宠物]" matches, so 4 is returned. The index-0 name,
	 * an unknown bracket pair or a missing ']' all give 0.
	 */
	public static final int getEmojiTokenLength(String token) {
		if (token == null || token.length() == 0) {
			return 0;
		}
		if (token.charAt(0) != '[') {
			return 0;
		}
		int endIndex = token.indexOf(']');
		if (endIndex == -1) {
			return 0;
		}
		String matcher = token.substring(0, endIndex + 1);
		for (int i = 1; i < emojiNames.length; i++) {
			if (emojiNames[i].equals(matcher)) {
				return endIndex + 1;
			}
		}
		return 0;
	}

	/**
	 * Matches exact names only; returns null for unknown names and for the index-0 entry.
	 */
	public static Drawable getEmojiDrawable(Context context, String emojiName) {
		for (int i = 1; i < emojiNames.length; i++) {
			if (emojiNames[i].equals(emojiName)) {
				return context.getResources().getDrawable(
						emojiIcons[i]);
			}
		}
		return null;
	}

	/**
	 * Must run after setContentView because it looks the views up; the order of adds fixes each
	 * view's index, which is stored as its tag for the click listener.
	 */
	private void initViews() {
		toastView = (TextView) findViewById(R.id.toast);
		emojiViews = new ArrayList<View>();
		emojiViews.add(findViewById(R.id.emoji11));
		emojiViews.add(findViewById(R.id.emoji12));
		emojiViews.add(findViewById(R.id.emoji13));
		emojiViews.add(findViewById(R.id.emoji14));
		emojiViews.add(findViewById(R.id.emoji21));
		emojiViews.add(findViewById(R.id.emoji22));
		emojiViews.add(findViewById(R.id.emoji23));
		emojiViews.add(findViewById(R.id.emoji24));
		emojiViews.add(findViewById(R.id.emoji31));
		emojiViews.add(findViewById(R.id.emoji32));
		emojiViews.add(findViewById(R.id.emoji33));
		emojiViews.add(findViewById(R.id.emoji34));
		// The Rect objects themselves are created lazily in updateToast and reused on later move
		// events.
		emojiRects = new Rect[emojiViews.size()];
		for (int i = 0; i < emojiViews.size(); i++) {
			View emojiView = emojiViews.get(i);
			emojiView.setTag(i);
			emojiView.setOnClickListener(emojiClickListener);
		}
	}

	/**
	 * Tests the finger against each view's global visible rectangle and stops at the first hit.
	 * Index 0 hides the label; indices 1 to 3 place it 250 px left of the finger, the rest 200 px
	 * above it. A point over no view hides the label.
	 */
	void updateToast(MotionEvent ev) {
		for (int i = 0; i < emojiViews.size(); i++) {
			if (emojiRects[i] == null) {
				emojiRects[i] = new Rect();
			}
			emojiViews.get(i).getGlobalVisibleRect(emojiRects[i]);
			if (emojiRects[i].contains((int) ev.getX(), (int) ev.getY())) {
				if (i == 0) {
					toastView.setVisibility(View.GONE);
				} else {
					if (i < 4) {
						ViewHelper.setX(toastView, ev.getX() - 125
								* 2);
						ViewHelper.setY(toastView, ev.getY());
					}else{
						ViewHelper.setX(toastView, ev.getX());
						ViewHelper.setY(toastView, ev.getY() - 100 * 2);
					}
					toastView.setVisibility(View.VISIBLE);
					toastView.setText(emojiNames[i]);
				}
				return;
			}
		}
		toastView.setVisibility(View.GONE);

	}
	
	GestureDetector gestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the gesture detector first. super is never called and true is always
		// returned, so this method passes nothing on to the content views.
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_CANCEL
				|| ev.getAction() == MotionEvent.ACTION_UP) {
			// Up or cancel ends the preview, so later move events do nothing until
			// emojiPreviewShown is set again.
			emojiPreviewShown = false;
			toastView.setVisibility(View.GONE);
		}
		if (emojiPreviewShown && ev.getAction() == MotionEvent.ACTION_MOVE) {
			updateToast(ev);
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoji_layout);
		gestureDetector = new GestureDetector(getContext(),new EmojiGestureListener(this));
		initViews();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Hides any label still visible when the dialog leaves its window.
		toastView.setVisibility(View.GONE);
	}

	protected EmojiDialog(Context context) {
		super(context);
	}

}
