/*
 * Drives a list with two modes: in mode 0 each item is a String body-part name with one
 * highlighted row, and in mode 1 each item is a Desease that can be ticked. selectedIndex marks
 * the highlighted part and is moved by selectPosition, which restyles visible rows in place.
 * selectedDiseases holds the chosen diseases; restoreSelected seeds it from savedDiseases, and row
 * clicks change it. Clicks allow at most three diseases, all sharing one joint value.
 */
package com.selretix.bunny.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selretix.api.utils.LogUtils;
import com.selretix.api.utils.ShowMessage;
import com.selretix.bunny.R;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.common.MobclickAgentValue;
import com.selretix.bunny.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 部位选择adapter
 */
public class SelectorDiseaseAdapter<T> extends BaseAdapter {

	private List<T> items;
	/**
	 * Starting at 0 highlights the first part row until selectPosition moves it.
	 */
	private int selectedIndex = 0;
	/**
	 * 已选中的疾病
	 */
	private List<Desease> selectedDiseases;
	private List<Desease> diseases;
	public LayoutInflater inflater;
	private Context context;
	private int mode;

	public static final int TYPE_POSITION = 0;
	public static final int TYPE_DISEASE = 1;

	/**
	 * 用于恢复选中状态的疾病
	 */
	private List<Desease> savedDiseases;

	public SelectorDiseaseAdapter(Context context, List<T> items, List<Desease> diseases) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.diseases = diseases;
		// The capacity of 3 matches the three-disease cap enforced in the click handler.
		selectedDiseases = new ArrayList<>(3);
		restoreSelected();
	}

	public SelectorDiseaseAdapter(Context context, List<T> items, List<Desease> savedDiseases, List<Desease> diseases) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.savedDiseases = savedDiseases;
		this.diseases = diseases;
		selectedDiseases = new ArrayList<>(3);
		// Runs after all fields are set, because restoreSelected reads items, diseases and
		// savedDiseases.
		restoreSelected();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}

	public List<Desease> getSelectedDiseases() {
		return selectedDiseases;
	}

	@Override
	public int getCount() {
		// A null items list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// The type comes from mode rather than the item, so every row shares one layout at a time
		// and items must all match that mode.
		int type = getItemViewType(position);
	    PositionViewHolder positionViewHolder = null;
	    DiseaseViewHolder diseaseViewHolder = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_POSITION:
				convertView = inflater.inflate(R.layout.item_selector_position, parent, false);
				positionViewHolder = new PositionViewHolder(convertView);
				convertView.setTag(positionViewHolder);
				break;
			case TYPE_DISEASE:
				convertView = inflater.inflate(R.layout.item_selector_disease, parent, false);
				diseaseViewHolder = new DiseaseViewHolder(convertView);
				convertView.setTag(diseaseViewHolder);
				break;
			}
			
		} else {
			switch (type) {
			case TYPE_POSITION:
				positionViewHolder = (PositionViewHolder) convertView.getTag();
				break;
			case TYPE_DISEASE:
				diseaseViewHolder = (DiseaseViewHolder) convertView.getTag();
				break;
			}
		}
	    switch (type) {
		case TYPE_POSITION:
			{
				// In mode 0 the items must be Strings, or this cast throws.
				String item = (String) items.get(position);
				positionViewHolder.nameView.setText(item);
				// The highlight or plain style is applied on every bind, because a recycled view
				// still carries the previous row's look.
				if (selectedIndex == position) {
					positionViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff5912));
					convertView.setSelected(true);
					convertView.setBackgroundResource(R.drawable.hos_bg);
					positionViewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
				} else {
					convertView.setSelected(false);
					positionViewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					positionViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
					convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
				}
				break;
			}
		case TYPE_DISEASE:
			{
				final Desease disease = (Desease) items.get(position);
				diseaseViewHolder.nameView.setText(disease.name);
				// contains and indexOf rely on Desease.equals, so a restored entry can match an
				// item from the list. The stored entry's joint is then refreshed from the item, so
				// hasJointConflict compares current values.
				if (selectedDiseases.contains(disease)) {
					int i = selectedDiseases.indexOf(disease);
					selectedDiseases.get(i).joint = disease.joint;
					markSelected(diseaseViewHolder, disease);
				} else {
					markUnselected(diseaseViewHolder, disease);
				}
				final DiseaseViewHolder holder = diseaseViewHolder;
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deselecting is always allowed. Selecting checks the cap first and then
						// the joint rule. Example: with a joint-1 disease chosen, tapping a
						// joint-2 disease shows a toast and adds nothing.
						if (selectedDiseases.contains(disease)) {
							MobclickAgentValue.onEvent(context, "select_deselect");
							markUnselected(holder, disease);
							selectedDiseases.remove(disease);
							// notifyDataSetChanged rebinds the visible rows, so every row showing
							// this disease matches the new selection.
							notifyDataSetChanged();
						} else {
							MobclickAgentValue.onEvent(context, "select_select");
							if (selectedDiseases.size() >= 3) {
								ShowMessage.showToast(context, "最多只能选择3个疾病哦");
								return;
							}
							if (hasJointConflict(disease)) {
								ShowMessage.showToast(context, "不能跨关节选择疾病哦");
								return;
							}
							markSelected(holder, disease);
							selectedDiseases.add(disease);
							notifyDataSetChanged();
						}
					}
				});
			}
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// mode 0 maps to TYPE_POSITION, 1 to TYPE_DISEASE, and any other value falls back to
		// TYPE_POSITION.
		if (mode == 0) {
			return TYPE_POSITION;
		} else if (mode == 1) {
			return TYPE_DISEASE;
		}
		return TYPE_POSITION;
	}

    /**
     * Shows the tick and colours the name; markUnselected uses GONE, so an unticked row's icon
     * takes no space.
     */
    private void markSelected(DiseaseViewHolder holder, Desease disease) {
		holder.selectorIcon.setVisibility(View.VISIBLE);
		holder.nameView.setTextColor(Color.parseColor("#ff5912"));
    }
    
    private void markUnselected(DiseaseViewHolder holder, Desease disease) {
    	holder.selectorIcon.setVisibility(View.GONE);
		holder.nameView.setTextColor(Color.parseColor("#333333"));
    }

	/**
	 * 恢复已经选择过的疾病
	 */
	public void restoreSelected() {
		// For each disease in diseases, adds the first saved entry with the same id, so the
		// restored order follows diseases. The saved object itself is stored, not the entry from
		// diseases.
		for (Desease desease : diseases) {
			// Restoring happens only when the first item is a Desease, which needs items to be
			// non-empty; in mode 0 lists of Strings nothing is added.
			if (items.get(0).getClass().equals(Desease.class)) {
				for (Desease savedD : savedDiseases) {
					if (desease.id == savedD.id) {
						selectedDiseases.add(savedD);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Returns true if any chosen disease has a different joint. An empty selection gives false.
	 * Because every add must pass this check, the chosen diseases all share one joint.
	 */
	private boolean hasJointConflict(Desease disease) {
		if (!CommonUtils.isEmpty(selectedDiseases)) {
			for (Desease desease : selectedDiseases) {
				if (disease.joint != desease.joint) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves the highlight by restyling the visible children directly, without rebinding. Example:
	 * first visible 5, last 9, size 4, position 7 gives selectedChild 2, so children 0 to 4 are
	 * repainted and child 2 is highlighted. A position outside the visible range leaves
	 * selectedIndex unchanged.
	 */
	public void selectPosition(int position, ListView parent) {
		int pos = parent.getFirstVisiblePosition();
		int lastPos = parent.getLastVisiblePosition();
		int size = lastPos - pos;
		LogUtils.e("select");
		if (position >= pos && position <= lastPos) {
			int selectedChild = position - pos;
			selectedIndex = position;
			for (int i = 0; i <= size; i++) {
				View child = parent.getChildAt(i);
				// Each child must contain tv_position_name, so this only fits mode 0 rows.
				TextView positionNameView = (TextView) child.findViewById(R.id.tv_position_name);
				if (i != selectedChild) {
					child.setSelected(false);
					child.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
					positionNameView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
					positionNameView.setTextColor(context.getResources().getColor(R.color.color_666666));
				} else {
					child.setSelected(true);
					child.setBackgroundResource(R.drawable.hos_bg);
					positionNameView.setTextColor(context.getResources().getColor(R.color.color_ff5912));
					positionNameView.setBackgroundColor(context.getResources().getColor(R.color.white));
				}
			}
		}

	}

    /**
     * Holder for disease rows; both views are found once with findViewById and reused on
     * rebinding.
     */
    static class DiseaseViewHolder {
		private TextView nameView;
		private ImageView selectorIcon;
		
		public DiseaseViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tv_disease_name);
			selectorIcon = (ImageView) view.findViewById(R.id.iv_disease_selector);
		}
	}
    
    /**
     * Holder for body-part rows, holding only the name view.
     */
    static class PositionViewHolder {
    	private TextView nameView;
		
		public PositionViewHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.tv_position_name);
		}
	}
}
