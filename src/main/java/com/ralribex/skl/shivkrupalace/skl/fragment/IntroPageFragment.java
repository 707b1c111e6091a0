/*
 * Shows one bundled drawable as a pager page. The drawable id travels in the fragment arguments,
 * and onCreateView inflates the shared subpager layout, puts the drawable in the plain image view,
 * and hides the remote-image view and the share button.
 */
package com.ralribex.skl.shivkrupalace.skl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.media.ralribex.skl.shivkrupalace.R;

@SuppressLint({"NewApi", "ValidFragment"})
public class IntroPageFragment extends Fragment {

    // Drawable resource id; onCreateView reloads it from the arguments.
    int resourse;

    public IntroPageFragment() {
    }

    // The id also goes into the arguments bundle because a fragment recreated by the system comes
    // back through the empty constructor, and only the bundle survives.
    public IntroPageFragment(int resourse) {
        this.resourse = resourse;
        Bundle arguments = new Bundle();
        arguments.putInt("resourse", resourse);
        setArguments(arguments);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs arguments set by the one-argument constructor; getInt yields 0 when the key is
        // absent.
        resourse = getArguments().getInt("resourse");

        View view = inflater.inflate(R.layout.subpager, container, false);

        ImageView imageView = view.findViewById(R.id.image1);
        ImageView whatsApp = view.findViewById(R.id.whatsapp);
        SimpleDraweeView draweeView = view.findViewById(R.id.image);
        imageView.setImageResource(resourse);

        draweeView.setVisibility(View.GONE);
        whatsApp.setVisibility(View.GONE);

        return view;
    }
}
