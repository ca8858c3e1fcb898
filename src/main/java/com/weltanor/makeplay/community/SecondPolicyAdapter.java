/*
 * Expandable-list adapter for the second and third levels of the policy tree. Each group is one
 * Child entry showing its name and an arrow that turns 90 degrees when open. Each child row is one
 * ChildTwo entry showing its name above a RecyclerView whose ThreePolicyAdapter lists that row's
 * documents. Document taps travel up from ThreePolicyAdapter through treecanshu to the
 * TwoInterface listener set by setTwoClick, carrying the address and title.
 */
package com.weltanor.makeplay.community;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.bean.PolicyBean;

import java.util.List;

public class SecondPolicyAdapter extends BaseExpandableListAdapter {
    /**
     * The activity is used for its layout inflater and as the context of the inner layout
     * managers.
     */
    private PolicyAct policyAct;
    /**
     * Group data; each element's getChild list supplies the rows of that group.
     */
    private List<PolicyBean.Data.Info.Child> child;
    /**
     * Receiver of document taps; stays null until setTwoClick is called.
     */
    private TwoInterface twoInterface;

    public SecondPolicyAdapter(PolicyAct policyAct, List<PolicyBean.Data.Info.Child> child) {
        this.policyAct = policyAct;
        this.child = child;
    }

    @Override
    public int getGroupCount() {
        return child.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Row count of a group is the size of that Child's nested list.
        return child.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return child.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the row's document list, not the ChildTwo entry itself.
        return child.get(groupPosition).getChild().get(childPosition).getInfo();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds returns false
        // so the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SecondHoler secondHoler;
        // Views are inflated and looked up only when no recycled view is offered; a recycled view
        // brings its SecondHoler in the tag.
        if (convertView == null) {
            secondHoler = new SecondHoler();
            convertView = policyAct.getLayoutInflater().inflate(R.layout.policy_secondarylist, parent, false);
            secondHoler.policytextcity = (TextView) convertView.findViewById(R.id.policy_text_city);
            secondHoler.policyimagedianji = (ImageView) convertView.findViewById(R.id.policy_image_dianji);
            convertView.setTag(secondHoler);
        } else {
            secondHoler = (SecondHoler) convertView.getTag();
        }
        secondHoler.policytextcity.setText(child.get(groupPosition).getName());
        // The rotation is set on every bind from the expanded flag, so a recycled view does not
        // keep the arrow angle of another group.
        if (isExpanded) {
            secondHoler.policyimagedianji.setRotation(90);
        } else {
            secondHoler.policyimagedianji.setRotation(0);
        }
        return convertView;
    }

    class SecondHoler {
        TextView policytextcity;
        ImageView policyimagedianji;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ThreeHolder threeHolder;
        // Same recycle pattern as the group view, with ThreeHolder kept in the tag.
        if (convertView == null) {
            threeHolder = new ThreeHolder();
            convertView = policyAct.getLayoutInflater().inflate(R.layout.policy_threelevellist, parent, false);
            threeHolder.policythreetext = (TextView) convertView.findViewById(R.id.policy_three_text);
            threeHolder.policythreerecyclerview = (RecyclerView) convertView.findViewById(R.id.policy_three_recyclerview);
            convertView.setTag(threeHolder);
        } else {
            threeHolder = (ThreeHolder) convertView.getTag();
        }
        threeHolder.policythreetext.setText(child.get(groupPosition).getChild().get(childPosition).getName());
        // A new ThreePolicyAdapter and layout manager are attached on every bind, so a recycled
        // row always shows the documents of its current position.
        ThreePolicyAdapter threePolicyAdapter = new ThreePolicyAdapter(policyAct.getLayoutInflater(), child.get(groupPosition).getChild().get(childPosition).getInfo());
        threeHolder.policythreerecyclerview.setLayoutManager(new LinearLayoutManager(policyAct));
        threeHolder.policythreerecyclerview.setAdapter(threePolicyAdapter);
        threePolicyAdapter.setThreeClick(new ThreePolicyAdapter.ThreeInterface() {
            @Override
            public void treecanshu(String string, String title) {
                // The tap is forwarded only once a listener has been set; earlier taps are
                // dropped.
                if (twoInterface != null) {
                    twoInterface.twocanshu(string, title);
                }
            }
        });
        return convertView;
    }

    public void setTwoClick(TwoInterface twoClick) {
        twoInterface = twoClick;
    }

    /**
     * Callback receiving a document address and its title.
     */
    public interface TwoInterface {
        void twocanshu(String s, String title);
    }

    class ThreeHolder {
        RecyclerView policythreerecyclerview;
        TextView policythreetext;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows report themselves selectable; document taps themselves are handled by the inner
        // RecyclerView items.
        return true;
    }
}
