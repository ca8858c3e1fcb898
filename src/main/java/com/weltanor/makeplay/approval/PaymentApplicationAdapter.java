/*
 * Displays payment lines from a shared list of PaymentFinanSubjMapBean: the summary, the money
 * formatted with grouping, and the budget subject name. Visibility of the subject area and of the
 * delete icon depends on each bean's type and financeSubjName. Taps on the subject text and on the
 * delete icon are reported by adapter position through the OpenBudgetAccount and
 * DeletePaymentApplicationTupi callbacks, which the host installs.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.makeplay.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class PaymentApplicationAdapter extends RecyclerView.Adapter<PaymentApplicationAdapter.Viewholder> {


    private LayoutInflater layoutInflater;
    private  ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist;
    private boolean isItFinance;
    /**
     * Created once in the constructor and reused for every bind.
     */
    private  final NumberFormat nf;

    public PaymentApplicationAdapter( LayoutInflater layoutInflater, ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist,boolean isItFinance) {

        this.layoutInflater = layoutInflater;
        this.subjMapBeanlist = subjMapBeanlist;
        this.isItFinance=isItFinance;
        // Groups thousands and keeps at most two decimals, dropping trailing zeros, with the
        // default locale's symbols. For example, 1234567.5 gives "1,234,567.5", 1000.456 gives
        // "1,000.46" and 12.0 gives "12".
        nf = new DecimalFormat("#,###.##");

    }

    @Override
    public PaymentApplicationAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.paymentapplication_adapter,null);
        return new PaymentApplicationAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(PaymentApplicationAdapter.Viewholder viewholder, final int position) {
        // A null type throws here. This visibility is not final: the financeSubjName check at the
        // end of the bind sets the same layout again.
        if (subjMapBeanlist.get(position).type.equals("no")){
            viewholder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
        }else {
            viewholder.paymentapplicationLinearlayout.setVisibility(View.GONE);
        }
        // Both listeners capture position at bind time and do nothing while their callback is
        // unset.
        viewholder.paymentapplicationYusuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openBudgetAccount!=null)
                openBudgetAccount.OpenBudgetAccount(position);
            }
        });
        viewholder.paymentapplicationadaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletePaymentApplicationTupi!=null)
                deletePaymentApplicationTupi.DeletePaymentApplicationTupi(position);
            }
        });
        viewholder.paymentapplicationSummary.setText(subjMapBeanlist.get(position).summary);

        // money must be a numeric string: empty or non-numeric text throws NumberFormatException,
        // and null throws NullPointerException.
        Double  aDouble = Double.parseDouble(subjMapBeanlist.get(position).money);
        String format = nf.format(aDouble);

        viewholder.paymentapplicationMoney.setText(format);

        // The delete icon is shown for "yes" and hidden for every other type.
        if (subjMapBeanlist.get(position).type.equals("yes")){
            viewholder.paymentapplicationadaDelete.setVisibility(View.VISIBLE);
        }else {
            viewholder.paymentapplicationadaDelete.setVisibility(View.GONE);
        }

        // A non-empty subject name shows the subject area with that name and hides the approver
        // image. An empty name hides the whole area, and a null name throws.
        if (!subjMapBeanlist.get(position).financeSubjName.equals("")){
            viewholder.paymentapplicationLinearlayout.setVisibility(View.VISIBLE);
            viewholder.applicationforpaymentIamgeShenpiren.setVisibility(View.GONE);
            viewholder.paymentapplicationYusuan.setText(subjMapBeanlist.get(position).financeSubjName);

        }else {
            viewholder.paymentapplicationLinearlayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return subjMapBeanlist.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private ImageView  paymentapplicationadaDelete;
        private  TextView   paymentapplicationSummary;
        private TextView paymentapplicationMoney;
        private TextView paymentapplicationYusuan;
        private LinearLayout paymentapplicationLinearlayout;
        private ImageView applicationforpaymentIamgeShenpiren;

        public Viewholder(View itemView) {
            super(itemView);
            paymentapplicationadaDelete= (ImageView) itemView.findViewById(R.id.paymentapplicationada_delete);
            paymentapplicationSummary= (TextView) itemView.findViewById(R.id.paymentapplication_summary);
            paymentapplicationMoney= (TextView) itemView.findViewById(R.id.paymentapplication_money);
            paymentapplicationYusuan= (TextView) itemView.findViewById(R.id.paymentapplication_yusuan);
            paymentapplicationLinearlayout=(LinearLayout) itemView.findViewById(R.id.paymentapplication_linearlayout);
            applicationforpaymentIamgeShenpiren=(ImageView)itemView.findViewById(R.id.applicationforpayment_iamge_shenpiren);
        }
    }
    private OpenBudgetAccount  openBudgetAccount;
    /**
     * The callback receives the position of the row whose subject text was tapped.
     */
    public void setOpenBudgetAccount(OpenBudgetAccount openBudgetAccount) {
        this.openBudgetAccount = openBudgetAccount;
    }

    public interface OpenBudgetAccount{
        void OpenBudgetAccount(int position);
    }
    private DeletePaymentApplicationTupi deletePaymentApplicationTupi;

    /**
     * The callback receives the position of the row whose delete icon was tapped.
     */
    public void setDeletePaymentApplicationTupi(DeletePaymentApplicationTupi deletePaymentApplicationTupi) {
        this.deletePaymentApplicationTupi = deletePaymentApplicationTupi;
    }

    public interface  DeletePaymentApplicationTupi{
        void DeletePaymentApplicationTupi(int  position);
    }
}
