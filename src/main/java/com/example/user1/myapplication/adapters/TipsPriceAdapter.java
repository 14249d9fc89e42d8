/*
 * Shows each subscription price option as a list row and reacts to a tap on it. The constructor
 * keeps the given list, and item count, binding and clicks read it by position. onCreateViewHolder
 * reads a boolean language flag from shared preferences into a field that every later bind and
 * click uses. Tapping a row either warns that the plan is already subscribed or opens a confirm
 * dialog that passes the row's price and months on, with CardPaymentActivity as the target.
 */
package com.example.user1.myapplication.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.user1.myapplication.CardPaymentActivity;
import com.example.user1.myapplication.R;
import com.example.user1.myapplication.Validations;
import com.example.user1.myapplication.javaBean.TipsPriceBean;

import java.util.ArrayList;
import java.util.List;

public class  TipsPriceAdapter extends RecyclerView.Adapter<TipsPriceAdapter.MyViewHolder>  {
    private Context mContext;
    private List<TipsPriceBean> tipsPriceBeans;
    LayoutInflater inflater;
    private ArrayList<TipsPriceBean> arryTipsPriceBeans;
    private SharedPreferences MyPrefs;
    Activity activity;
    private boolean laungauge;


    /**
     * The views are looked up once per inflated row. setIsRecyclable(false) keeps RecyclerView
     * from putting this holder in its recycled pool, so rows that scroll back into view get newly
     * inflated holders instead of reused ones.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tipPrice,months, monthsNumber;
        RelativeLayout rl;

        public MyViewHolder(View view) {
            super(view);
            tipPrice = (TextView) view.findViewById(R.id.tipPrice);
            months = (TextView) view.findViewById(R.id.months);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            monthsNumber = (TextView) view.findViewById(R.id.monthsNumber);
            setIsRecyclable(false);
        }
    }


    /**
     * tipsPriceBeans keeps the caller's list by reference, so rows show its contents at the time
     * RecyclerView next queries the adapter.
     */
    public TipsPriceAdapter(Context mContext, List<TipsPriceBean> tipsPriceBeans, Activity activity) {
        this.mContext = mContext;
        this.tipsPriceBeans = tipsPriceBeans;
        inflater = LayoutInflater.from(mContext);
        this.arryTipsPriceBeans = new ArrayList<TipsPriceBean>();
        this.arryTipsPriceBeans.addAll(tipsPriceBeans);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tips_price_single, parent, false);
        // The flag is read again for each new holder. A holder always exists before it is bound,
        // so laungauge is set before the first bind. A preference change reaches the rows only
        // after another holder has been created.
        MyPrefs = mContext.getSharedPreferences("laungauge", Context.MODE_PRIVATE);
        laungauge = MyPrefs.getBoolean("laungauge", false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // tipPrice is always laid out right to left, while the whole row follows only when the
        // flag is true.
        holder.tipPrice.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (laungauge){
            holder.rl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.monthsNumber.setVisibility(View.VISIBLE);
        }
        else
            holder.monthsNumber.setVisibility(View.GONE);
        holder.tipPrice.setText(tipsPriceBeans.get(position).getTipPrice());
        holder.months.setText(tipsPriceBeans.get(position).getMonths());
        // The subscription state is captured at bind time, so the click handler uses the value the
        // bean had when this row was last bound, not any later change.
        final boolean subscription = tipsPriceBeans.get(position).getSubscription();
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A subscribed row only shows a message. Only unsubscribed rows reach the payment
                // confirmation, and the Arabic or English text is chosen by the same flag.
                if (subscription){
                    if (laungauge){
                        Validations.MyAlertBox(activity, "تم الاشتراك سابقا");
                    }else {
                        Validations.MyAlertBox(activity, "You already subscribed");
                    }

                }else {
                    // Both branches pass the same arguments apart from the message: the price and
                    // months read from the list at the bind-time position, the CardPaymentActivity
                    // class, and the fixed strings "subscription" and "222".
                    if (laungauge)
                        Validations.AlertPositiveNegative(activity, "سيتم تحويل الملبغ من حسابك $" + tipsPriceBeans.get(position).getTipPrice(), CardPaymentActivity.class, tipsPriceBeans.get(position).getTipPrice(), tipsPriceBeans.get(position).getMonths(), "subscription", "222");
                    else
                Validations.AlertPositiveNegative(activity, "This Subscription will charge $" + tipsPriceBeans.get(position).getTipPrice(), CardPaymentActivity.class, tipsPriceBeans.get(position).getTipPrice(), tipsPriceBeans.get(position).getMonths(), "subscription", "222");

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return tipsPriceBeans.size();
    }
}
