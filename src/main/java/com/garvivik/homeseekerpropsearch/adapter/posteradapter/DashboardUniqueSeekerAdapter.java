/*
 * Binds a paged list of seeker records, each a JSONObject, into RecyclerView cards showing name,
 * email, mobile number and an active, inactive or blocked status. onBindViewHolder turns optional
 * string flags into booleans, then uses them to decide which contact links are tappable, which
 * status icon and text appear, and whether the block, unblock and action buttons show. Contact
 * taps go to a ResponseEditFlagInterface and block or unblock taps go to a
 * UniqueSeekerActionInterface. The two action buttons start activities with the seeker's name,
 * contacts and encrypted IDs. Binding the last row calls an OnBottomReachedListener so the caller
 * can load another page and add it with addJObject.
 */
package com.garvivik.homeseekerpropsearch.adapter.posteradapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.poster.DashUniqueSeekerProfilePosterActivity;
import com.garvivik.homeseekerpropsearch.poster.DashViewResponseSeekerPosterActivity;
import com.garvivik.homeseekerpropsearch.poster.core.OnBottomReachedListener;
import com.garvivik.homeseekerpropsearch.poster.core.ResponseEditFlagInterface;
import com.garvivik.homeseekerpropsearch.poster.core.UniqueSeekerActionInterface;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardUniqueSeekerAdapter extends RecyclerView.Adapter<DashboardUniqueSeekerAdapter.DashViewHolder> {

    /**
     * Backing list shared with the caller: the constructor stores the passed reference, and
     * addJObject appends to that same list.
     */
    List<JSONObject> rvJObjectList;
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();
    private Context mContext;
    int recyclerItemLayout;
    /**
     * Must be set through setOnBottomReachedListener before the last card is bound, because
     * onBindViewHolder calls it without a null check.
     */
    OnBottomReachedListener onBottomReachedListener;
    BasicValidations basicValidations = new BasicValidations();
    String listingType;
    /**
     * Receives "block" or "unblock" together with the tapped seeker's whole record.
     */
    UniqueSeekerActionInterface uniqueSeekerActionInterface;
    /**
     * Receives mail and phone taps as an action word, the record, its position and the contact
     * value.
     */
    ResponseEditFlagInterface responseEditFlagInterface;

    public DashboardUniqueSeekerAdapter(Context mContext, int recyclerItemLayout, List<JSONObject> rvJObjectList, String listingType, UniqueSeekerActionInterface uniqueSeekerActionInterface, ResponseEditFlagInterface responseEditFlagInterface) {
        this.mContext = mContext;
        this.recyclerItemLayout = recyclerItemLayout;
        this.rvJObjectList = rvJObjectList;
        this.listingType = listingType;
        this.uniqueSeekerActionInterface = uniqueSeekerActionInterface;
        this.responseEditFlagInterface = responseEditFlagInterface;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // recyclerItemLayout must contain every id that DashViewHolder looks up, since binding
        // writes to those views directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(recyclerItemLayout, parent, false);
        return new DashViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DashViewHolder holder, int position) {

        // Paging trigger: with 20 records, binding position 19 fires onBottomReached(19), and it
        // fires again each time that card is rebound.
        if (position == rvJObjectList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
        final JSONObject seekerObj = rvJObjectList.get(position);
        try {

            // get throws JSONException if any of these eight keys is missing. The catch at the end
            // only prints it, so the card keeps whatever the recycled holder last showed.
            final String lead_id = seekerObj.get("leadID").toString().trim();
            final String name = seekerObj.get("name").toString().trim();
            final String owner_id = seekerObj.get("ownerID").toString().trim();
            final String seeker_id = seekerObj.get("seekerID").toString().trim();
            final String reason_id = seekerObj.get("blockedReasonID").toString().trim();
            final String encrypt_lead_id = seekerObj.get("encrypt_lead_id").toString().trim();
            final String encrypt_seeker_id = seekerObj.get("encrypt_seeker_id").toString().trim();
            final String encrypt_owner_id = seekerObj.get("encrypt_owner_id").toString().trim();

            // A flag is true only when its key exists, sanatizeString accepts the value, and
            // Boolean.parseBoolean reads it as true, which ignores case. So "TRUE" gives true,
            // while "1" or "yes" gives false.
            boolean status_active = false;
            if (seekerObj.has("status_active")) {
                String status_active_str = seekerObj.get("status_active").toString().trim();
                if (basicValidations.sanatizeString(status_active_str)) {
                    if (Boolean.parseBoolean(status_active_str)) {
                        status_active = true;
                    }
                }
            }

            boolean status_inactive = false;
            if (seekerObj.has("status_inactive")) {
                String status_inactive_str = seekerObj.get("status_inactive").toString().trim();
                if (basicValidations.sanatizeString(status_inactive_str)) {
                    if (Boolean.parseBoolean(status_inactive_str)) {
                        status_inactive = true;
                    }
                }
            }

            boolean status_blocked = false;
            if (seekerObj.has("status_blocked")) {
                String status_blocked_str = seekerObj.get("status_blocked").toString().trim();
                if (basicValidations.sanatizeString(status_blocked_str)) {
                    if (Boolean.parseBoolean(status_blocked_str)) {
                        status_blocked = true;
                    }
                }
            }

            // has_sub_section decides whether the action buttons and the block link can appear
            // further down.
            boolean has_sub_section = false;
            if (seekerObj.has("has_sub_section")) {
                String has_sub_section_str = seekerObj.get("has_sub_section").toString().trim();
                if (basicValidations.sanatizeString(has_sub_section_str)) {
                    if (Boolean.parseBoolean(has_sub_section_str)) {
                        has_sub_section = true;
                    }
                }
            }

            if (basicValidations.sanatizeString(name)) {
                holder.name_label.setVisibility(View.VISIBLE);
                holder.name_label.setText(basicValidations.capitalizeFirstAlpha(name));
            } else {
                holder.name_label.setVisibility(View.GONE);
            }


            // Falls back to "" when the key is absent or the value is rejected, so the display and
            // tap code below can test a single string.
            String email = "";
            if (seekerObj.has("emailID")) {
                email = seekerObj.get("emailID").toString().trim();
                if (!basicValidations.sanatizeString(email)) {
                    email = "";
                }
            }

            if (basicValidations.sanatizeString(email)) {
                holder.email.setVisibility(View.VISIBLE);
                if (!(email.toLowerCase().contains("xxx"))) {
                    String enq_mail_str = email;
                    enq_mail_str = "<u>" + enq_mail_str + "</u>";
                    holder.email.setText(Html.fromHtml(enq_mail_str.toLowerCase()));
                } else {
                    holder.email.setText(Html.fromHtml(email));
                }
            } else {
                holder.email.setVisibility(View.GONE);
            }

            String mobile = "";
            if (seekerObj.has("mobileNumber")) {
                mobile = seekerObj.get("mobileNumber").toString().trim();
                if (!basicValidations.sanatizeString(mobile)) {
                    mobile = "";
                }
            }

            // The mobile number follows the same rule as the email: a value containing "xxx" is
            // shown unchanged, and any other value is underlined.
            if (basicValidations.sanatizeString(mobile)) {
                holder.mobile_label.setVisibility(View.VISIBLE);
                if (!(mobile.toLowerCase().contains("xxx"))) {
                    String enq_phone_str = mobile;
                    enq_phone_str = "<u>" + enq_phone_str + "</u>";
                    holder.mobile_label.setText(Html.fromHtml(enq_phone_str.toLowerCase()));
                } else {
                    holder.mobile_label.setText(Html.fromHtml(mobile));
                }
            } else {
                holder.mobile_label.setVisibility(View.GONE);
            }


            // Clearing both listeners first matters because holders are recycled; a card bound
            // earlier for an active seeker would otherwise keep its tap action when rebound for a
            // different seeker.
            holder.email.setOnClickListener(null);
            holder.mobile_label.setOnClickListener(null);
            // Taps are wired only for an active seeker and only for a value without "xxx". The
            // mail tap sends "send_mail_action" and the phone tap sends "call_phone_action", each
            // with the record, this adapter position and the cleaned value.
            if (status_active) {
                if (!(email.toLowerCase().contains("xxx"))) {

                    final String finalEnq_mail_str = email;
                    holder.email.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String editFlag = "send_mail_action";
                            responseEditFlagInterface.onEditFlagClick(editFlag, seekerObj, position, finalEnq_mail_str, "");

                        }
                    });
                }

                if (!(mobile.toLowerCase().contains("xxx"))) {

                    final String finalEnq_phone_str = mobile;
                    holder.mobile_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String editFlag = "call_phone_action";
                            responseEditFlagInterface.onEditFlagClick(editFlag, seekerObj, position, finalEnq_phone_str, "");

                        }
                    });
                }
            }

            // Active takes precedence over inactive, which takes precedence over blocked, so a
            // record flagged both active and blocked shows as active. With no flag set, the status
            // row is hidden.
            if (status_active) {
                holder.seeker_status_wrapper.setVisibility(View.VISIBLE);
                holder.seeker_status.setText("Active Seeker");
                holder.seeker_status_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_active));
            } else if (status_inactive) {
                // If last_active_days is absent, the text stays empty. A present value such as "3
                // days" gives "InActive Seeker (Last Active-3 days)", with the suffix in small
                // grey type.
                String status_txt = "";
                if (seekerObj.has("last_active_days")) {
                    String last_active_days = seekerObj.get("last_active_days").toString().trim();
                    if (basicValidations.sanatizeString(last_active_days)) {
                        status_txt = "InActive Seeker (<small><font color='grey'>Last Active-" + last_active_days + "</font></small>)";
                    } else {
                        status_txt = "InActive Seeker";
                    }
                }
                holder.seeker_status_wrapper.setVisibility(View.VISIBLE);
                holder.seeker_status.setText(Html.fromHtml(status_txt));
                holder.seeker_status_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_inactive));
            } else if (status_blocked) {
                // Same pattern with reasonName: an absent key leaves the text empty, and an
                // accepted reason is appended in small grey type after "Blocked Seeker".
                String status_txt = "";
                if (seekerObj.has("reasonName")) {
                    String reasonName = seekerObj.get("reasonName").toString().trim();
                    if (basicValidations.sanatizeString(reasonName)) {
                        status_txt = "Blocked Seeker (<small><font color='grey'>" + reasonName + "</font></small>)";
                    } else {
                        status_txt = "Blocked Seeker";
                    }
                }
                holder.seeker_status_wrapper.setVisibility(View.VISIBLE);
                holder.seeker_status.setText(Html.fromHtml(status_txt));
                holder.seeker_status_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_blocked));
            } else {
                holder.seeker_status_wrapper.setVisibility(View.GONE);
            }


            // The unblock link follows the blocked flag alone, while the block link needs
            // has_sub_section and no block, so at most one of the two is visible.
            if (status_blocked) {
                holder.un_block_user_wrapper.setVisibility(View.VISIBLE);
            } else {
                holder.un_block_user_wrapper.setVisibility(View.GONE);
            }

            if (has_sub_section) {
                if (!status_blocked) {
                    holder.block_user_wrapper.setVisibility(View.VISIBLE);
                } else {
                    holder.block_user_wrapper.setVisibility(View.GONE);
                }
            } else {
                holder.block_user_wrapper.setVisibility(View.GONE);
            }

            // Without has_sub_section the whole action area is hidden. With it, View responses is
            // enabled and View profile is enabled only when sanatizeString accepts seekerID.
            if (has_sub_section) {
                holder.seeker_action_wrapper.setVisibility(View.VISIBLE);
                holder.view_responses.setEnabled(true);

                if (basicValidations.sanatizeString(seeker_id)) {
                    holder.view_profile.setEnabled(true);
                } else {
                    holder.view_profile.setEnabled(false);
                }
            } else {
                holder.view_responses.setEnabled(false);
                holder.seeker_action_wrapper.setVisibility(View.GONE);
            }

            // Final copies of the cleaned email and mobile let the listeners below capture them.
            // Both launches send the same six extras, so the two activities receive identical
            // seeker details.
            final String finalEmail = email;
            final String finalMobile = mobile;
            holder.view_responses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The activity is started from the button's own context, so the launch works
                    // from whatever screen hosts the list.
                    Intent intent = new Intent(holder.view_responses.getContext(), DashViewResponseSeekerPosterActivity.class);
                    intent.putExtra("seeker_name", name);
                    intent.putExtra("seeker_email", finalEmail);
                    intent.putExtra("seeker_mobile", finalMobile);
                    intent.putExtra("encrypt_lead_id", encrypt_lead_id);
                    intent.putExtra("encrypt_seeker_id", encrypt_seeker_id);
                    intent.putExtra("encrypt_owner_id", encrypt_owner_id);
                    holder.view_responses.getContext().startActivity(intent);
                }
            });

            holder.view_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(holder.view_profile.getContext(), DashUniqueSeekerProfilePosterActivity.class);
                    intent.putExtra("seeker_name", name);
                    intent.putExtra("seeker_email", finalEmail);
                    intent.putExtra("seeker_mobile", finalMobile);
                    intent.putExtra("encrypt_lead_id", encrypt_lead_id);
                    intent.putExtra("encrypt_seeker_id", encrypt_seeker_id);
                    intent.putExtra("encrypt_owner_id", encrypt_owner_id);
                    holder.view_profile.getContext().startActivity(intent);
                }
            });

            // Block and unblock pass only the action word and the whole record to the interface;
            // the click handlers here do not change any view themselves.
            holder.block_user_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uniqueSeekerActionInterface.uniqueSeekerActionClicked("block", seekerObj);
                }
            });

            holder.un_block_user_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uniqueSeekerActionInterface.uniqueSeekerActionClicked("unblock", seekerObj);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Appends every object from the new page to the shared list, then notifyDataSetChanged rebinds
     * all cards. The parameter shadows the field, so this. selects the adapter's list.
     */
    public void addJObject(List<JSONObject> rvJObjectList) {
        for (JSONObject jo : rvJObjectList) {
            this.rvJObjectList.add(jo);
        }
        notifyDataSetChanged();
    }


    /**
     * Public view references found once per inflated card; onBindViewHolder only changes their
     * text, icon, visibility, enabled state and listeners.
     */
    public class DashViewHolder extends RecyclerView.ViewHolder {
        public CardView unique_seeker_card;
        public TextView name_label, email, mobile_label, seeker_status, last_active_status;
        public Button view_profile, view_responses;
        public LinearLayout seeker_action_wrapper, seeker_status_wrapper,
                block_user_wrapper, un_block_user_wrapper;
        public ImageView seeker_status_icon;


        public DashViewHolder(View itemView) {
            super(itemView);

            unique_seeker_card = (CardView) itemView.findViewById(R.id.unique_seeker_card);
            name_label = (TextView) itemView.findViewById(R.id.name_label);
            email = (TextView) itemView.findViewById(R.id.email);
            mobile_label = (TextView) itemView.findViewById(R.id.mobile_label);

            view_responses = (Button) itemView.findViewById(R.id.view_responses);
            view_profile = (Button) itemView.findViewById(R.id.view_profile);

            seeker_action_wrapper = (LinearLayout) itemView.findViewById(R.id.seeker_action_wrapper);
            block_user_wrapper = (LinearLayout) itemView.findViewById(R.id.block_user_wrapper);

            seeker_status_icon = (ImageView) itemView.findViewById(R.id.seeker_status_icon);
            seeker_status = (TextView) itemView.findViewById(R.id.seeker_status);
            last_active_status = (TextView) itemView.findViewById(R.id.last_active_status);

            un_block_user_wrapper = (LinearLayout) itemView.findViewById(R.id.un_block_user_wrapper);
            seeker_status_wrapper = (LinearLayout) itemView.findViewById(R.id.seeker_status_wrapper);
        }

    }

    /**
     * Must be called before the last card is bound, because onBindViewHolder invokes this listener
     * directly.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }

}
