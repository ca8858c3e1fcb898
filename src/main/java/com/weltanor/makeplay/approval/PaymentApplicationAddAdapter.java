/*
 * Edits payment lines in place: each row's summary and money EditTexts write straight back into
 * the shared list of PaymentFinanSubjMapBean, so the host reads the user's input from that list.
 * Each holder attaches its two TextWatchers once and finds its row with getAdapterPosition at edit
 * time. A per-holder binding flag mutes the watchers while onBindViewHolder fills the fields.
 * Delete taps are reported by position through DeletePaymentApplicationTupi.
 */
package com.weltanor.makeplay.approval;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltanor.makeplay.R;
import com.weltanor.makeplay.utils.CommonUtils;

import java.util.ArrayList;

public class PaymentApplicationAddAdapter  extends RecyclerView.Adapter<PaymentApplicationAddAdapter.Viewholder> {

    private LayoutInflater layoutInflater;
    private  ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist;
    private boolean isItFinance;

    public PaymentApplicationAddAdapter( LayoutInflater layoutInflater, ArrayList<PaymentFinanSubjMapBean> subjMapBeanlist,boolean isItFinance) {

        this.layoutInflater = layoutInflater;
        this.subjMapBeanlist = subjMapBeanlist;
        this.isItFinance=isItFinance;
    }

    @Override
    public PaymentApplicationAddAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.paymentapplicationadd_adapter,null);
        return new PaymentApplicationAddAdapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final PaymentApplicationAddAdapter.Viewholder viewholder, final int position) {

        // Captures position at bind time, unlike the watchers, which look up the position only
        // when text changes.
        viewholder.paymentapplicationadaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletePaymentApplicationTupi!=null)
                deletePaymentApplicationTupi.DeletePaymentApplicationTupi(position);

            }
        });
        // Raised before setText so the watchers skip the values being bound. Without it, the
        // formatted money put into the field would run back through the money watcher and be
        // stored.
        viewholder.binding = true;
        viewholder.paymentapplicationSummary.setText(subjMapBeanlist.get(position).summary);

        // An empty money string is shown as it is. Any other value must parse as a double, and a
        // null money throws at equals.
        if (subjMapBeanlist.get(position).money.equals("")){
            viewholder.paymentapplicationMoney.setText(subjMapBeanlist.get(position).money);

        }else {
            viewholder.paymentapplicationMoney.setText(CommonUtils.formatTosepara(Double.parseDouble(subjMapBeanlist.get(position).money)));
        }
        // Cleared so that later typing by the user is saved again.
        viewholder.binding = false;

    }

    @Override
    public int getItemCount() {
        return subjMapBeanlist.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private ImageView  paymentapplicationadaDelete;
        private EditText   paymentapplicationSummary;
        private EditText paymentapplicationMoney;
        /**
         * True only while onBindViewHolder is filling this holder's fields.
         */
        private boolean binding;


        public Viewholder(View itemView) {
            super(itemView);
            paymentapplicationadaDelete= (ImageView) itemView.findViewById(R.id.paymentapplicationada_delete);
            paymentapplicationSummary= (EditText) itemView.findViewById(R.id.paymentapplication_summary);
            paymentapplicationMoney= (EditText) itemView.findViewById(R.id.paymentapplication_money);
            // Attached in the constructor, so a recycled holder never collects extra watchers from
            // earlier binds.
            paymentapplicationSummary.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = getAdapterPosition();
                    // Skips the write during binding, while the holder has no adapter position,
                    // and when the position is past the end of the list.
                    if (!binding && pos != RecyclerView.NO_POSITION && pos < subjMapBeanlist.size()) {
                        subjMapBeanlist.get(pos).summary = s.toString();
                    }
                }
            });
            paymentapplicationMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = getAdapterPosition();
                    if (!binding && pos != RecyclerView.NO_POSITION && pos < subjMapBeanlist.size()) {
                        // Grouping commas are stripped before storing, so "1,234.5" is stored as
                        // "1234.5". Text that CommonUtils.isDouble rejects is stored as an empty
                        // string, which the next bind shows as an empty field.
                        String money = s.toString().replace(",", "");
                        subjMapBeanlist.get(pos).money = CommonUtils.isDouble(money) ? money : "";
                    }
                }
            });

        }
    }
    private DeletePaymentApplicationTupi deletePaymentApplicationTupi;

    public void setDeletePaymentApplicationTupi(DeletePaymentApplicationTupi deletePaymentApplicationTupi) {
        this.deletePaymentApplicationTupi = deletePaymentApplicationTupi;
    }

    public interface  DeletePaymentApplicationTupi{
        void DeletePaymentApplicationTupi(int  position);
    }
}
