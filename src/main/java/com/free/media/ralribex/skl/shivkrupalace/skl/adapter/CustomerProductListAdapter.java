/*
 * Backs a list of a user's products. Each row shows an image, name, code and price, plus a delete
 * button. The full list (mainitemList) and the shown list (myList) start as one object, and the
 * filter rebuilds myList from the full list. Deleting asks for confirmation, then posts the
 * product's ID as JSON to the server while removing the row locally at once.
 * Class_DELETE_PRODUCT_REQUEST_URL then reports the outcome. One shared ProgressDialog is shown
 * when the request starts and dismissed by either handler callback.
 */
package com.free.media.ralribex.skl.shivkrupalace.skl.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.media.ralribex.skl.shivkrupalace.CustomerProductActivity;
import com.free.media.ralribex.skl.shivkrupalace.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_DELECT_PRODUCT_REQUEST_URL;
import com.ralribex.skl.shivkrupalace.skl.helper.GsonConvert.Gson_GET_USER_PRODUCT_LIST_URL.GET_USER_PRODUCT_LIST;
import com.ralribex.skl.shivkrupalace.skl.utils.AppConstant;
import com.ralribex.skl.shivkrupalace.skl.utils.ServerConstant;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerProductListAdapter extends BaseAdapter implements Filterable {


    public CustomerProductListAdapter(Context context, int resource,
                                           ArrayList<GET_USER_PRODUCT_LIST> myProductDataList) {
        // Runs finalization and asks for garbage collection before the fields are set. It touches
        // no adapter state.
        freeMemory();
        this.context = context;
        this.resource = resource;
        this.myList = myProductDataList;
        // Both fields name the same list until a filter result is published.
        mainitemList = this.myList;
        inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        pleaseWait = new ProgressDialog(context);
        pleaseWait.setMessage("Please Wait...");
        pleaseWait.setCancelable(false);

    }

    public int getCount() {
        // Counts the shown list, which is the match count while a filter is active.
        return this.myList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The position is final so the confirm dialog's listener can use it. It is the index at bind
     * time and is read again only when Ok is pressed.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        // A recycled row is reused. A new row is inflated without a parent, so the XML root's
        // layout params are ignored.
        if (rowView == null) {
            rowView = this.inflater.inflate(this.resource, null);
        }

        SimpleDraweeView product_img = (SimpleDraweeView) rowView.findViewById(R.id.product_img);
        TextView p_name = (TextView) rowView.findViewById(R.id.P_NAME);
        TextView p_code_list = (TextView) rowView.findViewById(R.id.P_CODE);
        TextView p_price = (TextView) rowView.findViewById(R.id.P_PRICE);
        Button delete_P = (Button) rowView.findViewById(R.id.delete);


        // The image view loads IMG_NAME as a URI string. The three texts are copied straight from
        // the item.
        product_img.setImageURI(myList.get(position).IMG_NAME);
        p_name.setText(myList.get(position).P_NAME);
        p_code_list.setText(myList.get(position).P_CODE);
        p_price.setText(myList.get(position).P_PRICE);

        // Every bind sets a new listener, so a recycled button acts on the row it currently shows.
        delete_P.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent or removed until Ok is pressed. The "Cancle" button only closes
                // the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("Delete Product")
                        .setMessage("Do you want to delete product")
                        .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The ID must be read before remove(position), because afterwards
                                // that index points at the next row. The row is dropped locally at
                                // once, without waiting for the server's reply, from the shown list
                                // and from the unfiltered one, which are the same list when
                                // unfiltered.
                                DELETE_PRODUCT_REQUEST_URL(myList.get(position).ID);
                                mainitemList.remove(myList.remove(position));
                                notifyDataSetChanged();
                            }
                        }).show();


            }
        });
        return rowView;
    }

    private LayoutInflater inflater = null;
    Context context;
    int resource;
    ArrayList<GET_USER_PRODUCT_LIST> mainitemList, myList;
    AsyncHttpClient DELETE_PRODUCT_REQUEST_URL_client;
    ProgressDialog pleaseWait;


    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Only one delete request is kept in flight. Any earlier client's requests for this context
     * are cancelled, interrupting them if running, before a new client replaces it in the field.
     */
    private void DELETE_PRODUCT_REQUEST_URL(String ID) {
        if (DELETE_PRODUCT_REQUEST_URL_client != null) {
            DELETE_PRODUCT_REQUEST_URL_client.cancelRequests(context, true);
        }

        // Shown before the body is built. Only the handler's callbacks dismiss it.
        pleaseWait.show();

        // A new client is created for every delete, with ports 80 for http and 443 for https.
        DELETE_PRODUCT_REQUEST_URL_client = new AsyncHttpClient(false, 80, 443);
        JSONObject myJson = new JSONObject();

        try {
            // The body is a one-field object. For example, an ID of "42" is sent as {"ID":"42"}.
            myJson.put("ID", ID);

            Log.e("Insert String", myJson.toString());


            StringEntity entity = new StringEntity(myJson.toString());

            // The body is posted as application/json to the delete URL from ServerConstant. The
            // reply goes to a new handler instance, which uses this adapter's context and dialog.
            DELETE_PRODUCT_REQUEST_URL_client.post(context, ServerConstant.DELECT_PRODUCT_REQUEST_URL, entity, "application/json",
                    new Class_DELETE_PRODUCT_REQUEST_URL());

        } catch (Exception e) {
            // A JSON or entity-building failure is only logged, and no request is sent in that
            // case.
            Log.e("Exception", "Json No Convert", e);

        }
    }

    /**
     * Handles the delete reply. Success shows the server's MSG in a dialog, failure a toast, and
     * both close the wait dialog.
     */
    public class Class_DELETE_PRODUCT_REQUEST_URL extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // The reply bytes are decoded with the platform default charset. Gson then reads them
            // into a class whose MSG field becomes the dialog text.
            String response = new String(bytes);
            Log.e("Class_DELETE_PRODUCT_REQUEST_URL Res.", response);

            Gson_DELECT_PRODUCT_REQUEST_URL myGson = new Gson().fromJson(response, Gson_DELECT_PRODUCT_REQUEST_URL.class);
            new AlertDialog.Builder(context)
                    .setTitle("Add Product Status")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(myGson.MSG)
                    .setCancelable(true)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }

                    }
                    ).show();
            // The wait dialog is dismissed only after the result dialog has been shown.
            pleaseWait.dismiss();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            pleaseWait.dismiss();
            // The toast text is the fixed AppConstant.REQUEST_FAILED message, not anything from
            // the server's reply.
            Toast.makeText(context, AppConstant.REQUEST_FAILED, Toast.LENGTH_LONG).show();
        }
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

                // A null or zero-length constraint returns the full list object itself, so
                // publishing it makes both fields the same list again.
                if (constraint == null || constraint.length() == 0||constraint == "") {
                    Log.e("Size of array...", "if___");
                    fResults.values = mainitemList;
                    fResults.count = mainitemList.size();
                    Log.e("Full List Count", "+++++" + mainitemList.size());
                } else {
                    Log.e("Size of array...", "else___");
                    List<GET_USER_PRODUCT_LIST> filterList = new ArrayList<GET_USER_PRODUCT_LIST>();
                    // Matching is a case-insensitive substring test on code, name and price. For
                    // example, "12" keeps an item whose P_CODE is "A120" or whose P_PRICE is
                    // "120". Each of these fields is lowercased, so each must be non-null.
                    for (GET_USER_PRODUCT_LIST item : mainitemList) {

                        if (item.P_CODE.toLowerCase().contains(constraint.toString().toLowerCase()) || item.P_NAME.toLowerCase().contains(constraint.toString().toLowerCase()) || item.P_PRICE.toLowerCase().contains(constraint.toString().toLowerCase())) {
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
                // Runs on the UI thread, after the filter has run on its worker thread. The new
                // myList drives getCount and getView once notifyDataSetChanged fires.
                myList = (ArrayList<GET_USER_PRODUCT_LIST>) results.values;

                // The empty message is hidden, then shown only for an empty result. That result is
                // replaced by a fresh list, so myList stops sharing a list with mainitemList.
                CustomerProductActivity.emptyTextViewVisible(false);
                if (myList.isEmpty()) {
                    myList = new ArrayList<>();
                    CustomerProductActivity.emptyTextViewVisible(true);
                }
                notifyDataSetChanged();
                Log.e("final size", " " + results.count);
            }
        };
        return filter;
    }
}
