/*
 * Lists contracts as "number - name" rows and marks with an image the single row whose contract id
 * matches the childId given at construction. Tapping a row sends that contract's id, its position,
 * its type and the same label to the ItemClickListrener if one is set. childId is final, so the
 * marked row never changes from inside this adapter; a new selection needs a new adapter built
 * with that id.
 */
package com.weltanor.makeplay.laterstage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.approval.PayMentsContractAct;
import com.weltanor.makeplay.approval.PayMentsContractBean;

import java.util.List;

public class PaymentsConTractNameAdapter extends RecyclerView.Adapter<PaymentsConTractNameAdapter.Viewholder> {

    private PayMentsContractAct payMentsContractAct;
    private List<PayMentsContractBean.DataBean.ContractTypeListBean.ContractListBean> contractList;
    /**
     * Contract id of the currently selected contract; must be non-null because onBindViewHolder
     * calls equals on it.
     */
    private final String childId;


    public PaymentsConTractNameAdapter(PayMentsContractAct payMentsContractAct, List<PayMentsContractBean.DataBean.ContractTypeListBean.ContractListBean> contractList, String childId) {

        this.payMentsContractAct=payMentsContractAct;
        this.contractList=contractList;
        this.childId=childId;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(payMentsContractAct, R.layout.paymentscontractname_adapter, null);
        Viewholder viewholder=new Viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // For contract number A12 and name Lighting the row reads "A12 - Lighting".
        viewholder.paymentscontractnametext.setText(contractList.get(position).getContractNo()+" - "+contractList.get(position).getName());
        // A row whose contract id is null just compares false and stays unmarked.
        if (childId.equals(contractList.get(position).getContractId())) {
            viewholder.paymentscontractnameradiobutton.setVisibility(View.VISIBLE);

        }else{
            // Rows are recycled, so the mark must be hidden explicitly or it would carry over from
            // an earlier bound row.
            viewholder.paymentscontractnameradiobutton.setVisibility(View.GONE);
        }
        viewholder.relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field, so the tapped row's id is sent rather than the
                // selected one.
                String childId=contractList.get(position).getContractId();
                int childtype=contractList.get(position).getContractType();
                if (itemClickListrener!=null){
                    // The second argument is the adapter position, not a contract id.
                    itemClickListrener.childClick(childId,position,childtype,contractList.get(position).getContractNo()+" - "+contractList.get(position).getName());
                }
            }
        });
    }
    public  class Viewholder extends RecyclerView.ViewHolder {
        private RelativeLayout relativelayout;
        private TextView paymentscontractnametext;
        private ImageView paymentscontractnameradiobutton;
        public Viewholder(View view) {
            super(view);
            paymentscontractnametext=(TextView) view.findViewById(R.id.paymentscontractname_text);
            paymentscontractnameradiobutton=(ImageView) view.findViewById(R.id.paymentscontractname_radiobutton);
            relativelayout=(RelativeLayout) view.findViewById(R.id.relativelayout);
        }
    }

    @Override
    public int getItemCount() {

        return contractList.size();
    }


    /**
     * 支付款项二级列表
     */
    private ItemClickListrener itemClickListrener;
    public void setItemClickListrener(ItemClickListrener itemClickListrener) {
        this.itemClickListrener = itemClickListrener;
    }
    public  interface ItemClickListrener{
        void childClick(String childId,int id,int childtype,String contractName);
    }
}
