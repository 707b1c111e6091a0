/*
 * Shows a category's products in a grid and narrows them with a text filter. productGridRows keeps
 * the full list passed in, while searchproductGridRows is what getCount and getView show. Both
 * start as the same list, and the filter replaces only searchproductGridRows. Tapping a row starts
 * ProductActivity with the product's ID as the "ID" extra. After each filter pass,
 * CategoryActivity's empty-text view is shown only when nothing matched.
 */
package com.ralribex.skl.shivkrupalace.skl.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.media.ralribex.skl.shivkrupalace.CategoryActivity;
import com.free.media.ralribex.skl.shivkrupalace.ProductActivity;
import com.free.media.ralribex.skl.shivkrupalace.R;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL;

import java.util.ArrayList;

public class ProductCatGridAdapter extends BaseAdapter implements Filterable {

    Context context;
    /**
     * searchproductGridRows is the visible list; productGridRows is the source that every filter
     * pass searches.
     */
    ArrayList<Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY> searchproductGridRows, productGridRows;

    int resource;
    private static LayoutInflater inflater;

    public ProductCatGridAdapter(Context context, int resource, ArrayList<Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY> searchproductGridRows) {

        // Asks the runtime for finalization and garbage collection before the adapter is set up.
        freeMemory();
        this.context = context;
        this.resource = resource;
        this.searchproductGridRows = searchproductGridRows;
        // At first both fields point to the same list object. Filtering later swaps out
        // searchproductGridRows while productGridRows stays the original.
        this.productGridRows = this.searchproductGridRows;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public class Holder {
        TextView product_name, product_code, product_price, brandname;
        SimpleDraweeView imgProduct;
        ProgressBar gridProg;
        LinearLayout LLProductOuterRow;
    }

    @Override
    public int getCount() {
        return searchproductGridRows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The Holder is local to this call and only groups the view lookups.
        Holder holder = new Holder();
        View rowView;
        rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(resource, null);
        }

        holder.LLProductOuterRow = (LinearLayout) rowView.findViewById(R.id.LLProductOuterRow);
        holder.imgProduct = (SimpleDraweeView) rowView.findViewById(R.id.imgProduct);
        holder.gridProg = (ProgressBar) rowView.findViewById(R.id.gridProg);

        holder.product_name = (TextView) rowView.findViewById(R.id.product_name);
        holder.product_code = (TextView) rowView.findViewById(R.id.product_code);
        holder.product_price = (TextView) rowView.findViewById(R.id.product_price);
        holder.brandname = (TextView) rowView.findViewById(R.id.product_shopp);


        holder.product_name.setText(searchproductGridRows.get(position).P_NAME);
        holder.product_code.setText(searchproductGridRows.get(position).P_CODE);
        // Price and shop get fixed prefixes; for example, P_PRICE "250" shows as "Rs. 250".
        holder.product_price.setText("Rs. " + searchproductGridRows.get(position).P_PRICE);
        holder.brandname.setText("Shop : " + searchproductGridRows.get(position).SHOPP);

        // IMG_NAME must not be null.
        holder.imgProduct.setImageURI(searchproductGridRows.get(position).IMG_NAME);
        // The product ID is put on both the row and the image as their tags.
        holder.LLProductOuterRow.setTag(searchproductGridRows.get(position).ID);
        holder.imgProduct.setTag(searchproductGridRows.get(position).ID);
        // The progress bar is hidden as soon as the row is bound; image loading does not show it
        // again.
        holder.gridProg.setVisibility(View.GONE);

        holder.LLProductOuterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductActivity.class);
                // The ID is read from the visible list at click time, using the position the row
                // was bound with.
                i.putExtra("ID", searchproductGridRows.get(position).ID);

                context.startActivity(i);
            }
        });


        return rowView;
    }


    /**
     * Runs any pending finalizers, then requests garbage collection twice; the runtime may treat
     * these only as hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
//---------------for the filter option-----------------------------

    public Filter getFilter() {
        // A fresh Filter is made on each call, and it works on the adapter's two list fields.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                Log.e("Adapter Data+++++", " Filter ..." + constraint);
                Log.e("Size of array...", " constraint length " + (constraint == null ? 0 : constraint.length()));

                // A null or empty constraint takes the else branch and restores the full list.
                if (constraint != null && constraint.length() != 0 && constraint != "") {
                    Log.e("Size of array...", "else___");
                    ArrayList<Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY> outputList = new ArrayList<Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY>();

                    // Each row gets a case-insensitive substring test against P_CODE, then P_NAME,
                    // P_PRICE and SHOPP. Because of the else-if chain, a row is added at most once
                    // even if several fields match. For example, "ab" matches P_NAME "Table"
                    // because "table" contains "ab".
                    for (Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY gridRow : productGridRows) {
                        if (gridRow.P_CODE.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            outputList.add(gridRow);
                        } else if (gridRow.P_NAME.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            outputList.add(gridRow);
                        } else if (gridRow.P_PRICE.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            outputList.add(gridRow);
                        } else if (gridRow.SHOPP.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            outputList.add(gridRow);
                        }
                    }
                    results.count = outputList.size();
                    results.values = outputList;

                } else {
                    //code for all
                    Log.e("Size of array...", "if___");
                    // The full list object itself is returned, not a copy.
                    results.values = productGridRows;
                    results.count = productGridRows.size();
                    Log.e("Full List Count","+++++"+productGridRows.size());
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // publishResults runs on the UI thread and replaces the list that getView reads.
                searchproductGridRows = (ArrayList<Gson_GET_PRODUCT_LIST_BY_CATEGORY_URL.GET_PRODUCT_LIST_BY_CATEGORY>) results.values;

                // The empty text is hidden first and then shown again only when the result has no
                // rows.
                CategoryActivity.emptyTextViewVisible(false);
                if(searchproductGridRows.isEmpty()) {
                    // An empty result is swapped for a new empty list, so the visible list no
                    // longer refers to the filter's output object.
                    searchproductGridRows = new ArrayList<>();
                    CategoryActivity.emptyTextViewVisible(true);
                }
                // Makes the grid redraw from the new visible list.
                notifyDataSetChanged();
                Log.e("final size", " " + results.count);
            }
        };
    }

//---------------for the filter option ended-----------------------------

}
