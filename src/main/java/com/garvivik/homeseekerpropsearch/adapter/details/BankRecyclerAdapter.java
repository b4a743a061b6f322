/*
 * Lists banks from ProjectModel entries. Each row shows the entry's attribute name as text, and
 * Glide loads its attribute image into the icon. The constructor takes the layout id before the
 * list.
 */
package com.garvivik.homeseekerpropsearch.adapter.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.model.ProjectModel;

import java.util.List;

public class BankRecyclerAdapter extends RecyclerView.Adapter<BankRecyclerAdapter.BankViewHolder> {
    /**
     * Held by reference and read on each bind and on each count.
     */
    List<ProjectModel> banksDetailsList;
    private Context mContext;
    int recyclerItemLayout;

    public BankRecyclerAdapter(Context context, int layoutResourceId, List<ProjectModel> banksList) {
        mContext = context;
        recyclerItemLayout = layoutResourceId;
        banksDetailsList = banksList;
    }

    @NonNull
    @Override
    public BankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout_properties = inflater.inflate(recyclerItemLayout, parent, false);
        return new BankRecyclerAdapter.BankViewHolder(layout_properties);
    }

    @Override
    public void onBindViewHolder(@NonNull BankViewHolder holder, int position) {
        ProjectModel bankModel = banksDetailsList.get(position);
        final String bankName = bankModel.getAttributeName();
        final String bankIcon = bankModel.getAttributeImage();


        // The default property drawable doubles as the placeholder and as the error image when the
        // icon fails to load.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.property_default_bg_no_text)
                .error(R.drawable.property_default_bg_no_text);

        // The icon is requested only with a non-null context, while the name below is always set;
        // a null name shows as empty text.
        if(mContext != null) {
            Glide.with(mContext)
                    .load(bankIcon)
                    .apply(requestOptions)
                    .into(holder.bank_icon);
        }

        holder.bank_name.setText(bankName);
    }

    @Override
    public int getItemCount() {
        return banksDetailsList.size();
    }

    /**
     * Holds the icon, name and card views, found once per inflated row.
     */
    public class BankViewHolder extends RecyclerView.ViewHolder {
        ImageView bank_icon;
        TextView bank_name;
        CardView layout_bank_card;

        public BankViewHolder(@NonNull View itemView) {
            super(itemView);
            bank_icon = itemView.findViewById(R.id.bank_icon);
            bank_name = itemView.findViewById(R.id.bank_name);
            layout_bank_card = itemView.findViewById(R.id.layout_bank_card);
        }
    }
}
