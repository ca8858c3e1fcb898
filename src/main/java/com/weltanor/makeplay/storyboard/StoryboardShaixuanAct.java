/*
 * Lets the user tick any number of entries from a string list handed in through the Intent and
 * returns the ticked ones as one comma-joined string. fillData reads the "title", "list" and
 * "select" extras and fills map with a checked flag for each list position. The click listeners
 * then flip or clear those flags, and the adapter paints each row's icon from map. On finish the
 * flags are read back in list order, and the result code is picked from the title. list and
 * adapter are only assigned in fillData, so the listeners depend on it having run before any
 * click.
 */
package com.weltanor.makeplay.storyboard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.adapter.MyBaseAdapter;
import com.weltanor.makeplay.base.BaseAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryboardShaixuanAct extends BaseAcitvity {

    private TextView tv_title;
    private RelativeLayout rl_back;
    private ListView lv_d_t;
    private String title;
    /**
     * Entries to choose from, taken from the "list" extra; their indexes are the keys of map.
     */
    private ArrayList<String> list=null;
    /**
     * Checked flag per list position; fillData puts a key for every index, so map.size() equals
     * list.size() and a lookup for a shown row never returns null.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private MyListAdapter adapter;
    private Button bt_clear,bt_finish;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_storyboard_shaixuan);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        lv_d_t = (ListView) findViewById(R.id.lv_d_t);
        bt_clear = (Button) findViewById(R.id.bt_clear);
        bt_finish = (Button) findViewById(R.id.bt_finish);
    }

    @Override
    protected void setListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Unticks every entry, then passes the same list back to the adapter so the rows
                // can be drawn again from the cleared flags.
                for (int i = 0; i < list.size(); i++) {
                    map.put(i, false);
                }
                adapter.setLists(list);
            }
        });
        bt_finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //1.把map里选中的取出来
                String value="";
                // Walks positions in list order, so the output keeps list order rather than click
                // order; with list [A, B, C] and B and C ticked, value becomes "B,C," here.
                for (int i = 0; i < map.size(); i++) {
                    Boolean aBoolean = map.get(i);
                    if(aBoolean){
                        value+=list.get(i)+",";
                    }
                }
                // Drops the trailing comma, turning "B,C," into "B,C"; when nothing is ticked,
                // value stays empty and is returned that way.
                if(!TextUtils.isEmpty(value)){
                    value=value.substring(0,value.length()-1) ;
                }
                //2.通过Intent传给之前的界面

                Intent intent = new Intent();
                intent.putExtra("value", value);
                // Each of the three known titles maps to its own result code, 101, 102 or 103, so
                // the caller can tell which filter came back; any other title sets no result and
                // leaves the activity's default.
                if("景别".equals(title)){
                    setResult(101,intent);
                }
                if("摄法".equals(title)){
                    setResult(102,intent);
                }
                if("角度".equals(title)){
                    setResult(103,intent);
                }
                finish();
            }
        });
        lv_d_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inverts the flag for the tapped row; the assignments inside the conditional only
                // feed the stored value.
                Boolean aBoolean = map.get(position);
                map.put(position, aBoolean ? aBoolean = false : (aBoolean = true));
                adapter.setLists(list);
            }
        });
    }
    @Override
    protected void fillData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        tv_title.setText(title);
        String select = intent.getStringExtra("select");
        list = intent.getStringArrayListExtra("list");
        // For each entry, the "select" extra is split on commas, and the entry is ticked when it
        // equals one piece exactly; with select "A,C" and list [A, B, C] the flags become true,
        // false, true. An empty or missing select unticks everything.
        for (int i = 0; i <list.size() ; i++) {
            if(!TextUtils.isEmpty(select)){
                String[] split = select.split(",");
                //判断现在的数据里面是否和传过来的一致
                boolean b = false;
                if (split != null && split.length > 0) {
                    for (int i1 = 0; i1 < split.length; i1++) {
                        if(split[i1].equals(list.get(i))){
                            b=true;
                            break;
                        }
                    }
                }
                map.put(i, b ? true : false);
            }else{
               map.put(i, false);
            }
        }
        adapter = new MyListAdapter(StoryboardShaixuanAct.this, list);
        lv_d_t.setAdapter(adapter);
    }

    private class MyListAdapter extends MyBaseAdapter<String> {
        public MyListAdapter(Context context, List<String> lists) {
            super(context, lists);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.finance_selected_item, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_icon_l = (ImageView) convertView.findViewById(R.id.iv_icon_l);
                convertView.setTag(holder);
            }
            // Unboxes the flag directly, relying on fillData having stored one for each position.
            if (map.get(position)) {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_true));
            } else {
                holder.iv_icon_l.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_set_default));
            }
            String s = lists.get(position);
            holder.tv_name.setText(s);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_name;
        ImageView iv_icon_l;
    }
}
