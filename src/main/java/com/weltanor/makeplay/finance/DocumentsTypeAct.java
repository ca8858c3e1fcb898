/*
 * Lets the user tick any of three fixed document types and returns the ticked ones as one
 * comma-separated string. fillData builds the list of type names, reads any earlier selection from
 * the "formtypes" extra and records a checked flag per index in map. Tapping a row flips its flag
 * and redraws the list, and the finish button joins the checked names and returns them with result
 * code 100. lits and map share indices, so both must hold one entry per type.
 */
package com.weltanor.makeplay.finance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;
import com.weltanor.makeplay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据类型
 */

public class DocumentsTypeAct extends BaseAcitvity {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private Button bt_finish;
    private XListView lv_d_t;
    private MyListAdapter myListAdapter;
    /**
     * Type names in display order; index i here is key i in map.
     */
    private List<String> lits=new ArrayList<>();
    private Map<Integer,Boolean> map=new HashMap<>();
    private  String formtypes="";
    @Override
    protected void initView() {
        setContentView(R.layout.documents_type_layout);

        rl_back= (RelativeLayout) findViewById(R.id.rl_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("单据类型");
        bt_finish= (Button) findViewById(R.id.bt_finish);
        lv_d_t= (XListView) findViewById(R.id.lv_d_t);
        lv_d_t.setPullLoadEnable(false);
        lv_d_t.setPullRefreshEnable(false);


    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String types="";
                // Walks indices 0 to map.size() - 1 and appends each checked name followed by a
                // comma; with the first and third ticked this builds "付款单,借款单," before the
                // trailing comma is cut.
                for (int i=0;i<map.size();i++){
                    if (map.get(i)){
                        types+=lits.get(i)+",";
                    }
                }
                // With nothing ticked the string stays empty, the cut is skipped and "formtypes"
                // comes back empty.
                if(!TextUtils.isEmpty(types)){
                    types=types.substring(0,types.length()-1);
                }
                Intent data=new Intent();
                data.putExtra("formtypes",types);
                setResult(100,data);
                finish();
            }
        });
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions run one past the data indices, so position i toggles map entry i - 1;
                // setLists then redraws the rows with the new flag.
                boolean check=map.get(i-1);
                map.put(i-1,!check);
                myListAdapter.setLists(lits);
            }
        });
    }

    @Override
    protected void fillData() {
        formtypes=getIntent().getStringExtra("formtypes");
        lits.add("付款单");
        lits.add("收款单");
        lits.add("借款单");
        for(int i=0;i<lits.size();i++){
            // An incoming value such as "收款单" is split on commas and each part is compared
            // exactly, giving flags false, true, false; a missing or empty value clears every
            // flag.
            if(!TextUtils.isEmpty(formtypes)){
                String[] ftps=formtypes.split(",");
                boolean isContains=false;
                if(ftps!=null && ftps.length>0) {
                    for (int j = 0; j < ftps.length; j++) {
                        if (ftps[j].equals(lits.get(i))) {
                            isContains = true;
                            break;
                        }
                    }
                }
                map.put(i,isContains);
            }else{
                map.put(i,false);
            }
        }
        myListAdapter=new MyListAdapter(DocumentsTypeAct.this,lits);
        lv_d_t.setAdapter(myListAdapter);
    }

    static class ViewHolder {
        ImageView iv_icon_l;
        TextView tv_name;
    }
    private class MyListAdapter extends MyBaseAdapter<String> {
        public MyListAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row and its holder when one is passed in, otherwise inflates and
            // tags a new row; the icon then shows the ticked or default image according to map.
            ViewHolder viewHolder=null;
            if(view!=null){
                viewHolder= (ViewHolder) view.getTag();
            }else{
                viewHolder=new ViewHolder();
                view=View.inflate(context, R.layout.finance_selected_item,null);
                viewHolder.tv_name= (TextView) view.findViewById(R.id.tv_name);
                viewHolder.iv_icon_l= (ImageView) view.findViewById(R.id.iv_icon_l);
                view.setTag(viewHolder);
            }
            boolean isCheck=map.get(i);
            if(isCheck){
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            }else {
                viewHolder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            viewHolder.tv_name.setText(lists.get(i));
            return view;
        }
    }
}
