/*
 * Binds a list of day events to rows, choosing one of seven row layouts from each item's colour
 * index. getView dispatches on getItemViewType to a per-type builder that inflates its layout
 * once, caches child views in a holder kept as the view's tag, and rebinds that holder on every
 * call. Schedule rows build spannable lines with inline icons and load attendee faces through the
 * shared ImageLoader. Life rows arrange up to three cards (weather, huangli, traffic) by which are
 * enabled. Advice rows read the day given to setDay, so setDay should run before those rows are
 * bound.
 */
package com.sollerix.coco.infolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.utils.DisplayUtils;
import com.sollerix.coco.view.ClockDrawable;
import com.sollerix.coco.view.ListViewForMenuLeft;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InfoListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Private copy of the day made by setDay. It is read only by getAdviceView, which passes it to
	 * DayItemLoader.loadTodayItems.
	 */
	Calendar day;
	ImageLoader imageLoader ;
	/**
	 * Held by reference, not copied, so the caller's list and this adapter share one backing list;
	 * getCount and getInfo read it directly.
	 */
	List<EventItem> items;
	/**
	 * Image loader display settings built once in the constructor: faceOptions for schedule
	 * attendee faces, adviceOptions for advice pictures.
	 */
	DisplayImageOptions faceOptions,adviceOptions;
    /**
     * A single listener instance shared by every row. It is attached to the life and advice header
     * titles and, through updateGridCell, to the setup-city rows of the life cards.
     */
    View.OnClickListener clickListener = new WeatherCityClickListener(this);

	LayoutInflater inflater;
	
	/**
	 * Builds both image option sets up front so each bind reuses them instead of creating a new
	 * builder per row.
	 */
	public InfoListAdapter(Context context, List<EventItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        // While loading and on failure the default face drawable is shown, and the view is not
        // cleared before loading. Images are cached in memory and on disk and decoded as RGB_565.
        // The rounded displayer gets the follower image height dimension and 0.
        faceOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_face)
                .showImageOnFail(R.drawable.default_face)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.info_list_item_follower_image_height),
                0))
                .build();
        // Same settings as faceOptions, except the loading and failure placeholder is the advice
        // drawable.
        adviceOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.info_list_advice)
                .showImageOnFail(R.drawable.info_list_advice)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.info_list_item_follower_image_height),
                0))
                .build();
	}

	/**
	 * Typed accessor used by every row builder. A position outside the list makes items.get throw,
	 * as List.get does.
	 */
	public EventItem getInfo(int position) {
		return items.get(position);
	}

	/**
	 * Clones the calendar, so later changes the caller makes to its own Calendar do not alter the
	 * day this adapter uses.
	 */
	public void setDay(Calendar day) {
		this.day = (Calendar) day.clone();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/** The number of different Views used by app */
	@Override
	public int getViewTypeCount() {
		// Must stay in step with the switch in getView, which handles indexes 0 to 6. The list
		// framework expects every getItemViewType result to fall in the range 0 to this count
		// minus 1.
		return 7;
	}

	/** Indexes the Views types used in each adapter position */
	@Override
	public int getItemViewType(int position) {
		// The colour index doubles as the view type. This is what lets each builder cast
		// convertView's tag to its own holder class, because recycled views are handed back only
		// to rows of the same type.
		return getInfo(position).getColorIndex();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		int viewType = getItemViewType(position);
		// Index to builder mapping: 0 schedule, 1 note, 2 common, 3 life, 4 advice, 5 hotspot, 6
		// punch. Each builder also casts the item to the subtype it expects.
		switch (viewType) {
		case 0: {
			view = getScheduleView(position, convertView);
			break;
		}
		case 1: {
			view = getNoteView(position, convertView);
			break;
		}
		case 2: {
			view = getCommonView(position, convertView);
			break;
		}
		case 3: {
			view = getLifeView(position, convertView);
			break;
		}
		case 4: {
			view = getAdviceView(position, convertView);
			break;
		}
		case 5: {
			view = getHotspotView(position, convertView);
			break;
		}
		case 6: {
			view = getPunchView(position, convertView);
			break;
		}
		// Any other index falls back to the plain common layout.
		default: {
			view = getCommonView(position, convertView);
			break;
		}
		}
		return view;
	}

	private View getScheduleView(int position, View convertView) {
		View view;
		WeatherForecastHolder holder;
		// Inflate and look up children only for a fresh view. A recycled view already carries its
		// holder as the tag, so findViewById is skipped.
		if (convertView == null){
			view = inflater.inflate(
					R.layout.info_list_item_schedule_layout, null);
			view.setBackgroundResource(R.drawable.info_list_item_selector);
			holder = new WeatherForecastHolder(this);
			holder.headerText = (TextView) view
					.findViewById(R.id.summary);
			holder.subText = (TextView) view.findViewById(R.id.title);
			holder.titleText = (TextView) view.findViewById(R.id.from_desc_text);
			holder.subtitleText = (TextView) view.findViewById(R.id.alarm_desc_text);
			holder.timeText = (TextView) view.findViewById(R.id.end);
			holder.dividerView = view.findViewById(R.id.dash_line);
			holder.imageView = (ImageView) view.findViewById(R.id.icon);
			holder.divider = view.findViewById(R.id.followers_layout);
            holder.iconViews[0] = (ImageView)view.findViewById(R.id.follower0);
            holder.iconViews[1] = (ImageView)view.findViewById(R.id.follower1);
            holder.iconViews[2] = (ImageView)view.findViewById(R.id.follower2);
            holder.actionText = (TextView)view.findViewById(R.id.follower_text);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (WeatherForecastHolder) view.getTag();
		}
		
		// The first row keeps its dash line's space but hides it (INVISIBLE), so row heights
		// match; every later row shows the line above it.
		if (position == 0)
			holder.dividerView.setVisibility(View.INVISIBLE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);
		
		ScheduleItem item = (ScheduleItem) getInfo(position);

        // The two schedule icon resources are never shown as images. Each is swapped for a
        // ClockDrawable showing the start time, in the normal or highlight summary colour, with
        // half the schedule icon height as the last argument. Any other icon id is shown as a
        // plain resource.
        if(item.getIcon() == R.drawable.info_list_icon_schedule) {
            holder.imageView.setImageDrawable(new ClockDrawable(context,
                    new Date(item.getStartMillis()),
                    context.getResources().getColor(R.color.info_list_item_summary_normal),
                    context.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2));
        } else if(item.getIcon() == R.drawable.info_list_icon_schedule_conflict){
            holder.imageView.setImageDrawable(new ClockDrawable(context,
                    new Date(item.getStartMillis()),
                    context.getResources().getColor(R.color.info_list_item_summary_highlight),
                    context.getResources().getDimension(R.dimen.info_list_item_schedule_icon_height)/2));
        } else {
            holder.imageView.setImageResource(item.getIcon());
        }
		holder.headerText.setText(item.getSummary());

		holder.subText.setText(item.getTitle());
        // All-day entries that are not reminders get the larger highlight title size and fake
        // bold. Both branches set size and bold, so a recycled view never keeps the previous row's
        // style.
        if(item.isAllDay() && !item.isReminder()){
            holder.subText.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.info_list_item_title_highlight));
            holder.subText.getPaint().setFakeBoldText(true);
        } else {
            holder.subText
                    .setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.getResources().getDimensionPixelSize(
                                    R.dimen.info_list_item_title_normal));
            holder.subText.getPaint().setFakeBoldText(false);
        }

        // Done items get the highlight header colour. The reminder branch below runs afterwards
        // and overwrites the header colour, so for reminders the greyed colour wins regardless of
        // isDone.
        if(item.isDone())
            holder.headerText.setTextColor(context.getResources().getColor(R.color.info_list_item_summary_highlight));
        else
            holder.headerText.setTextColor(context.getResources().getColor(R.color.info_list_item_summary_normal));
        if (item.isReminder()) {
            holder.subText.setTextColor(0xb2888e92);
            holder.headerText.setTextColor(0xb2888e92);
        } else {
            holder.subText.setTextColor(0xff1b1d1f);
        }
		holder.timeText.setText(item.getLocation());

        // The followers strip appears only when there are attachments; each attachment is read as
        // a String image address.
        int size = item.getAttachments().size();
        if(size > 0) {
            holder.divider.setVisibility(View.VISIBLE);
            // Shows one face slot per attachment and hides the rest. For example, with 2
            // attachments slots 0 and 1 are shown and slot 2 is GONE; attachments beyond the
            // number of slots are not shown.
            for(int i = 0; i < holder.iconViews.length; ++i){
                if(i < size){
                    holder.iconViews[i].setVisibility(View.VISIBLE);
                    // When v.a returns false for the address it goes through the loader with
                    // faceOptions; otherwise the slot gets the default face directly.
                    if(!v.a((String) item.getAttachments().get(i))){
                        imageLoader.displayImage((String) item.getAttachments().get(i), holder.iconViews[i], faceOptions);
                    } else {
                        holder.iconViews[i].setImageResource(R.drawable.default_face);
                    }
                } else {
                    holder.iconViews[i].setVisibility(View.GONE);
                }
            }
            // The follower caption is set only in this branch; when the strip is GONE its old text
            // is left untouched.
            holder.actionText.setText(item.getNote());
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // First detail line: an optional repeat icon followed by the description, built only when
        // v.a returns false for the description.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if(!v.a(item.getDescription())){
            // getRepeatType is used directly as a drawable resource id, and 0 means no repeat
            // icon. Two spaces are appended and the ImageSpan covers the first, so the icon
            // replaces that character and the second space separates it from the text.
            if(item.getRepeatType() != 0){
                stringBuilder.append("  ");
                Drawable dra = context.getResources().getDrawable(item.getRepeatType());
                // An ImageSpan draws nothing sensible without bounds, so they are set to the
                // drawable's intrinsic size.
                dra.setBounds(0,0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(dra, DynamicDrawableSpan.ALIGN_BOTTOM);
                stringBuilder.setSpan(span, 0 , 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            stringBuilder.append(item.getDescription());
        }
        // The line is hidden when the built text passes v.a, for example when no description was
        // appended.
        if (v.a(stringBuilder.toString())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(stringBuilder);
        }

        // The same builder is reused for the second line. Whether titleText ended up VISIBLE
        // decides below whether a separator is needed.
        stringBuilder.clear();
        if (item.getPriority() > 0) {
            if (holder.titleText.getVisibility() == View.VISIBLE) {
                // Adds a separator only when the first line is showing, so the alarm part never
                // starts with a dangling bar.
                stringBuilder.append(" | ");
            }
            stringBuilder.append("  ");
            Drawable dra = context.getResources().getDrawable(R.drawable.info_list_icon_alarm);
            dra.setBounds(0,0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(dra, DynamicDrawableSpan.ALIGN_BOTTOM);
            // The span covers the first of the two spaces just appended. With the separator
            // present the builder is " |   " (length 5), so the span is [3,4); without it the
            // builder is "  " and the span is [0,1).
            stringBuilder.setSpan(span, stringBuilder.length() - 2 , stringBuilder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Appends the reminder count followed by a fixed text suffix.
            stringBuilder.append(item.getPriority() + "个提醒");
        }
        // With priority 0 nothing was appended, so this line is hidden.
        if (v.a(stringBuilder.toString())) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(stringBuilder);
        }
		return view;
	}

	private View getNoteView(int position, View convertView) {
		View view;
		ScheduleHolder holder;
		// Same inflate-once, tag-holder pattern as the schedule row, with one extra status text.
		if (convertView == null) {
			view = inflater.inflate(R.layout.info_list_item_note_layout, null);
			view.setBackgroundResource(R.drawable.info_list_item_selector);
			holder = new ScheduleHolder(this);
			holder.headerText = (TextView) view
					.findViewById(R.id.summary);
			holder.subText = (TextView) view.findViewById(R.id.title);
			holder.summary = (TextView) view.findViewById(R.id.status);
			holder.dividerView = view.findViewById(R.id.dash_line);
			holder.imageView = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ScheduleHolder) view.getTag();
		}
		
		if (position == 0)
			holder.dividerView.setVisibility(View.INVISIBLE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);
		
		// Note rows must hold SwitchItem instances; another EventItem subtype here would fail the
		// cast.
		SwitchItem item = (SwitchItem) getInfo(position);
		holder.imageView.setImageResource(item.getIcon());
		holder.headerText.setText(item.getSummary());
		
		holder.subText.setText(item.getTitle());

        // Done notes get the greyed title colour; the else branch resets it because the view may
        // be recycled.
        if(item.isDone())
            holder.subText.setTextColor(0xb2888e92);
        else
            holder.subText.setTextColor(0xff1b1d1f);
		// The caption goes into the status text view.
		holder.summary.setText(item.getCaption());
		return view;
	}

	/**
	 * Fallback row: icon, summary and title only, usable with any EventItem since no cast is
	 * needed.
	 */
	private View getCommonView(int position, View convertView) {
		View view;
		BaseHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.info_list_item_common_layout,
					null);
			view.setBackgroundResource(R.drawable.info_list_item_selector);
			holder = new BaseHolder(this);
			holder.headerText = (TextView) view
					.findViewById(R.id.summary);
			holder.subText = (TextView) view.findViewById(R.id.title);
			holder.imageView = (ImageView) view.findViewById(R.id.icon);
			holder.dividerView = view.findViewById(R.id.dash_line);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (BaseHolder) view.getTag();
		}
		
		if (position == 0)
			holder.dividerView.setVisibility(View.INVISIBLE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);
		
		EventItem item = getInfo(position);
		holder.imageView.setImageResource(item.getIcon());
		holder.headerText.setText(item.getSummary());

		holder.subText.setText(item.getTitle());
		return view;
	}

    /**
     * Shows exactly one state row under a life card. All optional rows are hidden first, then
     * rowOne is shown. top selects the single-card rows (rowTwo or rowFive), otherwise the
     * multi-card rows (rowThree or rowFour); has picks the content row over the setup-city row.
     * cardTwo is only ever passed has true, so its unassigned rowFour and rowFive are only touched
     * behind the null checks.
     */
    private void updateGridCell(SectionHolder cell, boolean top, boolean has){
        if(cell.rowThree!=null)
            cell.rowThree.setVisibility(View.GONE);
        if(cell.rowTwo!=null)
            cell.rowTwo.setVisibility(View.GONE);
        if(cell.rowFour!=null)
            cell.rowFour.setVisibility(View.GONE);
        if(cell.rowFive!=null)
            cell.rowFive.setVisibility(View.GONE);

        cell.rowOne.setVisibility(View.VISIBLE);
        if(top) {
            if(has) {
                cell.rowTwo.setVisibility(View.VISIBLE);
            } else {
                cell.rowFive.setVisibility(View.VISIBLE);
                // The setup-city rows get the shared listener each time they are shown; the
                // content rows get no listener here.
                cell.rowFive.setOnClickListener(clickListener);
            }
        }else {
            if(has) {
                cell.rowThree.setVisibility(View.VISIBLE);
            } else {
                cell.rowFour.setVisibility(View.VISIBLE);
                cell.rowFour.setOnClickListener(clickListener);
            }
        }
    }

	/**
	 * Life row: a header plus up to three cards whose visibility, widths and container height
	 * depend on which of weather, huangli and traffic are enabled on the CalendarDayInfo.
	 */
	private View getLifeView(int position, View convertView) {
		View view;
		PersonalViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.info_list_item_life_layout,
					null);
			view.setBackgroundColor(0xfff7f8f9);
			holder = new PersonalViewHolder(this);
            holder.headerFrame = (FrameLayout)view.findViewById(R.id.dash_line);
			holder.headerTitle = (TextView) view
					.findViewById(R.id.summary);
            holder.headerContainer = (LinearLayout)view.findViewById(R.id.life_grid_linear);
            holder.firstFrame = (FrameLayout)view.findViewById(R.id.grid_line_one);
            holder.secondFrame = (FrameLayout)view.findViewById(R.id.grid_line_twe);
            // For cards one and three, rowOne is the card, rowThree and rowTwo are the multi-card
            // and single-card content, and rowFour and rowFive are the multi-card and single-card
            // setup-city views. Card two has no setup-city views.
            holder.cardOne.rowOne = (RelativeLayout) view.findViewById(R.id.life_grid_weather);
            holder.cardOne.rowThree = (RelativeLayout) view.findViewById(R.id.life_grid_weather_one);
            holder.cardOne.rowTwo = (LinearLayout) view.findViewById(R.id.life_grid_weather_two);
            holder.cardOne.rowFour = (RelativeLayout) view.findViewById(R.id.weather_setup_city);
            holder.cardOne.rowFive = (TextView) view.findViewById(R.id.weather_setup_city_only);

            holder.cardTwo.rowOne = (RelativeLayout) view.findViewById(R.id.life_grid_huangli);
            holder.cardTwo.rowThree = (RelativeLayout) view.findViewById(R.id.life_grid_huangli_one);
            holder.cardTwo.rowTwo = (LinearLayout) view.findViewById(R.id.life_grid_huangli_two);

            holder.cardThree.rowOne = (RelativeLayout) view.findViewById(R.id.life_grid_restrictions);
            holder.cardThree.rowThree = (RelativeLayout) view.findViewById(R.id.life_grid_restrictions_one);
            holder.cardThree.rowTwo = (LinearLayout) view.findViewById(R.id.life_grid_restrictions_two);

            //only item
            holder.weatherTitleOnlyText = (TextView) view.findViewById(R.id.weather_title_only);
            holder.weatherDescOnlyText = (TextView) view.findViewById(R.id.weather_desc_only);
            holder.huangliTitleOnlyText = (TextView) view.findViewById(R.id.huangli_title_only);
            holder.huangliDescOnlyText = (TextView) view.findViewById(R.id.huangli_desc_only);
            holder.trafficDescOnlyText = (TextView) view.findViewById(R.id.restrictionsr_desc_only);

            //setup city item
            holder.cardThree.rowFour = (RelativeLayout) view.findViewById(R.id.restrictions_setup_city);
            holder.cardThree.rowFive = (TextView) view.findViewById(R.id.restrictions_setup_city_only);

            holder.trafficNumberOnlyRow = (LinearLayout)view.findViewById(R.id.restrictionsr_number_only);

            holder.weatherTitleText = (TextView) view
                    .findViewById(R.id.weather_title);
            holder.weatherDescText = (TextView) view
                    .findViewById(R.id.weather_desc);
           holder.huangliTitleText = (TextView) view
                    .findViewById(R.id.huangli_title);
            holder.huangliDescText = (TextView) view
                    .findViewById(R.id.huangli_desc);
            holder.trafficDescText = (TextView) view
                    .findViewById(R.id.restrictions_desc);
            holder.trafficNumberRow = (LinearLayout) view.findViewById(R.id.restrictions_number);

			holder.taskList = (ListViewForMenuLeft)view.findViewById(R.id.list);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (PersonalViewHolder) view.getTag();
		}

        CalendarDayInfo item = (CalendarDayInfo) getInfo(position);
		// The summary is parsed as HTML, so markup in it is rendered rather than shown as text.
		holder.headerTitle.setText(Html.fromHtml(item.getSummary()));
        holder.headerTitle.setOnClickListener(clickListener);

        // Texts are written only for enabled sections; a disabled section keeps the text from the
        // recycled view, and its card stays hidden further down.
        if (item.isWeatherEnabled()) {
            holder.weatherTitleText.setText(item.getWeatherTitle());
            holder.weatherDescText.setText(item.getWeatherDesc());
            holder.weatherTitleOnlyText.setText(item.getWeatherTitle());
            holder.weatherDescOnlyText.setText(item.getWeatherDesc());
        }

        if(item.isHuangliEnabled()){
            holder.huangliTitleText.setText(item.getHuangliYi());
            holder.huangliDescText.setText(item.getHuangliJi());
            holder.huangliTitleOnlyText.setText(item.getHuangliYi());
            holder.huangliDescOnlyText.setText(item.getHuangliJi());
        }
        if(item.isTrafficEnabled()){
            String trafficRule = item.getTrafficRule();
            // When v.a accepts trafficRule, the limit numbers are drawn as number tiles. Otherwise
            // the trafficRule text goes into both trafficDescText and trafficDescOnlyText.
            if(v.a(trafficRule)) {
                holder.trafficNumberRow.setVisibility(View.VISIBLE);
                holder.trafficDescText.setVisibility(View.GONE);
                // A recycled view still holds the previous row's tiles, so they are removed before
                // new ones are added.
                holder.trafficNumberRow.removeAllViews();
                ArrayList limitNumbers = item.getLimitNumbers();
                for (int i = 0; i < limitNumbers.size(); i++) {
                    TextView textView = new TextView(context);

                    textView.setTextSize(20);
                    textView.setTextColor(Color.parseColor("#888e92"));
                    textView.getPaint().setFakeBoldText(true);
                    textView.setBackgroundColor(Color.parseColor("#eaeaea"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("" + limitNumbers.get(i));

                    // Each tile is 23.1 by 26.2 density units, converted by multiplying with the
                    // screen density and truncating. At density 3.0 that gives (int)69.3 = 69 by
                    // (int)78.6 = 78 pixels.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int)(23.1 * DisplayUtils.getScreenDensity(context)),
                            (int)(26.2 * DisplayUtils.getScreenDensity(context)));
                    // Tiles after the first get a left gap of 1 density unit; the single-card
                    // footer further down uses 12.8 instead.
                    if (i > 0) {
                        layoutParams.leftMargin = (int)(1 * DisplayUtils.getScreenDensity(context));
                    }
                    textView.setLayoutParams(layoutParams);

                    holder.trafficNumberRow.addView(textView);
                }

                holder.trafficDescOnlyText.setVisibility(View.GONE);
            } else {
                holder.trafficNumberRow.setVisibility(View.GONE);
                holder.trafficDescText.setVisibility(View.VISIBLE);
                holder.trafficDescText.setText(trafficRule);

                holder.trafficDescOnlyText.setVisibility(View.VISIBLE);
                holder.trafficDescOnlyText.setText(trafficRule);
            }
        }
        // The first row has no header frame at all (GONE), unlike other row types, which keep the
        // divider's space.
        if(position==0)
            holder.headerFrame.setVisibility(View.GONE);
        else
            holder.headerFrame.setVisibility(View.VISIBLE);

        boolean weather = item.isWeatherEnabled();
        boolean huangli = item.isHuangliEnabled();
        boolean traffic = item.isTrafficEnabled();
        boolean city = false;


        // Frames and all card roots start hidden; only the branch matching the enabled sections
        // shows them again.
        holder.firstFrame.setVisibility(View.GONE);
        holder.secondFrame.setVisibility(View.GONE);

        holder.cardOne.rowOne.setVisibility(View.GONE);
        holder.cardTwo.rowOne.setVisibility(View.GONE);
        holder.cardThree.rowOne.setVisibility(View.GONE);
        // Any city code other than the string "0" counts as set, including a null code, because
        // "0".equals(null) is false.
        if(!"0".equals(item.getCityCode()))
            city = true;
        // The weather and huangli cards always get a fresh listener built from the item's intent
        // and a fixed index, 1 or 2. The traffic card is clickable only when a city is set, and
        // its listener is cleared otherwise so a recycled view drops the old one.
        holder.cardOne.rowOne.setOnClickListener(new WeatherCardClickListener(this, item.getWeatherIntent(), 1));
        holder.cardTwo.rowOne.setOnClickListener(new WeatherCardClickListener(this, item.getHuangliIntent(), 2));
        if(city)
            holder.cardThree.rowOne.setOnClickListener(new TrafficClickListener(this, item));
        else
            holder.cardThree.rowOne.setOnClickListener(null);
        // All three enabled: both dividing frames show, the container gets 110 density units (220
        // pixels at density 2.0), and every card uses its multi-card rows.
        if(weather && huangli && traffic) {
            holder.firstFrame.setVisibility(View.VISIBLE);
            holder.secondFrame.setVisibility(View.VISIBLE);
            holder.headerContainer.getLayoutParams().height = (int)(110 * DisplayUtils.getScreenDensity(context));

            updateGridCell(holder.cardOne, false, city);
            // Huangli always passes has true since it does not depend on a city.
            updateGridCell(holder.cardTwo, false, true);
            updateGridCell(holder.cardThree, false, city);

            // Zero widths with weights 3.3, 3.9 and 2.8, which add up to 10, split the row among
            // weather, huangli and traffic by those shares.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 3.3f;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
            params1.weight = 3.9f;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
            params2.weight = 2.8f;
            holder.cardTwo.rowOne.setLayoutParams(params1);
            holder.cardOne.rowOne.setLayoutParams(params);
            holder.cardThree.rowOne.setLayoutParams(params2);
        } else if (weather && huangli && !traffic) {
            holder.firstFrame.setVisibility(View.VISIBLE);
            holder.headerContainer.getLayoutParams().height = (int)(110 * DisplayUtils.getScreenDensity(context));

            updateGridCell(holder.cardOne, false, city);
            updateGridCell(holder.cardTwo, false, true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            holder.cardTwo.rowOne.setLayoutParams(params);
            holder.cardOne.rowOne.setLayoutParams(params);
        } else if (weather && !huangli && traffic){
            holder.firstFrame.setVisibility(View.VISIBLE);
            holder.headerContainer.getLayoutParams().height = (int)(110 * DisplayUtils.getScreenDensity(context));

            updateGridCell(holder.cardOne, false, city);
            updateGridCell(holder.cardThree, false, city);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            holder.cardThree.rowOne.setLayoutParams(params);
            holder.cardOne.rowOne.setLayoutParams(params);
        } else if (!weather && huangli && traffic){
            holder.secondFrame.setVisibility(View.VISIBLE);
            holder.headerContainer.getLayoutParams().height = (int)(110 * DisplayUtils.getScreenDensity(context));

            updateGridCell(holder.cardTwo, false, true);
            updateGridCell(holder.cardThree, false, city);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            holder.cardThree.rowOne.setLayoutParams(params);
            holder.cardTwo.rowOne.setLayoutParams(params);
        } else if (weather){
            holder.headerContainer.getLayoutParams().height = (int)(84 * DisplayUtils.getScreenDensity(context));
            updateGridCell(holder.cardOne, true, city);
        } else if (huangli){
            holder.headerContainer.getLayoutParams().height = (int)(84 * DisplayUtils.getScreenDensity(context));
            updateGridCell(holder.cardTwo, true, true);
        } else if (traffic){
            holder.headerContainer.getLayoutParams().height = (int)(84 * DisplayUtils.getScreenDensity(context));
            updateGridCell(holder.cardThree, true, city);

            ArrayList limitNumbers = item.getLimitNumbers();
            // A null or empty number list hides the footer row.
            if(limitNumbers != null && limitNumbers.size() > 0) {
                holder.trafficNumberOnlyRow.setVisibility(View.VISIBLE);
                // Rebuilds the footer tiles from scratch for the same recycling reason as the
                // number row above.
                holder.trafficNumberOnlyRow.removeAllViews();
                for (int i = 0; i < limitNumbers.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(20);
                    textView.setTextColor(Color.parseColor("#888e92"));
                    textView.getPaint().setFakeBoldText(true);
                    textView.setBackgroundColor(Color.parseColor("#eaeaea"));
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("" + limitNumbers.get(i));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(23.1 * DisplayUtils.getScreenDensity(context)), (int)(26.2 * DisplayUtils.getScreenDensity(context)));
                    if (i > 0) {
                        layoutParams.leftMargin = (int)(12.8 * DisplayUtils.getScreenDensity(context));
                    }
                    textView.setLayoutParams(layoutParams);
                    holder.trafficNumberOnlyRow.addView(textView);
                }
            } else {
                holder.trafficNumberOnlyRow.setVisibility(View.GONE);
            }
        }

		return view;
	}

    /**
     * Advice card: title, optional content, a picture loaded by address, and a delete arrow. Its
     * height and side frames depend on the position, on whether the set day has items, and on the
     * type of the row above.
     */
    private View getAdviceView(int position, View convertView) {
        View view;
        CardHolder holder;
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.advice_list_item_layout, null);
            view.setBackgroundColor(0xfff7f8f9);
            holder = new CardHolder(this);
            holder.root = (RelativeLayout)view.findViewById(R.id.layout_convertview);
            holder.title = (TextView) view
                    .findViewById(R.id.summary);
            holder.icon = (ImageView)view.findViewById(R.id.icon);
            holder.subtitle = (TextView) view.findViewById(R.id.title);
            holder.detail = (TextView) view.findViewById(R.id.desc);
            holder.divider = view.findViewById(R.id.dash_line);
            holder.arrow = (ImageView) view.findViewById(R.id.advice_delete);

            holder.leftFrame = (FrameLayout) view.findViewById(R.id.vertical_divider_top);
            holder.badge = (ImageView) view.findViewById(R.id.vertical_icon_up);
            holder.centerFrame = (FrameLayout)view.findViewById(R.id.vertical_divider_bottom);
            holder.rightFrame = (FrameLayout)view.findViewById(R.id.vertical_divider_only);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CardHolder) view.getTag();
        }
        // Unlike most rows, the first advice row drops its divider entirely (GONE).
        if(position>0)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);

        LinkItem item = (LinkItem) getInfo(position);
        holder.subtitle.setText(item.getTitle());
        // Content is hidden when v.a returns true for it, so the row does not show an empty line.
        if(v.a(item.getContent()))
            holder.detail.setVisibility(View.GONE);
        else {
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText(item.getContent());
        }
        holder.title.setText(Html.fromHtml(item.getSummary()));
        holder.title.setOnClickListener(clickListener);

        // The title starts hidden and is shown only by the tall layouts below.
        holder.title.setVisibility(View.GONE);
        // The tall 120.6 unit layout with title, badge and upper frames is used at position 0, or
        // when the day has no items and the row above is not an advice row. Otherwise the short
        // 80.6 unit layout with only the right frame is used. For example, with no day items and
        // rows [life, advice, advice], position 1 is tall and position 2 is short.
        if(position>0) {
          // Loads the items for the day given to setDay every time a non-first advice row is
          // bound.
          if(DayItemLoader.loadTodayItems(context, day).size() == 0) {
              if(getInfo(position-1).getColorIndex() != 4) {
                  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(120.6 * DisplayUtils.getScreenDensity(context)));
                  holder.root.setLayoutParams(params);

                  holder.title.setVisibility(View.VISIBLE);
                  holder.leftFrame.setVisibility(View.VISIBLE);
                  holder.badge.setVisibility(View.VISIBLE);
                  holder.centerFrame.setVisibility(View.VISIBLE);
                  holder.rightFrame.setVisibility(View.GONE);
              } else {
                  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(80.6 * DisplayUtils.getScreenDensity(context)));
                  holder.root.setLayoutParams(params);

                  holder.leftFrame.setVisibility(View.GONE);
                  holder.badge.setVisibility(View.GONE);
                  holder.centerFrame.setVisibility(View.GONE);
                  holder.rightFrame.setVisibility(View.VISIBLE);
              }
        } else{
              RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(80.6 * DisplayUtils.getScreenDensity(context)));
              holder.root.setLayoutParams(params);

              holder.leftFrame.setVisibility(View.GONE);
              holder.badge.setVisibility(View.GONE);
              holder.centerFrame.setVisibility(View.GONE);
              holder.rightFrame.setVisibility(View.VISIBLE);
          }
      }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(120.6 * DisplayUtils.getScreenDensity(context)));
            holder.root.setLayoutParams(params);

            holder.title.setVisibility(View.VISIBLE);
            holder.leftFrame.setVisibility(View.VISIBLE);
            holder.badge.setVisibility(View.VISIBLE);
            holder.centerFrame.setVisibility(View.VISIBLE);
            holder.rightFrame.setVisibility(View.GONE);
        }

        // When v.a returns true for the address, the built-in advice drawable is set directly;
        // otherwise the loader fetches it with adviceOptions.
        String url = item.getPictureUrl();
        if(v.a(url))
            holder.icon.setImageResource(R.drawable.info_list_advice);
        else
            imageLoader.displayImage(url , holder.icon, adviceOptions);
        // A new listener carrying this row's item is attached on each bind, so a recycled arrow
        // never acts on the previous item.
        holder.arrow.setOnClickListener(new HotSpotClickListener(this, item));
        return view;
    }

	/**
	 * Hotspot row: picture, summary, title and optional content taken from a LinkItem.
	 */
	private View getHotspotView(int position, View convertView) {
		View view;
		HeaderHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.info_list_item_hotspot_layout, null);
			view.setBackgroundResource(R.drawable.info_list_item_selector);
			holder = new HeaderHolder(this);
			holder.headerText = (TextView) view
					.findViewById(R.id.summary);
			holder.subText = (TextView) view.findViewById(R.id.title);
			holder.imageView = (ImageView) view.findViewById(R.id.icon);
			holder.label = (TextView) view.findViewById(R.id.desc);
			holder.dividerView = view.findViewById(R.id.dash_line);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (HeaderHolder) view.getTag();
		}
		
		if (position == 0)
			holder.dividerView.setVisibility(View.INVISIBLE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);
		
		LinkItem item = (LinkItem) getInfo(position);
		// No options are passed here, so the loader applies its own default display options rather
		// than faceOptions or adviceOptions.
		imageLoader.displayImage(item.getPictureUrl(), holder.imageView);
		holder.headerText.setText(item.getSummary());
		
		holder.subText.setText(item.getTitle());
		
		// Content is hidden when v.a returns true for it; the else branch shows it again for
		// recycled views.
		if(v.a(item.getContent()))
			holder.label.setVisibility(View.GONE);
		else {
			holder.label.setVisibility(View.VISIBLE);
			holder.label.setText(item.getContent());
		}

		return view;
	}

	/**
	 * Punch row: a header, an icon and a nested task list for a TaskGroupItem.
	 */
	private View getPunchView(int position, View convertView) {
		View view;
		TaskListHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.info_list_item_punch_layout,
					null);
			view.setBackgroundResource(R.drawable.info_list_item_selector);
			holder = new TaskListHolder(this);
			holder.headerText = (TextView) view
					.findViewById(R.id.summary);
			holder.imageView = (ImageView) view.findViewById(R.id.icon);
			holder.dividerView = view.findViewById(R.id.dash_line);
			holder.titleText = (TextView)view.findViewById(R.id.end);
			holder.listView = (ListViewForMenuLeft)view.findViewById(R.id.list);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (TaskListHolder) view.getTag();
		}
		
		if (position == 0)
			holder.dividerView.setVisibility(View.INVISIBLE);
		else
			holder.dividerView.setVisibility(View.VISIBLE);
		
		TaskGroupItem item = (TaskGroupItem) getInfo(position);
		holder.imageView.setImageResource(item.getIcon());
		holder.headerText.setText(item.getSummary());
		
		holder.titleText.setText(item.getHeader());

        // A new nested adapter is built on every bind from the item's tasks and kept in the
        // holder, so the embedded list always shows the current group's tasks.
        holder.adapter = new PunchTaskAdapter(this, context, item.getTasks());
		holder.listView.setAdapter(holder.adapter);
		// The item click listener is replaced per bind so that clicks refer to this row's group.
		holder.listView.setOnItemClickListener(new PunchItemClickListener(this, item));
		return view;
	}
}
