/*
 * Binds bank JSON entries into rows showing a logo loaded with Glide and a checkbox. Selection is
 * kept as bankID strings rather than positions, so it survives holder recycling. On each bind the
 * listener is detached while the checked state is restored, then reattached, so only user changes
 * update the list and reach the callback.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.BankLoanClickInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists banks from JSON entries as a logo plus a checkbox. Each check change is reported to
 * bankLoanClickInterface, and the adapter keeps the checked bankIDs to restore rows on bind.
 */
public class BankLoanRecyclerAdapter extends RecyclerView.Adapter<BankLoanRecyclerAdapter.BankViewHolder> {

    private Context mContext;
    int recyclerItemLayout;
    List<JSONObject> banksDetailsList  ;
    /**
     * Starts empty for each new adapter. Only the checkbox listener adds or removes ids, and
     * ArrayList.remove drops just the first matching id.
     */
    ArrayList<String> selectedBankArrayList;
    BasicValidations basicValidations = new BasicValidations();
    BankLoanClickInterface bankLoanClickInterface;

    public BankLoanRecyclerAdapter(Context mCntx, int recyclerItemLayout, List<JSONObject> banksDetailsList, BankLoanClickInterface bankLoanClickInterface) {

        this.mContext = mCntx;
        this.recyclerItemLayout = recyclerItemLayout;
        this.banksDetailsList = banksDetailsList;
        selectedBankArrayList = new ArrayList<>();
        this.bankLoanClickInterface = bankLoanClickInterface;
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the View using the custom layout
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);

        return new BankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {

        JSONObject singleProductObj = banksDetailsList.get(position);


        try {
            // A missing bankLogo or bankID key throws JSONException, which is only printed. The
            // listener below is then not rebound, so a recycled checkbox keeps the previous row's
            // listener.
            String bankLogo = singleProductObj.get("bankLogo").toString().trim();
            final String bankID = singleProductObj.get("bankID").toString().trim();


            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.property_default_bg_no_text)
                    .error(R.drawable.property_default_bg_no_text);

            // With a null context no logo load starts, and bank_icon keeps its last drawable.
            if (mContext != null) {

                Glide.with(mContext)
                        .load(bankLogo)
                        .apply(requestOptions)
                        .into(holder.bank_icon);
            }

            // Detaching first stops setChecked from firing the previous row's listener, which
            // would otherwise add or remove the wrong bank and report a change the user never
            // made.
            holder.bank_checkbox.setOnCheckedChangeListener(null);
            // e.g. after bank "12" is checked and scrolled away, the row that later binds bankID
            // "12" is restored as checked.
            holder.bank_checkbox.setChecked(selectedBankArrayList.contains(bankID));
            holder.bank_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The list update and the callback happen together for each user change,
                    // passing true on check and false on uncheck.
                    if (isChecked) {
                        selectedBankArrayList.add(bankID);
                        bankLoanClickInterface.onBankSelected(bankID,true);
                    } else {
                        selectedBankArrayList.remove(bankID);
                        bankLoanClickInterface.onBankSelected(bankID,false);
                    }
                }
            });

        }
        catch ( JSONException e ){
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() { return banksDetailsList.size(); }

    public class BankViewHolder extends RecyclerView.ViewHolder{

        ImageView bank_icon;
        CheckBox bank_checkbox;
        RelativeLayout layout_bank_card;

        public BankViewHolder(View itemView) {
            super(itemView);

            bank_icon = (ImageView) itemView.findViewById(R.id.bank_icon);
            bank_checkbox = (CheckBox) itemView.findViewById(R.id.bank_checkbox);
            layout_bank_card = (RelativeLayout) itemView.findViewById(R.id.layout_bank_card);
        }
    }


}
