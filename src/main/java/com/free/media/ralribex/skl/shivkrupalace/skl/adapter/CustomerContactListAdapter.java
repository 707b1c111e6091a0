/*
 * Backs a list of customer contacts. Each row shows a customer's name, shop and address, plus a
 * call button that dials the stored number. The constructor keeps the given list in two fields:
 * the full list (mainitemList) and the shown list (myList), which start as the same object. The
 * filter from getFilter searches the full list off the UI thread, and publishResults replaces
 * myList with the result, which getCount and getView read. Each published filter pass also sets
 * the hosting activity's empty-text visibility.
 */
package com.free.media.ralribex.skl.shivkrupalace.skl.adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.media.ralribex.skl.shivkrupalace.CustomerContactActivity;
import com.free.media.ralribex.skl.shivkrupalace.R;
import com.loopj.android.http.AsyncHttpClient;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_ALL_CUSTOMER_LIST_URL.ALL_CUSTOMER_LIST;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactListAdapter extends BaseAdapter implements Filterable {


    public CustomerContactListAdapter(Context context, int resource,
                                      ArrayList<ALL_CUSTOMER_LIST> customerList) {
        // Runs finalization and asks for garbage collection before any field is set. It reads and
        // writes no adapter state.
        freeMemory();
        this.context = context;
        this.resource = resource;
        this.myList = customerList;
        // Both fields name one list until a filter result is published, so an empty constraint
        // later restores exactly this list.
        mainitemList = this.myList;
        inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        pleaseWait = new ProgressDialog(context);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);

    }

    public int getCount() {
        // Counts the shown list, so after filtering this is the number of matches, not the full
        // size.
        return this.myList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A recycled row is reused as it is. A new row is inflated without a parent, so the layout
        // params of the XML root are not applied.
        if (rowView == null) {
            rowView = this.inflater.inflate(this.resource, null);
        }

        ImageView call_btn = (ImageView) rowView.findViewById(R.id.call_img_button);
        TextView cus_name = (TextView) rowView.findViewById(R.id.cus_name);
        TextView cus_shopp_name = (TextView) rowView.findViewById(R.id.shopp_name);
        TextView shopp_address = (TextView) rowView.findViewById(R.id.address_shopp);


        // The number is stored in the button's tag and rewritten at every bind, so a recycled
        // button dials the row it now shows.
        call_btn.setTag(myList.get(position).CONTACT_NO);
        cus_name.setText(myList.get(position).NAME);
        cus_shopp_name.setText(myList.get(position).SHOPP);
        shopp_address.setText(myList.get(position).ADDRESS);

        // A new listener is set at every bind. It reads only the clicked view's tag, so it needs
        // no captured position.
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String phoneNo = view.getTag().toString();

                String uri = "tel:" + phoneNo;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));
                // ACTION_CALL needs the CALL_PHONE grant. Without it the tap returns quietly, with
                // no call and no permission prompt.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent);

            }
        });

        return rowView;
    }

    private LayoutInflater inflater = null;
    Context context;
    int resource;
    ArrayList<ALL_CUSTOMER_LIST> mainitemList, myList;
    AsyncHttpClient DELETE_PRODUCT_REQUEST_URL_client;
    ProgressDialog pleaseWait;


    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            /*
            Invoked in a worker thread to filter the data according to the
            constraint.
            Subclasses must implement this method to perform the filtering
            operation.
            */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults fResults = new FilterResults();

                Log.e("Adapter Data+++++", " Filter ..." + constraint);

                Log.e("Size of array...", " constraint length " + (constraint == null ? 0 : constraint.length()));

                // A null or zero-length constraint returns the full list object itself, not a
                // copy, so publishing it makes myList and mainitemList the same list again.
                if (constraint == null || constraint.length() == 0||constraint == "") {
                    Log.e("Size of array...", "if___");
                    fResults.values = mainitemList;
                    fResults.count = mainitemList.size();
                    Log.e("Full List Count", "+++++" + mainitemList.size());
                } else {
                    Log.e("Size of array...", "else___");
                    List<ALL_CUSTOMER_LIST> filterList = new ArrayList<ALL_CUSTOMER_LIST>();
                    // Matching is a case-insensitive substring test on name, address and shop. For
                    // example, "Mart" becomes "mart" and keeps an item whose SHOPP is "Corner
                    // Mart" even if the other two miss. Each of the three fields is lowercased, so
                    // each must be non-null.
                    for (ALL_CUSTOMER_LIST item : mainitemList) {

                        if (item.NAME.toLowerCase().contains(constraint.toString().toLowerCase()) || item.ADDRESS.toLowerCase().contains(constraint.toString().toLowerCase()) || item.SHOPP.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filterList.add(item);
                        }

                    }
                    fResults.count = filterList.size();
                    fResults.values = filterList;
                }
                return fResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Runs on the UI thread. The new myList is what getCount and getView read after
                // notifyDataSetChanged.
                myList = (ArrayList<ALL_CUSTOMER_LIST>) results.values;

                // The empty message is hidden first and shown again only when nothing matched. An
                // empty result is replaced by a new list, so myList then shares nothing with
                // mainitemList.
                CustomerContactActivity.emptyTextViewVisible(false);
                if (myList.isEmpty()) {
                    myList = new ArrayList<>();
                    CustomerContactActivity.emptyTextViewVisible(true);
                }
                notifyDataSetChanged();
                Log.e("final size", " " + results.count);
            }
        };
        return filter;
    }
}
