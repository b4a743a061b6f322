/*
 * Supplies the navigation drawer list from JSON objects, as either header rows or tappable menu
 * rows. getItemViewType picks a header when an object has the "nav_menu_head" key, and
 * onCreateViewHolder and onBindViewHolder switch on that type to inflate and fill the matching
 * holder. A menu row shows its name as HTML, loads an icon from a bundled drawable named after the
 * item's key, and on tap hands its whole JSON object to the WebMenuClickInterface given in the
 * constructor.
 */
package com.garvivik.homeseekerpropsearch.adapter.listing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvivik.homeseekerpropsearch.R;
import com.garvivik.homeseekerpropsearch.core.AppSession;
import com.garvivik.homeseekerpropsearch.core.SessionManager;
import com.garvivik.homeseekerpropsearch.core.WebMenuClickInterface;
import com.garvivik.homeseekerpropsearch.model.AppUser;
import com.garvivik.homeseekerpropsearch.utils.BasicValidations;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavMenuRecyclerAdapter extends RecyclerView.Adapter {
// Adapter to manage Dynamically generated menu items

    Context context;
    SessionManager sessionManager;
    AppUser loginUser;
    List<JSONObject> rvJObjectList;
    BasicValidations basicValidations = new BasicValidations();
    /**
     * Holds only the most recently created holder; onBindViewHolder's parameter of the same name
     * shadows it.
     */
    RecyclerView.ViewHolder viewHolder;
    private static final int OBJECT_TYPE_HEADER = 0;
    private static final int OBJECT_TYPE_MENU_ITEM = 1;
    public WebMenuClickInterface webMenuClickInterface;

    /**
     * The list is stored by reference, and the raw List parameter is assigned without a check, so
     * every element must be a JSONObject or get(position) fails with a ClassCastException.
     */
    public NavMenuRecyclerAdapter(Context context, List rvJObjectList, WebMenuClickInterface webMenuClickInterface) {
        this.rvJObjectList = rvJObjectList;
        this.context = context;
        sessionManager = AppSession.getmInstance(context);
        loginUser = sessionManager.getLoggedInUserById();
        this.webMenuClickInterface = webMenuClickInterface;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout menu_item_wrapper;
        public ImageView menu_image;
        public TextView menu_item_name;

        public MenuViewHolder(View view) {
            super(view);
            menu_item_wrapper = (LinearLayout) view.findViewById(R.id.menu_item_wrapper);
            menu_image = (ImageView) view.findViewById(R.id.menu_image);
            menu_item_name = (TextView) view.findViewById(R.id.menu_item_name);

        }
    }

    public class MenuHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView menu_header;

        public MenuHeaderViewHolder(View view) {
            super(view);
            menu_header = (TextView) view.findViewById(R.id.menu_header);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

        // Any view type other than the header falls to the menu item layout.
        switch (viewType) {
            case OBJECT_TYPE_HEADER:
                itemView = mInflater.inflate(R.layout.recycler_item_dynamic_menu_header, parent, false);
                viewHolder = new MenuHeaderViewHolder(itemView);
                break;
            default:
                itemView = mInflater.inflate(R.layout.recycler_item_dynamic_menu, parent, false);
                viewHolder = new MenuViewHolder(itemView);
                break;

        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return rvJObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject listObj = rvJObjectList.get(position);

        // Only the key's presence is checked; its value is ignored.
        if (listObj.has("nav_menu_head")) {
            /*List item is header*/
            return OBJECT_TYPE_HEADER;
        } else
            /*List item is menu item*/
            return OBJECT_TYPE_MENU_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is safe only because onCreateViewHolder creates the holder class that matches
        // each type returned by getItemViewType.
        if (viewHolder.getItemViewType() == OBJECT_TYPE_HEADER) {
            MenuHeaderViewHolder menuHeaderViewHolder = (MenuHeaderViewHolder) viewHolder;
            setMenuHeader(menuHeaderViewHolder, position);
        } else {
            MenuViewHolder menuViewHolder = (MenuViewHolder) viewHolder;
            setMenu(menuViewHolder, position);
        }
    }


    /**
     * Both keys must be present, or get() throws and the catch leaves the row's views as they were
     * from any earlier bind.
     */
    private void setMenu(MenuViewHolder holder, int position) {
        final JSONObject listObj = rvJObjectList.get(position);
        try {

            String menuItemName = listObj.get("menuItemName").toString().trim();
            String menuItemKey = listObj.get("menuItemKey").toString().trim();

            if (basicValidations.sanatizeString(menuItemName)) {
                holder.menu_item_name.setVisibility(View.VISIBLE);
                // Html.fromHtml interprets markup in the name, so "Buy &amp; Sell" is displayed as
                // "Buy & Sell".
                holder.menu_item_name.setText(Html.fromHtml(menuItemName));
            } else {
                holder.menu_item_name.setVisibility(View.GONE);
            }

            holder.menu_item_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full JSON object is passed, so the callback can read menuItemKey and any
                    // other keys.
                    webMenuClickInterface.onWebMenuClick(listObj);
                }
            });

            // Menu icons are bundled drawables named after the menu key.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nav_sub_link)
                    .error(R.drawable.nav_sub_link)
                    .fallback(R.drawable.nav_sub_link);

            // An empty key hides the whole wrapper, taking the name and the click target with it.
            if (basicValidations.sanatizeString(menuItemKey)) {
                holder.menu_item_wrapper.setVisibility(View.VISIBLE);

                // Hyphens are not valid in resource names, so a key "my-account" maps to
                // "nav_my_account"; getIdentifier returns 0 when no drawable has that name.
                String imgResName = "nav_" + menuItemKey.replace("-", "_");
                int drawableResourceId = context.getResources().getIdentifier(imgResName, "drawable", context.getPackageName());

                // With no matching drawable any pending load is cleared and the placeholder icon
                // is shown.
                if (drawableResourceId > 0 && holder.menu_image.getContext() != null) {
                    Glide.with(holder.menu_image.getContext())
                            .load(drawableResourceId)
                            .apply(requestOptions)
                            .into(holder.menu_image);
                } else {
                    // Clearing cancels any Glide load started for this view by an earlier bind, so
                    // it cannot finish later and replace the placeholder icon.
                    Glide.with(holder.menu_image.getContext()).clear(holder.menu_image);
                    holder.menu_image.setImageResource(R.drawable.nav_sub_link);
                }

            } else {
                holder.menu_item_wrapper.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Header rows use only menuItemName, but get() still throws if menuItemKey is absent, which
     * leaves the header text unchanged.
     */
    private void setMenuHeader(MenuHeaderViewHolder holder, int position) {
        JSONObject jsonObject = rvJObjectList.get(position);
        try {
            String menuItemName = jsonObject.get("menuItemName").toString().trim();
            String menuItemKey = jsonObject.get("menuItemKey").toString().trim();

            if (basicValidations.sanatizeString(menuItemName)) {
                holder.menu_header.setVisibility(View.VISIBLE);
                holder.menu_header.setText(Html.fromHtml(menuItemName));
            } else {
                holder.menu_header.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
