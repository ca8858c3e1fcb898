/*
 * A RecyclerView adapter that binds payment line items from subjMapBeanlist, showing each item's
 * summary, formatted amount and budget-account text. Whether the account row is shown, and whether
 * it can be tapped, depends on a readonly preference read on every bind, on the isItFinance flag
 * and on each item's type ("yes" or "no"). Account choices set through setadd are matched to rows
 * by position; they replace the shown account name and are passed to the OpenBudgetAccount
 * callback. Deletes go to the DeletePaymentApplicationTupi callback, and setadd must be called
 * before any bind because binding reads that list without a null check.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ProcessingPaymentsAccountAdapter extends RecyclerView.Adapter<ProcessingPaymentsAccountAdapter.Viewholder> {
    private ProcessingPaymentsAct processingPaymentsAct;
    private ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist;
    private DeletePaymentApplicationTupi deletePaymentApplicationTupi;
    private OpenBudgetAccount openBudgetAccount;
    private boolean readonly;
    private boolean isItFinance;
    /**
     * Groups thousands and keeps at most two decimals, so with comma grouping 1234567.891 is shown
     * as 1,234,567.89.
     */
    private final NumberFormat nf;
    private int id = -1;
    /**
     * Layout position of the row whose account text was last tapped.
     */
    private int layoutPosition;
    /**
     * Account choices, each tied to a row through getPositionid.
     */
    private ArrayList<StorageAccountId> list;
    private StorageAccountId storageAccountId;
    private String budgetid;
    private String budgetname;
    public ProcessingPaymentsAccountAdapter(ProcessingPaymentsAct processingPaymentsAct,
                                            ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist, boolean isItFinance, String budgetid, String budgetname) {
        this.processingPaymentsAct = processingPaymentsAct;
        this.subjMapBeanlist = subjMapBeanlist;
        this.isItFinance = isItFinance;
        this.budgetid = budgetid;
        this.budgetname = budgetname;
        this.nf = new DecimalFormat("#,###.##");
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity as context and no parent.
        View view = View.inflate(processingPaymentsAct,R.layout.paymentapplication_adapter,null);
        Viewholder viewholder = new Viewholder(view);
        return viewholder;
    }

    /**
     * Replaces the selection list reference; the adapter reads this list on every bind and on
     * account taps.
     */
    public void setadd(ArrayList<StorageAccountId> list){
        this.list = list;
    }


    @Override
    public void onBindViewHolder(final Viewholder holder, final int position) {
        // The preference is read again on each bind, so a change takes effect the next time rows
        // are bound.
        readonly = SharedPreferencesUtils.getBoolean(processingPaymentsAct, "readonly", false);
        if(readonly){//只读
            // In read-only mode the account row appears only when financeSubjName is non-empty,
            // and the approver image is hidden.
            if(!subjMapBeanlist.get(position).financeSubjName.equals("")){
                holder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
                holder.applicationforpaymentIamgeShenpiren.setVisibility(View.GONE);
                holder.paymentapplicationYusuan.setText(subjMapBeanlist.get(position).financeSubjName);
            }else {
                holder.paymentapplicationLinearlayout.setVisibility(View.GONE);
            }
        }else if (isItFinance) {//是否是财务
            // Finance users get a tappable account row on "no" items whether or not a name is set,
            // and the row is hidden for any other type.
            if (subjMapBeanlist.get(position).type.equals("no")) {
                if (!subjMapBeanlist.get(position).financeSubjName.equals("")) {
                    holder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
                    holder.paymentapplicationYusuan.setText(subjMapBeanlist.get(position).financeSubjName);
                    holder.paymentapplicationYusuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens, not captured at bind
                            // time; the first stored entry for that row supplies the id and name,
                            // and if no entry matches, empty strings are passed.
                            layoutPosition = holder.getLayoutPosition();
                            for (int i = 0; i < list.size(); i++) {
                                if(layoutPosition ==list.get(i).getPositionid()){
                                    openBudgetAccount.OpenBudgetAccount(layoutPosition,list.get(i).getId(),list.get(i).getName());
                                    return;
                                }
                            }
                            // no account chosen yet for this row
                            openBudgetAccount.OpenBudgetAccount(layoutPosition, "", "");
                        }
                    });

                } else {
                    holder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
                    holder.paymentapplicationYusuan.setText(subjMapBeanlist.get(position).financeSubjName);
                    holder.paymentapplicationYusuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layoutPosition = holder.getLayoutPosition();
                            // Does nothing when no OpenBudgetAccount listener has been set.
                            if (openBudgetAccount != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if(layoutPosition ==list.get(i).getPositionid()){
                                        openBudgetAccount.OpenBudgetAccount(layoutPosition,list.get(i).getId(),list.get(i).getName());
                                        return;
                                    }
                                }
                                openBudgetAccount.OpenBudgetAccount(layoutPosition, "", "");
                            }
                        }
                    });

                }
            } else {
                holder.paymentapplicationLinearlayout.setVisibility(View.GONE);
            }
        } else {
            // Non-finance users in edit mode get the same display-only row as in read-only mode.
            if (!subjMapBeanlist.get(position).financeSubjName.equals("")) {
                holder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
                holder.applicationforpaymentIamgeShenpiren.setVisibility(View.GONE);
                holder.paymentapplicationYusuan.setText(subjMapBeanlist.get(position).financeSubjName);
            } else {
                holder.paymentapplicationLinearlayout.setVisibility(View.GONE);
            }
        }
        // Reports the position given to this bind call.
        holder.paymentapplicationadaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deletePaymentApplicationTupi!=null){
                    deletePaymentApplicationTupi.DeletePaymentApplicationTupi(position);
                }
            }
        });
        holder.paymentapplicationSummary.setText(subjMapBeanlist.get(position).summary);
         // money must be a numeric string, because Double.parseDouble throws on anything else.
         Double aa =Double.parseDouble(subjMapBeanlist.get(position).money);
        String result=nf.format(aa);
        holder.paymentapplicationMoney.setText(result);
        // Only "yes" items show the delete icon.
        if(subjMapBeanlist.get(position).type.equals("yes")){
            holder.paymentapplicationadaDelete.setVisibility(View.VISIBLE);
        } else {
            holder.paymentapplicationadaDelete.setVisibility(View.GONE);
        }

        // Runs after the name set above, so a stored choice overrides financeSubjName; if several
        // entries match a row, the last one wins.
        for (int i = 0; i < list.size(); i++) {
            if(holder.getLayoutPosition()==list.get(i).getPositionid()){
                holder.paymentapplicationYusuan.setText(list.get(i).getName());
            }
        }

    }


    @Override
    public int getItemCount() {
        return subjMapBeanlist.size();
    }

    public void setDeletePaymentApplicationTupi(DeletePaymentApplicationTupi deletePaymentApplicationTupi){
        this.deletePaymentApplicationTupi = deletePaymentApplicationTupi;
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView paymentapplicationYusuan;
        private TextView paymentapplicationMoney;
        private TextView paymentapplicationSummary;
        private ImageView applicationforpaymentIamgeShenpiren;
        private LinearLayout paymentapplicationLinearlayout;
        private ImageView paymentapplicationadaDelete;

        public Viewholder(View itemView) {
            super(itemView);
            paymentapplicationadaDelete = itemView.findViewById(R.id.paymentapplicationada_delete);
            paymentapplicationSummary = itemView.findViewById(R.id.paymentapplication_summary);
            paymentapplicationMoney = itemView.findViewById(R.id.paymentapplication_money);
            paymentapplicationYusuan = itemView.findViewById(R.id.paymentapplication_yusuan);
            paymentapplicationLinearlayout = itemView.findViewById(R.id.paymentapplication_linearlayout);
            applicationforpaymentIamgeShenpiren = itemView.findViewById(R.id.applicationforpayment_iamge_shenpiren);
        }
    }
    /**
     * Receives the position of the row whose delete icon was tapped.
     */
    public interface DeletePaymentApplicationTupi{
        void DeletePaymentApplicationTupi(int position);
    }
    public void setOpenBudgetAccount(OpenBudgetAccount openBudgetAccount){
        this.openBudgetAccount = openBudgetAccount;
    }
    /**
     * Receives the row position and the id and name stored for it, or empty strings when nothing
     * is stored.
     */
    public interface OpenBudgetAccount{
        void OpenBudgetAccount(int position,String subjgroupid,String subjgroupname);
    }
}
