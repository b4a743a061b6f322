/*
 * Binds a list of payment records, one JSONObject per row, into RecyclerView rows built from a
 * layout the caller supplies. onCreateViewHolder inflates that layout, and DashViewHolder looks up
 * every child view once. onBindViewHolder then reads twenty string fields from the row's object
 * and, field by field, either fills and shows a view or hides it; because holders are reused
 * across rows, each branch must set the visibility it relies on. Amounts get the rupee symbol and
 * a sign, and the order status picks an icon and a colour. Rows that permit it show an invoice
 * link whose click passes the order ID to the SendInvoiceEmailInterface given at construction.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.core.SendInvoiceEmailInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardPaymentsAdapter extends RecyclerView.Adapter<DashboardPaymentsAdapter.DashViewHolder> {

    /**
     * Used only to load the status drawables; the item views are inflated from the parent's
     * context instead.
     */
    Context mContext;
    /**
     * Layout resource inflated for every row; it must contain every id DashViewHolder looks up,
     * because findViewById returns null for a missing id.
     */
    int recyclerItemLayout;
    /**
     * Stored as given, not copied, so the adapter sees later changes to the caller's list;
     * position indexes straight into it.
     */
    List<JSONObject> rvJObjectList;

    /**
     * Receives the order ID when a row's invoice link is tapped.
     */
    SendInvoiceEmailInterface sendInvoiceEmailInterface;

    BasicValidations basicValidations = new BasicValidations();
    /**
     * Currency symbol placed before every amount; getSymbol() uses the default locale, so the
     * exact text can differ between devices.
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    public DashboardPaymentsAdapter(Context context,
                            int recyclerItemLayout,
                            List<JSONObject> rvJObjectList,
                            SendInvoiceEmailInterface sendInvoiceEmailInterface) {
        this.mContext = context;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.sendInvoiceEmailInterface = sendInvoiceEmailInterface;
    }

    /**
     * Inflates without attaching to the parent because RecyclerView adds the view itself; passing
     * the parent still gives the root view its layout params.
     */
    @NonNull
    @Override
    public DashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout,
                        parent, false);

        return  new DashViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DashViewHolder holder, int position) {
        JSONObject jsonObject = rvJObjectList.get(position);
        // Every key is read before any view is changed, so a missing key throws JSONException
        // here, and the catch leaves the holder showing what it was last bound to.
        try {
            // get() returns the stored value of any type, and toString() turns it into text, so a
            // number 1 becomes "1" and a JSON null becomes the text "null".
            String date = jsonObject.get("date").toString().trim();
            String time = jsonObject.get("time").toString().trim();
            // Declared final because the invoice click listener further down captures it.
            final String orderID = jsonObject.get("orderID").toString().trim();
            String title = jsonObject.get("title").toString().trim();
            String price = jsonObject.get("price").toString().trim();
            String discount = jsonObject.get("discount").toString().trim();
            String discountTypePrice = jsonObject.get("discountTypePrice").toString().trim();
            String discountedAmt = jsonObject.get("discountedAmt").toString().trim();
            String additionalDiscount = jsonObject.get("additionalDiscount").toString().trim();
            String additionalDiscountTypePrice = jsonObject.get("additionalDiscountTypePrice").toString().trim();
            String additionalDiscountedAmt = jsonObject.get("additionalDiscountedAmt").toString().trim();
            String finalDiscount = jsonObject.get("finalDiscount").toString().trim();
            String finalDiscountType = jsonObject.get("finalDiscountType").toString().trim();
            String finalDiscountedAmt = jsonObject.get("finalDiscountedAmt").toString().trim();
            String subTotalAmt = jsonObject.get("subTotalAmt").toString().trim();
            String gst = jsonObject.get("gst").toString().trim();
            String gstAmt = jsonObject.get("gstAmt").toString().trim();
            String amount = jsonObject.get("amount").toString().trim();
            String orderStatus = jsonObject.get("orderStatus").toString().trim();
            String getEmailInvoice = jsonObject.get("getEmailInvoice").toString().trim();

            // Date
            if (basicValidations.sanatizeString(date) &&
                    basicValidations.sanatizeString(time)) {
                // When both pass sanatizeString they are joined with one space, so date "A" and
                // time "B" give "A B". With only a time, the label shows the time alone. With
                // neither, date becomes empty and the label is hidden below.
                date = date + " " + time;
            } else if (!basicValidations.sanatizeString(date) &&
                    basicValidations.sanatizeString(time)) {
                date = time;
            } else if (basicValidations.sanatizeString(date) &&
                    !basicValidations.sanatizeString(time)) {
                date = date;
            } else {
                date = "";
            }

            if (basicValidations.sanatizeString(date)) {
                holder.data_label.setVisibility(View.VISIBLE);
                // fromHtml parses the text as HTML, so any tags or entities in the stored values
                // are rendered rather than shown literally.
                holder.data_label.setText(Html.fromHtml(date));
            } else {
                holder.data_label.setVisibility(View.GONE);
            }

            // Order ID
            if (basicValidations.sanatizeString(orderID)) {
                holder.order_id.setVisibility(View.VISIBLE);
                // For order ID 42 this renders as Order ID: # 42, with "# 42" in bold.
                String orderId = "Order ID: <b># "+ orderID +"</b>";
                holder.order_id.setText(Html.fromHtml(orderId));
            } else {
                holder.order_id.setVisibility(View.GONE);
            }

            // Title
            if (basicValidations.sanatizeString(title)) {
                holder.name_label.setVisibility(View.VISIBLE);
                holder.name_label.setText(basicValidations.capitalizeFirstAlpha(title));
            } else {
                holder.name_label.setVisibility(View.GONE);
            }

            // Plan Price
            if (basicValidations.sanatizeString(price)) {
                holder.plan_price.setVisibility(View.VISIBLE);
                // A price of 500 shows as the symbol, a space, then 500; the value is passed
                // through unchanged, with no number formatting.
                String planPrice = rupeeSymbol + " " + price;
                holder.plan_price.setText(Html.fromHtml(planPrice));
            } else {
                holder.plan_price.setVisibility(View.GONE);
            }

            // Discount
            if (basicValidations.sanatizeString(discount)) {
                // Only a positive discount shows the row, and "0" or a negative value hides the
                // whole wrapper. Once it passes sanatizeString, the value must parse as a double.
                Double disc = Double.parseDouble(discount);
                if (disc > 0) {
                    holder.discount_wrapper.setVisibility(View.VISIBLE);
                    // Any type other than 0 uses the value form: discount 10 with type 0 reads
                    // Discount(10 %), and with type 1 it reads Discount(symbol 10).
                    // discountTypePrice is parsed only when the discount is positive.
                    int discountType = Integer.parseInt(discountTypePrice); // 0-> Perc, : 1->Value
                    if (discountType == 0) {
                        // Percentage
                        holder.discount_label.setText("Discount(" + discount + " %)");
                    } else {
                        // value
                        holder.discount_label.setText("Discount(" + rupeeSymbol + " " + discount + ")");
                    }

                    // Discounted Amt
                    if (basicValidations.sanatizeString(discountedAmt)) {
                        holder.discount_price.setVisibility(View.VISIBLE);
                        // The discounted amount carries a leading minus, so 50 shows as -symbol
                        // 50, while the label above still shows the raw rate or value.
                        String discountedAmount = "-" + rupeeSymbol + " " + discountedAmt;
                        holder.discount_price.setText(Html.fromHtml(discountedAmount));
                    } else {
                        holder.discount_price.setVisibility(View.GONE);
                    }

                } else {
                    holder.discount_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.discount_wrapper.setVisibility(View.GONE);
            }

            // Additional Discount
            if (basicValidations.sanatizeString(additionalDiscount)) {
                // Follows the same rules as the first discount, using the additional-discount keys
                // and its own wrapper.
                Double addDisc = Double.parseDouble(additionalDiscount);
                if (addDisc > 0) {
                    holder.additional_discount_wrapper.setVisibility(View.VISIBLE);
                    int discountType = Integer.parseInt(additionalDiscountTypePrice); // 0-> Perc, : 1->Value
                    if (discountType == 0) {
                        // Percentage
                        holder.additional_discount_label.setText("Add. Discount(" + additionalDiscount + " %)");
                    } else {
                        // value
                        holder.additional_discount_label.setText("Add. Discount(" + rupeeSymbol + " " + additionalDiscount + ")");
                    }

                    // Additional Discounted Amt
                    if (basicValidations.sanatizeString(additionalDiscountedAmt)) {
                        holder.additional_discount_price.setVisibility(View.VISIBLE);
                        String additionalDiscountedAmount = "-" + rupeeSymbol + " " + additionalDiscountedAmt;
                        holder.additional_discount_price.setText(Html.fromHtml(additionalDiscountedAmount));
                    } else {
                        holder.additional_discount_price.setVisibility(View.GONE);
                    }

                } else {
                    holder.additional_discount_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.additional_discount_wrapper.setVisibility(View.GONE);
            }

            // Final Discount
            if (basicValidations.sanatizeString(finalDiscount)) {
                // As with the other two discounts, only a value above zero shows this wrapper.
                Double finalDisc = Double.parseDouble(finalDiscount);
                if (finalDisc > 0) {
                    holder.final_discount_wrapper.setVisibility(View.VISIBLE);
                    // Unlike the other two discounts, the type here is a word. Only "percent" (any
                    // case) gives the % form. If the type is empty, the label shows no amount.
                    if (basicValidations.sanatizeString(finalDiscountType)) {
                        // Percentage Check
                        if (finalDiscountType.equalsIgnoreCase("percent")) {
                            // Percentage
                            holder.final_discount_label.setText("Final Discount(" + finalDiscount + " %)");
                        } else {
                            // value
                            holder.final_discount_label.setText("Final Discount(" + rupeeSymbol + " " + finalDiscount + ")");
                        }
                    } else {
                        holder.final_discount_label.setText("Final Discount");
                    }

                    // Final Discounted Amt
                    if (basicValidations.sanatizeString(finalDiscountedAmt)) {
                        holder.final_discount_price.setVisibility(View.VISIBLE);
                        // The amount appears with a minus sign even when the label above it shows
                        // no amount.
                        String finalDiscountedAmount = "-" + rupeeSymbol + " " + finalDiscountedAmt;
                        holder.final_discount_price.setText(Html.fromHtml(finalDiscountedAmount));
                    } else {
                        holder.final_discount_price.setVisibility(View.GONE);
                    }

                } else {
                    holder.final_discount_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.final_discount_wrapper.setVisibility(View.GONE);
            }


            // SUb Total Amt
            if (basicValidations.sanatizeString(subTotalAmt)) {
                // Unlike the discount rows, the sub-total and GST rows toggle only their text
                // views, and this method never changes sub_total_wrapper or gst_wrapper.
                holder.sut_total_price.setVisibility(View.VISIBLE);
                String subTotalAmount = rupeeSymbol + " " + subTotalAmt;
                holder.sut_total_price.setText(Html.fromHtml(subTotalAmount));
            } else {
                holder.sut_total_price.setVisibility(View.GONE);
            }

            // GST
            if (basicValidations.sanatizeString(gst)) {
                holder.gst_label.setVisibility(View.VISIBLE);
                // The GST rate is always shown as a percentage, so gst 18 reads GST(18 %). It is
                // shown or hidden independently of gstAmt.
                String gstText = "GST(" + gst + " %)";
                holder.gst_label.setText(Html.fromHtml(gstText));
            } else {
                holder.gst_label.setVisibility(View.GONE);
            }

            // GST Amount
            if (basicValidations.sanatizeString(gstAmt)) {
                holder.gst_price.setVisibility(View.VISIBLE);
                // GST is added to the total, so its amount carries a plus sign where the discounts
                // carry a minus.
                String gstAmountText = "+" +  rupeeSymbol + " " + gstAmt;
                holder.gst_price.setText(Html.fromHtml(gstAmountText));
            } else {
                holder.gst_price.setVisibility(View.GONE);
            }


            // Final Amt
            if (basicValidations.sanatizeString(amount)) {
                holder.final_total_price.setVisibility(View.VISIBLE);
                String finalAmount = rupeeSymbol + " " + amount;
                holder.final_total_price.setText(Html.fromHtml(finalAmount));
            } else {
                holder.final_total_price.setVisibility(View.GONE);
            }

            // Payment Status
            if (basicValidations.sanatizeString(orderStatus)) {
                // The status text is shown for any value that passes sanatizeString, but the icon
                // stays visible only for the four statuses below, matched ignoring case.
                holder.payment_status.setVisibility(View.VISIBLE);
                holder.payment_status_icon.setVisibility(View.VISIBLE);
                holder.payment_status.setText(basicValidations.capitalizeFirstAlpha(orderStatus));

                // Poster Payment Status
                if (orderStatus.equalsIgnoreCase("pending")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_pending_primary_dark);
                    // Pending clears any tint and restores the text colours saved when the holder
                    // was built. This undoes a green, red or blue colour left by an earlier row
                    // bound to this holder.
                    holder.payment_status_icon.clearColorFilter();
                    holder.payment_status_icon.setImageDrawable(drawable);
                    holder.payment_status.setTextColor(holder.defaultStatusTextColors);
                } else if (orderStatus.equalsIgnoreCase("received")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_check_green);
                    // Received tints both the icon and the text holo green dark; aborted and
                    // consumed below follow the same pattern with red and blue.
                    holder.payment_status_icon.setColorFilter(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_green_dark));
                    holder.payment_status_icon.setImageDrawable(drawable);
                    holder.payment_status.setTextColor(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_green_dark));
                } else if (orderStatus.equalsIgnoreCase("aborted")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_cancelled_primary_dark);
                    holder.payment_status_icon.setColorFilter(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_red_dark));
                    holder.payment_status_icon.setImageDrawable(drawable);
                    holder.payment_status.setTextColor(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_red_dark));
                } else if (orderStatus.equalsIgnoreCase("consumed")) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_completed_primary_dark);
                    holder.payment_status_icon.setColorFilter(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_blue_dark));
                    holder.payment_status_icon.setImageDrawable(drawable);
                    holder.payment_status.setTextColor(holder.payment_status.getContext().getResources().getColor(android.R.color.holo_blue_dark));
                } else {
                    // An unknown status hides only the icon; the text stays visible, and this
                    // branch does not change its colour.
                    holder.payment_status_icon.setVisibility(View.GONE);
                }
            } else {
                holder.payment_status.setVisibility(View.GONE);
                holder.payment_status_icon.setVisibility(View.GONE);
            }

            // Email Invoice
            if (basicValidations.sanatizeString(getEmailInvoice)) {
                // Any non-zero integer, such as 1, shows the invoice link, and 0 hides it.
                int getEmailInvoicePermitted = Integer.parseInt(getEmailInvoice);
                if (getEmailInvoicePermitted != 0) {
                    holder.get_email_invoice.setVisibility(View.VISIBLE);
                    // A fresh listener is set on every bind, so a tap sends the ID of the row
                    // shown now, not the ID of a row this holder showed before.
                    holder.get_email_invoice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendInvoiceEmailInterface.sendInvoiceEmailClicked(orderID);
                        }
                    });
                } else {
                    holder.get_email_invoice.setVisibility(View.GONE);
                }
            } else {
                holder.get_email_invoice.setVisibility(View.GONE);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the live list size, so the count tracks any changes the caller makes to the shared
     * list.
     */
    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Holds the row's child views, found once per inflated layout so that binding avoids repeated
     * lookups.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public TextView data_label,order_id, name_label, plan_price, discount_label,discount_price,
        additional_discount_label, additional_discount_price, final_discount_label, final_discount_price,
        sut_total_price, gst_label, gst_price, final_total_price, payment_status, get_email_invoice;

        public LinearLayout discount_wrapper, additional_discount_wrapper, final_discount_wrapper,
                sub_total_wrapper, gst_wrapper;
        public ImageView payment_status_icon;
        /**
         * Captured in the constructor before any bind recolours payment_status, so the pending
         * branch can restore the layout's original colours.
         */
        ColorStateList defaultStatusTextColors;
        public DashViewHolder(@NonNull View itemView) {
            super(itemView);
            data_label = itemView.findViewById(R.id.data_label);
            order_id = itemView.findViewById(R.id.order_id);
            name_label = itemView.findViewById(R.id.name_label);
            plan_price = itemView.findViewById(R.id.plan_price);

            discount_wrapper = itemView.findViewById(R.id.discount_wrapper);
            discount_label = itemView.findViewById(R.id.discount_label);
            discount_price = itemView.findViewById(R.id.discount_price);

            additional_discount_wrapper = itemView.findViewById(R.id.additional_discount_wrapper);
            additional_discount_label = itemView.findViewById(R.id.additional_discount_label);
            additional_discount_price = itemView.findViewById(R.id.additional_discount_price);

            final_discount_wrapper = itemView.findViewById(R.id.final_discount_wrapper);
            final_discount_label = itemView.findViewById(R.id.final_discount_label);
            final_discount_price = itemView.findViewById(R.id.final_discount_price);

            sub_total_wrapper = itemView.findViewById(R.id.sub_total_wrapper);
            sut_total_price = itemView.findViewById(R.id.sut_total_price);

            gst_wrapper = itemView.findViewById(R.id.gst_wrapper);
            gst_label = itemView.findViewById(R.id.gst_label);
            gst_price = itemView.findViewById(R.id.gst_price);
            final_total_price = itemView.findViewById(R.id.final_total_price);
            payment_status_icon = itemView.findViewById(R.id.payment_status_icon);
            payment_status = itemView.findViewById(R.id.payment_status);
            defaultStatusTextColors = payment_status.getTextColors();
            get_email_invoice = itemView.findViewById(R.id.get_email_invoice);
        }
    }
}
