/*
 * Shows one remote image as a pager page and shares it through WhatsApp. The image URL passes
 * through the fragment arguments, and onCreateView loads it into a Fresco view and wires the share
 * button. A click either requests storage write permission or fetches the decoded bitmap through
 * the Fresco pipeline. The bitmap is then written to a file in the public Downloads folder by
 * getLocationBitmapUri, and that file's URI is sent in a send intent to the WhatsApp package. The
 * bmpUri field carries the file URI from the writer to the click handler, and
 * onRequestPermissionsResult replays the click after a grant.
 */
package com.ralribex.skl.shivkrupalace.skl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.free.media.ralribex.skl.shivkrupalace.R;
import com.ralribex.skl.shivkrupalace.skl.utils.FunctionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class ScreenSlidePageFragment extends Fragment {
    // Image URL string; onCreateView reloads it from the arguments.
    String resourse;
    // Kept as a field so onRequestPermissionsResult can replay the click after the permission is
    // granted.
    ImageView whatsapp;
    // Set by getLocationBitmapUri once the file is written; if writing fails it keeps its earlier
    // value, which may be null.
    private Uri bmpUri;
    // Request code that onRequestPermissionsResult matches to recognise this fragment's storage
    // request.
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    public ScreenSlidePageFragment() {
    }

    // The URL goes into the arguments bundle because only the bundle survives recreation through
    // the empty constructor.
    public ScreenSlidePageFragment(String resourse) {
        this.resourse = resourse;
        Bundle arguments = new Bundle();
        arguments.putString("resourse", resourse);
        setArguments(arguments);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resourse = getArguments().getString("resourse");

        View view = inflater.inflate(R.layout.subpager, container, false);

        ImageView imageView = view.findViewById(R.id.image1);
        whatsapp = view.findViewById(R.id.whatsapp);
        SimpleDraweeView draweeView = view.findViewById(R.id.image);
        imageView.setVisibility(View.GONE);
        // Uri.encode escapes every reserved character, and the two replaceAll calls restore the
        // slash and the colon, so scheme and path separators stay intact while spaces and similar
        // characters stay percent-encoded; for example "a/b c:d" encodes to "a%2Fb%20c%3Ad" and
        // comes back as "a/b%20c:d".
        draweeView.setImageURI(Uri.encode(resourse).replaceAll("%2F", "/").replaceAll("%3A", ":"));
        Log.e(">>>>", "product<<<<<<" + Uri.encode(resourse).replaceAll("%2F", "/").replaceAll("%3A", ":"));

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without write permission the click only requests it, and the share runs on a
                    // later click or on the replayed one.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Runtime requests exist only from API 23; below that the branch issues no
                        // request.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }

                        Log.e(">>>>>", "fffffffffffffff");

                    } else {
                        // The progress dialog stays up until one of the subscriber callbacks
                        // dismisses it.
                        FunctionUtils.PleaseWaitShow(getActivity());
                        // Uses the same re-encoded URL as the displayed image.
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(Uri.encode(resourse).replaceAll("%2F", "/").replaceAll("%3A", ":")))
                                .setAutoRotateEnabled(true)
                                .build();

                        // Here this is the anonymous click listener, passed as the caller context
                        // of the fetch.
                        final DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

                        // The callbacks run on the main thread, where the toast and the dialog
                        // need them.
                        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                            @Override
                            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                // Only a finished fetch with a non-null bitmap is written and
                                // shared; any other result goes to the else branch.
                                if (dataSource.isFinished() && (bitmap != null)) {
                                    Log.d("Bitmap", "has come");
                                    // Writes the file on the main thread and sets bmpUri; the
                                    // return value is ignored in favour of the field.
                                    getLocationBitmapUri(bitmap);

                                    // Releases the data source once the bitmap is on disk, since
                                    // only the file is shared from here on.
                                    dataSource.close();
                                    if (bmpUri != null) {
                                        boolean isAppInstalled = whatsappInstalledOrNot("com.whatsapp");
                                        if (isAppInstalled) {
                                            String smsNumber = "910000000001";
                                            // The intent starts as ACTION_MAIN and is switched to
                                            // ACTION_SEND below; the last action set is the one
                                            // delivered, carrying the file stream, a jid extra
                                            // built from the number plus the suffix, and the text.
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                            intent.putExtra("jid", smsNumber + "@s.whatsapp.net"); //phone number without "+" prefix
                                            intent.putExtra(Intent.EXTRA_TEXT, "Order Inquiry");
                                            intent.setAction(Intent.ACTION_SEND);
                                            // Setting the package sends the intent straight to
                                            // that app with no chooser.
                                            intent.setPackage("com.whatsapp");
                                            intent.setType("image/*");
                                            startActivity(intent);
                                        } else {
                                            //whatsapp is not installed
                                            Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Log.e(">>>>>", "llllllllllllll");
                                }
                                // The dialog is dismissed whether or not a bitmap was shared.
                                FunctionUtils.dismissDialog();

                            }

                            @Override
                            public void onFailureImpl(DataSource dataSource) {
                                // The failure path closes both the dialog and the data source.
                                FunctionUtils.dismissDialog();
                                if (dataSource != null) {
                                    dataSource.close();
                                }
                            }
                        }, UiThreadImmediateExecutorService.getInstance());
                    }

                } catch (Exception e) {
                    // Any exception from the click path lands here; dismissing the dialog covers
                    // failures after it was shown.
                    try {
                        e.printStackTrace();
                        FunctionUtils.dismissDialog();
                    } catch (Exception e1) {
                        // Reached only if dismissing the dialog itself throws.
                        Toast.makeText(getContext(), "Whatsapp Not Install", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

        return view;
    }

    // Asks PackageManager for the package info; NameNotFoundException means the package is absent,
    // so the method returns false.
    private boolean whatsappInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    // Compresses the bitmap into one fixed file in the public Downloads folder, overwriting the
    // previous share, and records its file URI in bmpUri. The bytes are PNG-encoded whatever the
    // file name says, and Bitmap.compress ignores the quality value for PNG. On IOException the
    // trace is printed and bmpUri is left unchanged.
    public Uri getLocationBitmapUri(Bitmap bmp) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp.jpeg");
            // Creates the Downloads directory if absent so the stream can open the file.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    // Builds a SENDTO intent with the text, keeps the resolved activities whose description
    // contains "whatsapp", and launches the first of them directly as a new task.
    private void show_custom_chooser(String text) {

        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("sms:910000000002"));
        intent.putExtra(Intent.EXTRA_TEXT, "" + text);
        intent.setType("text/plain");
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);


        List<ResolveInfo> launchables = new ArrayList<ResolveInfo>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).toString();
            Log.d("heh", str);
            if (str.contains("whatsapp")) {
                launchables.add(list.get(i));
            }
        }

        // Sorting by display name makes the pick among several matches predictable: get(0) is the
        // first alphabetically.
        Collections.sort(launchables, new ResolveInfo.DisplayNameComparator(pm));
        int targetShareIntents = list.size();


        ResolveInfo info = launchables.get(0);
        ActivityInfo activity = info.activityInfo;
        ComponentName name = new ComponentName(
                activity.applicationInfo.packageName, activity.name);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setComponent(name);


        startActivity(intent);


    }

    // A grant replays the share click so the user need not tap again, and a denial shows a toast;
    // other request codes are ignored.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean access = false;
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // grantResults is empty when the request is interrupted, hence the length check.
            access = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (access) {
                whatsapp.performClick();
            } else {
                Toast.makeText(getActivity(), "Cannot use this feature without requested permission", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
