/*
 * Drives an expandable list where each group is one cycle and every group has exactly one child
 * holding that cycle's details. Group rows show the cycle title and an expand or collapse icon. On
 * each bind, the child row shows the key point and builds fresh target and action item views
 * inside two LinearLayouts. Their buttons call back into the owning activity to take a photo
 * measurement or open an action. setCycles must be called before the list asks for counts, since
 * getGroupCount reads the list directly.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selretix.bunny.R;
import com.selretix.bunny.activity.RecoverGuideActivity;
import com.selretix.bunny.bean.ActionBean;
import com.selretix.bunny.bean.CycleBean;
import com.selretix.bunny.bean.TargetBean;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.view.TextViewDrawable;

import java.util.List;

public class GuideCycleAdapter extends BaseExpandableListAdapter {
	private List<CycleBean> cycles;
	private RecoverGuideActivity activity;

	/**
	 * Returns the adapter's own list reference, so edits made through it change what the adapter
	 * shows after a refresh.
	 */
	public List<CycleBean> getCycles() {
		return cycles;
	}

	public void setCycles(List<CycleBean> cycles) {
		this.cycles = cycles;
	}

	public GuideCycleAdapter(RecoverGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		// A null cycles list throws here, so setCycles must run before the adapter is attached.
		return this.cycles.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.cycles.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids equal positions, so they are stable only as long as the cycle list keeps its order.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.group_guide_cycle, null);
		}
		// Keyed tags record on the view itself this row's group position and a child index of -1,
		// using layout ids as keys.
		convertView.setTag(R.layout.group_guide_cycle, Integer.valueOf(groupPosition));
		convertView.setTag(R.layout.child_guide_cycle, Integer.valueOf(-1));
		
		String title=this.cycles.get(groupPosition).title;
		TextView titleTextView=(TextView) convertView.findViewById(R.id.tv_cycle_name);
		ImageView imageView=(ImageView) convertView.findViewById(R.id.iv_cycle_click);
		// An empty or missing title leaves the TextView's existing text in place.
		if (cycles.get(groupPosition)!=null&&!TextUtils.isEmpty(cycles.get(groupPosition).title))
		{
			titleTextView.setText(title);
		}
		// The icon shows one drawable while collapsed and the other while expanded, and is
		// refreshed on every bind.
		if (!isExpanded) {
			imageView.setBackgroundResource(R.drawable.kfzn_zk);
		}
		else {
			imageView.setBackgroundResource(R.drawable.kfzn_sq);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With one child per cycle, the list only ever asks for childPosition 0.
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable as list items, while the buttons inside them still receive
		// their own clicks.
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		ChildViewHolder childHolder;
		// A recycled child view reuses its holder; the target and action lists are rebuilt below
		// either way.
		if (convertView != null) {
			childHolder = (ChildViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(activity, R.layout.child_guide_cycle, null);
			childHolder = new ChildViewHolder();
			childHolder.keyPointText = (TextView) convertView.findViewById(R.id.tv_point_content);
			childHolder.actionList = (LinearLayout) convertView.findViewById(R.id.list_action);
			childHolder.targetList = (LinearLayout) convertView.findViewById(R.id.list_target);
			childHolder.actionLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cycle_action);
			childHolder.keyPointLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cycle_keypoint);
			childHolder.targetLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cycle_target);
			convertView.setTag(childHolder);
		}
		
			// keyPoint is shown only when it is non-empty; otherwise its whole section is hidden.
			if (!TextUtils.isEmpty(this.cycles.get(groupPosition).keyPoint))
			{
				childHolder.keyPointLayout.setVisibility(View.VISIBLE);
				childHolder.keyPointText.setText(this.cycles.get(groupPosition).keyPoint);
			}else {
				childHolder.keyPointLayout.setVisibility(View.GONE);
			}
			
			// The body runs only for i equal to childPosition, so with childPosition 0 it runs
			// once as long as at least one cycle exists.
			for (int i=0;i<this.cycles.size();i++)
			{
				
					if (i==childPosition)
					{
						// Both containers are emptied first because a recycled child view still
						// holds the items of the cycle it showed before.
						childHolder.actionList.removeAllViews();
						childHolder.targetList.removeAllViews();
						final List<TargetBean> targets=this.cycles.get(groupPosition).getTargets();
						final List<ActionBean> actions=this.cycles.get(groupPosition).getActions();
						if (targets!=null&&targets.size()>0)
						{
							childHolder.targetLayout.setVisibility(View.VISIBLE);
							for (int j=0;j<targets.size();j++)
							{
								View view_item=inflater.inflate(R.layout.item_child_target, null);
								TextViewDrawable tv_content=(TextViewDrawable) view_item.findViewById(R.id.tv_guide_cycle_target_content);
								TextView tv_button=(TextView) view_item.findViewById(R.id.tv_cycle_target_button);
								if (!TextUtils.isEmpty(targets.get(j).periodTargetContent))
								{
									tv_content.setText(targets.get(j).periodTargetContent);
								}
								// Only targets with category 1 show the photo button; its listener
								// is set on every item, but hidden buttons receive no taps.
								if (targets.get(j).periodTargetCategory==1)
								{
									tv_button.setVisibility(View.VISIBLE);
								}else {
									tv_button.setVisibility(View.GONE);
								}
								tv_button.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										activity.takePhotoMeasure();
									}
								});								
								childHolder.targetList.addView(view_item);
								
							}
						}else {
							childHolder.targetLayout.setVisibility(View.GONE);
						}
						if (actions!=null&&actions.size()>0)
						{
							childHolder.actionLayout.setVisibility(View.VISIBLE);
							for (int k=0;k<actions.size();k++)
							{
								View view_item=inflater.inflate(R.layout.item_child_action, null);
								TextViewDrawable tv_content=(TextViewDrawable) view_item.findViewById(R.id.tv_action_content);
								TextView action_tip=(TextView) view_item.findViewById(R.id.tv_action_tip);
								TextView tv_button=(TextView) view_item.findViewById(R.id.tv_action_button);
								// A missing action name becomes empty text. Remarks, when present,
								// are shown with a leading asterisk, so "warm up first" becomes
								// "*warm up first".
								tv_content.setText(TextUtils.isEmpty(actions.get(k).actName) ? "" : actions.get(k).actName);
								if (TextUtils.isEmpty(actions.get(k).remarks))
								{
									action_tip.setVisibility(View.GONE);
								}else {
									action_tip.setVisibility(View.VISIBLE);
									action_tip.setText("*"+actions.get(k).remarks);
								}
								// The video button appears only when videoUrl is non-empty and
								// contains the substring "action".
								if (!TextUtils.isEmpty(actions.get(k).videoUrl)&&actions.get(k).videoUrl.contains("action"))
								{
									tv_button.setVisibility(View.VISIBLE);
								}else {
									tv_button.setVisibility(View.GONE);
								}
								// A final copy of k lets the listener read the action it was
								// created for after the loop moves on.
								final int index=k;
								tv_button.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										MobclickAgentValue.onEvent(activity, "guideline_detail_movement");
										// The action id is passed as a string built by
										// concatenation, so id 15 becomes "15".
										activity.GotoActionActivity(""+actions.get(index).id);
									}
								});								
								childHolder.actionList.addView(view_item);
							}
						}else {
							childHolder.actionLayout.setVisibility(View.GONE);
						}
						
					}
				}
		return convertView;
	}

	static class GroupViewHolder {
		public TextView titleText;
	}

	/**
	 * References into one inflated child row, stored as that row's tag.
	 */
	static class ChildViewHolder {
		TextView keyPointText;
		LinearLayout targetList;
		LinearLayout actionList;
		RelativeLayout actionLayout;
		RelativeLayout targetLayout;
		RelativeLayout keyPointLayout;
	}
}
