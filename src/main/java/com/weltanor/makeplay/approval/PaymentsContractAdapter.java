/*
 * Shows one row per contract type, each with a nested list of that type's contracts run by
 * PaymentsConTractNameAdapter. This adapter keeps the selected subclass id and passes it into
 * every nested adapter. When a contract is picked in a nested list, the id is stored and the
 * choice is forwarded to the activity's listener with the outer row position. Every row is then
 * rebound, so all nested lists receive the new id.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.laterstage.PaymentsConTractNameAdapter;

import java.util.List;

public class PaymentsContractAdapter extends  RecyclerView.Adapter<PaymentsContractAdapter.Viewholder>{

    private PayMentsContractAct payMentsContractAct;
    private List<PayMentsContractBean.DataBean.ContractTypeListBean> contractTypeList;
    /**
     * The selected contract id: it starts from the value the activity passes and is replaced on
     * each child click.
     */
    private String SubclassId;

    public  PaymentsContractAdapter(PayMentsContractAct payMentsContractAct, List<PayMentsContractBean.DataBean.ContractTypeListBean> contractTypeList,String SubclassId) {
        this.payMentsContractAct = payMentsContractAct;
        this.contractTypeList = contractTypeList;
        this.SubclassId = SubclassId;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=View.inflate(payMentsContractAct,R.layout.paymentscontract_adapter,null);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewholder, final int position) {

        viewholder.paymentscontractadaptertextview.setText(contractTypeList.get(position).getName());
        // A new nested adapter and layout manager are built on every bind, taking SubclassId as it
        // stands at that moment.
        PaymentsConTractNameAdapter  paymentsConTractNameAdapter=new PaymentsConTractNameAdapter(payMentsContractAct,contractTypeList.get(position).getContractList(),SubclassId);
        viewholder.paymentscontractadapter_recyclerview.setLayoutManager(new LinearLayoutManager(payMentsContractAct));
        viewholder.paymentscontractadapter_recyclerview.setAdapter(paymentsConTractNameAdapter);
        paymentsConTractNameAdapter.setItemClickListrener(new PaymentsConTractNameAdapter.ItemClickListrener() {
            @Override
            public void childClick(String subclassId,int childposition,int subclassType,String subclassName) {
                // Stored before the rebind below so the rebuilt nested adapters see the new
                // selection.
                SubclassId=subclassId;
                // Forwards the outer type position, not the child position, along with the chosen
                // id, type and name.
                if (itemClickListrener!=null)
                    itemClickListrener.childClick(subclassId,position,subclassType,subclassName);
                // Rebinds every type row, which rebuilds each nested list with the updated
                // SubclassId.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return contractTypeList.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView paymentscontractadaptertextview;
        private RecyclerView paymentscontractadapter_recyclerview;
        public Viewholder(View itemView) {
            super(itemView);
            paymentscontractadaptertextview= (TextView) itemView.findViewById(R.id.paymentscontractadapter_textview);
            paymentscontractadapter_recyclerview= (RecyclerView) itemView.findViewById(R.id.paymentscontractadapter_recyclerview);
        }
    }

    private ItemClickListrener itemClickListrener;

    public void setItemClickListrener(ItemClickListrener itemClickListrener) {
        this.itemClickListrener = itemClickListrener;
    }

    public interface  ItemClickListrener{
        void childClick(String subclassId, int position, int subclassType, String subclassName);
    }

}
