/*
 * Binds home-screen PRODUCT entries to grid rows of a layout chosen by the caller. Each row shows
 * the name, code, a "Rs. " price and a "Shop : " shop name, and loads the image through a
 * SimpleDraweeView. The row and its image are both tagged with the product ID, and tapping either
 * one starts ProductActivity with that tag as the "ID" extra. The image address is percent-encoded
 * before loading, with its separators kept.
 */
package com.ralribex.skl.shivkrupalace.skl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.media.ralribex.skl.shivkrupalace.ProductActivity;
import com.free.media.ralribex.skl.shivkrupalace.R;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_HOME_DATA_URL;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {

    Context context;
    ArrayList<Gson_HOME_DATA_URL.PRODUCT> productGridRows;
    int resource;
    private static LayoutInflater inflater;


    public ProductGridAdapter(Context context, int resource, ArrayList<Gson_HOME_DATA_URL.PRODUCT> productGridRows) {
        // Requests finalization and garbage collection before the fields are set.
        freeMemory();
        this.context = context;
        this.resource = resource;
        this.productGridRows = productGridRows;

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
        return productGridRows.size();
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
    public void freeMemory()
    {
        // Runs pending finalizers and then requests garbage collection twice; these are only hints
        // to the runtime.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new Holder is made per call and is not kept on the row.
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

        holder.product_name.setText(productGridRows.get(position).P_NAME);
        holder.product_code.setText(productGridRows.get(position).P_CODE);
        holder.product_price.setText("Rs. "+productGridRows.get(position).P_PRICE);
        holder.brandname.setText("Shop : " + productGridRows.get(position).SHOPP);
        // The progress bar is hidden right away for every row.
        holder.gridProg.setVisibility(View.GONE);

        String encoded = Uri.encode(productGridRows.get(position).IMG_NAME);
        String output = encoded.replaceAll("%2F", "/");
        output = output.replaceAll("%3A", ":");
        holder.imgProduct.setImageURI(output);

        // The ID tags set here are what both click listeners read back.
        holder.LLProductOuterRow.setTag(productGridRows.get(position).ID);
        holder.imgProduct.setTag(productGridRows.get(position).ID);

        holder.LLProductOuterRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductActivity.class);
                // The ID comes from the clicked view's tag, so it matches whatever product the row
                // shows at that moment.
                i.putExtra("ID", v.getTag().toString());
                context.startActivity(i);
            }
        });

        holder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An image tap also requests garbage collection before opening the product screen.
                freeMemory();
                Intent i = new Intent(context, ProductActivity.class);
                i.putExtra("ID", v.getTag().toString());
                context.startActivity(i);
            }
        });

        return rowView;
    }

}
