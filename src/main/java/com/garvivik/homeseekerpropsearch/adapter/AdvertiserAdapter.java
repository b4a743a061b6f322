/*
 * Binds a list of advertiser JSON entries into RecyclerView cards. Each card shows an avatar or
 * initials, a name, a verified badge, an offer, a built-up area, a price and a contact button.
 * onCreateViewHolder inflates the caller-supplied layout, and onBindViewHolder hands each entry to
 * setSelectionBasedListing, which reads the entry's string fields and sets each view's visibility
 * and content. Holders are recycled, so each branch sets both the shown and the hidden state of
 * its views. Taps on the contact button go to the AdvertiserContactInterface with the entry, a
 * fixed action name and selectionType.
 */
package com.garvivik.homeseekerpropsearch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AdvertiserContactInterface;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiserAdapter extends RecyclerView.Adapter<AdvertiserAdapter.AdvertiserRecyclerViewHolder> {

    /**
     * INR symbol as Currency.getSymbol() renders it for the device's default locale. It is placed
     * before every price that is not "price on request".
     */
    final String rupeeSymbol = Currency.getInstance("INR").getSymbol();

    /**
     * Held by reference, not copied. Callers that change it must notify the adapter, because
     * getItemCount and binding read it directly.
     */
    List<JSONObject> rvJObjectList  ;
    Context mContext ;
    int recyclerItemLayout;
    String propertyTypeID,propertyTypeName;
    /**
     * Stays "" when the property-type constructor is used, so contact callbacks from such an
     * adapter carry an empty selectionType.
     */
    String selectionType = "";

    BasicValidations basicValidations = new BasicValidations();
    AppUser loginUser;
    AdvertiserContactInterface advertiserContactInterface;
    SessionManager sessionManager;

    /**
     * Constructor for listings keyed by a selection type. It also resolves the session and the
     * logged-in user up front, so mContext must be usable at construction time.
     */
    public AdvertiserAdapter(Context mCntx, List<JSONObject> rvJObjectList, int recyclerItemLayout, String selectionType, AdvertiserContactInterface advertiserContactInterface) {
        this.rvJObjectList = rvJObjectList;
        this.mContext = mCntx;
        this.recyclerItemLayout = recyclerItemLayout;
        this.selectionType = selectionType;
        this.advertiserContactInterface = advertiserContactInterface;
        this.sessionManager = AppSession.getmInstance(mContext);
        this.loginUser = sessionManager.getLoggedInUserById();
    }


    /**
     * Constructor for property-type listings. selectionType keeps its empty default.
     */
    public AdvertiserAdapter(Context mCntx, List<JSONObject> rvJObjectList, int recyclerItemLayout, String propertyTypeID, String propertyTypeName, AdvertiserContactInterface advertiserContactInterface) {
        this.rvJObjectList = rvJObjectList;
        this.mContext = mCntx;
        this.recyclerItemLayout = recyclerItemLayout;
        this.propertyTypeID = propertyTypeID;
        this.propertyTypeName = propertyTypeName;
        this.advertiserContactInterface = advertiserContactInterface;
        this.sessionManager = AppSession.getmInstance(mContext);
        this.loginUser = sessionManager.getLoggedInUserById();
    }

    @Override
    public AdvertiserRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the View using the custom layout
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(recyclerItemLayout, parent, false);

        return new AdvertiserRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvertiserRecyclerViewHolder holder, int position) {
        JSONObject listObj = rvJObjectList.get(position);

        setSelectionBasedListing(listObj, holder);

    }

    /**
     * Every read uses get, so a missing key throws JSONException, which is only printed and ends
     * the binding at that point. The recycled holder then keeps whatever the previous entry left
     * in the views not yet set.
     */
    private void setSelectionBasedListing(JSONObject listObj, AdvertiserRecyclerViewHolder holder) {

        try {

            String userName = listObj.get("userName").toString().trim();
            String objCompanyName = listObj.get("objCompanyName").toString().trim();
            String profile = listObj.get("profile").toString().trim();
            String formattedPrice = listObj.get("formattedPrice").toString().trim();
            String propertySqrFeet = listObj.get("propertySqrFeet").toString().trim();
            String offer = listObj.get("offer").toString().trim();
            String userVerified = listObj.get("userVerified").toString().trim();
            // Declared final so the Glide failure callback, which runs after this method returns,
            // can read it.
            final String initials = listObj.get("initials").toString().trim();


            // When the profile URL passes sanatizeString, Glide loads it with a user icon as
            // placeholder, error and null-model drawable. Otherwise the initials are shown instead
            // of the image. If the initials are also rejected, the image view is shown with
            // whatever it currently holds.
            if(basicValidations.sanatizeString(profile)) {

                holder.first_letter_name.setVisibility(View.GONE);
                holder.advertiser_image.setVisibility(View.VISIBLE);

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.icon_user_2)
                        .error(R.drawable.icon_user_2)
                        .fallback(R.drawable.icon_user_2);

                // With a null context no load starts, yet the image view was already made visible,
                // so it shows whatever drawable the holder last had.
                if (mContext != null) {

                    Glide.with(mContext)
                            .load(profile)
                            .apply(requestOptions)

                            .listener(new RequestListener<Drawable>() {
                                // On a failed load, switches to the initials badge when the
                                // initials are usable, hiding the image; e.g. "rk" is shown as
                                // "RK". Returning false lets Glide still apply the error drawable,
                                // so the icon is in place if the image view stays visible.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    if(basicValidations.sanatizeString(initials)) {
                                        holder.first_letter_name.setVisibility(View.VISIBLE);
                                        holder.advertiser_image.setVisibility(View.GONE);
                                        holder.first_letter_name.setText(initials.toUpperCase());
                                    }
                                    else {
                                        holder.first_letter_name.setVisibility(View.GONE);
                                        holder.advertiser_image.setVisibility(View.VISIBLE);
                                    }

                                    return false;
                                }

                                // Returning false keeps Glide's default of setting the loaded
                                // drawable on advertiser_image.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.advertiser_image);
                }
            }
            else
            {

                if(basicValidations.sanatizeString(initials)) {
                    holder.first_letter_name.setVisibility(View.VISIBLE);
                    holder.advertiser_image.setVisibility(View.GONE);
                    holder.first_letter_name.setText(initials.toUpperCase());
                }
                else {
                    holder.first_letter_name.setVisibility(View.GONE);
                    holder.advertiser_image.setVisibility(View.VISIBLE);
                }
            }

            // userName takes precedence over objCompanyName. The name is hidden only when neither
            // passes sanatizeString.
            if(basicValidations.sanatizeString(userName))
            {
                holder.advertiser_name.setVisibility(View.VISIBLE);
                holder.advertiser_name.setText(basicValidations.capitalizeFirstAlpha(userName) );
            }
            else if(basicValidations.sanatizeString(objCompanyName))
            {
                holder.advertiser_name.setVisibility(View.VISIBLE);
                holder.advertiser_name.setText(basicValidations.capitalizeFirstAlpha(objCompanyName) );
            }
            else
            {
                holder.advertiser_name.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(userVerified)){
                // Only a case-insensitive "no" hides the badge. Any other accepted value, such as
                // "yes" or "1", shows it.
                if(userVerified.equalsIgnoreCase("no"))
                    holder.verified_advertiser_wrapper.setVisibility(View.GONE);
                else
                    holder.verified_advertiser_wrapper.setVisibility(View.VISIBLE);
            }
            else {
                holder.verified_advertiser_wrapper.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(offer))
            {
                holder.offer_cardview.setVisibility(View.VISIBLE);
                // A bold red "OFFER : " label precedes the offer text, which is rendered through
                // Html.fromHtml.
                String htmlOffer = "<b><font color='red'>OFFER : </font></b>" + basicValidations.capitalizeFirstAlpha(offer);
                holder.offer_text.setText(Html.fromHtml(htmlOffer) );
            }
            else
            {
                holder.offer_cardview.setVisibility(View.GONE);
            }

            if(basicValidations.sanatizeString(propertySqrFeet))
            {
                holder.super_buildup_area.setVisibility(View.VISIBLE);
                // The area is shown bold and as received, with no units added, and a small "Super
                // Buildup Area" caption on the next line.
                String htmlSqrFeet = "<b>" + propertySqrFeet + "</b>" + "<br/><small>Super Buildup Area</small>";
                holder.super_buildup_area.setText(Html.fromHtml(htmlSqrFeet) );
            }
            else
            {
                holder.super_buildup_area.setVisibility(View.GONE);
            }


            if(basicValidations.sanatizeString(formattedPrice))
            {
                String formattedPriceLowerCase = formattedPrice.toLowerCase();
                holder.price.setVisibility(View.VISIBLE);
                // The check is case-insensitive, so "Price On Request" is shown bare, without the
                // currency symbol.
                if(formattedPriceLowerCase.contains("price on request"))
                {
                    String htmlFormattedPrice = "<b>" + formattedPrice + "</b>";
                    holder.price.setText(Html.fromHtml(htmlFormattedPrice) );
                }
                else
                {
                    // e.g. "45 Lac" becomes the symbol, a space and "45 Lac", all in bold.
                    String htmlFormattedPrice = "<b>" + rupeeSymbol + " " + formattedPrice + "</b>";
                    holder.price.setText(Html.fromHtml(htmlFormattedPrice) );
                }

            }
            else
            {
                holder.price.setVisibility(View.GONE);
            }

            // The contact button appears only for entries that carry is_contacted. Exactly "1"
            // after trimming marks the advertiser as already contacted, shown with a solid accent
            // background and a white icon. Any other value uses the grey-border style.
            if(listObj.has("is_contacted")){
                holder.contact_advertiser_button_wrapper.setVisibility(View.VISIBLE);
                holder.contact_advertiser_button.setVisibility(View.VISIBLE);
                if(listObj.get("is_contacted").toString().trim().equals("1"))
                {
                    holder.contact_advertiser_button_wrapper.setBackground(holder.contact_advertiser_button_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_solid_circular_accent));
                    holder.contact_advertiser_button.setImageDrawable(holder.contact_advertiser_button_wrapper.getContext().getResources().getDrawable(R.drawable.nav_contact_white));

                }
                else
                {
                    holder.contact_advertiser_button_wrapper.setBackground(holder.contact_advertiser_button_wrapper.getContext().getResources().getDrawable(R.drawable.ripple_border_circular_grey));
                    holder.contact_advertiser_button.setImageDrawable(holder.contact_advertiser_button_wrapper.getContext().getResources().getDrawable(R.drawable.nav_contact));
                }
            }
            else{
                // Only the wrapper is hidden here. The button's own visibility is left as last
                // set.
                holder.contact_advertiser_button_wrapper.setVisibility(View.GONE);
            }

            // Set even when the wrapper is hidden. listObj is captured, so the callback receives
            // this row's entry.
            holder.contact_advertiser_button_wrapper.setOnClickListener( new View.OnClickListener(){

                @Override
                public void onClick( View v ){
                    advertiserContactInterface.onAdvertiserContact(listObj,"contactAdvertiser",selectionType);
                  }
            } );

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    /**
     * Caches the row's views by id from the inflated layout. recyclerItemLayout must contain every
     * id that setSelectionBasedListing binds.
     */
    public class AdvertiserRecyclerViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView advertiser_image;
        public TextView first_letter_name;
        public TextView advertiser_name;
        public LinearLayout verified_advertiser_wrapper;
        public LinearLayout contact_advertiser_button_wrapper;
        public ImageView contact_advertiser_button;
        public CardView offer_cardview;
        public TextView offer_text;
        public TextView super_buildup_area;
        public TextView price;
        public TextView price_per_sqft;


        public AdvertiserRecyclerViewHolder(View itemView) {
            super(itemView);

            advertiser_image = (CircleImageView) itemView.findViewById(R.id.advertiser_image);
            first_letter_name = (TextView) itemView.findViewById(R.id.first_letter_name);
            advertiser_name = (TextView) itemView.findViewById(R.id.advertiser_name);
            verified_advertiser_wrapper = (LinearLayout) itemView.findViewById(R.id.verified_advertiser_wrapper);
            contact_advertiser_button_wrapper = (LinearLayout) itemView.findViewById(R.id.contact_advertiser_button_wrapper);
            contact_advertiser_button = (ImageView) itemView.findViewById(R.id.contact_advertiser_button);
            offer_cardview = (CardView) itemView.findViewById(R.id.offer_cardview);
            offer_text = (TextView) itemView.findViewById(R.id.offer_text);
            super_buildup_area = (TextView) itemView.findViewById(R.id.super_buildup_area);
            price = (TextView) itemView.findViewById(R.id.price);
            price_per_sqft = (TextView) itemView.findViewById(R.id.price_per_sqft);

        }
    }

}
