/*
 * Drives a two-level list. Each item of the info list becomes a group row with its short name,
 * name, count, alert badge and arrow. Each group has a single child, a nested
 * CustomExpandableListView backed by a SecondPolicyAdapter over that item's children. A click
 * inside a nested list comes back through SecondPolicyAdapter.TwoInterface and is passed on to the
 * OneInterface set with setOneClick; if none is set, the click is dropped.
 */
package com.weltanor.makeplay.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.PolicyBean;

import java.util.List;

public class ExpandListViewAdapter extends BaseExpandableListAdapter{
	private List<PolicyBean.Data.Info> info;
	private PolicyAct policyAct;
	public ExpandListViewAdapter(List<PolicyBean.Data.Info> info,
			PolicyAct policyAct) {
		
		this.info=info;
		this.policyAct=policyAct;
		
	}

	@Override
	public int getGroupCount() {
		
		return info.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Exactly one child per group: the nested list that holds all of that group's sub-items.
		return 1;
	}

	
	@Override
	public Object getGroup(int groupPosition) {
		
		return info.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child slot per group, childPosition is 0, so this returns only the group's
		// first sub-item; getChildView does not use it.
		return info.get(groupPosition).getChild().get(childPosition);
		
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
	
		return false;
	}

	/**
	 * Caches a group row's views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class FirstHolder{
		TextView policytextabbreviation;
		TextView policytextcity;
		TextView policytextmessagenum;
		ImageView policyimagenewmessage;
		ImageView policyimagedianji;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		FirstHolder holder = null;  
        if (convertView == null) {  
           
            holder = new FirstHolder();  
            convertView=LayoutInflater.from(policyAct).inflate(R.layout.policy_firstlevellist, parent, false); 
            holder.policytextabbreviation= (TextView) convertView.findViewById(R.id.policy_text_abbreviation);  
            holder.policytextcity=(TextView) convertView.findViewById(R.id.policy_text_city);
            holder.policytextmessagenum=(TextView) convertView.findViewById(R.id.policy_text_messagenum);
            holder.policyimagenewmessage=(ImageView) convertView.findViewById(R.id.policy_image_newmessage);
            holder.policyimagedianji=(ImageView) convertView.findViewById(R.id.policy_image_dianji);
            convertView.setTag(holder);  
        } else {  
            holder = (FirstHolder) convertView.getTag();  
        }    
        holder.policytextabbreviation.setText(info.get(groupPosition).getShortName());
        holder.policytextcity.setText(info.get(groupPosition).getName());
        
        // Concatenating an empty string turns the count into text for setText.
        holder.policytextmessagenum.setText(info.get(groupPosition).getCount()+"");
        // Alert flag 1 shows the new-message badge; any other value hides it with GONE, so it
        // takes no space.
        if (info.get(groupPosition).getIsAlert()==1) {
        	holder.policyimagenewmessage.setVisibility(View.VISIBLE);
		}else {
			holder.policyimagenewmessage.setVisibility(View.GONE);
		}
        // Both branches set the rotation because a recycled row keeps the angle it had before; 90
        // degrees marks an expanded group.
        if (isExpanded) {
        	holder.policyimagedianji.setRotation(90);
		}else {
			holder.policyimagedianji.setRotation(0);
		}
        
		return convertView;
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused as the nested list, and a new one is built only when none is
		// given; a fresh SecondPolicyAdapter and click bridge are attached on every call either
		// way.
		CustomExpandableListView customExpandableListView = (CustomExpandableListView) convertView; 
        if (convertView == null) {  
        	customExpandableListView = new CustomExpandableListView(policyAct); 
               
        }  
        customExpandableListView.setGroupIndicator(null);// 去掉第二级列表的箭头  
        customExpandableListView.setDivider(null);// 去掉第二级列表的分割线  
        SecondPolicyAdapter secondPolicyAdapter = new SecondPolicyAdapter(policyAct, info.get(groupPosition).getChild());
        customExpandableListView.setAdapter(secondPolicyAdapter);
        // oneInterface is read when the click happens, so a listener set after rendering still
        // receives it.
        secondPolicyAdapter.setTwoClick(new SecondPolicyAdapter.TwoInterface() {
			
			@Override
			public void twocanshu(String tvname,String subject) {
				if (oneInterface != null) {
					 
					oneInterface.Onecanshu(tvname,subject);
                }
			}
		});
		return customExpandableListView;  
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// The child row itself is not selectable; clicks on its sub-items arrive through the
		// nested adapter's callback instead.
		return false;
	}
	
    /**
     * Outward callback for a sub-item click, carrying the name and subject code handed up by the
     * nested adapter.
     */
    public interface OneInterface {  
        public void Onecanshu(String tvname,String SubjectCode);
    }  
  
    private OneInterface oneInterface;  
  
    public void setOneClick(OneInterface OneInterface) {  
        this.oneInterface = OneInterface;  
    }  
}
